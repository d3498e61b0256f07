package com.my.app.player.rest.model

import com.google.gson.annotations.SerializedName

/**
 * One playback sample of a watch-tracking upload. duration and progress are in seconds,
 * timestamp in epoch seconds and bufferTime in milliseconds.
 */
data class Data(
    var action: String? = null,
    var duration: Long? = null,
    var progress: Long? = null,
    var timestamp: Long? = null,
    @SerializedName("buffer_time")
    var bufferTime: Long? = null,
    var usi: String? = null
)
