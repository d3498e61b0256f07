package com.my.app.model.profile

import com.google.gson.annotations.SerializedName

/**
 * The OTP of a forgotten PIN: confirmNo is the one the forgot-PIN answer gave. With newPinCode the
 * PIN is reset; without it the OTP is only checked.
 */
data class ProfilePinOTPRequest(
    @SerializedName("confirmNo") val confirmNo: String?,
    @SerializedName("otpCode") val otpCode: String?,
    @SerializedName("newPinCode") val newPinCode: String? = null
)
