/*
 * Sets up the filmstrip preview from the activity's thumbnail track, or falls back to plain
 * seeking. When the track has a non-empty thumbnail list, a new FilmstripsAdapter is stored on the
 * activity and attached to rvFilmstrip. Otherwise the filmstrip flags are cleared and the
 * exo_progress time bar is made enabled and focusable.
 */
package com.my.app

import androidx.leanback.widget.HorizontalGridView
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.my.app.player.adapter.FilmstripsAdapter

class ParseThumbnailVttCoroutine(
    private val activity: MainActivity
) {
    
    fun run() {
        
        val thumbnailTrack = activity.thumbnails
        val listThumbnails = thumbnailTrack?.getListThumbnails()
        // A null track, a null list and an empty list all take the fallback branch.
        if (thumbnailTrack != null && listThumbnails != null && listThumbnails.isNotEmpty()) {
            activity.filmstripsAdapter = FilmstripsAdapter(thumbnailTrack, activity, activity)
            activity.findViewById<HorizontalGridView?>(R.id.rvFilmstrip)?.adapter =
                activity.filmstripsAdapter
            activity.findViewById<HorizontalGridView?>(R.id.rvFilmstrip)?.scrollToPosition(3)
        } else {
            activity.hasFilmstrip = false
            activity.needRefreshFilmstrip = false
            activity.findViewById<DefaultTimeBar?>(R.id.exo_progress)?.isEnabled = true
            activity.findViewById<DefaultTimeBar?>(R.id.exo_progress)?.isFocusable = true
            activity.findViewById<DefaultTimeBar?>(R.id.exo_progress)?.isFocusableInTouchMode = true
            // Each key press on the time bar then seeks 10 seconds (10 * 1000 ms).
            activity.findViewById<DefaultTimeBar?>(R.id.exo_progress)?.setKeyTimeIncrement(10 * 1_000L)
        }
    }
}
