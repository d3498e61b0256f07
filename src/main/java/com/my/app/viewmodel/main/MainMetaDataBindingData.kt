package com.my.app.viewmodel.main

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.R
import com.my.app.databinding.LayoutMetaDataContentBinding
import com.my.app.enums.RibbonItemType
import com.my.app.holder.DetailInfoUtils
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.cnwatch.Item
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.utils.GeneralUtils
import com.my.app.utils.GeneralUtils.isValidGlideContext
import com.my.app.utils.RibbonItemSizeConfig
import com.my.app.utils.RibbonItemSizeConfig.handleRibbonControllerView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The loaders the home page's bindings (activity_main, layout_content_info_main_view,
 * layout_meta_data_content, layout_live_info_content) call for the focused item. The item is a
 * BannerResponseItem (master banner), a DetailsItem or recent-watch Item (ribbons) or a SubMenu;
 * anything else, and null, clears the views. The ribbon type is the focused ribbon's "type".
 */
object MainMetaDataBindingData {

    /** Ribbons whose rows take the expanse share of the screen, as in RibbonItemSizeConfig. */
    private val EXPANSE_RIBBON_TYPES = setOf(9, 10, 14)

    /** Outside the master banner the trailer takes this share of the width, in 16:9. */
    private const val RIBBON_PLAYER_WIDTH_PERCENT = 0.7f

    /**
     * Gives fl_main / fl_category the height share of the focused ribbon. The pair is (item,
     * ribbon type); null leaves the size as it is.
     */
    @JvmStatic
    fun resizeMetaDataSize(view: FrameLayout, ribbonInfo: Pair<Any?, Int?>?) {
        val (item, ribbonType) = ribbonInfo ?: return
        val percent = when {
            item is BannerResponseItem -> RibbonItemSizeConfig.MASTER_BANNER_CONSTRAINT_HEIGHT_PERCENT
            item is DetailsItem && item.isPromotionBanner -> RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            ribbonType in EXPANSE_RIBBON_TYPES -> RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            else -> RibbonItemSizeConfig.OTHER_CONSTRAINT_HEIGHT_PERCENT
        }
        view.handleRibbonControllerView(percent)
    }

    /**
     * Start size: the main page opens on its master banner share, the category page fills the
     * screen.
     */
    @JvmStatic
    fun setDefaultConstraintPercentHeight(view: FrameLayout, isMasterBanner: Boolean) {
        view.handleRibbonControllerView(isMasterBanner)
    }

    /**
     * The background picture of the meta view; a sub menu shows its first slide-show thumb.
     */
    @JvmStatic
    fun loadMetaDataImage(view: ImageView, ribbonItemData: Any?, ribbonType: Int) {
        val url = when (ribbonItemData) {
            is SubMenu -> ribbonItemData.thumbs?.firstOrNull()
            is DetailsItem -> ribbonItemData.thumbs?.firstOrNull()?.takeIf { ribbonType == 7 }
                ?: ribbonItemData.images?.getMetaDataImageNTC()
            is CommonContentDetail -> ribbonItemData.images?.getMetaDataImageNTC()
            else -> null
        }
        if (ribbonItemData == null) {
            clearImage(view)
            return
        }
        if (!view.context.isValidGlideContext) return
        Glide.with(view).load(url).transition(DrawableTransitionOptions.withCrossFade())
            .error(R.drawable.video_default).into(view)
    }

    /**
     * The content's title card; hidden for sub menus and items without one.
     */
    @JvmStatic
    fun loadTitleCardImage(view: ImageView, ribbonItemData: Any?, ribbonType: Int) {
        val url = (ribbonItemData as? CommonContentDetail)?.images?.title_card_dark
        loadOrHide(view, url)
    }

    /**
     * The sub menu's title card; hidden for every other item.
     */
    @JvmStatic
    fun loadSubmenuTitleCardImage(view: ImageView, ribbonItemData: Any?, ribbonType: Int) {
        loadOrHide(view, (ribbonItemData as? SubMenu)?.imgTitleCardDark)
    }

    /**
     * The master banner's trailer fills the meta view; a ribbon item's plays 16:9 at the top
     * right.
     */
    @JvmStatic
    fun resizeVideoPlayerMasterBanner(view: PlayerView, ribbonItemData: Any?) {
        resizeToPlayerArea(view, ribbonItemData)
    }

    /**
     * The gradients cover the same area as the player, so they fade its edges.
     */
    @JvmStatic
    fun resizeGradientMasterBanner(view: View, ribbonItemData: Any?) {
        resizeToPlayerArea(view, ribbonItemData)
    }

    /**
     * The category name of the content, or its display tags; hidden when there is none.
     */
    @JvmStatic
    fun loadCategoryDataContentInfo(view: TextView, updatedRibbonItemData: Any?, ribbonType: Int) {
        val category = when (updatedRibbonItemData) {
            is DetailsItem -> updatedRibbonItemData.getCategoryName()
                ?: updatedRibbonItemData.tags_display?.joinToString(", ")
            is BannerResponseItem -> updatedRibbonItemData.getCategoryName()
                ?: updatedRibbonItemData.tagsDisplay?.joinToString(", ")
            is Item -> updatedRibbonItemData.getCategoryName()
                ?: updatedRibbonItemData.tags_display?.joinToString(", ")
            else -> null
        }
        setTextOrHide(view, category)
    }

