package com.my.app.fragment.payment.paymentRequest

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.my.app.MyApp
import com.my.app.R
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.utils.GeneralUtils

// This file shows part 5 of 8 of PaymentRequestPermissionDialog. It holds the type handlers
// that pick dialog configs for the request type and fill the global trigger views.
// Members used here and declared in other parts:
//   private fun showCenterInfo(info: DialogConfigCategoryInfo?, isNeutral: Boolean? = null, defaultTitle: String? = null, defaultMessage: String? = null, defaultPositive: String? = null, defaultNegative: String? = null, isRevert: Boolean? = null, placeholder: Int? = null)
//   fun loadBackGroundImage(image: String?, placeholder: Int? = <default>)
//   private fun initController()
class PaymentRequestPermissionDialog : BaseDialogFragment() {
    /**
     * Nullable on purpose; the renewal branch of handleGlobalTrigger treats null the same as
     * false.
     */
    private var isFromRecentWatch: Boolean? = null

    /**
     * Returns true when the type matched a case here, false when it matched none and no view was
     * touched.
     */
    private fun handleRequestType(type: String?): Boolean {
        when (type) {
            TagNames.USER_REPORT_DIALOG.tagName -> {

                return true
            }

            TagNames.IS_VIP_ALERT_DIALOG.tagName -> {

                return true
            }

            "LOGOUT_DIALOG" -> {
                // If the application is not MyApp or a config is missing, showCenterInfo gets null
                // info and falls back to the string resources passed as defaults.
                val appDialogConfig = (activity?.application as? MyApp)?.appDialogConfig
                showCenterInfo(
                    info = appDialogConfig?.logoutDialog,
                    isNeutral = null,
                    defaultTitle = activity?.getString(R.string.logout_vieon),
                    defaultMessage = activity?.getString(R.string.logout_vieon_content),
                    defaultPositive = activity?.getString(R.string.ignore),
                    defaultNegative = activity?.getString(R.string.agree),
                )
                return true
            }

            "EXIT_DIALOG" -> {
                val appDialogConfig = (activity?.application as? MyApp)?.appDialogConfig
                showCenterInfo(
                    info = appDialogConfig?.exitAppDialog,
                    isNeutral = null,
                    defaultTitle = activity?.getString(R.string.exit_vieon),
                    defaultMessage = activity?.getString(R.string.exit_vieon_content),
                    defaultPositive = activity?.getString(R.string.ignore),
                    defaultNegative = activity?.getString(R.string.agree),
                )
                // Only the exit dialog shows this view; the other center dialogs leave it as it
                // is.
                requireView().findViewById<View?>(R.id.back_view_main)?.visibility = View.VISIBLE
                return true
            }

            "USER_REPORT_COMPLETE_DIALOG" -> {
                val userReportResultDialog =
                    (activity?.application as? MyApp)?.appDialogConfig?.userReportResultDialog

                // isNeutral is true and defaultPositive is null here, so this result dialog offers
                // only the close action.
                showCenterInfo(
                    info = userReportResultDialog,
                    isNeutral = true,
                    defaultTitle = activity?.getString(R.string.user_report_result_title),
                    defaultMessage = activity?.getString(R.string.user_report_result_content),
                    defaultPositive = null,
                    defaultNegative = activity?.getString(R.string.close),
                )
                return true
            }



            "CAT_ERROR_NETWORK" -> {
                // Reads dialogConfig, not appDialogConfig like the branches above.
                val catErrorNetworkDialog = (activity?.application as? MyApp)?.dialogConfig?.catErrorNetworkDialog
                showCenterInfo(
                    info = catErrorNetworkDialog,
                    isNeutral = null,
                    defaultTitle = activity?.getString(R.string.invalid_connect_title),
                    defaultMessage = activity?.getString(R.string.invalid_connect_message),
                    defaultPositive = activity?.getString(R.string.connection_retry),
                    defaultNegative = activity?.getString(R.string.close),
                    isRevert = true,
                    placeholder = R.drawable.bg_network_issuse
                )
                return true
            }

            else -> return false
        }
    }

