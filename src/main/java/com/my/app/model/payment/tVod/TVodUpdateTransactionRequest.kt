package com.my.app.model.payment.tVod

import com.google.gson.annotations.SerializedName

/**
 * Reports the Google Play result of a transaction: status 1 is paid.
 */
data class TVodUpdateTransactionRequest(
    @SerializedName("signature") val signature: String,
    @SerializedName("status") val status: Int,
    @SerializedName("purchase_token") val purchaseToken: String,
    @SerializedName("package_name") val packageName: String,
    @SerializedName("google_billing_code") val googleBillingCode: String?,
    @SerializedName("google_billing_message") val googleBillingMessage: String?
)
