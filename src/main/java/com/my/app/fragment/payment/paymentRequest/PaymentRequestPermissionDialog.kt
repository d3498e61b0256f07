/*
 * Turns one dialog layout into many different prompts: login, payment, free trial, livestream
 * ended, profile and kid restrictions, account problems, network error, exit and logout. It does
 * this by showing or hiding its bottom, center and top containers and filling their texts and
 * background image. The companion factories put an integer code or a type string, plus optional
 * extras, into the arguments, and onCreate copies them into fields. onViewCreated then builds the
 * layout, trying handleType, handleRequestType, handleGlobalTrigger and handleContentTriggerType
 * before falling back to a switch on the type's first two characters. Most layout paths end in
 * initController or initTopController, whose listeners report to IPaymentRequestPermissionCallback
 * as a first, second or third event and then dismiss. Tracking goes through SegmentManager and
 * ProfileTracking, a flag keeps the dialog-loaded event to once per view, and the back key, onStop
 * and delayDismiss decide when the dialog closes.
 */
package com.my.app.fragment.payment.paymentRequest

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.my.app.MyApp
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.ImageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.CustomListContentView
import com.my.app.databinding.DialogPaymentRequestPermissionBinding
import com.my.app.enums.ResponseErrorCode
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.fragment.lobby.LobbyNavigationController
import com.my.app.fragment.profile.ProfileTracking
import com.my.app.model.config.DialogConfigCategory
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.model.tVod.NotificationInfo
import com.my.app.utils.GeneralUtils
import com.my.app.utils.GeneralUtils.changeMultiColor

/**
 * Permission or payment-request dialog. The integer permissionType is checked first. Only when it
 * matches none of its codes is the layout built from the type string.
 *
 * One dialog fragment serves several permission and profile prompts. handleType rearranges its
 * containers, texts and images according to a type string. Config values from DialogConfigCategory
 * override each string resource when they are present.
 */
open class PaymentRequestPermissionDialog : BaseDialogFragment() {
    /**
     * Holds the inflated layout only between onCreateView and onDestroyView. The binding getter
     * reads it through checkNotNull, so reading binding outside that window throws
     * IllegalStateException. The code in this class mostly looks views up with
     * requireView().findViewById instead.
     */
    private var _binding: DialogPaymentRequestPermissionBinding? = null
    /**
     * The request code read from the arguments in onCreate. It drives the layout switch, the
     * values passed to every callback, tracking and the back-key rules. It stays null when the
     * fragment came from the Int factory; then the type?.let block in onViewCreated is skipped,
     * and only the neutral-button check and initController run.
     */
    private var type: String? = null
    /**
     * Tri-state used only by the age-confirm dialog. It is null until either top button is pressed
     * and false afterwards. onStop resets the multi-profile callback info only while it is still
     * null.
     */
    private var isReset: Boolean? = null
    private var currentPage: String? = null
    private var extensionInfo: String? = null
    /**
     * Read with a default of -1, so a factory call without a trial duration leaves -1 here. That
     * value is passed as it is to getDurationTitle in the '0t' and '1t' branches.
     */
    private var trialDuration: Int? = null
    /**
     * Texts for the "9c" layout: element 0 becomes the center message and element 1 the extra
     * message.
     */
    private var extensionData: ArrayList<CharSequence>? = null
    /**
     * Read with getBoolean, so it is false, not null, whenever no value was stored. It picks the
     * "987" neutral-button label and is passed to sign-up tracking.
     */
    private var isFromRecentWatch: Boolean? = null
    /**
     * Read with getInt, which returns 0 when the factory stored nothing, so string-built dialogs
     * hold 0 here rather than null. 0 matches none of 406, 409 and 410 in onViewCreated and is
     * skipped by the non-zero test in onStop.
     */
    private var permissionType: Int? = null
    private var notificationInfo: NotificationInfo? = null
    /**
     * Package id from the PAYMENT_PACKAGE_INFO argument. It is used only as the id passed to
     * payment-revise tracking.
     */
    private var paymentPackageId: String? = null
    /**
     * Guards the dialog-loaded tracking call at the end of initController, which can run several
     * times for one view. onDestroyView clears it, so a recreated view tracks its load again.
     */
    private var isDialogLoadTracked = false


    /**
     * Kept only in memory, never in the arguments. A fragment recreated by the system has null
     * here until the host calls setRequestCallback again, and until then every callback?. call in
     * the listeners does nothing.
     */
    private var callback: IPaymentRequestPermissionCallback? = null

    /**
     * The host sets the callback after creating the instance, since none of the factories take
     * one. Passing null silences every event.
     */
    fun setRequestCallback(callback: IPaymentRequestPermissionCallback?) {
        this.callback = callback
    }


