/*
 * Runs the sign-in screen. When the user is not logged in, it hides the account views, loads the
 * login background, sets a title chosen from how the screen was opened, and wires up the rule
 * panel and the back button. It also fills a list of login methods. Focus changes in that list go
 * through an Rx subject that drops repeats and debounces, then show either the app/QR login child
 * fragment or the guide panel. Clicks push main login, register, forgot-password or genre
 * fragments onto the activity's back stack, in a frame picked from the hosting activity.
 * navigatedPage and typeLogin are shared state: the navigate methods rewrite them, and the result
 * handlers read them for toasts, child arguments and tracking. The non-genre success paths end in
 * handleLoginResult, which pops the top entry and lets the lobby controller run before calling
 * back.
 */
package com.my.app.fragment.account.authetication

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.my.app.MainActivity
import com.my.app.MyApp
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.MyTextViewRegular
import com.my.app.enums.AuthType
import com.my.app.enums.TagNames
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.account.ListLoginAdapter
import com.my.app.fragment.account.LoginDirectType
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.lobby.LobbyNavigationController
import com.my.app.fragment.login.forgotPassword.ForgotPasswordFragment
import com.my.app.fragment.login.genre.GenreFragment
import com.my.app.fragment.login.loginByApp.AppLoginFragment
import com.my.app.fragment.login.loginByApp.OtherLoginViewModel
import com.my.app.fragment.login.mainLogin.MainLoginFragment
import com.my.app.fragment.login.register.RegisterFragment
import com.my.app.fragment.onboarding.FlowOnBoardingController
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.model.account.LoginV2Response
import com.my.app.model.account.PersonalGenreData
import com.my.app.model.register.RegisterV2Response
import com.my.app.player.PlayerLiveActivity
import com.my.app.user.Profile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Subclasses fill the protected fields (fromDialogType, navigatedPage, currentPage and the rest)
 * before onViewCreated. There, getUIConfig reads them to pick the title.
 */
abstract class AuthenticationFragment : BaseFragment() {
    /**
     * Created in initListLoginAdapter only when a context is present. Until then it is null, so
     * every use goes through a safe call.
     */
    protected var listLoginAdapter: ListLoginAdapter? = null

    /**
     * Receives D-pad-left, reload and login/logout status events. While it is null those events
     * are dropped silently.
     */
    protected var callback: AccountFragment.AccountCallBack? = null

    /**
     * When true, a return to this screen with isBack not false reshows the main menu. A successful
     * login also never skips the user lobby check.
     */
    var isClickFromMenu = true
    protected var segmentManager: SegmentManager? = null

    /**
     * Passed on to every child fragment created here. It is also compared with
     * "registration_trigger_banner" when tracking a cancel.
     */
    protected var currentPage: String? = null
    protected var isFromRecentWatch: Boolean? = null
    protected var flowName: String? = null

    /**
     * Picks the title in getUIConfig and the flow name in getFlowName. It also decides, through
     * isFreeContentForceLogin, whether this is the registration-trigger flow.
     */
    protected var fromDialogType: String? = null
    private var currentClickedButton: View? = null

    /**
     * Only fixed codes have meaning here. 1405 to 1408 pick toast messages, the navigate methods
     * swap them in pairs, and -1 and 1412 select the promotion title and flow name.
     */
    protected var navigatedPage: Int? = null
    /**
     * A three-state flag. null means the next focus on btnRule2 opens the terms panel; true means
     * it already has. Only the focus listener sets it to true, and clearRuleButtonFocus sets it
     * back to null.
     */
    protected var isRuleFocus: Boolean? = null
    /**
     * Holds the list-selection subscription. onDestroyView clears it, and onViewCreated replaces
     * it if it was disposed.
     */
    protected var compositeDisposable : CompositeDisposable? = CompositeDisposable()
    /**
     * A hot subject fed by the adapter's select and key-down callbacks. Values emitted before
     * initObserver subscribes are lost.
     */
    protected var selectLoginEvent: PublishSubject<LoginDirectType> = PublishSubject.create()

    fun setAccountCallBack(callback: AccountFragment.AccountCallBack?) {
        this.callback = callback
    }

