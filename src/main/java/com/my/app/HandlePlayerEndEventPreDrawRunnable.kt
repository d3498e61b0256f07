package com.my.app

import android.view.View
import com.my.app.customview.customNextEpisode.CustomNextEpisodeView

/**
 * Runnable for PreDrawListener when handling Player End Event
 *
 * @param anchorView Anchor view for Android Runnable
 * @param activity Main Activity
 */
class HandlePlayerEndEventPreDrawRunnable(private val anchorView: View, private val activity: MainActivity) : Runnable {
    override fun run() {
        // Nothing happens when the next-episode container is absent from the layout; otherwise it
        // handles video end.
        val customNextEpisode = activity.findViewById<CustomNextEpisodeView>(R.id.ll_next_episode_container)
        customNextEpisode?.handleEndOfVideo()
    }
}
