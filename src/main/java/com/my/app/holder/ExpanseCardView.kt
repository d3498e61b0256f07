/*
 * Turns a focused full-row card into a preview: initData binds an item and collapses, focus gain
 * posts expand after EXPAND_DELAY_MS, and focus loss collapses unless enterToDetail is set. expand
 * shows the info block, the title image and the live icon, and requests extended data. It then
 * either plays the item's HLS link in a SimpleExoPlayer or schedules collapse after
 * getExpandTime() seconds. The card owns that player: collapse, which also runs on detach and on
 * each initData, releases it, and cardState receives it on expand.
 */
package com.my.app.holder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.R
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.utils.Utils
import com.my.app.utils.GeneralUtils

/**
 * The full-row card: the content's wide image, which, once focused for a moment, shows the
 * content's information and plays its preview when it has one.
 */
class ExpanseCardView(
    private val currentContext: Context,
    private val itemWidth: Int,
    private val itemHeight: Int
) : CommandExpanseCardView(currentContext) {

    interface CardStateCallBack {
        fun expanded(exoPlayer: SimpleExoPlayer?)
        fun collapsed()
    }

    var cardState: CardStateCallBack? = null
    var isExpanded = false

    // Set when the card is opened, so the player view stays hidden on the way to the detail page.
    var enterToDetail = false

    /**
     * Only a CommonContentDetail can expand; any other item binds with empty text, and its image
     * is cleared.
     */
    var itemCard: Any? = null
    private var player: SimpleExoPlayer? = null
    private var cardGroup: ViewGroup? = null
    private var ivThumbnail: ImageView? = null
    private var infoGroup: ViewGroup? = null

    /**
     * Both delayed actions are kept as fields so collapse can cancel the pending expand and the
     * automatic collapse.
     */
    private val expandRunnable = Runnable { expand() }
    private val collapseRunnable = Runnable { collapse() }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_expanse_card_view, this)
        isFocusable = true
        cardGroup = findViewById(R.id.cl_expanse_container)
        ivThumbnail = findViewById(R.id.img_thumbnail)
        infoGroup = findViewById(R.id.ll_info_container)
        cardGroup?.layoutParams?.let {
            it.width = itemWidth
            it.height = itemHeight
        }
    }

    fun initData(item: Any) {
        collapse()
        itemCard = item
        val content = item as? CommonContentDetail
        findViewById<TextView>(R.id.tv_title)?.text = content?.title
        findViewById<TextView>(R.id.txt_description)?.text = (item as? DetailsItem)?.short_description
        cardGroup?.contentDescription = content?.title
        loadImage(ivThumbnail, content?.images?.getMetaDataImageNTC())
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        removeCallbacks(expandRunnable)
        if (gainFocus) {
            // A fresh focus clears the flag, so the next focus loss collapses the card again.
            enterToDetail = false
            postDelayed(expandRunnable, EXPAND_DELAY_MS)
        } else if (!enterToDetail) {
            collapse()
        }
    }

    /**
     * Shows the information, the title image and the preview; without a preview the card
     * collapses again after the configured expand time.
     */
    fun expand() {
        val content = itemCard as? CommonContentDetail ?: return
        // Checked after the cast, so a second call while expanded never creates a second player.
        if (isExpanded || !isValidExpand()) return
        isExpanded = true
        infoGroup?.visibility = View.VISIBLE
        loadImage(findViewById(R.id.img_title), content.images?.title_card_light)
        (content as? CommonRibbonDetail)?.let { setExpanseLiveIconImage(it) }
        getExtendedData(content.id, { progressItem ->
            if (itemCard !== content || !isExpanded) return@getExtendedData
            content.itemUpdatedInfo = progressItem
            DetailInfoUtils.handleDetailInfoView(currentContext, infoGroup, progressItem, content)
        }) {}

        val link = (content as? DetailsItem)?.link_play?.hls_link_play
        if (!link.isNullOrEmpty()) {
            player = SimpleExoPlayer(currentContext).apply {
                setMediaItem(MediaItem.fromUri(link))
                prepare()
                playWhenReady = true
            }
            findViewById<PlayerView>(R.id.player_view_expanse)?.apply {
                player = this@ExpanseCardView.player
                visibility = View.VISIBLE
            }
        } else {
            // getExpandTime() is in seconds, so a value of 5 posts the collapse 5000 ms later.
            postDelayed(collapseRunnable, getExpandTime() * 1000)
        }
        // Without a link, player is null here, so the callback gets null for a card that has no
        // preview.
        cardState?.expanded(player)
    }

    fun collapse() {
        removeCallbacks(expandRunnable)
        removeCallbacks(collapseRunnable)
        // The player cleanup runs before the isExpanded check, so it happens on every call,
        // including the one at the start of initData.
        findViewById<PlayerView>(R.id.player_view_expanse)?.apply {
            player = null
            visibility = View.GONE
        }
        player?.release()
        player = null
        if (!isExpanded) return
        isExpanded = false
        infoGroup?.visibility = View.GONE
        cardState?.collapsed()
    }

    private fun loadImage(imageView: ImageView?, url: String?) {
        if (imageView == null || !GeneralUtils.isValidGlideContext(currentContext)) return
        // Clearing the view stops a recycled card from showing the image of its previous item.
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(context).load(Utils.replaceExtension(url)).into(imageView)
    }

    override fun onDetachedFromWindow() {
        // Collapsing here also frees the player of a card that leaves the window while expanded,
        // including one kept open by enterToDetail.
        collapse()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val EXPAND_DELAY_MS = 1000L
    }
}
