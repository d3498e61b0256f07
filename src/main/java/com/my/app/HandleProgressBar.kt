/*
 * Suspending MainActivity extension that keeps a progress bar in step with the app-load counters
 * on the main thread. Once loading finishes, it fills the bar, clears the counters and hides both
 * the bar and the skeleton view.
 */
package com.my.app

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.handleProgressBar(progressBar: ProgressBar?) {
    // Polls with no delay until isFinishedLoadApp is set; max and progress only ever grow, and
    // null counters count as 0.
    while (!MainActivity.isFinishedLoadApp) {
        withContext(Dispatchers.Main) {
            progressBar?.run {
                max = MainActivity.totalAPICalled.let { it ?: 0 }.coerceAtLeast(max)
            }
            progressBar?.run {
                progress =
                    progress.coerceAtLeast(MainActivity.countAIRResponded.let { it ?: 0 })
            }
        }
    }

    withContext(Dispatchers.Main) {
        if (MainActivity.isFinishedLoadApp) {
            progressBar?.run {
                progress = max
            }

            MainActivity.totalAPICalled = null
            MainActivity.countAIRResponded = null

            progressBar?.visibility = View.GONE

            val rlSkeletonView = findViewById<RelativeLayout>(R.id.llfist)
            rlSkeletonView?.visibility = View.GONE
        }
    }
}
