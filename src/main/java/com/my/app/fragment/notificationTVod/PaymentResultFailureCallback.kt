package com.my.app.fragment.notificationTVod

/**
 * Home button of a failed or pending payment result: goes home like PaymentResultCallback, but
 * without the success toast.
 */
class PaymentResultFailureCallback(
    private val tVodFragmentDialog: NotificationTVodDialogFragment
) : () -> Unit {
    override fun invoke() {
        tVodFragmentDialog.homeEventCallback()
    }
}
