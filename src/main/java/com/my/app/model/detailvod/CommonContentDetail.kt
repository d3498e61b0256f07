/*
 * Holds one VOD content detail that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. It also carries mutable state for stepping through a waterfall of ad
 * sources. Only ten fields cross a Parcel: id, type, is_premium, seasonName, ageRange, allowsKid,
 * ageRestricted, resolution, is_premium_display and tVodInfo. All other fields, including every
 * piece of ad state, come back at their defaults after parceling. The ad flow runs in a set order:
 * initAdsWaterFall builds a queue for one ad type, getAdsUrl picks the next source that has a URL,
 * and checkAdsWaterFall runs after each load attempt to count down successes and then either
 * advance or clear the queue.
 */
package com.my.app.model.detailvod

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.commons.StringUtils
import com.my.app.model.playLinks.PlayLinks
import com.my.app.model.ribbon.details.ProgressItem
import com.my.app.model.tVod.BizInfo
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.player.rest.model.detailcontent.AdsModel
import com.my.app.segmentInfo.SegmentData

open class CommonContentDetail() : Parcelable {
    @SerializedName("id")
    open var id: String? = null

    @SerializedName("images")
    var images: com.my.app.model.Images? = null

    @SerializedName("preview_enabled")
    private var enablePreView: Int? = null

    @SerializedName("is_premiere")
    private var isPremiere: Int? = null

    @SerializedName("content_concurrent_group")
    var contentGroup: String? = null

    /**
     * Defaults to -1, which resolution_2 maps to an empty label.
     */
    var resolution: Int? = -1

    var itemUpdatedInfo: ProgressItem? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("is_premium")
    var is_premium: Int? = null

    @SerializedName("season_name")
    var seasonName: String? = null

    @SerializedName("age_range")
    var ageRange: String? = null

    @SerializedName("allows_kid")
    var allowsKid: Boolean? = null

    @SerializedName("bizInfo")
    var bizInfo: ArrayList<BizInfo>? = null

    @Expose
    @SerializedName("age_restricted")
    var ageRestricted: Boolean? = null

    @SerializedName("is_premium_display")
    var is_premium_display: String? = null

    // warning
    @SerializedName("warning_screen")
    var warningScreen: String? = null

    @SerializedName("warning_tag")
    var warningTag: String? = null

    @Expose
    @SerializedName("warning_location")
    var warningLocation: WarningLocation? = null

    @Expose
    @SerializedName("warning_message")
    var warningMessage: String? = null


    @SerializedName("tvod")
    var tVodInfo: TVODInfo? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("ads")
    var ads: List<AdsModel>? = null

    @Expose
    @SerializedName("play_links")
    var playLinks: PlayLinks? = null

    //==============================================================================================
    //  ADS - WATERFALL
    //==============================================================================================
    // cho biết đây có phải là trước quảng cáo đầu tiên hay không.
    private var isPreFirstVideo: Boolean? = null

    private var isCurrentPreAds: Boolean? = null

    private var currentAdsModel: AdsModel? = null

    private var currentAdsItem: AdsModel? = null

    // số lượng quảng cáo cần yêu cầu.
    private var requestAdMount: Int? = null

    // số lần load thành công nếu là waterfall
    private var successTime: Int = 0

    private var adsWaterFall: MutableList<AdsModel?>? = null

    private var isPlayStarted: Boolean? = null

    /**
     * Reads in exactly the order writeToParcel writes, so changing one side without the other
     * shifts every later field. Nullable Int and Boolean values use readValue so that null
     * survives the round trip.
     */
    constructor(p: Parcel) : this() {
        id = p.readString()
        type = p.readValue(Int::class.java.classLoader) as? Int

        is_premium = p.readValue(Int::class.java.classLoader) as? Int
        seasonName = p.readString()
        ageRange = p.readString()
        allowsKid = p.readValue(Boolean::class.java.classLoader) as? Boolean
        ageRestricted = p.readValue(Boolean::class.java.classLoader) as? Boolean
        resolution = p.readValue(Int::class.java.classLoader) as? Int
        is_premium_display = p.readString()
        tVodInfo = p.readParcelable(TVODInfo::class.java.classLoader)
    }

    fun isEnablePreviewContent(): Boolean {
        // Only an exact value of 1 enables preview; null, 0 or any other number gives false.
        return enablePreView != null && enablePreView == 1
    }

    fun isValidContentGroup(): Boolean {
        return StringUtils.isNotBlank(contentGroup)
    }
    /**
     * Returns contentGroup only when StringUtils finds it not blank, otherwise the fallback, which
     * is null by default.
     */
    fun getValidContentGrouping(fallback: String? = null): String? {
        return if (isValidContentGroup()) contentGroup
        else fallback
    }

