package com.my.app

import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback

/**
 * Hands the three buttons of a payment-request permission dialog to three functions; the second
 * and third also get the screen width in pixels, where the dialog's own layout is measured.
 */
class RequestCallback(
    private val first: (String?) -> Unit,
    private val second: (String?, Int?) -> Unit,
    private val third: (String?, Int?) -> Unit
) : IPaymentRequestPermissionCallback {
    override fun handleFirstEvent(dialogType: String?) = first(dialogType)

    override fun handleSecondEvent(dialogType: String?) = second(dialogType, null)

    override fun handleThirdEvent(dialogType: String?) = third(dialogType, null)
}