    /**
     * Two-character codes are read by position in onViewCreated: the first character picks the
     * user branch and the second the variant. Longer named types are matched whole by the handle
     * methods and the helpers below.
     */
    companion object {
        const val EXIT_DIALOG = "EXIT_DIALOG"
        const val VIP_LOGIN_REQUEST = "0b"
        const val SPORT_DEFAULT_LOGIN = "0s"
        const val HBO_LOGIN_REQUEST = "0o"
        const val VIP_PAYMENT_REQUEST = "1a"
        const val SPORT_PAYMENT_REQUEST = "2s"
        const val HBO_PAYMENT_REQUEST = "5a"
        const val LIVESTREAM_ENDED = "9a"
        const val LIVESTREAM_TVOD_ENDED = "9b"
        const val LIVESTREAM_TVOD_HAS_VOD_ENDED = "9c"
        const val PAYMENT_RENEWAL_TYPE = "987"
        const val CHANNEL_VIP_PAYMENT_REQUEST = "1d"
        const val FAMILY_DEFAULT_LOGIN = "0f"
        const val TVOD_DEFAULT_LOGIN = "0x"
        const val VOUCHER_DEFAULT_LOGIN = "0y"
        const val PAYMENT_DEFAULT_LOGIN = "0z"
        const val FAMILY_PAYMENT_REQUEST = "2f"
        const val TRIAL_VIDEO_LOGIN = "0t"
        const val TRIAL_VIDEO_PAYMENT = "1t"
        const val CONTENT_FREE_PROGRESS_FORCE_LOGIN = "0u"
        const val CONTENT_FREE_FORCE_LOGIN = "0w"
        const val GLOBAL_VOD_LOGIN = "GLOBAL_VOD_LOGIN"
        const val GLOBAL_VIP_LOGIN = "GLOBAL_VIP_LOGIN"
        const val GLOBAL_VOD_PAYMENT = "GLOBAL_VOD_PAYMENT"
        const val GLOBAL_VIP_PAYMENT = "GLOBAL_VIP_PAYMENT"
        const val USER_REPORT_RESULT_DIALOG = "USER_REPORT_COMPLETE_DIALOG"
        const val CAT_ERROR_NETWORK = "CAT_ERROR_NETWORK"
        const val DELETE_PROFILE = "DELETE_PROFILE"
        const val PROFILE_DELETED = "PROFILE_DELETED"
        const val USER_REPORT_DIALOG = "USER_REPORT_DIALOG"
        const val INCORRECT_PIN_EXCESSIVE = "INCORRECT_PIN_EXCESSIVE"
        const val CONTENT_RESTRICTION = "CONTENT_RESTRICTION"
        /**
         * EXTENSION_INFO, EXTENSION_END_LIVE, PAYMENT_PACKAGE_INFO and TRIAL_TIME are argument
         * keys, not dialog types. onCreate reads them back through these same constants, so
         * renaming one value changes both sides together.
         */
        const val EXTENSION_INFO = "com.vieon.tv.args.EXTENSION_INFO"
        const val EXTENSION_END_LIVE = "com.vieon.tv.args.EXTENSION_END_LIVE"
        const val PAYMENT_PACKAGE_INFO = "com.vieon.tv.args.PAYMENT_PACKAGE_INFO"
        const val LOGOUT_DIALOG = "LOGOUT_DIALOG"
        const val KPLUS_VALIDATION_PERMISSION = "80"
        const val GG_ACCOUNT_NOT_EXIST = "81"
        const val BACK_PREVIOUS_PAGE = "BACK_PREVIOUS_PAGE"
        const val BACK_PREVIOUS_ACCOUNT_PAGE = "BACK_PREVIOUS_ACCOUNT_PAGE"
        const val REMIND_WITHOUT_ACCOUNT = "REMINDER_LOGIN_DIALOG"
        const val FAVORITE_WITHOUT_ACCOUNT = "FAVORITE_LOGIN_DIALOG"
        const val PROMOTION_WITHOUT_ACCOUNT = "PROMOTION_LOGIN_DIALOG"
        const val SETTING_WITHOUT_ACCOUNT = "SETTING_LOGIN_DIALOG"
        const val KID_NOT_ACCESS_FEATURE = "KID_NOT_ACCESS_FEATURE"
        const val KID_NOT_ACCESS_CONTENT = "KID_NOT_ACCESS_CONTENT"
        const val EXIT_KID = "EXIT_KID"
        const val CONTENT_ENGAGEMENT = "CONTENT_ENGAGEMENT"
        const val CONTENT_NOT_FOR_KID = "CONTENT_NOT_FOR_KID"
        const val TRIAL_TIME = "com.vieon.tv.args.TRIAL_TIME"

        /**
         * True only for "0w" and "0u", the two codes that onViewCreated lays out as the
         * neutral-only sign-up prompt. isSignUpDialog reuses this test for tracking.
         */
        fun isFreeContentForceLogin(type: String?) =
            "0w" == type || "0u" == type

        /**
         * Needs a leading '0' followed by one of nine letters. For example "0b" and "0o" return
         * true, while "0s", "0y" and "0t" return false. null or a one-character string returns
         * false through the length check, and characters after the second are ignored.
         */
        fun checkIsLoginPaymentRequest(type: String?): Boolean {
            return if (type != null && type.length >= 2) {
                val firstCharRequest = type[0]
                val secondCharRequest = type[1]
                (firstCharRequest == '0' && (secondCharRequest == 'a'
                        || secondCharRequest == 'e'
                        || secondCharRequest == 'i'
                        || secondCharRequest == 'b'
                        || secondCharRequest == 'c'
                        || secondCharRequest == 'd' || secondCharRequest == 'n' || secondCharRequest == 'o' || secondCharRequest == 'p'))
            } else false
        }

        /**
         * True for types starting "0z" or "0y". For these codes the neutral button forwards to the
         * negative button, the back key skips handleSecondEvent, and local users get no negative
         * button. Only the first two characters count, so "0zq" also matches.
         */
        fun checkIsNotLoginDefaultRequest(type: String?): Boolean {
            return if (type != null && type.length >= 2) {
                val firstCharRequest = type[0]
                val secondCharRequest = type[1]
                firstCharRequest == '0'
                        && (secondCharRequest == 'z'
                        || secondCharRequest == 'y')
            } else false
        }

        /**
         * True only for types starting "0x". onViewCreated uses it next to the "0z"/"0y" test to
         * keep the negative button hidden for local users.
         */
        fun checkIsTVodNotLoginDefaultRequest(type: String?): Boolean {
            return if (type != null && type.length >= 2) {
                val firstCharRequest = type[0]
                val secondCharRequest = type[1]
                firstCharRequest == '0'
                        && (secondCharRequest == 'x')
            } else false
        }

        /**
         * The same prefix test as checkIsTrialRequest, but only for "0t".
         */
        fun checkIsLoginTrialRequest(type: String?): Boolean =
            !type.isNullOrEmpty() && type.length >= 2 && type[0] == '0' && type[1] == 't'

        /**
         * True for the "0t" and "1t" prefixes. trackingDialogSegment uses it to send the trial
         * subscribe or cancel event before any other payment tracking.
         */
        fun checkIsTrialRequest(type: String?): Boolean {
            return if (type != null && type.length >= 2) {
                val firstCharRequest = type[0]
                val secondCharRequest = type[1]
                (firstCharRequest == '0' && secondCharRequest == 't') || (firstCharRequest == '1' && secondCharRequest == 't')
            } else false
        }

        /**
         * Three-valued: true for "0y", false for "0z", and null for every other type including
         * null. This lets callers tell the two not-logged-in defaults apart from unrelated types.
         */
        fun isVoucherLoginRequest(type: String?): Boolean? = when (type) {
            "0y" -> true
            "0z" -> false
            else -> null
        }

        fun isSignUpDialog(type: String?): Boolean = isFreeContentForceLogin(type)

        /**
         * True for the two global payment types, CONTENT_ENGAGEMENT, and any type whose first
         * character is '1', '2' or '5'. For example "1t" and "5a" give true, while
         * "GLOBAL_VIP_LOGIN" gives false because it starts with 'G'. isPaymentTypeDialog applies
         * the same test without CONTENT_ENGAGEMENT.
         */
        fun isPaymentDialog(type: String?): Boolean {
            return if (!type.isNullOrEmpty() && type.isNotEmpty()) {
                "GLOBAL_VOD_PAYMENT" == type
                        || "CONTENT_ENGAGEMENT" == type
                        || "GLOBAL_VIP_PAYMENT" == type
                        || type[0] == '1' || type[0] == '2' || type[0] == '5'
            } else false
        }

        /**
         * Covers the three kid-restriction types. The back-key handler uses it to add
         * handleThirdEvent for them.
         */
        fun isKidDenyContent(type: String?) = type != null && (
                "CONTENT_NOT_FOR_KID" == type
                        || "KID_NOT_ACCESS_CONTENT" == type
                        || "KID_NOT_ACCESS_FEATURE" == type)

        /**
         * An exact match on "1c" or "1b"; longer strings with those prefixes return false.
         */
        fun isFromFeatureTrigger(type: String?) =
            "1c" == type || "1b" == type

        /**
         * Factory for the integer-code dialogs. When permissionType is null no key is stored, and
         * onCreate then reads 0, which onViewCreated treats like an absent code.
         */
        fun newInstance(
            permissionType: Int?
        ): PaymentRequestPermissionDialog {
            val arguments = Bundle()
            permissionType?.let {
                arguments.putInt("com.vieon.tv.args.PERMISSION_DIALOG_TYPE", it)
            }
            val fragment = PaymentRequestPermissionDialog()
            // Every factory applies STYLE_NORMAL with AppTheme before attaching the arguments, and
            // setStyle has to run before the dialog is created to take effect.
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Type-only factory. onCreate then reads -1 for trialDuration, false for isFromRecentWatch
         * and 0 for permissionType.
         */
        fun newInstance(
            type: String?
        ): PaymentRequestPermissionDialog {
            val arguments = Bundle()
            arguments.putString("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            val fragment = PaymentRequestPermissionDialog()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = arguments
            return fragment
        }

        fun newInstance(
            type: String?, isFromRecentWatch: Boolean? = null,
            paymentPackageInfo: String? = null,
            currentPage: String? = null
        ): PaymentRequestPermissionDialog {
            val arguments = Bundle()
            arguments.putString("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            // The optional extras are stored only when non-null, so onCreate's defaults apply to
            // each one left out.
            isFromRecentWatch?.let { arguments.putBoolean("com.vieon.tv.args.PASSING_DATA_KEY", it) }
            paymentPackageInfo?.let { arguments.putString("com.vieon.tv.args.PAYMENT_PACKAGE_INFO", it) }
            val fragment = PaymentRequestPermissionDialog()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Trial factory. trialDuration is stored under TRIAL_TIME only when non-null; otherwise
         * onCreate falls back to -1.
         */
        fun newInstance(
            type: String?,
            trialDuration: Int?,
            isFromRecentWatch: Boolean? = null,
            paymentPackageInfo: String? = null
        ): PaymentRequestPermissionDialog {
            val arguments = Bundle()
            arguments.putString("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            trialDuration?.let { arguments.putInt("com.vieon.tv.args.TRIAL_TIME", it) }

            isFromRecentWatch?.let { arguments.putBoolean("com.vieon.tv.args.PASSING_DATA_KEY", it) }
            paymentPackageInfo?.let { arguments.putString("com.vieon.tv.args.PAYMENT_PACKAGE_INFO", it) }
            val fragment = PaymentRequestPermissionDialog()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * extensionInfo is stored as a plain string. The kid-restriction messages, the PIN message
         * and the config-key lookups for '0d' and '2a' read it later.
         */
        fun newInstance(
            type: String?,
            extensionInfo: String? = null,
            paymentPackageInfo: String? = null
        ): PaymentRequestPermissionDialog {
            val arguments = Bundle()
            arguments.putString("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            extensionInfo?.let { arguments.putString("com.vieon.tv.args.EXTENSION_INFO", it) }
            paymentPackageInfo?.let { arguments.putString("com.vieon.tv.args.PAYMENT_PACKAGE_INFO", it) }
            val fragment = PaymentRequestPermissionDialog()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Livestream-ended factory. The CharSequence list feeds the "9c" message texts, and
         * notificationInfo is stored as a Parcelable under its own key.
         */
        fun newInstance(
            type: String?,
            extensionInfo: ArrayList<CharSequence>? = null,
            notificationInfo: NotificationInfo? = null
        ): PaymentRequestPermissionDialog {
            val arguments = Bundle()
            arguments.putString("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            extensionInfo?.let {
                arguments.putCharSequenceArrayList(
                    "com.vieon.tv.args.EXTENSION_END_LIVE", it
                )
            }
            notificationInfo?.let {
                arguments.putParcelable(
                    "com.vieon.tv.args.DATA_INFO", it
                )
            }
            val fragment = PaymentRequestPermissionDialog()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = arguments
            return fragment
        }
    }

    protected val binding: DialogPaymentRequestPermissionBinding get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null only when the fragment was built without a factory. In that case every
        // field keeps its declared default.
        arguments?.let {
            type = it.getString("com.vieon.tv.args.REQUEST_DIALOG_TYPE")
            trialDuration = it.getInt(TRIAL_TIME, -1)
            extensionInfo = it.getString(EXTENSION_INFO, null)
            extensionData = it.getCharSequenceArrayList(EXTENSION_END_LIVE)
            isFromRecentWatch = it.getBoolean("com.vieon.tv.args.PASSING_DATA_KEY")
            // The bundle key strings must match the ones the factories write; a mismatch silently
            // yields the defaults (0, false, -1 or null).
            permissionType = it.getInt("com.vieon.tv.args.PERMISSION_DIALOG_TYPE")
            notificationInfo = it.getParcelable("com.vieon.tv.args.DATA_INFO")
            paymentPackageId = it.getString(PAYMENT_PACKAGE_INFO)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The key listener is attached to the dialog here, before inflation, so keyEventListener
        // sees back presses from the start. The call is null-checked, so nothing is attached when
        // no dialog exists.
        dialog?.setOnKeyListener(keyEventListener)
        // Inflated with an inflater from requireContext() and attachToParent false. The returned
        // root is what DialogFragment places into its dialog.
        _binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.dialog_payment_request_permission,
            container,
            false
        )
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Resetting the flag together with the binding lets a recreated view send its own
        // dialog-loaded event.
        isDialogLoadTracked = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the window background from a colour resource before any branch runs, so every
        // layout shares it.
        dialog?.window?.setBackgroundDrawableResource(R.color.black_50)
        // dialogConfig is null when the application is not MyApp or holds no config. Every lookup
        // below then falls back to string resources.
        val dialogConfig = (activity?.application as? MyApp)?.dialogConfig

        // Integer codes are checked before the type string. When permissionType is 0, meaning no
        // code was stored, the else branch lays out the dialog from the type.
        when (permissionType) {
            406 -> {
                // For 406 the title, message and button are passed as explicit strings, which
                // initIssuesAccountView uses only after the config values.
                initIssuesAccountView(dialogConfig?.invalidDeviceDialog, activity?.getString(R.string.invalid_device_title),
                    activity?.getString(R.string.invalid_device_msg), activity?.getString(R.string.back_home))
            }
            410 -> {
                // 410 and 409 pass only the config, so initIssuesAccountView falls back to its
                // locked-account strings and a got_it button.
                initIssuesAccountView(dialogConfig?.deleteAccountDialog)
            }
            409 -> {
                initIssuesAccountView(dialogConfig?.deleteAccountRequestDialog)
                // Hidden after the shared setup because initIssuesAccountView itself does not
                // touch back_view_main.
                requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
            }
            else -> {
                // Handle new permission dialogs
                if (type == "MULTI_PROFILE_CONFIRM_AGE") {
                    // Age confirmation uses the top container, so the bottom and center ones are
                    // hidden first. The early return skips the neutral-button block and
                    // initController, relying instead on initTopController from
                    // handleConfirmAgeContainer.
                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.GONE
                    handleConfirmAgeContainer(dialogConfig)
                    requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
                    return
                }
                // Read once and passed to the per-user-type config getters in the '2' and '5'
                // branches.
                val userType = PreferencesUtils.getUserType(activity)
                type?.let {
                    // Default layout before any handler runs: the bottom container is shown with
                    // its description hidden, and the center container is hidden. Handlers that
                    // need the center layout switch these back.
                    requireView().findViewById<TextView>(R.id.tv_bottom_description)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.GONE
                    // The four handlers are tried in this order, and the first one to return true
                    // ends onViewCreated, because return inside the inline let leaves
                    // onViewCreated itself. Those handlers therefore do their own listener setup,
                    // and the neutral-button block and back-page checks below never run for them.
                    if (handleType(it, dialogConfig)) return

                    if (handleRequestType(it)) return

                    if (handleGlobalTrigger(it)) return

                    if (handleContentTriggerType(it, dialogConfig)) return

                    // Set by the two-character branches and loaded into img_background after the
                    // switch. A branch that leaves it null keeps the layout's image.
                    var imageUrl: String? = null
                    // A type reaching a digit branch is read at index 0 and then index 1, so it
                    // must have at least two characters there. For example "2f" gets the family
                    // config with the login button hidden, while "BACK_PREVIOUS_PAGE" starts with
                    // 'B' and lands in the final else.
                    when (it[0]) {
                        '0' -> { // 0, not logged in
                            when (it[1]) {
                                'y' -> {
                                    // '0y' and '0z'/'0x' use the center layout, with the positive
                                    // button labelled sign-in and the neutral button labelled
                                    // register. For "0y" and "0z" the neutral click is forwarded
                                    // to the negative button and reports handleSecondEvent, while
                                    // "0x" takes the default neutral path and reports
                                    // handleThirdEvent.
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.VISIBLE
                                    val voucherTemplateDialog = dialogConfig?.anonymousUserDiscountRequireLoginVoucherVieONDialog
                                    imageUrl = voucherTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_positive)?.text = voucherTemplateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    // setUpViewForNotLoginDefaultRequest hides the negative
                                    // button, shows the suggestion text and, through
                                    // initNeutralButton, schedules a later initController.
                                    setUpViewForNotLoginDefaultRequest()

                                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = voucherTemplateDialog?.buttonSignup ?: resources.getString(R.string.register_account)
                                    // Local users get the config title with its resource fallback.
                                    // Other users always get the global-user resource title and
                                    // never the config title.
                                    if (PreferencesUtils.isLocalUser(requireContext()))
                                        requireView().findViewById<TextView>(R.id.txt_center_title)?.text = HtmlCompat.fromHtml(voucherTemplateDialog?.title ?: resources.getString(R.string.voucher_default_login_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    else
                                        requireView().findViewById<TextView>(R.id.txt_center_title)?.text = HtmlCompat.fromHtml(resources.getString(R.string.voucher_default_login_title_user_global), HtmlCompat.FROM_HTML_MODE_LEGACY)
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
                                    // Each bottom-layout '0' variant fills the same three views
                                    // (register-package button, login button and bottom title),
                                    // with config values winning over string resources. The
                                    // variants differ only in the config entry they read and their
                                    // fallback title.
                                    val templateDialog = dialogConfig?.anonymousUserVipSportDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'a', 'e' -> {
                                    // 'a', 'e', 'b', 'c' and 'n' all read anonymousUserVipDialog
                                    // and therefore render identically.
                                    val templateDialog = dialogConfig?.anonymousUserVipDialog
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(templateDialog?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'b', 'c' -> {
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
                                    // The config entry keyed by extensionInfo takes priority. When
                                    // extensionInfo is null or that key yields nothing, the fixed
                                    // entry is used instead.
                                    val kPlusTemplate = extensionInfo?.let { dialogConfig?.getDialogInfoByKey(it) } ?: dialogConfig?.anonymousUserVipKPlusDialog
                                    imageUrl = kPlusTemplate?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = kPlusTemplate?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = kPlusTemplate?.buttonSignin ?: resources.getString(R.string.btn_login)
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(kPlusTemplate?.title ?: resources.getString(R.string.tv_request_k_title), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                't' -> { // Free trial for not logged in user
                                    // The trial config comes from dialogConfigInfo rather than
                                    // dialogConfig, requested with false here and true in the '1t'
                                    // branch. The title is built by getDurationTitle from
                                    // trialDuration, which is -1 when no duration was passed.
                                    val templateDialog = (activity?.application as? MyApp)?.dialogConfigInfo?.getUserFreeTrialDialog(activity, false)
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.text = templateDialog?.buttonSignin ?: resources.getString(R.string.btn_login)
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
                                    // "0u" and "0w" show only the neutral button: the control
                                    // container holding the positive and negative buttons is
                                    // hidden.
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
                                    // Any other second character calls the no-argument
                                    // handleSecondEvent and dismisses. Execution then continues
                                    // past the switch with imageUrl still null.
                                    callback?.handleSecondEvent()
                                    dismiss()
                                }
                            }
                        }
                        '1' -> { // 1, free user
                            // Every '1' variant hides the login button and uses the logged-in
                            // fallback title.
                            when (it[1]) {
                                't' -> { // Free trial for logged in user
                                    val templateDialog = (activity?.application as? MyApp)?.dialogConfigInfo?.getUserFreeTrialDialog(activity, true)
                                    imageUrl = templateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = templateDialog?.button ?: resources.getString(R.string.payment_package)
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
                                    // getSportContentDialogInfo receives the stored user type, so
                                    // the chosen config depends on it.
                                    val sportTemplateDialog = dialogConfig?.getSportContentDialogInfo(userType)
                                    imageUrl = sportTemplateDialog?.image
                                    requireView().findViewById<Button>(R.id.btn_register_package)?.text = sportTemplateDialog?.button ?: resources.getString(R.string.payment_package)
                                    requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                                    requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = HtmlCompat.fromHtml(sportTemplateDialog?.title ?: resources.getString(R.string.tv_request_vip_title_logged_in), HtmlCompat.FROM_HTML_MODE_LEGACY)
                                }
                                'a' -> {
                                    // As in the '0d' branch, a config entry keyed by extensionInfo
                                    // wins over the per-user-type lookup.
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
                                    // For '9a', '9b' and '9c' the dialog switches to the center
                                    // layout with a left icon and only the neutral button visible,
                                    // then specialises by the second character.
                                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.VISIBLE
                                    requireView().findViewById<ImageView>(R.id.img_left_icon)?.visibility = View.VISIBLE
                                    requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.GONE
                                    requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                                    activity?.let {
                                        // The white title colour is set first and the '9c' branch
                                        // overwrites it with grey, so this order decides the final
                                        // colour.
                                        requireView().findViewById<TextView>(R.id.txt_center_title)?.setTextColor(ContextCompat.getColor(it, R.color.whilte))
                                    }
                                    val buttonTitle = activity?.resources?.getString(R.string.back_home)
                                    var message : String? = activity?.resources?.getString(R.string.tv_request_livestream_ended)
                                    // '9b' swaps in the rental message and allows three lines of
                                    // it.
                                    if (it[1] == 'b'){
                                        message = activity?.resources?.getString(R.string.renting_livestream_ended_message)
                                        requireView().findViewById<TextView>(R.id.txt_center_message)?.maxLines = 3
                                    }
                                    else if (it[1] == 'c'){
                                        // With a list of two or more entries, both texts come from
                                        // it. A list of one fills only the main message and leaves
                                        // the extra text hidden, and an empty list fills neither.
                                        // In all three cases message becomes null, so the default
                                        // HTML message below is not applied; when extensionData
                                        // itself is null the default message stays.
                                        extensionData?.let {
                                            if (it.size > 1) {
                                                requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.visibility = View.VISIBLE
                                                requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.text =
                                                    SpannableString(it[1])
                                            }
                                            if (it.size > 0)
                                                requireView().findViewById<TextView>(R.id.txt_center_message)?.text =
                                                    SpannableString(it[0])
                                            message = null
                                        }
                                        // '9c' brings the control container back but hides the
                                        // negative button, leaving the watch-again positive button
                                        // and the neutral button.
                                        requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.VISIBLE
                                        requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
                                        requireView().findViewById<Button>(R.id.btn_positive)?.text = activity?.resources?.getString(R.string.watch_again)
                                        initNeutralButton()
                                        requireView().findViewById<TextView>(R.id.txt_center_message)?.maxLines = 4
                                        activity?.let {
                                            requireView().findViewById<TextView>(R.id.txt_center_title)?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_3))
                                        }
                                    }
                                    // message is null only in the '9c' case with extensionData
                                    // present, which keeps the list texts set above.
                                    if (message != null)
                                        requireView().findViewById<TextView>(R.id.txt_center_message)?.text = HtmlCompat.fromHtml(message!!, HtmlCompat.FROM_HTML_MODE_LEGACY)

                                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = buttonTitle
                                    requireView().findViewById<TextView>(R.id.txt_center_suggestion)?.visibility = View.GONE
                                    // Title, neutral label and the hidden back_view_main are
                                    // common to the three livestream variants.
                                    requireView().findViewById<TextView>(R.id.txt_center_title)?.text = activity?.resources?.getString(R.string.tv_request_livestream_ended_title)
                                    requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
                                }
                                else -> {
                                    callback?.handleSecondEvent()
                                    dismiss()
                                }
                            }
                        }
                        else -> {
                            // Fallback for any first character without a branch: the bottom title
                            // and description come from resources and both action buttons are
                            // hidden. BACK_PREVIOUS_PAGE and BACK_PREVIOUS_ACCOUNT_PAGE pass
                            // through here before their own container is shown below.
                            requireView().findViewById<TextView>(R.id.tv_bottom_title)?.text = resources.getString(R.string.tv_request_vip_title)
                            requireView().findViewById<TextView>(R.id.tv_bottom_description)?.text = resources.getString(R.string.tv_request_vip_non_store)
                            requireView().findViewById<Button>(R.id.btn_register_package)?.visibility = View.GONE
                            requireView().findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
                        }
                    }
                    // Loads only when a branch produced an image URL and the activity is still
                    // valid for Glide.
                    if (imageUrl != null && activity?.let { GeneralUtils.isValidGlideContext(it) } == true)
                        Glide.with(this).load(imageUrl).into(requireView().findViewById(R.id.img_background))

                }
                // Neutral button
                if (requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility == View.VISIBLE) {
                    if (PreferencesUtils.isLocalUser(requireContext())) {
                        if (!checkIsNotLoginDefaultRequest(type) && !checkIsTVodNotLoginDefaultRequest(type) && type != "9c") {
                            requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.VISIBLE
                        } else  {
                            requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
                            requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
                        requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.txt_center_suggestion)?.visibility = View.GONE
                    }
                }
                // BACK_PREVIOUS_PAGE shows its own container and the top logo. Config texts
                // replace the layout's texts only when the config exists, and focus then moves to
                // btnBackPreviousPage.
                if (type == "BACK_PREVIOUS_PAGE"){
                    requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.backPreviousPageContainer)?.visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_top_logo)?.visibility = View.VISIBLE
                    val backPreviousPageDialog = (activity?.application as? MyApp)?.dialogConfig?.backPreviousPageDialog
                    backPreviousPageDialog?.let {
                        requireView().findViewById<TextView>(R.id.tvBackPreviousPage)?.text = it.title
                        requireView().findViewById<TextView>(R.id.tvBackPreviousPageMsg)?.text = it.message
                        requireView().findViewById<Button>(R.id.btnBackPreviousPage)?.text = it.button
                        requireView().findViewById<Button>(R.id.btnNo)?.text = it.buttonClose
                    }
                    requireView().findViewById<Button>(R.id.btnBackPreviousPage)?.requestFocus()
                }else if (type == "BACK_PREVIOUS_ACCOUNT_PAGE"){
                    // BACK_PREVIOUS_ACCOUNT_PAGE uses fixed resource strings and requests no
                    // focus.
                    requireView().findViewById<View>(R.id.back_view_main)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.backPreviousPageContainer)?.visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_top_logo)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBackPreviousPage)?.text = getString(R.string.limit_content_cancel_title)
                    requireView().findViewById<TextView>(R.id.tvBackPreviousPageMsg)?.text = getString(R.string.limit_content_desc)
                    requireView().findViewById<Button>(R.id.btnBackPreviousPage)?.text = getString(R.string.agree)
                    requireView().findViewById<Button>(R.id.btnNo)?.text = getString(R.string.ignore)
                }
                // Attaches the listeners for every path that reaches this point, including the
                // fallback and back-page layouts.
                initController()
            }
        }
    }

    // Fills the dialog for the content-engagement trigger; returns false for any other trigger type.
    private fun handleContentTriggerType(type: String, dialogConfigs: DialogConfigCategory?): Boolean {
        // Works on the default bottom layout left by onViewCreated. The view!! calls rely on
        // running inside onViewCreated, where the view exists.
        if (type == "CONTENT_ENGAGEMENT") {
            val isLogin = PreferencesUtils.isLogin(activity)
            val engagementInfo = dialogConfigs?.nonVipUserVODEngagement
            view!!.findViewById<Button?>(R.id.btn_register_package)?.run {
                text = engagementInfo?.getButton() ?: resources.getString(R.string.payment_package)
            }
            // Only logged-out users see the sign-in button, labelled from the engagement config or
            // the login string.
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
                val payMessage = engagementInfo?.getTitle() ?: resources.getString(R.string.tv_request_vip_title)
                text = HtmlCompat.fromHtml(payMessage, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
            // The image is loaded and listeners attached before tracking. trackingSegment without
            // a state sends the engagement dialog-loaded event.
            loadBackGroundImage(engagementInfo?.getImage())
            initController()
            trackingSegment(type)
            return true
        }
        return false
    }

    /**
     * Lays out the profile, kid-restriction, content-restriction, account-error and PIN types by
     * exact string match. It returns true after a matched type and false otherwise, so
     * onViewCreated moves on to the next handler. Every matched case calls initController, except
     * INCORRECT_PIN_EXCESSIVE, which uses the top buttons and initTopController.
     */
    private fun handleType(type: String, dialogConfigs: DialogConfigCategory?): Boolean {
        when (type) {
            "KID_NOT_ACCESS_FEATURE",
            "KID_NOT_ACCESS_CONTENT" -> {

                val context = requireContext()
                // The load event is tracked before the layout is built, for both kid access types.
                SegmentManager(
                    context
                ).trackingMultiProfile(
                    null,
                    "dialog_cannot_access_content_load"
                )

                // Picks the config: the feature dialog for KID_NOT_ACCESS_FEATURE, and for
                // KID_NOT_ACCESS_CONTENT the TVod entry when extensionInfo is exactly "0x",
                // otherwise the generic entry.
                val kidNotAccessFeatureDialog: DialogConfigCategoryInfo? = when (type) {
                    "KID_NOT_ACCESS_FEATURE" -> {
                        dialogConfigs?.multiProfileKidNotAccessFeatureDialog
                    }

                    else -> {
                        when (extensionInfo) {
                            "0x" -> {
                                dialogConfigs?.multiProfileKidNotAccessTVodDialog
                            }

                            else -> {
                                dialogConfigs?.multiProfileKidNotAccessDialog
                            }
                        }
                    }
                }

                // A center layout with only the neutral button, which is labelled from buttonClose
                // or the close string.
                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                loadBackGroundImage(kidNotAccessFeatureDialog?.image)

                requireView().findViewById<Button>(R.id.btn_neutral)
                    ?.setText(
                        kidNotAccessFeatureDialog?.buttonClose ?: resources.getString(
                            R.string.close
                        )
                    )

                // let on a nullable value runs for null too, so the null check inside decides
                // between the HTML config title and the resource fallback chosen by type.
                kidNotAccessFeatureDialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)?.setText(
                            if (type == "KID_NOT_ACCESS_FEATURE")
                                activity?.getString(R.string.kid_not_access_feature_title)
                            else
                                activity?.getString(R.string.kid_not_access_title)
                        )
                    }
                }

                // A null or empty extensionInfo is shown as "VIP" in the message.
                val extensionInfoShow = if (extensionInfo.isNullOrEmpty()) {
                    "VIP"
                } else {
                    extensionInfo
                }

                kidNotAccessFeatureDialog?.message.let {
                    if (it != null) {
                        // The config message is used as a format pattern with extensionInfoShow as
                        // its argument. For example, a pattern with one string placeholder and no
                        // extensionInfo gets "VIP" substituted.
                        val msg = String.format(it, extensionInfoShow)
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(
                                if (type == "KID_NOT_ACCESS_FEATURE") {
                                    activity?.getString(R.string.kid_not_access_feature_message)
                                } else {
                                    // Without a config message, feature denial uses its fixed
                                    // text. Content denial uses the TVod text when
                                    // extensionInfoShow is "0x", and otherwise inserts
                                    // extensionInfoShow into kid_not_access_message.
                                    when (extensionInfoShow) {
                                        "0x" -> {
                                            activity?.getString(R.string.kid_not_access_tvod_message)
                                        }

                                        else -> {
                                            activity?.getString(
                                                R.string.kid_not_access_message,
                                                extensionInfoShow
                                            )
                                        }
                                    }
                                }
                            )
                    }
                }

                initController()
            }

            "PROFILE_DELETED" -> {
                // PROFILE_DELETED is neutral-only, like the kid case, with back_home as the
                // fallback label and HTML config texts winning over resources.
                val dialog = dialogConfigs?.profileDeletedDialog

                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                loadBackGroundImage(dialog?.image)

                requireView().findViewById<Button>(R.id.btn_neutral)
                    ?.setText(dialog?.buttonClose ?: resources.getString(R.string.back_home))

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(activity?.getString(R.string.profile_deleted_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(activity?.getString(R.string.profile_deleted_decs))
                    }
                }

                initController()
            }


            "DELETE_PROFILE" -> {
                // DELETE_PROFILE keeps the layout's two-button control row. The positive button
                // gets the close or cancel label and the negative button the delete label, so
                // through initController the cancel label reports handleFirstEvent and the delete
                // label reports handleSecondEvent.
                val dialog = dialogConfigs?.deleteProfileDialog

                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)

                loadBackGroundImage(dialog?.image)

                requireView().findViewById<Button>(R.id.btn_positive)
                    ?.setText(
                        dialog?.buttonClose ?: resources.getString(
                            R.string.ur_button_cancel
                        )
                    )

                requireView().findViewById<Button>(R.id.btn_negative)
                    ?.setText(dialog?.button ?: resources.getString(R.string.delete_btn))

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(activity?.getString(R.string.delete_profile_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(activity?.getString(R.string.delete_profile_message))
                    }
                }

                initController()
            }

            "EXIT_KID" -> {
                // EXIT_KID uses the same two-button row: the positive button is labelled exit and
                // reports handleFirstEvent, and the negative button is labelled continue and
                // reports handleSecondEvent.
                val dialog = dialogConfigs?.multiProfileExitKidDialog

                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)

                loadBackGroundImage(dialog?.image)

                requireView().findViewById<Button>(R.id.btn_positive)
                    ?.setText(dialog?.buttonClose ?: resources.getString(R.string.btn_exit))

                requireView().findViewById<Button>(R.id.btn_negative)
                    ?.setText(dialog?.button ?: resources.getString(R.string.continue_use))

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(activity?.getString(R.string.exit_kid_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(activity?.getString(R.string.exit_kid_message))
                    }
                }

                initController()
            }

            "CONTENT_NOT_FOR_KID" -> {
                // The load event is tracked before the layout is built; the neutral button and the
                // back key later send the matching return-homepage event.
                val context = requireContext()
                SegmentManager(context).trackingMultiProfile(
                    null,
                    "dialog_not_spend_for_kid_load"
                )

                val dialog = dialogConfigs?.multiProfileNotForKidDialog

                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                loadBackGroundImage(dialog?.image)

                requireView().findViewById<Button>(R.id.btn_neutral)
                    ?.setText(dialog?.buttonClose ?: resources.getString(R.string.back_home))

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_title)
                            ?.setText(activity?.getString(R.string.content_not_for_kid_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_center_message)
                            ?.setText(activity?.getString(R.string.content_not_for_kid_message))
                    }
                }

                initController()

            }

            "CONTENT_RESTRICTION" -> {
                // CONTENT_RESTRICTION reads no config at all. It uses fixed resources and shows a
                // large end icon loaded from a drawable.
                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)

                requireView().findViewById<TextView?>(R.id.txt_center_title)
                    ?.setText(getString(R.string.content_restriction))

                requireView().findViewById<TextView?>(R.id.txt_center_message)
                    ?.setText(HtmlCompat.fromHtml(getString(R.string.permission_denied), FROM_HTML_MODE_LEGACY))

                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                requireView().findViewById<Button>(R.id.btn_neutral)
                    ?.setText(getString(R.string.back_home))

                requireView().findViewById<AppCompatImageView>(R.id.viewLargeEndIcon)
                    ?.setVisibility(View.VISIBLE)

                requireView().findViewById<AppCompatImageView>(R.id.viewLargeEndIcon)?.run {
                    ImageUtils.loadView(this, R.drawable.bg_content_restriction)
                }

                initController()

            }

            "80" -> {
                // "80" goes through initCentralView, which uses these strings only when the config
                // is null. The third and fourth strings become the extra message and the value
                // given to changeMultiColor, retry labels the positive button, ignore labels the
                // neutral button, and the drawable serves as the background when the config has no
                // image.
                val dialog = dialogConfigs?.kPlusValidationPermissionDialog

                initCentralView(
                    dialog,
                    activity?.getString(R.string.k_plus_permission_title),
                    activity?.getString(R.string.k_plus_permission_message),
                    activity?.getString(R.string.k_plus_permission_extra),
                    activity?.getString(R.string.vieon_hotline),
                    activity?.getString(R.string.retry),
                    activity?.getString(R.string.ignore),
                    R.drawable.bg_kplus_validation
                )

                // back_view_main is hidden, and the back key is also ignored for "80" in
                // keyEventListener, so only the buttons close this dialog.
                requireView().findViewById<View?>(R.id.back_view_main)?.setVisibility(View.GONE)

                initController()
            }

            "81" -> {
                // Unlike the other cases, "81" treats an empty config string as missing, through
                // isNullOrEmpty.
                val ggAccountNotExist = dialogConfigs?.ggAccountNotExistDialog

                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.VISIBLE)
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<Button?>(R.id.btn_neutral)?.setVisibility(View.VISIBLE)

                val image = ggAccountNotExist?.image

                // A config image is loaded only while the activity is valid for Glide. Without a
                // config image the drawable is set directly.
                if (image != null) {
                    if (activity !== null && GeneralUtils.isValidGlideContext(requireActivity())) {
                        Glide.with(this).load(image)
                            .into(requireView().findViewById<ImageView>(R.id.img_background))
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.img_background).setImageResource(R.drawable.bg_sad_cat)
                }


                val title = if (ggAccountNotExist?.title.isNullOrEmpty())
                    activity?.getString(R.string.gg_account_not_exist_title)
                else
                    ggAccountNotExist?.title
                title?.let {
                    requireView().findViewById<TextView>(R.id.txt_center_title)?.setText(
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    )
                }

                val message = if (ggAccountNotExist?.message.isNullOrEmpty())
                    activity?.getString(R.string.gg_account_not_exist_message)
                else
                    ggAccountNotExist?.message
                message?.let {
                    requireView().findViewById<TextView>(R.id.txt_center_message)?.setText(
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    )
                }

                val button = if (ggAccountNotExist?.button.isNullOrEmpty())
                    activity?.getString(R.string.btn_login)
                else
                    ggAccountNotExist?.button
                // Only the neutral button is shown, and its label is parsed as HTML like the title
                // and message.
                button?.let {
                    requireView().findViewById<Button>(R.id.btn_neutral)?.setText(
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    )
                }

                initController()
            }

