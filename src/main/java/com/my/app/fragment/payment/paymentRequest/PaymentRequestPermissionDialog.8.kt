package com.my.app.fragment.payment.paymentRequest

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.enums.ResponseErrorCode
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.fragment.lobby.LobbyNavigationController
import com.my.app.fragment.profile.ProfileTracking
import com.my.app.model.tVod.NotificationInfo
import com.my.app.utils.GeneralUtils

class PaymentRequestPermissionDialog : BaseDialogFragment() {

    private var callback: IPaymentRequestPermissionCallback? = null
    private var extensionInfo: String? = null
    private var isFromRecentWatch: Boolean? = null
    private var isReset: Boolean? = null
    private var notificationInfo: NotificationInfo? = null
    private var paymentPackageId: String? = null
    private var permissionType: Int? = null
    private var trialDuration: Int? = null
    private var type: String? = null

    private fun trackingControllerSegment(type: String?, isAccept: Boolean) {
        if (type == "MULTI_PROFILE_CONFIRM_AGE") {
            ProfileTracking.trackSexual(requireContext(), isAccept)
        }
    }

    /**
     * A null state means the dialog was loaded, true means the subscribe button and false the
     * sign-in button.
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
     * isSelected is tri-state: null means the dialog was loaded, true accepted and false declined.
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
                // isSelected is non-null here, so the revise event is sent only on accept.
                if (isPaymentTypeDialog(type) && false != isSelected) {
                    manager.trackingPaymentReviseDialogEvent(isSelected, paymentPackageId)
                }
            } else if (type != "9a" && type != "9b" && type != "9c") {
                val permissionType = permissionType
                if (permissionType != null && ResponseErrorCode.isLockAccountErrorCode(permissionType)) {
                    if (isSelected == null) {
                        manager.trackingRecoverAccountPage("locked_account_dialog_loaded")
                    } else {
                        manager.trackingRecoverAccountPage("locked_account_accept")
                    }
                } else if (isPaymentTypeDialog(type) && false != isSelected) {
                    manager.trackingPaymentReviseDialogEvent(isSelected, paymentPackageId)
                }
            } else {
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
     * Unlike isPaymentDialog, "CONTENT_ENGAGEMENT" is not counted here. Otherwise any type
     * starting with '1', '2' or '5' matches, e.g. "2a".
     */
    private fun isPaymentTypeDialog(type: String?): Boolean {
        if (!type.isNullOrEmpty()) {
            return type == "GLOBAL_VOD_PAYMENT" || type == "GLOBAL_VIP_PAYMENT"
                    || type[0] == '1' || type[0] == '2' || type[0] == '5'
        }
        return false
    }

    private fun delayDismiss() {
        // After one second the fragment may be gone, so the view is checked again before
        // dismissing.
        view?.postDelayed({
            if (view != null) {
                dismissAllowingStateLoss()
            }
        }, 1000L)
    }

