/*
 * Computes pixel sizes for ribbon item cards and sets the height percent of ribbon container
 * FrameLayouts inside a ConstraintLayout. Each nested ItemConfig object caches width, height and
 * marginBottom. Its getters call init lazily when any of these is null, and init derives them from
 * ScreenUtils width and height helpers plus dimension resources. The top-level init forwards a
 * sport flag to eight of the configs, but returns early when the flag matches the one last stored.
 * The handleRibbonControllerView extensions pick a percent from flags or the bound item and write
 * it into the view's ConstraintLayout.LayoutParams.
 */
package com.my.app.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import com.my.app.R
import com.my.app.commons.ScreenUtils
import com.my.app.enums.RibbonType
import com.my.app.fragment.sport.SportFragment
import com.my.app.holder.ArtistInfoCardView
import com.my.app.holder.ArtistListCardView
import com.my.app.holder.EmptyEventCardView
import com.my.app.holder.SlideCardView
import com.my.app.model.ads.Ads
import com.my.app.model.ads.outstreamAds.AdItemInfo
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.ribbon.details.DetailsItem

object RibbonItemSizeConfig {

    /**
     * Divisor applied to ScreenUtils.getWPercent(activity, 90.0) to get the item width in the
     * MasterBanner, SubMenu, Expanse and Notification configs.
     */
    const val VERTICAL_RIBBON_PERCENT = 7.42
    /**
     * Divisor used the same way by HalfExpanseCardViewConfig and ComingSoonExpanseCardViewConfig.
     */
    const val HORIZONTAL_RIBBON_PERCENT = 5.65
    /**
     * Used both as a constraint height percent for expanded ribbons and as the mainHeightPercent
     * that BannerConfig and OriginalExpanseCardViewConfig pass to initMargin.
     */
    const val EXPANSE_RIBBON_PERCENT = 0.93f
    /**
     * Mutable. initMargin reads it whenever isCurrentSport is true, so a change only affects
     * margins computed afterwards, not values already cached.
     */
    var SPORT_RIBBON_PERCENT = 0.6f

    /**
     * Default ribbon share in initMargin when isMasterBanner is true. It is also the percent
     * applied to BannerResponseItem rows and to valid ribbons below.
     */
    const val MASTER_BANNER_CONSTRAINT_HEIGHT_PERCENT = 0.303f
    /**
     * Default ribbon share in initMargin for every config that passes no mainHeightPercent and is
     * not the master banner.
     */
    const val OTHER_CONSTRAINT_HEIGHT_PERCENT = 0.463f

    /**
     * Last flag forwarded by the top-level init. It starts null, so a first init call with a null
     * flag returns at once and leaves every config to compute lazily from its getters.
     */
    var isCurrentSport: Boolean? = null

    /**
     * Base for the per-card size holders. Subclasses implement init, while the shared getters and
     * initMargin read and fill the three cached fields.
     */
    abstract class ItemConfig {

        /**
         * Overwritten by each init call and reused when a getter runs init lazily, so lazy inits
         * keep the last margin passed in. The value 80.0 applies only before any init.
         */
        protected var marginPercent: Double = 80.0
        /**
         * Null marks a value not yet computed; the getters test these three fields for null before
         * reading.
         */
        protected var height: Int? = null
        protected var width: Int? = null
        protected var marginBottom: Int? = null

        /**
         * Implementations must assign height before calling initMargin, because initMargin
         * subtracts the current height field.
         */
        abstract fun init(
            activity: Activity?,
            marginPercent: Double,
            isCurrentSport: Boolean? = null,
        )

        fun getHeight(activity: Activity?): Int {
            // Getters call init without a sport flag, so they only fill missing values. A cached
            // zero is recomputed only by a direct init call, since this check tests for null
            // alone.
            if (height == null || width == null || marginBottom == null)
                init(activity, marginPercent)
            return height ?: 0
        }

        fun getBorderHeight(activity: Activity?): Int {
            if (height == null || width == null || marginBottom == null)
                init(activity, marginPercent)
            // Adds the ribbon_item_border_height offset to the height. Without an activity it adds
            // 1, and height counts as 0 if init could not fill it.
            return (height ?: 0) + (activity?.resources?.getDimensionPixelOffset(R.dimen.ribbon_item_border_height) ?: 1)
        }

