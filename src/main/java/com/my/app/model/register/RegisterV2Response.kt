package com.my.app.model.register

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The OTP that was sent: its confirmation number, how long it stays valid and, when sending is
 * rate limited, when it may be retried (seconds).
 */
data class RegisterV2Response(
    @SerializedName("confirmation_no") val confirmationNo: String? = null,
    @SerializedName("expires_in") val expiresIn: Int? = null,
    @SerializedName("retry_after_time") val retryAfterTime: Int? = null
) : Serializable
