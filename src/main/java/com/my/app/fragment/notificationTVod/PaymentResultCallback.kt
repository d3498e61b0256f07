package com.my.app.fragment.notificationTVod

/**
 * Home button of a successful payment result: goes home through the dialog's lobby check and
 * shows the pre-order toast for live-stream content.
 */
class PaymentResultCallback(
    private val tVodFragmentDialog: NotificationTVodDialogFragment
) : () -> Unit {
    override fun invoke() {
        tVodFragmentDialog.homeEventCallback(isSuccessFlow = true)
    }
}
