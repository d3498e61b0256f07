/*
 * Links an id to the text that describes a discount.
 */
package com.my.app.model.payment

data class DescriptionDiscountModel(val id:String, val descriptionDiscount:String)