        fun getWidth(activity: Activity?): Int {
            if (height == null || width == null || marginBottom == null)
                init(activity, marginPercent)
            return width ?: 0
        }

        fun getBorderWidth(activity: Activity?): Int {
            if (height == null || width == null || marginBottom == null)
                init(activity, marginPercent)
            // Adds the dp_1 pixel size to the width, or nothing when activity is null.
            return (width ?: 0) + (activity?.resources?.getDimensionPixelSize(R.dimen.dp_1) ?: 0)
        }

        fun getMarginBottom(activity: Activity?): Int {
            if (height == null || width == null || marginBottom == null)
                init(activity, marginPercent)
            return marginBottom ?: 0
        }

        // Space left under the item within the ribbon's share of the screen height.
        open fun initMargin(
            activity: Activity?,
            marginPercent: Double,
            mainHeightPercent: Double? = null,
            isCurrentSport:Boolean? = null,
            isMasterBanner:Boolean? = null,
        ): Int {
            // when (true) compares each branch condition to true, so a null isMasterBanner falls
            // through to the other-ribbon percent.
            val defaultMainHeightPercent = when (true) {
                isMasterBanner -> MASTER_BANNER_CONSTRAINT_HEIGHT_PERCENT
                else -> OTHER_CONSTRAINT_HEIGHT_PERCENT
            }
            // An explicit mainHeightPercent wins over the default chosen above.
            val mainHeightPercentValue: Float = (mainHeightPercent ?: defaultMainHeightPercent.toDouble()).toFloat()
            // A true isCurrentSport replaces either value with SPORT_RIBBON_PERCENT; false and
            // null keep it.
            val mainHeightPercentValueCurrentSport = when (true) {
                isCurrentSport -> SPORT_RIBBON_PERCENT
                else -> mainHeightPercentValue
            }
            // Sport ribbons subtract the current_sport_margin dimension and others subtract
            // ribbon_item_border. Both fall back to 10 pixels without an activity.
            val currentSportBorder : Int = if (isCurrentSport==true) {
                activity?.resources?.getDimensionPixelOffset(R.dimen.current_sport_margin) ?: 10

            } else {
                activity?.resources?.getDimensionPixelOffset(R.dimen.ribbon_item_border) ?: 10

            }
            val heightPercent = ScreenUtils.getHeightPercent(activity, mainHeightPercentValueCurrentSport .toDouble())

            // Worked example: if getHeightPercent returns 500.0, height is 130, marginPercent is
            // 80.0 and the border is 10, the margin is 500 - 130 - 80 - 10 = 280. toInt drops the
            // fraction, and the result goes negative when the item and gaps exceed the ribbon's
            // share.
            return ((heightPercent - (height ?: 0) - marginPercent - currentSportBorder).toInt())
        }
    }

    /**
     * Recomputes eight configs for a new sport flag. LiveStreamCardViewConfig is not included and
     * only fills itself lazily through its getters.
     */
    fun init(activity: Activity?, marginPercent: Double, isCurrentSport:Boolean? = null) {

        // Repeating the same flag, including null after null, skips all work; only a change of
        // flag triggers recomputation.
        if(this.isCurrentSport ==  isCurrentSport)
        {
            return
        }

        // Stored before forwarding. A non-null flag makes every config's init recompute even when
        // values are cached, while a null flag only fills missing or zero values.
        this.isCurrentSport = isCurrentSport
        MasterBannerConfig.init(activity, marginPercent, isCurrentSport)
        SubMenuConfig.init(activity, marginPercent, isCurrentSport)
        BannerConfig.init(activity, marginPercent, isCurrentSport)
        ExpanseCardViewConfig.init(activity, marginPercent, isCurrentSport)
        HalfExpanseCardViewConfig.init(activity, marginPercent, isCurrentSport)
        OriginalExpanseCardViewConfig.init(activity, marginPercent, isCurrentSport)
        NotificationExpanseCardViewConfig.init(activity,marginPercent, isCurrentSport)
        ComingSoonExpanseCardViewConfig.init(activity, marginPercent, isCurrentSport)
    }

