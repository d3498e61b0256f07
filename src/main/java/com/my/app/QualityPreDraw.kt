/*
 * Runnable that hides the VOD control item, disables VOD ads and then hides the player controller,
 * with the controller step last.
 */
package com.my.app

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView

internal class QualityPreDraw(
    private val preDrawView: View,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        activity.apply {
            findViewById<View>(R.id.controlVodItem)?.visibility = View.GONE
            disableVodAds(true)
            findViewById<PlayerView>(R.id.video_view_vod).hideController()
        }
    }
}
