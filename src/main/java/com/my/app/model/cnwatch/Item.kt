/*
 * Item is a Gson-mapped data record for one ribbon or watch entry, extending CommonRibbonDetail,
 * and turns its raw fields into display strings. Tag lists give the country and category text,
 * runtime and progress give a duration label and percent watched, and season and movie names give
 * a title line. The premium, TVOD and live checks hand is_premium() or start times to members of
 * CommonRibbonDetail.
 */
package com.my.app.model.cnwatch

import android.content.Context

import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.enums.TagType
import com.my.app.model.Seo
import com.my.app.model.detailvod.DefaultEpisode
import com.my.app.model.detailvod.Tag
import com.my.app.model.episode.RelatedSeason
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.LinkPlay
import com.my.app.model.ribbon.details.RibbonMetaData

import java.util.Calendar

data class Item(
    val avg_rate: Double = 0.0,
    var current_episode: String = "0",
    val episode: Int = 0,
    val group_id: String = "",
    val default_episode: DefaultEpisode? = null,
    val is_new: Int = 0,
    val is_watchlater: Boolean = false,
    val movie: Movie? = null,
    val runtime: Int = 1,
    val seo: Seo? = null,
    val slug: String = "",
    val total_rate: Int = 0,
    var pos: Int = 0,
    val progress: Int = 0,
    var isCN : Boolean = false,
    val label_subtitle_audio: String = "",
    val tags_display: ArrayList<String> ?= null,
    val tags: List<Tag>? = null,
    val category: Int? = null,
    @SerializedName("related_season")
    val relatedSeason: List<RelatedSeason>? = null,
    val link_play: LinkPlay? = null,
    val trailer_link_play: LinkPlay? = null,
    val release_year: Int? = 0,
    var short_description: String? = "",
    val metadata: RibbonMetaData? = null
) : CommonRibbonDetail() {

    /**
     * Divides progress by runtime converted from minutes to seconds and truncates, e.g. runtime
     * 45, progress 1350 gives 1350*100/2700 = 50; a zero runtime returns 0 before any division.
     */
    fun getProgressValue(): Int {
        if (runtime == 0) return runtime
        return progress * 100 / (runtime * 60)
    }

    /**
     * Each COUNTRY tag adds "name, ", so tags VN and KR build "VN, KR, ", which formatContent
     * turns into "VN, KR"; no tags give "".
     */
    fun getCountry(): String {
        val builder = StringBuilder()
        if (tags != null) {
            for (item in tags) {
                if (TagType.COUNTRY == item.type) {
                    builder.append(item.name).append(", ")
                }
            }
        }

        return formatContent(builder, ",")
    }

    fun getChapter(context: Context?): String {
        var typeName: String? = null
        // Category 2 picks the session label and any other category the chapter label; with a null
        // context typeName stays null and %s prints it as null.
        typeName = if (category == 2) {
            context?.getString(R.string.session)
        } else {
            context?.getString(R.string.chapter)
        }

        // The count is the number of related seasons, or 0 when that list is null.
        val numberOfSeason = relatedSeason?.size ?: 0
        return String.format("%s %s", numberOfSeason, typeName)
    }

    /**
     * Trims and drops one trailing character when the text ends with the separator, so it suits
     * one-character separators.
     */
    private fun formatContent(builder: StringBuilder, separator: String): String {
        return if (builder.toString().trim().endsWith(separator)) {
            builder.toString().trim().substring(0, builder.toString().trim().length - 1)
        } else builder.toString().trim()
    }

    // runtime is in minutes; "g" marks hours and "ph" minutes
    fun formatVideoTime(): String? {
        var timeReturn: String? = null
        // The test is strict, so 60 prints "60ph", 120 prints "2g" and 125 prints "2g 5ph".
        if (runtime > 60) {
            val hour = runtime / 60
            val minute = runtime - hour * 60
            timeReturn = if (minute == 0) {
                String.format("%sg", hour)
            } else {
                String.format("%sg %sph", hour, minute)
            }
        } else {
            timeReturn = String.format("%sph", runtime)
        }
        return timeReturn
    }

    /**
     * Season "S1" and movie "Ep" build "S1: Ep." and return "S1: Ep"; only a season gives "S1".
     */
    fun getVideoTitleInfo(): String {
        val seasonName = getSeasonName()
        val movieName = getTitle()
        return if (seasonName.isNullOrEmpty() && movieName.isNullOrEmpty()) {
            ""
        } else {
            val builder = StringBuilder()
            if (!seasonName.isNullOrEmpty()) builder.append(String.format("%s: ", seasonName))
            if (!movieName.isNullOrEmpty()) builder.append(String.format("%s. ", movieName))
            val rlt = builder.toString().trim()
            if (rlt.endsWith(":") || rlt.endsWith(".")) {
                rlt.substring(0, rlt.length - 1)
            } else {
                rlt
            }
        }
    }

    /**
     * Returns the name of the first tag whose type matches "category" ignoring case, or null when
     * none does or tags is null.
     */
    fun getCategoryName() : String? {
        tags?.let {
            for (i in it.indices) {
                if (CATEGORY.equals(it[i].type, true)) {
                    return it[i].name
                }
            }
            return null
        } ?: run {
            return null
        }
    }

    fun getTVodRemainTime(): String {
        val tVodInfo = getTVodInfo()
        // Gives an empty string when there is no TVOD info.
        return tVodInfo?.getRemainTimeFullFormat() ?: ""
    }

    fun isTVodContent(): Boolean {
        return super.isTVodContent(is_premium())
    }

    fun isVipContent(): Boolean {
        return super.getVipContent(is_premium())
    }

    fun getContentType(): Any? {
        // Passes both flags, each computed from is_premium(), to the inherited getContentType.
        return getContentType(isTVodContent(), isPremium = isVipContent())
    }


    fun isLiveContent(): Boolean {
        val currentTimeSeconds = Calendar.getInstance().timeInMillis / 1000L
        // a live item counts as live for five hours after its start time
        val liveEndTimeSeconds = getStartTime() + 18000
        // Both bounds are strict, so the item is live only after its start second and before five
        // hours have passed.
        return isLive() && getStartTime() < currentTimeSeconds && currentTimeSeconds < liveEndTimeSeconds
    }

    companion object {
        val GENRE = "genre"
        val CATEGORY = "category"
    }
}
