/*
 * Holds a one-time-code response that Gson maps from JSON, accepting alternate key names.
 */
package com.my.app.user

import com.google.gson.annotations.SerializedName

data class LoginOTP(
    @SerializedName(value = "expire_at", alternate = ["expired_at"])
    val expire_at: Int,

    val phone_number: String,
    @SerializedName(value = "register_session_id", alternate = ["session_id"])
    val register_session_id: String,
    val code: Int?,
    val message: String?,

    @SerializedName("retry_after_time")
    val retryAfterTime: Int?
)