            "INCORRECT_PIN_EXCESSIVE" -> {
                // INCORRECT_PIN_EXCESSIVE switches to the top container with a black background
                // and text centred by setCenterTopView.
                val dialog = dialogConfigs?.pinIncorrectExcessiveDialog
                requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_center_container)
                    ?.setVisibility(View.GONE)
                requireView().findViewById<LinearLayout?>(R.id.ll_top_container)
                    ?.setVisibility(View.VISIBLE)

                requireView().findViewById<View?>(R.id.back_view_main)?.setVisibility(View.GONE)
                requireView().findViewById<ImageView?>(R.id.img_background)
                    ?.setImageResource(
                        android.R.color.black
                    )

                setCenterTopView()

                dialog?.title.let {
                    if (it != null) {
                        requireView().findViewById<TextView?>(R.id.txt_top_title)
                            ?.setText(HtmlCompat.fromHtml(it, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_top_title)
                            ?.setText(activity?.getString(R.string.input_pin_wrong_title))
                    }
                }

                dialog?.message.let {
                    if (it != null) {
                        // extensionInfo fills the placeholder in both the config message and the
                        // fallback resource.
                        val msg = String.format(
                            it, extensionInfo
                        )
                        requireView().findViewById<TextView?>(R.id.txt_top_message)
                            ?.setText(HtmlCompat.fromHtml(msg, FROM_HTML_MODE_LEGACY))
                    } else {
                        requireView().findViewById<TextView?>(R.id.txt_top_message)
                            ?.setText(
                                activity?.getString(
                                    R.string.input_pin_wrong_message, extensionInfo
                                )
                            )
                    }
                }

                requireView().findViewById<CustomListContentView?>(R.id.list_more_desc)
                    ?.setVisibility(View.GONE)

                // The setup and cancel top buttons take button and buttonClose from the config,
                // with resource fallbacks.
                requireView().findViewById<Button?>(R.id.btn_top_setup)
                    ?.setText(dialog?.button ?: resources.getString(R.string.setup_pin_again_title))

                requireView().findViewById<Button?>(R.id.btn_top_cancel)?.setVisibility(View.VISIBLE)
                requireView().findViewById<Button?>(R.id.btn_top_cancel)
                    ?.setText(dialog?.buttonClose ?: resources.getString(R.string.comeback_soon))

                // initTopController focuses the setup button and attaches the top-button
                // listeners; the bottom-row listeners are not attached for this type.
                initTopController()

            }

