/*
 * Body of the OTP check; only otpCode may be null, the other two must be given.
 */
package com.my.app.model.account

import com.google.gson.annotations.SerializedName

data class ValidateOTPRequest(
    @SerializedName("confirmation_no")
    val confirmationNo: String,
    @SerializedName("otp_code")
    val otpCode: String?,
    @SerializedName("request_type")
    val requestType: String
)
