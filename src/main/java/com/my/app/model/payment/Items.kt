/*
 * Holds one purchasable plan, with JSON fields (two renamed for Gson) and mutable store price
 * fields, and derives display and price values from them. Display strings swap the dong sign for
 * "VND", and micros prefer the introductory amount whenever it is positive.
 */
package com.my.app.model.payment

import com.android.billingclient.api.SkuDetails
import com.google.gson.annotations.SerializedName

data class Items constructor(
    val id: Int,
    val apple_product_id: String,
    val google_product_id: String,

    val description: String,
    val duration: Int,
    val start_date: String,
    val expired_date: String,
    val gift: String,
    val gift_code: String,
    val intro: String,
    val message_popup: String,
    val name: String,
    val sub_name: String,
    val old_price: Double,
    val price: Double,
    val price_for_month: Double,
    val percent_discount: String,
    val recurring: Int,
    var sku: SkuDetails? = null,
    var storePriceDisplay: String? = null,
    var priceAmountMicros: Long,
    var price_currency_code: String,
    val subscriptionPeriod: String,

    var introductoryPrice: String?,
    var introductoryPriceAmountMicros: Long,
    val introductoryPriceCycles: Int,
    val introductoryPricePeriod: String,

    @SerializedName("currency_code")
    var currencyCode: String? = null,
    @SerializedName("currency_symbol")
    var currencySymbol: String? = null,

) {
    /**
     * True only when old_price is strictly greater, e.g. 100.0 vs 80.0; equal prices are no
     * promotion.
     */
    fun isValidPromotion(): Boolean {
        return old_price > price
    }

    fun isIntroductory(): Boolean {
        // Decided by the micros amount alone, so an introductoryPrice text with 0 micros is not
        // introductory.
        return (introductoryPriceAmountMicros > 0)
    }

    fun getNewPrice(): String? {
        // Null stays null; every "₫" is replaced, e.g. "49.000 ₫" becomes "49.000 VND".
        return if (introductoryPrice?.contains("₫") == true) introductoryPrice?.replace("₫", "VND") else introductoryPrice
    }

    fun getOldPrice(): String? {
        return if (storePriceDisplay?.contains("₫") == true) {
            storePriceDisplay?.replace("₫", "VND")
        } else storePriceDisplay
    }

    /**
     * E.g. intro 990000 and regular 2990000 give 990000; intro 0 gives 2990000.
     */
    fun getItemStorePriceMicros(): Long {
        return if (isIntroductory()) introductoryPriceAmountMicros else priceAmountMicros
    }

    fun isRecurring(): Boolean{
        // Any value other than 1, such as 0 or 2, counts as non-recurring.
        return recurring == 1
    }
}
