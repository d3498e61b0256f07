package time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * ISO 8601 timestamps in UTC as the tracking API reads them: [format] to the millisecond,
 * [formatPrecise] with nine fraction digits (the date's milliseconds followed by zeros).
 */
object DateFormats {
    private val iso = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    fun format(date: Date): String = iso.get()!!.format(date)

    fun formatPrecise(date: Date): String = format(date).removeSuffix("Z") + "000000Z"
}
