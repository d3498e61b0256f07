package com.my.app.fragment.notificationTVod

import com.android.billingclient.api.ProductDetails

/**
 * Billing callback of the heads-up dialog's offer check. A valid offer and an expired one arrive
 * through the view model's LiveData, so the only call here is a failed request, which leaves the
 * heads-up as it is.
 */
object OfferTVodInfoHandler : (List<ProductDetails>?, Throwable?) -> Unit {
    override fun invoke(productDetails: List<ProductDetails>?, error: Throwable?) {
        // Nothing to change: the dialog keeps showing the content it was opened with.
    }
}
