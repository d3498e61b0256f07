/*
 * Suspends for delayTime, or 2000 ms when it is null, then hides the main view loading dialog.
 */
package com.my.app

import kotlinx.coroutines.delay

internal class MainViewLoadingDialogDelay(
    private val delayTime: Long?,
    private val activity: MainActivity
) {
    suspend fun run() {
        delay(delayTime ?: 2000L)
        activity.showMainViewLoadingDialog(false)
    }
}
