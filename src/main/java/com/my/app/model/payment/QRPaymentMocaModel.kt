/*
 * Holds a QR payment reply with its transaction and order ids, messages, QR image, display time
 * and error code.
 */
package com.my.app.model.payment

data class QRPaymentMocaModel(
    val tnxId: String,
    val message: String,
    val orderId: String,
    val localMessage: String,
    val qrCodeImg: String,
    val qrDisplayTime: Int,
    val error: Int
    )
