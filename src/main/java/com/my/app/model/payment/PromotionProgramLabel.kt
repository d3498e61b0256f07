/*
 * Three optional strings, all null by default, so a no-argument constructor exists.
 */
package com.my.app.model.payment

data class PromotionProgramLabel(var promotionName: String? = null,
                                 var promotionDesc: String? = null,
                                 var promotionLink: String? = null)
