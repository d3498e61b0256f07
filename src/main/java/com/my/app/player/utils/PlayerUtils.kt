package com.my.app.player.utils

import com.google.android.exoplayer2.SimpleExoPlayer

object PlayerUtils {
    /**
     * Codecs of the format now playing, e.g. "avc1.64001F": the first format of the first track
     * selection, as the quality debug view reads it. Null when nothing is selected or the format
     * does not name its codecs.
     */
    @JvmStatic
    fun getCurrentCodec(player: SimpleExoPlayer): String? {
        val trackSelections = player.currentTrackSelections
        if (trackSelections.length <= 0) return null
        return try {
            trackSelections.get(0)?.getFormat(0)?.codecs
        } catch (e: Exception) {
            // The selection may not expose a format yet
            null
        }
    }
}
