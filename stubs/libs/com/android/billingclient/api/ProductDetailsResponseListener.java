// Stand-in for Google Play Billing's ProductDetailsResponseListener
// (com.android.billingclient.api), written for this project's host build: the Play Billing
// library is not available here.
package com.android.billingclient.api;

import java.util.List;

/** Answer to {@link BillingClient#queryProductDetailsAsync}; the list is never null. */
public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
