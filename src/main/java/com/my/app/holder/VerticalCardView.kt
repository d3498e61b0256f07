package com.my.app.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.cnwatch.Item
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.utils.Utils
import com.my.app.utils.GeneralUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The poster (portrait) card of the ribbons and of the master banner row. It shows the poster,
 * the VIP/TVod, live, new and top tags, and, when the ribbon mixes content types, the content's
 * genre tags.
 */
class VerticalCardView(
    private val currentContext: Context,
    private var itemWidth: Int,
    private var itemHeight: Int
) : CommandExpanseCardView(currentContext) {
    private var cardGroup: ViewGroup? = null
    private var imgThumbnail: ImageView? = null
    private var imgTagVip: ImageView? = null
    private var imgTagLive: ImageView? = null
    private var txtTagNew: TextView? = null
    private var imgTagTop: ImageView? = null
    private var tagGenre: LinearLayout? = null
    private var tagGenreLeft: TextView? = null
    private var tagGenreRight: TextView? = null

    var itemCard: Any? = null
    var isInit = false
    private var typeCard: Int = -1
    private var imageCollapse: String? = ""

    val scope = CoroutineScope(Job() + Dispatchers.Main)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_vertical_card_view, this)
        isFocusable = true
        cardGroup = findViewById(R.id.cl_vertical_item_container)
        imgThumbnail = findViewById(R.id.img_thumbnail)
        imgTagVip = findViewById(R.id.img_tag_vip)
        imgTagLive = findViewById(R.id.img_tag_live)
        txtTagNew = findViewById(R.id.txt_tag_new)
        imgTagTop = findViewById(R.id.img_tag_top)
        tagGenre = findViewById(R.id.ll_genre_tag)
        tagGenreLeft = findViewById(R.id.txt_left_genre)
        tagGenreRight = findViewById(R.id.txt_right_genre)
    }

    fun setCarViewSize(width: Int, height: Int) {
        cardGroup?.let {
            val layoutParams = it.layoutParams
            layoutParams?.width = width
            layoutParams?.height = height
            it.layoutParams = layoutParams
        }
    }

    fun setCardDimensions(width: Int, height: Int) {
        itemWidth = width
        itemHeight = height
        (imgThumbnail?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.width = width
            it.height = height
            imgThumbnail?.layoutParams = it
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.tranf))
    }

    /**
     * A master banner item makes this card part of the master banner row, whose ribbon is lower.
     */
    fun isMasterBannerView(): Boolean = itemCard is BannerResponseItem

    /**
     * Binds the poster and tags of item. hasOtherType is true when the ribbon mixes content types:
     * the genre tags then tell the contents apart.
     */
    fun initData(item: Any?, width: Int, height: Int, type: Int, hasOtherType: Boolean?) {
        itemWidth = width
        itemHeight = height
        itemCard = item
        typeCard = type

        // A content without id is the placeholder of a row still loading.
        val isEmptyContent = (item as? CommonContentDetail)?.id.isNullOrEmpty()
        if (isEmptyContent) {
            initEmptyData(true, findViewById<ConstraintLayout>(R.id.ll_data_container))
            return
        }
        initEmptyData(false, findViewById<ConstraintLayout>(R.id.ll_data_container))
        resetView()

        item as CommonContentDetail
        imageCollapse = item.images?.poster_v4 ?: ""
        initCommonThumb(imageCollapse)
        cardGroup?.contentDescription = item.title
        setTag(item, hasOtherType)
        isInit = true
    }

    /**
     * false drops the poster drawable while the card is off screen; true loads it again. A given
     * hasOtherType also shows or hides the genre tags again.
     */
    fun setItemImage(isSet: Boolean, hasOtherType: Boolean? = null) {
        scope.launch {
            if (isSet) {
                initCommonThumb(imageCollapse)
                if (hasOtherType != null) {
                    setGenreTag(itemCard, hasOtherType)
                }
            } else {
                imgThumbnail?.setImageDrawable(null)
            }
        }
    }

    /**
     * The live tag follows the state pushed by the banner player; a live content drops its
     * coming-soon date.
     */
    fun updateTagLive(isLiveContent: Boolean) {
        if (isLiveContent) {
            txtTagNew?.visibility = View.GONE
            imgTagLive?.visibility = View.VISIBLE
        } else {
            imgTagLive?.visibility = View.GONE
        }
    }

    private fun resetView() {
        imgTagVip?.visibility = View.GONE
        imgTagLive?.visibility = View.GONE
        txtTagNew?.visibility = View.GONE
        imgTagTop?.visibility = View.GONE
        tagGenre?.visibility = View.GONE
        findViewById<View>(R.id.layout_tvod_price_container)?.visibility = View.GONE
        findViewById<View>(R.id.layout_tvod_expired_time)?.visibility = View.GONE
    }

    private fun setTag(item: CommonContentDetail, hasOtherType: Boolean?) {
        if (item.isVipContentItem()) {
            imgTagVip?.visibility = View.VISIBLE
            setImageContentVIP(item.is_premium, item.is_premium_display, imgTagVip, null) {
                setTVODInfo(
                    item,
                    findViewById<View>(R.id.layout_tvod_price_container),
                    null,
                    imgTagVip,
                    null,
                    findViewById<View>(R.id.layout_tvod_expired_time),
                    null,
                    null
                )
            }
        }
        setRightTagView(item, txtTagNew, imgTagTop)
        // The live tag wins over the new and top tags.
        checkLiveStreamContent(item, imgTagLive, txtTagNew, imgTagTop)
        setLiveIconImage(item as? CommonRibbonDetail, imgTagLive)
        setGenreTag(item, hasOtherType == true)
    }

    // Only the first two genre tags are shown.
    private fun setGenreTag(item: Any?, isShow: Boolean) {
        val tags: List<String>? = when (item) {
            is DetailsItem -> item.tags_display
            is Item -> item.tags_display
            is BannerResponseItem -> item.tagsDisplay
            else -> null
        }
        if (!isShow || tags.isNullOrEmpty()) {
            tagGenre?.visibility = View.GONE
            return
        }
        tagGenre?.visibility = View.VISIBLE
        tagGenreLeft?.text = tags[0]
        if (tags.size >= 2) {
            tagGenreRight?.visibility = View.VISIBLE
            tagGenreRight?.text = tags[1]
        } else {
            tagGenreRight?.visibility = View.GONE
        }
    }

    private fun initCommonThumb(imageUrl: String?) {
        if (GeneralUtils.isValidGlideContext(currentContext)) {
            imgThumbnail?.let {
                Glide.with(context)
                    .load(Utils.replaceExtension(imageUrl ?: ""))
                    .placeholder(R.drawable.video_default_heght)
                    .override(itemWidth, itemHeight)
                    .into(it)
            }
        }
    }

    override fun hasOverlappingRendering() = false
}
