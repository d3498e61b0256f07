package com.my.app.model.payment.tVod

import com.google.gson.annotations.SerializedName

/**
 * Creates the server transaction for a Google Play TVOD purchase. amount is in micros, as Google
 * Play reports it (-1 when unknown).
 */
data class TVodTransactionRequest(
    @SerializedName("tvod_product_id") val tvodProductId: Int?,
    @SerializedName("amount") val amount: Long,
    @SerializedName("currency") val currency: String,
    @SerializedName("android_product_id") val androidProductId: String
)
