/*
 * Renders one content card for many item models into a single inflated layout, choosing images,
 * badges, labels and sizes from the item's runtime type and from the card's mType and hasBorder
 * settings. Each constructor resolves a card style, stores the caller's context and inflates the
 * layout through buildImageCardView, which binds child views into the nullable fields that later
 * methods read. initData is the per-item entry point. It stores the item in itemCard, resets views
 * that an earlier call could have hidden, then dispatches on the item's type, calling
 * setMainImageDimensions, the tag helpers and Glide loads in a fixed order. setTVODInfo reads
 * itemCard, so it only reflects the current item once initData has stored it, and focus changes
 * toggle a border overlay only on cards built with hasBorder.
 */
package com.my.app.holder

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.gson.Gson
import com.my.app.AppConfigs
import com.my.app.R
import com.my.app.customview.MyTextViewBold
import com.my.app.customview.MyTextViewRegular
import com.my.app.customview.customOutStreamAdView.CustomOutStreamAdView
import com.my.app.enums.RibbonItemType
import com.my.app.fragment.base.BaseActivity
import com.my.app.model.StaticLink
import com.my.app.model.Temp
import com.my.app.model.ads.Ads
import com.my.app.model.ads.outstreamAds.AdItemInfo
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.cnwatch.Item
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.model.live.epg.EpgResponseItem
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.subscription.SubscriptionInfo
import com.my.app.player.utils.Utils
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils
import com.my.app.utils.GenerateDateUtils

/**
 * Child views are looked up once after inflation and then reconfigured on every initData call.
 * Because initData is public and can run again on the same instance with a different item type,
 * each branch sets the visibility of the views it uses explicitly instead of relying on the
 * layout's defaults.
 */
class CardView : UserTypeBannerCardView {
    var tvTitle: MyTextViewBold? = null
    var llBottom: LinearLayout? = null
    /**
     * Episode summary label over the card. initData fills it with the Trọn bộ or Tập text for
     * series items, and removes it entirely for cards whose mType is 3020.
     */
    var tv_current_espisode: TextView? = null
    /**
     * Watch progress bar. setMainImageDimensions keeps it dp_12 narrower than the card, and
     * initData shows it only for Item entries whose progress and runtime are both positive.
     */
    var pb: ProgressBar? = null
    var iv4k: ImageView? = null
    var ivThumb: ImageView? = null
    var ivVip: ImageView? = null
    var ivFav: ImageView? = null
    /**
     * Main premium badge. setImageVIP, setTVODInfo, checkTagContent and several initData branches
     * all write to it, so its final state depends on which of them ran last.
     */
    var ivVipNew: ImageView? = null
    /**
     * Second badge slot bound to iv_vip_new2. initData also looks that id up directly when it
     * shows the live or premiere icon.
     */
    var ivVipNew1: ImageView? = null
    var iv_icon_dub: TextView? = null
    var tv_icon_espisode: TextView? = null
    var ivJustOne: ImageView? = null
    /**
     * Item last passed to initData. setTVODInfo forwards it to the superclass helper, so it has to
     * be assigned before anything that can reach setTVODInfo runs.
     */
    private var itemCard: Any? = null
    /**
     * Shared cross-fade factory. With cross-fade enabled, the placeholder fades out while the
     * loaded image fades in, instead of the image being drawn over an opaque placeholder.
     */
    var factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
    /**
     * Set in every constructor to a 200 pixel override with fitCenter. initData only applies it to
     * the more-tile icon of an Item card.
     */
    lateinit var option: RequestOptions
    /**
     * The context passed by the caller, not the themed wrapper handed to the superclass. Glide
     * validity checks, drawable lookups and the BaseActivity cast for native ads all use this one.
     */
    lateinit var mContext: Context
    /**
     * Root card view from the layout. Ad and promotion cards make it INVISIBLE, and initData makes
     * it visible again at the start of each bind.
     */
    protected var mainCard: View? = null
    /**
     * Layout variant set by the creator. Code compares it with fixed values (3010, 3020, 2000 to
     * 2002, 1405, 1406) to pick padding, image source, border drawable and which labels appear;
     * any other value takes the default paths.
     */
    var mType = 0
    /**
     * Enables the focus border overlay. When false, setMainImageDimensions hides iv_border and
     * onFocusChanged leaves it alone.
     */
    var hasBorder = false

    /**
     * Resolves the card style from attrs or the theme and wraps the context in that style for the
     * superclass. mType stays 0 and hasBorder stays false, so cards built this way never show the
     * border on focus.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.imageCardViewStyle
    ) : super(getStyledContext(context, attrs, defStyleAttr), attrs, defStyleAttr) {
        option = RequestOptions().override(200).fitCenter()
        mContext = context
        // The style id is resolved a second time here because the superclass call only received
        // the wrapped context, not the id itself.
        buildImageCardView(getImageCardViewStyle(context, attrs, defStyleAttr))
    }

    /**
     * Builds a card from an explicit style resource. The superclass gets no attributes and no
     * default style attribute, and the style id goes straight to buildImageCardView.
     */
    constructor(context: Context, styleResId: Int) : super(
        ContextThemeWrapper(context, styleResId),
        null /* attrs */,
        0 /* defStyleAttr */
    )
    {
            option = RequestOptions().override(200).fitCenter()
            mContext = context
            buildImageCardView(styleResId)
    }

    /**
     * Variant for callers that pick the layout type and border behaviour. mType and hasBorder are
     * assigned before the layout is built, and are read later by setMainImageDimensions,
     * onFocusChanged and initData.
     */
    @JvmOverloads
    constructor(
        context: Context,
        type: Int,
        hasBorder: Boolean,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.imageCardViewStyle
    ) : super(getStyledContext(context, attrs, defStyleAttr), attrs, defStyleAttr) {
        option = RequestOptions().override(200).fitCenter()
        mContext = context
        this.mType = type
        this.hasBorder = hasBorder
        buildImageCardView(getImageCardViewStyle(context, attrs, defStyleAttr))
    }

    /**
     * Makes the card focusable in both key and touch mode, gives it a transparent background, and
     * inflates main_item with this view as parent so the layout's children become the card's own
     * children.
     */
    private fun buildImageCardView(styleResId: Int) {
        isFocusable = true
        isFocusableInTouchMode = true
        cardType = 0
        setBackgroundResource(R.color.tranf)
        // With a non-null root, inflate attaches the views and returns the root itself. v is
        // therefore this card, and initView searches the card's own subtree.
        val v = LayoutInflater.from(context).inflate(R.layout.main_item, this)
        initView(v)
        val a =
            getContext().obtainStyledAttributes(styleResId, androidx.leanback.R.styleable.lbImageCardView)
        a.recycle()
    }