            else -> return false
        }

        // Reached only from the matched branches, since the else branch returns false directly.
        return true
    }

    // This file shows part 5 of 8 of PaymentRequestPermissionDialog. It holds the type handlers
    // that pick dialog configs for the request type and fill the global trigger views.
    // Members used here and declared in other parts:
    //   private fun showCenterInfo(info: DialogConfigCategoryInfo?, isNeutral: Boolean? = null, defaultTitle: String? = null, defaultMessage: String? = null, defaultPositive: String? = null, defaultNegative: String? = null, isRevert: Boolean? = null, placeholder: Int? = null)
    //   fun loadBackGroundImage(image: String?, placeholder: Int? = <default>)
    //   private fun initController()

    private fun handleRequestType(type: String?): Boolean {
        // Handles the dialogs built by showCenterInfo. The logout, exit and report-result types
        // read appDialogConfig, and the network error reads dialogConfig. It returns false for any
        // other type.
        when (type) {
            // The two TagNames types return true without changing anything, so the default bottom
            // layout from onViewCreated stays and this method attaches no listeners.
            TagNames.USER_REPORT_DIALOG.tagName -> {

                return true
            }

            TagNames.IS_VIP_ALERT_DIALOG.tagName -> {

                return true
            }

            "LOGOUT_DIALOG" -> {
                val appDialogConfig = (activity?.application as? MyApp)?.appDialogConfig
                // A null isNeutral behaves like false in showCenterInfo and gives the two-button
                // row. The positive button is labelled ignore and the negative one agree, so
                // agreeing reports handleSecondEvent.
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
                // showCenterInfo hides back_view_main, and the exit dialog shows it again
                // afterwards, so this line must stay after that call.
                requireView().findViewById<View?>(R.id.back_view_main)?.visibility = View.VISIBLE
                return true
            }

            "USER_REPORT_COMPLETE_DIALOG" -> {
                val userReportResultDialog =
                    (activity?.application as? MyApp)?.appDialogConfig?.userReportResultDialog

                // isNeutral true gives the neutral-only layout, labelled from buttonClose or the
                // close string.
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
                val catErrorNetworkDialog = (activity?.application as? MyApp)?.dialogConfig?.catErrorNetworkDialog
                // isRevert changes which config fields label the buttons: the negative gets
                // buttonClose or close, and the positive gets buttonRetry or retry. The drawable
                // is shown while the config image loads.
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
     * Handles the global login and payment types and the renewal type "987" using
     * globalDialogConfig. It returns false for every other type.
     */
    private fun handleGlobalTrigger(type: String?):Boolean {
        val globalDialogConfig =
            (activity?.application as? MyApp)?.globalDialogConfig
        when (type) {
            "GLOBAL_VOD_PAYMENT",
            "GLOBAL_VOD_LOGIN" -> {
                // Each login and payment pair shares one config entry; the payment variant
                // additionally hides the login button.
                val config = globalDialogConfig?.nonUserSessionVipDialog
                requireView().findViewById<Button?>(R.id.btn_register_package)?.text =
                    config?.button ?: resources.getString(R.string.payment_package)
                requireView().findViewById<Button?>(R.id.btn_login)?.text =
                    config?.buttonSignin ?: resources.getString(R.string.btn_login)

                if (type == "GLOBAL_VOD_PAYMENT") {
                    requireView().findViewById<Button?>(R.id.btn_login)?.visibility = View.GONE
                }

                requireView().findViewById<TextView?>(R.id.tv_bottom_title)?.text =
                    HtmlCompat.fromHtml(config?.title ?: resources.getString(R.string.tv_request_vip_title), HtmlCompat.FROM_HTML_MODE_LEGACY)


                loadBackGroundImage(config?.image)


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
                // "987" builds a neutral-only center layout. Missing config texts become empty
                // strings rather than resource fallbacks.
                val config = globalDialogConfig?.paymentRenewalDialog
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
                // isFromRecentWatch picks between the two continue-watching labels.
                requireView().findViewById<Button?>(R.id.btn_neutral)
                    ?.let { view ->
                        view.text = if (isFromRecentWatch == true) getString(R.string.continue_watching_vieon) else getString(R.string.continue_watching_content)
                    }
                // The load is started even when the config image is null, and the error drawable
                // is what remains when the load fails.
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

    // This excerpt is one part of a larger class. It shows the center-info layout setup,
    // background image loading, and the click and key listeners wired up for the dialog buttons.
    // Members used here and declared in other parts of the class:
    //   private fun isKidNotAccessContent(type: String?): Boolean
    //   private fun trackingSegment(type: String?, state: Boolean?)
    //   private fun trackingDialogSegment(isSelected: Boolean?)
    //   private fun delayDismiss()
    //   companion object

    private fun showCenterInfo(
        info: DialogConfigCategoryInfo?,
        isNeutral: Boolean? = false,
        defaultTitle: String? = null,
        defaultMessage: String? = null,
        defaultPositive: String? = null,
        defaultNegative: String? = null,
        isRevert: Boolean? = false,
        placeholder: Int? = null
    ) {
        // Shared layout for handleRequestType: back_view_main and the bottom container are hidden
        // and the center container is shown. Texts are parsed as HTML, and a config value always
        // wins over the default. A null default leaves the layout's own text.
        requireView().findViewById<View?>(R.id.back_view_main)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayout?>(R.id.ll_center_container)?.visibility =
            View.VISIBLE

        // There are three button modes. isRevert true puts buttonClose on the negative button and
        // buttonRetry on the positive one. Otherwise isNeutral true hides the control row and puts
        // buttonClose on the neutral button. Otherwise button goes on the negative button and
        // buttonClose on the positive one. A null isRevert or isNeutral behaves like false.
        if (isRevert == true) {
            if (info?.buttonClose != null) {
                requireView().findViewById<Button?>(R.id.btn_negative)?.text =
                    HtmlCompat.fromHtml(info.buttonClose, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                defaultNegative?.let {
                    requireView().findViewById<Button?>(R.id.btn_negative)?.text =
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }
            if (info?.buttonRetry != null) {
                requireView().findViewById<Button?>(R.id.btn_positive)?.text =
                    HtmlCompat.fromHtml(info.buttonRetry, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                defaultPositive?.let {
                    requireView().findViewById<Button?>(R.id.btn_positive)?.text =
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }
        } else {
            if (isNeutral == true) {
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)?.visibility =
                    View.GONE
                requireView().findViewById<Button?>(R.id.btn_neutral)?.visibility = View.VISIBLE
                if (info?.buttonClose != null) {
                    requireView().findViewById<Button?>(R.id.btn_neutral)?.text =
                        HtmlCompat.fromHtml(info.buttonClose, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    defaultNegative?.let {
                        requireView().findViewById<Button?>(R.id.btn_neutral)?.text =
                            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
            } else {
                if (info?.button != null) {
                    requireView().findViewById<Button?>(R.id.btn_negative)?.text =
                        HtmlCompat.fromHtml(info.button, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    defaultNegative?.let {
                        requireView().findViewById<Button?>(R.id.btn_negative)?.text =
                            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
                if (info?.buttonClose != null) {
                    requireView().findViewById<Button?>(R.id.btn_positive)?.text =
                        HtmlCompat.fromHtml(info.buttonClose, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    defaultPositive?.let {
                        requireView().findViewById<Button?>(R.id.btn_positive)?.text =
                            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
            }
        }

        // Title and message follow the same config-then-default rule.
        if (info?.title != null) {
            requireView().findViewById<TextView?>(R.id.txt_center_title)?.text =
                HtmlCompat.fromHtml(info.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            defaultTitle?.let {
                requireView().findViewById<TextView?>(R.id.txt_center_title)?.text =
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        if (info?.message != null) {
            requireView().findViewById<TextView?>(R.id.txt_center_message)?.text =
                HtmlCompat.fromHtml(info.message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            defaultMessage?.let {
                requireView().findViewById<TextView?>(R.id.txt_center_message)?.text =
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        // The placeholder only matters when an image link exists; with a null link nothing is
        // loaded and the placeholder is never shown.
        loadBackGroundImage(info?.image, placeholder)

        // initController runs here, so the handleRequestType cases do not call it themselves.
        initController()

    }

    /**
     * Does nothing when imageLink is null, when the activity is null, or when the activity is not
     * valid for Glide. img_background then keeps whatever the layout or an earlier call set.
     */
    private fun loadBackGroundImage(imageLink: String?, placeholder: Int? = null) {
        imageLink?.let {
            activity?.let {
                if (GeneralUtils.isValidGlideContext(it)) {
                    if (placeholder != null) {
                        Glide.with(this)
                            .load(imageLink)
                            .placeholder(placeholder)
                            .into(requireView().findViewById<ImageView>(R.id.img_background))
                    } else {
                        Glide.with(this)
                            .load(imageLink)
                            .into(requireView().findViewById<ImageView>(R.id.img_background))
                    }
                }
            }
        }
    }

    /**
     * Wires every button the layout might contain, whether shown or not. It can run several times
     * for one view (once from a layout path, then again from InitNeutralButtonPreDrawAction), and
     * each run replaces the earlier listeners, because a view keeps one click listener and one key
     * listener.
     */
    private fun initController() {
        // btnNo and btnBackPreviousPage react only to Enter, numpad Enter and D-pad centre on key
        // down, and they dismiss immediately instead of through delayDismiss. They get no click
        // listener here.
        requireView().findViewById<Button?>(R.id.btnNo)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    callback?.handleSecondEvent(type)
                    dismiss()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        requireView().findViewById<Button?>(R.id.btnBackPreviousPage)
            ?.setOnKeyListener { _, code, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                        callback?.handleFirstEvent(type)
                        dismiss()
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }

        // A register-package press reports handleFirstEvent, tracks a positive choice in both
        // trackers and dismisses after a delay. The key listener forwards to performClick, so key
        // presses and clicks share this path.
        requireView().findViewById<Button?>(R.id.btn_register_package)?.setOnClickListener {
            callback?.handleFirstEvent(type)
            trackingDialogSegment(true)
            trackingSegment(type, true)
            delayDismiss()
        }
        requireView().findViewById<Button?>(R.id.btn_register_package)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    requireView().findViewById<Button?>(R.id.btn_register_package)?.performClick()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // A login press reports handleThirdEvent. trackingSegment with false sends the sign-in
        // selected event, but only for CONTENT_ENGAGEMENT.
        requireView().findViewById<Button?>(R.id.btn_login)?.setOnClickListener {
            callback?.handleThirdEvent(type)
            trackingSegment(type, false)
            delayDismiss()
        }
        requireView().findViewById<Button?>(R.id.btn_login)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    requireView().findViewById<Button?>(R.id.btn_login)?.performClick()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // Clicking the positive button only reports handleFirstEvent. Its key handler below
        // reports it directly and additionally tracks a selection for "9a", "9b" and "9c", so a
        // key press and a click are tracked differently.
        requireView().findViewById<Button?>(R.id.btn_positive)?.setOnClickListener {
            callback?.handleFirstEvent(type)
            delayDismiss()
        }
        requireView().findViewById<Button?>(R.id.btn_positive)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    callback?.handleFirstEvent(type)
                    if (type == "9c" || type == "9b" || type == "9a") {
                        trackingDialogSegment(true)
                    }
                    delayDismiss()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }


        // The negative button reports handleSecondEvent with a delayed dismiss, for both clicks
        // and key presses.
        requireView().findViewById<Button?>(R.id.btn_negative)?.setOnClickListener {
            callback?.handleSecondEvent(type)
            delayDismiss()
        }
        requireView().findViewById<Button?>(R.id.btn_negative)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    callback?.handleSecondEvent(type)
                    delayDismiss()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // Kid-restriction types first track the return-homepage event. For "0y" and "0z" the press
        // is forwarded to the negative button, so it reports handleSecondEvent. Livestream types
        // track a decline and the remaining types track a selection; both report handleThirdEvent.
        requireView().findViewById<Button?>(R.id.btn_neutral)?.setOnClickListener {
            if (type == "CONTENT_NOT_FOR_KID") {
                SegmentManager(requireContext())
                    .trackingMultiProfile(null, "dialog_not_spend_for_kid_return_homepage")
            } else if (isKidNotAccessContent(type)) {
                SegmentManager(requireContext())
                    .trackingMultiProfile(null, "dialog_cannot_access_content_return_homepage")
            }
            if (checkIsNotLoginDefaultRequest(type)) {
                requireView().findViewById<Button?>(R.id.btn_negative)?.performClick()
            } else if (type == "9c" || type == "9b" || type == "9a") {
                trackingDialogSegment(false)
                callback?.handleThirdEvent(type)

                delayDismiss()
            } else {
                trackingDialogSegment(true)
                callback?.handleThirdEvent(type)

                delayDismiss()
            }
        }
        // Key presses forward to performClick so they take the click path above.
        requireView().findViewById<Button?>(R.id.btn_neutral)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    requireView().findViewById<Button?>(R.id.btn_neutral)?.performClick()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // Runs once per dialog view, after all listeners are attached, with null meaning
        // no button chosen yet.
        if (!isDialogLoadTracked) {
            isDialogLoadTracked = true
            trackingDialogSegment(null)
        }
    }

    // This file is an excerpt: one part of the class PaymentRequestPermissionDialog, which holds the
    // code that fills the central, top and neutral views of the dialog and wires up its buttons.
    // Members used here but declared in other parts of the class:
    //   private fun initController()
    //   private fun trackingControllerSegment(type: String?, isAccept: Boolean)

    private fun initIssuesAccountView(
        dialogConfig: DialogConfigCategoryInfo? = null,
        title: String? = null,
        message: String? = null,
        buttonMsg: String? = null,
        bgDialog: Int? = null
    ) {
        // Used by the 406, 409 and 410 codes. Each text falls through the config value, then the
        // caller's argument, then a locked-account resource, then an empty string, and is parsed
        // as HTML. Only the neutral button is shown.
        requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility =
            View.VISIBLE
        //title
        requireView().findViewById<TextView>(R.id.txt_center_title)?.let {
            val titleDesc = dialogConfig?.title ?: title ?: activity?.resources?.getString(
                R.string.locked_account_title
            ) ?: ""
            it.text = HtmlCompat.fromHtml(titleDesc, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        //message
        requireView().findViewById<TextView>(R.id.txt_center_message)?.let {
            val messageDesc = dialogConfig?.message ?: message ?: activity?.resources?.getString(
                R.string.locked_account_message
            ) ?: ""
            it.text = HtmlCompat.fromHtml(messageDesc, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // control
        requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility =
            View.GONE
        requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_neutral)?.text =
            dialogConfig?.buttonClose ?: buttonMsg ?: activity?.resources?.getString(R.string.got_it)
        // With a config image, Glide loads it, and nothing is set when the activity is not valid.
        // Without one, bgDialog or the lock-account drawable is set directly. The calls in
        // onViewCreated pass no bgDialog, so they get bg_lock_account.
        dialogConfig?.image?.let {
            if (activity?.let { act -> GeneralUtils.isValidGlideContext(act) } == true) {
                Glide.with(this).load(it)
                    .into(requireView().findViewById<ImageView>(R.id.img_background))
            }
        } ?: kotlin.run {
            requireView().findViewById<ImageView>(
                R.id.img_background
            ).setImageResource(bgDialog ?: R.drawable.bg_lock_account)
        }
        initController()
    }

    /**
     * Config and arguments are all-or-nothing. When dialogConfig is non-null its five texts are
     * used even where they are null, and the string arguments are ignored; only a null config
     * selects the arguments. For example, a config with a title but no button hides the control
     * row, whatever buttonMsg was passed.
     */
    private fun initCentralView(
        dialogConfig: DialogConfigCategoryInfo?,
        titleDesc: String? = null,
        messageDesc: String? = null,
        messageDescHighlight: String? = null,
        messageHighlightColor: String? = null,
        buttonMsg: String? = null,
        buttonCloseMsg: String? = null,
        bgDialog: Int? = null
    ) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.VISIBLE
        //set text

        var title: String? = dialogConfig?.let { it.title }
        var message: String? = dialogConfig?.let { it.message }
        var messageHighlight: String? = dialogConfig?.let { it.extraMessage }
        var btnMessage: String? = dialogConfig?.let { it.button }
        var btnCloseMessage: String? = dialogConfig?.let { it.buttonClose }
        if (dialogConfig == null) {
            title = titleDesc
            message = messageDesc
            messageHighlight = messageDescHighlight
            btnMessage = buttonMsg
            btnCloseMessage = buttonCloseMsg
        }

        // The extra message is recoloured only when both it and messageHighlightColor are
        // non-null. Otherwise it is shown as plain HTML further down.
        val highlightMessage = messageHighlight?.let { highlight ->
            messageHighlightColor?.let {
                highlight.changeMultiColor(activity, it)
            }
        }

        // Each text view is shown when its value is non-null and hidden otherwise.
        title?.let {
            requireView().findViewById<TextView>(R.id.txt_center_title)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_center_title)?.text =
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.txt_center_title)?.visibility = View.GONE
        }

        message?.let {
            requireView().findViewById<TextView>(R.id.txt_center_message)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_center_message)?.text =
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.txt_center_message)?.visibility = View.GONE
        }

        messageHighlight?.let {
            requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.visibility =
                View.VISIBLE
            highlightMessage?.let {
                requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.text =
                    highlightMessage
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.text =
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.visibility =
                View.GONE
        }

        // A button text shows the control row with the negative button hidden, labels the positive
        // button and calls initNeutralButton, which makes the neutral button visible. The
        // close-label step below hides the neutral button again when btnCloseMessage is null, so
        // these two steps must stay in this order.
        btnMessage?.let {
            requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
            initNeutralButton()
            requireView().findViewById<Button>(R.id.btn_positive)?.text = it
        } ?: kotlin.run {
            requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility =
                View.GONE
        }

        btnCloseMessage?.let {
            requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_neutral)?.text = it
        } ?: kotlin.run {
            requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.GONE
        }

        // Same image rule as initIssuesAccountView, except that with neither a config image nor
        // bgDialog the background is left untouched.
        dialogConfig?.image?.let {
            if (activity?.let { act -> GeneralUtils.isValidGlideContext(act) } == true) {
                Glide.with(this).load(it)
                    .into(requireView().findViewById<ImageView>(R.id.img_background))
            }
        } ?: kotlin.run {
            bgDialog?.let {
                requireView().findViewById<ImageView>(
                    R.id.img_background
                ).setImageResource(it)
            }
        }

        initController()
    }

    /**
     * Shared by the '0y' and '0z'/'0x' layouts: it hides the negative button, shows the suggestion
     * text and sets up the neutral button.
     */
    private fun setUpViewForNotLoginDefaultRequest() {
        requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txt_center_suggestion)?.visibility = View.VISIBLE
        initNeutralButton()
    }

    /**
     * Makes the neutral button visible and registers a one-shot pre-draw listener on it. Just
     * before the button's next draw, InitNeutralButtonPreDrawAction posts initController to run
     * 100 ms later.
     */
    private fun initNeutralButton() {
        requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_neutral)?.let { view ->
            OneShotPreDrawListener.add(
                view,
                InitNeutralButtonPreDrawAction(
                    view,
                    this
                )
            )
        }
    }

    /**
     * Tracks the load and shows the top container with the logo and centred text. Texts come from
     * ageConfirmDialog or resources as HTML, the description list is hidden and the two top
     * buttons are labelled, with control then passing to initTopController.
     */
    private fun handleConfirmAgeContainer(dialogConfigs: DialogConfigCategory?) {
        ProfileTracking.trackConfirmLoad(requireContext())
        val dialogConfig = dialogConfigs?.let { it.ageConfirmDialog }
        requireView().findViewById<LinearLayout>(R.id.ll_top_container)?.visibility = View.VISIBLE
        setCenterTopView()
        requireView().findViewById<ImageView>(R.id.img_top_logo)?.visibility =
            View.VISIBLE
        requireView().findViewById<TextView>(R.id.txt_top_title)?.text = HtmlCompat.fromHtml(
            dialogConfig?.title ?: resources.getString(R.string.confirm_age_title),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        requireView().findViewById<TextView>(R.id.txt_top_message)?.text = HtmlCompat.fromHtml(
            dialogConfig?.message ?: resources.getString(R.string.confirm_age_decs),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        requireView().findViewById<CustomListContentView>(R.id.list_more_desc)?.visibility =
            View.GONE
        requireView().findViewById<Button>(R.id.btn_top_setup)?.text = HtmlCompat.fromHtml(
            dialogConfig?.button ?: resources.getString(R.string.confirm_age_button_above),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        requireView().findViewById<Button>(R.id.btn_top_cancel)?.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_top_cancel)?.text = HtmlCompat.fromHtml(
            dialogConfig?.buttonClose ?: resources.getString(R.string.confirm_age_button_below),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        initTopController()
    }

    /**
     * Pins the top container's end to the parent and clears its start margin, then reassigns the
     * params so the change is applied. The params change is skipped when they are not
     * ConstraintLayout.LayoutParams, but the container and both texts are still centred.
     */
    private fun setCenterTopView() {
        val lp =
            (requireView().findViewById<LinearLayout>(R.id.ll_top_container)?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = 0
            }
        lp?.let {
            requireView().findViewById<LinearLayout>(R.id.ll_top_container)?.layoutParams = it
        }
        requireView().findViewById<LinearLayout>(R.id.ll_top_container)?.gravity =
            Gravity.CENTER
        requireView().findViewById<TextView>(R.id.txt_top_title)?.gravity = Gravity.CENTER
        requireView().findViewById<TextView>(R.id.txt_top_message)?.gravity =
            Gravity.CENTER
    }

    /**
     * Focuses the setup button and attaches click listeners only. Each press sets isReset to
     * false, so onStop skips its reset, then dismisses allowing state loss, tracks, and reports to
     * the callback after the dismiss was requested: setup reports handleFirstEvent and cancel
     * reports handleSecondEvent.
     */
    protected fun initTopController() {
        requireView().findViewById<Button>(R.id.btn_top_setup)?.requestFocus()
        requireView().findViewById<Button>(R.id.btn_top_setup)?.setOnClickListener {
            isReset = false
            dismissAllowingStateLoss()
            trackingControllerSegment(type, true)
            callback?.handleFirstEvent(type)

        }
        requireView().findViewById<Button>(R.id.btn_top_cancel)?.setOnClickListener {
            isReset = false
            dismissAllowingStateLoss()
            trackingControllerSegment(type, false)
            callback?.handleSecondEvent(type)
        }
    }

    /**
     * Covers both kid access types but not CONTENT_NOT_FOR_KID, which callers check separately to
     * send a different tracking event.
     */
    private fun isKidNotAccessContent(type: String?): Boolean {
        return type == "KID_NOT_ACCESS_CONTENT" || type == "KID_NOT_ACCESS_FEATURE"
    }

    /**
     * Runnable handed to OneShotPreDrawListener. It holds the button and the fragment and posts
     * initController on the button 100 ms after the pre-draw pass.
     */
    private class InitNeutralButtonPreDrawAction(
        val view: View,
        val fragment: PaymentRequestPermissionDialog
    ) : Runnable {
        override fun run() {
            view.postDelayed({ fragment.initController() }, 100)
        }
    }

    /**
     * Only the age-confirm type is tracked, with isAccept true for setup and false for cancel.
     */
    private fun trackingControllerSegment(type: String?, isAccept: Boolean) {
        if (type == "MULTI_PROFILE_CONFIRM_AGE") {
            ProfileTracking.trackSexual(requireContext(), isAccept)
        }
    }

    /**
     * Only CONTENT_ENGAGEMENT sends events: true gives subscription selected, false gives sign-in
     * selected and null gives dialog loaded. Nothing is sent when the activity is null.
     */
    private fun trackingSegment(type: String?, state: Boolean? = null) {
        activity?.let {
            val manager = SegmentManager(it)
            if (type == "CONTENT_ENGAGEMENT") {
                manager.trackingEvent(
                    when (state) {
                        true -> "engagement_trigger_subscription_button_selected"
                        false -> "engagement_trigger_sign_in_button_selected"
                        else -> "engagement_trigger_dialog_loaded"
                    }
                )
            }
        }
    }

    /**
     * isSelected null means the dialog loaded, true a positive choice and false a decline.
     * Branches are checked in order: sign-up types, trial types with a non-null choice,
     * non-livestream types, and "9a"/"9b"/"9c". For example "1t" with null skips the trial branch
     * and, unless permissionType is a lock-account code, sends a payment-revise event because "1t"
     * starts with '1'.
     */
    private fun trackingDialogSegment(isSelected: Boolean?) {
        activity?.let {
            val manager = SegmentManager(it)
            if (isSignUpDialog(type)) {
                manager.trackingSignUpDialogEvent(isSelected, type, isFromRecentWatch)
            } else if (checkIsTrialRequest(type) && isSelected != null) {
                manager.trackingPaymentConversionTriggerSelected(
                    if (isSelected) "svod_trial_subscribe_package_button_selected"
                    else "svod_trial_cancel_button_selected"
                )
                // A trial selection also counts as a payment revise when the type is a payment
                // type and the choice is not a decline. "1t" with true sends both events, while
                // "0t" with true sends only the trial event.
                if (isPaymentTypeDialog(type) && false != isSelected) {
                    manager.trackingPaymentReviseDialogEvent(isSelected, paymentPackageId)
                }
            } else if (type != "9a" && type != "9b" && type != "9c") {
                val permissionType = permissionType
                // Lock-account tracking sends loaded for null and accept for true; a decline sends
                // nothing.
                if (permissionType != null && ResponseErrorCode.isLockAccountErrorCode(permissionType)) {
                    if (isSelected == null) {
                        manager.trackingRecoverAccountPage("locked_account_dialog_loaded")
                    } else if (isSelected) {
                        manager.trackingRecoverAccountPage("locked_account_accept")
                    }
                } else if (isPaymentTypeDialog(type) && false != isSelected) {
                    // For payment types, a load or a positive choice is reported, and a decline is
                    // not.
                    manager.trackingPaymentReviseDialogEvent(isSelected, paymentPackageId)
                }
            } else {
                // The three flags come from isSelected, and exactly one of them is true.
                manager.trackingEndLiveStream(
                    activity,
                    isSelected == null,
                    isSelected == true,
                    isSelected == false,
                    type
                )
            }
        }
    }

    /**
     * The same prefix test as isPaymentDialog without CONTENT_ENGAGEMENT. "2s" gives true, and
     * "CONTENT_ENGAGEMENT" gives false.
     */
    private fun isPaymentTypeDialog(type: String?): Boolean {
        if (!type.isNullOrEmpty()) {
            return type == "GLOBAL_VOD_PAYMENT" || type == "GLOBAL_VIP_PAYMENT"
                    || type[0] == '1' || type[0] == '2' || type[0] == '5'
        }
        return false
    }

    /**
     * Waits one second after the callback has run before dismissing. Nothing is posted when the
     * view is already null, and the check at run time skips the dismiss if the view is gone by
     * then.
     */
    private fun delayDismiss() {
        view?.postDelayed({
            if (view != null) {
                dismissAllowingStateLoss()
            }
        }, 1000L)
    }

    /**
     * Closes certain dialogs when the host stops. The age-confirm dialog resets the multi-profile
     * callback info if neither top button was pressed, then dismisses. The network-error and trial
     * types also dismiss, while the other types stay open across a stop.
     */
    override fun onStop() {
        super.onStop()
        if (type == "MULTI_PROFILE_CONFIRM_AGE") {
            if (isReset == null) {
                LobbyNavigationController.notificationMultiProfileUtils.resetCallbackInfo(true)
            }
            dismissAllowingStateLoss()
        }
        // permissionType is 0 for string-built dialogs, so only the integer-code dialogs reach
        // this branch. There the host is asked, with false, to show its account-issues dialog, and
        // this dialog is dismissed.
        val permissionType = permissionType
        if (permissionType != null && permissionType != 0 && activity is BaseActivity) {
            (activity as? BaseActivity)?.let {
                it.showAccountIssuesDialog(activity as BaseActivity, false)
            }
            dismissAllowingStateLoss()
        }
        if (type == "CAT_ERROR_NETWORK" || type == "0t" || type == "1t") {
            dismissAllowingStateLoss()
        }
    }

    fun isDeletedProfileDialog(): Boolean = type == "PROFILE_DELETED"

    /**
     * True only for the integer codes 406 and 409.
     */
    fun isLogoutDialog(): Boolean = permissionType == 406 || permissionType == 409

    // Back key handling: tracks the kid-profile dialogs, notifies the callback and closes the dialog
    private val keyEventListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        when (event.action) {
            KeyEvent.ACTION_DOWN -> when (keyCode) {
                // Only key-down events are handled; key-up events fall through to false so the
                // dialog's default handling applies.
                KeyEvent.KEYCODE_BACK -> {
                    if (type == "CONTENT_NOT_FOR_KID") {
                        SegmentManager(requireContext()).trackingMultiProfile(
                            null,
                            "dialog_not_spend_for_kid_return_homepage"
                        )
                    } else if (isKidNotAccessContent(type)) {
                        SegmentManager(requireContext()).trackingMultiProfile(
                            null,
                            "dialog_cannot_access_content_return_homepage"
                        )
                    }
                    // For permissionType 409, "80" and age-confirm, the back key is consumed
                    // without closing the dialog. Otherwise handleSecondEvent is reported, except
                    // for "0y"/"0z", DELETE_PROFILE, LOGOUT_DIALOG and EXIT_DIALOG.
                    // handleThirdEvent is added for kid types, CONTENT_RESTRICTION,
                    // PROFILE_DELETED and 406, then a decline is tracked and the dialog dismisses.
                    // For example, CONTENT_NOT_FOR_KID sends the return-homepage tracking and both
                    // callbacks, while LOGOUT_DIALOG sends neither callback.
                    if (permissionType != 409 &&
                        "80" != type && "MULTI_PROFILE_CONFIRM_AGE" != type
                    ) {
                        if (!checkIsNotLoginDefaultRequest(type)
                            && "DELETE_PROFILE" != type
                            && "LOGOUT_DIALOG" != type && "EXIT_DIALOG" != type
                        ) {
                            callback?.handleSecondEvent(type)
                        }
                        if (isKidDenyContent(type) || "CONTENT_RESTRICTION" == type || "PROFILE_DELETED" == type || permissionType == 406) {
                            callback?.handleThirdEvent(type)
                        }
                        trackingDialogSegment(false)
                        dismiss()
                    }
                    // The back key is always consumed, whether or not the dialog closed.
                    return@OnKeyListener true
                }
                else -> if (GeneralUtils.isThrowKeyCode(keyCode, event)) {
                    // Other keys are consumed when isThrowKeyCode accepts them; the rest return
                    // false.
                    return@OnKeyListener true
                }
            }
        }
        false
    }
}
