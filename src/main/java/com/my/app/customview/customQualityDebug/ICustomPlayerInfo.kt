/*
 * Eight nullable String getters and a nullable Boolean from isDrmContent are read out for display.
 * The two update methods pass the implementer ExoPlayer's MediaSourceEventListener load event info
 * and media load data, one call at a time.
 */
package com.my.app.customview.customQualityDebug

import com.google.android.exoplayer2.source.MediaSourceEventListener

/**
 * Playback facts shown by the quality debug overlay of the VOD player.
 */
interface ICustomPlayerInfo {
    fun getPlayerProfile(): String?

    fun getPlayerBandwidth(): String?

    fun getPlayerCodecs(): String?

    fun getPlayerPlayTime(): String?

    fun getProfileUri(): String?

    fun getAudioCodecs(): String?

    fun getFrameRate(): String?

    fun getBufferInfo(): String?

    fun isDrmContent(): Boolean?

    fun updateLoadEventInfo(loadEventInfo: MediaSourceEventListener.LoadEventInfo)

    fun updateMediaLoadData(mediaLoadData: MediaSourceEventListener.MediaLoadData)
}
