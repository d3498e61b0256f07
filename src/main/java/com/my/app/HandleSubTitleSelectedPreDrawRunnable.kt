package com.my.app

import android.view.View

/**
 * Runnable for PreDrawListener when handle Subtitle selected event
 *
 * @param anchorView Anchor view for Android Runnable
 */
class HandleSubTitleSelectedPreDrawRunnable(private val anchorView: View) : Runnable {
    override fun run() {
        // The anchor becomes visible only when this runnable runs.
        anchorView.visibility = View.VISIBLE
    }
}
