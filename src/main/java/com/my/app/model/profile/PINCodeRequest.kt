/*
 * Sends pinCode under key pinCode; password is optional, defaulting to null.
 */
package com.my.app.model.profile

import com.google.gson.annotations.SerializedName

data class PINCodeRequest(
    @SerializedName("pinCode") val pinCode : String?,
    @SerializedName("password") val password : String? = null
)
