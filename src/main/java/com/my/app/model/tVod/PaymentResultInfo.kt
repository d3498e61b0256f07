package com.my.app.model.tVod

/**
 * Outcome of a Google Play purchase: the converted status (1 is paid), the purchase token and the
 * billing response code and message.
 */
data class PaymentResultInfo(
    val status: Int,
    val purchaseToken: String,
    val googleBillingCode: Int? = null,
    val googleBillingMessage: String? = null
)
