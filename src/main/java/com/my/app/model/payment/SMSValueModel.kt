/*
 * Holds four required text lines and an optional fifth that defaults to empty but may be null.
 */
package com.my.app.model.payment

data class SMSValueModel(
    val line_1: String,
    val line_2: String,
    val line_3: String,
    val line_4: String,
    val line_5_no_info: String? = "",
)
