package com.my.app.model.sentry

import android.content.Context

/**
 * Entry point for Sentry reports. No Sentry SDK is on this build's class path, so events are
 * accepted and dropped; the current user info is kept for them.
 */
object SentryAnalytic {
    var userInfo: String? = null
        private set

    /**
     * Takes the stored user-info JSON ("" or null after logout).
     */
    fun handleUserInfo(value: String?) {
        userInfo = value
    }

    fun trackEvent(eventProperties: EventProperties, context: Context) {
    }
}
