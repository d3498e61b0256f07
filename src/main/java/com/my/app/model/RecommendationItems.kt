package com.my.app.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A program of the home-screen recommendation channel. Opening it from the launcher passes this
 * object as JSON in the intent URI.
 */
data class RecommendationItems(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("is_live")
    val isLive: Int? = null,
    @SerializedName("start_time")
    val startTime: Long? = null
) {

    /**
     * The upcoming-broadcast text for an EPG item that has not started yet; null once it is live,
     * when it has started, or without a context.
     */
    fun getNotificationBroadcastingContent(context: Context?): String? {
        if ((isLive ?: 0) > 0) return null
        context ?: return null
        val calendar = Calendar.getInstance()
        val calendarCompare = Calendar.getInstance().also {
            it.timeInMillis = (startTime ?: 0L) * 1000L
        }
        if (calendarCompare.timeInMillis <= calendar.timeInMillis) return null
        val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        if (calendarCompare[Calendar.YEAR] > calendar[Calendar.YEAR] ||
            calendarCompare[Calendar.MONTH] > calendar[Calendar.MONTH] ||
            calendarCompare[Calendar.DATE] > calendar[Calendar.DATE]
        ) {
            val dateFormat = SimpleDateFormat("dd/MM", Locale.ENGLISH)
            return context.getString(
                R.string.broadcasting_livetv_notification_coming_soon,
                context.getString(
                    R.string.broadcasting_livetv_notification_coming,
                    timeFormat.format(calendarCompare.time),
                    dateFormat.format(calendarCompare.time)
                )
            )
        } else if (calendarCompare[Calendar.YEAR] == calendar[Calendar.YEAR] &&
            calendarCompare[Calendar.MONTH] == calendar[Calendar.MONTH] ||
            calendarCompare[Calendar.DATE] == calendar[Calendar.DATE]
        ) {
            return context.getString(
                R.string.broadcasting_livetv_notification_today,
                timeFormat.format(calendarCompare.time)
            )
        }
        return null
    }
}