    /**
     * Null selects the expanded-ribbon percent, true selects the master-banner percent, and false
     * selects the full parent height.
     */
    fun FrameLayout.handleRibbonControllerView(isValidRibbon:Boolean? = null) {
        if(isValidRibbon == null)
        {
            (layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            // Height 0 is ConstraintLayout's match-constraint size, under which the percent height
            // can apply. Assigning layoutParams back makes the view pick up the change.
            layoutParams?.apply {
                height = 0
                this@handleRibbonControllerView.layoutParams = this
            }
        }
        else if(isValidRibbon){
            (layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = RibbonItemSizeConfig.MASTER_BANNER_CONSTRAINT_HEIGHT_PERCENT
            layoutParams?.apply {
                height = 0
                this@handleRibbonControllerView.layoutParams = this
            }
        }else {
            (layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = 1f
            layoutParams?.apply {
                // With a percent of 1f, the view is sized to match its parent instead of by
                // constraint.
                height = ViewGroup.LayoutParams.MATCH_PARENT
                this@handleRibbonControllerView.layoutParams = this
            }
        }
    }

    /**
     * Same as view.handleRibbonControllerView(isValidRibbon), for callers that pass the view as an
     * argument.
     */
    @JvmName("handleRibbonControllerViewOf")
    fun handleRibbonControllerView(view: FrameLayout, isValidRibbon: Boolean?) {
        // The JvmName above keeps this wrapper from clashing on the JVM with the extension it
        // calls, because that extension's receiver compiles to an identical first parameter.
        view.handleRibbonControllerView(isValidRibbon)
    }

    fun FrameLayout.handleRibbonControllerView(percent: Float) {
        // Only an exact 1f takes the match-parent path. Any other value, even one close to 1, is
        // applied as a match-constraint percent.
        when (percent) {
            1f -> {
            (layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = 1f
            layoutParams?.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                this@handleRibbonControllerView.layoutParams = this
            }
        }
            else -> {

            (layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = percent
            layoutParams?.apply {
                height = 0
                this@handleRibbonControllerView.layoutParams = this
            }
        }
        }
    }

    // Picks the height percent of the ribbon from the shown item and its row.
    fun FrameLayout.handleRibbonControllerView(
        isCurrentSport: SportFragment?,
        isPromotionBanner: Boolean?,
        itemViewHolder: Presenter.ViewHolder?,
        item:Any?,
        row: Row?
    ) {
        val itemView: View? = itemViewHolder?.view
        val headerContentDescription: CharSequence? = row?.headerItem?.contentDescription
        // The first matching branch wins, so the order sets priority. A sport fragment beats every
        // item check, and a BannerResponseItem gets the master-banner percent only when no earlier
        // card, header, promotion or ad rule applies.
        val percent = when {
            // Any non-null SportFragment gives the full height, whatever the item is.
            isCurrentSport != null -> 1.0f// SPORT
            itemView is EmptyEventCardView -> RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            itemView is ArtistListCardView -> RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            itemView is ArtistInfoCardView -> RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            itemView is SlideCardView -> RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            // Rows are matched by comparing the header's content description with the one
            // RibbonType returns for the given code.
            headerContentDescription == RibbonType.getRibbonHeaderContentDescription(14) ->
                RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            item is DetailsItem && item.isPromotionBanner -> RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT //promotion banner
            headerContentDescription == RibbonType.getRibbonHeaderContentDescription(9) ->
                RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            item is Ads || item is AdItemInfo -> RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT// ADS
            headerContentDescription == RibbonType.getRibbonHeaderContentDescription(10) ->
                RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            isPromotionBanner == true -> RibbonItemSizeConfig.EXPANSE_RIBBON_PERCENT
            item is BannerResponseItem -> RibbonItemSizeConfig.MASTER_BANNER_CONSTRAINT_HEIGHT_PERCENT
            else -> RibbonItemSizeConfig.OTHER_CONSTRAINT_HEIGHT_PERCENT
        }

        // Returns when the percent is already set. If the params are not
        // ConstraintLayout.LayoutParams, the comparison is false and the write below does nothing.
        // Unlike the other overloads, this one changes only the percent field and neither sets
        // height nor reassigns layoutParams.
        if ((layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight == percent) {
            return
        }

        (layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentHeight = percent

    }

    /**
     * Size holder for master banner cards; its margin uses the master-banner ribbon share.
     */
    object MasterBannerConfig : ItemConfig() {
        override fun init(activity: Activity?, marginPercent: Double, isCurrentSport: Boolean?) {
            // Recomputes when any cached value is missing or zero, or whenever a sport flag is
            // given, even false. The other configs use the same test.
            if (height == null || width == null || marginBottom == null || height == 0 || width == 0 || marginBottom == 0 || isCurrentSport !=null)
            {
                // Worked example: if getWPercent(activity, 90.0) returns 1728, pt = 1728 / 7.42 =
                // 232.9, truncated to 232. Height is then 232 * 129.34 / 230 = 130.4, truncated to
                // 130.
                val pt = (ScreenUtils.getWPercent(activity, 90.0) / VERTICAL_RIBBON_PERCENT).toInt()
            width = pt
            height = (pt * 129.34f / 230).toInt()
            this.marginPercent = marginPercent
            // The true isMasterBanner selects MASTER_BANNER_CONSTRAINT_HEIGHT_PERCENT as the
            // ribbon share.
            marginBottom = initMargin(activity, marginPercent, null, isCurrentSport, true)
        }
        }
    }

    object SubMenuConfig : ItemConfig() {
        override fun init(activity: Activity?, marginPercent: Double, isCurrentSport: Boolean?) {

            if (height == null || width == null || marginBottom == null || height == 0 || width == 0 || marginBottom == 0 || isCurrentSport !=null)
            {
            val pt = (ScreenUtils.getWPercent(activity, 90.0) / VERTICAL_RIBBON_PERCENT).toInt()
            width = pt
            val ribbonBorderHeight = activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_item_banner_height) ?: 0
            // The ribbon_item_banner_height size is subtracted after truncation, as in the other
            // card configs.
            height = (pt * 80f / 230).toInt() - ribbonBorderHeight
            this.marginPercent = marginPercent
            marginBottom = initMargin(activity, marginPercent, null,isCurrentSport)
        }
        }

    }

    object BannerConfig : ItemConfig() {
        override fun init(activity: Activity?, marginPercent: Double, isCurrentSport: Boolean?) {
            if (height == null || width == null || marginBottom == null || height == 0 || width == 0 || marginBottom == 0 || isCurrentSport !=null)
            {
            // Width is the helper's value itself, not divided as in the card configs, while height
            // derives from the 100 percent value.
            width = ScreenUtils.getWPercent(activity, 90.0)
            val pt = (ScreenUtils.getWPercent(activity, 100.0) / 5.7).toInt()
            val ribbonBorderHeight = activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_item_banner_height) ?: 0
            // Integer arithmetic multiplies first, then divides and truncates. For example, pt =
            // 336 gives 112896 / 340 = 332 before the border is subtracted.
            height = pt * 336 / 340 - ribbonBorderHeight
            this.marginPercent = marginPercent
            // Passes EXPANSE_RIBBON_PERCENT as the ribbon share instead of the default.
            marginBottom = initMargin(activity, marginPercent, EXPANSE_RIBBON_PERCENT.toDouble(),isCurrentSport)
        }
        }

    }


    object ExpanseCardViewConfig : ItemConfig() {
        override fun init(activity: Activity?, marginPercent: Double, isCurrentSport: Boolean?) {

            if (height == null || width == null || marginBottom == null || height == 0 || width == 0 || marginBottom == 0 || isCurrentSport !=null)
            {
            // Same width as MasterBannerConfig, with a taller height ratio.
            val pt = (ScreenUtils.getWPercent(activity, 90.0) / VERTICAL_RIBBON_PERCENT).toInt()
            val ribbonBorderHeight = activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_item_banner_height) ?: 0
            width = pt
            height = (pt * 328.57f / 230).toInt() - ribbonBorderHeight
            this.marginPercent = marginPercent
            marginBottom = initMargin(activity, marginPercent, null, isCurrentSport)
        }
            }
         /**
          * This is an overload with extra flags, not an override. A call with only activity
          * resolves to the inherited getBorderHeight, since Kotlin prefers the candidate that
          * needs no default arguments. A true isLiveStreamSubMenu returns
          * HalfExpanseCardViewConfig's size instead.
          */
         fun getBorderHeight(activity: Activity?, isLiveStreamSubMenu: Boolean? = null, isLiveAndVideo: Boolean? = null): Int {
            return if(isLiveStreamSubMenu == true)
            {
                HalfExpanseCardViewConfig.getBorderHeight(activity)
            }
            else
            {
                if (height == null || width == null || marginBottom == null)
                    init(activity, marginPercent)
                (height ?: 0) + (activity?.resources?.getDimensionPixelOffset(R.dimen.ribbon_item_border_height) ?: 1)
            }
        }
         fun getBorderWidth(activity: Activity?, isLiveStreamSubMenu: Boolean? = null): Int {
            // Unlike the inherited getBorderWidth, this branch adds dp_1 as a pixel offset and
            // falls back to 1 without an activity.
            return if(isLiveStreamSubMenu == true)
            {
                HalfExpanseCardViewConfig.getBorderWidth(activity)
            }
            else
            {
                if (height == null || width == null || marginBottom == null)
                    init(activity, marginPercent)
                (width ?: 0) + (activity?.resources?.getDimensionPixelOffset(R.dimen.dp_1) ?: 1)
            }
        }

         fun getMarginBottom(activity: Activity?, isLiveStreamSubMenu: Boolean? = null): Int {
            // A true isLiveStreamSubMenu reports HalfExpanseCardViewConfig's margin instead of
            // this config's.
            return if(isLiveStreamSubMenu == true)
            {
                HalfExpanseCardViewConfig.getMarginBottom(activity)
            }
            else
            {
                if (height == null || width == null || marginBottom == null)
                    init(activity, marginPercent)
                marginBottom ?: 0
            }
        }
    }

    object HalfExpanseCardViewConfig : ItemConfig() {
        override fun init(activity: Activity?, marginPercent: Double, isCurrentSport: Boolean?) {

            if (height == null || width == null || marginBottom == null || height == 0 || width == 0 || marginBottom == 0 || isCurrentSport !=null)
            {
            // Horizontal cards divide by HORIZONTAL_RIBBON_PERCENT, which gives a wider item than
            // the vertical configs for the same helper value.
            val pt = (ScreenUtils.getWPercent(activity, 90.0) / HORIZONTAL_RIBBON_PERCENT).toInt()
            val ribbonBorderHeight = activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_item_banner_height) ?: 0
            width = pt
            height = (pt * 168.7f / 300).toInt() - ribbonBorderHeight
            this.marginPercent = marginPercent
            marginBottom = initMargin(activity, marginPercent, null,isCurrentSport)
        }
            }
    }

    object ComingSoonExpanseCardViewConfig : ItemConfig() {
        override fun init(activity: Activity?, marginPercent: Double, isCurrentSport: Boolean?) {
            if (height == null || width == null || marginBottom == null || height == 0 || width == 0 || marginBottom == 0 || isCurrentSport !=null)
            {
            val pt = (ScreenUtils.getWPercent(activity, 90.0) / HORIZONTAL_RIBBON_PERCENT).toInt()
            val helperTxtBorder = activity?.resources?.getDimensionPixelOffset(R.dimen.notify_border_height) ?: 20
            val helperTxtPadding = activity?.resources?.getDimensionPixelOffset(R.dimen.default_spacing_tinyxXSmall) ?: 4
            // Adds room for helper text: its border plus padding above and below. With no activity
            // this is 20 + 2 * 4 = 28 pixels.
            val helperTxtTotalHeight = helperTxtBorder + (2 * helperTxtPadding)
            val ribbonBorderHeight = activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_item_banner_height) ?: 0
            width = pt
            // Same width and base ratio as HalfExpanseCardViewConfig, plus the helper text height.
            height = (pt * 168.7f / 300).toInt()  + helperTxtTotalHeight- ribbonBorderHeight
            this.marginPercent = marginPercent
            marginBottom = initMargin(activity, marginPercent, null,isCurrentSport)
        }
    }
    }

    object OriginalExpanseCardViewConfig : ItemConfig() {
        override fun init(activity: Activity?, marginPercent: Double, isCurrentSport: Boolean?) {
            if (height == null || width == null || marginBottom == null || height == 0 || width == 0 || marginBottom == 0 || isCurrentSport !=null)
            {
            // Example: a helper value of 1728 gives pt = 320 and height = 320 * 9 / 4 = 720 before
            // the border is subtracted.
            val pt = (ScreenUtils.getWPercent(activity, 90.0) / 5.4).toInt()
            val ribbonBorderHeight = activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_item_banner_height) ?: 0
            width = pt
            height = pt * 9 / 4 - ribbonBorderHeight
            this.marginPercent = marginPercent
            // Like BannerConfig, this passes EXPANSE_RIBBON_PERCENT as the ribbon share.
            marginBottom = initMargin(activity, marginPercent, EXPANSE_RIBBON_PERCENT.toDouble(), isCurrentSport)
        }
            }
    }