    /**
     * Holds the raw type passed to navigateToLoginView (1 from the phone path, 2 from the email
     * path). It is passed to the register and forgot-password fragments and compared with
     * AuthType.LOGIN_BY_PHONE.type for sign-up tracking.
     */
    var typeLogin: Int = AuthType.LOGIN_BY_PHONE.type
    /**
     * Scoped to this fragment, so it outlives a view recreation. removeDataLoginByDevice and
     * onDestroyView clear its data.
     */
    private val loginByDeviceViewModel: OtherLoginViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A subclass may dispose of it with its view; a new view subscribes anew.
        if (compositeDisposable?.isDisposed != false) compositeDisposable = CompositeDisposable()
        // A new SegmentManager is built and the "account" screen tracked on every view creation,
        // not once per fragment.
        activity?.apply {
            segmentManager = SegmentManager(this)
            segmentManager?.trackScreen("account", null)
        }
        // A logged-in user skips this whole block. The account views keep their layout state, and
        // initController never installs the back-button and rule listeners.
        activity?.apply {
            if(!PreferencesUtils.isLogin(this)) {
                requireView().findViewById<View>(R.id.accountBackView).visibility = View.GONE
                // getUIConfig runs after accountBackView is set to GONE. For recognised entry
                // points it calls hideMoreInfoView, which makes that view visible again, so the
                // order of these two steps matters.
                val txtPromotionLoggingIn = getUIConfig()
                activity?.apply {
                    val currentActivity = this
                    requireView().findViewById<ImageView>(R.id.img_login_bg)?.apply {
                        visibility = View.VISIBLE
                    }
                    requireView().findViewById<ImageView>(R.id.img_login_bg)?.apply {
                        // The bundled drawable is used both when no background is configured and
                        // when the configured one fails to load.
                        val img = MyApp.myApp.appConfigInfo?.authenticationBg ?: R.drawable.authen_background
                        Glide.with(currentActivity).load(img).error(R.drawable.authen_background).into(this)
                    }

                }
                // A null title leaves tv1 with whatever text the layout gave it.
                txtPromotionLoggingIn?.apply {
                    requireView().findViewById<MyTextViewRegular>(R.id.tv1)?.text = this
                }

                requireView().findViewById<FrameLayout>(R.id.cl_account)
                    .visibility = View.GONE
                requireView().findViewById<TabLayout>(R.id.tabLayout)
                    .visibility = View.GONE

                requireView().findViewById<ConstraintLayout>(R.id.clFirst).visibility = View.VISIBLE
                initController()
            }
        }

