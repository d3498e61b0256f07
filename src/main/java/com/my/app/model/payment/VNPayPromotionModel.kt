/*
 * Describes a promotion banner with image, link, clickability, package id (default 0) and its
 * buttons.
 */
package com.my.app.model.payment

import java.util.ArrayList

data class VNPayPromotionModel (
    val name : String,
    val image : String,
    val url : String,
    val clickable : Boolean,
    val package_id : Int? = 0,
    val buttons : ArrayList<VNPayPromotionButtonsModel>
)
