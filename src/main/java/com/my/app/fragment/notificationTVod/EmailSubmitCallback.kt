package com.my.app.fragment.notificationTVod

import com.my.app.R
import com.my.app.commons.MessageUtils
import com.my.app.customview.CustomToast
import com.my.app.model.payment.ResultTransaction

/**
 * Result of sending the transaction to the user's email from the payment result: a
 * ResultTransaction with success true shows a confirmation, anything else (a failed result or an
 * error) the common error message. Nothing is shown once the dialog has left its activity.
 */
class EmailSubmitCallback(
    private val tVodFragmentDialog: NotificationTVodDialogFragment
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val activity = tVodFragmentDialog.activity ?: return
        if (result is ResultTransaction && result.success) {
            MessageUtils(activity).showMessage(
                activity.getString(R.string.tvod_submit_email_success),
                CustomToast.SUCCESS
            )
        } else {
            MessageUtils(activity).showMessage(
                activity.getString(R.string.error_common_message),
                CustomToast.ERROR
            )
        }
    }
}