    object NotificationExpanseCardViewConfig : ItemConfig() {
        override fun init(activity: Activity?, marginPercent: Double, isCurrentSport: Boolean?) {
            if (height == null || width == null || marginBottom == null || height == 0 || width == 0 || marginBottom == 0 || isCurrentSport !=null)
            {
            // Keeps the raw helper value and derives itemWidth from it with the vertical divisor.
            // The result matches ExpanseCardViewConfig's width, plus the helper text height.
            val pt = (ScreenUtils.getWPercent(activity, 90.0))
            val helperTxtBorder = activity?.resources?.getDimensionPixelOffset(R.dimen.notify_border_height) ?: 20
            val helperTxtPadding = activity?.resources?.getDimensionPixelOffset(R.dimen.default_spacing_tinyxXSmall) ?: 4
            val helperTxtTotalHeight = helperTxtBorder + (2 * helperTxtPadding)
            val ribbonBorderHeight = activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_item_banner_height) ?: 0
            val itemWidth = (pt / VERTICAL_RIBBON_PERCENT).toInt()
            width = itemWidth
            height = (itemWidth * 328.57f / 230).toInt()  + helperTxtTotalHeight- ribbonBorderHeight
            this.marginPercent = marginPercent
            marginBottom = initMargin(activity, marginPercent, null,isCurrentSport)
        }
            }

