package com.my.app.player.rest.model

import com.google.gson.annotations.SerializedName

/**
 * The content an episode page belongs to: its season id, name and title, and its genre ids
 * joined in one string.
 */
data class MediaInfo(
    @SerializedName("season_id")
    val seasonId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("genre_ids")
    val genreIds: String? = null
)
