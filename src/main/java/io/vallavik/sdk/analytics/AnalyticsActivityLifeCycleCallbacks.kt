/*
 * Each lifecycle callback forwards to the AnalyticsClient it was built with, and only created and
 * started activities lead to a call. One flag, shared by every activity of this instance, makes
 * the install-or-update check run at most once, while screens are tracked on every start; the
 * other lifecycle events do nothing.
 */
package io.vallavik.sdk.analytics

import android.app.Activity
import android.app.Application
import android.content.pm.PackageInfo
import android.os.Bundle
import analytics.batch.AnalyticsClient
import io.vallavik.sdk.Vallavik
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The application's activity events as analytics: the first activity created reports an install
 * or an update of the app, and each activity started is tracked as a screen.
 */
class AnalyticsActivityLifeCycleCallbacks private constructor(
    private val analyticsClient: AnalyticsClient,
    private val packageInfo: PackageInfo
) : Application.ActivityLifecycleCallbacks {

    /**
     * getAndSet reads and sets the flag in one step, so exactly one created activity passes the
     * check and every later one (recreations included) skips it.
     */
    private val installChecked = AtomicBoolean(false)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!installChecked.getAndSet(true)) {
            Vallavik.debug("Checking install or update of ${packageInfo.packageName} ${packageInfo.versionName}")
            analyticsClient.trackInstallOrUpdate()
        }
    }

    /**
     * A start comes each time an activity becomes visible, so returning from the background tracks
     * the same screen again.
     */
    override fun onActivityStarted(activity: Activity) {
        analyticsClient.trackScreen(activity)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * The constructor is private, so this is the only way to build the callbacks, typed as the
     * platform interface.
     */
    object Factory {
        fun create(analyticsClient: AnalyticsClient, packageInfo: PackageInfo): Application.ActivityLifecycleCallbacks =
            AnalyticsActivityLifeCycleCallbacks(analyticsClient, packageInfo)
    }
}
