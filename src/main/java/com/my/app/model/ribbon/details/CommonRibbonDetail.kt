package com.my.app.model.ribbon.details

import com.google.gson.annotations.SerializedName
import com.my.app.enums.RibbonItemType
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.detailvod.TVODInfo
import com.my.app.player.rest.model.programmes.Programme
import java.util.Calendar

/**
 * What every ribbon item, banner item and content detail shares on top of CommonContentDetail:
 * live and coming-soon flags, start and end times (epoch seconds), ranking and, for channels,
 * the programme on air. Callers read several fields both as properties and in the Java getter
 * form (getTitle(), getType(), is_premium() ...), so both are offered.
 */
open class CommonRibbonDetail : CommonContentDetail() {

    @SerializedName("is_live")
    var is_live: Int? = null

    @SerializedName("is_coming_soon")
    var is_coming_soon: Int? = null

    /** 1 once a livestream has ended. */
    @SerializedName("is_finish")
    var is_finish: Int? = null

    @SerializedName("start_time")
    var startTime: Long = 0

    @SerializedName("end_time")
    var endTime: Long = 0

    @SerializedName("ranking")
    var ranking: Int? = null

    @SerializedName("more_info")
    var moreInfo: MoreInfo? = null

    /**
     * The programme a channel item is showing, with its airing times.
     */
    data class MoreInfo(
        @SerializedName("programme") @get:JvmName("programmeValue") val programme: Programme? = null,
        @SerializedName("started_at") val startedAt: Long? = null,
        @SerializedName("ended_at") val endedAt: Long? = null
    ) {
        fun getProgramme(): Programme? = programme

        fun getProgrammeStartedTime(): Long? = startedAt

        fun getProgrammeEndedTime(): Long? = endedAt

        /**
         * True while the programme is on air.
         */
        fun isProgrammeLiveContent(): Boolean {
            val now = Calendar.getInstance().timeInMillis / 1000
            return programme != null && startedAt != null && endedAt != null && now in startedAt until endedAt
        }
    }

    val itemId: String
        @JvmName("itemIdValue") get() = getItemId()

    /**
     * The type, 0 when absent; a ribbon's rows and cards are built by it.
     */
    val itemType: Int
        @JvmName("itemTypeValue") get() = getItemType()

    val itemPremium: Int
        @JvmName("itemPremiumValue") get() = getItemPremium()

    val isPremiereContent: Boolean
        @JvmName("premiereContent") get() = isPremiereContent()

    /**
     * The is_live flag, 0 when absent.
     */
    val isLive: Int
        @JvmName("isLiveValue") get() = is_live ?: 0

    fun isLive(): Boolean = is_live == 1

    fun getIsLive(): Int = is_live ?: 0

    @JvmName("liveFlag")
    fun is_live(): Int? = is_live

    @JvmName("updateLive")
    fun set_live(isLive: Int?) {
        is_live = isLive
    }

    @JvmName("comingSoonFlag")
    fun is_coming_soon(): Int? = is_coming_soon

    @JvmName("updateComingSoon")
    fun set_coming_soon(isComingSoon: Int?) {
        is_coming_soon = isComingSoon
    }

    /**
     * The is_coming_soon flag, 0 when absent.
     */
    val isComingSoon: Int
        @JvmName("comingSoonValue") get() = is_coming_soon ?: 0

    val isCommingSoon: Boolean
        @JvmName("commingSoon") get() = isCommingSoon()

    fun isCommingSoon(): Boolean = (is_coming_soon ?: 0) > 0

    /**
     * A live event that is neither on air nor coming soon any more.
     */
    val isFinish: Boolean
        get() = is_coming_soon == 0 && is_live == 0

    /**
     * A live event that has not started yet.
     */
    fun isComingSoonLiveEvent(): Boolean =
        RibbonItemType.isLiveStreamContent(type) && startTime > Calendar.getInstance().timeInMillis / 1000

    /**
     * A live TV channel that is on air.
     */
    fun isLiveTVLiveContent(): Boolean = RibbonItemType.CHANNEL == type && isLive()

    /**
     * Flagged live, started and, when an end time is known, not ended.
     */
    fun checkIsLiveContent(): Boolean {
        val now = Calendar.getInstance().timeInMillis / 1000
        return isLive() && startTime <= now && (endTime <= 0 || now < endTime)
    }

    @JvmName("startTimeValue")
    fun getStartTime(): Long = startTime

    @JvmName("endTimeValue")
    fun getEndTime(): Long = endTime

    @JvmName("rankingValue")
    fun getRanking(): Int? = ranking

    @JvmName("moreInfoValue")
    fun getMoreInfo(): MoreInfo? = moreInfo

    @JvmName("premiumFlag")
    fun is_premium(): Int? = is_premium

    @JvmName("updatePremium")
    fun set_premium(isPremium: Int?) {
        is_premium = isPremium
    }

    @JvmName("premiumDisplayValue")
    fun is_premium_display(): String? = is_premium_display

    @JvmName("idValue")
    fun getId(): String? = id

    @JvmName("idUpdate")
    fun setId(id: String?) {
        this.id = id
    }

    @JvmName("typeValue")
    fun getType(): Int? = type

    @JvmName("typeUpdate")
    fun setType(type: Int?) {
        this.type = type
    }

    @JvmName("titleValue")
    fun getTitle(): String? = title

    @JvmName("seasonNameValue")
    fun getSeasonName(): String? = seasonName

    @JvmName("tVodInfoValue")
    fun getTVodInfo(): TVODInfo? = tVodInfo

    @JvmName("warningTagValue")
    fun getWarningTag(): String? = warningTag

    @JvmName("itemUpdatedInfoValue")
    fun getItemUpdatedInfo(): ProgressItem? = itemUpdatedInfo
}
