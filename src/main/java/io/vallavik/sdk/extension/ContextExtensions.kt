package io.vallavik.sdk.extension

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.provider.Settings
import java.util.UUID

private const val DEVICE_PREFERENCES = "vallavik-device"
private const val DEVICE_ID_KEY = "device_id"

// What some devices answer for ANDROID_ID although it names no device.
private const val BROKEN_ANDROID_ID = "9774d56d682e549c"

/**
 * The id of this device for the SDK: the system's ANDROID_ID when it has a usable one, otherwise
 * a random UUID made on the first call. Either is stored on the first call, so the id stays the
 * same for the app's life on the device.
 */
@SuppressLint("HardwareIds")
fun Context.getDeviceID(): String {
    val preferences = applicationContext.getSharedPreferences(DEVICE_PREFERENCES, Context.MODE_PRIVATE)
    preferences.getString(DEVICE_ID_KEY, null)?.let { return it }
    synchronized(DEVICE_PREFERENCES) {
        preferences.getString(DEVICE_ID_KEY, null)?.let { return it }
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val id = androidId?.takeIf { it.isNotBlank() && it != BROKEN_ANDROID_ID } ?: UUID.randomUUID().toString()
        preferences.edit().putString(DEVICE_ID_KEY, id).commit()
        return id
    }
}

/** True on a TV: the UI mode is television, or the device has the leanback feature. */
fun Context.isTelevision(): Boolean {
    val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
    return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION ||
        packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
}
