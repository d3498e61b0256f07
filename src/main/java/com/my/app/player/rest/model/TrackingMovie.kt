package com.my.app.player.rest.model

import com.google.gson.annotations.SerializedName

/**
 * Body of a watch-tracking upload: the content watched and its samples.
 */
data class TrackingMovie(
    @SerializedName("video_codecs")
    var videoCodecs: String? = null,
    @SerializedName("id_content")
    var idContent: String? = null,
    @SerializedName("content_type")
    var contentType: Int? = null,
    @SerializedName("content_name")
    var contentName: String? = null,
    @SerializedName("play_trial")
    var playTrial: Boolean? = null,
    @SerializedName("data_list")
    var dataList: List<Data>? = null
)