    /**
     * The short description, cut to DetailsItem.DESCRIPTION_LENGTH_MAX characters.
     */
    @JvmStatic
    fun loadDescriptionContentInfo(view: TextView, updatedRibbonItemData: Any?, ribbonType: Int) {
        val description = when (updatedRibbonItemData) {
            is DetailsItem -> updatedRibbonItemData.short_description
            is BannerResponseItem -> updatedRibbonItemData.short_description
            is Item -> updatedRibbonItemData.short_description
            else -> null
        }?.trim()
        setTextOrHide(
            view,
            description?.let {
                GeneralUtils.slitStringAndAddDot(it, it.length, DetailsItem.DESCRIPTION_LENGTH_MAX)
            }
        )
    }

    /**
     * The live block: shown only for channels and livestreams, with the programme on air and its
     * times, the coming-soon text, the live tag and the VIP or TVOD price tag.
     */
    @JvmStatic
    fun loadLiveInfo(view: View, ribbonItemData: Any?, ribbonType: Int) {
        val detail = ribbonItemData as? CommonRibbonDetail
        if (detail == null || !isLiveType(detail.type)) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        val context = view.context
        val isChannel = detail.type == RibbonItemType.CHANNEL

        val programme = detail.moreInfo?.programme?.getTitle()
        setTextOrHide(view.findViewById(R.id.txt_livetv_title), if (isChannel) programme ?: detail.title else detail.title)
        val airingTime = detail.moreInfo?.let { info ->
            val start = info.startedAt ?: return@let null
            val end = info.endedAt ?: return@let null
            val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
            "%s - %s".format(format.format(start * 1000), format.format(end * 1000))
        }
        setTextOrHide(view.findViewById(R.id.txt_livetv_info), if (isChannel) airingTime else null)

        val comingSoon = when (detail) {
            is DetailsItem -> detail.getNotificationBroadcastingContent(context)
            is BannerResponseItem -> detail.getNotificationBroadcastingContent(context)
            else -> null
        }
        setTextOrHide(view.findViewById(R.id.txt_livestream_info), comingSoon)

        val description = when (detail) {
            is DetailsItem -> detail.short_description
            is BannerResponseItem -> detail.short_description
            is Item -> detail.short_description
            else -> null
        }
        setTextOrHide(view.findViewById(R.id.txt_live_description), description)

        view.findViewById<ImageView>(R.id.img_status_icon)?.let {
            val isOnAir = if (isChannel) detail.isLive() else detail.checkIsLiveContent()
            if (isOnAir) it.setImageResource(R.drawable.tag_icon_live)
            it.visibility = if (isOnAir) View.VISIBLE else View.GONE
        }

        val priceContainer = view.findViewById<View>(R.id.layout_tlive_price_container)
        priceContainer?.visibility = View.GONE
        view.findViewById<ImageView>(R.id.img_vip_live)?.let { imgVip ->
            if (detail.isVipContentItem()) {
                imgVip.visibility = View.VISIBLE
                DetailInfoUtils.setImageContentVIP(detail.is_premium, detail.is_premium_display, imgVip, null) {
                    DetailInfoUtils.setTVODInfo(detail, priceContainer, tagThumbVip = imgVip)
                }
            } else {
                imgVip.visibility = View.GONE
            }
        }
    }

    /**
     * The metadata row (year, VIP, age, country, episodes...) of a VOD item; live items and sub
     * menus hide it, the live block stands in for them.
     */
    @JvmStatic
    fun loadMetaDataInfo(view: View, updatedRibbonItemData: Any?, ribbonType: Int) {
        val detail = updatedRibbonItemData as? CommonContentDetail
        if (detail == null || isLiveType(detail.type)) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        DetailInfoUtils.handleDetailInfoView(
            view.context,
            DataBindingUtil.getBinding<LayoutMetaDataContentBinding>(view),
            detail
        )
    }

    private fun isLiveType(type: Int?): Boolean =
        type == RibbonItemType.CHANNEL || RibbonItemType.isLiveStreamContent(type)

    private fun resizeToPlayerArea(view: View, ribbonItemData: Any?) {
        val params = view.layoutParams ?: return
        if (ribbonItemData is BannerResponseItem || ribbonItemData == null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            val width = (view.resources.displayMetrics.widthPixels * RIBBON_PLAYER_WIDTH_PERCENT).toInt()
            params.width = width
            params.height = width * 9 / 16
            (params as? ConstraintLayout.LayoutParams)?.apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        view.layoutParams = params
    }

    private fun loadOrHide(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            clearImage(view)
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        if (!view.context.isValidGlideContext) return
        Glide.with(view).load(url).into(view)
    }

    private fun clearImage(view: ImageView) {
        if (view.context.isValidGlideContext) Glide.with(view).clear(view)
        view.setImageDrawable(null)
    }

    private fun setTextOrHide(view: TextView?, text: String?) {
        view ?: return
        if (text.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }
}
