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
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.R
import com.my.app.model.cnwatch.Item
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.utils.Utils
import com.my.app.utils.GeneralUtils

/**
 * The poster card that grows, once it has kept the focus for a moment, into a wide card: the
 * thumbnail, the title image, the content's information and, when the content has a preview
 * link, its video. Without a video the card shows the content's thumbnails one by one, or counts
 * down, and collapses by itself.
 */
class ExpanseElevationNewCardView(
    private val currentContext: Context,
    itemWidth: Int,
    itemHeight: Int
) : CommandExpanseCardView(currentContext) {

    interface CardStateCallBack {
        fun expanded(exoPlayer: SimpleExoPlayer?)
        fun collapsed()
    }

    // Collapsed size. The expanded card is EXPAND_RATIO times as wide and 1.5 times as high.
    var WIDTH: Int = itemWidth
    var HEIGHT: Int = itemHeight

    var cardGroup: ViewGroup? = null
    var ivThumbnail: ImageView? = null
    var infoGroup: ViewGroup? = null
    var splitMark: View? = null
    var ivTitle: ImageView? = null

    var cardState: CardStateCallBack? = null
    var onAnimating = false
    var isExpanded = false

    // Set when the card is opened, so losing the focus to the detail page keeps the player view
    // hidden instead of collapsing with it.
    var enterToDetail = false

    var playerExpanseElevationCard: SimpleExoPlayer? = null

    // The content's thumbnails, shown one after the other while expanded when there is no video.
    var thumbSequels: List<String>? = null
    var imagePosition = 0

    var imageExpand: String = ""
    var imageCollapse: String = ""
    var linkPlay: String = ""
    var expanseTitleImageLink: String? = null

    var itemCard: Any? = null
    var typeCard: Int = -1

    private val expandRunnable = Runnable { expand() }
    private val collapseRunnable = Runnable { collapse() }
    private val sequelRunnable = Runnable { showNextSequel() }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_expanse_elevation_new_card_view, this)
        isFocusable = true
        cardGroup = findViewById(R.id.cl_expanse_elevation_container)
        ivThumbnail = findViewById(R.id.img_thumbnail)
        infoGroup = findViewById(R.id.ll_info_container)
        splitMark = findViewById(R.id.v_split_mark)
        ivTitle = findViewById(R.id.img_title)
        setCollapsedSize()
    }

    /**
     * Binds item in its collapsed state: the poster, the title and the tags. The expanded
     * images and the link are read when the card expands.
     */
    fun initData(item: Any, type: Int) {
        collapse()
        itemCard = item
        typeCard = type
        thumbSequels = null
        imagePosition = 0
        expanseTitleImageLink = null
        imageExpand = ""
        linkPlay = ""
        imageCollapse = when (item) {
            is CommonContentDetail -> item.images?.poster_v4 ?: ""
            else -> ""
        }
        (item as? CommonContentDetail)?.let {
            findViewById<TextView>(R.id.tv_title)?.text = it.title
            cardGroup?.contentDescription = it.title
        }
        findViewById<TextView>(R.id.txt_description)?.text = (item as? DetailsItem)?.short_description
        infoGroup?.visibility = View.GONE
        loadThumbnail(imageCollapse)
    }

    /**
     * Fills the expanded images, the link and the title image of the bound item; some card types
     * also ask for the content's progress and information.
     */
    private fun initDataWhenExpand() {
        when (val item = itemCard) {
            is DetailsItem -> when (typeCard) {
                1 -> {
                    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""
                    // A missing link_play leaves linkPlay as an empty string, not null.
                    linkPlay = item.link_play?.hls_link_play ?: ""
                }

                2 -> {
                    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""

                    linkPlay = item.link_play?.hls_link_play ?: ""
                }

                3 -> {
                    // Here requestContentProgress runs before either image field is assigned.
                    requestContentProgress()
                    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""
                }

                4 -> {
                    // Called first, before the image and link fields are set.
                    requestContentProgress()
                    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""
                    linkPlay = item.link_play?.hls_link_play ?: ""
                }

                5 -> {
                    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""
                    linkPlay = item.link_play?.hls_link_play ?: ""
                    // No fallback here, so a missing title card leaves expanseTitleImageLink null.
                    expanseTitleImageLink = item.images?.title_card_light
                    requestContentProgress()
                }

                6 -> {
                    // Only imageCollapse is set; imageExpand and linkPlay keep the empty values set in initData.
                    imageCollapse = item.images?.poster_v4 ?: ""
                }

                8 -> {
                    // Any missing image or link field is stored as an empty string.
                    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""

                    linkPlay = item.link_play?.hls_link_play ?: ""
                }

                0 -> {
                    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""

                    linkPlay = item.link_play?.hls_link_play ?: ""
                }

                else -> {
                    // The expanded card shows the content's thumbnails in turn, starting with the
                    // first.
                    thumbSequels = item.thumbs
                    imageExpand = item.thumbs?.firstOrNull() ?: item.images?.getBigThumbImageNTC() ?: ""
                    // A missing link or poster is stored as an empty string, never null.
                    linkPlay = item.link_play?.hls_link_play ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""
                }
            }

            is Item -> when (typeCard) {
                7 -> {
                    imageExpand = item.images?.thumbnail_v4_ntc ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""
                    // Unlike type 5, a missing title card yields an empty string.
                    expanseTitleImageLink = item.images?.title_card_light ?: ""
                    requestContentProgress()
                }

                else -> {
                    // Any missing image or link field is stored as an empty string.
                    imageExpand = item.images?.thumbnail_v4_ntc ?: ""
                    imageCollapse = item.images?.poster_v4 ?: ""

                    linkPlay = item.link_play?.hls_link_play ?: ""
                }
            }
        }
    }

    /**
     * Asks the server for the content's progress and information, shown in the info group. The
     * answer is dropped when the card was bound to another item in the meantime.
     */
    fun requestContentProgress() {
        val item = itemCard as? CommonContentDetail ?: return
        getExtendedData(item.id, { progressItem ->
            if (itemCard !== item) return@getExtendedData
            item.itemUpdatedInfo = progressItem
            findViewById<ProgressBar>(R.id.pb_content_progress)?.let {
                val progress = progressItem.getItemProgress()
                it.progress = progress
                it.visibility = if (progress > 0) View.VISIBLE else View.GONE
            }
            DetailInfoUtils.handleDetailInfoView(currentContext, infoGroup, progressItem, item)
        }) {
            findViewById<ProgressBar>(R.id.pb_content_progress)?.visibility = View.GONE
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        removeCallbacks(expandRunnable)
        if (gainFocus) {
            enterToDetail = false
            postDelayed(expandRunnable, EXPAND_DELAY_MS)
        } else if (!enterToDetail) {
            collapse()
        }
    }

    /**
     * Grows the card, loads the expanded images and starts the preview video when there is a
     * link. Nothing happens while an animation runs, the card is already expanded, or the page
     * does not allow expanding.
     */
    fun expand() {
        if (onAnimating || isExpanded || itemCard == null || !isValidExpand()) return
        initDataWhenExpand()
        isExpanded = true
        onAnimating = true
        infoGroup?.visibility = View.VISIBLE
        splitMark?.visibility = View.INVISIBLE
        loadThumbnail(imageExpand)
        loadTitleImage()
        (itemCard as? CommonRibbonDetail)?.let { setExpanseLiveIconImage(it) }

        if (linkPlay.isNotEmpty()) {
            playerExpanseElevationCard = SimpleExoPlayer(currentContext).apply {
                setMediaItem(MediaItem.fromUri(linkPlay))
                prepare()
            }
            findViewById<PlayerView>(R.id.player_view_expanse_elevation)?.player =
                playerExpanseElevationCard
        }
        if (!thumbSequels.isNullOrEmpty()) {
            postDelayed(sequelRunnable, getExpandTime() * 1000)
        }
        val expandedWidth = (WIDTH * EXPAND_RATIO).toInt()
        startAnimation(ExpandAnimation(this, WIDTH, expandedWidth - WIDTH, WIDTH, expandedWidth / 2 - WIDTH).apply {
            duration = ANIMATION_DURATION_MS
        })
        cardState?.expanded(playerExpanseElevationCard)
    }

    /**
     * Stops the video and the countdowns and shrinks the card back to the poster.
     */
    fun collapse() {
        removeCallbacks(expandRunnable)
        removeCallbacks(collapseRunnable)
        removeCallbacks(sequelRunnable)
        releasePlayer()
        if (!isExpanded) return
        isExpanded = false
        onAnimating = true
        splitMark?.visibility = View.INVISIBLE
        infoGroup?.visibility = View.GONE
        ivTitle?.setImageDrawable(null)
        loadThumbnail(imageCollapse)
        // A card off screen does not run animations: it takes its collapsed size at once.
        if (!isAttachedToWindow) {
            onAnimating = false
            setCollapsedSize()
            cardState?.collapsed()
            return
        }
        val currentWidth = cardGroup?.layoutParams?.width ?: WIDTH
        val currentThumbWidth = ivThumbnail?.layoutParams?.width ?: WIDTH
        startAnimation(CollapseAnimation(this, currentWidth, currentWidth - WIDTH, currentThumbWidth, currentThumbWidth - WIDTH).apply {
            duration = ANIMATION_DURATION_MS
        })
    }

    /**
     * Collapses the card after the configured expand time.
     */
    fun countToCollapse() {
        removeCallbacks(collapseRunnable)
        postDelayed(collapseRunnable, getExpandTime() * 1000)
    }

    // The next thumbnail of the sequence; after the last one the card counts down to collapse.
    private fun showNextSequel() {
        val thumbs = thumbSequels ?: return
        imagePosition++
        if (imagePosition >= thumbs.size) {
            imagePosition = 0
            countToCollapse()
            return
        }
        loadThumbnail(thumbs[imagePosition])
        postDelayed(sequelRunnable, getExpandTime() * 1000)
    }

    private fun releasePlayer() {
        findViewById<PlayerView>(R.id.player_view_expanse_elevation)?.apply {
            player = null
            visibility = View.GONE
        }
        playerExpanseElevationCard?.release()
        playerExpanseElevationCard = null
    }

    private fun setCollapsedSize() {
        cardGroup?.layoutParams?.let {
            it.width = WIDTH
            it.height = HEIGHT
        }
        ivThumbnail?.layoutParams?.let {
            it.width = WIDTH
            it.height = HEIGHT
        }
        cardGroup?.requestLayout()
    }

    private fun loadThumbnail(url: String?) {
        if (!GeneralUtils.isValidGlideContext(currentContext)) return
        ivThumbnail?.let {
            Glide.with(context)
                .load(Utils.replaceExtension(url ?: ""))
                .placeholder(R.drawable.video_default_heght)
                .into(it)
        }
    }

    private fun loadTitleImage() {
        val link = expanseTitleImageLink
        if (link.isNullOrEmpty() || !GeneralUtils.isValidGlideContext(currentContext)) {
            ivTitle?.setImageDrawable(null)
            return
        }
        ivTitle?.let { Glide.with(context).load(Utils.replaceExtension(link)).into(it) }
    }

    override fun onDetachedFromWindow() {
        collapse()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val EXPAND_DELAY_MS = 1000L
        private const val ANIMATION_DURATION_MS = 300L
        private const val EXPAND_RATIO = 3.5
    }
}
