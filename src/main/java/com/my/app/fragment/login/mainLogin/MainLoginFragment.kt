package com.my.app.fragment.login.mainLogin

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.databinding.FragmentMainLoginBinding
import com.my.app.enums.AuthType
import com.my.app.enums.TagNames
import com.my.app.fragment.account.authetication.AuthenticationFragment
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.login.forgotPassword.ForgotPasswordFragment
import com.my.app.fragment.login.loginByPhone.DataLogin
import com.my.app.fragment.login.loginByPhone.PhoneLoginFragment
import com.my.app.model.account.PersonalGenreData
import com.my.app.model.register.RegisterV2Response
import com.my.app.segmentInfo.SegmentEventName

/**
 * Login page for phone or email, pushed into the activity's container by AuthenticationFragment
 * under MAIN_LOGIN_FRAGMENT. It holds the title, the country choice for phone numbers and the
 * recover-account panel, and hosts PhoneLoginFragment as a child that does the actual input. Key
 * events reach it from the activity and are passed on to that child.
 */
class MainLoginFragment : BaseFragment(), IBaseKeyDownEvent {
    companion object {
        private const val ARG_CURRENT_PAGE = "com.vieon.tvarg.ARG_CURRENT_PAGE"
        private const val TYPE_LOGIN_KEY = "type_login"
        private val PHONE_LOGIN_TAG: String = PhoneLoginFragment::class.java.simpleName

        fun newInstance(currentPage: String?, type: Int): MainLoginFragment {
            val arg = Bundle()
            currentPage?.let { arg.putString(ARG_CURRENT_PAGE, it) }
            arg.putInt(TYPE_LOGIN_KEY, type)
            val f = MainLoginFragment()
            f.arguments = arg
            return f
        }
    }

    val mainLoginViewModel: MainLoginViewModel by viewModels()

    // Handed to the phone page before it is created, which copies it into its field.
    var phoneNumber: String? = null

    // true when the page is closed by back; the account page then restores its own focus.
    var backEvent: (Boolean?) -> Unit = {}
    var loginEvent: (DataLogin) -> Unit = {}

    private var binding: FragmentMainLoginBinding? = null
    private var currentPage: String? = null
    private var typeLogin: Int = AuthType.LOGIN_BY_PHONE.type

    /**
     * True while the recover-account panel covers the login page. ForgotPasswordFragment reads it
     * to decide where back goes while it is hidden behind this page.
     */
    var isShowRecoverAccountFlow: Boolean = false
        private set

    // The login data that opened the recover-account panel; its token restores the account.
    private var deleteAccountData: DataLogin? = null
    private var isLoading = false

    private val phoneLoginFragment: PhoneLoginFragment?
        get() = if (isAdded) childFragmentManager.findFragmentByTag(PHONE_LOGIN_TAG) as? PhoneLoginFragment else null

