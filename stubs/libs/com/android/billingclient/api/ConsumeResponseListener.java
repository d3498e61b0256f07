// Stand-in for Google Play Billing's ConsumeResponseListener (com.android.billingclient.api),
// written for this project's host build: the Play Billing library is not available here.
package com.android.billingclient.api;

/** Answer to {@link BillingClient#consumeAsync}, with the token that was to be consumed. */
public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
