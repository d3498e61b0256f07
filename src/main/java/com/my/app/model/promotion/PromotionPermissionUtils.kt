package com.my.app.model.promotion

import android.content.Context
import android.os.Build
import com.my.app.commons.StringUtils

/**
 * The device fields the promotion permission and activation calls send.
 */
object PromotionPermissionUtils {
    fun getPromotionPermissionRequest(context: Context): HashMap<String, String> = hashMapOf(
        "device_model" to Build.MODEL,
        "device_uuid" to StringUtils.getAndroidId(context),
        "brand" to Build.BRAND
    )
}
