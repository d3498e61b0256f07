// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener
// (com.android.billingclient.api), written for this project's host build: the Play Billing
// library is not available here.
package com.android.billingclient.api;

/** Answer to {@link BillingClient#acknowledgePurchase}. */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
