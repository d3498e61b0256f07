/*
 * Carries an integer error code, a message, an order ID and a signature together.
 */
package com.my.app.model.payment

data class TransactionGgResponse(
    val errorCode: Int,
    val message: String,
    val orderID: String,
    val signature: String,
)
