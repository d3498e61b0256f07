package com.my.app.player.rest.model

import com.google.gson.annotations.SerializedName

/**
 * The analytics names of the content an episode page belongs to, as the server fills them for
 * tracking: ids of the episode and its series, and the film, season and episode titles.
 */
data class Stat(
    @SerializedName("episode_id")
    val episodeId: String? = null,
    @SerializedName("series_id")
    val seriesId: String? = null,
    @SerializedName("film")
    val film: String? = null,
    @SerializedName("season")
    val season: String? = null,
    @SerializedName("episode")
    val episode: String? = null
)
