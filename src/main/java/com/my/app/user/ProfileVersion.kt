/*
 * Describes one device login entry listed in Profile.versions; every field is nullable, so keys
 * absent from the JSON leave nulls.
 */
package com.my.app.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProfileVersion(
    val version: String?,
    val method: String?,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("profile_id") val profileId: String?,
    @SerializedName("device_name") val deviceName: String?,
    val platform: String?,
    @SerializedName("login_at") val loginAt: Int?
) : Serializable {
}
