/*
 * Groups stateless helpers used across the app. The text helpers find a substring by its first
 * occurrence and attach colour, bold or size spans to it. Other helpers format durations, numbers
 * and prices, and check emails, key presses, hex colours and stream URLs. The RxJava helpers add
 * delayed retries, and the error helpers read the body of a Retrofit HttpException once and try it
 * against several Gson models in turn, falling back to the throwable's own message. Most members
 * are extensions declared inside the object, so callers need the object in scope, for example
 * with(GeneralUtils) or an import of the member, to call them as extensions.
 */
package com.my.app.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.my.app.AppConfigs
import com.my.app.R
import com.my.app.model.ErrorResponse
import com.my.app.model.account.CommonResponse
import com.my.app.model.common.CommonErrorResponse

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.HttpException

import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object GeneralUtils {
    /**
     * Splits with integer division and remainder, so 125 gives (2, 5). Kotlin's % keeps the sign
     * of the dividend, so -65 gives (-1, -5).
     */
    fun convertSecToMinutes(seconds: Int): Pair<Int, Int> {
        val min: Int = seconds / 60
        val remainingSec: Int = seconds % 60
        return Pair(min, remainingSec)
    }

    /**
     * Bolds the first occurrence of link and then of code in inputText and colours both with
     * R.color.white. Text size is left as it is because -1 is passed.
     */
    fun customizeText(
        context: Context,
        inputText: String,
        code: String,
        link: String
    ): SpannableString {
        val spannableString = SpannableString(inputText)


        customizeTextSection(
            context = context,
            spannableString = spannableString,
            section = link,
            textSize = -1,
            textStyle = Typeface.BOLD,
            textColorResId = R.color.white
        )

        customizeTextSection(
            context = context,
            spannableString = spannableString,
            section = code,
            textSize = -1,
            textStyle = Typeface.BOLD,
            textColorResId = R.color.white
        )
        return spannableString
    }

    /**
     * Each of the three style arguments uses -1 to mean "leave unchanged", so a caller can apply
     * any subset of size, style and colour. Only the first occurrence of section is styled, and
     * every span covers the same start and end.
     */
    private fun customizeTextSection(
        context: Context,
        spannableString: SpannableString,
        section: String,
        textSize: Int = -1,
        textStyle: Int = -1,
        textColorResId: Int = -1
    ) {
        val start = spannableString.indexOf(section)
        val end = start + section.length

        // AbsoluteSizeSpan's second argument true makes textSize a dip value rather than raw
        // pixels.
        if (textSize != -1) {
            // Set text size
            spannableString.setSpan(
                android.text.style.AbsoluteSizeSpan(textSize, true),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (textStyle != -1) {
            spannableString.setSpan(
                android.text.style.StyleSpan(textStyle),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (textColorResId != -1) {
            spannableString.setSpan(
                android.text.style.ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        textColorResId
                    )
                ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Only the exact string "+1" selects the US phone message. A null context gives null for
     * either country code.
     */
    fun getErrorMsgByPhone(context: Context?, countryCode: String?): String? {
        return if (countryCode == "+1") {
            context?.getString(R.string.input_valid_phone_us)
        } else {
            context?.getString(R.string.input_valid_phone)
        }
    }

    /**
     * Returns true on the first equal element, so it behaves like items.contains(id). A null id
     * never equals a non-null item, so the result is then false.
     */
    fun isMatch(id: String?, items: List<String>): Boolean {
        items.forEach {
            if (id == it) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a new SimpleDateFormat on each access in the default locale. hh is the 12-hour field,
     * so a 14:05 time is written with 02 as the hour.
     */
    val Date.trackingDateFormat
        get(): String {
            val dateFormat = SimpleDateFormat("hh:mm:ss - dd/MM/yyyy", Locale.getDefault())
            return dateFormat.format(this)
        }

    fun isValidEmail(email: String): Boolean {
        return Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}").matches(email)
    }

    /**
     * Any time under 60 seconds is raised to 60. Leftover seconds of 30 or more round up to the
     * next minute, and a full 60 minutes carries into the hour. type 0 gives colon form with
     * unpadded parts. Any other type gives labelled hours and minutes without seconds. Example:
     * 3690 gives hours 1, minutes 1, seconds 30, which becomes minutes 2, so type 0 yields
     * "1:2:0". Example: 3599 gives 59 min 59 s, which rounds to 60 min and then 1 h 0 min, so type
     * 1 yields "1 <hour label> " with the minutes part left out.
     */
    fun originTimeFormat(time: Int, type: Int, context: Context): String {

        val duration = time.coerceAtLeast(60)

        var hours = duration / (60 * 60)
        val divisor = duration - 60 * 60 * hours

        var minutes = divisor / 60
        var seconds = (divisor - 60 * minutes)

        if (seconds >= 30) {
            minutes += 1
        }
        // The minutes > 0 guard stops an exact hour, with minutes already 0, from adding an extra
        // hour.
        if (minutes > 0 && minutes % 60 == 0) {
            hours += 1
            minutes = 0
        }

        // Once the seconds have been rounded into the minutes they must not also be shown, so they
        // are zeroed.
        if (seconds >= 30) {
            seconds = 0
        }

        val minutesLabel = context.getString(R.string.minutes_label)
        val hourLabel = context.getString(R.string.hour_label)

        val finalDuration = when {
            duration == 0 -> "00:00"
            hours == 0 -> {
                String.format(
                    "%s%s%s",
                    "$minutes${if (type != 0) " $minutesLabel" else ":"}",
                    if (type == 0) "$seconds" else "",
                    ""
                )
            }
            else -> {
                String.format(
                    "%s%s%s%s%s",
                    "$hours",
                    if (type == 0) ":" else " $hourLabel ",
                    if (minutes > 0 || type == 0) {
                        "${minutes}${
                            if (type != 0) " $minutesLabel" else ":"
                        }"
                    } else "",
                    if (type == 0) "$seconds" else "",
                    ""
                )
            }
        }
        return finalDuration
    }

    /**
     * key is placed into the pattern without escaping, so it is read as regex syntax. The value is
     * taken up to the next '&', trimmed, and not URL-decoded. "a?x=1&y=2" with key "y" gives "2".
     */
    fun getValueUrl(url: String, key: String): String? {
        val pattern = Regex("[?&]$key=([^&]+)")
        return try {
            // With no match, next() throws NoSuchElementException, which the catch turns into
            // null.
            pattern.findAll(url)
                .iterator().next().groupValues[1].trim()
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Trims the content, and if it then ends with format, removes exactly one trailing character.
     * "a, b," with format "," gives "a, b".
     */
    fun formatContent(content: StringBuilder, format: String): String {
        return if (content.toString().trim().endsWith(format)) {
            content.toString().trim()
                .substring(0, content.toString().trim().length - 1)
        } else {
            content.toString().trim()
        }
    }

    /**
     * True only on key-down for digits 0 to 9, numpad digits, letters A to Z, and channel up or
     * down. Key-up events and a null event always give false.
     */
    fun isThrowKeyCode(keyCode: Int, event: KeyEvent?): Boolean {
        return if (event?.action == KeyEvent.ACTION_DOWN) {
            (keyCode >= KeyEvent.KEYCODE_0
                    && keyCode <= KeyEvent.KEYCODE_9
                    || keyCode >= KeyEvent.KEYCODE_NUMPAD_0
                    && keyCode <= KeyEvent.KEYCODE_NUMPAD_9
                    || keyCode >= KeyEvent.KEYCODE_A
                    && keyCode <= KeyEvent.KEYCODE_Z
                    || keyCode == KeyEvent.KEYCODE_CHANNEL_UP
                    || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN
                    )
        } else
            false
    }


    /**
     * Only an Activity that is finishing or destroyed fails. Any other Context, such as the
     * application context, always passes.
     */
    val Context.isValidGlideContext: Boolean
        get() {
            return if (this is Activity) !this.isDestroyed && !this.isFinishing
            else true
        }

    /** Function form of [isValidGlideContext], for the callers that pass the context. */
    @JvmName("isValidGlideContextOf")
    fun isValidGlideContext(context: Context): Boolean = context.isValidGlideContext


    /**
     * Reads the remote config on every access, with no caching. A missing config, or a value of
     * zero or below, falls back to 75.
     */
    val ribbonRowItemLimit: Int
        get() {
            val firebaseConfig = AppConfigs.getInstance().config
            val itemLimit = (firebaseConfig?.getLong("ribbon_limited_item_number")?.toInt() ?: 75)
            return if (itemLimit > 0) itemLimit else 75
        }


    /**
     * Case-insensitive search for "?dvr" anywhere in the string, so "...?DVR=1" also counts.
     */
    val String.isPremiereContent: Boolean
        get() {
            if (this.contains("?dvr", true)) return true
            return false
        }


    /**
     * Accepts '#' followed by exactly 3, 6 or 8 hex digits in either case, such as "#fff" or
     * "#A0B1C2D3". Anything else, including a missing '#', fails.
     */
    val String.isHexColor: Boolean
        get() {
            if (this.isEmpty()) return false
            val r = Pattern.compile("^#([a-fA-F0-9]{6}|[a-fA-F0-9]{8}|[a-fA-F0-9]{3})$")
            return r.matcher(this).matches()
        }


    /**
     * Only the last path segment goes to ExoPlayer's inference, so query strings and host do not
     * affect the result. An empty string, a URI without a path segment, or an unrecognised type
     * all give null.
     */
    val String.isStreamingProtocol: String?
        get() {
            if (this.isEmpty()) return null
            val uri = Uri.parse(this)
            uri.lastPathSegment?.let { streamUrl ->
                // Content type values returned by ExoPlayer's inferContentType
                return when (Util.inferContentType(streamUrl)) {
                    0 -> "DASH"
                    1 -> "SS"
                    2 -> "HLS"
                    3 -> "MP4"
                    else -> null
                }
            }
            return null

        }

    /**
     * From API 30 the activity's Display supplies the real metrics, which cover the full display.
     * Older versions use the window manager's default display. A null activity returns a
     * DisplayMetrics whose fields are left at their defaults.
     */
    fun getDefaultDisplayScreen(activity: Activity?): DisplayMetrics {
        val defaultDisplay = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.display?.getRealMetrics(defaultDisplay)
        } else {
            activity?.windowManager?.defaultDisplay?.getMetrics(
                defaultDisplay
            )
        }
        return defaultDisplay
    }

    /**
     * Retries after an error while fewer than max errors have been seen, so max = 3 allows two
     * retries. The waits grow linearly: with delayTime 3 they are 3 s and then 6 s, and the third
     * error is passed on. max of 1 or less never retries.
     */
    fun <T : Any> Single<T>.retryTime(max: Int, delayTime: Int = 3): Single<T> {
        return this@retryTime
            .retryWhen { errors ->
                // Counted separately for each subscription of the returned Single
                var retryCount = 0
                // flatMap into a timer makes the retry happen when the timer emits. Emitting the
                // error instead ends the retry loop with that error.
                errors.flatMap {
                    retryCount ++
                    if (retryCount < max) Flowable.timer(retryCount * delayTime *1000L, TimeUnit.MILLISECONDS)
                    else Flowable.error(it)
                }
            }
    }

    /**
     * Same rule as the Single version: retry while the count is below max, wait retryCount ×
     * delayTime seconds, and pass on the error that reaches max.
     */
    fun <T : Any> Observable<T>.retryTime(max: Int, delayTime: Int = 3): Observable<T> {
        return this@retryTime
            .retryWhen { errors ->
                // Counted separately for each subscription of the returned Observable
                var retryCount = 0
                errors.flatMap {
                    retryCount ++
                    if (retryCount < max) Observable.timer(retryCount * delayTime *1000L, TimeUnit.MILLISECONDS)
                    else Observable.error(it)
                }
            }
    }

    /**
     * Returns one of the parsed error models in place of an HttpException, so both
     * CommonErrorResponse and CommonResponse must be Throwable types. Reading errorBody() consumes
     * the OkHttp body, so it can be read only once per exception.
     */
    @Throws(IOException::class)
    fun Throwable.convertCommonError(): Throwable {
        if (this is HttpException) {
            // Without a response or an error body the original exception is returned unchanged.
            val errorJson: String = response()?.errorBody()?.string() ?: return this
            var commonErrorResponse: CommonErrorResponse? = null
            try {
                commonErrorResponse =
                    Gson().fromJson(errorJson, CommonErrorResponse::class.java)
            } catch (e: Exception) {
            }
            // Gson builds an object for any JSON object even when no fields match, so the
            // CommonResponse attempt runs mainly when the first parse fails or yields null.
            if (commonErrorResponse != null) {
                return commonErrorResponse
            } else {
                var liveUserResponse: CommonResponse? = null
                try {
                    liveUserResponse = Gson().fromJson(errorJson, CommonResponse::class.java)
                } catch (e: java.lang.Exception) {
                }
                if (liveUserResponse != null) {
                    return liveUserResponse
                }
            }
        }
        return this
    }

    /**
     * The code and message come from the first model that convertCommonError produced. A plain
     * HttpException gives its HTTP status and message. Anything else, including a parsed
     * CommonResponse, gives a null code with its own message.
     */
    @Throws(IOException::class)
    fun Throwable.getErrorInfo(): Pair<Int?, String?> {
        val error = convertCommonError()
        val errorCode: Int?
        val errorMessage: String?
        when (error) {
            is CommonErrorResponse -> {
                errorCode = error.errorCode
                errorMessage = error.errorMessage
            }
            is HttpException -> {
                errorCode = error.code()
                errorMessage = if (error.message == null) null else error.message
            }
            else -> {
                errorCode = null
                errorMessage = error.message
            }
        }
        return Pair(errorCode, errorMessage)
    }

    /**
     * Unlike convertCommonError, each model is accepted only when its key fields are non-null. The
     * models are tried in order: ErrorResponse, then CommonErrorResponse, then CommonResponse. The
     * result is (code or error, message, extra data), and each failure falls back to (null,
     * throwable message, null).
     */
    fun Throwable.getCommonErrorInfo(): Triple<Any?, String?, String?> {
        if (this is HttpException) {
            val errorJson: String = response()?.errorBody()?.string() ?: return Triple(null, this.message,null)
            var errorResponse: ErrorResponse? = null
            try {
                errorResponse = Gson().fromJson(errorJson, ErrorResponse::class.java)
            } catch (e: Exception) {
            }
            return if (errorResponse?.error != null && errorResponse.message != null) {
                Triple(errorResponse.error,errorResponse.message, errorResponse.data)
            } else {
                var commonErrorResponse: CommonErrorResponse? = null
                try {
                    commonErrorResponse = Gson().fromJson(errorJson, CommonErrorResponse::class.java)
                } catch (e: Exception) {
                }
                if (commonErrorResponse?.errorCode != null && commonErrorResponse.errorMessage != null) {
                    Triple(commonErrorResponse.errorCode,commonErrorResponse.errorMessage,null)
                } else {
                    var liveUserResponse: CommonResponse? = null
                    try {
                        liveUserResponse = Gson().fromJson(errorJson, CommonResponse::class.java)
                    } catch (e: Exception) {
                    }
                    if (liveUserResponse?.status != null && liveUserResponse.responseMessage != null) {
                        // For this model the first element is the HTTP status from the exception,
                        // and the third is the response's status.
                        Triple(this.code(),liveUserResponse.responseMessage,liveUserResponse.status)
                    } else {
                        Triple(null, this.message,null)
                    }
                }
            }
        } else {
            return Triple(null, this.message,null)
        }
    }

    /**
     * Wraps the string in a CDATA section unchanged, with no escaping.
     */
    fun String.formatHtml() = String.format("<![CDATA[%s]]>", this)

    /**
     * In a locale that groups with commas, 1234567 formats as "1,234,567" and becomes "1.234.567".
     * Up to three fraction digits are kept.
     */
    fun Long.formatThousand(): String =
        DecimalFormat("###,###.###").format(this).replace(",", ".")

    /**
     * 1234.5 becomes "1.234.5" in a comma-grouping locale, because the decimal point stays while
     * the group commas turn into dots.
     */
    fun Double.formatThousand(): String =
        DecimalFormat("###,###.###").format(this).replace(",", ".")

    @JvmName("formatThousandOf")
    fun formatThousand(value: Double): String = value.formatThousand()

    /**
     * An explicit currency wins. isVND is only checked when currency is null, and gives "VND" only
     * when true. Otherwise the <u></u> pair is left empty. 1500.0 with isVND = true gives "1.500
     * <u>VND</u>".
     */
    fun Double.formatCurrencyPrice(currency: String? = null, isVND: Boolean? = null): String {
        return StringBuilder()
            .append(DecimalFormat("###,###.###").format(this).replace(",", "."))
            .append(" <u>").append(currency ?: if (isVND == true) "VND" else "").append("</u>")
            .toString()
    }

    /**
     * A call with no arguments resolves to this overload rather than the one with defaults, so it
     * returns the number without any currency markup.
     */
    fun Double.formatCurrencyPrice(): String =
        DecimalFormat("###,###.###").format(this).replace(",", ".")

    /**
     * Colours only the first occurrence of formatString. A null content leaves the TextView's text
     * untouched, and a missing substring still sets the content as plain text.
     */
    fun TextView.changeMultiColor(formatString: String, content: String?) {
        if (content != null) {
            val indexOfSmallString = content.indexOf(formatString)
            val spannableString = SpannableString(content)

            // Check if the small string is found and the indexes are valid
            if (indexOfSmallString >= 0 && indexOfSmallString + formatString.length <= content.length) {
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.whilte)),
                    indexOfSmallString,
                    indexOfSmallString + formatString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            this.text = spannableString
        }
    }

    /**
     * Works on the TextView's current text, so that text must be set before this is called. An
     * empty or null text does nothing. Each of the two substrings gets colour and bold at its
     * first occurrence.
     */
    fun TextView.changeMultiFormat(formatString: String, policyString: String) {
        val fullString = text
        if (fullString != null && fullString.isNotEmpty()) {
            val spannableString = SpannableString(fullString)

            val boldSpan1 = StyleSpan(Typeface.BOLD)
            val indexOfSmallString = fullString.indexOf(formatString)

            if (indexOfSmallString >= 0 && indexOfSmallString + formatString.length <= fullString.length) {
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context, R.color.ur_backgroundColor
                        )
                    ),
                    indexOfSmallString,
                    indexOfSmallString + formatString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableString.setSpan(
                    boldSpan1,
                    indexOfSmallString,
                    indexOfSmallString + formatString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // An empty policyString stops here, after the first highlight has already been written
            // back to the view.
            if (policyString.isEmpty()) {
                text = spannableString
                return
            }

            // A separate StyleSpan instance is needed for the second range, because setting the
            // same span object again would move it rather than add a second one.
            val boldSpan2 = StyleSpan(Typeface.BOLD)
            val indexOfLastString = fullString.indexOf(policyString)

            if (indexOfLastString >= 0 && indexOfLastString + policyString.length <= fullString.length) {
                spannableString.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context, R.color.ur_backgroundColor
                        )
                    ),
                    indexOfLastString,
                    indexOfLastString + policyString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableString.setSpan(
                    boldSpan2,
                    indexOfLastString,
                    indexOfLastString + policyString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            text = spannableString
        }
    }


    /**
     * A null context returns null and no styling is done. Each non-null argument is coloured and
     * bolded at its first occurrence in the receiver, and arguments that are not found are
     * skipped.
     */
    fun String.changeMultiColor(
        context: Context?,
        content: String?,
        secondContent: String? = null,
        thirdContent: String? = null
    ): SpannableString? {
        if (context == null) return null
        val fullString = this
        val spannableString = SpannableString(fullString)

        if (content != null) {
            // A new StyleSpan is built for each section so that each range keeps its own bold
            // span.
            val boldSpan1 = StyleSpan(Typeface.BOLD)
            val indexOfSmallString = fullString.indexOf(content)

            // Check if the small string is found and the indexes are valid
            if (indexOfSmallString >= 0 && indexOfSmallString + content.length <= fullString.length) {
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.whilte)),
                    indexOfSmallString,
                    indexOfSmallString + content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableString.setSpan(
                    boldSpan1,
                    indexOfSmallString,
                    indexOfSmallString + content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        if (secondContent != null) {
            val boldSpan1 = StyleSpan(Typeface.BOLD)
            val indexOfSmallString = fullString.indexOf(secondContent)
            // Check if the small string is found and the indexes are valid
            if (indexOfSmallString >= 0 && indexOfSmallString + secondContent.length <= fullString.length) {
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.whilte)),
                    indexOfSmallString,
                    indexOfSmallString + secondContent.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableString.setSpan(
                    boldSpan1,
                    indexOfSmallString,
                    indexOfSmallString + secondContent.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        if (thirdContent != null) {
            val boldSpan1 = StyleSpan(Typeface.BOLD)
            val indexOfSmallString = fullString.indexOf(thirdContent)


            // Check if the small string is found and the indexes are valid
            if (indexOfSmallString >= 0 && indexOfSmallString + thirdContent.length <= fullString.length) {
                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.whilte)),
                    indexOfSmallString,
                    indexOfSmallString + thirdContent.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spannableString.setSpan(
                    boldSpan1,
                    indexOfSmallString,
                    indexOfSmallString + thirdContent.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannableString
    }

    /**
     * size is a dimension resource id. It is turned into whole pixels here, and AbsoluteSizeSpan
     * without the dip flag treats it as pixels.
     */
    fun String.changeMultiSize(
        context: Context?,
        size: Int,
        content: String?,
    ): SpannableString? {
        if (context == null) return null
        val fullString = this
        val spannableString = SpannableString(fullString)

        if (content != null) {
            val indexOfSmallString = fullString.indexOf(content)
            // Check if the small string is found and the indexes are valid
            if (indexOfSmallString >= 0 && indexOfSmallString + content.length <= fullString.length) {
                spannableString.setSpan(
                    AbsoluteSizeSpan(context.resources.getDimensionPixelSize(size)),
                    indexOfSmallString,
                    indexOfSmallString + content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }

    /**
     * Sizes the first occurrence of content like changeMultiSize, and also colours the first '*'
     * of the receiver. It uses Color.RED when isStarHighlight is set and R.color.red_color_50
     * otherwise. The star is coloured whenever content is non-null, even when content is not
     * found.
     */
    fun String.changeAgeMultiSize(
        context: Context?,
        size: Int,
        content: String?,
        isStarHighlight: Boolean,
    ): SpannableString? {
        if (context == null) return null
        val fullString = this
        val spannableString = SpannableString(fullString)

        if (content != null) {
            val indexOfSmallString = fullString.indexOf(content)
            // Check if the small string is found and the indexes are valid
            if (indexOfSmallString >= 0 && indexOfSmallString + content.length <= fullString.length) {
                spannableString.setSpan(
                    AbsoluteSizeSpan(context.resources.getDimensionPixelSize(size)),
                    indexOfSmallString,
                    indexOfSmallString + content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            spannableString.setSpan(
                if (isStarHighlight) ForegroundColorSpan(Color.RED)
                else ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.red_color_50
                    )
                ), this.toString().indexOf("*"), this.toString().indexOf("*") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * Compares the length argument with target, not str.length. When length exceeds target, the
     * first target characters are kept and "..." is added: "Hello world" with 11 and 5 gives
     * "Hello...". An empty str or a -1 argument returns "".
     */
    fun slitStringAndAddDot(str: String, length: Int, target: Int): String {
        val builder = StringBuilder()
        if (str.isEmpty() || length == -1 || target == -1) return ""
        return builder.apply {
            append(str)
            if (length > target) {
                // keep only the first target characters
                val splitText =
                    str.substring(
                        0,
                        target
                    )
                builder.clear()
                builder.append("$splitText...")
            }
        }.toString()
    }

    /**
     * Only acts when the parent gives ConstraintLayout params. Width and height of 0 mean
     * match-constraint there. All margins are cleared and then only the start margin is set.
     */
    fun FrameLayout.resetView(mainBorderMargin: Int) {
        val layoutParam = this.layoutParams
        (layoutParam as? ConstraintLayout.LayoutParams)?.apply {
            width = 0
            height = 0
            setMargins(0, 0, 0, 0)
            marginStart = mainBorderMargin
        }?.let {
            // Assigning the params back is what makes the view re-apply them, because changing the
            // fields alone does not.
            this.layoutParams = it
        }
    }
}
