/*
 * Serializes pinCode under JSON key newPinCode; password defaults to null.
 */
package com.my.app.model.profile

import com.google.gson.annotations.SerializedName

data class ForgotPINCodeRequest(
        @SerializedName("newPinCode") val pinCode: String?,
        @SerializedName("password") val password: String? = null
)
