package com.my.app.customview

/**
 * Which list the VOD player's properties panel shows: the playback speeds, or the quality / audio /
 * subtitle choices (with their section labels).
 */
enum class PlayerPropertiesType {
    PLAYER_SPEED,
    QUALITY_AUDIO_SUBTITLE
}