    /**
     * Maps the resolution code to a label, for example 3 gives "Full HD". The default -1, null and
     * any value outside 1..4 give "".
     */
    val resolution_2: String
        get() {
            return when (resolution) {
                4 -> "4K"
                3 -> "Full HD"
                2 -> "HD"
                1 -> "SD"
                else -> ""
            }
        }

    fun isPremiereContent(): Boolean {
        return isPremiere != null && isPremiere == 1
    }

    fun getItemId(): String {
        return id ?: ""
    }

    fun getItemType(): Int {
        return type ?: 0
    }

    fun getItemPremium(): Int {
        return is_premium ?: 0
    }

    fun getItemPremiumDisplay(): String {
        return is_premium_display ?: ""
    }

    /**
     * Replaces both tVodInfo and bizInfo, and a null argument clears both. setLiveStreamTVodInfo
     * replaces only tVodInfo.
     */
    fun setPersonalTVodInfo(data: PersonalTVodInfo?) {
        tVodInfo = data?.getTVodBenefitInfo()
        bizInfo = data?.getBizInfo()
    }

    // not update bizInfo
    fun setLiveStreamTVodInfo(data: PersonalTVodInfo?) {
        tVodInfo = data?.getTVodBenefitInfo()
    }

    fun getContentType(isTVod: Boolean? = null, isTrial: Boolean? = null, isPremium: Boolean? = null): Any? {
        return SegmentData.getVodContentType(isTVod, isTrial, isPremium, tVodInfo)
    }
    fun getVipContent(isPremium: Int?): Boolean {
        // Any positive value counts as VIP, so the TVod value 5 checked by isTVodContent is VIP as
        // well.
        return isPremium != null && isPremium > 0
    }

    fun isVipContentItem(): Boolean {
        return getVipContent(this.is_premium)
    }

    // is tvod
    fun isTVodContent(isPremium: Int?): Boolean {
        return isPremium != null && 5 == isPremium
    }

    fun isTVodContentItem(): Boolean {
        return (is_premium != null) && isTVodContent(is_premium)
    }

    fun getValidTVodInfo(): TVODInfo? {
        // Returns tVodInfo only when it carries price info, otherwise null.
        if (tVodInfo?.getTVodPriceInfo() != null) return tVodInfo
        return null
    }

    open fun getTVodExpiredTime(): String? {
        val time = tVodInfo?.getRemainTimeFullFormat()
        // An empty remaining-time string is treated the same as no expiry.
        return if (!time.isNullOrEmpty()) time else null
    }

    fun isPreOrderTime(): Boolean? {
        // Only the first bizInfo entry is consulted. A missing or empty list returns null, so
        // callers get three states rather than two.
        if (bizInfo.isNullOrEmpty()) return null
        return bizInfo!![0].isPreOrderTime()
    }

    fun getPreOrderSuggestionContent(context: Context?): String? {
        if (bizInfo.isNullOrEmpty()) return null
        return bizInfo!![0].getPreOrderSuggestionContent(context)
    }

    fun getOrderSuggestionContent(context: Context?): String? {
        if (bizInfo.isNullOrEmpty()) return null
        return bizInfo!![0].getOrderSuggestionContent(context)
    }

    fun isRestrictedAgeContent(): Boolean {
        return ageRestricted ?: false
    }

    fun isContentAllowPlay(): Boolean {
        // Any positive is_premium, TVod included, makes this false.
        return !isVipContentItem()
    }

    fun isWarningContent(): Boolean {
        return !warningScreen.isNullOrEmpty()
    }

    fun getWarningScreenInfo(): String? {
        return warningScreen
    }

    fun isExistWarningMessage(): Boolean {
        return !warningTag.isNullOrEmpty()
    }

