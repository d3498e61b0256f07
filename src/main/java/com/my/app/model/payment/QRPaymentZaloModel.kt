/*
 * Holds a QR payment reply with its error code, messages, QR image and display time.
 */
package com.my.app.model.payment

data class QRPaymentZaloModel(
    val errorCode: Int,
    val message: String,
    val localMessage: String,
    val qrCodeImg: String,
    val qrDisplayTime: Int
)
