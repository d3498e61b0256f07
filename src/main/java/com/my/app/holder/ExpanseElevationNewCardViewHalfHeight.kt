/*
 * Binds a DetailsItem or a SubMenu into a landscape card, storing a collapsed thumbnail URL, an
 * expanded thumbnail URL and an optional title-image link. Gaining focus posts expand after
 * EXPAND_DELAY_MS, while losing focus or being detached calls collapse straight away. expand
 * widens the card to EXPAND_RATIO times itemWidth at the same height, then loads the expanded
 * thumbnail and the title image. For a SubMenu with more than one thumbnail it also steps through
 * them every getExpandTime() seconds. collapse cancels both posted runnables and restores the
 * width and images. isExpanded guards both calls, and cardState hears only real state changes.
 */
package com.my.app.holder

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.utils.Utils
import com.my.app.utils.GeneralUtils

/**
 * The landscape card of the half-height ribbons (types 0, 4, 5, 6) and of the sub menus (103).
 * Focused for a moment, it widens and shows the big thumbnail with the content's title image; a
 * sub menu shows its thumbnails in turn.
 */
class ExpanseElevationNewCardViewHalfHeight(
    context: Context,
    private val itemWidth: Int,
    private val itemHeight: Int
) : CommandExpanseCardView(context) {
    /**
     * This is a nullable copy of the constructor context, checked before every Glide load.
     */
    val currentContext: Context? = context

    /**
     * expanded and collapsed are called last in expand and collapse, and only when isExpanded
     * actually flips.
     */
    interface CardStateCallBack {
        fun expanded()
        fun collapsed()
    }

    var cardState: CardStateCallBack? = null

    private var cardGroup: ViewGroup? = null
    private var ivThumbnail: ImageView? = null
    var ivTitle: ImageView? = null

    var imageExpand: String = ""
    var imageCollapse: String = ""
    /**
     * This indexes the SubMenu thumbnails while they cycle, and both a type-103 bind and collapse
     * reset it to 0.
     */
    var imagePosition = 0
    /**
     * Stays null for SubMenu and for any item that is not a DetailsItem.
     */
    var expanseTitleImageLink: String? = null

    var itemCard: Any? = null
    var typeCard: Int = -1
    var isExpanded = false

    /**
     * The runnables are kept as fields so that removeCallbacks can cancel the exact instances that
     * were posted.
     */
    private val expandRunnable = Runnable { expand() }
    private val nextImageRunnable = Runnable { showNextImage() }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_expanse_elevation_new_card_view_half_height, this)
        isFocusable = true
        cardGroup = findViewById(R.id.cl_expanse_half_container)
        ivThumbnail = findViewById(R.id.img_thumbnail)
        ivTitle = findViewById(R.id.img_title)
        // The card starts at its collapsed width.
        setCardWidth(itemWidth)
    }

    /**
     * Binds item collapsed: the thumbnail and the name. The expanded image and the title image
     * are kept for expand.
     */
    fun initData(item: Any, type: Int) {
        // Collapsing first cancels a pending expand or image cycle left from the previous item
        // before its fields are overwritten.
        collapse()
        itemCard = item
        typeCard = type
        // Cleared here so that a SubMenu bind does not inherit the previous item's title image.
        expanseTitleImageLink = null
        when (type) {
            4, 5, 6 -> {
                // The hard cast throws ClassCastException if types 4 to 6 are bound with anything
                // other than a DetailsItem.
                this.imageExpand = (item as DetailsItem).images?.getBigThumbImageNTC().orEmpty()
                this.imageCollapse = (item as DetailsItem).images?.thumbnail_v4.orEmpty()
                expanseTitleImageLink = item.images?.title_card_light
            }

            103 -> {
                val thumbs = (item as SubMenu).thumbs
                val logo = (item as SubMenu).avatar

                this.imageExpand = if (thumbs != null && thumbs.isNotEmpty()) {
                    thumbs[0]
                } else {
                    Uri.parse("android.resource://com.my.app/2131165895").toString()
                }
                this.imagePosition = 0
                this.imageCollapse = if (logo.length > 0) {
                    logo
                } else {
                    Uri.parse("android.resource://com.my.app/2131165895").toString()
                }
            }

            else -> {
                // The safe casts leave both URLs empty when an unlisted type is bound with an item
                // that is not a DetailsItem.
                this.imageExpand = (item as? DetailsItem)?.images?.getBigThumbImageNTC().orEmpty()
                this.imageCollapse = (item as? DetailsItem)?.images?.thumbnail_v4.orEmpty()
                expanseTitleImageLink = (item as? DetailsItem)?.images?.title_card_light
            }
        }
        // Any item that is neither type gives null, which clears the text and the content
        // description.
        val name = when (item) {
            is DetailsItem -> item.title
            is SubMenu -> item.name
            else -> null
        }
        findViewById<TextView>(R.id.tv_title)?.text = name
        cardGroup?.contentDescription = name
        loadThumbnail(imageCollapse)
    }

    /**
     * With false, this clears the title view and sets expanseTitleImageLink to null.
     */
    fun setItemExpanseImage(isSet: Boolean) {
        if (!isSet) {
            ivTitle?.setImageDrawable(null)
            expanseTitleImageLink = null
        } else {
            // With a usable Glide context the title image is loaded for the listed card types, and
            // hotspot-categorized cards get the default placeholder; without one nothing is loaded.
            if (currentContext?.let { GeneralUtils.isValidGlideContext(it) } == true) {
                if (typeCard == 4 || typeCard == 5
                    || typeCard == 0 || typeCard == 6) {
                    ivTitle?.let {
                        Glide.with(context)
                            .load(Utils.replaceExtension(expanseTitleImageLink)).into(it)
                    }
                } else if (typeCard == 103) {
                    ivTitle?.let { Glide.with(context)
                        .load(R.drawable.video_default).into(it) }
                }
            }
        }
    }

    /**
     * Removing the callback first stops rapid focus moves from stacking up expands; only a card
     * that keeps the focus for EXPAND_DELAY_MS expands.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        removeCallbacks(expandRunnable)
        if (gainFocus) {
            postDelayed(expandRunnable, EXPAND_DELAY_MS)
        } else {
            collapse()
        }
    }

    fun expand() {
        // expand does nothing if the card is already expanded, nothing is bound, or isValidExpand
        // returns false.
        if (isExpanded || itemCard == null || !isValidExpand()) return
        isExpanded = true
        // For example, an itemWidth of 400 px becomes 600 px, while the height stays at
        // itemHeight.
        setCardWidth((itemWidth * EXPAND_RATIO).toInt())
        loadThumbnail(imageExpand)
        setItemExpanseImage(true)
        // A sub menu with several thumbnails shows them in turn.
        if (((itemCard as? SubMenu)?.thumbs?.size ?: 0) > 1) {
            postDelayed(nextImageRunnable, getExpandTime() * 1000)
        }
        cardState?.expanded()
    }

    /**
     * The posted callbacks are removed even when the card is not expanded; only the rest of the
     * method depends on isExpanded.
     */
    fun collapse() {
        removeCallbacks(expandRunnable)
        removeCallbacks(nextImageRunnable)
        if (!isExpanded) return
        isExpanded = false
        // The next cycle starts again from the first thumbnail, which expand loads as imageExpand.
        imagePosition = 0
        setCardWidth(itemWidth)
        setItemExpanseImage(false)
        loadThumbnail(imageCollapse)
        cardState?.collapsed()
    }

    private fun showNextImage() {
        val thumbs = (itemCard as? SubMenu)?.thumbs
        // A cycle that fires after collapse, or for an item that is not a SubMenu, stops without
        // posting again.
        if (!isExpanded || thumbs.isNullOrEmpty()) return
        // The index wraps around, so with 3 thumbnails it goes 1, 2, 0, 1 and keeps looping for as
        // long as the card stays expanded.
        imagePosition = (imagePosition + 1) % thumbs.size
        loadThumbnail(thumbs[imagePosition])
        postDelayed(nextImageRunnable, getExpandTime() * 1000)
    }

    /**
     * The params are assigned back to the view so that the new width is laid out, and the height
     * always stays at itemHeight.
     */
    private fun setCardWidth(width: Int) {
        cardGroup?.layoutParams?.let {
            it.width = width
            it.height = itemHeight
            cardGroup?.layoutParams = it
        }
        ivThumbnail?.layoutParams?.let {
            it.width = width
            it.height = itemHeight
            ivThumbnail?.layoutParams = it
        }
    }

    private fun loadThumbnail(url: String?) {
        // Nothing is loaded without a context that Glide can use.
        if (currentContext == null || !GeneralUtils.isValidGlideContext(currentContext)) return
        ivThumbnail?.let {
            Glide.with(context)
                .load(Utils.replaceExtension(url ?: ""))
                .placeholder(R.drawable.video_default)
                .into(it)
        }
    }

    /**
     * Collapsing on detach stops posted runnables from running on a card that is off screen and
     * sends cardState its collapsed call.
     */
    override fun onDetachedFromWindow() {
        collapse()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val EXPAND_DELAY_MS = 1000L
        private const val EXPAND_RATIO = 1.5
    }
}
