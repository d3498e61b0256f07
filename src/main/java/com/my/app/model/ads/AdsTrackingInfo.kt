package com.my.app.model.ads

/**
 * What the video-ad tracking events report about one ad.
 */
data class AdsTrackingInfo(
    val duration: Long = 0,
    val currentURL: String? = null,
    val playedDuration: Long = 0,
    val isSkip: Boolean = false
)
