package com.my.app.player.rest.model

/**
 * Intervals the server asks for: next_log between uploads and record_time between samples, in
 * playback ticks. Missing or non-positive values keep the current ones.
 */
data class TrackingResponseData(
    val next_log: Int? = null,
    val record_time: Int? = null
)
