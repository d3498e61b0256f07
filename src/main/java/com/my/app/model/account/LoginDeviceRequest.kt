package com.my.app.model.account

import com.google.gson.annotations.SerializedName

/**
 * Asks for a login code for this device; the code is then confirmed on another device that is
 * signed in to the account.
 */
data class LoginDeviceRequest(
    @SerializedName("device_id")
    val deviceId: String?,
    @SerializedName("device_name")
    val deviceName: String?,
    @SerializedName("model")
    val model: String?,
    @SerializedName("platform")
    val platform: String?
)
