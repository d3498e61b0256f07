package com.my.app.enums

/**
 * Status of a transaction as the billing server returns it: 1 paid, 0 pending, 2 failed.
 */
object ServerPaymentStatus {
    private const val PENDING = 0
    private const val SUCCESS = 1
    private const val FAIL = 2

    fun isPaymentSuccess(status: Int?): Boolean = status == SUCCESS

    fun isPaymentPending(status: Int?): Boolean = status == PENDING

    fun isPaymentFail(status: Int?): Boolean = status == FAIL
}
