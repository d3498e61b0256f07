/*
 * Body of the username-and-password login, written by Gson under the snake_case names; every field
 * is nullable, and Gson leaves null fields out unless serializeNulls is set.
 */
package com.my.app.model.account

import com.google.gson.annotations.SerializedName

data class LoginV2Request(
    @SerializedName("username")
    val username: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("ctry_code")
    val ctryCode: String?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("device_version")
    val deviceVersion: String?,
    @SerializedName("device_id")
    val deviceId: String?,
    @SerializedName("device_name")
    val deviceName: String?,
    @SerializedName("device_type")
    val deviceType: String?
)
