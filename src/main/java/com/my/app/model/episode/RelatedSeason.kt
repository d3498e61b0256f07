package com.my.app.model.episode

import com.google.gson.annotations.SerializedName

/**
 * A season (or chapter) of a show.
 */
data class RelatedSeason(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("episode")
    val episode: Int? = null,
    @SerializedName("current_episode")
    val currentEpisode: Int? = null
) {
    /** currentEpisode with null as 0. */
    val currentEpisode_2: Int
        get() = currentEpisode ?: 0
}
