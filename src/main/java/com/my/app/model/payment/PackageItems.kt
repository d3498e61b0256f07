/*
 * Holds one package option's prices, dates and texts, with helpers that compare price against
 * old_price and return a non-null expiry string.
 */
package com.my.app.model.payment

data class PackageItems(
    val id: String,
    val name: String,
    val description: String,
    val price: Int,
    val old_price: Int,
    val duration: Int,
    val start_date: String,
    val expired_date: String,
    val gift: String,
    val gift_code: String,
    val sub_name: String,
    val percent_discount: String,
    val price_for_month: Int,
    val intro: String,
    val recurring: Int,
    val message_popup: String,
    val expiry_date_vinaphone: String
) {

    /**
     * True only when old_price exceeds price, which is exactly when discount() is positive.
     */
    fun isValidPromotion(): Boolean {
        return old_price > price
    }

    /**
     * Never negative: old_price 100 and price 80 give 20, while price 100 gives 0.
     */
    fun discount(): Int {
        if (price >= old_price) {
            return 0
        }
        return old_price - price
    }

    fun valueExpiredDateVina(): String {
        return if (expiry_date_vinaphone.isNullOrEmpty()) "" else expiry_date_vinaphone
    }
}