    /**
     * Insets the thumbnail on all four sides by the border_layout_banner_view margin dimensions
     * when isOK is true. false resets padding to zero, so an inset from an earlier call never
     * lingers.
     */
    private fun setPaddingView(isOK: Boolean) {
        if (isOK) {
            ivThumb?.setPadding(
                resources.getDimensionPixelSize(R.dimen.border_layout_banner_view_margin_start),
                resources.getDimensionPixelSize(R.dimen.border_layout_banner_view_margin_top),
                resources.getDimensionPixelSize(R.dimen.border_layout_banner_view_margin_end),
                resources.getDimensionPixelSize(R.dimen.border_layout_banner_view_margin_bottom)
            )
        } else {
            ivThumb?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Applies border visibility, variant padding and sizes. type chooses what gets sized: 0, 1 and
     * 2 size the outer container, bottom bar, progress bar and border overlay; 4 sizes only the
     * thumbnail and the border; any other value changes no sizes.
     */
    fun setMainImageDimensions(width: Int, height: Int, type: Int) {
        when {
            // The border overlay's visibility follows hasBorder on every call. onFocusChanged then
            // changes it again as focus moves.
            hasBorder -> findViewById<ImageView?>(R.id.iv_border)?.setVisibility(View.VISIBLE)

            else -> findViewById<ImageView?>(R.id.iv_border)?.visibility = View.GONE
        }
        // This container padding is only ever added, never reset in this class. A 3010 or 3020
        // card therefore keeps it for its lifetime.
        if (3010 == mType || 3020 == mType) {
            findViewById<ConstraintLayout?>(R.id.cl_main_container)?.let {
                val padding = resources.getDimensionPixelSize(R.dimen.dp_4)
                it.setPadding(padding, padding, padding, padding)
            }
        }
        // The thumbnail inset is on only for mType 2000, 2001 and 2002; every other variant gets
        // zero padding on each call.
        setPaddingView(mType == 2001 || mType == 2000 || mType == 2002)
        when (type) {
            // Example: width 320 and height 180 make the container and border 320 by 180, the
            // bottom bar 320 wide, and the progress bar 320 minus the dp_12 pixel offset.
            0, 1, 2 -> {
                (findViewById<ConstraintLayout?>(R.id.cl_main_container)?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    this.width = width
                    this.height = height
                    // Assigning layoutParams back through the setter is what requests a new layout
                    // pass; mutating the object alone would not.
                    findViewById<ConstraintLayout?>(R.id.cl_main_container)?.layoutParams = this
                }
                llBottom?.layoutParams?.run {
                    this.width = width
                    llBottom?.layoutParams = this
                }
                pb?.layoutParams?.run {
                    // getDimensionPixelOffset truncates the dimension to whole pixels, which keeps
                    // the bar a fixed inset narrower than the card.
                    this.width = width - resources.getDimensionPixelOffset(R.dimen.dp_12)
                    pb?.layoutParams = this
                }

                (findViewById<ImageView?>(R.id.iv_border)?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    this.width = width
                    this.height = height
                    findViewById<ImageView?>(R.id.iv_border)?.layoutParams = this
                }
            }
            // Type 4 sizes the thumbnail itself and sets its start margin equal to the width,
            // while the container keeps whatever size an earlier call gave it. DetailsItem cards
            // reach this after a type 0 or 1 call, so both the container and the thumbnail end up
            // sized.
            4 -> {
                (ivThumb?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    this.width = width
                    this.height = height
                    this.marginStart = width
                    ivThumb?.layoutParams = this
                }

                (findViewById<ImageView?>(R.id.iv_border)?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    this.width = width
                    this.height = height
                    findViewById<ImageView?>(R.id.iv_border)?.layoutParams = this
                }
            }
        }

    }

    /**
     * Only bordered cards react to focus. Gaining focus shows the overlay with border_main_item
     * for mType 3010 or bg_white_border for any other variant; losing focus hides the overlay and
     * gives it a transparent background.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        if (hasBorder) {
            if (gainFocus) {
                findViewById<ImageView?>(R.id.iv_border)?.visibility = View.VISIBLE
                if (mType == 3010) {
                    findViewById<ImageView?>(R.id.iv_border)?.background =
                        ContextCompat.getDrawable(context, R.drawable.border_main_item)
                } else {
                    findViewById<ImageView?>(R.id.iv_border)?.background =
                        ContextCompat.getDrawable(context, R.drawable.bg_white_border)
                }
            } else {
                findViewById<ImageView?>(R.id.iv_border)?.visibility = View.GONE
                findViewById<ImageView?>(R.id.iv_border)?.setBackgroundColor(ContextCompat.getColor(context, R.color.tranf))
            }
        }
    }

    /**
     * These read the thumbnail's current laid-out size, so both are 0 before the first layout pass
     * or when iv_des is missing.
     */
    val imageWidth: Int get() = ivThumb?.width ?: 0
    val imageHeight: Int get() = ivThumb?.height ?: 0
    /**
     * Binds each field by id from the inflated layout. Tags, iv_border and the info strip are not
     * cached here; they are looked up by id again wherever they are used.
     */
    private fun initView(v: View) {
        tvTitle = v.findViewById<MyTextViewBold?>(R.id.tv_title)
        mainCard = v.findViewById(R.id.main_card)
        ivThumb = v.findViewById<ImageView?>(R.id.iv_des)
        ivVip = v.findViewById<ImageView?>(R.id.iv_vip)
        ivFav = v.findViewById<ImageView?>(R.id.iv_fav)
        ivVipNew = v.findViewById<ImageView?>(R.id.iv_vip_new)
        ivVipNew1 = v.findViewById<ImageView?>(R.id.iv_vip_new2)
        iv4k = v.findViewById<ImageView?>(R.id.iv_4k)
        llBottom = v.findViewById<LinearLayout?>(R.id.ll_bottom)
        pb = v.findViewById<ProgressBar?>(R.id.pb)
        iv_icon_dub = v.findViewById<TextView>(R.id.iv_icon_dub)
        tv_icon_espisode = v.findViewById<TextView>(R.id.tv_icon_espisode)
        tv_current_espisode = v.findViewById<TextView>(R.id.tv_current_episode)
    }

    /**
     * Binds one item to the card. For a model type not listed below, including null, only the
     * reset steps run and the thumbnail keeps its previous image. The grid size passes through to
     * setMainImageDimensions and to the image override for menu tiles.
     */
    fun initData(
            mItem: Any?,
            gridItemWidth: Int,
            gridItemHeight: Int
    ) {
        // Stored first because setTVODInfo reads itemCard, and it is reached both through
        // setImageVIP and directly from several branches.
        itemCard = mItem
        // Undoes states an earlier bind could have left behind: the native ad view hidden, the
        // normal container and main card shown, the corner tags and user-type banner cleared.
        findViewById<CustomOutStreamAdView?>(R.id.custom_ad_view)?.visibility = View.GONE
        findViewById<ConstraintLayout?>(R.id.cl_main_container)?.visibility = View.VISIBLE
        mainCard?.visibility = View.VISIBLE
        hideRightTag()
        hideUserTypeBannerView()
        // txt_title is only used by SubMenu cards, so it starts hidden for every item.
        findViewById<TextView?>(R.id.txt_title)?.setVisibility(View.GONE)
        when (mItem) {
            is SubMenu -> {
                // Menu tiles size only the thumbnail (type 4); the container keeps its previous
                // size.
                setMainImageDimensions(gridItemWidth, gridItemHeight, 4)
                val item = mItem
                var url = ""
                // A null or empty avatar falls back to a resource URI inside the app package, so
                // Glide always receives a non-empty string.
                if (item.avatar.orEmpty().isNotEmpty()) {
                    url = item.avatar.orEmpty()
                } else {
                    url =
                            Uri.parse("android.resource://com.my.app/2131165895").toString()
                }
                // The load is skipped when GeneralUtils.isValidGlideContext rejects mContext, and
                // the thumbnail then keeps its previous image.
                if (GeneralUtils.isValidGlideContext(mContext)) {
                    ivThumb?.let {
                        Glide.with(mContext)
                                .load(url)
                                .placeholder(R.drawable.video_default_heght)
                                .override(gridItemWidth, gridItemHeight)
                                .error(R.drawable.video_default_heght)
                                .centerCrop()
                                .into(it)
                    }
                }
                // Menu tiles show their name in txt_title and hide the title, badges, tags and
                // bottom bar that content cards use.
                findViewById<TextView?>(R.id.txt_title)?.setVisibility(View.VISIBLE)
                findViewById<TextView?>(R.id.txt_title)?.text = item.name
                hideMoreContent()
                findViewById<ConstraintLayout?>(R.id.main_card)?.setContentDescription(item.name)
            }

            is Item -> {

                // Both variants drop the bottom title bar for Item cards.
                if (mType == 3010)
                    llBottom?.setVisibility(View.GONE)
                else if (mType == 3020)
                    llBottom?.setVisibility(View.GONE)

                val item = mItem
                // The more tile and ordinary items take the same container sizing path, since
                // setMainImageDimensions treats types 0 and 1 identically.
                if (item.slug == "id_more") {
                    setMainImageDimensions(gridItemWidth, gridItemHeight, 1)

                } else {
                    setMainImageDimensions(gridItemWidth, gridItemHeight, 0)

                }


                // VIP items show the badge and let setImageVIP choose its image. Other items get
                // INVISIBLE, which keeps the badge's layout space, whereas GONE would remove it.
                if (item.isVipContent()) {
                    ivVipNew?.visibility = View.VISIBLE
                    setImageVIP(item.is_premium_display, item.is_premium)
                } else {
                    ivVipNew?.visibility = View.INVISIBLE
                }

                // Corner tag precedence: a live or premiere item gets the live or premiere icon.
                // Otherwise, a coming-soon item with a positive start time gets the start-time
                // label. Otherwise, setRightTagView shows the rank or new tag.
                if (item.isLive > 0 || item.isPremiereContent == true) {
                    findViewById<ImageView>(R.id.iv_vip_new2).visibility = View.VISIBLE
                    setLiveIconImage(mItem, findViewById<ImageView>(R.id.iv_vip_new2))
                } else if (item.isComingSoon > 0 && item.startTime > 0) {
                    findViewById<TextView>(R.id.tag_time_start).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tag_new).visibility = View.GONE
                    // A null date string hides the start label, so a coming-soon item can end up
                    // with no corner tag at all. The formatted date is shown as written, with all
                    // caps off; the null path turns all caps back on.
                    val txtDate = GenerateDateUtils.getLiveEventDateAndTime(item.startTime)
                    if (txtDate != null) {
                        findViewById<TextView>(R.id.tag_time_start).text = txtDate
                        findViewById<TextView?>(R.id.tag_time_start)?.setAllCaps(false)

                    } else {
                        findViewById<TextView>(R.id.tag_time_start).visibility = View.GONE
                        findViewById<TextView?>(R.id.tag_time_start)?.setAllCaps(true)

                    }
                } else {
                    findViewById<TextView>(R.id.tag_time_start).visibility = View.GONE
                    setRightTagView(mItem, findViewById<TextView>(R.id.tag_new), findViewById<ImageView>(R.id.tag_top_rank))
                }

                // The dub text is only set for a non-empty label. Near the end of this branch the
                // dub label is hidden unconditionally, so the text never appears on Item cards.
                if (item.label_subtitle_audio != null && item.label_subtitle_audio != "") {
                    iv_icon_dub?.text = item.label_subtitle_audio
                } else {
                    iv_icon_dub?.visibility = View.GONE
                }

                if (hasBorder) {
                    iv_icon_dub?.visibility = View.GONE
                }

                // Item cards never show the episode badge.
                tv_icon_espisode?.visibility = View.GONE

                // Type 4 items take their title from the nested movie. A null movie sets null
                // text, which the TextView shows as empty.
                if (item.type == 4) {
                    tvTitle?.text = item.movie?.title
                } else {
                    tvTitle?.text = item.title
                }

                // Image source: the more tile gets a bundled icon with the shared 200 pixel
                // fitCenter option; the 3010 and 3020 variants get the vertical poster; every
                // other card gets the thumbnail, center-cropped with a cross-fade. All three cache
                // every variant on disk.
                if (item.slug == "id_more") {
                    ivThumb?.let {
                        Glide.with(context)
                            .load(R.drawable.ic_more)
                            .apply(option)
                            .transition(DrawableTransitionOptions.withCrossFade(factory))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(it)
                    }
                } else if (mType == 3010 || mType == 3020) {
                    ivThumb?.let {
                        Glide.with(context)
                            .load(Utils.replaceExtension(item.images?.poster_v4)).placeholder(R.drawable.video_default_heght)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)

                            .into(it)
                    }
                } else {
                    ivThumb?.let {
                        Glide.with(context)
                            .load(Utils.replaceExtension(item.images?.thumbnail_v4))
                            .placeholder(R.drawable.video_default)
                            .centerCrop()
                            .transition(DrawableTransitionOptions.withCrossFade(factory))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(it)
                    }

                }

                // Progress and episode labels only apply outside the 3020 variant; for 3020 both
                // are removed from the layout.
                if (mType != 3020) {
                    tv_current_espisode?.visibility = View.INVISIBLE

                    // The bar shows getProgressValue only when progress and runtime are both
                    // positive; otherwise it is invisible but keeps its space.
                    if (item.progress > 0 && item.runtime > 0) {
                        pb?.visibility = View.VISIBLE
                        pb?.setProgress(item.getProgressValue())

                    } else {
                        pb?.visibility = View.INVISIBLE
                    }
                    // Series handling covers types 1, 2 and 3, and type 1 always leaves the label
                    // hidden.
                    if (item.type != null && item.type == 2 || item.type != null && item.type == 3 || item.type != null && item.type == 1) {


                        if (item.type != null && item.type == 1) {
                            tv_current_espisode?.visibility = View.INVISIBLE
                        } else {
                            // An empty current_episode is rewritten to "0" on the model itself, so
                            // later binds of the same item see "0". Examples: current "" with
                            // episode 0 becomes "0", which equals 0, so the label stays hidden.
                            // Current "5" with episode 12 shows Trọn bộ with 12. Current "3" with
                            // episode 0 shows Trọn bộ with 3.
                            if (item.current_episode.isEmpty()) {
                                item.current_episode = "0"
                            }
                            if (item.current_episode != null && item.current_episode.toInt() == item.episode) {

                                tv_current_espisode?.visibility = View.INVISIBLE
                            } else {
                                tv_current_espisode?.visibility = View.VISIBLE
                                if (item.episode <= 0) {
                                    tv_current_espisode?.text =
                                        "Trọn bộ " + item.current_episode + "  tập "
                                } else {
                                    tv_current_espisode?.text =
                                        "Trọn bộ " + item.episode + "  tập "
                                }
                            }
                        }
                    } else if (item.type != null && item.type == 4) {
                        // Type 4 items repeat their own title in this label.
                        tv_current_espisode?.visibility = View.VISIBLE
                        tv_current_espisode?.text = item.title.toString()
                    }
                } else {
                    tv_current_espisode?.visibility = View.GONE
                    pb?.visibility = View.GONE
                }
                // Hidden in every case here, after the label and border checks above.
                iv_icon_dub?.visibility = View.GONE
                // The content description mirrors the title, so accessibility services announce
                // the card by the item's name.
                findViewById<ConstraintLayout?>(R.id.main_card)?.setContentDescription(
                    item.title
                )
            }

            is DetailsItem -> {


                val item = mItem
                // As with Item, the more tile and ordinary entries both size the container first.
                // The default image path below additionally sizes the thumbnail with type 4.
                if (item.slug == "id_more") {
                    setMainImageDimensions(gridItemWidth, gridItemHeight, 1)
                } else {
                    setMainImageDimensions(gridItemWidth, gridItemHeight, 0)
                }
                // Unlike Item, non-VIP details hide the badge with GONE. setTVODInfo then runs for
                // every details item, after the badge has been set.
                if (item.isVipContent()) {
                    findViewById<ImageView>(R.id.iv_vip_new).visibility = View.VISIBLE
                    setImageVIP(item.is_premium_display, item.is_premium)
                } else {
                    findViewById<ImageView>(R.id.iv_vip_new).visibility = View.GONE
                }
                setTVODInfo()
                // The rank or new tag is applied here for every variant. The 3020 variant later
                // clears both tags and recomputes the corner tag.
                setRightTagView(mItem, findViewById<TextView>(R.id.tag_new), findViewById<ImageView>(R.id.tag_top_rank))

                if (item.label_subtitle_audio != null && item.label_subtitle_audio != "") {
                    iv_icon_dub?.text = item.label_subtitle_audio
                } else {
                    iv_icon_dub?.visibility = View.GONE
                }


                // The episode badge shows current/total, or current/current when the total is null
                // or not positive. Search results, type 1 items and empty values hide it. Example:
                // current "3" with episode 10 gives 3/10; with episode null it gives 3/3.
                if (item.current_episode != null && item.current_episode != "" && item.type != 1) {

                    if (!item.fromSearch) {
                        if (item.episode != null && item.episode!! > 0) {
                            tv_icon_espisode?.text =
                                item.current_episode + "/" + item.episode
                        } else {
                            tv_icon_espisode?.text =
                                item.current_episode + "/" + item.current_episode
                        }
                    } else {
                        tv_icon_espisode?.visibility = View.GONE
                    }
                } else {
                    tv_icon_espisode?.visibility = View.GONE
                }
                var url = ""
                // isPromotionBanner is nullable, and null is neither true nor false here.
                // display_image_type 2 with a null flag therefore falls through to thumbnail_v4,
                // not poster_v4.
                if (item.display_image_type == 2 && item.isPromotionBanner == false) {
                    url = item.images?.poster_v4 ?: ""
                } else {
                    if (item.isPromotionBanner == true)
                        url = item.images?.promotion_banner_sm ?: ""
                    else url = item.images?.thumbnail_v4 ?: ""

                }


                // Type 1 promotion banners drop the bottom bar without setting a title. Every
                // other type shows the bar, with the movie title for type 4 and the item title
                // otherwise.
                when (item.type) {
                    4 -> {
                        llBottom?.setVisibility(View.VISIBLE)
                        tvTitle?.text = item.movie?.title

                    }

                    2 -> {
                        llBottom?.setVisibility(View.VISIBLE)
                        tvTitle?.text = item.title
                    }

                    5 -> {
                        llBottom?.setVisibility(View.VISIBLE)
                        tvTitle?.text = item.title
                    }

                    1 -> {
                        if (item.isPromotionBanner == true) {
                            llBottom?.setVisibility(View.GONE)
                        } else {
                            llBottom?.setVisibility(View.VISIBLE)
                            tvTitle?.text = item.title
                        }
                    }

                    else -> {
                        llBottom?.setVisibility(View.VISIBLE)
                        tvTitle?.text = item.title
                    }
                }
                // The 3010 and 3020 variants hide the bottom bar whatever the type switch above
                // chose.
                if (mType == 3010)
                    llBottom?.setVisibility(View.GONE)
                else if (mType == 3020)
                    llBottom?.visibility = View.GONE

                // Outside the 3020 variant the episode label starts invisible, and only the
                // unequal-episode case for types 2 and 3, or a search result, makes it visible.
                if (mType != 3020) {
                    tv_current_espisode?.visibility = View.INVISIBLE
                    when (item.type) {
                        2, 3 -> {
                            // An empty current_episode is rewritten to "0" on the model, while
                            // null stays null. A null current only matches when episode is null as
                            // well.
                            if (item.current_episode != null && item.current_episode.isEmpty()) {
                                item.current_episode = "0"
                            }
                            // When current equals the total, the Trọn bộ text is prepared but only
                            // shown for search results, which hide the episode badge instead; the
                            // more tile always hides it. Otherwise Tập current/total is shown, for
                            // example Tập 4/10.
                            if (item.current_episode?.toInt() == item.episode) {
                                tv_current_espisode?.text =
                                    "Trọn bộ " + item.episode + "  tập"

                                if (item.fromSearch) {
                                    tv_current_espisode?.visibility = View.VISIBLE
                                    tv_icon_espisode?.visibility = View.GONE
                                } else {
                                    tv_current_espisode?.visibility = View.INVISIBLE
                                }

                                if (item.slug == "id_more") {
                                    tv_current_espisode?.visibility = View.INVISIBLE
                                }
                            } else {
                                tv_current_espisode?.visibility = View.VISIBLE
                                tv_current_espisode?.text =
                                    "Tập " + item.current_episode + "/" + item.episode
                            }
                        }

                        1 -> {
                            tv_current_espisode?.visibility = View.INVISIBLE
                        }

                        // Type 4 sets text but leaves the label invisible in both cases. It also
                        // replaces the movie title set earlier with the item's own title.
                        4 -> {
                            if (item.current_episode != null && item.current_episode.isEmpty()) {
                                item.current_episode = "0"
                            }
                            if (item.current_episode?.toInt() == item.episode) {
                                tv_current_espisode?.text = "Trọn bộ " + item.episode + "  tập"
                                tv_current_espisode?.visibility = View.INVISIBLE
                            } else {
                                tv_current_espisode?.text = "Tập " + item.episode
                                tv_current_espisode?.visibility = View.INVISIBLE
                            }
                            tvTitle?.text = item.title
                        }
                    }
                } else {
                    // The 3020 variant rebuilds the corner tags. It clears the rank and new tags
                    // set above, then applies the same live, coming-soon, rank-or-new precedence
                    // as Item cards, reading isCommingSoon as a nullable Boolean.
                    findViewById<TextView?>(R.id.tag_new)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.tag_top_rank)?.visibility = View.GONE
                    if (item.isLive > 0 || item.isPremiereContent == true) {
                        findViewById<ImageView>(R.id.iv_vip_new2).visibility = View.VISIBLE
                        setLiveIconImage(mItem, findViewById<ImageView>(R.id.iv_vip_new2))
                    } else if (item.isCommingSoon == true && item.startTime > 0) {
                        findViewById<TextView>(R.id.tag_time_start).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tag_new).visibility = View.GONE
                        val txtDate =
                            GenerateDateUtils.getLiveEventDateAndTime(item.startTime)
                        if (txtDate != null) {
                            findViewById<TextView>(R.id.tag_time_start).text = txtDate
                            findViewById<TextView?>(R.id.tag_time_start)?.setAllCaps(false)

                        } else {
                            findViewById<TextView>(R.id.tag_time_start).visibility =
                                View.GONE
                            findViewById<TextView?>(R.id.tag_time_start)?.setAllCaps(true)

                        }

                    } else {
                        findViewById<TextView>(R.id.tag_time_start).visibility = View.GONE
                        setRightTagView(mItem, findViewById<TextView>(R.id.tag_new), findViewById<ImageView>(R.id.tag_top_rank))
                    }
                    tv_current_espisode?.visibility = View.GONE
                    pb?.visibility = View.GONE
                }


                // The more icon follows the tile's orientation. Example: a 320 by 180 tile loads
                // ic_more_1, while a square or taller tile loads ic_more_v.
                if (item.slug == "id_more") {
                    if (gridItemWidth > gridItemHeight) {
                        Glide.with(context)
                            .load(R.drawable.ic_more_1)
                            .apply(RequestOptions().centerCrop())
                            .transition(
                                DrawableTransitionOptions.withCrossFade(
                                    factory
                                )
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivThumb!!)
                    } else {
                        Glide.with(context)
                            .load(R.drawable.ic_more_v)
                            .apply(RequestOptions().centerCrop())
                            .transition(
                                DrawableTransitionOptions.withCrossFade(
                                    factory
                                )
                            )
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivThumb!!)
                    }
                } else if (mType == 3010 || mType == 3020) {
                    ivThumb?.let {
                        Glide.with(context)
                            .load(Utils.replaceExtension(item.images?.poster_v4)).placeholder(R.drawable.video_default_heght)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)

                            .into(it)
                    }
                } else {
                    // The default path also sizes the thumbnail. These loads decode as RGB_565,
                    // which uses half the memory of ARGB_8888 but has no alpha channel, and they
                    // skip the disk cache.
                    setMainImageDimensions(gridItemWidth, gridItemHeight, 4)
                    if (item.display_image_type == 2 && item.isPromotionBanner == false) {
                        Glide.with(context)
                            .load(Utils.replaceExtension(url))
                            .placeholder(R.drawable.video_default_heght)
                            .apply(
                                RequestOptions().centerCrop()
                                    .format(DecodeFormat.PREFER_RGB_565)
                            )
                            .transition(
                                DrawableTransitionOptions.withCrossFade(
                                    factory
                                )
                            )
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivThumb!!)
                    } else {
                        // Promotion banners first cancel any pending request on the thumbnail, set
                        // FIT_XY, and bypass both the memory and disk caches, so each bind fetches
                        // the image again.
                        if (item.isPromotionBanner == true) {
                            findViewById<ImageView>(R.id.tag_top_rank).setVisibility(View.GONE)
                            ivThumb?.scaleType = ImageView.ScaleType.FIT_XY
                            ivThumb?.let { Glide.with(context).clear(it) }
                            Glide.with(context)
                                    .load(Utils.replaceExtension(url))
                                    .placeholder(R.drawable.promotion_banner_defaut)
                                    .apply(
                                            RequestOptions().centerCrop()
                                                    .format(DecodeFormat.PREFER_RGB_565)
                                    )
                                    .transition(
                                            DrawableTransitionOptions.withCrossFade(
                                                    factory
                                            )
                                    )
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(ivThumb!!)
                        } else {
                            Glide.with(context)
                                    .load(Utils.replaceExtension(url))
                                    .placeholder(R.drawable.video_default)
                                    .apply(
                                            RequestOptions().centerCrop()
                                                    .format(DecodeFormat.PREFER_RGB_565)
                                    )
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .transition(
                                            DrawableTransitionOptions.withCrossFade(
                                                    factory
                                            )
                                    )
                                    .into(ivThumb!!)
                        }
                    }
                }
                // A promotion banner turns the card into a bare image: main card invisible,
                // thumbnail sized with type 4, and every badge, tag, title and info strip hidden,
                // overriding what the steps above set.
                if (item.isPromotionBanner == true) {
                    mainCard?.visibility = View.INVISIBLE
                    setMainImageDimensions(gridItemWidth, gridItemHeight, 4)
                    ivVipNew?.visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tag_new).visibility = View.GONE
                    llBottom?.visibility = View.GONE
                    iv_icon_dub?.visibility = View.GONE
                    tv_icon_espisode?.visibility = View.GONE
                    tvTitle?.text = ""
                    findViewById<ImageView?>(R.id.tag_top_rank)?.visibility = View.GONE
                    findViewById<TextView?>(R.id.tag_time_start)?.visibility = View.GONE
                    tv_icon_espisode?.visibility = View.GONE
                    findViewById<LinearLayout?>(R.id.ll_livetv_more_info)?.visibility = View.GONE
                }
                iv_icon_dub?.visibility = View.GONE
                findViewById<ConstraintLayout?>(R.id.main_card)?.setContentDescription(
                    item.title
                )
            }

            is BannerResponseItem -> {
                // Banner cards show only the image and the rank or new tag. Glide.with(this)
                // scopes the request to the fragment or activity hosting this view, and a null
                // thumbnail URL becomes an empty string.
                setMainImageDimensions(gridItemWidth, gridItemHeight, 0)
                ivVipNew?.visibility = View.GONE
                setRightTagView(mItem, findViewById<TextView>(R.id.tag_new), findViewById<ImageView>(R.id.tag_top_rank))
                iv_icon_dub?.visibility = View.GONE
                tv_icon_espisode?.visibility = View.GONE
                llBottom?.visibility = View.GONE
                tvTitle?.text = mItem.title
                ivThumb?.let {
                    if (GeneralUtils.isValidGlideContext(mContext)) {
                        Glide.with(this)
                            .load(mItem.images?.thumbnail_v4 ?: "")
                            .placeholder(R.drawable.video_default_heght).into(it)
                    }
                }
                findViewById<ConstraintLayout?>(R.id.main_card)?.setContentDescription(
                    mItem.title
                )
            }

            is com.my.app.model.live.details.Item -> {
                // Live detail items get the badge, corner tag and thumbnail like content cards,
                // but never the bottom bar, dub label or episode badge.
                setMainImageDimensions(gridItemWidth, gridItemHeight, 0)
                val item = mItem
                if (item.isVipContent()) {
                    ivVipNew?.visibility = View.VISIBLE
                    setImageVIP(item.is_premium_display, item.is_premium)
                } else {
                    ivVipNew?.visibility = View.GONE
                }
                // Same corner tag precedence as Item, except that liveness comes from isLive() and
                // coming soon from a nullable Boolean.
                if (item.isLive() || item.isPremiereContent == true) {
                    findViewById<ImageView>(R.id.iv_vip_new2).visibility = View.VISIBLE
                    setLiveIconImage(mItem, findViewById<ImageView>(R.id.iv_vip_new2))
                } else if (item.isCommingSoon == true && item.startTime > 0) {
                    findViewById<TextView>(R.id.tag_time_start).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tag_new).visibility = View.GONE
                    val txtDate: String? =
                            GenerateDateUtils.getLiveEventDateAndTime(item.startTime)
                    if (txtDate != null) {
                        findViewById<TextView?>(R.id.tag_time_start)?.text = txtDate
                        findViewById<TextView?>(R.id.tag_time_start)?.setAllCaps(false)
                    } else {
                        findViewById<TextView?>(R.id.tag_time_start)?.visibility = View.GONE
                        findViewById<TextView?>(R.id.tag_time_start)?.setAllCaps(true)
                    }
                } else {
                    findViewById<TextView>(R.id.tag_time_start).visibility = View.GONE
                    setRightTagView(mItem, findViewById<TextView>(R.id.tag_new), findViewById<ImageView>(R.id.tag_top_rank))
                }
                val type = item.type
                // Only LIVESTREAM items consult the TVOD helper here.
                if (type != null && type == RibbonItemType.LIVESTREAM) {
                    setTVODInfo()
                }
                iv_icon_dub?.visibility = View.GONE
                llBottom?.visibility = View.GONE
                tv_icon_espisode?.visibility = View.GONE
                Glide.with(context)
                    .load(item.images?.thumbnail_v4)
                    .placeholder(R.drawable.video_default)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(factory))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        ivThumb!!
                    )
                findViewById<LinearLayout?>(R.id.ll_livetv_more_info)?.visibility = View.GONE
                // mType 1405 shows the info strip with the programme title. It also shows the time
                // text in white when getTimeFormat returns a non-empty string, and hides that text
                // otherwise.
                if (mType == 1405) {
                    findViewById<LinearLayout?>(R.id.ll_livetv_more_info)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.txt_eps_name)?.text = item.getProgrammeTitle()
                    findViewById<TextView?>(R.id.txt_eps_status)?.setTextColor(
                            ContextCompat.getColor(
                                    context,
                                    R.color.whilte
                            )
                    )

                    val timeFormat = item.getTimeFormat()
                    if (timeFormat.isNullOrEmpty()) {
                        findViewById<TextView?>(R.id.txt_eps_status)?.visibility = View.GONE
                    } else {
                        findViewById<TextView?>(R.id.txt_eps_status)?.visibility = View.VISIBLE
                        findViewById<TextView?>(R.id.txt_eps_status)?.text = timeFormat
                    }

                }

                findViewById<ConstraintLayout?>(R.id.main_card)?.setContentDescription(
                    item.title
                )
            }

            is EpgResponseItem -> {
                // EPG entries start with the info strip and broadcast logo hidden; only mType 1406
                // turns them back on.
                setMainImageDimensions(gridItemWidth, gridItemHeight, 0)
                findViewById<LinearLayout?>(R.id.ll_livetv_more_info)?.visibility = View.GONE
                findViewById<ConstraintLayout?>(R.id.ll_broadcasting_logo)?.visibility = View.GONE
                val item = mItem
                // Comparing with true treats a null isVipContent as not VIP.
                if (item.isVipContent == true) {
                    ivVipNew?.visibility = View.VISIBLE
                    setImageVIP(item.is_premium_display, item.is_premium)
                } else {
                    ivVipNew?.visibility = View.GONE
                }
                // EPG cards never show the live or premiere icon slot.
                findViewById<ImageView>(R.id.iv_vip_new2).visibility = View.GONE
                setRightTagView(mItem, findViewById<TextView>(R.id.tag_new), findViewById<ImageView>(R.id.tag_top_rank))
                iv_icon_dub?.visibility = View.GONE
                llBottom?.visibility = View.GONE
                tv_icon_espisode?.visibility = View.GONE
                Glide.with(context)
                    .load(item.images.thumbnail_v4)
                    .placeholder(R.drawable.video_default)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(factory))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        ivThumb!!
                    )
                // The mType 1406 status line: a live entry (is_live above 0) gets the
                // channel_broadcasting string in red. Otherwise it shows the remaining time in the
                // accent colour when startTime is positive and getRemainTimeFormat returns text.
                // In any other case there is no status.
                if (mType == 1406) {
                    findViewById<LinearLayout?>(R.id.ll_livetv_more_info)?.visibility = View.VISIBLE
                    findViewById<TextView?>(R.id.txt_eps_name)?.text = item.title
                    findViewById<TextView?>(R.id.txt_eps_status)?.visibility = View.GONE
                    if (item.is_live > 0) {
                        findViewById<TextView?>(R.id.txt_eps_status)?.setTextColor(
                                ContextCompat.getColor(
                                        context,
                                        R.color.red_color_1
                                )
                        )
                        findViewById<TextView?>(R.id.txt_eps_status)?.visibility = View.VISIBLE
                        findViewById<TextView?>(R.id.txt_eps_status)?.text =
                                context?.getString(R.string.channel_broadcasting)
                    } else {
                        val remainTime =
                                item.getRemainTimeFormat(context)
                        if (item.startTime > 0 && !remainTime.isNullOrEmpty()) {
                            findViewById<TextView?>(R.id.txt_eps_status)?.setTextColor(
                                    ContextCompat.getColor(
                                            context,
                                            R.color.colorAccentVariant
                                    )
                            )
                            findViewById<TextView?>(R.id.txt_eps_status)?.visibility = View.VISIBLE
                            findViewById<TextView?>(R.id.txt_eps_status)?.text = remainTime
                        } else {
                            findViewById<TextView?>(R.id.txt_eps_status)?.visibility =
                                    View.GONE
                        }
                    }
                    // A non-empty light logo shows the broadcast logo and hides all corner tags,
                    // including the rank or new tag set above. Only the image load is skipped when
                    // the context fails the Glide check.
                    findViewById<ImageView?>(R.id.img_broadcasting_logo)?.let {
                        val logo = item.images.livetvLogoLightFormat
                        if (!logo.isNullOrEmpty()) {
                            findViewById<ConstraintLayout?>(R.id.ll_broadcasting_logo)?.visibility = View.VISIBLE
                            hideRightTag()
                            /* set image */
                            if (GeneralUtils.isValidGlideContext(mContext)) {
                                Glide.with(context).load(item.images.livetvLogoLightFormat).into(it)
                            }
                        }
                    }
                }
                findViewById<ConstraintLayout?>(R.id.main_card)?.setContentDescription(
                    item.title
                )
            }

            is com.my.app.model.episode.Item -> {
                // Episode items always show the bottom bar with their title, plus the badge, TVOD
                // info and rank or new tag.
                setMainImageDimensions(gridItemWidth, gridItemHeight, 0)
                val item = mItem
                if (item.isVipContent == true) {
                    ivVipNew?.visibility = View.VISIBLE
                    setImageVIP(item.is_premium_display, item.is_premium)
                } else {
                    ivVipNew?.visibility = View.GONE
                }
                setTVODInfo()

                setRightTagView(mItem, findViewById<TextView>(R.id.tag_new), findViewById<ImageView>(R.id.tag_top_rank))
                if (item.label_subtitle_audio != null && item.label_subtitle_audio != "") {
                    iv_icon_dub?.text = item.label_subtitle_audio
                } else {
                    iv_icon_dub?.visibility = View.GONE
                }
                // Episode badge examples: current "2" with episode 8 gives 2/8; with episode 0 or
                // below it gives 2/2. Type 1 items and null or empty current values hide it.
                if (item.current_episode != null && item.current_episode != "" && item.type != 1) {

                    if (item.episode <= 0) {
                        tv_icon_espisode?.text = item.current_episode + "/" + item.current_episode
                    } else {
                        tv_icon_espisode?.text = item.current_episode + "/" + item.episode
                    }
                } else {
                    tv_icon_espisode?.visibility = View.GONE
                }
                llBottom?.visibility = View.VISIBLE
                tvTitle?.text = item.title
                Glide.with(context)
                    .load(Utils.replaceExtension(item.images?.thumbnail_v4))
                    .placeholder(R.drawable.video_default)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(factory))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(
                        ivThumb!!
                    )
                iv_icon_dub?.visibility = View.GONE
                findViewById<ConstraintLayout?>(R.id.main_card)?.setContentDescription(
                    item.title
                )
            }

            is Ads -> {
                // Ad cards are image only: FIT_XY scaling, hidden main card and text, thumbnail
                // sized with type 4. The nested when picks the image source by the Ads subtype.
                ivThumb?.scaleType = ImageView.ScaleType.FIT_XY
                mainCard?.visibility = View.INVISIBLE
                setMainImageDimensions(gridItemWidth, gridItemHeight, 4)
                ivVipNew?.visibility = View.INVISIBLE
                llBottom?.visibility = View.GONE
                iv_icon_dub?.visibility = View.GONE
                tvTitle?.text = ""
                when (mItem) {
                    is DialogConfigCategoryInfo -> {
                        initRegistrationTriggerBannerView(mItem)
                        ivThumb?.let {
                            Glide.with(context)
                                .load((mItem as Ads).image)
                                .transition(DrawableTransitionOptions.withCrossFade(factory))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(it)
                        }
                    }

                    is SubscriptionInfo -> {
                        val item = mItem
                        initUserTypeBannerView(item)
                        ivThumb?.let {
                            Glide.with(context)
                                .load(item.bannerInfo?.imageUrl)
                                .transition(DrawableTransitionOptions.withCrossFade(factory))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(it)
                        }
                    }

                    else -> {
                        // Other ads read the tv_banners JSON string from the app config and parse
                        // it into StaticLink. A null string gives a null obj, and the loads below
                        // then pass null as the model.
                        val data =
                                AppConfigs.getInstance().config?.getString("tv_banners")
                        val obj: StaticLink? =
                                Gson().fromJson(data, StaticLink::class.java)
                        // Logged-in users get a banner by ad type: 1 gives bannerVipUser, 2 gives
                        // bannerVipKplus, and anything else gives bannerNormalUser. Logged-out
                        // users always get bannerNonLogin.
                        if (UserManager(context).isLogin) {
                            when ((mItem as Ads).type) {
                                1 -> Glide.with(context)
                                    .load(obj?.bannerVipUser)
                                    .transition(DrawableTransitionOptions.withCrossFade(factory))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(
                                        ivThumb!!
                                    )

                                2 -> Glide.with(context)
                                    .load(obj?.bannerVipKplus)
                                    .transition(DrawableTransitionOptions.withCrossFade(factory))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(
                                        ivThumb!!
                                    )

                                else -> Glide.with(context)
                                    .load(obj?.bannerNormalUser)
                                    .transition(DrawableTransitionOptions.withCrossFade(factory))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(
                                        ivThumb!!
                                    )
                            }
                        } else Glide.with(context)
                            .load(obj?.bannerNonLogin)
                            .transition(DrawableTransitionOptions.withCrossFade(factory))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(
                                ivThumb!!
                            )
                    }
                }
                // Ad cards describe themselves by package_group_id rather than by a title.
                findViewById<ConstraintLayout?>(R.id.main_card)?.setContentDescription((mItem as Ads).package_group_id)
            }

            is Temp -> {
                // Temp entries get container sizing and a blank card with no image request, so the
                // thumbnail keeps whatever it showed before. The description is the entry's id.
                setMainImageDimensions(gridItemWidth, gridItemHeight, 0)
                ivVipNew?.visibility = View.INVISIBLE
                llBottom?.visibility = View.GONE
                tvTitle?.text = ""
                pb?.visibility = View.INVISIBLE
                iv_icon_dub?.visibility = View.GONE
                findViewById<ConstraintLayout?>(R.id.main_card)?.setContentDescription((mItem as Temp).id)
            }

            is AdItemInfo -> {
                val item = mItem

                // A non-empty ribbonId switches the card to the out-stream ad view, sized to the
                // grid cell and padded by the outstreamad margins, with the normal container and
                // border hidden. The cast yields null when mContext is not a BaseActivity, and the
                // completion callback does nothing.
                if (!item.ribbonId.isNullOrEmpty()) {
                    val adLayoutParams: ConstraintLayout.LayoutParams? =
                            findViewById<CustomOutStreamAdView?>(R.id.custom_ad_view)?.layoutParams as? ConstraintLayout.LayoutParams
                    adLayoutParams?.width = gridItemWidth
                    adLayoutParams?.height = gridItemHeight
                    // Padding and the new size are applied only when the ad view's params are
                    // ConstraintLayout params; otherwise the view keeps its previous size and
                    // padding.
                    adLayoutParams?.run {
                        findViewById<CustomOutStreamAdView?>(R.id.custom_ad_view)?.setPadding(
                                resources.getDimensionPixelSize(R.dimen.border_layout_banner_outstreamad_view_margin_start),
                                resources.getDimensionPixelSize(R.dimen.border_layout_banner_outstreamad_view_margin_top),
                                resources.getDimensionPixelSize(R.dimen.border_layout_banner_outstreamad_view_margin_end),
                                resources.getDimensionPixelSize(R.dimen.border_layout_banner_outstreamad_view_margin_bottom)
                        )
                        findViewById<CustomOutStreamAdView?>(R.id.custom_ad_view)?.layoutParams = this
                    }

                    findViewById<ImageView?>(R.id.iv_border)?.visibility = View.GONE
                    findViewById<ConstraintLayout?>(R.id.cl_main_container)?.visibility = View.GONE
                    findViewById<CustomOutStreamAdView?>(R.id.custom_ad_view)?.visibility =
                            View.VISIBLE
                    findViewById<CustomOutStreamAdView?>(R.id.custom_ad_view)?.loadNativeAdContent(
                            (mContext as? BaseActivity),
                            item,
                            {}
                    )
                } else {
                    // Without a ribbonId the ad is drawn as a plain image card of adImageUrl, with
                    // every tag, badge, label and info strip hidden.
                    setMainImageDimensions(gridItemWidth, gridItemHeight, 0)
                    ivVipNew?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.iv_vip_new2)?.visibility = View.GONE
                    findViewById<TextView?>(R.id.tag_time_start)?.visibility = View.GONE
                    findViewById<TextView?>(R.id.tag_new)?.visibility = View.GONE
                    findViewById<TextView?>(R.id.tag_time_start)?.visibility = View.GONE
                    findViewById<ImageView?>(R.id.tag_top_rank)?.visibility = View.GONE
                    iv_icon_dub?.visibility = View.GONE
                    llBottom?.visibility = View.GONE
                    tv_icon_espisode?.visibility = View.GONE

                    // load
                    ivThumb?.let {
                        Glide.with(context)
                                .load(item.adImageUrl)
                                .placeholder(R.drawable.video_default)
                                .centerCrop()
                                .transition(DrawableTransitionOptions.withCrossFade(factory))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(it)
                    }
                    findViewById<LinearLayout?>(R.id.ll_livetv_more_info)?.visibility = View.GONE
                    findViewById<TextView?>(R.id.txt_eps_status)?.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Clears everything a content card can show over the image, leaving only the thumbnail and
     * txt_title. SubMenu tiles use it after setting their name.
     */
    private fun hideMoreContent() {
        ivVipNew?.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tag_new).visibility = View.GONE
        llBottom?.visibility = View.GONE
        iv_icon_dub?.visibility = View.GONE
        tv_icon_espisode?.visibility = View.GONE
        tvTitle?.text = ""
        findViewById<ImageView?>(R.id.tag_top_rank)?.visibility = View.GONE
        findViewById<TextView?>(R.id.tag_time_start)?.visibility = View.GONE
        tv_icon_espisode?.visibility = View.GONE
        findViewById<LinearLayout?>(R.id.ll_livetv_more_info)?.visibility = View.GONE
    }

    /**
     * The superclass helper takes isPremium first, so the arguments are reordered. Only ivVipNew
     * is passed as a target, and the lambda hands the helper a way to run setTVODInfo.
     */
    private fun setImageVIP(isPremiumDisplay: String?, isPremium: Int?) {
        setImageContentVIP(isPremium, isPremiumDisplay, ivVipNew, null) { setTVODInfo() }
    }

    /**
     * Passes the current item, the TVOD price and expired-time containers and ivVipNew to the
     * superclass helper, with every other slot null.
     */
    private fun setTVODInfo() {
        setTVODInfo(
            itemCard,
            findViewById<View?>(R.id.layout_tvod_price_container),
            null,
            ivVipNew,
            null,
            findViewById<View?>(R.id.layout_tvod_expired_time),
            null,
            null
        )
    }

    /**
     * Chooses between the premiere tag and the live icon for Item and live detail items; any other
     * data, or null, leaves liveTag untouched. The premiere icon needs both a premiere ribbon type
     * and isPremiereContent true. A null type or flag leaves the current image, and a
     * non-ImageView tag is ignored. Example: a premiere-type item with isPremiereContent false
     * gets ic_live.
     */
    fun setLiveIconImage(
            data: Any?,
            liveTag: View?
    ) {
        data?.let {
            var type: Int? = null
            var isPremiereContent: Boolean? = null
            when (it) {
                is Item -> {
                    type = it.type
                    isPremiereContent = it.isPremiereContent
                }

                is com.my.app.model.live.details.Item -> {
                    type = it.type
                    isPremiereContent = it.isPremiereContent
                }
                else -> return
            }
            type?.let { type ->
                isPremiereContent?.let { isPremiereContent ->
                    if (RibbonItemType.isPremiereType(type) && isPremiereContent) {
                        (liveTag as? ImageView)?.setImageDrawable(
                                ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.ic_premiere_tag
                                )
                        )
                    } else {
                        (liveTag as? ImageView)?.setImageDrawable(
                                ContextCompat.getDrawable(
                                        mContext,
                                        R.drawable.ic_live
                                )
                        )
                    }
                 }
            }

        }
    }

    /**
     * The top rank wins over the new tag. Examples: ranking 3 shows the rank; ranking 12 with
     * is_new 1 shows new; an unsupported data type leaves both values null and hides both views.
     */
    fun setRightTagView(
            data: Any?,
            newView: View? = null,
            topView: View? = null
    ) {
        var ranking: Int? = null
        var is_new: Int? = null

        if (data is DetailsItem) {
            ranking = data.ranking
            is_new = data.is_new
        } else if (data is Item) {
            ranking = data.ranking
            is_new = data.is_new
        } else if (data is com.my.app.model.episode.Item) {
            ranking = data.ranking
            is_new = data.is_new
        } else if (data is BannerResponseItem) {
            ranking = data.ranking
            is_new = data.is_new
        } else if (data is com.my.app.model.live.details.Item) {
            ranking = data.ranking
            is_new = data.is_new
        } else if (data is EpgResponseItem) {
            ranking = data.ranking
            is_new = data.is_new
        }

        // In the ranked case newView is left untouched. initData clears tag_new first through
        // hideRightTag, so a ranked item does not keep a stale new tag.
        if (ranking != null && ranking in 1..10) {
            topView?.visibility = View.VISIBLE
        } else {
            topView?.visibility = View.GONE
            if (is_new != null && is_new > 0) newView?.visibility = View.VISIBLE else newView?.visibility = View.GONE
        }
    }

    /**
     * Hides the live icon slot and all three corner tags. initData runs it before every bind, and
     * EPG cards run it when a broadcast logo takes the corner.
     */
    fun hideRightTag() {
        findViewById<ImageView?>(R.id.iv_vip_new2)?.visibility = View.GONE
        findViewById<ImageView?>(R.id.tag_top_rank)?.visibility = View.GONE
        findViewById<TextView?>(R.id.tag_new)?.visibility = View.GONE
        findViewById<TextView?>(R.id.tag_time_start)?.visibility = View.GONE
    }

    /**
     * Values 1 and 3 load the VIP tag into ivVipNew and hide the second slot, without changing
     * ivVipNew's visibility. 4 shows the live icon in the second slot and hides ivVipNew. Any
     * other value changes nothing, and loads are skipped when the context fails the Glide check.
     */
    fun checkTagContent(is_premium: Int) {
        when (is_premium) {
            1 -> {
                ivVipNew?.let {
                    if (GeneralUtils.isValidGlideContext(mContext))
                        Glide.with(context)
                            .load(R.drawable.ic_tag_vip_new_ui_2)
                            .into(it)
                }
                ivVipNew1?.visibility = View.GONE
            }

            3 -> {
                ivVipNew?.let {
                    if (GeneralUtils.isValidGlideContext(mContext))
                        Glide.with(context)
                            .load(R.drawable.ic_tag_vip_new_ui_2)
                            .into(it)
                }
                ivVipNew1?.visibility = View.GONE
            }

            4 -> {
                ivVipNew1?.visibility = View.VISIBLE
                ivVipNew1?.let {
                    if (GeneralUtils.isValidGlideContext(mContext))
                        Glide.with(context)
                            .load(R.drawable.ic_live)
                            .into(it)
                }
                ivVipNew?.visibility = View.GONE
            }

        }
    }

    /**
     * Scales every compound drawable to newWidth while keeping its aspect ratio: height equals
     * newWidth times intrinsicHeight divided by intrinsicWidth, computed in float and then
     * truncated. Example: a 48 by 24 drawable with newWidth 32 gets bounds 32 by 16. Null slots
     * are skipped.
     */
    fun setCompoundDrawableSizeBaseOnWidth(button: MyTextViewRegular, newWidth: Int) {
        val cDs = button.compoundDrawables
        for (cD in cDs) {
            cD?.let { imgDrawable ->
                imgDrawable.setBounds(
                    0,
                    0,
                    newWidth,
                    (1.0f * newWidth / imgDrawable.intrinsicWidth * imgDrawable.intrinsicHeight).toInt()
                )
            }
        }
        // The array is in left, top, right, bottom order, which setCompoundDrawables expects.
        // Passing the drawables back makes the TextView lay out with the new bounds.
        button.setCompoundDrawables(cDs[0], cDs[1], cDs[2], cDs[3])
    }

    /**
     * Returning false tells the framework the card's content does not overlap, so alpha changes
     * can be drawn without an offscreen layer.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }

    companion object {
        /**
         * Wraps the caller's context in the resolved card style so the superclass and the inflated
         * layout read their attributes from it.
         */
        private fun getStyledContext(context: Context, attrs: AttributeSet?, defStyleAttr: Int): Context {
            val styleResId = getImageCardViewStyle(context, attrs, defStyleAttr)
            return ContextThemeWrapper(context, styleResId)
        }

        /**
         * Resolves style id for ImageCardView. The order of precedence is:
         * <ol>
         * <li> Style attribute defined in XML layout</li>
         * <li> Theme attribute imageCardViewStyle</li>
         * </ol>
         */
        private fun getImageCardViewStyle(context: Context, attrs: AttributeSet?, defStyleAttr: Int): Int {
            // A style set on the XML tag wins, and null attrs count as having no style.
            var styleId = attrs?.styleAttribute ?: 0
            if (styleId == 0) {
                // Falls back to imageCardViewStyle from the LeanbackTheme attributes of the
                // context theme, returning 0 when the theme does not set it either.
                val ta2 = context.obtainStyledAttributes(androidx.leanback.R.styleable.LeanbackTheme)
                styleId = ta2.getResourceId(androidx.leanback.R.styleable.LeanbackTheme_imageCardViewStyle, 0)
                ta2.recycle()
            }
            return styleId
        }
    }
}