    private val phoneLoginCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentViewCreated(
            fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?
        ) {
            if (f is PhoneLoginFragment) {
                setupPhoneLogin(f, v)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        typeLogin = arguments?.getInt(TYPE_LOGIN_KEY, AuthType.LOGIN_BY_PHONE.type) ?: AuthType.LOGIN_BY_PHONE.type
        currentPage = arguments?.getString(ARG_CURRENT_PAGE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMainLoginBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(getString(R.string.regis_login_title))
        initCountryView()
        view.findViewById<Button>(R.id.btn_recover_account_accept)?.setOnClickListener { onRecoverAccept() }
        view.findViewById<Button>(R.id.btn_recover_account_another)?.setOnClickListener { onRecoverAnother() }
        showRecoverAccountFlow(false)
        showOrHideLoading(false)

        // The phone page is set up once its view exists, after its own pre-draw has measured the
        // keyboard, so init draws the keyboard at its real width.
        childFragmentManager.registerFragmentLifecycleCallbacks(phoneLoginCallbacks, false)
        if (phoneLoginFragment == null) {
            val fragment = PhoneLoginFragment.newInstance(currentPage, typeLogin)
            fragment.phoneNumber = phoneNumber
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_main_login_container, fragment, PHONE_LOGIN_TAG)
                .commit()
        }
    }

    private fun setupPhoneLogin(fragment: PhoneLoginFragment, v: View) {
        fragment.backEvent = { closeMainLogin() }
        fragment.loginEvent = { handleLogin(it) }
        fragment.showDeleteAccountEvent = { showDeleteAccountPage(it) }
        val keyboard = v.findViewById<View>(R.id.v_keyboard) ?: v
        keyboard.doOnPreDraw {
            fragment.init()
            fragment.handleFocus()
        }
    }

    override fun onDestroyView() {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(phoneLoginCallbacks)
        binding = null
        super.onDestroyView()
    }

    // region country
    private fun initCountryView() {
        // Only phone numbers have a country code; email hides the choice.
        showOrHideCountryContainer(typeLogin == AuthType.LOGIN_BY_PHONE.type)
        view?.findViewById<Button>(R.id.btn_country_vn)?.setOnClickListener {
            handleVnCountry()
            onCountryChosen(isVn = true)
        }
        view?.findViewById<Button>(R.id.btn_country_us)?.setOnClickListener {
            handleUsCountry()
            onCountryChosen(isVn = false)
        }
        val downToKeyboard = View.OnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                phoneLoginFragment?.requestCustomKeyboardFocus()
                return@OnKeyListener true
            }
            false
        }
        view?.findViewById<Button>(R.id.btn_country_vn)?.setOnKeyListener(downToKeyboard)
        view?.findViewById<Button>(R.id.btn_country_us)?.setOnKeyListener(downToKeyboard)
    }

    // A new country starts the number again, since the length rules and prefix differ.
    private fun onCountryChosen(isVn: Boolean) {
        phoneLoginFragment?.apply {
            setPhoneCode(isVn)
            clearString()
            requestDefaultCustomKeyboardFocus()
        }
    }

    fun isExistUSOption(): Boolean {
        return view?.findViewById<Button>(R.id.btn_country_us) != null
    }

    fun handleVnCountry() {
        selectCountry(isVn = true)
    }

    fun handleUsCountry() {
        selectCountry(isVn = false)
    }

    private fun selectCountry(isVn: Boolean) {
        view?.findViewById<Button>(R.id.btn_country_vn)?.apply {
            isSelected = isVn
            setBackgroundResource(if (isVn) R.drawable.bg_login_btn_focus else R.drawable.bg_login_btn_unfocus)
        }
        view?.findViewById<Button>(R.id.btn_country_us)?.apply {
            isSelected = !isVn
            setBackgroundResource(if (!isVn) R.drawable.bg_login_btn_focus else R.drawable.bg_login_btn_unfocus)
        }
    }

    fun showOrHideCountryContainer(isShow: Boolean) {
        view?.findViewById<View>(R.id.ll_country_container)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    fun isCountryViewVisibility(): Boolean {
        return view?.findViewById<View>(R.id.ll_country_container)?.visibility == View.VISIBLE
    }

    // Focuses the chosen country, or Vietnam when none is marked.
    fun requestCurrentFocus() {
        val us = view?.findViewById<Button>(R.id.btn_country_us)
        if (us?.isSelected == true) {
            us.requestFocus()
        } else {
            view?.findViewById<Button>(R.id.btn_country_vn)?.requestFocus()
        }
    }
    // endregion

    fun setTitle(title: String) {
        view?.findViewById<TextView>(R.id.txt_main_login_title)?.text = title
    }

    fun showOrHideLoading(isShow: Boolean) {
        isLoading = isShow
        view?.findViewById<View>(R.id.pb_main_login)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    fun showProgress(isShow: Boolean) {
        showOrHideLoading(isShow)
    }

    /**
     * Shows or hides this whole page. The forgot-password page hides it while it is on top and
     * shows it again on its way back.
     */
    fun showMainLoginView(isShow: Boolean) {
        val fm = activity?.supportFragmentManager ?: return
        if (isShow) {
            fm.beginTransaction().show(this).commitAllowingStateLoss()
        } else {
            fm.beginTransaction().hide(this).commitAllowingStateLoss()
        }
    }

    // The register page covers the login page the same way the forgot-password page does.
    fun showOrHidePhoneLogin(isShow: Boolean) {
        showMainLoginView(isShow)
    }

    fun requestButtonNextLogin() {
        phoneLoginFragment?.requestButtonNext()
    }

    fun handleForgotButtonFocus() {
        phoneLoginFragment?.handleForgotButtonFocus()
    }

    /**
     * The phone page got an OTP for forgot password. That page is pushed by the account page over
     * this one, which is hidden until it comes back.
     */
    fun navigateToForgotPassword(res: RegisterV2Response?, isErrorLimitOTP: Boolean) {
        val phone = phoneLoginFragment
        getAccountFragment()?.navigateToForgotPassword(
            phone?.getDataField(),
            res,
            phone?.getCountryCode(),
            isErrorLimitOTP
        )
        showMainLoginView(false)
    }

    // region recover account
    /**
     * Opens the recover-account panel. isDelete true means the account is gone for good, so only
     * another login is offered; otherwise its deletion is pending and it can be restored with the
     * login token.
     */
    fun showDeleteAccountPage(data: DataLogin) {
        deleteAccountData = data
        val isDeleted = data.isDelete == true
        view?.findViewById<TextView>(R.id.txt_recover_account_title)?.text = getString(
            if (isDeleted) R.string.main_login_deleted_account_title else R.string.recover_account_label
        )
        view?.findViewById<TextView>(R.id.txt_recover_account_msg)?.text = getString(
            if (isDeleted) R.string.main_login_deleted_account_msg else R.string.main_login_recover_account_msg
        )
        view?.findViewById<Button>(R.id.btn_recover_account_accept)?.visibility =
            if (isDeleted) View.GONE else View.VISIBLE
        showOrHideLoading(false)
        showRecoverAccountFlow(true)
        trackingSegment(
            if (isDeleted) SegmentEventName.DIALOG_DELETE_ACCOUNT_LOADED
            else SegmentEventName.DIALOG_RESTORE_ACCOUNT_LOADED
        )
        setRequestFocusButton1()
    }

    /**
     * true covers the login input with the recover-account panel; false goes back to the input,
     * where the phone page shows the recover OTP step or the login fields.
     */
    fun showRecoverAccountFlow(isShow: Boolean) {
        isShowRecoverAccountFlow = isShow
        view?.findViewById<View>(R.id.cl_recover_account)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.fl_main_login_container)?.visibility =
            if (isShow) View.INVISIBLE else View.VISIBLE
        if (isShow) {
            showOrHideCountryContainer(false)
        }
    }

    // Focuses the panel's first visible button.
    fun setRequestFocusButton1() {
        if (!isShowRecoverAccountFlow) return
        val accept = view?.findViewById<Button>(R.id.btn_recover_account_accept)
        if (accept?.visibility == View.VISIBLE) {
            accept.requestFocus()
        } else {
            view?.findViewById<Button>(R.id.btn_recover_account_another)?.requestFocus()
        }
    }

    private fun onRecoverAccept() {
        trackingSegment(SegmentEventName.DIALOG_RESTORE_ACCOUNT_ACCEPT)
        phoneLoginFragment?.requestRestoreAccount(deleteAccountData?.loginRes?.accessToken)
    }

    /**
     * Leaves the panel for a fresh login. A forgot-password page still hidden behind this one is
     * dropped first, so back closes this page and not that one.
     */
    private fun onRecoverAnother() {
        trackingSegment(
            if (deleteAccountData?.isDelete == true) SegmentEventName.DIALOG_DELETE_ACCOUNT_ANOTHER
            else SegmentEventName.DIALOG_RESTORE_ACCOUNT_ANOTHER
        )
        deleteAccountData = null
        val forgot = activity?.supportFragmentManager
            ?.findFragmentByTag(TagNames.FORGOT_PASSWORD_FRAGMENT.tagName) as? ForgotPasswordFragment
        if (forgot != null && forgot.isHidden) {
            activity?.supportFragmentManager?.popBackStack()
        }
        showMainLoginView(true)
        showRecoverAccountFlow(false)
        showOrHideCountryContainer(typeLogin == AuthType.LOGIN_BY_PHONE.type)
        phoneLoginFragment?.apply {
            handleBackOther()
            clearString()
            showErrorMessage(false, null)
            requestDefaultCustomKeyboardFocus()
        }
    }
    // endregion

    /**
     * Users still in the guest flow pick their genres first; everyone else is logged in through
     * loginEvent.
     */
    private fun handleLogin(data: DataLogin) {
        showOrHideLoading(false)
        val profile = data.profile
        if (profile != null && (profile.checkShowGuestFlow() || profile.checkShowGuestFlowByPersonalGenre())) {
            genreResultCallback(profile.personalGenreData)
        } else {
            loginEvent(data)
        }
    }

    // The account page replaces this page with the genre page.
    fun genreResultCallback(personalGenreData: PersonalGenreData?) {
        getAccountFragment()?.handleGenreUser(personalGenreData, false)
    }

    private fun closeMainLogin() {
        activity?.supportFragmentManager?.popBackStack()
        backEvent(true)
    }

    /**
     * popUpName set: a button on that pop-up was selected; otherwise eventName is a recover-account
     * page event.
     */
    fun trackingSegment(eventName: String, popUpName: String? = null) {
        activity?.let {
            val manager = SegmentManager(it)
            if (popUpName != null) {
                manager.trackingSelectedAccountButton(currentPage, popUpName, null, eventName)
            } else {
                manager.trackingRecoverAccountPage(eventName, true, currentPage)
            }
        }
    }

    private fun getAccountFragment(): AuthenticationFragment? {
        return activity?.supportFragmentManager
            ?.findFragmentByTag(TagNames.ACCOUNT_FRAGMENT.tagName) as? AuthenticationFragment
    }

    // region key events
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Keys are swallowed while a request runs; the panel uses plain D-pad navigation.
        if (isLoading) return true
        if (isShowRecoverAccountFlow) return false
        return phoneLoginFragment?.onKeyDown(keyCode, event) ?: false
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (isLoading) return true
        if (isShowRecoverAccountFlow) {
            if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
                onRecoverAnother()
                return true
            }
            return false
        }
        return phoneLoginFragment?.dispatchKeyEvent(event) ?: false
    }

    override fun handleFocus() {
        if (isShowRecoverAccountFlow) {
            setRequestFocusButton1()
        } else {
            phoneLoginFragment?.handleFocus()
        }
    }

    override fun handleTopRequestFocus() {
        handleFocus()
    }
    // endregion
}
