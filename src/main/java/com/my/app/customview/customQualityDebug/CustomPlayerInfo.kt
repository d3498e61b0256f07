/*
 * Reads playback-quality details from whatever player is attached to the given PlayerView and
 * turns them into short display strings for a debug overlay. Each getter reads live player state
 * when called, so values change with track selection and position. Most getters return null when
 * there is no player, no track selection or no format. Load event info comes in from outside
 * through updateLoadEventInfo, and getProfileUri reads the last value stored.
 */
package com.my.app.customview.customQualityDebug

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.ui.PlayerView

class CustomPlayerInfo(var playerView: PlayerView?) : ICustomPlayerInfo {

    /**
     * Holds the most recent value passed to updateLoadEventInfo, so getProfileUri returns null
     * until that method has been called.
     */
    private var loadEventInfo: MediaSourceEventListener.LoadEventInfo? = null
    private var mediaLoadData: MediaSourceEventListener.MediaLoadData? = null

    /**
     * Uses the selection at renderer index 0 and that selection's first format. It returns null
     * when there are no selections, slot 0 is empty, or reading the format throws.
     */
    private fun getPlayerFormat(): Format? {
        var format: Format? = null
        val trackSelections = playerView?.player?.currentTrackSelections
        if ((trackSelections?.length ?: 0) <= 0) return null
        try {
            val trackSelection = trackSelections?.get(0)
            format = trackSelection?.getFormat(0)
        } catch (e: java.lang.Exception) {
            // The selection may not expose a format yet; report none.
        }
        return format
    }

    override fun getPlayerProfile(): String? {
        val format = getPlayerFormat()
        return if (format != null) {
            // A 1920 by 1080 format gives "1920 x 1080".
            java.lang.String.format("%s x %s", format.width, format.height)
        } else null
    }

    override fun getPlayerBandwidth(): String? {
        val format = getPlayerFormat()
        // A negative bitrate (unset) yields null. Dividing bits per second by 1048576 (2^20) gives
        // mebibits per second, so 2097152 becomes "2.000". The decimal separator follows the
        // default locale.
        return if (format != null && format.bitrate >= 0) {
            java.lang.String.format("%.3f", 1.0f * format.bitrate / 1048576)
        } else null
    }

    override fun getPlayerCodecs(): String? {
        val format = getPlayerFormat()
        return if (format != null) {
            format.codecs
        } else null
    }

    override fun getPlayerPlayTime(): String? {
        val currentPosition = playerView?.player?.currentPosition
        return if (currentPosition != null && currentPosition >= 0) {
            // Converts milliseconds to seconds, so 1500 gives "1.500".
            java.lang.String.format("%.3f", 1.0f * currentPosition / 1000)
        } else null
    }

    override fun getProfileUri(): String? {
        // Only the path part is returned, so the scheme, host and query are dropped. A URI whose
        // path is /v/a.mpd and which has a query still yields "/v/a.mpd".
        return if (loadEventInfo?.uri != null) {
            loadEventInfo?.uri?.path
        } else null
    }

    override fun getAudioCodecs(): String? {
        // The as? cast gives null for any player that is not a SimpleExoPlayer, so this getter
        // returns null for such players.
        val simpleExoPlayer: SimpleExoPlayer? = playerView?.player as? SimpleExoPlayer
        return simpleExoPlayer?.audioFormat?.codecs
    }

    override fun getFrameRate(): String? {
        var frameRate: String? = null
        val simpleExoPlayer: SimpleExoPlayer? = playerView?.player as? SimpleExoPlayer
        val trackSelections = simpleExoPlayer?.currentTrackSelections
        if ((trackSelections?.length ?: 0) <= 0) return null
        val trackSelection = trackSelections?.get(0)
        val trackGroup = trackSelection?.trackGroup
        if ((trackGroup?.length ?: 0) <= 0) return null
        // Reads the track group's first format rather than the selected one, so for an adaptive
        // group this can differ from the format behind getPlayerProfile. A float such as 30 prints
        // as "30.0".
        val format = trackGroup?.getFormat(0)
        if (format != null) {
            frameRate = "${format.frameRate}"
        }
        return frameRate
    }

    override fun getBufferInfo(): String? {
        var bufferInfo: String? = null
        val simpleExoPlayer: SimpleExoPlayer? = playerView?.player as? SimpleExoPlayer
        if (simpleExoPlayer != null) {
            // Positions and durations are in milliseconds, and the percentage runs from 0 to 100.
            bufferInfo = java.lang.String.format(
                "bufferPosition: %s / totalBufferedDuration: %s / bufferedPercentage: %s",
                simpleExoPlayer.bufferedPosition,
                simpleExoPlayer.totalBufferedDuration,
                simpleExoPlayer.bufferedPercentage
            )
        }
        return bufferInfo
    }

    override fun isDrmContent(): Boolean? {
        var isDrmContent = false
        val simpleExoPlayer: SimpleExoPlayer? = playerView?.player as? SimpleExoPlayer
        val trackSelections = simpleExoPlayer?.currentTrackSelections
        // A missing selection or an empty group reports false rather than null, unlike the string
        // getters.
        if ((trackSelections?.length ?: 0) <= 0) return false
        val trackSelection = trackSelections?.get(0)
        val trackGroup = trackSelection?.trackGroup
        if ((trackGroup?.length ?: 0) <= 0) return false
        val format = trackGroup?.getFormat(0)
        val drmInitData = format?.drmInitData
        if (drmInitData != null) {
            // Only the first scheme data entry decides the result.
            isDrmContent = drmInitData.get(0).hasData()
        }
        return isDrmContent
    }

    override fun updateLoadEventInfo(loadEventInfo: MediaSourceEventListener.LoadEventInfo) {
        this.loadEventInfo = loadEventInfo
    }

    override fun updateMediaLoadData(mediaLoadData: MediaSourceEventListener.MediaLoadData) {
        this.mediaLoadData = mediaLoadData
    }
}
