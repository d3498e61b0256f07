/*
 * Shows a continue-watching item as a thumbnail with a progress bar, and widens to reveal its
 * title and description after holding focus. initData binds an Item and always leaves the card
 * collapsed. Gaining focus schedules expand after EXPAND_DELAY_MS, and losing focus cancels that
 * and collapses. expand and collapse share the isExpanded flag, change the card width and the info
 * block, and report to cardState only when the state actually changes.
 */
package com.my.app.holder

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.cnwatch.Item
import com.my.app.player.utils.Utils
import com.my.app.utils.GeneralUtils

/**
 * The continue-watching card: the content's thumbnail with how much of it was watched. Focused
 * for a moment, it widens and shows the title and the episode or duration.
 */
class CWatchingCardView(
    private val currentContext: Context,
    private val itemWidth: Int,
    private val itemHeight: Int
) : CommandExpanseCardView(currentContext) {

    interface CardStateCallBack {
        fun expanded()
        fun collapsed()
    }

    /**
     * Since expand and collapse return early when isExpanded already matches, every expanded call
     * is followed by at most one collapsed call.
     */
    var cardState: CardStateCallBack? = null
    var isExpanded = false
    var itemCard: Item? = null

    private var cardGroup: ViewGroup? = null
    private var ivThumbnail: ImageView? = null
    private var infoGroup: ViewGroup? = null
    /**
     * A single instance, so removeCallbacks can cancel exactly the expand that was posted on
     * focus.
     */
    private val expandRunnable = Runnable { expand() }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_c_watching_card_view, this)
        isFocusable = true
        cardGroup = findViewById(R.id.cl_c_watching_container)
        ivThumbnail = findViewById(R.id.img_thumbnail)
        infoGroup = findViewById(R.id.ll_info_container)
        setCardWidth(itemWidth)
    }

    fun initData(item: Item) {
        // A recycled card may still be wide from its previous item, and collapsing here also drops
        // any pending expand.
        collapse()
        itemCard = item
        findViewById<ProgressBar>(R.id.pb_watching)?.progress = item.getProgressValue()
        findViewById<TextView>(R.id.tv_title)?.text = item.getVideoTitleInfo()
        // Series show their episode count, the others their duration.
        findViewById<TextView>(R.id.txt_description)?.text =
            if (item.episode > 0) item.getChapter(currentContext) else item.formatVideoTime()
        cardGroup?.contentDescription = item.title
        if (GeneralUtils.isValidGlideContext(currentContext)) {
            ivThumbnail?.let {
                Glide.with(context)
                    .load(Utils.replaceExtension(item.images?.thumbnail_v4 ?: ""))
                    .placeholder(R.drawable.video_default)
                    .into(it)
            }
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Drops an expand left pending from an earlier focus, so quick focus changes never stack
        // delayed expands.
        removeCallbacks(expandRunnable)
        if (gainFocus) postDelayed(expandRunnable, EXPAND_DELAY_MS) else collapse()
    }

    fun expand() {
        // isValidExpand is inherited from CommandExpanseCardView, and a card with no item bound
        // stays narrow.
        if (isExpanded || itemCard == null || !isValidExpand()) return
        isExpanded = true
        // EXPAND_RATIO is an Int, so an itemWidth of 300 gives 600.
        setCardWidth((itemWidth * EXPAND_RATIO).toInt())
        infoGroup?.visibility = View.VISIBLE
        cardState?.expanded()
    }

    fun collapse() {
        // Cancelled even when already collapsed, so a card that loses focus within EXPAND_DELAY_MS
        // never expands.
        removeCallbacks(expandRunnable)
        if (!isExpanded) return
        isExpanded = false
        setCardWidth(itemWidth)
        infoGroup?.visibility = View.GONE
        cardState?.collapsed()
    }

    private fun setCardWidth(width: Int) {
        cardGroup?.layoutParams?.let {
            it.width = width
            it.height = itemHeight
            // Assigning the params back makes the view lay out again with the new width; the
            // height is reset to itemHeight on every call.
            cardGroup?.layoutParams = it
        }
    }

    companion object {
        private const val EXPAND_DELAY_MS = 1000L
        private const val EXPAND_RATIO = 2
    }
}
