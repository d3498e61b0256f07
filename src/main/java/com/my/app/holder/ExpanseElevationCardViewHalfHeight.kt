/*
 * Binds a DetailsItem (types 4, 5 and 6) or a SubMenu (type 103) into a card of fixed size and
 * keeps two image URLs for it: imageExpand is loaded while the card has focus and imageCollapse
 * otherwise. initData, setItemImage and onFocusChanged share these fields and the bound itemCard,
 * and all three pick the URL with the same focus test. initData has to run before focus changes
 * swap images, because onFocusChanged does nothing while itemCard is null. setItemImage lets the
 * holder drop the bitmap and load it again without binding a second time.
 */
package com.my.app.holder

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.utils.Utils
import com.my.app.utils.GeneralUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The earlier half-height expanse card: a landscape thumbnail with an information block beside
 * it, behind a split mark. Focused, it shows the big thumbnail; a sub menu card shows its name in
 * the information block instead of the programme title.
 */
class ExpanseElevationCardViewHalfHeight(
    private val currentContext: Context,
    private val itemWidth: Int,
    private val itemHeight: Int
) : CommandExpanseCardView(currentContext) {

    private var cardGroup: ViewGroup? = null
    private var ivThumbnail: ImageView? = null
    var splitMark: View? = null
    var infoGroup: ViewGroup? = null
    var btnNotify: Button? = null
    var tvTitleM: TextView? = null

    /**
     * Both URLs start empty and are set only by initData for the types it handles.
     */
    var imageExpand: String = ""
    var imageCollapse: String = ""
    var imagePosition = 0

    var itemCard: Any? = null
    /**
     * -1 means nothing has been bound yet.
     */
    var typeCard: Int = -1

    init {
        LayoutInflater.from(context).inflate(R.layout.item_expanse_elevation_card_view_half_height, this)
        isFocusable = true
        cardGroup = findViewById(R.id.cl_expanse_half_container)
        ivThumbnail = findViewById(R.id.img_thumbnail)
        splitMark = findViewById(R.id.v_split_mark)
        infoGroup = findViewById(R.id.ll_info_container)
        btnNotify = findViewById(R.id.btn_notify)
        tvTitleM = findViewById(R.id.txt_title_m)
        // The size is written into the inflated container's layout params once, at construction,
        // so it takes effect on the first layout.
        cardGroup?.layoutParams?.let {
            it.width = itemWidth
            it.height = itemHeight
        }
    }

    /**
     * Binds item on the main thread: types 4, 5 and 6 take a DetailsItem, 103 a SubMenu.
     */
    suspend fun initData(item: Any, type: Int) = withContext(Dispatchers.Main) {
        // These are stored before the image fields are filled, so onFocusChanged can swap images
        // as soon as initData has run.
        itemCard = item
        typeCard = type
        // No branch matches other types, so the image URLs and the views keep whatever an earlier
        // bind left in them.
        when (type) {
            4, 5, 6 -> {
                val detailsItem = item as DetailsItem
                // A null images object gives an empty URL for either state.
                imageExpand = detailsItem.images?.getBigThumbImageNTC() ?: ""
                imageCollapse = detailsItem.images?.thumbnail_v4 ?: ""
                splitMark?.background = context.getDrawable(R.drawable.ic_triangle_split)
                infoGroup?.background = context.getDrawable(R.color.home_item_description_background)
                if (btnNotify?.visibility == View.VISIBLE) {
                    btnNotify?.visibility = View.GONE
                }
                tvTitleM?.visibility = View.GONE
                // This branch shows the programme title and hides tvTitleM, and type 103 does the
                // reverse, so a recycled card shows the right title view only after it is bound
                // again.
                findViewById<TextView>(R.id.txt_programme_title)?.apply {
                    visibility = View.VISIBLE
                    text = detailsItem.title
                }
                cardGroup?.contentDescription = detailsItem.title
            }

            103 -> {
                val detailsItem = item as SubMenu
                btnNotify!!.visibility = View.GONE
                tvTitleM?.visibility = View.VISIBLE
                imageExpand =
                        if (detailsItem.thumbs.isNullOrEmpty()) {
                            // With no thumbs, the expanded image falls back to a fixed resource
                            // URI, and an empty avatar falls back to the same URI for the
                            // collapsed image.
                            Uri.parse("android.resource://com.my.app/2131165895").toString()
                        } else detailsItem.thumbs[0]
                imagePosition = 0
                imageCollapse =
                        if (detailsItem.avatar.length > 0) {
                            detailsItem.avatar
                        } else {
                            Uri.parse("android.resource://com.my.app/2131165895").toString()
                        }
                tvTitleM?.text = detailsItem.name
                // The size is applied in pixels because getDimension returns the dimension already
                // converted to px.
                tvTitleM?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.default_textSize_optionalSTiny)
                )
                tvTitleM?.setTextColor(resources.getColor(R.color.black))
                findViewById<TextView>(R.id.txt_programme_title)?.visibility = View.GONE
                cardGroup?.contentDescription = detailsItem.name
            }
        }
        // The focus test makes a card that is bound while it already has focus show the expanded
        // image at once.
        loadThumbnail(if (hasFocus()) imageExpand else imageCollapse)
    }

    /**
     * false drops the thumbnail while the card is off screen; true loads it again.
     */
    fun setItemImage(isSet: Boolean) {
        if (isSet) loadThumbnail(if (hasFocus()) imageExpand else imageCollapse)
        else ivThumbnail?.setImageDrawable(null)
    }

    // The focused card shows the big thumbnail, the others the plain one.
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (itemCard != null) {
            // This is skipped until initData has bound an item.
            loadThumbnail(if (gainFocus) imageExpand else imageCollapse)
        }
    }

    private fun loadThumbnail(url: String?) {
        // Nothing is loaded when Glide cannot use the context.
        if (!GeneralUtils.isValidGlideContext(currentContext)) return
        ivThumbnail?.let {
            // video_default stays visible until the URL has loaded.
            Glide.with(context)
                .load(Utils.replaceExtension(url ?: ""))
                .placeholder(R.drawable.video_default)
                .into(it)
        }
    }
}
