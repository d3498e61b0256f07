/*
 * Models one banner entry read from JSON by Gson and adds display helpers on top of
 * CommonRibbonDetail. The helpers read inherited values such as type, startTime, is_live,
 * is_premium and tVodInfo, so those must be set before calling them. The time helpers treat
 * startTime as seconds and format it in the default time zone. They return null when the start is
 * not in the future.
 */
package com.my.app.model.banner

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.enums.ContentVODType
import com.my.app.enums.PremiumVipContent
import com.my.app.enums.RibbonItemType
import com.my.app.model.Seo
import com.my.app.model.cnwatch.Item
import com.my.app.model.cnwatch.Movie
import com.my.app.model.detailvod.LinkPlay
import com.my.app.model.detailvod.Tag
import com.my.app.model.ribbon.details.CommonRibbonDetail
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Gson matches these snake_case names to JSON keys; only tagsDisplay is renamed, through
 * SerializedName.
 */
data class BannerResponseItem(
    val geo_check: Int,
    val group_id: String,
    val is_new: Int,
    val seo: Seo,
    val short_description: String?= "",
    val subtitle: String,
    var pos: Int,
    val label_subtitle_audio: String,
    val avg_rate: Double,
    var current_episode: String,
    val episode: Int,
    val is_watchlater: Boolean,
    val movie: Movie,
    val runtime: Int,
    val slug: String,
    val total_rate: Int,
    val progress: Int,
    var isCN: Boolean,
    val tags: List<Tag>,
    val link_play: LinkPlay,
    @SerializedName("tags_display")
    val tagsDisplay: ArrayList<String>? = null,
    val category: Int? = null
): CommonRibbonDetail() {
    /**
     * The getter form of pos; -1 marks the last billboard item.
     */
    @JvmName("posValue")
    fun getPos(): Int = pos

    /**
     * Scans tags in order and returns the name of the first tag whose type equals Item.CATEGORY,
     * ignoring case. For example, tags [genre "Drama", category "Film"] give "Film"; an empty list
     * or no match gives null.
     */
    fun getCategoryName(): String? {
        for (i in 0 until tags.size) {
            if (Item.CATEGORY.equals(tags[i].type, true)) {
                return tags[i].name
            }
        }
        return null
    }


    fun isLiveStreamComingSoon(): Pair<String, String>? {
        // Compares the current time in seconds with startTime, so only a LIVESTREAM item that has
        // not started yet gets a pair.
        return if (type != null && type == RibbonItemType.LIVESTREAM && (Calendar.getInstance().timeInMillis / 1000) < startTime) {
            val startTimeCalendar = Calendar.getInstance().also {
                it.timeInMillis = startTime * 1000 // convert to ms
            }
            // Locale.ENGLISH keeps ASCII digits. A start at 19:30 on 5 September yields ("19:30",
            // "05/09").
            val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
            val date = SimpleDateFormat("dd/MM", Locale.ENGLISH)
            val time = format.format(startTimeCalendar.time)
            val dateString = date.format(startTimeCalendar.time)
            Pair(time, dateString)
        } else {
            null
        }

    }

    /**
     * Use to show the noti text for broadcasting
     */
    fun getNotificationBroadcastingContent(context: Context?): String? {
        // A null is_live counts as 0; any positive value suppresses the notice.
        if ((is_live ?: 0) > 0) return null
        // Without a context no string can be loaded, and the method falls through to null.
        context?.let {
            val currentTime = Calendar.getInstance()
            val startTimeCalendar = Calendar.getInstance().also {
                it.timeInMillis = startTime * 1000
            }
            return if (startTimeCalendar.timeInMillis > currentTime.timeInMillis) {
                // Year, month and day-of-month are each compared on their own. Now 10 Mar and
                // start 12 Mar match on the day, so the dated message is used.
                if (startTimeCalendar.get(Calendar.YEAR) > currentTime.get(Calendar.YEAR) || startTimeCalendar.get(
                        Calendar.MONTH
                    ) > currentTime.get(
                        Calendar.MONTH
                    ) || startTimeCalendar.get(
                        Calendar.DAY_OF_MONTH
                    ) > currentTime.get(Calendar.DAY_OF_MONTH)
                ) {
                    val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val date = SimpleDateFormat("dd/MM", Locale.ENGLISH)
                    val time = format.format(startTimeCalendar.time)
                    val dateString = date.format(startTimeCalendar.time)
                    // The time and date go into the coming message first, which is then wrapped in
                    // the coming-soon string.
                    val msgNotiLiveTV = it.getString(
                        R.string.broadcasting_livetv_notification_coming,
                        time,
                        dateString
                    )
                    it.getString(
                        R.string.broadcasting_livetv_notification_coming_soon,
                        msgNotiLiveTV
                    )
                } else if ((startTimeCalendar.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR) && startTimeCalendar.get(
                        Calendar.MONTH
                    ) == currentTime.get(
                        Calendar.MONTH
                    )) || (startTimeCalendar.get(
                        Calendar.DAY_OF_MONTH
                    ) == currentTime.get(Calendar.DAY_OF_MONTH))
                ) {
                    val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val time = format.format(startTimeCalendar.time)
                    it.getString(R.string.broadcasting_livetv_notification_today, time)
                } else {
                    null
                }
            } else {
                // A start at or before now produces no notice.
                null
            }
        }
        return null
    }

    fun isTVodContent() : Boolean{
        return PremiumVipContent.isTVodPremium(is_premium)
    }

    fun isTVodItem(): Boolean {
        // Needs TVOD premium status and also an is_premium_display that equals the TVOD value.
        return PremiumVipContent.isTVodPremium(is_premium) && ContentVODType.TVOD.value == is_premium_display
    }

    fun isNotRentingTVodContent() : Boolean{
        // A missing tVodInfo counts as not renting, so such a TVOD item returns true.
        return PremiumVipContent.isTVodPremium(is_premium) && !(tVodInfo?.isRentingContent ?: false)
    }

    fun isRentingTVodContent() : Boolean{
        // All four checks must pass; a null tVodInfo makes this false.
        return PremiumVipContent.isTVodPremium(is_premium) && RibbonItemType.isVODContent(type) && (tVodInfo?.isRentingContent ?: false) && (tVodInfo?.isExistRemainTime() ?: false)
    }

    fun getTVodPrice() : String?{
        return tVodInfo?.getTVodPrice()
    }

    fun getTVodExpiredDate() : String?{
        // Delegates with false and returns null when tVodInfo is missing.
        return tVodInfo?.getRemainTime(false)
    }

    fun isSession(): Boolean {
        return RibbonItemType.isSession(type)
    }

    fun getContentType(): Any? {
        // Any itemPremium of 1 or more counts as premium: 0 gives false and 2 gives true.
        return getContentType(isTVodContent(), isPremium = itemPremium >= 1)
    }

    fun isVipContent(): Boolean {
        return getVipContent(is_premium)
    }
}
