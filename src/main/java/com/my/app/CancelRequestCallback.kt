/*
 * Callback for cancelling the payment request permission dialog; its string argument is ignored.
 */
package com.my.app

import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog

internal class CancelRequestCallback(
    private val type: String,
    private val activity: MainActivity
) : (String) -> Unit {
    override fun invoke(value: String) {
        // For kid-deny content types the activity is never notified.
        if (PaymentRequestPermissionDialog.isKidDenyContent(type)) {
            return
        }
        activity.handleCancelRequestPermissionDialog()
    }
}
