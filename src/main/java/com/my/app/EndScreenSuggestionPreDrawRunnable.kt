package com.my.app

import android.view.View
import androidx.leanback.widget.HorizontalGridView

/**
 * Runnable for PreDrawListener when handling End Screen Suggestion event
 *
 * @param anchorView Anchor view for Android Runnable
 * @param activity Main Activity
 */
class EndScreenSuggestionPreDrawRunnable(private val anchorView: View, private val activity: MainActivity) : Runnable {
    override fun run() {
        // findViewById returns null when the end-screen grid is absent from the layout; focus then
        // stays unchanged.
        val vodRvRelate = activity.findViewById<HorizontalGridView>(R.id.rv_endscreen_relate)
        vodRvRelate?.requestFocus()
    }

}
