package com.my.app.fragment.device.model

import com.google.gson.annotations.SerializedName

/**
 * A device to sign out, by the id the device list gave it.
 */
data class LogoutDeviceItem(
        @SerializedName("device_id")
        var deviceId: String? = null
)
