package com.my.app.commons

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

object StringUtils {

    fun isBlank(value: String?): Boolean = value.isNullOrBlank()

    fun isNotBlank(value: String?): Boolean = !value.isNullOrBlank()

    /**
     * The device's ANDROID_ID, or "" when the setting is missing.
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * Joins the ids with commas and no spaces, e.g. ["a", "b"] gives "a,b".
     */
    fun joinToString(list: List<String>): String = list.joinToString(",")
}
