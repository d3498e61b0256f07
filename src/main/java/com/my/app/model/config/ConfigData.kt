package com.my.app.model.config

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.my.app.commons.PreferencesUtils

/**
 * A CMS config entry: data.value holds the config itself as a JSON string.
 */
data class ConfigData(
    @SerializedName("data")
    val data: Data? = null
) {
    data class Data(
        @SerializedName("value")
        val value: String? = null
    )

    /** Stores the "dialog" config; a missing value keeps the stored one. */
    fun setDataConfig(context: Context?) {
        data?.value?.let { PreferencesUtils.setDialogConfig(context, it) }
    }

    /** Stores the "android_tv_dialog_config" config; a missing value keeps the stored one. */
    fun setDataAppDialogConfig(context: Context?) {
        data?.value?.let { PreferencesUtils.setAppDialogConfig(context, it) }
    }

    /** The "trigger" config; null when it is missing or cannot be parsed. */
    fun setUserTriggerDataConfig(): DialogConfigCategory? = parse(data?.value)

    companion object {
        fun getDialogConfig(context: Context?): DialogConfigCategory? =
            parse(PreferencesUtils.getDialogConfig(context))

        fun getAppDialogConfig(context: Context?): DialogConfigCategory? =
            parse(PreferencesUtils.getAppDialogConfig(context))

        private fun parse(json: String?): DialogConfigCategory? {
            if (json.isNullOrEmpty()) return null
            return try {
                Gson().fromJson(json, DialogConfigCategory::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
