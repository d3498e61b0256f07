package com.my.app.fragment.payment.paymentRequest

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.model.config.DialogConfigCategory

open class PaymentRequestPermissionDialog : BaseDialogFragment() {

    // Fills the dialog for the content-engagement trigger; returns false for any other trigger type.
    private fun handleContentTriggerType(type: String, dialogConfigs: DialogConfigCategory?): Boolean {
        // Exact, case-sensitive match; any other type leaves the view untouched and returns false.
        if (type == "CONTENT_ENGAGEMENT") {
            val isLogin = PreferencesUtils.isLogin(activity)
            val engagementInfo = dialogConfigs?.nonVipUserVODEngagement
            // view!! throws if this runs before the dialog's view exists or after it is destroyed.
            view!!.findViewById<Button?>(R.id.btn_register_package)?.run {
                text = engagementInfo?.getButton() ?: resources.getString(R.string.payment_package)
            }
            // Only logged-out users see the sign-in button; for logged-in users it is hidden.
            if (!isLogin) {
                view!!.findViewById<Button?>(R.id.btn_login)?.run {
                    text = engagementInfo?.getButtonSignin() ?: resources.getString(R.string.btn_login)
                }
                view!!.findViewById<Button?>(R.id.btn_login)?.run {
                    visibility = View.VISIBLE
                }
            } else {
                view!!.findViewById<Button?>(R.id.btn_login)?.run {
                    visibility = View.GONE
                }
            }
            view!!.findViewById<TextView?>(R.id.tv_bottom_title)?.run {
                // The title may carry HTML markup. The bundled string is used when the config or
                // its title is null.
                val payMessage = engagementInfo?.getTitle() ?: resources.getString(R.string.tv_request_vip_title)
                text = HtmlCompat.fromHtml(payMessage, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            loadBackGroundImage(engagementInfo?.getImage())
            initController()
            trackingSegment(type)
            return true
        }
        return false
    }
}