        // These run for logged-in users too, so the adapter and the selection pipeline always
        // exist once the view is created.
        initListLoginAdapter()
        initObserver()
    }

    private fun initListLoginAdapter() {
        context?.let {
            listLoginAdapter = ListLoginAdapter(it)
            requireView().findViewById<RecyclerView>(R.id.rvListLogin)?.apply {
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                adapter = listLoginAdapter
            }
            // RULE is never a list row. Local users also lose the email entry. With rows phone,
            // email, QR (for example), a local user sees phone and QR.
            val listDirectType = if (PreferencesUtils.isLocalUser(it)) {
                LoginDirectType.entries.filter {
                    it != LoginDirectType.LOGIN_BY_EMAIL && it != LoginDirectType.RULE
                }
            } else {
                LoginDirectType.entries.filter {
                    it != LoginDirectType.RULE
                }
            }
            listLoginAdapter?.setItems(listDirectType)
            listLoginAdapter?.apply {
                // D-pad left from the list is passed straight to the host, the same as the back
                // button.
                dpadLeftCallback = {
                    callback?.DpadLeft()
                }

                // Null selections are dropped. Everything else goes through the debounced pipeline
                // in initObserver.
                selectLoginCallback = { type ->
                    type?.let {
                        selectLoginEvent.onNext(it)
                    }
                }

                // Moves from the list down to the rules. Emitting RULE makes it the subject's
                // latest value, so distinctUntilChanged lets a later repeat of the previous method
                // through again. The observer itself ignores RULE. The QR child is hidden and the
                // terms panel replaces the guide.
                onKeyDownCallback = {
                    selectLoginEvent.onNext(LoginDirectType.RULE)
                    requireView().findViewById<Button?>(R.id.btnRule2)?.requestFocus()
                    requireView().findViewById<ConstraintLayout?>(R.id.guideAuthLoginParent)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout?>(R.id.termContainer)?.visibility = View.VISIBLE
                    goToLoginByApp(false)
                }

                // A click tracks the button choice and tears down any app-login state before
                // navigating. Other types, such as QR, do nothing on click.
                onClickEventCallback = {
                    when (it) {
                        LoginDirectType.LOGIN_BY_EMAIL-> {
                            trackAuth(flowName, isFromFlowRegistrationTrigger(), fromDialogType, false, "login1")
                            // Done before navigating so the app/web login child entries are popped
                            // and their view-model data dropped first.
                            removeDataLoginByDevice()
                            navigateToLoginByEmail()
                        }
                        LoginDirectType.LOGIN_BY_PHONE -> {
                            trackAuth(flowName, isFromFlowRegistrationTrigger(), fromDialogType, true, "login1")
                            removeDataLoginByDevice()
                            navigateToLoginByPhone()
                        }
                        else -> {}
                    }
                }
            }

        }
    }

    private fun navigateToLoginByPhone() {
        // phoneNumber is null, so the main login fragment starts with no number prefilled.
        navigateToLoginView(phoneNumber = null, type = 1)
    }

    private fun navigateToLoginByEmail() {
        navigateToLoginView(phoneNumber = null, type = 2)
    }

    /**
     * Clears the shared view model's data and calls its onDestroy, then pops the app and web login
     * child entries.
     */
    private fun removeDataLoginByDevice() {
        loginByDeviceViewModel.clearData()
        loginByDeviceViewModel.onDestroy()
        removeChildFragment()
    }

    /**
     * distinctUntilChanged drops a repeat of the last value, and debounce keeps only the last
     * value in a 500 ms burst. If focus moves phone to QR to email within 400 ms, only email is
     * acted on. observeOn brings the result to the main thread because the handler touches views.
     */
    private fun initObserver() {
        compositeDisposable?.add(
            selectLoginEvent
                .distinctUntilChanged()
                .debounce(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Reset on every event. Only the QR branch turns it back on, so moving away
                    // from QR stops the code check.
                    loginByDeviceViewModel.checkCodeIfNeeded = false
                    // RULE only exists to reset distinctUntilChanged; its views were already
                    // changed by the key-down callback.
                    if (it == LoginDirectType.RULE) {
                        return@subscribe
                    }

                    // True when neither the rule button nor the rule section holds the focus
                    val isCheckRuleFocus = requireView().findViewById<Button?>(R.id.btnRule2)?.hasFocus() != true &&
                            !isCheckBtnRuleFocus()
                    // Hides the guide and terms panels only when the rules do not hold focus. This
                    // keeps an open terms panel from being hidden by a late debounced event.
                    if (isCheckRuleFocus) {
                        requireView().findViewById<ConstraintLayout?>(R.id.guideAuthLoginParent)?.visibility = View.GONE
                        requireView().findViewById<ConstraintLayout?>(R.id.termContainer)?.visibility = View.GONE
                    }

                    when(it) {
                        // The guide panel is shown after the hide above, so for phone and email it
                        // ends up visible whatever the focus.
                        LoginDirectType.LOGIN_BY_PHONE,
                        LoginDirectType.LOGIN_BY_EMAIL -> {
                            goToLoginByApp(false)
                            requireView().findViewById<ConstraintLayout?>(R.id.guideAuthLoginParent)?.visibility = View.VISIBLE
                        }
                        // When the rules hold focus, QR selection does nothing, and the child
                        // stays hidden behind the terms panel.
                        LoginDirectType.LOGIN_BY_QR -> {
                            if (isCheckRuleFocus) {
                                loginByDeviceViewModel.checkCodeIfNeeded = true
                                goToLoginByApp(true)
                            }
                        }
                        else -> { }
                    }
                }, { })
        )
    }

    /**
     * clear() rather than dispose() keeps the same composite usable if the view is created again.
     */
    override fun onDestroyView() {
        compositeDisposable?.clear()
        loginByDeviceViewModel.clearData()
        super.onDestroyView()
    }

    /**
     * POP_BACK_STACK_INCLUSIVE removes the named entry and everything above it. A name that is not
     * on the child back stack makes the call a no-op.
     */
    private fun removeChildFragment() {
        childFragmentManager.popBackStack(
            TagNames.APP_LOGIN_FRAGMENT.tagName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )

        childFragmentManager.popBackStack(
            TagNames.WEB_LOGIN_FRAGMENT.tagName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    /**
     * With no existing child, only isShow true adds one; false does nothing. An existing child is
     * shown or hidden rather than replaced, so its state and view survive the toggles.
     */
    private fun goToLoginByApp(isShow: Boolean) {
        val frTransaction = childFragmentManager.beginTransaction()
        if (childFragmentManager.findFragmentByTag(TagNames.APP_LOGIN_FRAGMENT.tagName) == null) {
            if (isShow) {
                val fragment = AppLoginFragment.newInstance(currentPage)
                frTransaction.add(R.id.authFrameLayout, fragment, TagNames.APP_LOGIN_FRAGMENT.tagName)
                frTransaction.addToBackStack(TagNames.APP_LOGIN_FRAGMENT.tagName)
                frTransaction.commit()
                // The handler is set right after commit, which is asynchronous. The fragment is
                // not yet attached when the lambda is assigned.
                fragment.loginByAppEvent = {
                    handleLoginByAppOrWeb(it)
                }
            }
        } else {
            (childFragmentManager.findFragmentByTag(TagNames.APP_LOGIN_FRAGMENT.tagName) as? AppLoginFragment)?.apply {
                if (isShow) {
                    // The event handler is reassigned on every show, so it always calls this
                    // fragment's handleLoginByAppOrWeb.
                    this@AuthenticationFragment.childFragmentManager.beginTransaction().show(this).commitAllowingStateLoss()
                    this.loginByAppEvent = {
                        handleLoginByAppOrWeb(it)
                    }
                } else {
                    this@AuthenticationFragment.childFragmentManager.beginTransaction().hide(this).commitAllowingStateLoss()
                }
            }
        }
    }

    private fun handleLoginByAppOrWeb(profile: Profile?) {
        // A null profile is ignored. A guest-flow or personal-genre profile goes to the parent's
        // genre callback, and only when the parent is a MainLoginFragment.
        profile?.let {
            if (it.checkShowGuestFlow() || it.checkShowGuestFlowByPersonalGenre()) {
                (parentFragment as? MainLoginFragment)?.genreResultCallback(profile.personalGenreData)
            } else {
                activity?.let { act ->
                    var notifyMessage = getNavigatedPageMessage()
                    // The navigated-page message takes priority over the generic welcome-back
                    // string.
                    if (notifyMessage == null) {
                        notifyMessage = getString(R.string.comeback_vieon)
                    }
                    MessageUtils(act).showMessage(
                            notifyMessage,
                            R.layout.toast_login_notify
                    )
                }
                // Counts as a login, not a register, so isFromRegister is false for the lobby
                // decision.
                handleLoginResult(true, false)
            }
        }
    }

    fun isCheckBtnRuleFocus(): Boolean {
        // null counts as not focused, so this is true only after the focus listener has opened the
        // terms panel.
        return isRuleFocus == true
    }

    fun setFocusRule() {
        // Reset first so the focus listener sees null and opens the terms panel again on this
        // focus.
        clearRuleButtonFocus()
        requireView().findViewById<Button>(R.id.btnRule2)?.requestFocus()
    }

    fun clearRuleButtonFocus() {
        isRuleFocus = null
    }

    private fun initController() {
        // Listeners are installed once per view, and only on the logged-out path.
        configBackButton()

        // The list gets its rows after this, so the first row is focused once they are there.
        setFocusListLogin(true)
        // Without terms config the whole block is skipped, and the QR image and description keep
        // their layout content.
        MyApp.myApp.appConfigInfo?.termsInfo?.apply {
            if (!imgQrCode.isNullOrEmpty())
                Glide.with(requireView().findViewById<ImageView>(R.id.ivRule4))
                    .load(imgQrCode)
                    .into(requireView().findViewById(R.id.ivRule4))
            if (!pageLink.isNullOrEmpty())
                // rule_desc_1 gets a single argument: the configured page link, or a fixed link
                // when none is set.
                requireView().findViewById<TextView>(R.id.tvRule2).text =
                    String.format(Locale.getDefault(),getString(R.string.rule_desc_1), pageLink)
            else
                requireView().findViewById<TextView>(R.id.tvRule2).text = String.format(
                    Locale.getDefault(),
                    getString(R.string.rule_desc_1),
                    "https://app.example/dieu-khoan-su-dung/"
                )
        }

        // Opens the terms panel only on the first focus after a reset. Later focus changes keep
        // the panel as it is until isRuleFocus is cleared.
        requireView().findViewById<Button>(R.id.btnRule2)?.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus && isRuleFocus == null) {
                isRuleFocus = true
                goToLoginByApp(false)
                requireView().findViewById<ConstraintLayout?>(R.id.termContainer)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout?>(R.id.guideAuthLoginParent)?.visibility = View.GONE
            }

        }
        requireView().findViewById<Button>(R.id.btnRule2)?.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN)
            {
                // Up resets the flag and sends focus back to the list's focus item, consuming the
                // key.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                {
                    clearRuleButtonFocus()
                    listLoginAdapter?.setFocusItem(requireView().findViewById(R.id.rvListLogin))
                    return@setOnKeyListener true
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                {
                    // Left and right are consumed so focus cannot leave the button sideways. Other
                    // keys fall through to default handling.
                    return@setOnKeyListener true
                }
            }

            false
        }
    }

    /**
     * Priority order is: an explicit flowName, then the registration trigger, then navigatedPage
     * -1 or 1412, then the dialog type; anything else gives null. For example, with flowName null,
     * no trigger, navigatedPage 1405 and fromDialogType "0z", the result is
     * "registration_for_payment". With navigatedPage -1 and the same dialog type, the result is
     * "registration_for_promotion".
     */
    fun getFlowName(flowName: String?, isFromFlowRegistrationTrigger: Boolean, fromDialogType: String?): String? {
        if(!flowName.isNullOrEmpty()) {
            return flowName
        }

        if (isFromFlowRegistrationTrigger) {
            return "registration_for_content"
        } else if (navigatedPage == -1 || navigatedPage == 1412) {
            return "registration_for_promotion"
        } else {
            // return inside apply returns from getFlowName itself. Unmatched dialog types fall
            // through to the null at the end.
            fromDialogType?.apply {
                when (this) {
                    "USER_REPORT_DIALOG" -> {
                        return "registration_for_report_issues"
                    }

                    "REMINDER_LOGIN_DIALOG" -> {
                        return "registration_for_remind_me"
                    }

                    "0x" -> {
                        return "registration_for_payment_tvod"
                    }

                    "0z" -> {
                        return "registration_for_payment"
                    }

                    "FAVORITE_LOGIN_DIALOG" -> {
                        return "registration_for_add_to_list"
                    }

                    "SETTING_LOGIN_DIALOG" -> {
                        return "registration_for_setting"
                    }
                }
            }
        }
        return null
    }

    /**
     * type "started" tracks the authentication start with flowAuth. "login1" with a non-null
     * isLoginByPhone tracks the phone or email button. Any other combination tracks nothing. It
     * needs an attached fragment because of requireContext.
     */
    fun trackAuth(
        flowName: String?, isFromFlowRegistrationTrigger: Boolean, fromDialogType: String? = null,
        isLoginByPhone: Boolean? = null, type: String, flowAuth: String? = null
    ) {

        val segmentManager = SegmentManager(requireContext())

        val authenStartedType = type == "started"
        val clickLoginBtn = type == "login1"

        // Shadows the parameter, so the tracked name follows getFlowName's priority rules.
        val flowName = getFlowName(flowName, isFromFlowRegistrationTrigger, fromDialogType)

        if (authenStartedType) {
            segmentManager.trackAuthenStarted(flowName, flowAuth)
        } else if (clickLoginBtn && isLoginByPhone != null) {
            if (isLoginByPhone) {
                segmentManager.trackMobileAuthenButtonSelected(flowName)
            } else {
                segmentManager.trackEmailAuthenButtonSelected(flowName)
            }
        }
    }

    /**
     * Uses the same priority as getFlowName: trigger flow, then promotion pages, then dialog type.
     * Every recognised branch besides the trigger calls hideMoreInfoView. The trigger branch
     * instead tracks the sign-up dialog event with a null choice. An unknown dialog type returns
     * null and leaves accountBackView gone.
     */
    private fun getUIConfig(): String? {
        return if (isFromFlowRegistrationTrigger()) {
            segmentManager?.trackingSignUpDialogEvent(null, fromDialogType, isFromRecentWatch, currentPage)
            activity?.getString(R.string.des1)
        } else if (navigatedPage == -1 || navigatedPage == 1412) {
            hideMoreInfoView()
            activity?.getString(R.string.auth_promotion_title)
        } else {
            when (fromDialogType) {
                "0x",
                "0z" -> {
                    hideMoreInfoView()
                    activity?.getString(R.string.auth_payment_title)
                }

                "0y" -> {
                    hideMoreInfoView()
                    activity?.getString(R.string.auth_voucher_title)
                }

                "REMINDER_LOGIN_DIALOG" -> {
                    hideMoreInfoView()
                    activity?.getString(R.string.auth_remind_title)
                }

                "PROMOTION_LOGIN_DIALOG" -> {
                    hideMoreInfoView()
                    activity?.getString(R.string.auth_promotion_title)
                }

                "FAVORITE_LOGIN_DIALOG" -> {
                    hideMoreInfoView()
                    activity?.getString(R.string.auth_add_list_title)

                }

                "USER_REPORT_DIALOG" -> {
                    hideMoreInfoView()
                    activity?.getString(R.string.auth_report_title)
                }

                "SETTING_LOGIN_DIALOG" -> {
                    hideMoreInfoView()
                    activity?.getString(R.string.auth_setting_title)
                }

                else -> {
                    null
                }
            }
        }
    }

    private fun hideMoreInfoView() {
        // Sets accountBackView back to visible after onViewCreated hid it.
        requireView().findViewById<View>(R.id.accountBackView)?.visibility = View.VISIBLE
    }

    fun isFromFlowRegistrationTrigger(): Boolean {
        // The result depends only on fromDialogType, so it stays fixed for the life of the fields
        // set by the subclass.
        return PaymentRequestPermissionDialog.isFreeContentForceLogin(fromDialogType)
    }

    private fun configBackButton() {
        // D-pad left is forwarded to the host and right is consumed, so focus cannot move right
        // from the back button. Other keys keep default handling.
        requireView().findViewById<ImageView>(R.id.btn_back)?.apply {
            setOnKeyListener { _, keyCode, keyEvent ->
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            callback?.DpadLeft()
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            return@setOnKeyListener true
                        }
                    }
                }
                return@setOnKeyListener false
            }
        }

        requireView().findViewById<ImageView>(R.id.btn_back)?.apply {
            // The icon is tinted white while focused and the under-text colour otherwise, using
            // SRC_IN so only the icon's shape takes the colour.
            onFocusChangeListener = View.OnFocusChangeListener { view, isFocus ->
                activity?.apply {
                    if (view is ImageView) {
                        if (isFocus)
                            view.setColorFilter(
                                ContextCompat.getColor(this, R.color.whilte),
                                PorterDuff.Mode.SRC_IN
                            )
                        else
                            view.setColorFilter(
                                ContextCompat.getColor(this, R.color.text_under),
                                PorterDuff.Mode.SRC_IN
                            )
                    }
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.btn_back)?.apply {
            // A click behaves like D-pad left and hands control back to the host.
            setOnClickListener {
                callback?.DpadLeft()
            }
        }
    }

    protected fun trackingRegistrationTriggerBannerCancel() {
        // The two checks are independent. A guest on the banner page in the trigger flow gets both
        // events.
        if("registration_trigger_banner" == currentPage) {
            segmentManager?.trackingRegistrationTriggerBannerCancel()
        }

        if (PreferencesUtils.isGuestUser(activity) && isFromFlowRegistrationTrigger()) {
            // false marks the sign-up dialog as dismissed, matching the null choice sent when the
            // title was chosen.
            segmentManager?.trackingSignUpDialogEvent(false, fromDialogType, isFromRecentWatch, currentPage)
        }
    }

    /**
     * Intentionally empty, so the base class's top-focus request does nothing on this screen.
     */
    override fun handleTopRequestFocus() {
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // nextAnim 0 means the transaction set no animation resource, so the base class decides.
        if (nextAnim != 0) {
            val animation = AnimationUtils.loadAnimation(activity, nextAnim)
            animation.setAnimationListener(OnCreateAnimationListener(enter, this))
            if (animation != null)
                return animation
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * All callbacks are empty. It holds the enter flag and the fragment without acting on either.
     */
    private class OnCreateAnimationListener(
        private val enter: Boolean,
        private val fragment: AuthenticationFragment
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {

        }
    }

    /**
     * Steps: record the type, rewrite navigatedPage, hide this fragment, then show the existing
     * main login fragment or create one. When one already exists, phoneNumber and type are not
     * passed to it.
     */
    fun navigateToLoginView(phoneNumber: String?, type : Int) {
        typeLogin = type
        // Switch the register variant of the payment/voucher page to its login variant
        navigatedPage?.apply {
            when (this) {
                1406 -> {
                    navigatedPage = 1405
                }

                1408 -> {
                    navigatedPage = 1407
                }
            }
        }

        // Hidden before the main login fragment appears, so both are never shown at once.
        showAccountFragment(false)

        if (getMainLoginFragment() != null) {
            activity?.let { act ->
                act.supportFragmentManager.beginTransaction()
                    .show(getMainLoginFragment()!!)
                    .commit()
            }
        } else {
            createMainLoginFragment(phoneNumber, type)
        }
    }

    val mainLoginFragment: MainLoginFragment? @JvmName("mainLoginFragment") get() = getMainLoginFragment()
    fun getMainLoginFragment(): MainLoginFragment? {
        // Looks in the activity's fragment manager, not the child one, and returns null when the
        // tag is missing or belongs to another type.
        return (activity?.supportFragmentManager?.findFragmentByTag(TagNames.MAIN_LOGIN_FRAGMENT.tagName)) as? MainLoginFragment
    }

    private fun createMainLoginFragment(phoneNumber: String?, type: Int) {
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
        val fragment = MainLoginFragment.newInstance(currentPage, type)

        // The container defaults to fl_main_search and becomes frameChannelsId inside
        // PlayerLiveActivity. If that is null, nothing is added, though the callbacks below are
        // still set.
        var frameId: Int? = com.my.app.R.id.fl_main_search
        if (activity is PlayerLiveActivity) {
            val activity = activity as? PlayerLiveActivity
            frameId = activity?.frameChannelsId
        }

        phoneNumber?.let {
            fragment.phoneNumber = it.trim().toString()
        }

        fragmentTransaction?.setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right
        )
        frameId?.apply {
            fragmentTransaction?.add(this, fragment, TagNames.MAIN_LOGIN_FRAGMENT.tagName)
            fragmentTransaction?.addToBackStack(TagNames.MAIN_LOGIN_FRAGMENT.tagName)
            fragmentTransaction?.commit()
        }

        // The back flag passes straight through, so only isBack false skips refocusing the list
        // and reshowing the menu.
        fragment.backEvent = {
            handlePreviousFocus(it)
        }

        fragment.loginEvent = {
            activity?.let { act ->
                var notifyMessage = getNavigatedPageMessage()
                // The message priority is: a recovered account, then the navigated-page message,
                // then the generic welcome-back string.
                if (notifyMessage == null) {
                    notifyMessage = getString(R.string.comeback_vieon)
                }
                if (it.isRecoverAccount == true) {
                    notifyMessage = getString(R.string.recover_account_successfully)
                }
                MessageUtils(act).showMessage(
                        notifyMessage,
                        R.layout.toast_login_notify
                )
                handleLoginResult(true, false)
            }

        }
    }

    /**
     * Pops an existing RegisterFragment in the container first, so a second one is not stacked on
     * top. It then hides this fragment and adds a fresh one with the rewritten navigatedPage and
     * the current typeLogin.
     */
    fun navigateToRegisterView(
        phoneNumber: String?,
        countryCode: String? = null,
        res: RegisterV2Response? = null,
        errorLimitOTP: Boolean = false
    ) {
        // Switch the login variant of the payment/voucher page to its register variant
        navigatedPage?.apply {
            when(this) {
                1405 -> {
                    navigatedPage = 1406
                }
                1407 -> {
                    navigatedPage = 1408
                }
            }
        }

        var frameId: Int? = com.my.app.R.id.fl_main_search
        if (activity is PlayerLiveActivity) {
            val activity = activity as? PlayerLiveActivity
            frameId = activity?.frameChannelsId
        }

        frameId?.let { id ->
            activity?.apply {
                // findFragmentById returns the fragment most recently added to that container.
                // Only a RegisterFragment triggers the pop, which removes the top back-stack
                // entry.
                val registerFragment = this.supportFragmentManager.findFragmentById(id)
                if (registerFragment != null && registerFragment is RegisterFragment) {
                    activity?.supportFragmentManager?.beginTransaction()
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }

        showAccountFragment(false)
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
        val fragment = RegisterFragment.newInstance(currentPage, navigatedPage, countryCode, typeLogin, res, errorLimitOTP)
        phoneNumber?.let {
            fragment.phoneNumber = it.trim().toString()
        }
        fragmentTransaction?.setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right
        )
        frameId?.apply {
            fragmentTransaction?.add(this, fragment, TagNames.REGISTER_FRAGMENT.tagName)
            fragmentTransaction?.addToBackStack(TagNames.REGISTER_FRAGMENT.tagName)
            fragmentTransaction?.commit()
        }

        // Back shows this fragment without moving focus, then queues a hide, so it ends up hidden.
        // The main login phone view and its next button come back.
        fragment.backEvent = {
            handlePreviousFocus(false)
            showAccountFragment(false)
            getMainLoginFragment()?.showOrHidePhoneLogin(true)
            getMainLoginFragment()?.requestButtonNextLogin()
        }

        fragment.registerEvent = {
            handleRegister(it)
        }
    }

    /**
     * Pops the register entry first. The genre path does not call handleLoginResult. Sign-up
     * success is tracked on both paths, as "mobile" or "email" by typeLogin.
     */
    private fun handleRegister(profile: Profile?) {
        activity?.supportFragmentManager?.popBackStack()
        // The comparisons with true send a null profile to the else branch, which still toasts and
        // completes the login as a registration.
        if (profile?.checkShowGuestFlow() == true || profile?.checkShowGuestFlowByPersonalGenre() == true) {
            handleGenreUser(profile.personalGenreData, true)
        } else {
            var notifyMessage = getNavigatedPageMessage()
            if (notifyMessage == null) {
                notifyMessage = getString(R.string.register_successfully)
            }
            activity?.let {
                MessageUtils(it).showMessage(
                        notifyMessage,
                        R.layout.toast_login_notify
                )
            }
            handleLoginResult(true, true)
        }

        activity?.apply {
            val flowName = getFlowName(flowName, isFromFlowRegistrationTrigger(), fromDialogType)
            if(isLoginPhone()) {
                SegmentManager(requireContext()).trackSignUpSuccessFully("mobile", flowName)
            } else {
                SegmentManager(requireContext()).trackSignUpSuccessFully("email", flowName)
            }
        }
    }

    private fun isLoginPhone(): Boolean {
        return typeLogin == AuthType.LOGIN_BY_PHONE.type
    }

    /**
     * Uses the same pattern as navigateToRegisterView: pop an existing ForgotPasswordFragment in
     * the container, hide this fragment, then add a fresh one with the current typeLogin.
     */
    fun navigateToForgotPassword(phoneNumber: String?, registerV2Response: RegisterV2Response?,
                                 countryCode: String? = null, isErrorLimitOTP: Boolean = false
    ) {
        var frameId: Int? = com.my.app.R.id.fl_main_search
        if (activity is PlayerLiveActivity) {
            val activity = activity as? PlayerLiveActivity
            frameId = activity?.frameChannelsId
        }
        frameId?.let { id ->
            activity?.apply {
                val registerFragment = this.supportFragmentManager.findFragmentById(id)
                if (registerFragment != null && registerFragment is ForgotPasswordFragment) {
                    activity?.supportFragmentManager?.popBackStack()
                }
            }
        }
        showAccountFragment(false)

        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
        val fragment = ForgotPasswordFragment.newInstance(currentPage, countryCode, phoneNumber, typeLogin, registerV2Response, isErrorLimitOTP)

        fragmentTransaction?.setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right
        )
        frameId?.apply {
            fragmentTransaction?.add(this, fragment, TagNames.FORGOT_PASSWORD_FRAGMENT.tagName)
            fragmentTransaction?.addToBackStack(TagNames.FORGOT_PASSWORD_FRAGMENT.tagName)
            fragmentTransaction?.commit()
        }

        // Back restores the main login view and puts focus on its forgot-password button.
        fragment.backEvent = {
            getMainLoginFragment()?.showMainLoginView(true)
            getMainLoginFragment()?.handleForgotButtonFocus()
        }

        fragment.loginEvent = {
            handleLoginByForgotPWD(it)
        }
    }

    fun getForgotPasswordFragment(): ForgotPasswordFragment? {
        // Looks the fragment up by container, not by tag. The result is non-null only when a
        // ForgotPasswordFragment is the container's current fragment.
        var frameId: Int? = com.my.app.R.id.fl_main_search
        if (activity is PlayerLiveActivity) {
            val activity = activity as PlayerLiveActivity
            frameId = activity.frameChannelsId
        }
        return frameId?.let {
            activity?.supportFragmentManager?.findFragmentById(it) as? ForgotPasswordFragment
        }
    }

    private fun handleLoginByForgotPWD(loginRes: LoginV2Response?) {
        // Pops the forgot-password entry. A null response or profile stops here with no login
        // handling.
        activity?.supportFragmentManager?.popBackStack()

        loginRes?.profile?.let {
            if (it.checkShowGuestFlow() || it.checkShowGuestFlowByPersonalGenre()) {

                handleGenreUser(it.personalGenreData, false)
            } else {
                activity?.apply {
                    MessageUtils(this).showMessage(
                            getString(R.string.forgot_password_success),
                            R.layout.toast_login_notify
                    )
                }
                handleLoginResult(true, false)
            }
        }
    }

    fun handlePreviousFocus(isBack: Boolean? = null) {
        // The fragment is always shown. Only a null or true isBack also refocuses the list,
        // restores the previous button and, when opened from the menu, shows the menu.
        showAccountFragment(true)
        if (isBack != false) {
            setFocusListLogin()
            checkPreviousFocus()
            if (isClickFromMenu) {
                (activity as? MainActivity)?.showMenuView(true)
            }
        }
    }

    private fun checkPreviousFocus() {
        // Only the forced-login flow restores focus to the remembered button. A null button makes
        // this a no-op.
        if (PaymentRequestPermissionDialog.isFreeContentForceLogin(fromDialogType)){
            currentClickedButton?.requestFocus()
        }
    }

    fun showAccountFragment(isShow: Boolean) {
        activity?.apply {
            // commit is asynchronous, so a show and a hide queued back to back take effect in
            // order, and the last one wins.
            if (isShow) {
                this.supportFragmentManager.beginTransaction()
                    .show(this@AuthenticationFragment)
                    .commit()
            } else {
                this.supportFragmentManager.beginTransaction()
                    .hide(this@AuthenticationFragment)
                    .commit()
            }

        }
    }

    fun getNavigatedPageMessage(): String? {
        // Only 1405 to 1408 have messages. Any other value, or null, returns null, and callers
        // then fall back to their default string.
        navigatedPage?.apply {
            when(this) {
                1406 -> {
                    return getString(R.string.register_for_payment_label)
                }
                1408 -> {
                    return getString(R.string.register_for_voucher_label)
                }
                1405 -> {
                    return getString(R.string.login_for_payment_label)
                }
                1407 -> {
                    return getString(R.string.login_for_voucher_label)
                }
            }
        }
        return null
    }

    fun getCurrentPageInfo(): String? { return currentPage }

    fun trackAuthenStarted(isFromRegister: Boolean) {
        // Marks the start as sign-up or sign-in. isLoginByPhone is passed as false, which the
        // "started" branch ignores.
        val flowAuth = if (isFromRegister) {
            "sign_up"
        } else {
            "sign_in"
        }

        val isFromFlowRegistrationTrigger = isFromFlowRegistrationTrigger()
        trackAuth(flowName, isFromFlowRegistrationTrigger, fromDialogType, false, "started", flowAuth)
    }

    fun handleLoginResult(isSuccess: Boolean, isFromRegister: Boolean? = null) {
        // Pops the top back-stack entry whether or not the login succeeded.
        activity?.supportFragmentManager?.popBackStack()

        if (isSuccess) {
            // Overwrites a stored preference string before the default profile is chosen.
            PreferencesUtils.putString(
                requireContext(),
                "com.vieon.tvsf_token_user_not", ""
            )
            (activity as? BaseActivity)?.chooseDefaultProfile()

            requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE

            (activity as? MainActivity)?.checkExistDetailFragmentAfterLogin()
            if (activity is PlayerLiveActivity) {
                callback?.updateLogoutStatus(isSuccess, isFromRegister)
            }

            val flowController = FlowOnBoardingController.getInstance()
            val isOnBoardingFlowStarted = flowController.isOnBoardingFlowStarted(requireContext())
            // From the menu the lobby check never skips. Otherwise it skips after a register or a
            // payment/promotion navigation. For example, with isClickFromMenu false,
            // isFromRegister false and navigatedPage 1405, skip is true, so the lobby flag passed
            // below is false.
            val needSkipShowUserLobby = if (isClickFromMenu) {
                false
            } else {
                val isFromRegisterOrFromPaymentNav = isFromRegister == true || isPaymentNavigation()
                isFromRegisterOrFromPaymentNav
            }

            // The lobby is shown only when nothing asks to skip it and onboarding has not started.
            // In either case the block reloads and reports the login status.
            LobbyNavigationController.notificationMultiProfileUtils
                    .checkShowUserLobbyFlow(
                            activity as? BaseActivity,
                            !needSkipShowUserLobby && !isOnBoardingFlowStarted
                    ) {
                        callback?.reload()
                        callback?.logoutStatus(true, isFromRegister)
                    }
        } else {
            // On failure the first-step layout comes back and the host is told the login failed.
            requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.VISIBLE
            callback?.logoutStatus(false)
        }
    }

    /**
     * Covers the four login/register variants plus the two promotion codes.
     */
    private fun isPaymentNavigation() = arrayListOf(
            1405,
            1406,
            1407,
            1408,
            1412,
            -1
    ).contains(navigatedPage)

    /**
     * Pops the top entry and any GenreFragment in the container, then hides this fragment and adds
     * a GenreFragment in the same transaction. The genre fragment takes the host callback, the
     * genre data, the register flag and the navigated-page message.
     */
    fun handleGenreUser(personalGenreData: PersonalGenreData?, isRegister: Boolean) {
        var frameId: Int? = com.my.app.R.id.fl_main_search
        if (activity is PlayerLiveActivity) {
            val activity = activity as PlayerLiveActivity
            frameId = activity.frameChannelsId
        }
        activity?.supportFragmentManager?.popBackStack()

        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
        frameId?.apply {
            // popBackStack is asynchronous, so this lookup sees the container before the pop above
            // has run.
            val genreFragment =
                activity?.supportFragmentManager?.findFragmentById(this@apply)
            if (genreFragment is GenreFragment) {
                activity?.supportFragmentManager?.popBackStack()
            }

            fragmentTransaction?.hide(this@AuthenticationFragment)
        }

        val fragment = GenreFragment()
        fragment.callback = callback
        fragment.personalGenreProfile = personalGenreData
        fragment.register = isRegister
        fragment.welcomeMessage = getNavigatedPageMessage()
        fragmentTransaction?.setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right
        )

        frameId?.apply {
            fragmentTransaction?.add(this, fragment, TagNames.GENRE_FRAGMENT.tagName)
            fragmentTransaction?.addToBackStack(TagNames.GENRE_FRAGMENT.tagName)
            fragmentTransaction?.commit()
        }
    }

    fun isCheckDpadLeftFromListLogin(): Boolean {
        // True only when the adapter exists and has recorded a D-pad left out of the list.
        return if(listLoginAdapter != null) listLoginAdapter?.isDpadLeft == true else false
    }

    fun resetDpadLeftFromListLogin() {
        // Clears the adapter's record so the next handleRequestFocus does not refocus the list.
        listLoginAdapter?.apply {
            isDpadLeft = false
        }
    }

    fun handleRequestFocus() {
        // The list is refocused only when focus left it with D-pad left. Otherwise focus stays
        // where the host puts it.
        if(isCheckDpadLeftFromListLogin()) {
            setFocusListLogin(true)
        }
    }

    fun setFocusListLogin(isPost: Boolean = false) {
        // With isPost, focus is requested 50 ms later, giving the list time to lay out its rows.
        // Without it, focus is requested at once and may find no row yet.
        if(isPost) {
            requireView().findViewById<RecyclerView>(R.id.rvListLogin)?.postDelayed({
                listLoginAdapter?.setFocusItem(requireView().findViewById(R.id.rvListLogin))
            }, 50)
        } else {
            listLoginAdapter?.setFocusItem(requireView().findViewById(R.id.rvListLogin))
        }

    }
}
