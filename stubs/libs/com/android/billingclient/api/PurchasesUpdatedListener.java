// Stand-in for Google Play Billing's PurchasesUpdatedListener (com.android.billingclient.api),
// written for this project's host build: the Play Billing library is not available here.
package com.android.billingclient.api;

import java.util.List;

/** Receives the outcome of a purchase flow. The stand-in client never calls it. */
public interface PurchasesUpdatedListener {

    /** {@code purchases} may be null. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
