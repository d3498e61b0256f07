package com.my.app.fragment.payment.paymentRequest

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.my.app.MyApp
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.utils.GeneralUtils

/**
 * Permission or payment-request dialog. The integer permissionType is checked first. Only when it
 * matches none of its codes is the layout built from the type string.
 */
open class PaymentRequestPermissionDialog : BaseDialogFragment() {

    private var callback: IPaymentRequestPermissionCallback? = null
    /**
     * Only 406, 409 and 410 get their own layouts. Any other value, including null, falls through
     * to the type-driven branch.
     */
    private var permissionType: Int? = null

    private var type: String? = null
    private var extensionInfo: String? = null
    private var trialDuration: Int? = null

    /**
     * Read only for type "9c". Element 0 replaces the main message and element 1 fills the extra
     * message line. Any further elements are ignored.
     */
    private var extensionData : ArrayList<CharSequence>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The translucent window background is set before any branch runs, so every variant below
        // shares it.
        dialog?.window?.setBackgroundDrawableResource(R.color.black_50)
        // This is null when the application is not MyApp. Every template lookup below then yields
        // null and falls back to its string resource.
        val dialogConfig = (activity?.application as? MyApp)?.dialogConfig

        when (permissionType) {
            406 -> {
                // Only 406 passes explicit title, message and button strings. The 410 and 409
                // branches pass just their config entry.
                initIssuesAccountView(dialogConfig?.invalidDeviceDialog, activity?.getString(R.string.invalid_device_title),
                    activity?.getString(R.string.invalid_device_msg), activity?.getString(R.string.back_home))
            }
            410 -> {
                initIssuesAccountView(dialogConfig?.deleteAccountDialog)
            }
            409 -> {
                initIssuesAccountView(dialogConfig?.deleteAccountRequestDialog)
                // This runs after initIssuesAccountView, so it is the last visibility write to
                // back_view_main in this branch.
                requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
            }
            else -> {
                // Handle new permission dialogs
                if (type == "MULTI_PROFILE_CONFIRM_AGE") {
                    // This age-confirmation type returns early. The neutral-button logic, the
                    // back-previous-page blocks and initController below are never reached for it.
                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.GONE
                    handleConfirmAgeContainer(dialogConfig)
                    requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
                    return
                }
                // Read once up front. Only the '2' and '5' branches use it, to pick a template by
                // user type.
                val userType = PreferencesUtils.getUserType(activity)
                // When type is null this whole block is skipped. The neutral-button section and
                // initController below still run on the layout as inflated.
                type?.let {
                    // These are the defaults: bottom container shown, centre container and bottom
                    // description hidden. Branches that use the centre layout flip the two
                    // containers back.
                    requireView().findViewById<TextView>(R.id.tv_bottom_description)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.GONE
                    // The handlers are tried in this fixed order and the first that returns true
                    // wins. Because let is inline, this return leaves onViewCreated itself,
                    // skipping the image load, the neutral-button section and initController.
                    if (handleType(it, dialogConfig)) return

                    if (handleRequestType(it)) return

                    if (handleGlobalTrigger(it)) return

                    if (handleContentTriggerType(it, dialogConfig)) return

                    var imageUrl: String? = null
                    // From here type is read as a two-character code: the first character is the
                    // user state and the second picks the template. An empty string fails at
                    // it[0]. A one-character string fails at it[1] in the '0', '1', '2', '5' and
                    // '9' branches.
                    when (it[0]) {
                        '0' -> { // 0, not logged in
                            // Any second character not listed falls to the else branch, which
                            // calls handleSecondEvent and dismisses.
                            when (it[1]) {
                                'y' -> {
                                    // Login-required variants switch to the centre layout. The
                                    // positive button becomes sign-in and the neutral button
                                    // becomes sign-up.
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.VISIBLE
                                    val voucherTemplateDialog = dialogConfig?.anonymousUserDiscountRequireLoginVoucherVieONDialog
                                    imageUrl = voucherTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_positive)?.text = voucherTemplateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    setUpViewForNotLoginDefaultRequest()

                                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = voucherTemplateDialog?.buttonSignup ?: resources.getString(R.string.register_account)
                                    // Local users get the configured template title. Other users
                                    // always get the fixed global string, and the template title
                                    // is ignored.
                                    if (PreferencesUtils.isLocalUser(requireContext()))
                                        requireView().findViewById<TextView>(R.id.txt_center_title)?.text = HtmlCompat.fromHtml(voucherTemplateDialog?.title ?: resources.getString(R.string.voucher_default_login_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    else
                                        requireView().findViewById<TextView>(R.id.txt_center_title)?.text = HtmlCompat.fromHtml(resources.getString(R.string.voucher_default_login_title_user_global), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    // These login variants show only a title in the centre, so the
                                    // message line is hidden.
                                    requireView().findViewById<TextView>(R.id.txt_center_message)?.visibility = View.GONE
                                }
                                'z','x'-> {
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.VISIBLE
                                    val nonVipTemplateDialog = dialogConfig?.anonymousUserPaymentRequireLoginDialog
                                    imageUrl = nonVipTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_positive)?.text = nonVipTemplateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    setUpViewForNotLoginDefaultRequest()

                                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = nonVipTemplateDialog?.buttonSignup ?: resources.getString(R.string.register_account)
                                    if (PreferencesUtils.isLocalUser(requireContext()))
                                        requireView().findViewById<TextView>(R.id.txt_center_title)?.text = HtmlCompat.fromHtml(nonVipTemplateDialog?.title ?: resources.getString(R.string.payment_default_login_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    else
                                        requireView().findViewById<TextView>(R.id.txt_center_title)?.text = HtmlCompat.fromHtml(resources.getString(R.string.payment_default_login_title_user_global), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    requireView().findViewById<TextView>(R.id.txt_center_message)?.visibility = View.GONE
                                }
                                's' -> {
                                    val templateDialog = dialogConfig?.anonymousUserVipSportDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'a', 'e' -> {
                                    val templateDialog = dialogConfig?.anonymousUserVipDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'b', 'c' -> {
                                    // 'a', 'e', 'b', 'c' and 'n' all render the same
                                    // anonymousUserVipDialog template.
                                    val templateDialog = dialogConfig?.anonymousUserVipDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'n' -> {
                                    val templateDialog = dialogConfig?.anonymousUserVipDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'd' -> { // K+ not logged in
                                    // A non-null extensionInfo is tried as a key into the dialog
                                    // config first. When it is null or the lookup returns null,
                                    // the default anonymous K+ template is used.
                                    val kPlusTemplate = extensionInfo?.let { dialogConfig?.getDialogInfoByKey(it) } ?: dialogConfig?.anonymousUserVipKPlusDialog
                                    imageUrl = kPlusTemplate?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = kPlusTemplate?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = kPlusTemplate?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(kPlusTemplate?.title ?: resources.getString(R.string.tv_request_k_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                't' -> { // Free trial for not logged in user
                                    // Free-trial templates come from dialogConfigInfo, not
                                    // dialogConfig. The false flag selects the not-logged-in
                                    // variant; the '1t' branch passes true.
                                    val templateDialog = (activity?.application as? MyApp)?.dialogConfigInfo?.getUserFreeTrialDialog(activity, false)
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    // The title is built from trialDuration, which may still be
                                    // null here. When no template is available, the generic VIP
                                    // title is used.
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.getDurationTitle(trialDuration) ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'f' -> { // Family not logged in
                                    val templateDialog = dialogConfig?.anonymousUserVipFamilyDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'o' -> { // Hbo not logged in
                                    val templateDialog = dialogConfig?.anonymousUserVipHboDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_hbo_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'p' -> { // Quality Content DialogInfo not logged in
                                    val templateDialog = dialogConfig?.anonymousUserQualityVipDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'i' -> { // Sub Audio DialogInfo not logged in
                                    val templateDialog = dialogConfig?.anonymousUserSubAudioVipDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'u', 'w' -> {
                                    // The sign-up variants hide the whole control row and re-show
                                    // only the neutral button, which becomes the single sign-up
                                    // action.
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.VISIBLE
                                    requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.GONE
                                    requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                                    val signUpDialog = dialogConfig?.anonymousUserRequireSignUpDialog
                                    imageUrl = signUpDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = signUpDialog?.button ?: resources.getString(R.string.regisger)
                                    requireView().findViewById<TextView>(R.id.txt_center_title)?.text = HtmlCompat.fromHtml(signUpDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    requireView().findViewById<TextView>(R.id.txt_center_message)?.visibility = View.GONE
                                }
                                else -> {
                                    // The image is not loaded, because imageUrl stays null.
                                    // Execution still continues after dismiss, so the
                                    // neutral-button section and initController run on the
                                    // dismissed view.
                                    callback?.handleSecondEvent()
                                    dismiss()
                                }
                            }
                        }
                        '1' -> { // 1, free user
                            when (it[1]) {
                                't' -> { // Free trial for logged in user
                                    val templateDialog = (activity?.application as? MyApp)?.dialogConfigInfo?.getUserFreeTrialDialog(activity, true)
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    // Logged-in users have no use for a login button, so every
                                    // '1', '2' and '5' variant hides it.
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.getDurationTitle(trialDuration) ?: resources.getString(R.string.tv_request_vip_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'a' -> { // NonVip user, upgrade to VIP
                                    val nonVipTemplateDialog = dialogConfig?.nonVipUserVipDialog
                                    imageUrl = nonVipTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = nonVipTemplateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(nonVipTemplateDialog?.title ?: resources.getString(R.string.tv_request_vip_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                // NonVip user flow
                                'd' -> {
                                    // NonVip user, upgrade to VIP
                                    val nonVipTemplateDialog = dialogConfig?.nonVipUserVipDialog
                                    imageUrl = nonVipTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = nonVipTemplateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(nonVipTemplateDialog?.title ?: resources.getString(R.string.tv_request_vip_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'b' -> {
                                    // QC - NonVip user, upgrade to VIP
                                    val nonVipTemplateDialog = dialogConfig?.nonVipUserQualityVipDialog
                                    imageUrl = nonVipTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = nonVipTemplateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(nonVipTemplateDialog?.title ?: resources.getString(R.string.tv_request_vip_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                // NonVip user flow
                                'c' -> {
                                    // Sub Audio - NonVip user, upgrade to VIP
                                    val nonVipTemplateDialog = dialogConfig?.nonVipUserSubAudioVipDialog
                                    imageUrl = nonVipTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = nonVipTemplateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(nonVipTemplateDialog?.title ?: resources.getString(R.string.tv_request_vip_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                else -> {
                                    callback?.handleSecondEvent()
                                    dismiss()
                                }
                            }
                        }
                        '2' -> {
                            when (it[1]) {
                                's' -> {
                                    // The sport template is chosen per user type, so one code
                                    // serves several account tiers.
                                    val sportTemplateDialog = dialogConfig?.getSportContentDialogInfo(userType)
                                    imageUrl = sportTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = sportTemplateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(sportTemplateDialog?.title ?: resources.getString(R.string.tv_request_vip_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'a' -> {
                                    // This is the same key override as the anonymous K+ case. Here
                                    // the fallback is picked by userType rather than a fixed
                                    // anonymous template.
                                    val kPlusTemplate = extensionInfo?.let { dialogConfig?.getDialogInfoByKey(it) } ?: dialogConfig?.getKPlusContentDialogInfo(userType)
                                    imageUrl = kPlusTemplate?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = kPlusTemplate?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(kPlusTemplate?.title ?: resources.getString(R.string.tv_request_k_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'b' -> {
                                    val nonVipTemplateDialog = dialogConfig?.nonVipUserVipDialog
                                    imageUrl = nonVipTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = nonVipTemplateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(nonVipTemplateDialog?.title ?: resources.getString(R.string.tv_request_vip_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'f' -> {
                                    val familyTemplate = dialogConfig?.getFamilyContentDialogInfo(userType)
                                    imageUrl = familyTemplate?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = familyTemplate?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(familyTemplate?.title ?: resources.getString(R.string.tv_request_vip_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                else -> {
                                    callback?.handleSecondEvent()
                                    dismiss()
                                }
                            }
                        }
                        '5' -> {
                            when (it[1]) {
                                'a' -> {
                                    val hboTemplate = dialogConfig?.getHboContentDialogInfo(userType)
                                    imageUrl = hboTemplate?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = hboTemplate?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(hboTemplate?.title ?: resources.getString(R.string.tv_request_hbo_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                else -> {
                                    callback?.handleSecondEvent()
                                    dismiss()
                                }
                            }
                        }
                        '9' -> { // Livestream ended
                            when (it[1]) {
                                'a', 'b', 'c' -> {
                                    // Livestream-ended variants use the centre layout with the
                                    // left icon. The control row is hidden, leaving only the
                                    // neutral back-home button, except for 'c', which re-shows the
                                    // row.
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.VISIBLE
                                    requireView().findViewById<ImageView>(R.id.img_left_icon)?.visibility = View.VISIBLE
                                    requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.GONE
                                    requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                                    activity?.let {
                                        requireView().findViewById<TextView>(R.id.txt_center_title)?.setTextColor(ContextCompat.getColor(it, R.color.whilte))
                                    }
                                    val buttonTitle = activity?.resources?.getString(R.string.back_home)
                                    // 'a' keeps this default message. 'b' and 'c' replace or clear
                                    // it below.
                                    var message : String? = activity?.resources?.getString(R.string.tv_request_livestream_ended)
                                    // Here it is still the type string, so it[1] is its second
                                    // character.
                                    if (it[1] == 'b'){
                                        message = activity?.resources?.getString(R.string.renting_livestream_ended_message)
                                        requireView().findViewById<TextView>(R.id.txt_center_message)?.maxLines = 3
                                    }
                                    else if (it[1] == 'c'){
                                        // Inside this block it is the extensionData list, not
                                        // type. For example, size 1 sets only the main message and
                                        // leaves the extra line hidden. Size 2 sets both.
                                        extensionData?.let {
                                            if (it.size > 1) {
                                                requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.visibility = View.VISIBLE
                                                requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.text =
                                                    SpannableString(it[1])
                                            }
                                            if (it.size > 0)
                                                requireView().findViewById<TextView>(R.id.txt_center_message)?.text =
                                                    SpannableString(it[0])
                                            // Clearing message stops the HTML write further down
                                            // from overwriting the text taken from extensionData.
                                            // This also happens when the list is empty, which
                                            // leaves the message as inflated.
                                            message = null
                                        }
                                        // For 'c', the control row hidden above comes back with
                                        // the negative button hidden. The positive button becomes
                                        // watch-again.
                                        requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.VISIBLE
                                        requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
                                        requireView().findViewById<Button>(R.id.btn_positive)?.text = activity?.resources?.getString(R.string.watch_again)
                                        initNeutralButton()
                                        requireView().findViewById<TextView>(R.id.txt_center_message)?.maxLines = 4
                                        activity?.let {
                                            // This overrides the white title colour set at the top
                                            // of this branch.
                                            requireView().findViewById<TextView>(R.id.txt_center_title)?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_3))
                                        }
                                    }
                                    // Null only for 'c' with non-null extensionData. Every other
                                    // livestream variant writes its message here.
                                    if (message != null)
                                        requireView().findViewById<TextView>(R.id.txt_center_message)?.text = HtmlCompat.fromHtml(message!!, HtmlCompat.FROM_HTML_MODE_LEGACY)

                                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = buttonTitle
                                    requireView().findViewById<TextView>(R.id.txt_center_suggestion)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.txt_center_title)?.text = activity?.resources?.getString(R.string.tv_request_livestream_ended_title)
                                    // Livestream-ended dialogs offer no back view. Leaving is done
                                    // through the neutral button.
                                    requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
                                }
                                else -> {
                                    callback?.handleSecondEvent()
                                    dismiss()
                                }
                            }
                        }
                        else -> {
                            // An unrecognised first character does not dismiss. It shows the
                            // non-store VIP text with both action buttons hidden.
                            requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = resources.getString(R.string.tv_request_vip_title)
                            requireView().findViewById<TextView>(R.id.tv_bottom_description)?.text = resources.getString(R.string.tv_request_vip_non_store)
                            requireView().findViewById<Button>(R.id.btn_register_package)?.visibility = View.GONE
                            requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                        }
                    }
                    // Only template branches set imageUrl, so the livestream and fallback branches
                    // never load an image. The load is also skipped when the activity fails the
                    // Glide context check.
                    if (imageUrl != null && activity?.let { GeneralUtils.isValidGlideContext(it) } == true)
                        // Glide.with(this) ties the request to this fragment's lifecycle.
                        Glide.with(this).load(imageUrl).into(requireView().findViewById(R.id.img_background))

                }
                // Neutral button
                if (requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility == View.VISIBLE) {
                    // This section applies only when some branch left the centre layout visible.
                    // For local users, the negative button shows unless the type is a
                    // not-logged-in default request, a TVod not-logged-in request or "9c".
                    if (PreferencesUtils.isLocalUser(requireContext())) {
                        // "9c" is excluded because it already hid the negative button and uses
                        // positive plus neutral instead.
                        if (!checkIsNotLoginDefaultRequest(type) && !checkIsTVodNotLoginDefaultRequest(type) && type != "9c") {
                            requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.VISIBLE
                        } else  {
                            requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
                            requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                        }
                    } else {
                        // Non-local users never get the negative button or the suggestion line,
                        // whatever the type.
                        requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
                        requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.txt_center_suggestion)?.visibility = View.GONE
                    }
                }
                // Unless a handler above claimed it, this type also went through the
                // first-character fallback branch, so the bottom texts were already set. This
                // block hides the back view and shows the back-previous-page container.
                if (type == "BACK_PREVIOUS_PAGE"){
                    requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.backPreviousPageContainer)?.visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_top_logo)?.visibility = View.VISIBLE
                    val backPreviousPageDialog = (activity?.application as? MyApp)?.dialogConfig?.backPreviousPageDialog
                    // When the config entry is missing, the four texts keep their layout values.
                    // Focus is still requested.
                    backPreviousPageDialog?.let {
                        requireView().findViewById<TextView>(R.id.tvBackPreviousPage)?.text = it.title
                        requireView().findViewById<TextView>(R.id.tvBackPreviousPageMsg)?.text = it.message
                        requireView().findViewById<Button>(R.id.btnBackPreviousPage)?.text = it.button
                        requireView().findViewById<Button>(R.id.btnNo)?.text = it.buttonClose
                    }
                    // The confirm button is made the focused control when the dialog opens.
                    requireView().findViewById<Button>(R.id.btnBackPreviousPage)?.requestFocus()
                }else if (type == "BACK_PREVIOUS_ACCOUNT_PAGE"){
                    requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.backPreviousPageContainer)?.visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_top_logo)?.visibility = View.VISIBLE
                    // The account variant uses fixed string resources, with no config lookup and
                    // no focus request.
                    requireView().findViewById<TextView>(R.id.tvBackPreviousPage)?.text = getString(R.string.limit_content_cancel_title)
                    requireView().findViewById<TextView>(R.id.tvBackPreviousPageMsg)?.text = getString(R.string.limit_content_desc)
                    requireView().findViewById<Button>(R.id.btnBackPreviousPage)?.text = getString(R.string.agree)
                    requireView().findViewById<Button>(R.id.btnNo)?.text = getString(R.string.ignore)
                }
                // This is reached for every non-returning type path, including unknown codes whose
                // branch already dismissed the dialog. It is not reached for 406, 409, 410 or any
                // path that returned early.
                initController()
            }
        }
    }

}
