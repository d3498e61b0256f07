/*
 * Holds one key, type and value as plain strings.
 */
package com.my.app.model.payment

data class SMSData(
    val key: String,
    val type: String,
    val value: String,
)
