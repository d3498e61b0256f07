package com.my.app.fragment.device.model

import com.google.gson.annotations.SerializedName

/**
 * @Action: Device Response
 */
data class DeviceResponse(
        @SerializedName("current_device")
        var currentDevice: DeviceItem? = null,

        @SerializedName("other_devices")
        var otherDevices: List<DeviceItem>? = null,
)
