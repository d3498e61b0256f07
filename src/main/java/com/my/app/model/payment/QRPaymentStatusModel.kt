/*
 * Holds a QR payment status reply with its status, amount, error code and text, the package's id,
 * group, duration and name, the transaction reference and the expiry date.
 */
package com.my.app.model.payment

data class QRPaymentStatusModel (
    val status: Int,
    val amount: String,
    val error_code: String,
    val message: String,
    val package_id: Int,
    val package_group_id: Int,
    val package_duration: Int,
    val package_name: String,
    val txn_ref: String,
    val expiry_date: String,
    val error_string: String
        )
