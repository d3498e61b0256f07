// Stand-in for Google Play Billing's Purchase (com.android.billingclient.api), written for this
// project's host build: the Play Billing library is not available here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A purchase as the store would report it. The stand-in client never reports any; the constructor
 * is package-private, so only code in this package (a test helper, say) makes one.
 */
public final class Purchase {

    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;

    Purchase(List<String> products, int purchaseState, String purchaseToken) {
        this.products = products == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(products));
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
    }

    /** Ids of the products bought in this purchase. */
    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Purchase(products=" + products + ", purchaseState=" + purchaseState + ")";
    }
}
