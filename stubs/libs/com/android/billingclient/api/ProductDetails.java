// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient.api), written for
// this project's host build: the Play Billing library is not available here.
package com.android.billingclient.api;

/**
 * A product as the store would describe it. The stand-in client never returns any; the
 * constructors are package-private, so only code in this package (a test helper, say) makes one.
 */
public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, String productType,
                   OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.oneTimePurchaseOfferDetails = oneTimePurchaseOfferDetails;
    }

    public String getProductId() {
        return productId;
    }

    /** One of {@link BillingClient.ProductType}. */
    public String getProductType() {
        return productType;
    }

    /** The price of a one-time product; null for other products. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    @Override
    public String toString() {
        return "ProductDetails(productId=" + productId + ", productType=" + productType + ")";
    }

    /** Price of a one-time product. */
    public static final class OneTimePurchaseOfferDetails {

        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String priceCurrencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        /** Price in millionths of the currency unit. */
        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        /** ISO 4217 code, for example "VND". */
        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }
}
