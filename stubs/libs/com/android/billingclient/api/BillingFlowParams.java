// Stand-in for Google Play Billing's BillingFlowParams (com.android.billingclient.api), written
// for this project's host build: the Play Billing library is not available here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What {@link BillingClient#launchBillingFlow} would sell, and to which account. */
public final class BillingFlowParams {

    private final List<ProductDetailsParams> productDetailsParamsList;
    private final String obfuscatedAccountId;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList,
                              String obfuscatedAccountId) {
        this.productDetailsParamsList = productDetailsParamsList;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<ProductDetailsParams> productDetailsParamsList() {
        return productDetailsParamsList;
    }

    String obfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public static final class Builder {
        private List<ProductDetailsParams> productDetailsParamsList = Collections.emptyList();
        private String obfuscatedAccountId;

        private Builder() {
        }

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = productDetailsParamsList == null
                    ? Collections.<ProductDetailsParams>emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(productDetailsParamsList));
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        /**
         * Builds even with no products in this stub, unlike Play Billing, which rejects a flow
         * without product details when building.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(productDetailsParamsList, obfuscatedAccountId);
        }
    }

    /** One product of the flow. */
    public static final class ProductDetailsParams {

        private final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        ProductDetails productDetails() {
            return productDetails;
        }

        public static final class Builder {
            private ProductDetails productDetails;

            private Builder() {
            }

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /**
             * A null ProductDetails is accepted here, while Play Billing requires one when
             * building.
             */
            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
