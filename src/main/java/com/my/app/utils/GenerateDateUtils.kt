package com.my.app.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object GenerateDateUtils {

    /**
     * Parses a UTC date string written in pattern, e.g. "2024-05-01T10:00:00Z" with
     * "yyyy-MM-dd'T'HH:mm:ss'Z'". Null or unparsable input gives null.
     */
    fun formatUTCToLocalDate(stringDate: String?, pattern: String): Date? {
        if (stringDate.isNullOrEmpty()) return null
        val format = SimpleDateFormat(pattern, Locale.ENGLISH)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            format.parse(stringDate)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Formats the date in the device's time zone, e.g. "dd/MM/yyyy". A null date gives null.
     */
    fun convertDate(date: Date?, format: String): String? {
        date ?: return null
        return SimpleDateFormat(format, Locale.ENGLISH).format(date)
    }

    /**
     * Epoch seconds of today's local midnight.
     */
    fun getFirstOfCurrentDate(): Int {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return (calendar.timeInMillis / 1000).toInt()
    }

    /**
     * A live event's start (epoch seconds) as "HH:mm, ngày dd/MM" in the device's time zone, the
     * form the live items use; null for a missing (0 or less) start.
     */
    fun getLiveEventDateAndTime(startTime: Long?): String? {
        if (startTime == null || startTime <= 0) return null
        val date = Date(startTime * 1000)
        val time = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date)
        val day = SimpleDateFormat("dd/MM", Locale.ENGLISH).format(date)
        return String.format("%s, ngày %s", time, day)
    }
}
