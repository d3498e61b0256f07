/*
 * Hides the buffer progress and resets its percent label to "0%" on the given activity.
 */
package com.my.app

import android.widget.TextView

internal class BufferPercentReset(
    private val activity: MainActivity
) {
    fun run() {
        activity.apply {
            hideBufferProgress()
            findViewById<TextView>(R.id.tv_buffer_percent)?.text = "0%"
        }
    }
}
