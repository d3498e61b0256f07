package com.my.app.model.account

import com.google.gson.annotations.SerializedName

/**
 * The login code issued for this device: the code, the address where it is entered (also the
 * content of the QR code), how long it stays valid and how often its status may be asked
 * (seconds).
 */
data class LoginDeviceResponse(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("qr_code")
    val qrCode: String? = null,
    @SerializedName("expires_in")
    val expiresIn: Int? = null,
    @SerializedName("interval")
    val interval: Int? = null
)
