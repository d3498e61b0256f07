/*
 * Holds a QR payment reply with its error code, messages, order and request ids, pay and QR links,
 * QR image and signature.
 */
package com.my.app.model.payment

data class QRPaymentModel(
    val errorCode: Int,
    val localMessage: String,
    val message: String,
    val orderId: String,
    val payUrl: String,
    val qrCodeImg: String,
    val qrCodeUrl: String,
    val requestId: String,
    val signature: String

)
