/*
 * Runnable that hides the VOD player controller and the control item view, then disables VOD ads,
 * in the same order as AudioSubtitleLayoutPreDraw.
 */
package com.my.app

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView

internal class PlayerSpeedLayoutPreDraw(
    private val preDrawView: View,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        activity.apply {
            findViewById<PlayerView>(R.id.video_view_vod).hideController()
            findViewById<View>(R.id.controlVodItem)?.visibility = View.GONE
            disableVodAds(true)
        }
    }
}
