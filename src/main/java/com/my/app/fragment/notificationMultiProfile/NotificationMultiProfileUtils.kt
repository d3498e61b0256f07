/*
 * Decides which multi-profile on-boarding screen a logged-in user sees, shows it, and runs the
 * caller's follow-up action once the flow ends. Entry points ask the server whether the age
 * agreement exists, then pick the age-confirmation dialog or the lobby. They store the pending
 * callback or promotion controller in this object and pass control to showOnBoarding. The dialog's
 * callbacks and the lobby's completion, through handleCallbackAction, read that shared state and
 * then clear it. Dialogs hidden while the lobby opens are remembered in hideDialogList until
 * showDialogTopView shows them again.
 */
package com.my.app.fragment.notificationMultiProfile

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.my.app.R
import com.my.app.api.UserProfileAPI
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.lobby.LobbyFragment
import com.my.app.fragment.lobby.LobbyNavigationController
import com.my.app.fragment.notificationTVod.NotificationTVodDialogFragment
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.model.profile.AgeAgreementRequest
import com.my.app.viewmodel.promotion.FullScreenPromotionUtils
import com.my.app.viewmodel.promotion.PromotionNavigationController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class NotificationMultiProfileUtils {

    private var isReloadHome: Boolean? = null
    private var promotionController: PromotionNavigationController? = null
    private var callback: (() -> Unit)? = null
    /**
     * Passed to FullScreenPromotionUtils when a promotion controller is stored, and cleared by
     * resetInfoCallback.
     */
    private var firstTimeEnteringApp: Boolean? = null
    /**
     * Holds every callback registered, in order, while callback keeps only the first one
     * registered since the last reset.
     */
    private var callbackList: ArrayList<() -> Unit>? = null
    private val hideDialogList = arrayListOf<DialogFragment>()
    /**
     * True while the lobby is reached from checkShowUserLobbyFlow. It is passed to the lobby
     * navigation and cleared when the flow ends.
     */
    private var isConversionTriggerFlow: Boolean? = null
    private var lobbyListener: LobbyFragment.LobbyEventListener? = null

    fun setReloadHome(isReloadHome: Boolean?) {
        this.isReloadHome = isReloadHome
    }

    fun resetReloadHome() {
        isReloadHome = null
    }

    fun setLobbyEventListener(lobbyListener: LobbyFragment.LobbyEventListener?) {
        this.lobbyListener = lobbyListener
    }

    fun resetLobbyEventListener() {
        lobbyListener = null
    }

    fun setFirstTimeEnteringApp(state: Boolean?) {
        firstTimeEnteringApp = state
    }

    fun getFirstTimeEnteringApp(): Boolean? {
        return firstTimeEnteringApp
    }

    /**
     * The stored controller is whatever handleSetPromotionController returns from the first-time
     * flag, the current controller and the new one. The callback is then registered as in the
     * overload below.
     */
    fun setCallbackInfo(promotionController: PromotionNavigationController?, callback: () -> Unit) {

        this.promotionController = FullScreenPromotionUtils.handleSetPromotionController(
            this.firstTimeEnteringApp,
            this.promotionController,
            promotionController
        )
        setCallbackInfo(callback)
    }

    fun setCallbackInfo(callback: () -> Unit) {
        // A later callback does not replace one already pending. For example, after
        // setCallbackInfo(a) then setCallbackInfo(b), callback stays a and callbackList holds [a,
        // b].
        if (this.callback == null) {
            this.callback = callback
        }
        setCallbackInfoList(callback)
    }

    /**
     * Without isAll, only the newest entry of callbackList is dropped, so [a, b] becomes [a]. With
     * isAll true the whole list is discarded. An empty or null list is left as it is.
     */
    fun resetCallbackInfo(isAll: Boolean? = null) {
        this.callback = null
        if (true == isAll) {
            this.callbackList?.clear()
            this.callbackList = null
        } else {
            if (this.callbackList?.isNotEmpty() == true) {
                callbackList?.removeAt(this.callbackList?.size?.minus(1) ?: 0)
            }
        }
    }

    fun setCallbackInfoList(callback: () -> Unit) {
        if (this.callbackList == null) {
            callbackList = arrayListOf()
        }
        this.callbackList?.add(callback)
    }

    /**
     * Returns the object to its idle state apart from isReloadHome, lobbyListener and any hidden
     * dialogs.
     */
    fun resetInfoCallback(isAll: Boolean? = null) {
        this.promotionController = null
        resetCallbackInfo(isAll)
        this.isConversionTriggerFlow = null
        this.firstTimeEnteringApp = null
    }

    /**
     * A success returns true, and so does any failure other than an HTTP 404, such as a timeout or
     * a 500, which then leads to the lobby rather than the age check.
     */
    private suspend fun getAgeAgreementAsync(context: Context): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                UserProfileAPI.getApi(context).getAgeAgreementAsync().await()
                true
            } catch (ex: Exception) {
                // only a 404 response counts as no agreement
                !(ex is HttpException && 404 == ex.code())
            }
        }
    }

    /**
     * Any exception, whether HTTP or network, becomes false, so callers only see success or
     * failure.
     */
    private suspend fun updateAgeAgreementAsync(context: Context): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                UserProfileAPI.getApi(context).updateAgeAgreementAsync(AgeAgreementRequest(true))
                    .await()
                // update successful
                true
            } catch (ex: Exception) {
                // update failed
                false
            }
        }
    }

    /**
     * On failure the user gets the common error toast, and the caller receives false so it can
     * stay on the current dialog.
     */
    internal suspend fun handleUpdateAgeAgreementAsync(context: Context): Boolean {
        val isUserAgreeAge = updateAgeAgreementAsync(context)
        if (isUserAgreeAge.not()) {
            MessageUtils(context).showMessage(
                context.getString(R.string.error_common_message),
                R.layout.toast_login_notify
            )
        }
        return isUserAgreeAge
    }

    fun checkShowUserLobbyFlow(
        baseActivity: BaseActivity?,
        isLogged: Boolean? = null,
        callback: () -> Unit
    ) {
        // A null isLogged counts as not logged in, so the callback runs at once and no request is
        // made.
        if (true != isLogged) {
            // nonLogged
            callback()
            return
        }

        if (baseActivity == null) {
            // logged
            return callback()
        }

        // The request runs on the IO dispatcher inside getAgeAgreementAsync, and this coroutine
        // resumes on Main before it touches dialogs. The coroutine is tied to the activity's
        // lifecycle, so it is cancelled if the activity is destroyed first.
        baseActivity.lifecycleScope.launch(Dispatchers.Main) {
            // logged
            val dialogType = if (getAgeAgreementAsync(baseActivity)
                    .not()
            ) "MULTI_PROFILE_CONFIRM_AGE" else "MULTI_PROFILE_LOBBY"

            setCallbackInfo(callback)
            // Set before showOnBoarding so that the lobby navigation receives true.
            isConversionTriggerFlow = true
            showOnBoarding(baseActivity, dialogType)
        }
    }

    /**
     * Form used when a promotion closes. The lobby is shown only after a login or registration
     * made from the promotion (isEnterRegisteringFlow true), and closePromotion runs once the
     * lobby is done; otherwise closePromotion runs at once. A null closePromotion only shows the
     * lobby. Calls with a non-null trailing callback resolve to the form above.
     */
    @JvmName("checkShowUserLobbyFlowOnClosePromotion")
    fun checkShowUserLobbyFlow(
        baseActivity: BaseActivity?,
        isEnterRegisteringFlow: Boolean?,
        closePromotion: (() -> Unit)?
    ) {
        checkShowUserLobbyFlow(baseActivity, isEnterRegisteringFlow) {
            closePromotion?.invoke()
        }
    }

    /**
     * Returns null when no user is logged in, which tells handleShowUserMultiProfileOnBoarding to
     * run the callback directly.
     */
    private suspend fun getUserMultiProfileWelcomeDialogType(context: Context): String? {
        if (PreferencesUtils.isLogin(context)) {
            // login

            return withContext(Dispatchers.IO) {
                // logged
                if (getAgeAgreementAsync(context).not()) {
                    // requires age confirmation
                    "MULTI_PROFILE_CONFIRM_AGE"
                } else {
                    // confirmed age
                    "MULTI_PROFILE_LOBBY"
                }
            }
        }
        return null
    }

    // Shows the multi-profile on-boarding for a logged-in user, otherwise runs the callback
    suspend fun handleShowUserMultiProfileOnBoarding(
        baseActivity: BaseActivity,
        promotionController: PromotionNavigationController?,
        callback: () -> Unit
    ): String? {
        // While a logout dialog is open nothing is shown or run, and the callback is not stored.
        if (baseActivity.isExistLogoutDialog()) {
            return null
        }

        // A pending conversion flow is used up here. Its callback is registered before the
        // existence check, so even if the dialog is already up, this callback stays queued for
        // handleCallbackAction.
        if (true == isConversionTriggerFlow) {
            isConversionTriggerFlow = false
            setCallbackInfo(callback)
        }

        if (isExistOnBoardingDialog(baseActivity)) {
            return null
        }

        val dialogType = getUserMultiProfileWelcomeDialogType(baseActivity)
        // Only a logged-in user reaches here, because the helper returns null otherwise.
        if (!dialogType.isNullOrEmpty()) {
            this.isConversionTriggerFlow = false
            // The TVod notice is closed so that it does not stay on top of the on-boarding screen.
            dismissTVodNotificationDialog(baseActivity)
            setCallbackInfo(promotionController, callback)
            showOnBoarding(baseActivity, dialogType)

            return dialogType
        }

        // Not logged in: nothing is shown, so the caller's action runs right away.
        callback()
        return null
    }

    fun saveUserMultiProfileOnBoarding(isReloadHome: Boolean? = null) {
        this.isReloadHome = isReloadHome
    }

    private fun dismissTVodNotificationDialog(baseActivity: BaseActivity) {
        val notificationDialog =
            baseActivity.supportFragmentManager.findFragmentByTag(TagNames.TVOD_NOTIFICATION_DIALOG.tagName)
        if (notificationDialog is NotificationTVodDialogFragment) {
            notificationDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * Both the confirm-age screen and the lobby welcome screen use this tag with
     * PaymentRequestPermissionDialog, so a match of either counts as on-boarding in progress.
     */
    private fun isExistOnBoardingDialog(activity: BaseActivity): Boolean {
        return (activity.supportFragmentManager.findFragmentByTag(TagNames.MULTI_PROFILE_WELCOME_SCREEN.tagName)
            is PaymentRequestPermissionDialog)
    }

    internal fun dismissOnBoardingDialog(activity: BaseActivity) {
        activity.supportFragmentManager.findFragmentByTag(TagNames.MULTI_PROFILE_WELCOME_SCREEN.tagName)
            .let {
                if (it is PaymentRequestPermissionDialog) {
                    it.dismissAllowingStateLoss()
                }
            }

        val accountIssuesFragment =
            activity.supportFragmentManager.findFragmentByTag(TagNames.ACCOUNT_ISSUES_DIALOG.tagName)
        // A deleted-profile account-issues dialog gets a new account-issues dialog, called with
        // false, before the old one is dismissed.
        if (accountIssuesFragment is PaymentRequestPermissionDialog && accountIssuesFragment.isDeletedProfileDialog()) {
            activity.showAccountIssuesDialog(
                activity, false
            )
            accountIssuesFragment.dismissAllowingStateLoss()
        }
    }

    private fun handleCallbackAction() {
        val controller = promotionController
        // A stored promotion controller takes priority. It is marked as pushed from multi-profile
        // and cancelled, and the plain callback is not invoked in that case.
        if (controller != null) {
            controller.setPushFromMultiProfile(true)
            FullScreenPromotionUtils.pushCancelActionController(controller)
        } else {
            callback?.invoke()
        }

        // Called without isAll, so only the newest entry of callbackList is removed, while
        // callback and controller are cleared.
        resetInfoCallback()
    }

    private fun multiProfileWelcomeScreenCallback(activity: BaseActivity): IPaymentRequestPermissionCallback {
        return object : IPaymentRequestPermissionCallback {
            override fun handleFirstEvent(dialogType: String?) {
                when (dialogType) {
                    "MULTI_PROFILE_CONFIRM_AGE" -> {
                        // handle user agree age -> update age to server and show lobby
                        handleUserAgreeAge(activity)
                    }

                    else -> {

                    }
                }
            }

            override fun handleSecondEvent(dialogType: String?) {
                // Declining the age check logs a logged-in user out and drops every pending
                // callback first, so none of them runs after the logout.
                if ("MULTI_PROFILE_CONFIRM_AGE" == dialogType) {
                    if (PreferencesUtils.isLogin(activity)) {
                        resetInfoCallback(true)
                        activity.handleLogoutAccount()
                    }
                }
            }

            override fun handleThirdEvent(dialogType: String?) {
                // nothing
            }
        }
    }

    private fun handleUserAgreeAge(activity: BaseActivity) {
        if (PreferencesUtils.isLogin(activity)) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                if (activity.isExistLogoutDialog()) {
                    return@launch
                }
                // The update runs on the IO dispatcher and this coroutine resumes on Main. On
                // failure the confirm dialog stays open and the toast has already been shown.
                val isConfirmedAge = handleUpdateAgeAgreementAsync(activity)
                if (isConfirmedAge) {
                    dismissOnBoardingDialog(activity)
                    // Passing true skips the tag check, because the confirm dialog just dismissed
                    // can still be found by its tag until the fragment transaction runs.
                    showOnBoarding(activity, "MULTI_PROFILE_LOBBY", true)
                }
            }
        }
    }

    internal fun showOnBoarding(
        activity: BaseActivity,
        screenName: String,
        isNotCheckExist: Boolean? = null
    ): Boolean {
        // Returns true only when an on-boarding dialog already exists and the check is not
        // skipped. Every other path returns false, including screen names that match neither
        // branch, which do nothing.
        if (isNotCheckExist != true && isExistOnBoardingDialog(activity)) {
            return true
        }

        if ("MULTI_PROFILE_CONFIRM_AGE" == screenName) {
            PaymentRequestPermissionDialog.newInstance(screenName)
                .let {
                    it.setRequestCallback(multiProfileWelcomeScreenCallback(activity))
                    // When the app is not visible the dialog is built but never shown, and the
                    // stored callback stays pending.
                    if (activity.isVisibleApp()) {
                        it.show(
                            activity.supportFragmentManager,
                            TagNames.MULTI_PROFILE_WELCOME_SCREEN.tagName
                        )
                    }
                }
        } else if ("MULTI_PROFILE_LOBBY" == screenName) {
            if (activity.isExistLogoutDialog()) {
                // Leaving for logout drops the newest pending callback so that it is not run
                // later.
                resetCallbackInfo()
                return false
            }

            // Dialogs above the activity are hidden rather than dismissed, so showDialogTopView
            // can bring them back once the lobby is done.
            activity.runOnUiThread {
                hideDialogTopView(activity, null)
            }
            dismissOnBoardingDialog(activity)
            LobbyNavigationController.navigateToLobby(
                activity, this.isConversionTriggerFlow
            ) { handleCallbackAction() }
        }

        return false
    }

    /**
     * A null exceptDialog hides every showing dialog. Otherwise fragments whose tag is in the list
     * are left visible. Only dialogs actually showing are recorded, so a dialog hidden twice is
     * not listed twice.
     */
    private fun hideDialogTopView(activity: BaseActivity?, exceptDialog: List<String>?) {
        if (activity != null) {
            val supportFragmentManager = activity.supportFragmentManager
            run {
                supportFragmentManager.fragments.forEach { fragment ->
                    if (exceptDialog == null || fragment.tag !in exceptDialog) {
                        if (fragment is DialogFragment) {
                            fragment.dialog?.let {
                                if (it.isShowing) {
                                    it.hide()
                                    hideDialogList.add(fragment)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Brings back each dialog hidden by hideDialogTopView and forgets them. A dialog without a
     * Dialog object is skipped but still removed from the list.
     */
    fun showDialogTopView() {
        hideDialogList.forEach { dialog ->
            dialog.dialog?.let {
                it.show()
            }
        }

        hideDialogList.clear()
    }
}
