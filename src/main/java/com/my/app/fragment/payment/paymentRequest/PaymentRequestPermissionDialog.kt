package com.my.app.fragment.payment.paymentRequest

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.my.app.R
import com.my.app.databinding.DialogPaymentRequestPermissionBinding
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.model.tVod.NotificationInfo

open class PaymentRequestPermissionDialog : BaseDialogFragment(){
    private var _binding: DialogPaymentRequestPermissionBinding? = null
    private var type: String? = null
    private var isReset: Boolean? = null
    private var currentPage: String? = null
    private var extensionInfo: String? = null
    private var trialDuration: Int? = null
    private var extensionData: ArrayList<CharSequence>? = null
    private var isFromRecentWatch: Boolean? = null
    private var permissionType: Int? = null
    private var notificationInfo: NotificationInfo? = null
    private var paymentPackageId: String? = null


    private var callback: IPaymentRequestPermissionCallback? = null

    /**
     * Passing null clears any callback set earlier.
     */
    fun setRequestCallback(callback: IPaymentRequestPermissionCallback?) {
        this.callback = callback
    }


    /**
     * Dialog type codes compared against type, plus the argument keys EXTENSION_INFO,
     * EXTENSION_END_LIVE, PAYMENT_PACKAGE_INFO and TRIAL_TIME.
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
    }

    /**
     * Throws IllegalStateException when read before onCreateView or while _binding is null.
     */
    protected val binding: DialogPaymentRequestPermissionBinding get() = checkNotNull(_binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every field below stays null.
        arguments?.let {
            type = it.getString("com.vieon.tv.args.REQUEST_DIALOG_TYPE")
            // Defaults to -1 when TRIAL_TIME is absent. A missing key gives -1, not null.
            trialDuration = it.getInt(TRIAL_TIME, -1)
            extensionInfo = it.getString(EXTENSION_INFO, null)
            extensionData = it.getCharSequenceArrayList(EXTENSION_END_LIVE)
            isFromRecentWatch = it.getBoolean("com.vieon.tv.args.PASSING_DATA_KEY")
            // A missing key yields 0, and a missing PASSING_DATA_KEY yields false, so absent and
            // explicit values look the same.
            permissionType = it.getInt("com.vieon.tv.args.PERMISSION_DIALOG_TYPE")
            notificationInfo = it.getParcelable("com.vieon.tv.args.DATA_INFO")
            paymentPackageId = it.getString(PAYMENT_PACKAGE_INFO)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This reads keyEventListener, declared further down. Property initializers run at
        // construction, before onCreateView, so it is already set here. If dialog is null, no
        // listener is attached.
        dialog?.setOnKeyListener(keyEventListener)
        // attachToRoot is false because the fragment adds the returned root itself.
        _binding = DataBindingUtil.inflate(
            LayoutInflater.from(requireContext()),
            R.layout.dialog_payment_request_permission,
            container,
            false
        )
        return _binding?.root
    }

    /**
     * On ACTION_UP, Back dismisses the dialog and Enter is swallowed. Both return true. Every
     * other key, and the ACTION_DOWN half of Back and Enter, returns false and goes on to default
     * handling.
     */
    private val keyEventListener = DialogInterface.OnKeyListener { _, keyCode, event ->
        when (event.action) {
            KeyEvent.ACTION_UP -> {
                val handle = true
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // This variant does not throw if Back arrives after the host's state has been
                    // saved.
                    dismissAllowingStateLoss()
                    return@OnKeyListener handle
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) return@OnKeyListener handle
            }
        }
        false
    }

}
