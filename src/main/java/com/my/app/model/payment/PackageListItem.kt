/*
 * Describes one package group with its Items and payment methods; Gson maps the JSON keys
 * banner_upper and banner_lower to aboveImage and belowImage.
 */
package com.my.app.model.payment

import com.google.gson.annotations.SerializedName

data class PackageListItem(
    val created_date: String,
    val description: String,
    val id: Int,
    val image: String,
    val banner: String,
    val is_public: Int,
    var items: List<Items>,
    val name: String,
    val payment_methods: List<String>,
    val public_type: Int,
    val user_expired_date: String,
    val user_is_buy: Boolean,
    @SerializedName("banner_upper")
    val aboveImage: String?,
    @SerializedName("banner_lower")
    val belowImage: String?
) {

    /**
     * Prefers image, falls back to banner, and returns an empty string when both are null or
     * empty.
     */
    fun getPackageImage(): String {
        when {
            !image.isNullOrEmpty() -> return image
            !banner.isNullOrEmpty() -> return banner
            else -> return ""
        }
    }
}
