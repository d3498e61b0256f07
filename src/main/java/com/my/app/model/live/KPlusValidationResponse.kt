package com.my.app.model.live

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.my.app.commons.PreferencesUtils

/**
 * Whether the user's K+ registration allows K+ channels. A stored result is reused until
 * expiredTime (epoch seconds) has passed.
 */
data class KPlusValidationResponse(
    @SerializedName("permission")
    val permission: Int? = null,
    @SerializedName("expired_time")
    val expiredTime: Long? = null
) {
    fun isValidPermission(): Boolean = permission == 1

    /** True once the stored result has expired; a missing time counts as expired. */
    fun isReValidateInfo(): Boolean =
        (expiredTime ?: 0L) <= System.currentTimeMillis() / 1000

    fun saveInfo(context: Context) {
        PreferencesUtils.setValidKPlusInfo(context, this)
    }
}
