/*
 * Gson reads nullable confirmNo and duration from same-named JSON keys.
 */
package com.my.app.model.profile

import com.google.gson.annotations.SerializedName

data class ForgotPINResponse(
    @SerializedName("confirmNo") val confirmNo : String?,
    @SerializedName("duration") val duration : Int?
)
