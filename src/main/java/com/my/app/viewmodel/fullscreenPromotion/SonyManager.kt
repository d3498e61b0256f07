package com.my.app.viewmodel.fullscreenPromotion

import android.app.Application
import android.os.Build
import android.text.TextUtils
import com.my.app.commons.StringUtils

/**
 * The device details the error-reporting page shows under its QR code, so that a user who reports
 * a fault can quote them: model, maker, system version and device id, as HTML lines. Reads system
 * settings, so call it off the main thread.
 */
object SonyManager {

    /**
     * Null when none of the details is known; otherwise one "label: value" line per known detail.
     */
    fun getSonyMoreInfo(application: Application): String? {
        val lines = listOf(
            "Model" to Build.MODEL,
            "Manufacturer" to Build.MANUFACTURER,
            "Android" to Build.VERSION.RELEASE,
            "Device ID" to StringUtils.getAndroidId(application)
        ).filter { !it.second.isNullOrBlank() }
            .map { "<b>${it.first}:</b> ${TextUtils.htmlEncode(it.second)}" }
        return if (lines.isEmpty()) null else lines.joinToString("<br/>")
    }
}
