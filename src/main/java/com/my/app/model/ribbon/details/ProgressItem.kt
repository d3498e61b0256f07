package com.my.app.model.ribbon.details

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.R

/**
 * The viewer-dependent state of a content: watch progress (seconds), counts, rating, watch-later
 * flag, award and category, and the detail fields the info line shows (runtime in minutes).
 */
data class ProgressItem(
    val progress: Int? = null,
    val viewFormat: String? = null,
    val ratingFormat: String? = null,
    val avg_rate: Double? = null,
    val is_watchlater: Boolean = false,
    var release_year: Int? = null,
    val country: String? = null,
    val runtime: Int? = null,
    @SerializedName("related_season")
    val relatedSeason: List<Any>? = null,
    @get:JvmName("awardValue")
    val award: String? = null,
    val category: String? = null
) {
    fun getItemProgress(): Int = progress ?: 0

    fun getAward(): String? = award

    fun getCategory(context: Context?): String? = category

    /**
     * The number of seasons with the season label (category 2) or the chapter label.
     */
    fun getChapter(context: Context?, category: Int?): String {
        val label = if (category == 2) context?.getString(R.string.session) else context?.getString(R.string.chapter)
        return "%s %s".format(relatedSeason?.size ?: 0, label)
    }

    /**
     * Runtime as "2g 15ph", "2g" or "45ph"; "" when unknown.
     */
    fun formatVideoTime(): String {
        val minutes = runtime ?: return ""
        return when {
            minutes > 60 -> if (minutes % 60 == 0) "%sg".format(minutes / 60) else "%sg %sph".format(minutes / 60, minutes % 60)
            minutes > 0 -> "%sph".format(minutes)
            else -> ""
        }
    }
}
