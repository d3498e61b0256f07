/*
 * Runs the onboarding-to-payment flow on MainActivity through one lazily created instance for the
 * whole process. It shows the onboarding dialog, then opens a payment dialog wired back to itself
 * as payment callback, view contract and permission-request callback. Asking to log in hides that
 * dialog and opens the account screen. Back, D-pad-left and reload events pop the account back
 * stack and re-show the same dialog. Payment success or error hands control to
 * MainActivity.finishFlowOnBoarding, and ads data moves the main view model to its next step.
 * Every lookup goes through MyApp.myApp.currentActivity, so results depend on which activity is
 * current.
 */
package com.my.app.fragment.onboarding

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import androidx.fragment.app.FragmentManager
import com.my.app.MainActivity
import com.my.app.MyApp
import com.my.app.commons.PreferencesUtils
import com.my.app.enums.TagNames
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.payment.IPaymentContact
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.model.ads.Ads
import com.my.app.model.payment.Items
import com.my.app.model.payment.TransactionGgResponse
import com.my.app.payment.PaymentFragment_new
import com.my.app.R

class FlowOnBoardingController : IPaymentRequestPermissionCallback,
    AccountFragment.AccountCallBack, IBaseKeyDownEvent, PaymentFragment_new.PaymentCallBack,
    IPaymentContact.IView {

    companion object {

        /**
         * Filled lazily by getInstance with no locking, and it lives for the process, so the
         * fragment fields below can outlive the activity that showed them.
         */
        private var init : FlowOnBoardingController? = null

        fun getInstance(): FlowOnBoardingController {
            if (init == null) init = FlowOnBoardingController()
            return init!!
        }

    }

    private var onBoardingFragment: OnBoardingFragment? = null
    private var paymentFragment: PaymentFragment_new? = null

    private var isOnBoardingStarted = true
    fun setOnBoardingStarted(isOnBoardingStarted : Boolean) {
        this.isOnBoardingStarted = isOnBoardingStarted
    }

    /**
     * Reads the persisted onboarding state, not the in-memory flag above, and reports false when
     * nothing is stored.
     */
    fun isOnBoardingFlowStarted(context : Context) : Boolean {
        return PreferencesUtils.getOnBoardingFlow(context)?.isOnBoardStarted ?: false
    }

    /**
     * As above, missing stored onboarding state yields false.
     */
    fun isCheckPromotion(context: Context): Boolean {
        return PreferencesUtils.getOnBoardingFlow(context)?.isCheckPromotion ?: false
    }

    /**
     * With no stored onboarding state this does nothing.
     */
    fun finishFlow(context : Context) {
        PreferencesUtils.getOnBoardingFlow(context)?.finish(context)
    }

    /**
     * Only a MainActivity is handled; a null or other activity is ignored.
     */
    fun showOnBoardingFragment(activity: Activity?) {
        if (activity is MainActivity) {
            // Created once and then reused, so repeated calls never build a second onboarding
            // fragment; one still held by an earlier MainActivity of the process is not reused.
            if (onBoardingFragment == null || onBoardingFragment?.let { it.isAdded && it.activity !== activity } == true) {
                onBoardingFragment = OnBoardingFragment.newInstance()
            }
            // Shows the dialog only when it has no dialog yet or that dialog is hidden, so a call
            // while it is visible does nothing.
            if (onBoardingFragment?.let { it.dialog == null || !it.dialog!!.isShowing } == true) onBoardingFragment?.show(
                activity.supportFragmentManager,
                OnBoardingFragment::class.java.simpleName
            )
        }
    }

    /**
     * Builds a new payment fragment on every call, replacing any earlier reference, and marks it
     * as opened from onboarding.
     */
    fun goToPayment(activity: Activity?, ) {
        if (activity is MainActivity) {
            paymentFragment = PaymentFragment_new.newInstance()
            paymentFragment?.currentPage = "onboarding"

            // Routes payment results, view events and permission prompts back to this controller
            // so they drive the onboarding flow.
            paymentFragment?.setPaymentCallback(this)
            paymentFragment?.paymentGlobalCurrentPage = "onboarding"
            paymentFragment?.paymentViewModel?.paymentView = this
            paymentFragment?.paymentRequestPermissionCallback = this

            // A freshly created DialogFragment has no dialog yet, so this normally shows it.
            if (paymentFragment?.dialog == null || !paymentFragment!!.dialog!!.isShowing) {
                paymentFragment?.show(activity.supportFragmentManager, PaymentFragment_new::class.java.simpleName)
            }
        }
    }

    fun requestLogin(activity: Activity?, navigatedPage : Int) {
        // Hides rather than dismisses the payment dialog, so handleBackFromLogin can show the same
        // dialog again after leaving the account screen.
        paymentFragment?.let {
            it.dialog?.hide()
        }

        // Passes this controller as the account callback, so reload and logout events from the
        // account screen come back here.
        if (activity is MainActivity) {
            activity.navigateToAccountView(
                this,
                false,
                null,
                null,
                null,
                null, "0z"
            )
        }

    }

    /**
     * D-pad left first hides the main search; it returns to payment only while a login,
     * phone-login or register fragment is visible.
     */
    override fun DpadLeft() {
        var mainActivity = MyApp.myApp.currentActivity
        if (mainActivity is MainActivity) mainActivity.showOrHideMainSearch(false)
        if (isMainLoginFragmentExist() || isCheckPhoneLoginFragmentExist() || isCheckRegisterFragmentExist()) {
            handleBackFromLogin()
        } else {
            onBoardingIsShowing()
        }
    }

    override fun Logout() { }

    /**
     * Reload uses the same routing as DpadLeft but leaves the main search as it is.
     */
    override fun reload() {
        if (isMainLoginFragmentExist() || isCheckPhoneLoginFragmentExist() || isCheckRegisterFragmentExist()) {
            handleBackFromLogin()
        } else {
            onBoardingIsShowing()
        }
    }

    /**
     * Only a successful logout calls checkRequestFocus(true) on the payment fragment.
     */
    override fun logoutStatus(isSuccess: Boolean, isFromRegister: Boolean?) {
        var mainActivity = MyApp.myApp.currentActivity
        if (mainActivity is MainActivity) mainActivity.showOrHideMainSearch(false)
        if (isSuccess) {
            paymentFragment?.checkRequestFocus(true)
        }
    }

    /**
     * The first and second dialog events both open the account screen through requestLogin,
     * passing 1405 and 1406 respectively.
     */
    override fun handleFirstEvent(dialogType: String?) {
        requestLogin(MyApp.myApp.currentActivity, 1405)
    }
    override fun handleSecondEvent(dialogType: String?) {
        requestLogin(MyApp.myApp.currentActivity, 1406)
    }
    override fun handleThirdEvent(dialogType: String?) { }
    override fun handleFocus() { }

    /**
     * Pops the ACCOUNT_FRAGMENT entry and everything above it. It then re-shows the payment dialog
     * hidden by requestLogin and focuses its package button.
     */
    private fun handleBackFromLogin() {
        if (MyApp.myApp.currentActivity is MainActivity) {
            var mainActivity = MyApp.myApp.currentActivity
            if (mainActivity is MainActivity) {
                mainActivity.supportFragmentManager.popBackStack(
                    TagNames.ACCOUNT_FRAGMENT.tagName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )

                paymentFragment?.dialog?.show()
                paymentFragment?.focusGlobalPackageButton()
            }
        }
    }

    /**
     * Acts only on BACK key-down. While the account fragment is visible it returns to payment;
     * otherwise it consumes the key only while the onboarding dialog is showing. Other keys and
     * key-up return false. Unlike DpadLeft, the phone-login and register tags are not checked
     * here.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (isMainLoginFragmentExist()) {
                        handleBackFromLogin()
                        return true
                    } else {
                        if (onBoardingIsShowing()) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Always declines, so key-down handling is left to dispatchKeyEvent.
     */
    override fun onKeyDown(keyCode : Int, event : KeyEvent?) : Boolean {
        return false
    }

    /**
     * Clears the in-memory started flag and lets MainActivity close the flow; unlike paymentError,
     * the stored onboarding state is not finished here.
     */
    override fun paymentSuccess(any: Any) {
        var mainActivity = MyApp.myApp.currentActivity
        if (mainActivity is MainActivity) mainActivity.showOrHideMainSearch(false)
        setOnBoardingStarted(false)
        (MyApp.myApp.currentActivity as? MainActivity)?.finishFlowOnBoarding()
    }

    /**
     * Finishes the stored onboarding state before MainActivity closes the flow.
     */
    override fun paymentError(any: Any) {
        var mainActivity = MyApp.myApp.currentActivity
        if (mainActivity is MainActivity) {
            PreferencesUtils.getOnBoardingFlow(mainActivity)?.finish(mainActivity)
            (mainActivity as? MainActivity)?.finishFlowOnBoarding()
        }
    }

    override fun navigateMenu(any: Any) { }

    /**
     * Finishes the stored state using the application context, then advances the main view model
     * instead of calling finishFlowOnBoarding.
     */
    override fun handleAdsData(data: Ads, isBackHome : Boolean) {
        var mainActivity = MyApp.myApp.currentActivity
        if (mainActivity is MainActivity) {
            PreferencesUtils.getOnBoardingFlow(mainActivity.application)?.finish(mainActivity.application)
            mainActivity.mainViewModel.nextStepAfterOnBoarding()
        }
    }

    override fun handleTransactionGoogleResult(
        result: TransactionGgResponse,
        item: Items,
        position: Int
    ) { }

    override fun handleTransactionGoogleError(
        error: Throwable,
        item: Items,
        position: Int
    ) { }

    /**
     * True when any fragment occupies the main search container; false when no MainActivity is
     * current.
     */
    fun isHideBoardingAndPayment() : Boolean {
        return (MyApp.myApp.currentActivity as? MainActivity)?.supportFragmentManager?.findFragmentById(
            R.id.fl_main_search
        ) != null
    }

    /**
     * True only when the onboarding fragment held here has a dialog that is currently showing; a
     * fragment that was never shown has no dialog.
     */
    private fun onBoardingIsShowing() : Boolean {
        if (onBoardingFragment?.dialog != null && onBoardingFragment?.dialog?.isShowing == true) return true
        return false
    }

    /**
     * Looks up the ACCOUNT_FRAGMENT tag; isVisible requires the fragment to be added, not hidden
     * and attached to a visible view.
     */
    private fun isMainLoginFragmentExist() : Boolean {
        var accountFragment = (MyApp.myApp.currentActivity as? MainActivity)?.supportFragmentManager?.findFragmentByTag(
            TagNames.ACCOUNT_FRAGMENT.tagName
        )
        return accountFragment != null && accountFragment.isVisible
    }

    /**
     * Checks the MAIN_LOGIN_FRAGMENT tag with the same visibility rule.
     */
    private fun isCheckPhoneLoginFragmentExist() : Boolean {
        var loginFragment = (MyApp.myApp.currentActivity as? MainActivity)?.supportFragmentManager?.findFragmentByTag(
            TagNames.MAIN_LOGIN_FRAGMENT.tagName
        )
        return loginFragment != null && loginFragment.isVisible
    }

    /**
     * Checks the REGISTER_FRAGMENT tag with the same visibility rule.
     */
    private fun isCheckRegisterFragmentExist() : Boolean {
        var registerFragment = (MyApp.myApp.currentActivity as? MainActivity)?.supportFragmentManager?.findFragmentByTag(
            TagNames.REGISTER_FRAGMENT.tagName
        )
        return registerFragment != null && registerFragment.isVisible
    }

    /**
     * Unlike the checks above, any fragment found under this tag counts, visible or not. The tag
     * is the class simple name that showOnBoardingFragment uses.
     */
    fun isOnBoardingExist() : Boolean {
        var onBoardingFragment = (MyApp.myApp.currentActivity as? MainActivity)?.supportFragmentManager?.findFragmentByTag(
            OnBoardingFragment::class.java.simpleName
        )
        return onBoardingFragment != null
    }

}
