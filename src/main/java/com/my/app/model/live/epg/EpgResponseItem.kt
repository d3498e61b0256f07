/*
 * Models one EPG programme entry read from JSON through Gson and turns its start and end times,
 * held in epoch seconds, into display values. The nullable times are read through startTime and
 * endTime, which give 0 when missing. Each time helper compares them with the current clock on
 * every call, so results change from call to call. The text helpers need an Android Context and
 * return null without one.
 */
package com.my.app.model.live.epg

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.holder.DetailInfoUtils
import com.my.app.model.Images
import com.my.app.player.rest.model.LiveTv
import com.my.app.player.utils.Utils
import com.my.app.segmentInfo.SegmentData
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Gson fills these properties by JSON key; time_start and time_end also accept start_time and
 * end_time, and hold seconds, as the methods below multiply them by 1000.
 */
data class EpgResponseItem (var display_image_type: Int,
                            val dash_link_play: String,
                            val description: String,
                            val duration: Int,
                            val ranking: Int,
                            val hls_link_play: String,
                            val id: String,
                            val image_link: String,
                            val images: Images,
                            val is_catch_up: Boolean,
                            var is_favorite: Boolean,
                            val is_premium: Int,
                            val is_premium_display: String? = "",
                            val is_new: Int,
                            val is_live: Int,
                            val seo: Seo,
                            val slug: String,
                            @SerializedName(value = "time_end", alternate = ["end_time"]) val time_end: Long?
                            ,
                            @SerializedName(value = "time_start", alternate = ["start_time"])   val time_start: Long?,
                            val title: String,
                            val type: Int,
                            val more_info: LiveTv?,
                            var pos: Int) {

    /**
     * Whole minutes until the end, truncated: an end 150 seconds away gives "2", and an end 90
     * seconds past gives "-1".
     */
    fun getRemainTime(): String {
        val time: Long = (endTime - Calendar.getInstance().timeInMillis / 1000) ?: 0
        val leftTime: Int = (time / 60).toInt()
        return leftTime.toString()
    }

    /**
     * Elapsed percent as 100 minus the remaining share: start 1000, end 4600 and now 2800 leave
     * 1800 of 3600 seconds, giving 50. It is not clamped, so it falls below 0 before the start and
     * rises above 100 after the end.
     */
    fun getTimeProgress(): Int {
        val time: Long = (endTime - Calendar.getInstance().timeInMillis / 1000) ?: 0

        val totalTime: Long = (endTime - startTime) ?: 0

        if (totalTime == 0.toLong()) {
            return 100
        }

        return (100 - time * 100 / totalTime).toInt()
    }


    public fun getVIPImageResource(context: Context?): Int? {

        return DetailInfoUtils.getVIPImageResource(is_premium_display, context)
    }


    /**
     * Returns null unless both times are set and the programme has not yet started.
     */
    public fun getRemainTimeFormat(context: Context?): String? {
        val calendar: Calendar = Calendar.getInstance()
        val now = calendar.timeInMillis

        if (startTime <= 0 || endTime <= 0 || startTime * 1000 <= now || endTime * 1000 <= now) {
            return null
        } else {
            val remainTime = (startTime - now / 1000).toInt()
            if (remainTime <= 0) {
                return null
            } else {
                // Both formats use the device's default time zone.
                val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                val calendar: Calendar = Calendar.getInstance()
                calendar.timeInMillis = startTime * 1000
                val time = timeFormat.format(calendar.time)
                // Starts more than 86400 seconds away show the time with a dd/MM date. Nearer
                // starts pass the remaining seconds to Utils.minuteTimeFormat; for example, a
                // start two hours out passes 7200.
                if (remainTime > 24 * 60 * 60) {
                    val dayTimeFormat = SimpleDateFormat("dd/MM", Locale.ENGLISH)
                    return context?.getString(
                        R.string.broadcasting_livetv_notification_coming,
                        time,
                        dayTimeFormat.format(calendar.time)
                    )
                } else {

                    val remainMinTimeString =
                        Utils.minuteTimeFormat(
                            remainTime,
                            Utils.FormatTimeType.FULL_TEXT.type
                        )
                    return context?.getString(R.string.broadcasting_livetv_time_format, time, remainMinTimeString)
                }

            }

        }
    }

    /**
     * A missing JSON time reads as 0, which getRemainTimeFormat rejects with null.
     */
    val startTime: Long
        get() = time_start ?: 0

    val endTime: Long
        get() = time_end ?: 0

    val moreInfoTitle:String
        get() = more_info?.title?:""

    /**
     * JvmName exposes these two functions to Java as favoriteFlag and updateFavorite.
     */
    @JvmName("favoriteFlag")
    fun is_favorite(): Boolean = is_favorite

    @JvmName("updateFavorite")
    fun set_favorite(isFavorite: Boolean) {
        is_favorite = isFavorite
    }



    /**
     * Returns null without a context or when the start is not in the future.
     */
    public fun getNotificationBroadcastingContent(context: Context?): String? {

        context?.let {
            val calendarToday = Calendar.getInstance()
            val calendarBroadcast = Calendar.getInstance()
            calendarBroadcast.timeInMillis = startTime * 1000
            val broadcastTimeInMillis = calendarBroadcast.timeInMillis
            val todayTimeInMillis = calendarToday.timeInMillis
            if (
                broadcastTimeInMillis > todayTimeInMillis
            ) {

                // Fields are compared one by one, so any later year, month or day of month selects
                // the dated "coming soon" text. A start on the 3rd of next month, when today is
                // the 20th, matches through the month.
                if (calendarBroadcast[Calendar.YEAR] > calendarToday[Calendar.YEAR] ||
                    calendarBroadcast[Calendar.MONTH] > calendarToday[Calendar.MONTH] ||
                    calendarBroadcast[Calendar.DAY_OF_MONTH] > calendarToday[Calendar.DAY_OF_MONTH]
                ) {

                    val format1 = SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    val format2 = SimpleDateFormat("dd/MM", Locale.ENGLISH);

                    val waitingTime = it.getString(
                        R.string.broadcasting_livetv_notification_coming,
                        format1.format(calendarBroadcast.time),
                        format2.format(calendarBroadcast.time)
                    )

                    return it.getString(
                        R.string.broadcasting_livetv_notification_coming_soon,
                        waitingTime
                    )

                } else if (
                    calendarBroadcast[Calendar.YEAR] == calendarToday[Calendar.YEAR] &&
                    calendarBroadcast[Calendar.MONTH] == calendarToday[Calendar.MONTH] ||
                    calendarBroadcast[Calendar.DAY_OF_MONTH] == calendarToday[Calendar.DAY_OF_MONTH]
                ) {
                    // Kotlin binds && before ||, so this branch runs when year and month match or
                    // when the day of month matches. A start at 20:00 later today gives the today
                    // text with "20:00".
                    return it.getString(
                        R.string.broadcasting_livetv_notification_today,
                        SimpleDateFormat("HH:mm", Locale.ENGLISH).format(calendarBroadcast.time)
                    )

                } else {
                    return null
                }
            }
        }
        return null

    }

    val isVipContent: Boolean
        get() = this.is_premium > 0

    /**
     * Only the VIP flag is passed on; the other arguments are null.
     */
    val contentType: Any?
        get() = SegmentData.getVodContentType(null, null, this.isVipContent, null)
}
