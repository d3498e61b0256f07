/*
 * Runnable that clears the VOD screen: it hides the player controller and the control item view,
 * then disables VOD ads.
 */
package com.my.app

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView

internal class AudioSubtitleLayoutPreDraw(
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
