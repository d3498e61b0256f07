/*
 * Wrapper whose only field nests the promotion code details.
 */
package com.my.app.model.payment

data class PromotionCodeModel(
    val data: PromotionCodeDataModel
)
