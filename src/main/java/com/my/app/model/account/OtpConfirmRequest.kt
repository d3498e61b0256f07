package com.my.app.model.account

import com.google.gson.annotations.SerializedName

/**
 * Confirms a validated OTP. password is the new password on register and forgot-password, and
 * null for an account restore.
 */
data class OtpConfirmRequest(
    @SerializedName("confirmation_no")
    val confirmationNo: String?,
    @SerializedName("otp_code")
    val otpCode: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("password")
    val password: String?,
    @SerializedName("request_type")
    val requestType: String?
)
