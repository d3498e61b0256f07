/*
 * Holds a single success flag for a transaction outcome.
 */
package com.my.app.model.payment

data class ResultTransaction(
    val success: Boolean
)
