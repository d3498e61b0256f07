package com.my.app.enums

/**
 * Kind of content a playback error dialog is about; without one the VOD dialog is used.
 */
enum class ContentType {
    LIVE_TV,
    LIVE_STREAM,
    PREMIERE
}
