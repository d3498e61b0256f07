package com.my.app.model.payment.tVod

import com.google.gson.annotations.SerializedName

/**
 * The final state of a TVOD transaction; status is read through ServerPaymentStatus.
 */
data class TVodRetrieveTransactionResponse(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("txn_id") val txnId: String? = null
)
