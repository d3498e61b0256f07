package com.my.app.fragment.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.my.app.MainActivityControlView
import com.my.app.enums.TagNames
import com.my.app.fragment.ConnectionDialog
import com.my.app.fragment.dialog.LoadingDialog
import com.my.app.fragment.lobby.LobbyNavigationController
import com.my.app.fragment.notificationMultiProfile.NotificationMultiProfileUtils
import com.my.app.fragment.onboarding.FlowOnBoardingController
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.fragment.promotion.PromotionFragment
import com.my.app.viewmodel.MainViewModel
import com.my.app.viewmodel.promotion.PromotionNavigationController

/**
 * Base of the app's screens: visibility state, the main loading dialog and the dialogs every
 * screen can raise (account issues, kid or restricted content, full-screen promotion).
 */
open class BaseActivity : FragmentActivity() {

    /**
     * Content opened from the home-screen recommendations (a RecommendationItems or a
     * DetailsItem), waiting to be shown. Null when there is none.
     */
    var recommendationItem: Any? = null

    private var visibleApp = false
    private var restartApp = false
    private var mainLoadingDialog: LoadingDialog? = null

    /**
     * True while an account-issues dialog for a permission code (a logout) is up. Cleared by
     * showAccountIssuesDialog(activity, false), which that dialog calls when it stops.
     */
    var isCheckExistLogoutDialog = false
        private set

    /**
     * Property form of isVisibleApp(), for the callers that read it as a field.
     */
    val isVisibleApp: Boolean
        @JvmName("isVisibleAppValue") get() = visibleApp

    /**
     * The one multi-profile helper, shared with the fragments through LobbyNavigationController.
     */
    val notificationMultiProfileUtils: NotificationMultiProfileUtils?
        get() = LobbyNavigationController.notificationMultiProfileUtils

    override fun onRestart() {
        super.onRestart()
        restartApp = true
    }

    override fun onResume() {
        // Set before the fragments resume, so they already see the screen as visible.
        visibleApp = true
        super.onResume()
    }

    override fun onPause() {
        visibleApp = false
        super.onPause()
    }

    /**
     * True between onResume and onPause; dialogs are only shown then.
     */
    fun isVisibleApp(): Boolean = visibleApp

    /**
     * True once the screen came back from the background (onRestart) rather than being created.
     */
    fun isRestartApp(): Boolean = restartApp

    /**
     * True while the onboarding flow is at its promotion step.
     */
    fun isOnBoardingCheckPromotionExist(): Boolean =
        FlowOnBoardingController.getInstance().isCheckPromotion(this)

    /**
     * The main loading dialog; fragments and dialogs dismiss it as they appear.
     */
    fun showMainLoading() {
        if (mainLoadingDialog != null || supportFragmentManager.isStateSaved) return
        mainLoadingDialog = LoadingDialog.newInstance().also {
            it.show(supportFragmentManager, TagNames.LOADING_DIALOG.tagName)
        }
    }

    fun dismissMainLoading() {
        mainLoadingDialog?.dismissAllowingStateLoss()
        mainLoadingDialog = null
    }

    /**
     * An open promotion takes the new controller and shows again; otherwise a new one opens.
     */
    fun showFullScreenPromotion(promotionNavigationController: PromotionNavigationController) {
        val current = supportFragmentManager.findFragmentByTag(PromotionFragment.TAG) as? PromotionFragment
        if (current != null) {
            current.promotionController = promotionNavigationController
            current.hiddenState = false
            current.dialog?.show()
            return
        }
        if (!isVisibleApp()) return
        PromotionFragment.newInstance(promotionNavigationController.promotionScreenConfig).apply {
            promotionController = promotionNavigationController
        }.show(supportFragmentManager, PromotionFragment.TAG)
    }

    /**
     * isShow false only tells that the account-issues dialog is going away; its owner dismisses
     * it. A type (e.g. "PROFILE_DELETED") picks the dialog by type, otherwise permissionType (the
     * server's code) does. Closing a permission-code dialog logs the account out.
     */
    fun showAccountIssuesDialog(
        activity: BaseActivity,
        isShow: Boolean,
        permissionType: Int? = null,
        type: String? = null
    ) {
        activity.isCheckExistLogoutDialog = false
        if (!isShow || !activity.isVisibleApp()) return
        val dialog = if (type != null) PaymentRequestPermissionDialog.newInstance(type)
        else PaymentRequestPermissionDialog.newInstance(permissionType)
        dialog.setRequestCallback(object : IPaymentRequestPermissionCallback {
            override fun handleFirstEvent(dialogType: String?) {}

            override fun handleSecondEvent(dialogType: String?) {}

            // The close button, and back for most types.
            override fun handleThirdEvent(dialogType: String?) {
                if (permissionType != null) activity.handleLogoutAccount()
            }
        })
        activity.isCheckExistLogoutDialog = permissionType != null
        dialog.show(activity.supportFragmentManager, TagNames.ACCOUNT_ISSUES_DIALOG.tagName)
    }

    /**
     * Kid-profile deny dialog (type "CONTENT_NOT_FOR_KID", "KID_NOT_ACCESS_CONTENT" …);
     * extensionInfo "0x" picks its TVod text. On close the callback runs, or without one the app
     * goes back home as the button says.
     */
    fun showDenyContentDialog(type: String, extensionInfo: String? = null, callback: (() -> Unit)? = null) {
        if (!isVisibleApp()) return
        val dialog = PaymentRequestPermissionDialog.newInstance(type, extensionInfo)
        dialog.setRequestCallback(object : IPaymentRequestPermissionCallback {
            override fun handleFirstEvent(dialogType: String?) {}

            override fun handleSecondEvent(dialogType: String?) {}

            // Back sends the second event too; only the third one closes the flow, once.
            override fun handleThirdEvent(dialogType: String?) {
                if (callback != null) callback()
                else (this@BaseActivity as? MainActivityControlView)?.backToHome()
            }
        })
        dialog.show(supportFragmentManager, TagNames.PERMISSION_REQUEST_DIALOG.tagName)
    }

    fun showContentRestrictionDialog() {
        showDenyContentDialog("CONTENT_RESTRICTION")
    }

    /**
     * Login from a payment navigation skips the user lobby; it opens now over the payment screen,
     * which is shown again when the lobby closes. Not after a registration.
     */
    fun handlePaymentScreenNavigation(isFromRegister: Boolean?) {
        notificationMultiProfileUtils?.checkShowUserLobbyFlow(this, isFromRegister != true) {
            notificationMultiProfileUtils?.showDialogTopView()
        }
    }

    /**
     * After a login, stores the account's default profile.
     */
    fun chooseDefaultProfile() {
        ViewModelProvider(this)[MainViewModel::class.java].chooseDefaultProfile()
    }

    /**
     * True while a dialog that ends in a logout is present.
     */
    fun isExistLogoutDialog(): Boolean = supportFragmentManager.fragments.any {
        (it as? PaymentRequestPermissionDialog)?.isLogoutDialog() == true ||
                (it as? ConnectionDialog)?.isLogoutDialog() == true
    }

    fun handleLogoutAccount() {
        (this as? MainActivityControlView)?.forceLogoutAccountIssues()
    }
}
