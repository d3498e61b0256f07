/*
 * Holds one promotion button's name, type and action as plain strings.
 */
package com.my.app.model.payment

data class VNPayPromotionButtonsModel (
    val name : String,
    val type : String,
    val action : String
)