    /**
     * requireView() throws IllegalStateException when the fragment has no view, so this must only
     * run after the view is created.
     */
    private fun handleGlobalTrigger(type: String?):Boolean {
        val globalDialogConfig =
            (activity?.application as? MyApp)?.globalDialogConfig
        when (type) {
            "GLOBAL_VOD_PAYMENT",
            "GLOBAL_VOD_LOGIN" -> {
                val config = globalDialogConfig?.nonUserSessionVipDialog
                // Texts from the server config win; each resource string is used only when the
                // config or that field is null.
                requireView().findViewById<Button?>(R.id.btn_register_package)?.text =
                    config?.button ?: resources.getString(R.string.payment_package)
                requireView().findViewById<Button?>(R.id.btn_login)?.text =
                    config?.buttonSignin ?: resources.getString(R.string.btn_login)

                // The payment variant hides login and keeps only the register button; the login
                // variant keeps both.
                if (type == "GLOBAL_VOD_PAYMENT") {
                    requireView().findViewById<Button?>(R.id.btn_login)?.visibility = View.GONE
                }

                // The title may carry HTML markup, so it is parsed rather than set as plain text.
                requireView().findViewById<TextView?>(R.id.tv_bottom_title)?.text =
                    HtmlCompat.fromHtml(config?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)


                loadBackGroundImage(config?.image)


                // Runs last in every branch, after the views are filled.
                initController()
                return true
            }

            "GLOBAL_VIP_PAYMENT",
            "GLOBAL_VIP_LOGIN" -> {
                val config = globalDialogConfig?.nonVipUserVipDialog
                requireView().findViewById<Button?>(R.id.btn_register_package)?.text =
                    config?.button ?: resources.getString(R.string.payment_package)
                requireView().findViewById<Button?>(R.id.btn_login)?.text =
                    config?.buttonSignin ?: resources.getString(R.string.btn_login)

                if (type == "GLOBAL_VIP_PAYMENT") {
                    requireView().findViewById<Button?>(R.id.btn_login)?.visibility = View.GONE
                }

                requireView().findViewById<TextView?>(R.id.tv_bottom_title)?.text =
                    HtmlCompat.fromHtml(config?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)


                loadBackGroundImage(config?.image)


                initController()
                return true
            }

            "987" -> {
                val config = globalDialogConfig?.paymentRenewalDialog
                // Switches to the center layout: the control and bottom containers are hidden and
                // the neutral button is shown.
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)?.visibility = View.GONE
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)?.visibility = View.VISIBLE
                requireView().findViewById<Button?>(R.id.btn_neutral)?.visibility = View.VISIBLE
                requireView().findViewById<TextView?>(R.id.txt_center_title)
                    ?.let { view ->
                        view.text = HtmlCompat.fromHtml(config?.title ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                requireView().findViewById<TextView?>(R.id.txt_center_message)
                    ?.let { view ->
                        view.text = HtmlCompat.fromHtml(config?.message ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                // Label depends on isFromRecentWatch; null or false picks the generic wording.
                requireView().findViewById<Button?>(R.id.btn_neutral)
                    ?.let { view ->
                        view.text = if (isFromRecentWatch == true) getString(R.string.continue_watching_vieon) else getString(R.string.continue_watching_content)
                    }
                // Loads the image only when the activity passes the Glide context check; otherwise
                // the background is left unchanged.
                if (activity?.let { GeneralUtils.isValidGlideContext(it) } == true)
                    Glide.with(this)
                        .load(config?.image)
                        .error(R.drawable.payment_overlap_bg)
                        .into(requireView().findViewById<ImageView>(R.id.img_background))
                initController()
                return true
            }

            else -> return false
        }
    }
}
