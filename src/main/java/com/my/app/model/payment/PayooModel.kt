/*
 * Holds one non-null string; equality compares it by content.
 */
package com.my.app.model.payment

data class PayooModel(
    val imagePayooStore: String
)
