package com.my.app.utils

import android.os.SystemClock
import java.util.concurrent.TimeUnit

/**
 * Tells whether the main page and the sub (category) page hold data old enough to reload. Each
 * page's clock starts when the manager is created and restarts on its reset.
 */
class ReloadManager private constructor() {

    @Volatile
    private var mainLoadedAt = SystemClock.elapsedRealtime()

    @Volatile
    private var subLoadedAt = SystemClock.elapsedRealtime()

    fun needReloadMainPage(): Boolean = SystemClock.elapsedRealtime() - mainLoadedAt >= RELOAD_INTERVAL

    fun needReloadSubPage(): Boolean = SystemClock.elapsedRealtime() - subLoadedAt >= RELOAD_INTERVAL

    fun resetMain() {
        mainLoadedAt = SystemClock.elapsedRealtime()
    }

    fun resetSub() {
        subLoadedAt = SystemClock.elapsedRealtime()
    }

    companion object {
        private val RELOAD_INTERVAL = TimeUnit.MINUTES.toMillis(30)

        val instance: ReloadManager by lazy { ReloadManager() }
    }
}
