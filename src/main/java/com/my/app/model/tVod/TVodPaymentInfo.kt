package com.my.app.model.tVod

import com.android.billingclient.api.ProductDetails
import com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse
import com.my.app.model.payment.tVod.TVodTransactionResponse

/**
 * The product being bought, then the server transaction created for it and finally the
 * retrieved transaction.
 */
data class TVodPaymentInfo(
    val bizInfo: BizInfo,
    val skuDetails: ProductDetails
) {
    var tVodTransactionInfo: TVodTransactionResponse? = null
    var tVodRetrieveTransactionInfo: TVodRetrieveTransactionResponse? = null
}
