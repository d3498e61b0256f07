/*
 * A focusable card that inflates a horizontal card layout and fills it from a content item of one
 * of several model types. It shows a Glide thumbnail, a genre tag row, VIP, live and start-time
 * tags, and, for type 6, an EPG logo with broadcast status. initData is the entry point: on the
 * main-thread scope it stores the item, size and type, returns early for empty content, resets the
 * tag views, branches on the type code to load the thumbnail, and finally applies tags through
 * setTag. setItemImage, onAttachedToWindow and dispatchVisibilityChanged later read the stored
 * itemCard, typeCard and imageCollapse, so they act only after initData has run. hideTag and
 * showTag share requireTagVisible as a string of five '1'/'0' flags.
 */
package com.my.app.holder

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.enums.RibbonItemType
import com.my.app.model.cnwatch.Item
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.utils.Utils
import com.my.app.utils.GeneralUtils
import com.my.app.utils.GenerateDateUtils
import java.util.Calendar
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HorizontalCardView : CommandExpanseCardView {
    /**
     * View references filled by initLayout; every use goes through ?., so an id missing from the
     * layout leaves that part of the card untouched instead of throwing.
     */
    private var cardGroup: ViewGroup? = null
    private var imgThumbnail: ImageView? = null
    private var txtSubTitle: TextView? = null

    private var vBlur: View? = null
    private var imgTagVip: ImageView? = null
    private var imgTagLive: ImageView? = null
    private var llEPGLogo: ConstraintLayout? = null
    private var imgEPGLogo: ImageView? = null
    private var txtProgrammeTitle: TextView? = null
    private var txtEpgStatus: TextView? = null
    private var txtTagStartTime: TextView? = null

    private var infoGroup: ViewGroup? = null

    /**
     * The last item handed to initData; the attach and visibility hooks re-check its live state
     * from here.
     */
    var itemCard: Any? = null
    /**
     * Set to true only by the branches that load a thumbnail for a recognised item; no code here
     * sets it back to false.
     */
    var isInit = false
    /**
     * Defaults of 350 and 250 hold until a constructor or initData replaces them; both thumbnail
     * loaders skip loading while either is null.
     */
    private var itemWidth: Int? = 350
    private var itemHeight: Int? = 250
    /**
     * Ribbon type code from initData, with -1 before the first call; the attach and visibility
     * hooks act only when it is above 0, so type 0 is skipped too.
     */
    private var typeCard: Int = -1

    // Each char flags a tag hidden by hideTag: vip, live, start time, blur, EPG logo
    var requireTagVisible: String? = ""

    private var isShowingRemindDialog = false
    /**
     * Thumbnail URL remembered so setItemImage can reload it after clearing the image.
     */
    private var imageCollapse: String? = ""

    /**
     * Genre row filled from the first one or two entries of a DetailsItem's tags_display.
     */
    private var tagGenre: LinearLayout? = null
    private var tagGenreLeft: TextView? = null
    private var tagGenreRight: TextView? = null

    /**
     * launch on Dispatchers.Main posts its block rather than running it inline, so callers of
     * initData and setItemImage return before the views change.
     */
    val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Constructor context, null-checked before each Glide validity check and dimension lookup.
     */
    private var currentContext: Context? = null

    /**
     * The layout inflates with this view as its root, and initLayout must come after inflation
     * because it looks up the inflated children.
     */
    constructor(currentContext: Context) : super(currentContext) {
        LayoutInflater.from(context).inflate(R.layout.item_horizontal_card_view, this)
        setFocusable(true)
        initLayout()
        this.currentContext = currentContext
    }

    /**
     * Sizes default like the fields; a call with only a Context resolves to the constructor
     * without defaults, which leaves the field defaults in place.
     */
    constructor(
        currentContext: Context,
        itemWidth: Int? = 350,
        itemHeight: Int? = 250
    ) : super(currentContext) {
        LayoutInflater.from(context).inflate(R.layout.item_horizontal_card_view, this)
        setFocusable(true)
        initLayout()
        this.currentContext = currentContext
        this.itemWidth = itemWidth
        this.itemHeight = itemHeight
    }

    private fun initLayout() {
        cardGroup = findViewById(R.id.cl_horizontal_item_container)
        imgThumbnail = findViewById(R.id.img_thumbnail)
        txtSubTitle = findViewById(R.id.txt_submenu_title)

        vBlur = findViewById(R.id.v_blur)
        imgTagVip = findViewById(R.id.img_tag_vip)
        imgTagLive = findViewById(R.id.img_tag_live)
        llEPGLogo = findViewById(R.id.ll_broadcasting_logo)
        imgEPGLogo = findViewById(R.id.img_broadcasting_logo)
        txtProgrammeTitle = findViewById(R.id.txt_programme_title)
        txtEpgStatus = findViewById(R.id.txt_epg_status)

        txtTagStartTime = findViewById(R.id.tag_time_start)

        tagGenre = findViewById(R.id.ll_genre_tag)
        tagGenreLeft = findViewById(R.id.txt_left_genre)
        tagGenreRight = findViewById(R.id.txt_right_genre)
    }

    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    fun playSoundClickEffect() {
        playSoundEffect(SoundEffectConstants.CLICK)
    }

    /**
     * Writes both sizes into the container's existing params and reassigns them so the change is
     * applied; does nothing when the container or its params are missing.
     */
    fun setCarViewSize(width: Int, height: Int) {
        cardGroup?.let {
            var layoutParams = it.layoutParams
            layoutParams?.apply {
                layoutParams.width = width
            }
            layoutParams?.apply {
                layoutParams.height = height
            }

            cardGroup?.layoutParams = layoutParams
        }
    }

    /**
     * The thumbnail is sized only when its params are ConstraintLayout.LayoutParams; the info
     * group gets 2.5 times the width at the same height, e.g. width 200 gives 500.
     */
    fun setCardDimensions(width: Int, height: Int) {
        var layoutConstraintImg = imgThumbnail?.layoutParams as? ConstraintLayout.LayoutParams

        layoutConstraintImg?.apply {
            this.width = width
        }

        layoutConstraintImg?.apply {
            this.height = height
        }

        imgThumbnail?.layoutParams = layoutConstraintImg
        infoGroup?.let {
            val layoutParamsInfo = it.layoutParams
            layoutParamsInfo?.apply {
                layoutParamsInfo.width = (width * 2.5).toInt()
            }
            layoutParamsInfo?.apply {
                layoutParamsInfo.height = height
            }
            it.layoutParams = layoutParamsInfo
        }

        // The card background is switched to the tranf color after resizing.
        setBackgroundColor(ContextCompat.getColor(context, R.color.tranf))
    }

    /**
     * Reads requireTagVisible by position and makes visible only the views flagged '1'; a '0'
     * never hides anything, and a shorter string skips the missing positions. For example, "01001"
     * shows the live tag and the EPG logo.
     */
    private fun showTag() {
        requireTagVisible?.let { data ->
            if (data.isNotEmpty() && data[0] == '1') {
                imgTagVip?.visibility = View.VISIBLE
            }

            if (data.length > 1 && data[1] == '1') {
                imgTagLive?.visibility = View.VISIBLE
            }

            if (data.length > 2 && data[2] == '1') {
                txtTagStartTime?.visibility = View.VISIBLE
            }

            if (data.length > 3 && data[3] == '1') {
                vBlur?.visibility = View.VISIBLE
            }

            if (data.length > 4 && data[4] == '1') {
                llEPGLogo?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Passes the premium values and the VIP image to setImageContentVIP, along with a lambda that
     * calls setTVODInfo on the current itemCard with the TVOD price and expiry views.
     */
    private fun setImageVIP(isPremium: Int?, isPremiumDisplay: String?) {
        setImageContentVIP(
            isPremium,
            isPremiumDisplay,
            findViewById<ImageView>(R.id.img_tag_vip),
            null
        ) {

            setTVODInfo(
                itemCard,
                findViewById<View>(R.id.layout_tvod_price_container),
                null,
                findViewById<ImageView>(R.id.img_tag_vip),
                null,
                findViewById<View>(R.id.layout_tvod_expired_time),
                null,
                null
            )
        }
    }

    /**
     * Rebuilds the flag string from scratch (the first step assigns rather than appends), hiding
     * each visible view and recording 1 for it. The position order must match showTag's indexes:
     * if only VIP and blur are visible, the result is "10010".
     */
    private fun hideTag() {
        if (imgTagVip?.visibility == View.VISIBLE) {
            imgTagVip?.visibility = View.GONE
            requireTagVisible = "1"
        } else {
            requireTagVisible = "0"
        }

        if (imgTagLive?.visibility == View.VISIBLE) {
            imgTagLive?.visibility = View.GONE
            requireTagVisible += "1"
        } else {
            requireTagVisible += "0"
        }

        if (txtTagStartTime?.visibility == View.VISIBLE) {
            txtTagStartTime?.visibility = View.GONE
            requireTagVisible += "1"
        } else {
            requireTagVisible += "0"
        }

        if (vBlur?.visibility == View.VISIBLE) {
            vBlur?.visibility = View.GONE
            requireTagVisible += "1"
        } else {
            requireTagVisible += "0"
        }

        if (llEPGLogo?.visibility == View.VISIBLE) {
            llEPGLogo?.visibility = View.GONE
            requireTagVisible += "1"
        } else {
            requireTagVisible += "0"
        }
    }

    /**
     * Hides tag views left over from a previous item before new data is bound; blur and subtitle
     * are hidden separately in initData.
     */
    private fun resetView() {
        imgTagVip?.visibility = View.GONE

        findViewById<TextView>(R.id.txt_tag_new)?.visibility = View.GONE
        findViewById<ImageView>(R.id.img_tag_top)?.visibility = View.GONE

        imgTagLive?.visibility = View.GONE
        tagGenre?.visibility = View.GONE
        llEPGLogo?.visibility = View.GONE
        txtProgrammeTitle?.visibility = View.GONE
        txtEpgStatus?.visibility = View.GONE
        txtTagStartTime?.visibility = View.GONE

        findViewById<View>(R.id.layout_tvod_price_container)?.visibility = View.GONE
        findViewById<View>(R.id.layout_tvod_expired_time)?.visibility = View.GONE
    }

    /**
     * width and height replace the constructor sizes and are used by the thumbnail loader that
     * resizes its request.
     */
    fun initData(item: Any?, width: Int, height: Int, type: Int, typeSubMenu: Boolean = false) {
        scope.launch {

            itemWidth = width
            itemHeight = height
            itemCard = item
            typeCard = type

            // Only DetailsItem, Item and SubMenu with a null or empty id count as empty; any other
            // value, including null, is bound as content.
            val isEmptyContent = when (item) {
                is DetailsItem -> {
                    item.id.isNullOrEmpty()
                }

                is Item -> {
                    item.id.isNullOrEmpty()
                }

                is SubMenu -> {
                    item.id.isNullOrEmpty()
                }

                else -> false
            }


            // Returning here leaves item, size and type already stored, but skips tags, thumbnail
            // and isInit.
            if (isEmptyContent) {
                initEmptyData(true, findViewById<ConstraintLayout>(R.id.ll_data_container))
                return@launch
            } else {
                initEmptyData(false, findViewById<ConstraintLayout>(R.id.ll_data_container))
            }

            resetView()

            txtEpgStatus?.visibility = View.GONE
            txtEpgStatus?.text = ""

            txtProgrammeTitle?.visibility = View.GONE
            // Two lines are restored because the type 6 path drops the title to one line.
            txtProgrammeTitle?.maxLines = 2

            llEPGLogo?.visibility = View.GONE
            vBlur?.visibility = View.GONE

            txtSubTitle?.visibility = View.GONE


            // This runs before the type branch. setTag later hides the VIP tag first and re-shows
            // it only by its own rules, so setTag decides that tag's final state.
            if (typeSubMenu) {
                initCommonDataComingSoon(item)
            }

            // Types 0, 4, 5 and 6 load only a DetailsItem, 103 only a SubMenu, and every other
            // type only a CommonContentDetail; an item of another class gets no thumbnail and
            // leaves isInit unchanged.
            when (type) {
                0, 4, 5, 6 -> {
                    initCommonData(item)
                }

                103 -> {
                    if (item is SubMenu) {
                        // An empty avatar falls back to a packaged resource URI, which goes
                        // through the same Glide path as a remote URL.
                        imageCollapse = if (item.avatar.isNotEmpty()) {
                            item.avatar
                        } else {
                            Uri.parse("android.resource://com.my.app/2131165895")
                                .toString()
                        }

                        txtProgrammeTitle?.visibility = View.GONE

                        initCommonThumb(imageCollapse)


                        cardGroup?.let {
                            it.contentDescription = item.name
                        }

                        isInit = true
                    }
                }

                else -> {
                    if (item is CommonContentDetail) {
                        imageCollapse = item.images?.thumbnail_v4 ?: ""
                        // This overload resizes the request to itemWidth × itemHeight, unlike the
                        // string overload used for SubMenu.
                        initCommonThumb(item)

                        cardGroup?.let {
                            it.contentDescription = item.title
                        }

                        isInit = true
                    }
                }
            }

            // show tag
            setTag(item, type)

            // The live checks run after setTag, so they see the tag state it left.
            if (item is DetailsItem) {
                checkLiveStreamContent(
                    item,
                    imgTagLive,
                    findViewById<TextView>(R.id.txt_tag_new),
                    findViewById<ImageView>(R.id.img_tag_top)
                )

                setLiveIconImage(item, imgTagLive)

            }
        }
    }


    /**
     * A DetailsItem provides tags, premium values and title; an Item provides the same without
     * tags, so its genre row is hidden. Any other type keeps the defaults: not VIP and no content
     * description. setRightTagView receives every item.
     */
    private fun initCommonDataComingSoon(item: Any?) {
        var tags: ArrayList<String>? = null
        var isPremium: Int? = 0
        var isVipDisplay = false
        var premiumDisplay: String? = null
        var contentName: String? = null

        if (item is DetailsItem) {
            tags = item.tags_display
            isPremium = item.itemPremium
            isVipDisplay = item.isVipContent()
            premiumDisplay = item.is_premium_display()
            contentName = item.title
        } else if (item is Item) {
            isPremium = item.itemPremium
            isVipDisplay = item.isVipContent()
            premiumDisplay = item.is_premium_display()
            contentName = item.title
        }

        setRightTagView(
            item,
            findViewById<TextView>(R.id.txt_tag_new),
            findViewById<ImageView>(R.id.img_tag_top)
        )

        if (!tags.isNullOrEmpty()) {
            tagGenre?.visibility = View.VISIBLE

            // With two or more tags only the first two are shown; with one tag only the left label
            // is filled and the right one is hidden.
            if (tags.size >= 2) {
                tagGenreLeft?.visibility = View.VISIBLE
                tagGenreRight?.visibility = View.VISIBLE
                tagGenreLeft?.text = tags[0]
                tagGenreRight?.text = tags[1]
            } else {
                tagGenreRight?.visibility = View.GONE
                tagGenreLeft?.text = tags[0]
            }
        } else {
            tagGenre?.visibility = View.GONE
        }

        // The VIP image is shown before setImageVIP so the helper works on a visible view.
        if (isVipDisplay) {
            imgTagVip?.visibility = View.VISIBLE

            setImageVIP(isPremium, premiumDisplay)
        } else {
            imgTagVip?.visibility = View.GONE
        }

        cardGroup?.setContentDescription(contentName)
    }

    /**
     * Acts only on a DetailsItem and reads typeCard, which initData has already stored; of all the
     * type codes only 6 changes the layout here.
     */
    private fun initCommonData(item: Any?) {
        var isLiveTVContent = false

        if (item is DetailsItem) {

            imageCollapse = item.images?.thumbnail_v4 ?: ""

            // set live tv content
            when (typeCard) {
                // Live-channel layout: a blurred overlay and a one-line title, with the live and
                // start-time tags hidden because the status text below takes their place.
                6 -> {
                    vBlur?.visibility = View.VISIBLE
                    txtProgrammeTitle?.maxLines = 1
                    txtProgrammeTitle?.visibility = View.VISIBLE
                    txtProgrammeTitle?.text = item.title

                    imgTagLive?.visibility = View.GONE
                    txtTagStartTime?.visibility = View.GONE

                    //set logo
                    val liveTVLogoFormat = item.images?.livetvLogoLightFormat
                    // The logo container is shown only when a logo URL exists and the context can
                    // still host a Glide load; otherwise it stays hidden.
                    if (!liveTVLogoFormat.isNullOrEmpty() && currentContext != null && GeneralUtils.isValidGlideContext(
                            currentContext!!
                        )
                    ) {
                        llEPGLogo?.visibility = View.VISIBLE
                        imgEPGLogo?.let {
                            Glide.with(context)
                                .load(item.images?.livetvLogoLightFormat)
                                .into(it)
                        }
                    } else {
                        llEPGLogo?.visibility = View.GONE
                    }

                    //set epg status
                    isLiveTVContent = item.isLive > 0

                    if (isLiveTVContent) {
                        txtEpgStatus?.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.red_color_1
                            )
                        )
                        txtEpgStatus?.visibility = View.VISIBLE
                        txtEpgStatus?.text = context.getString(R.string.channel_broadcasting)
                    } else {
                        // Off air, the remaining-time text appears in the accent color only when
                        // startTime is positive and the formatted text is non-empty.
                        val startTime = item.getRemainTimeFormat(context)
                        if (item.startTime > 0 && !startTime.isNullOrEmpty()) {
                            txtEpgStatus?.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorAccentVariant
                                )
                            )
                            txtEpgStatus?.visibility = View.VISIBLE
                            txtEpgStatus?.text = startTime
                        } else {
                            txtEpgStatus?.visibility = View.GONE
                        }
                    }
                }
            }

            // Must come after the status text is decided, because the padding depends on whether
            // that text is visible.
            setProgrammeTitleBottomPadding()

            initCommonThumb(item)

            cardGroup?.let {
                it.contentDescription = item.title
            }

            isInit = true

        }
    }

    /**
     * Loads thumbnail_v4 through Utils.replaceExtension with a placeholder and resizes the request
     * to the stored size, 350×250 by default. Nothing loads when the context fails the Glide check
     * or either size is null.
     */
    private fun initCommonThumb(item: CommonContentDetail) {
        if (currentContext != null && GeneralUtils.isValidGlideContext(currentContext!!)
            && itemWidth != null && itemHeight != null
        ) {
            imgThumbnail?.let {
                Glide.with(context)
                    .load(Utils.replaceExtension(item.images?.thumbnail_v4 ?: ""))
                    .placeholder(R.drawable.video_default)
                    .override(itemWidth!!, itemHeight!!)
                    .into(it)
            }
        }
    }

    /**
     * Same guards as the other overload but without resizing, so Glide sizes the image to the
     * target view; a null URL becomes an empty string before the extension replacement.
     */
    private fun initCommonThumb(imageUrl: String?) {
        if (currentContext != null && GeneralUtils.isValidGlideContext(currentContext!!) &&
            itemWidth != null && itemHeight != null
        ) {
            imgThumbnail?.let {
                Glide.with(context)
                    .load(Utils.replaceExtension(imageUrl ?: ""))
                    .placeholder(R.drawable.video_default)
                    .into(it)
            }
        }
    }

    /**
     * Only the listed type codes react: true reloads imageCollapse through the string overload,
     * false clears the drawable. Before initData typeCard is -1, so the call does nothing.
     */
    fun setItemImage(isSet: Boolean) {
        scope.launch {
            val isNeedToSet = arrayListOf(
                4,
                5,
                0,
                6,
                103,
                8
            ).any { type -> type == typeCard }

            if (isNeedToSet) {
                if (isSet) {
                    initCommonThumb(imageCollapse)
                } else {
                    imgThumbnail?.setImageDrawable(null)
                }
            }
        }
    }

    /**
     * Bottom padding is the dp_2 dimension while the status text is visible and dp_5 when it is
     * hidden or missing, falling back to 4 or 10 pixels when there is no context.
     */
    private fun setProgrammeTitleBottomPadding() {
        var end = currentContext?.resources?.getDimensionPixelSize(R.dimen.dp_2) ?: 4
        if (txtEpgStatus == null || txtEpgStatus?.visibility != View.VISIBLE) {
            end = currentContext?.resources?.getDimensionPixelSize(R.dimen.dp_5) ?: 10
        }
        txtProgrammeTitle?.let {
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, end)
        }
    }

    /**
     * Compares epoch seconds inclusively: with start 1000, end 2000 and now 1500 the result is
     * true. A null end counts as 0, so it never matches a current time.
     */
    private fun isLiveContent(startTime: Int?, endTime: Int?): Boolean {
        val currentTimeStamp = Calendar.getInstance().timeInMillis / 1000
        return currentTimeStamp >= (startTime ?: 0) && currentTimeStamp <= (endTime ?: 0)
    }

    /**
     * Only the exact value 1 counts as live; null and any other number do not.
     */
    private fun isLiveContent(isLive: Int?): Boolean {
        return (isLive != null && 1 == isLive)
    }

    /**
     * Returns minutes since start, rounded up: 61 seconds gives 61/60 ≈ 1.02, which rounds to 2. A
     * null, zero or future start returns null.
     */
    private fun startedBeforeContent(startTime: Long?): String? {
        val currentTimeStamp = Calendar.getInstance().timeInMillis / 1000
        val contentStartTime: Long = startTime ?: 0
        if (contentStartTime > 0 && currentTimeStamp > contentStartTime) {
            val ceil = ceil((currentTimeStamp.minus(contentStartTime)).div(60.0)).toInt()
            return context.getString(
                R.string.live_stream_in_stream_description,
                ceil.toString()
            )
        }

        return null
    }

    /**
     * Clears the live, VIP and start-time tags first, then re-applies them only for a DetailsItem.
     * Type 4 shows VIP for premium items; types 5, 6 and 8 also show the live icon for live or
     * premiere items; setTagLiveEPG then runs for every type.
     */
    private fun setTag(item: Any?, type: Int? = 0) {
        imgTagLive?.visibility = View.GONE
        imgTagVip?.visibility = View.GONE

        txtTagStartTime?.visibility = View.GONE
        txtTagStartTime?.text = ""

        if (item is DetailsItem && type != null) {
            when (type) {
                4 -> {
                    val isPremium = item.is_premium()
                    if (isPremium != null && 1 == isPremium) {
                        imgTagVip?.visibility = View.VISIBLE
                        setImageContentVIP(
                            item.is_premium_display(),
                            imgTagVip
                        )
                    }
                }

                5, 6, 8 -> {
                    val isPremium = item.is_premium()
                    if (isPremium != null && 1 == isPremium) {
                        imgTagVip?.visibility = View.VISIBLE
                        setImageContentVIP(
                            item.is_premium_display(),
                            imgTagVip
                        )
                    }

                    if (isLiveContent(item.is_live()) || item.isPremiereContent()) {
                        imgTagLive?.visibility = View.VISIBLE
                        setLiveIconImage(
                            item,
                            imgTagLive
                        )
                    }

                    // For type 5 an item that is neither live nor a premiere loses the live tag
                    // and, if it is a coming-soon event, gets a start-time label instead.
                    if (5 == type && !item.isLiveContent() && !item.isPremiereContent()) {
                        imgTagLive?.visibility = View.GONE

                        if (item.isComingSoonLiveEvent()) {
                            checkLiveStreamComingSoon(item)
                        }
                    }
                }
            }

            setTagLiveEPG(type, item.type, item.isLiveTVLiveContent())
        }
    }

    /**
     * Skipped for ribbon type 6, which shows status text instead. Only EPG and CHANNEL items are
     * considered, and this step can only show the live icon, never hide it.
     */
    private fun setTagLiveEPG(ribbonType: Int?, ribbonItemType: Int?, isLiveContent: Boolean) {
        if (ribbonType == null || ribbonType != 6) {
            if ((ribbonItemType != null && ribbonItemType == RibbonItemType.EPG) ||
                (ribbonItemType != null && ribbonItemType == RibbonItemType.CHANNEL)
            ) {
                if (isLiveContent) {
                    imgTagLive?.visibility = View.VISIBLE
                    imgTagLive?.setImageResource(R.drawable.tag_icon_live)
                }
            }
        }
    }

    /**
     * When no date text is produced, the label is hidden, cleared and set back to all caps; a date
     * text is shown with all caps off.
     */
    private fun checkLiveStreamComingSoon(item: DetailsItem) {
        val resultTime = GenerateDateUtils.getLiveEventDateAndTime(item.startTime)
        if (resultTime != null) {
            txtTagStartTime?.visibility = View.VISIBLE
            txtTagStartTime?.isAllCaps = false
            txtTagStartTime?.text = resultTime
        } else {
            txtTagStartTime?.isAllCaps = true
            txtTagStartTime?.visibility = View.GONE
            txtTagStartTime?.text = ""
        }
    }

    /**
     * Going live hides the start-time label and shows the live icon with whatever image it last
     * had; going off air hides only the live icon and leaves the start-time label as it is.
     */
    fun updateTagLive(isLiveContent: Boolean) {
        if (isLiveContent) {
            if (txtTagStartTime?.visibility == View.VISIBLE) {
                txtTagStartTime?.visibility = View.GONE
            }

            if (imgTagLive?.visibility == View.GONE) {
                imgTagLive?.visibility = View.VISIBLE
            }
        } else {
            imgTagLive?.visibility = View.GONE
        }
    }

    /**
     * Can only hide the live tag, and only for a type 5 DetailsItem that is no longer live.
     */
    private fun checkLiveStreamLiveContent(item: Any?, type: Int? = 0) {
        if (item is DetailsItem && type != null) {
            if (5 == type) {
                val isLiveContent: Boolean = item.checkIsLiveContent()
                if (!isLiveContent) {
                    imgTagLive?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * These sizes are 0 before the first layout pass or when the view is missing.
     */
    fun getImageWidth(): Int {
        return imgThumbnail?.width ?: 0
    }

    fun getImageHeight(): Int {
        return imgThumbnail?.height ?: 0
    }

    fun getContainerWidth(): Int {
        return cardGroup?.width ?: 0
    }

    fun getContainerHeight(): Int {
        return cardGroup?.height ?: 0
    }

    /**
     * Changes only the container width and keeps its current height.
     */
    private fun changeCardContainerWidth(containerWidth: Int) {
        var layoutParams: ViewGroup.LayoutParams? = null
        cardGroup?.let {
            layoutParams = it.layoutParams
            layoutParams?.let { param -> param.width = containerWidth }

            it.layoutParams = layoutParams
        }
    }

    private fun setMarginMainImage(marginSize: Int) {
        var layoutParams = imgThumbnail?.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.apply {
            setMarginStart(marginSize)
        }

        imgThumbnail?.layoutParams = layoutParams
    }

    fun setIsShowRemindDialog(isShow: Boolean) {
        isShowingRemindDialog = isShow
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Re-checks live state whenever the card is attached again, so a type 5 event that ended while
     * detached drops its live tag.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        itemCard?.let {
            if (typeCard > 0) {
                checkLiveStreamLiveContent(it, typeCard)
            }
        }
    }

    /**
     * Receives visibility changes of this view or of any ancestor, and reacts only when the change
     * is to VISIBLE.
     */
    override fun dispatchVisibilityChanged(changedView: View, visibility: Int) {
        super.dispatchVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            itemCard?.let {
                if (typeCard > 0) {
                    checkLiveStreamLiveContent(it, typeCard)
                }
            }
        }
    }

    /**
     * Reporting no overlapping content lets the framework draw alpha changes directly instead of
     * through an offscreen layer.
     */
    override fun hasOverlappingRendering() = false

}
