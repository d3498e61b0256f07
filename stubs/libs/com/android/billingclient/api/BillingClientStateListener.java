// Stand-in for Google Play Billing's BillingClientStateListener (com.android.billingclient.api),
// written for this project's host build: the Play Billing library is not available here.
package com.android.billingclient.api;

/** Told how {@link BillingClient#startConnection} ended, and when the connection is lost. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
