package com.my.app.fragment.payment.paymentRequest

/**
 * Button events of a PaymentRequestPermissionDialog, each with the dialog's type: first and second
 * are its two actions, third is the close (and back for most types).
 */
interface IPaymentRequestPermissionCallback {
    fun handleFirstEvent(dialogType: String?)

    // The dialog also sends it without a type when it closes itself on an unknown code.
    fun handleSecondEvent(dialogType: String? = null)

    fun handleThirdEvent(dialogType: String?)
}
