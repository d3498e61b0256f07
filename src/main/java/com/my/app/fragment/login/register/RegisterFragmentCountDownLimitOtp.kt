/*
 * Schedules expireCountDownLimitOtp on the main thread for when a server-given retry time, in
 * epoch seconds, is reached. It uses a coroutine tied to the view lifecycle, so destroying the
 * view cancels it.
 */
package com.my.app.fragment.login.register

import androidx.lifecycle.lifecycleScope
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Waits until the given retry time (in epoch seconds) is reached
fun RegisterFragment.startCountDownLimitOTP(retryAfterTime: Int) {
    val c = Calendar.getInstance()
    val c1 = Calendar.getInstance().apply {
        // The 1000L literal makes the multiplication Long, so large epoch seconds don't overflow
        // Int; for example, 100 becomes 100000 ms.
        timeInMillis = retryAfterTime * 1000L
    }
    val diff = c1.timeInMillis - c.timeInMillis

    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
        // A zero or negative diff, meaning the retry time has already passed, returns at once, so
        // expiry runs immediately.
        delay(diff)
        withContext(Dispatchers.Main) {
            expireCountDownLimitOtp()
        }
    }
}
