// Stand-in for Google Play Billing's SkuDetails (com.android.billingclient.api), written for this
// project's host build: the Play Billing library is not available here. The project only uses
// the type (com.my.app.model.payment.Items.sku), so it has no members.
package com.android.billingclient.api;

/** The older description of a product; nothing in the stand-in client makes one. */
public final class SkuDetails {

    SkuDetails() {
    }
}
