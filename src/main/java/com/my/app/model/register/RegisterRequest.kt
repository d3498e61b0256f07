package com.my.app.model.register

import com.google.gson.annotations.SerializedName

/**
 * Starts a registration or password reset by phone or email. uniqueId (the device id) or
 * clientId identifies the device.
 */
data class RegisterRequest(
    @SerializedName("username") val username: String?,
    @SerializedName("ctry_code") val ctryCode: String?,
    @SerializedName("source") val source: String?,
    @SerializedName("unique_id") val uniqueId: String? = null,
    @SerializedName("client_id") val clientId: String? = null
)
