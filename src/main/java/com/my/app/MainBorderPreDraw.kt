/*
 * Runnable that hides the main border frame, and does nothing if the activity has no border_main
 * view.
 */
package com.my.app

import android.view.View
import android.widget.FrameLayout

internal class MainBorderPreDraw(
    private val preDrawView: View,
    private val activity: MainActivity
) : Runnable {
    override fun run() {
        activity.apply {
            findViewById<FrameLayout>(R.id.border_main)?.visibility = View.GONE
        }
    }
}
