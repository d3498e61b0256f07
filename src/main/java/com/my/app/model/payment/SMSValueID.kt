/*
 * Pairs an id with its SMSValueModel held under data.
 */
package com.my.app.model.payment

data class SMSValueID(
    val id: String,
    val data: SMSValueModel
)
