/*
 * Gson-mapped model of a livestream item, extending the shared content info with playback links,
 * schedule, package and pre-order data. Raw string flags such as button_live and show_ccu are kept
 * private and read through Boolean getters. Those getters treat only "on" (any case) as true. The
 * time-based getters convert str_to_time from seconds to milliseconds and compare it with the
 * current clock, so their results change as time passes. The two business status fields are not
 * mapped from JSON. Callers set them through the setters; until then the invalid and expired
 * checks return false and isRelatedVodPublic returns true.
 */
package com.my.app.player.rest.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.my.app.enums.PremiumVipContent
import com.my.app.enums.RibbonItemType
import com.my.app.model.ConcurrentScreensError
import com.my.app.model.detailvod.CommonContentInfo
import com.my.app.model.tVod.PreOrderStatus
import com.my.app.model.tVod.TVodShortInfo
import com.my.app.player.rest.model.detailcontent.LinkPlay
import com.my.app.player.rest.model.programmes.Programme
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LiveStream : CommonContentInfo() {
    @SerializedName(value = "button_live")
    @Expose
    private var button_live: String? = null

    @SerializedName(value = "programme")
    @Expose
    var programme: Programme? = null

    @SerializedName(value = "dash_link_play")
    @Expose
    var dashLinkPlay: String? = null

    @SerializedName(value = "usi")
    @Expose
    var usi: String? = null

    @SerializedName(value = "vtvcab_drm_id")
    @Expose
    var vtvcabDrmId: String? = null

    @SerializedName(value = "main_channel_id")
    @Expose
    var mainChannelId: String? = null

    @SerializedName(value = "categorys")
    @Expose
    var categorys: List<String>? = null

    @SerializedName(value = "position_live_ccu")
    @Expose
    var position_live_ccu: String? = null

    @SerializedName(value = "show_ccu")
    @Expose
    private var show_ccu: String? = null

    @SerializedName("is_subscribe")
    @Expose
    var isSubscribe = false

    @SerializedName("permission")
    @Expose
    var permission: Int? = null

    @SerializedName("is_favorite")
    @Expose
    var isFavorite: Boolean? = null

    @SerializedName("trailer_link_play")
    @Expose
    var trailerLinkPlay: com.my.app.model.ribbon.details.LinkPlay? = null

    @SerializedName("is_catch_up")
    @Expose
    var isCatchUp: Boolean? = null

    @SerializedName("packages")
    @Expose
    var packages: List<Package>? = null

    /**
     * A null permission is read as 0, so callers always get a non-null Int.
     */
    val permission_2: Int
        get() = permission ?: 0

    fun setButton_live(button_live: String?) {
        this.button_live = button_live
    }

    /**
     * Null or any value other than "on" ignoring case, such as "off" or "on " with a trailing
     * space, yields false.
     */
    val showCCU: Boolean
        get() = show_ccu?.equals("on", ignoreCase = true) ?: false

    fun setShow_ccu(show_ccu: String?) {
        this.show_ccu = show_ccu
    }

    val favorite: Boolean?
        get() = isFavorite

    val catchUp: Boolean?
        get() = isCatchUp
    /**
     * Same rule as showCCU: only "on" in any letter case turns the live button on.
     */
    val buttonLive: Boolean
        get() = if (button_live == null) false else button_live.equals("on", ignoreCase = true)

    /**
     * Finished means both the coming-soon and live flags equal exactly 0, so a null flag means the
     * item does not count as finished.
     */
    override fun isFinish(): Boolean {
        return is_coming_soon() == 0 && is_live() == 0
    }

    @SerializedName("image_link")
    @Expose
    var imageLink: String? = null

    @SerializedName("slug")
    @Expose
    var slug: String? = null

    @SerializedName(value = "long_description")
    @Expose
    var longDescription: String? = null

    @SerializedName(value = "short_description")
    @Expose
    var shortDescription: String? = null

    @SerializedName(value = "player_logo")
    @Expose
    var playerLogo: String? = null

    @SerializedName(value = "link_play")
    @Expose
    var linkPlay: LinkPlay? = null

    // Start time of the livestream, in seconds
    @SerializedName(value = "str_to_time")
    @Expose
    var str_to_time: Long? = null

    @SerializedName(value = "asset_id")
    @Expose
    var assetID: String? = null

    @SerializedName(value = "content_id")
    @Expose
    var livestreamVODId: String? = null

    fun isSVODContent(): Boolean {
        return false
    }

    fun isSVODTrial(): Boolean {
        return false
    }

    /**
     * Returns null when no start time is set; otherwise it formats in the device's default time
     * zone, e.g. a start at 19:30 on 5 March gives ("19:30", "05/03").
     */
    val livestreamStartTimeFormat: Pair<String, String>?
        get() {
            if (str_to_time != null) {
                val calendar: Calendar = Calendar.getInstance()
                // str_to_time is in seconds while Calendar expects milliseconds, hence the
                // multiply by 1000.
                calendar.setTimeInMillis(str_to_time!! * 1000)
                val time: String = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(calendar.getTime())
                val date: String =
                    SimpleDateFormat("dd/MM", Locale.ENGLISH).format(calendar.getTime())
                return Pair(time, date)
            }
            return null
        }

    val premium: Boolean
        get() = is_premium() == 1

    /**
     * Falls back to 0 when the premium flag is null, unlike premium, which only compares it with
     * 1.
     */
    fun getIsPremium(): Int {
        return is_premium() ?: 0
    }


    fun isVipContent(): Boolean {
        return super.getVipContent(is_premium())
    }

    /**
     * True only while the start time is still ahead and the item is flagged coming soon; a null or
     * non-positive start time gives false, and the coming-soon flag is read only after the time
     * check passes.
     */
    val isUseTrailerLinkPLay: Boolean
        get() = if (str_to_time != null && str_to_time!! > 0) {
            val now = Date()
            val startTime = Date(str_to_time!! * 1000)
            now.before(startTime) && is_coming_soon()!! > 0
        } else {
            false
        }

    /**
     * Looks only at the clock, not at status flags; at the exact start millisecond, after() is
     * false, so the live has not started yet.
     */
    fun checkIsStartedLive(): Boolean {
        return if (str_to_time != null && str_to_time!! > 0) {
            val now = Date()
            val startTime = Date(str_to_time!! * 1000)
            now.after(startTime)
        } else {
            false
        }
    }

    /**
     * Only the first bizInfo entry is copied, and a null or empty list leaves info.bizInfo unset;
     * the pre-order flow defaults to the promotion-price status.
     */
    fun getShortInfoLiveStream(preOrderStatus: Int = PreOrderStatus.PRE_ORDER_PROMOTION_PRICE): TVodShortInfo {
        var info: TVodShortInfo =
            TVodShortInfo(id, title, RibbonItemType.LIVESTREAM, images?.poster_v4)
        info.contentStartTime = str_to_time
        info.liveContent = is_live()
        info.preOrderFlow = preOrderStatus
        info.livestreamVODId = livestreamVODId
        if (bizInfo != null && bizInfo!!.isNotEmpty()) {
            info.bizInfo = bizInfo!![0]
        }
        return info
    }

    /**
     * These carry no Gson annotations, so they stay null after parsing until the setters assign
     * them.
     */
    private var tLivestreamBusinessStatus: Int? = null
    private var tVODRelatedBusinessStatus: Int? = null

    fun setTVodPreOrderStatus(status: Int) {
        tLivestreamBusinessStatus = status;
    }

    fun setTVodRelatedBusinessStatus(status: Int) {
        tVODRelatedBusinessStatus = status;
    }

    fun isRelatedVodInvalidTVod(): Boolean {
        return (tVODRelatedBusinessStatus != null
                && PreOrderStatus.RELATED_VOD_INVALID_TVOD == tVODRelatedBusinessStatus);
    }

    /**
     * Counts as public unless the related status is one of the two invalid codes; a null status
     * counts as public.
     */
    fun isRelatedVodPublic(): Boolean {
        return !((tVODRelatedBusinessStatus != null && PreOrderStatus.RELATED_VOD_INVALID_TVOD == tVODRelatedBusinessStatus)
                || (tVODRelatedBusinessStatus != null && PreOrderStatus.RELATED_VOD_BUSSINESS_INVALID == tVODRelatedBusinessStatus));
    }

    fun isTVodPreOrderExpiredStatus(): Boolean {
        return tLivestreamBusinessStatus != null && PreOrderStatus.ORDER_EXPIRDE_BUSSINESS == tLivestreamBusinessStatus;
    }

    /**
     * Returns the waiting and consuming duration messages of the first bizInfo entry, or null when
     * there is none.
     */
    fun existTVodInfo(): Pair<String, String>? {
        if (bizInfo != null && bizInfo!!.isNotEmpty()) {
            val bizInfo = bizInfo!![0]
            return Pair(bizInfo.waitingDurMsg, bizInfo.consumingDurMsg)
        }
        return null
    }

    val isExistAds: Boolean
        get() = ads != null && ads!!.isNotEmpty()

    val isTVod: Boolean
        get() {
            if (PremiumVipContent.isTVodPremium(is_premium())) {
                return true;
            }
            return false;
        }

    /**
     * Only the first package is checked, so a matching textId later in the list does not count.
     */
    val isExistFamilyPermission: Boolean
        get() = packages != null && packages!!.isNotEmpty() && ("family".equals(
            packages!![0].textId,
            ignoreCase = true
        ))

    val isExistSportPermission: Boolean
        get() = packages != null && packages!!.isNotEmpty() && ("sport".equals(
            packages!![0].textId,
            ignoreCase = true
        ))

    /**
     * True when the first package's textId is "family" or "sport", ignoring case, which is the
     * union of the two checks above.
     */
    fun isVCabPermission(): Boolean {
        return packages != null && packages!!.isNotEmpty() && (("family".equals(
            packages!![0].textId, true
        ) || ("sport".equals(packages!![0].textId, true))))
    }

    val firstPaymentPackage: Package?
        get() {
            if (this.packages != null && packages!!.isNotEmpty()) {
                return this.packages!![0]
            }
            return null
        }

    val paymentPackageText: String?
        get() {
            return packages?.getOrNull(0)?.packageName
        }

    fun getPaymentRequestDialogType(): String? {
        return packages?.getOrNull(0)?.getPaymentRequestDialogType()
    }

    /**
     * With no concurrent-screens error, the raw contentGroupType is returned; with one, it passes
     * through getValidContentGrouping first.
     */
    fun getContentGrouping(concurrentScreensError: ConcurrentScreensError?): String? {
        return if (concurrentScreensError == null) {
            contentGroupType
        } else {
            getValidContentGrouping(contentGroupType)
        }
    }

}