    fun getAdRequestAmount(): Int? {
        // Reports the number of ad requests only while the current waterfall is for "pre" ads; for
        // any other type it returns null even if requests were counted.
        return if (true == isCurrentPreAds) requestAdMount else null
    }
    fun initAdsWaterFall(type: String, contentPos:Long? = null): List<AdsModel?>? {
        // Clears all waterfall state first so counters from a previous type or run never carry
        // over.
        isPreFirstVideo = null
        isCurrentPreAds = null
        currentAdsModel = null
        currentAdsItem = null
        requestAdMount = null
        successTime = 0
        adsWaterFall?.clear()
        adsWaterFall = null

        // Picks the first ads entry whose type matches case-insensitively and whose list is not
        // empty.
        val adsInfo: AdsModel? = ads?.firstOrNull { item ->
            item.type?.equals(type, true) == true && item.getListAds().isNotEmpty()
        }

        if (type.equals("pre", true)) {
            // Set even when no matching ads entry exists, so isLoadPreAds follows the requested
            // type. isPreFirstVideo is set only when a position is known and is zero or below.
            isCurrentPreAds = true
            // xác định đây có phải là video đầu tiên của phiên bản đó hay không.
            if (contentPos != null && contentPos <= 0) isPreFirstVideo = true
        }

        if (adsInfo != null) {
            currentAdsModel = adsInfo
            // A null count becomes 1. For example, count 2 with list [A,B] queues [A,B,A,B] with
            // successTime 2. Any count above 1 queues the list exactly twice, and a count of 0 or
            // less returns null with no queue.
            successTime = adsInfo.getAdsCountTimes() ?: 1
            if (successTime >0) {
                adsWaterFall = adsInfo.getListAds().toMutableList()
                if (successTime >1) adsWaterFall!!.addAll(adsInfo.getListAds().toMutableList())
                return adsWaterFall
            }
        }
        return null
    }

    fun getAdsUrl(): AdsModel? {
        // An empty or absent queue also zeroes successTime, which makes isNotExistMultipleAds
        // true.
        if (adsWaterFall.isNullOrEmpty()) {
            successTime = 0
            return null
        }

        // lấy item đầu tiên.
        val firstItem = adsWaterFall?.firstOrNull()
        // The returned item stays at the head of the queue, so a repeat call returns it again. To
        // move on, removeFirstAdsItem must run before checkAdsWaterFall. Each returned item adds
        // one to requestAdMount.
        if (!firstItem?.getUrl().isNullOrEmpty()) {
            requestAdMount = (requestAdMount ?: 0) + 1
            currentAdsItem = firstItem
            return firstItem
        }

        // Entries with a null or empty URL are dropped, and the search recurses until a usable
        // entry is found or the queue is empty.
        adsWaterFall?.removeFirstOrNull()
        return getAdsUrl()
    }
    fun getCurrentAdsModelItem(): AdsModel? {
        return currentAdsItem
    }

    fun removeFirstAdsItem() {
        adsWaterFall?.removeFirstOrNull()
    }

    fun checkAdsWaterFall(isSuccess:Boolean): AdsModel? {
        // Only a successful load uses up one of the required ad counts; a failure keeps the count
        // and just fetches the next URL. For example, with count 2, one success leaves 1 and the
        // next source is returned.
        if (isSuccess) successTime= successTime-1
        if (successTime <=0) {
            adsWaterFall?.clear()
            return null
        } else return getAdsUrl()
    }
    fun getAdsCounterLabel(context: Context?): String? {
        // For example, totalTimes 3 and successTime 2 give currentTime 1, so 2 and 3 are passed to
        // R.string.ads_counter_label. A single-ad model or a null context yields null.
        val totalTimes = currentAdsModel?.getAdsCountTimes() ?: 1
        if (totalTimes <=1) return null

        val currentTime = totalTimes -successTime
        if (currentTime <0) return null
        else return context?.getString(R.string.ads_counter_label, currentTime +1, totalTimes)
    }

    fun isNotExistMultipleAds(): Boolean {
        return adsWaterFall.isNullOrEmpty() || successTime <=0
    }

    fun isPreFirstVideo(): Boolean {
        return true == isPreFirstVideo
    }

    fun isLoadPreAds(): Boolean {
        return true == isCurrentPreAds
    }

    fun resetAdsWaterFall() {
        // Clears the queue and counter but keeps currentAdsModel, the pre-ad flags and
        // requestAdMount.
        adsWaterFall?.clear()
        successTime= 0
    }

    fun setPlayStarted(isPlayStarted:Boolean? = null) {
        this.isPlayStarted = isPlayStarted
    }

    fun getPlayStarted(): Boolean {
        return true == isPlayStarted
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        // The order must match the Parcel constructor.
        p.writeString(id)
        p.writeValue(type)
        p.writeValue(is_premium)
        p.writeString(seasonName)
        p.writeString(ageRange)
        p.writeValue(allowsKid)
        p.writeValue(ageRestricted)
        p.writeValue(resolution)
        p.writeString(is_premium_display)
        p.writeParcelable(tVodInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable looks up this CREATOR to rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CommonContentDetail> {
        override fun createFromParcel(parcel: Parcel): CommonContentDetail {
            return CommonContentDetail(parcel)
        }

        override fun newArray(size: Int): Array<CommonContentDetail?> {
            return arrayOfNulls(size)
        }
    }
}
