// Stand-in for Google Play Billing's QueryProductDetailsParams (com.android.billingclient.api),
// written for this project's host build: the Play Billing library is not available here.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The products {@link BillingClient#queryProductDetailsAsync} asks about. */
public final class QueryProductDetailsParams {

    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    List<Product> productList() {
        return productList;
    }

    public static final class Builder {
        private List<Product> productList = Collections.emptyList();

        private Builder() {
        }

        /**
         * Takes an empty list or products of mixed types in this stub, while Play Billing rejects
         * both.
         */
        public Builder setProductList(List<Product> productList) {
            this.productList = productList == null
                    ? Collections.<Product>emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(productList));
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    /** One product id with its type. */
    public static final class Product {

        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        String productId() {
            return productId;
        }

        String productType() {
            return productType;
        }

        public static final class Builder {
            private String productId;
            private String productType;

            private Builder() {
            }

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            /** One of {@link BillingClient.ProductType}. */
            public Builder setProductType(String productType) {
                this.productType = productType;
                return this;
            }

            /**
             * Builds without an id or a type in this stub, unlike Play Billing, which requires
             * both.
             */
            public Product build() {
                return new Product(productId, productType);
            }
        }
    }
}
