/*
 * Promotion code details; valid_methods defaults to null, so readers must null-check it.
 */
package com.my.app.model.payment

data class PromotionCodeDataModel(
    val duration_hour: Int,
    val price: Double,
    val type_code: String,
    val used: Int,
    val valid: Int,
    val valid_methods: Array<String>? = null
)
