/*
 * Routes payment results to MainActivity. Success dismisses the dialog and reports the result. An
 * error cancels the request dialog when the properties view is hidden, or otherwise hides that
 * view and resumes playback.
 */
package com.my.app

import com.my.app.payment.PaymentFragment_new
import kotlin.jvm.internal.Ref

class RequestPaymentCallback(
    private val paymentFragment: Ref.ObjectRef<PaymentFragment_new>,
    private val activity: MainActivity
) : PaymentFragment_new.PaymentCallBack {

    override fun paymentSuccess(any: Any) {
        // The Ref's element is read when the callback runs, so it must be set before then.
        paymentFragment.element.dismiss()
        activity.handlePaymentSuccessfully(any)
    }

    override fun paymentError(any: Any) {
        if (activity.isHidePlayerPropertiesView()) {
            activity.handleCancelRequestDialog()
        } else {
            activity.hidePlayerPropertiesView()
            activity.player?.playWhenReady = true
        }
    }
}
