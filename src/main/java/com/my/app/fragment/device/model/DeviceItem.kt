/*
 * Device record read from JSON by Gson, where each constructor property maps to the key named in
 * its annotation and every field may stay null when the key is absent. `isSelected` is extra state
 * outside the constructor. `getDeviceImageResource` turns `deviceType` into a drawable id for
 * display.
 */
package com.my.app.fragment.device.model

import com.google.gson.annotations.SerializedName
import com.my.app.R
import com.my.app.model.profile.ProfileDetailAccountResponse

data class DeviceItem(
        @SerializedName("device_id")
        var deviceId: String? = null,

        @SerializedName("device_name")
        var deviceName: String? = null,

        @SerializedName("device_type")
        var deviceType: String? = null,

        @SerializedName("time_active")
        var timeActive: Long? = null,

        @SerializedName("platform")
        var platform: String? = null,

        @SerializedName("model")
        var model: String? = null,

        @SerializedName("is_active")
        var isActive: Int? = null,

        @SerializedName("location")
        var location: String? = null,

        @SerializedName("time_create")
        var timeCreate: Long? = null,

        @SerializedName("profile")
        var currentProfile: ProfileDetailAccountResponse? = null
){
        /**
         * Declared in the body, so data-class `equals`, `hashCode`, `toString` and `copy` ignore
         * it; a copied item starts again at null.
         */
        var isSelected: Boolean? = null

        /**
         * The match is exact and case-sensitive: "smarttv" gives `ic_smarttv_device`, while null,
         * "App" or "console" fall back to `ic_other_device`.
         */
        fun getDeviceImageResource(): Int {
                return when(deviceType){
                        "app" -> R.drawable.ic_phone_device
                        "desktop" -> R.drawable.ic_laptop_device
                        "smarttv" -> R.drawable.ic_smarttv_device
                        "tablet" -> R.drawable.ic_tablet_device
                        else -> R.drawable.ic_other_device
                }
        }
}
