package com.my.app.player.lib

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Builds the players of the detail screen's preview (trailer) and keeps the last one, so that
 * releasePlayer can free it. Each getDRMExoPlayer call gives a new holder.
 */
class DRMExoPlayer private constructor() {

    private var player: SimpleExoPlayer? = null

    companion object {
        fun getDRMExoPlayer(): DRMExoPlayer = DRMExoPlayer()
    }

    /**
     * A player for a progressive (MP4) link, prepared and not yet playing; the caller sets
     * playWhenReady. Any player made before by this holder is released first. Null without a
     * context.
     */
    fun makeMP4Player(context: Context?, url: String): SimpleExoPlayer? {
        context ?: return null
        releasePlayer()
        val newPlayer = SimpleExoPlayer(context)
        newPlayer.setMediaItem(MediaItem.fromUri(url))
        newPlayer.prepare()
        player = newPlayer
        return newPlayer
    }

    /**
     * Releases the player made here, if any; releasing twice does nothing.
     */
    fun releasePlayer() {
        player?.release()
        player = null
    }
}
