package com.my.app.model

import com.google.gson.annotations.SerializedName

/**
 * Body of the session-play submit.
 */
data class VideoPlayerRequestParams(
    @SerializedName("device_id")
    val deviceId: String? = null,
    @SerializedName("title_id")
    val titleId: String? = null,
    @SerializedName("season_id")
    val seasonId: String? = null,
    @SerializedName("episode_id")
    val episodeId: String? = null,
    @SerializedName("title_name")
    val titleName: String? = null,
    @SerializedName("content_group")
    val contentGroup: String? = null
)
