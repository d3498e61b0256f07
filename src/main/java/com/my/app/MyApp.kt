package com.my.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.my.app.model.config.AppConfigInfo
import com.my.app.model.config.ConfigData
import com.my.app.model.config.DialogConfigCategory
import com.my.app.viewmodel.tVod.PreOrderScheduleHandler

/**
 * The application: holds the configs loaded by MainViewModel, the activity in front and the
 * pre-order reminder handler. The Vallavik SDK starts from the manifest (androidx.startup), not here.
 */
class MyApp : Application() {

    companion object {
        lateinit var myApp: MyApp
            private set

        /**
         * Set when the app comes to the front (the first started activity) and cleared when the
         * last one stops; screens also clear it once they have handled the return.
         */
        var isAppInForeground: Boolean = false
    }

    /** The last resumed activity; null once it is destroyed. */
    var currentActivity: Activity? = null
        private set

    /** The "android_tv_app_config_us" CMS config; null until it is loaded. */
    var appConfigInfo: AppConfigInfo? = null

    /** The "dialog" config. */
    var dialogConfig: DialogConfigCategory? = null
        private set

    /** The "android_tv_dialog_config" config. */
    var appDialogConfig: DialogConfigCategory? = null
        private set

    /** The "global_dialog" CMS config. */
    var globalDialogConfig: DialogConfigCategory? = null

    /** The "dialog" config as stored, so it is there before this run's request answers. */
    val dialogConfigInfo: DialogConfigCategory?
        get() = ConfigData.getDialogConfig(this)

    var preOrderScheduleHandler: PreOrderScheduleHandler? = null
        private set

    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        myApp = this
        preOrderScheduleHandler = PreOrderScheduleHandler(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {
                if (startedActivities++ == 0) isAppInForeground = true
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) isAppInForeground = false
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) currentActivity = null
            }
        })
    }

    // The getter and setter forms, for callers that use them.
    @JvmName("appConfigInfoValue")
    fun getAppConfigInfo(): AppConfigInfo? = appConfigInfo

    @JvmName("dialogConfigValue")
    fun getDialogConfig(): DialogConfigCategory? = dialogConfig

    @JvmName("updateDialogConfig")
    fun setDialogConfig(config: DialogConfigCategory?) {
        dialogConfig = config
    }

    @JvmName("updateAppDialogConfig")
    fun setAppDialogConfig(config: DialogConfigCategory?) {
        appDialogConfig = config
    }
}
