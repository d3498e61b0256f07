/*
 * Login callback for the payment request dialog. Kid-deny content types only cancel the dialog,
 * while other types hide the player properties and request login with the popup name, code and id.
 */
package com.my.app

import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog

internal class RequestLoginCallback(
    private val type: String,
    private val activity: MainActivity,
    private val popupName: String,
) : (String, Int?) -> Unit {
    override fun invoke(code: String, id: Int?) {
        if (PaymentRequestPermissionDialog.isKidDenyContent(type)) {
            activity.handleCancelRequestPermissionDialog()
            return
        }
        activity.hidePlayerPropertiesView()
        activity.requestLogin(popupName, code, id)
    }
}
