// Stand-in for Google Play Billing's QueryPurchasesParams (com.android.billingclient.api), written
// for this project's host build: the Play Billing library is not available here.
package com.android.billingclient.api;

/** Which product type {@link BillingClient#queryPurchasesAsync} lists. */
public final class QueryPurchasesParams {

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String productType() {
        return productType;
    }

    public static final class Builder {
        private String productType;

        private Builder() {
        }

        /** One of {@link BillingClient.ProductType}. */
        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
