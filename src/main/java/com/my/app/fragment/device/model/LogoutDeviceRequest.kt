package com.my.app.fragment.device.model

import com.google.gson.annotations.SerializedName

/**
 * Body of API.logoutOtherDevice.
 */
data class LogoutDeviceRequest(
        @SerializedName("devices")
        val devices: List<LogoutDeviceItem>
)
