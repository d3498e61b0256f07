/*
 * Pairs an id with a price, the price kept as a string.
 */
package com.my.app.model.payment

data class SMSPriceModel(
    val id: String,
    val price: String
)