        fun getBorderHeight(activity: Activity?, isLiveStreamSubMenu: Boolean? = null, isLiveAndVideo: Boolean? = null): Int {
            // Falls back to 0 without an activity, unlike the inherited getBorderHeight, which
            // adds 1.
            val ribbonBorderHeight2 = activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_item_border_height) ?: 0
            // A true isLiveStreamSubMenu delegates to ComingSoonExpanseCardViewConfig, whose
            // one-argument calls use the inherited ItemConfig getters.
            return if(isLiveStreamSubMenu == true)
            {
                ComingSoonExpanseCardViewConfig.getBorderHeight(activity)
            }
            else
            {
                if (height == null || width == null || marginBottom == null)
                    init(activity, marginPercent)
                (height ?: 0) + ribbonBorderHeight2
            }
        }
        fun getBorderWidth(activity: Activity?, isLiveStreamSubMenu: Boolean? = null): Int {
            return if(isLiveStreamSubMenu == true)
            {
                ComingSoonExpanseCardViewConfig.getBorderWidth(activity)
            }
            else
            {
                if (height == null || width == null || marginBottom == null)
                    init(activity, marginPercent)
                (width ?: 0) + (activity?.resources?.getDimensionPixelOffset(R.dimen.dp_1) ?: 1)
            }
        }

        fun getMarginBottom(activity: Activity?, isLiveStreamSubMenu: Boolean? = null): Int {
            return if(isLiveStreamSubMenu == true)
            {
                ComingSoonExpanseCardViewConfig.getMarginBottom(activity)
            }
            else
            {
                if (height == null || width == null || marginBottom == null)
                    init(activity, marginPercent)
                marginBottom ?: 0
            }
        }
    }

    /**
     * Not forwarded by the top-level init, so it is sized only through lazy getter calls, which
     * pass no sport flag.
     */
    object LiveStreamCardViewConfig : ItemConfig() {
        override fun init(activity: Activity?, marginPercent: Double, isCurrentSport: Boolean?) {
            if (height == null || width == null || marginBottom == null || height == 0 || width == 0 || marginBottom == 0 || isCurrentSport !=null)
            {
            // Example: a helper value of 1240 gives pt = 200 and height = 200 * 9 / 16 = 112 in
            // integer division, before the border is subtracted.
            val pt = (ScreenUtils.getWPercent(activity, 100.0) / 6.2).toInt()
            val ribbonBorderHeight = activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_item_banner_height) ?: 0
            width = pt
            height = pt * 9 / 16 - ribbonBorderHeight
            this.marginPercent = marginPercent
            // Uses a fixed 0.35 ribbon share rather than one of the named constants.
            marginBottom = initMargin(activity, marginPercent, 0.35, isCurrentSport)
        }
        }

    }

}
