package com.my.app.enums

/**
 * Status of a Play Billing purchase as reported to the server when a TVOD transaction is
 * updated: 1 succeeded, 2 failed, 3 cancelled by the user, 0 still pending.
 */
object PaymentStatus {
    private const val PENDING = 0
    private const val SUCCESS = 1
    private const val FAIL = 2
    private const val CANCEL = 3

    // Purchase.PurchaseState values
    private const val PURCHASE_STATE_PURCHASED = 1
    private const val PURCHASE_STATE_PENDING = 2

    // BillingClient.BillingResponseCode value
    private const val BILLING_USER_CANCELED = 1

    fun convertPaymentStatus(purchaseState: Int): Int {
        return when (purchaseState) {
            PURCHASE_STATE_PURCHASED -> SUCCESS
            PURCHASE_STATE_PENDING -> PENDING
            else -> FAIL
        }
    }

    /**
     * For a billing result without a matching purchase: a user cancel is CANCEL, anything else
     * FAIL.
     */
    fun convertBillingStatus(responseCode: Int): Int {
        return if (responseCode == BILLING_USER_CANCELED) CANCEL else FAIL
    }
}
