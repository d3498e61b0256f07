// Stand-in for the client that Google Play Billing's BillingClient.Builder builds
// (com.android.billingclient.api), written for this project's host build: the Play Billing
// library is not available here.
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;

/**
 * A billing client with nothing to sell and nothing owned. It connects at once, answering on the
 * calling thread, and then:
 * <ul>
 *   <li>queryProductDetailsAsync: OK with an empty list;</li>
 *   <li>queryPurchasesAsync: OK with an empty list;</li>
 *   <li>launchBillingFlow: ITEM_UNAVAILABLE, no purchase screen, the purchases listener is not
 *       called;</li>
 *   <li>acknowledgePurchase / consumeAsync: ITEM_NOT_OWNED.</li>
 * </ul>
 * Before startConnection or after endConnection every call answers SERVICE_DISCONNECTED.
 * There is deliberately no way to make it answer with a purchase.
 */
final class StandInBillingClient extends BillingClient {

    private static final String NOT_CONNECTED = "Stand-in billing client: not connected.";

    /** Kept as given; the stand-in never has a purchase to report to it. */
    @SuppressWarnings("unused")
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private volatile boolean ready;

    StandInBillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder()
                .setResponseCode(responseCode)
                .setDebugMessage(debugMessage)
                .build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, NOT_CONNECTED);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        if (listener != null) {
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        }
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener listener) {
        BillingResult answer = ready ? result(BillingResponseCode.OK, "") : disconnected();
        listener.onProductDetailsResponse(answer, new ArrayList<ProductDetails>());
    }

    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params,
                                    PurchasesResponseListener listener) {
        BillingResult answer = ready ? result(BillingResponseCode.OK, "") : disconnected();
        listener.onQueryPurchasesResponse(answer, new ArrayList<Purchase>());
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        return result(BillingResponseCode.ITEM_UNAVAILABLE,
                "Stand-in billing client: there is nothing to buy.");
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener listener) {
        BillingResult answer = ready
                ? result(BillingResponseCode.ITEM_NOT_OWNED,
                        "Stand-in billing client: the purchase is not owned.")
                : disconnected();
        listener.onAcknowledgePurchaseResponse(answer);
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult answer = ready
                ? result(BillingResponseCode.ITEM_NOT_OWNED,
                        "Stand-in billing client: the purchase is not owned.")
                : disconnected();
        listener.onConsumeResponse(answer, params == null ? null : params.purchaseToken());
    }
}