    /**
     * Each block below can call dismissAllowingStateLoss, because after onStop a plain dismiss
     * could fail once state is saved.
     */
    override fun onStop() {
        super.onStop()
        if (type == "MULTI_PROFILE_CONFIRM_AGE") {
            // A null isReset means no reset was recorded yet, so the multi-profile callback info
            // is reset here.
            if (isReset == null) {
                LobbyNavigationController.notificationMultiProfileUtils.resetCallbackInfo(true)
            }
            dismissAllowingStateLoss()
        }
        val permissionType = permissionType
        // A zero permission type counts as "no account issue"; only non-zero values hand over to
        // the activity's account issues dialog.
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

    fun isLogoutDialog(): Boolean = permissionType == 406 || permissionType == 409

    // Back key handling: tracks the kid-profile dialogs, notifies the callback and closes the dialog
    private val keyEventListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        when (event.action) {
            // Only key-down is handled; every key-up falls through to false so the dialog's
            // default handling still sees it.
            KeyEvent.ACTION_DOWN -> when (keyCode) {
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
                    if (permissionType != 409 &&
                        "80" != type && "MULTI_PROFILE_CONFIRM_AGE" != type
                    ) {
                        // Types "0z" and "0y" (see checkIsNotLoginDefaultRequest) and the profile,
                        // logout and exit dialogs close on back without the second callback.
                        if (!checkIsNotLoginDefaultRequest(type)
                            && "DELETE_PROFILE" != type
                            && "LOGOUT_DIALOG" != type && "EXIT_DIALOG" != type
                        ) {
                            callback?.handleSecondEvent(type)
                        }
                        // This can fire after handleSecondEvent for the same key press, so a
                        // callback may receive both events for one back press.
                        if (isKidDenyContent(type) || "CONTENT_RESTRICTION" == type || "PROFILE_DELETED" == type || permissionType == 406) {
                            callback?.handleThirdEvent(type)
                        }
                        // Tracked as a decline (false) before dismissing, so the selection event
                        // is sent while the fragment is still attached.
                        trackingDialogSegment(false)
                        dismiss()
                    }
                    // Back is always consumed here, so for 409, "80" and
                    // "MULTI_PROFILE_CONFIRM_AGE" it neither closes the dialog nor reaches the
                    // activity.
                    return@OnKeyListener true
                }
                else -> if (GeneralUtils.isThrowKeyCode(keyCode, event)) {
                    return@OnKeyListener true
                }
            }
        }
        false
    }

    companion object {

        fun isFreeContentForceLogin(type: String?) =
            "0w" == type || "0u" == type

        /**
         * Needs at least two characters, so "0" alone is false; "0a" is true and "0t" is false.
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

        fun checkIsNotLoginDefaultRequest(type: String?): Boolean {
            return if (type != null && type.length >= 2) {
                val firstCharRequest = type[0]
                val secondCharRequest = type[1]
                firstCharRequest == '0'
                        && (secondCharRequest == 'z'
                        || secondCharRequest == 'y')
            } else false
        }

        fun checkIsTVodNotLoginDefaultRequest(type: String?): Boolean {
            return if (type != null && type.length >= 2) {
                val firstCharRequest = type[0]
                val secondCharRequest = type[1]
                firstCharRequest == '0'
                        && (secondCharRequest == 'x')
            } else false
        }

        /**
         * Matches only "0t…"; checkIsTrialRequest also accepts "1t…".
         */
        fun checkIsLoginTrialRequest(type: String?): Boolean =
            !type.isNullOrEmpty() && type.length >= 2 && type[0] == '0' && type[1] == 't'

        fun checkIsTrialRequest(type: String?): Boolean {
            return if (type != null && type.length >= 2) {
                val firstCharRequest = type[0]
                val secondCharRequest = type[1]
                (firstCharRequest == '0' && secondCharRequest == 't') || (firstCharRequest == '1' && secondCharRequest == 't')
            } else false
        }

        /**
         * Tri-state: true for "0y", false for "0z" and null for any other type, so callers must
         * not treat null as false.
         */
        fun isVoucherLoginRequest(type: String?): Boolean? = when (type) {
            "0y" -> true
            "0z" -> false
            else -> null
        }

        /**
         * Sign-up dialogs are exactly the free-content force-login types "0w" and "0u".
         */
        fun isSignUpDialog(type: String?): Boolean = isFreeContentForceLogin(type)

        fun isPaymentDialog(type: String?): Boolean {
            // isNotEmpty repeats the earlier check and has no effect of its own.
            return if (!type.isNullOrEmpty() && type.isNotEmpty()) {
                "GLOBAL_VOD_PAYMENT" == type
                        || "CONTENT_ENGAGEMENT" == type
                        || "GLOBAL_VIP_PAYMENT" == type
                        || type[0] == '1' || type[0] == '2' || type[0] == '5'
            } else false
        }

        fun isKidDenyContent(type: String?) = type != null && (
                "CONTENT_NOT_FOR_KID" == type
                        || "KID_NOT_ACCESS_CONTENT" == type
                        || "KID_NOT_ACCESS_FEATURE" == type)

        fun isFromFeatureTrigger(type: String?) =
            "1c" == type || "1b" == type

        /**
         * This overload stores no dialog type, so type-based checks like isPaymentDialog see a
         * null type unless it is set elsewhere.
         */
        fun newInstance(
            permissionType: Int?
        ): PaymentRequestPermissionDialog {
            // Optional values are stored only when non-null, so a missing key rather than a stored
            // null marks an absent value.
            val arguments = Bundle()
            permissionType?.let {
                arguments.putInt("com.vieon.tv.args.PERMISSION_DIALOG_TYPE", it)
            }
            val fragment = PaymentRequestPermissionDialog()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = arguments
            return fragment
        }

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

        /**
         * A bare null second argument matches several newInstance overloads and does not compile,
         * so pass it typed or named.
         */
        fun newInstance(
            type: String?, isFromRecentWatch: Boolean? = null,
            paymentPackageInfo: String? = null,
            currentPage: String? = null
        ): PaymentRequestPermissionDialog {
            val arguments = Bundle()
            arguments.putString("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            // Stored only when non-null. A missing key, not false, marks that the recent-watch
            // flag was not given.
            isFromRecentWatch?.let { arguments.putBoolean("com.vieon.tv.args.PASSING_DATA_KEY", it) }
            paymentPackageInfo?.let { arguments.putString("com.vieon.tv.args.PAYMENT_PACKAGE_INFO", it) }
            val fragment = PaymentRequestPermissionDialog()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = arguments
            return fragment
        }

        fun newInstance(
            type: String?,
            trialDuration: Int?,
            isFromRecentWatch: Boolean? = null,
            paymentPackageInfo: String? = null
        ): PaymentRequestPermissionDialog {
            val arguments = Bundle()
            arguments.putString("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            // Omitted when null, so a reader of the arguments can tell "no trial duration" from a
            // duration of 0.
            trialDuration?.let { arguments.putInt("com.vieon.tv.args.TRIAL_TIME", it) }

            isFromRecentWatch?.let { arguments.putBoolean("com.vieon.tv.args.PASSING_DATA_KEY", it) }
            paymentPackageInfo?.let { arguments.putString("com.vieon.tv.args.PAYMENT_PACKAGE_INFO", it) }
            val fragment = PaymentRequestPermissionDialog()
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = arguments
            return fragment
        }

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

        fun newInstance(
            type: String?,
            extensionInfo: ArrayList<CharSequence>? = null,
            notificationInfo: NotificationInfo? = null
        ): PaymentRequestPermissionDialog {
            val arguments = Bundle()
            arguments.putString("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            // This list is stored under a different key from the String extensionInfo overload, so
            // the two do not overwrite each other.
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
}
