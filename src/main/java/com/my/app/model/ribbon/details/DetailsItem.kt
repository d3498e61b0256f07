/*
 * Wraps one ribbon or detail entry deserialized with Gson and turns its raw fields, together with
 * the start/end times, live flag and premium value inherited from PromotionBannerInfo, into
 * display text and content-kind checks. Start and end times are treated as epoch seconds, so each
 * time check either divides the current millis by 1000 or multiplies the start time by 1000. Tag
 * lists, related seasons and runtime feed the country, chapter, category and duration strings. No
 * method changes state except generateDetailItem, which builds a new object.
 */
package com.my.app.model.ribbon.details

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.enums.RibbonItemType
import com.my.app.enums.TagType
import com.my.app.holder.DetailInfoUtils
import com.my.app.model.Seo
import com.my.app.model.cnwatch.Item
import com.my.app.model.detailvod.Tag
import com.my.app.model.episode.RelatedSeason
import com.my.app.player.rest.model.detailcontent.Movie
import com.my.app.player.utils.Utils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Only constructor parameters take part in the generated equals, hashCode, copy and toString, so
 * body properties such as tags, category and runtime are ignored there.
 */
data class DetailsItem(
    var group_id: String ="",
    val geo_check: Int = -1,
    var short_description: String? = "",
    var genre: String? = "",
    var avg_rate: Double = -1.0,
    var current_episode: String = "",
    var display_image_type: Int = 1,
    val episode: Int? = -1,
    val is_new: Int = -1,
    val release_year: Int? = -1,
    val is_watchlater: Boolean = false,
    val seo: Seo? = null,
    val tags_display: ArrayList<String>? = null,
    var share_url: String = "",
    val share_url_seo: String = "",
    var slug: String = "",
    val total_rate: Int = -1,
    var pos: Int = 0,
    var is_subscribe: Boolean = false,
    var movie: Movie? = null,
    val label_subtitle_audio: String = "",
    @SerializedName("label_public_day")
    val labelPublicDay : String? = "",
    val request_id: String? = "",
    val position: String? = "",
    var what_search: String? = "",
    var isPromotionBanner: Boolean =false,
    var allow_click: Int = -1,
    var fromSearch: Boolean = false,
    val link_play: LinkPlay? = null,
    val vod_schedule: VODSchedule? = null,
    val thumbs: List<String>? = null,
    val metadata: RibbonMetaData? = null
) : PromotionBannerInfo() {
    var ribbonTypeId: String? = null
    /**
     * The private setter blocks assignment from outside the class, so the value comes only from
     * deserialization or from code in this class.
     */
    var category: Int? = null
        private set
    var tags: MutableList<Tag>? = null
        private set
    var is_vip: Int = 0

    @SerializedName("tag_genre_info")
    var tagGenreInfo: String? = null

    @SerializedName("related_season")
    var relatedSeason: MutableList<RelatedSeason>? = null
        private set
    /**
     * Declared as a body val set to 0, so only deserialization can give it another value;
     * formatVideoTime reads it as minutes.
     */
    val runtime: Int? = 0

    /**
     * The var pos already generates a JVM getter named getPos, so this function is renamed to
     * posValue on the JVM to avoid a clashing signature.
     */
    @JvmName("posValue")
    fun getPos(): Int = pos

    /**
     * Both sides are in seconds; a live-stream type whose start lies even one second ahead counts
     * as coming soon.
     */
    fun isComingSoonLiveEventItem(): Boolean {
        val currentTime = Calendar.getInstance().timeInMillis / 1000
        return RibbonItemType.isLiveStreamContent(getType()) && getStartTime() > currentTime
    }

    /**
     * Joins the names of COUNTRY tags with ", "; for tags A and B the builder holds "A, B, ",
     * which trims to "A, B," and then loses the comma to give "A, B". No tags gives "".
     */
    fun getCountry(): String {
        val content = StringBuilder()
        tags?.forEach {
            if (it.type == TagType.COUNTRY) {
                content.append(it.name).append(", ")
            }
        }
        return content.formatContent(",")
    }

    /**
     * Prefixes the related-season count to a label, for example 3 seasons with category 2 gives "3
     * " plus the session text; a null or any other category uses the chapter text.
     */
    fun getChapter(context: Context?): String {
        val string = when {
            category == null -> context?.getString(R.string.chapter)
            2 == category -> context?.getString(R.string.session)
            else -> context?.getString(R.string.chapter)
        }
        return "%s %s".format(relatedSeason?.size ?: 0, string)
    }

    /**
     * Cuts exactly one character, so it only fully strips a one-character suffix such as ",".
     */
    private fun StringBuilder.formatContent(format: String): String {
        return if (toString().trim().endsWith(format))
            toString().trim().substring(0, toString().trim().length - 1)
        else
            toString().trim()

    }

    /**
     * 125 gives h=2 and m=5, so "2g 5ph"; 120 gives "2g"; exactly 60 fails the first test and
     * gives "60ph"; null, zero or negative gives "".
     */
    fun formatVideoTime(): String {
        var time = ""
        if (runtime != null) {
            if (runtime > 60) {
                val h = runtime / 60
                val m = runtime - h * 60
                time = if (m == 0) {
                    "%sg".format(h)
                } else {
                    "%sg %sph".format(h, m)
                }
            } else if (runtime > 0) {
                time = "%sph".format(runtime)
            }
        }
        return time
    }

    /**
     * Returns the name of the first tag whose type matches Item.CATEGORY ignoring case, or null
     * when none matches or the list is null or empty.
     */
    fun getCategoryName(): String? {
        if (!tags.isNullOrEmpty()) {
            val size = tags?.size ?: 0
            for (i in 0 until size) {
                if (Item.CATEGORY.equals(tags?.get(i)?.type, ignoreCase = true)) {
                    return tags!![i].name
                }
            }
        }
        return null
    }

    /**
     * Season "S1" and title "T" build "S1: T. ", which trims to "S1: T." and drops the final dot;
     * with only a season, "S1:" becomes "S1"; with neither, the result is "".
     */
    fun getVideoTitleInfo(): String {
        val seasonName = getSeasonName()
        val contentName = getTitle()
        return StringBuilder()
            .apply {
                if (!seasonName.isNullOrEmpty()) append("%s: ".format(seasonName))
                if (!contentName.isNullOrEmpty()) append("%s. ".format(contentName))
            }
            .toString().let {
                val lastText = it.trim()
                if (lastText.endsWith(":") || lastText.endsWith(".")) {
                    lastText.substring(0, lastText.length - 1)
                } else lastText
            }
    }

    /**
     * Returns null unless both times are positive and both still lie in the future.
     */
    fun getRemainTimeFormat(context: Context?): String? {
        val currentTime = Calendar.getInstance().timeInMillis
        if (getStartTime() <= 0
            || getEndTime() <= 0
            || getStartTime() * 1000 <= currentTime
            || getEndTime() * 1000 <= currentTime
        ) {
            return null
        }

        // Seconds left until the start; the check below guards the case where the Int conversion
        // ends up at or below zero.
        val time = (getStartTime() - (currentTime / 1000)).toInt()
        if (time <= 0) {
            return null
        }

        val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val calendarCompare = Calendar.getInstance().also {
            it.timeInMillis = getStartTime() * 1000L
        }
        val formattedTime = timeFormat.format(calendarCompare.time)
        // More than 86400 seconds away shows the start time with its dd/MM date; otherwise it
        // shows the start time plus the remaining seconds formatted by Utils.minuteTimeFormat.
        if (time > 24 * 60 * 60) {
            val dateFormat = SimpleDateFormat("dd/MM", Locale.ENGLISH)
            return context?.getString(
                R.string.broadcasting_livetv_notification_coming,
                formattedTime, dateFormat.format(calendarCompare.time)
            )
        }

        return context?.getString(
            R.string.broadcasting_livetv_time_format,
            formattedTime, Utils.minuteTimeFormat(
                time,
                Utils.FormatTimeType.FULL_TEXT.getType()
            )
        )
    }

    /**
     * Returns null for items with a positive live flag, for a null context and for a start time
     * that is not in the future.
     */
    fun getNotificationBroadcastingContent(context: Context?): String? {
        if ((is_live() ?: 0) > 0) return null

        context?.apply {
            val calendar = Calendar.getInstance()
            val calendarCompare = Calendar.getInstance().also {
                it.timeInMillis = getStartTime() * 1000L
            }
            if (calendarCompare.timeInMillis > calendar.timeInMillis) {
                val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                // A later year, month or day of month is read as a later calendar day and gets the
                // time-and-date text.
                if (calendarCompare[Calendar.YEAR] > calendar[Calendar.YEAR] ||
                    calendarCompare[Calendar.MONTH] > calendar[Calendar.MONTH] ||
                    calendarCompare[Calendar.DATE] > calendar[Calendar.DATE]
                ) {
                    val dateFormat = SimpleDateFormat("dd/MM", Locale.ENGLISH)
                    return getString(
                        R.string.broadcasting_livetv_notification_coming_soon,
                        getString(
                            R.string.broadcasting_livetv_notification_coming,
                            timeFormat.format(calendarCompare.time),
                            dateFormat.format(calendarCompare.time)
                        )
                    )
                } else if (calendarCompare[Calendar.YEAR] == calendar[Calendar.YEAR]
                    && calendarCompare[Calendar.MONTH] == calendar[Calendar.MONTH]
                    || calendarCompare[Calendar.DATE] == calendar[Calendar.DATE]
                ) {
                    val timeFormatToday = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    return getString(
                        R.string.broadcasting_livetv_notification_today,
                        timeFormatToday.format(calendarCompare.time)
                    )
                }
            }
        }
        return null
    }

    fun getVIPImageResource(context: Context?): Int? {
        return DetailInfoUtils.getVIPImageResource(is_premium_display(), context)
    }

    /**
     * Counts as live when the live flag is 1 and the current time is after the start but within 5
     * hours (18000 seconds) of it.
     */
    fun isLiveContent(): Boolean {
        val currentTime = Calendar.getInstance().timeInMillis / 1000
        val endTime = getStartTime() + (5 * 60 * 60)
        return is_live() != null && 1 == is_live() && getStartTime() < currentTime && currentTime < endTime
    }

    fun isTVodContent(): Boolean {
        return super.isTVodContent(is_premium())
    }

    fun isVipContent(): Boolean {
        return getVipContent(is_premium())
    }

    fun getContentType(): Any? {
        return getContentType(isTVodContent(), isPremium = isVipContent())
    }

    fun isProgrammeLive(): Boolean {
        return moreInfo?.isProgrammeLiveContent() ?: false
    }

    /**
     * Builds a minimal item that carries only slug, id, type and premium value, with allow_click
     * set to 1; every other field keeps its default.
     */
    fun generateDetailItem(): DetailsItem {
        return DetailsItem(slug = slug, allow_click = 1).also {
            it.setId(getId())
            it.setType(getType())
            it.set_premium(is_premium())
        }
    }

    /**
     * True only for a LIVESTREAM type whose premium value also marks it as TVOD.
     */
    fun isLiveStreamTVod(): Boolean {
        return getType() != null && getType() == RibbonItemType.LIVESTREAM && isTVodContent()
    }

    fun getTVodPriceInfo(context: Context?): String? {
        return tVodInfo?.getTVodPriceInfo(getStartTime(), context)
    }

    companion object {
        const val DESCRIPTION_LENGTH_MAX = 150
        const val VIP_TVOD_DEFAULT_VALUE = -1
    }
}
