/*
 * Payment callback that ignores its argument and requests payment for the given type, unless that
 * type is kid-deny content.
 */
package com.my.app

import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog

internal class RequestPaymentAction(
    private val type: String,
    private val currentPage: String,
    private val activity: MainActivity
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (PaymentRequestPermissionDialog.isKidDenyContent(type)) {
            return
        }
        // The first argument is true only when type starts with '5', and an empty type throws.
        // Type "0t" sends pageName "trial_content"; every other type sends currentPage.
        activity.requestPayment(
            if (type[0] == '5') {
                true
            } else {
                false
            }, type, pageName = if (type == "0t") {
                "trial_content"
            } else {
                currentPage
            }
        )
    }
}
