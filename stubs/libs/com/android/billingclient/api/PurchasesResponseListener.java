// Stand-in for Google Play Billing's PurchasesResponseListener (com.android.billingclient.api),
// written for this project's host build: the Play Billing library is not available here.
package com.android.billingclient.api;

import java.util.List;

/** Answer to {@link BillingClient#queryPurchasesAsync}; the list is never null. */
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
