/*
 * The order id and signature the server returns for a TVOD transaction.
 */
package com.my.app.model.payment.tVod

import com.google.gson.annotations.SerializedName

data class TVodTransactionResponse(
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("signature") val signature: String? = null
)
