/*
 * Runs a TV login screen where the user types a phone number or an email, then a password, and on
 * the recovery path an OTP, using an on-screen keyboard or remote keys. Typed characters build up
 * in stringBuilder and are copied into whichever field currentFocusView points to. That field's
 * tag ("PHONE", "EMAIL", "PASSWORD" or "OTP") sets the length limits, which button is enabled and
 * what back does. Button handlers call the three view models, and the observers set up in
 * registerObservable turn each answer into a step change, stored tokens or an error text.
 * onViewCreated must run before init, which wires the listeners and picks the phone or email
 * layout.
 */
package com.my.app.fragment.login.loginByPhone

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.my.app.MyApp
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.NetWorkUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.customview.JustifiedTextView
import com.my.app.customview.customKeyboard.CustomKeyboard
import com.my.app.customview.customKeyboard.IKeyboardListener
import com.my.app.customview.customKeyboard.KeyItemInfo
import com.my.app.customview.customKeyboard.KeyboardType
import com.my.app.databinding.FragmentPhoneLoginBinding
import com.my.app.enums.AuthType
import com.my.app.enums.TagNames
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.login.forgotPassword.ForgotPasswordFragment
import com.my.app.fragment.login.forgotPassword.ForgotPasswordViewModel
import com.my.app.fragment.login.mainLogin.MainLoginFragment
import com.my.app.fragment.login.recoverAccount.RecoverAccountFragment
import com.my.app.fragment.login.register.RegisterViewModel
import com.my.app.model.account.LoginV2Request
import com.my.app.model.account.LoginV2Response
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.common.CommonResponse
import com.my.app.model.register.RegisterRequest
import com.my.app.model.register.RegisterV2Response
import com.my.app.user.Profile
import com.my.app.utils.AsteriskPasswordTransformationMethod
import com.my.app.utils.GeneralUtils
import com.my.app.utils.generatePhoneNumberRequest
import com.my.app.utils.validateVNPhoneNumber
import com.my.app.utils.vnPhoneNumberFormat
import com.my.app.viewmodel.user.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Acts as its own keyboard listener for the custom keyboard, its own click listener for every
 * button and the key-down handler for remote keys, so all input paths end up in the same setText
 * and handle* methods.
 */
class PhoneLoginFragment : RecoverAccountFragment(), IKeyboardListener, View.OnClickListener,
    IBaseKeyDownEvent {
    companion object {
        private const val TYPE_LOGIN_KEY: String = "type_login"
        /**
         * Build instances here so onCreate finds both arguments; the page key is stored only when
         * non-null, while the login type is always stored and later read back into typeLogin.
         */
        fun newInstance(
            currentPage: String?,
            type: Int
        ): PhoneLoginFragment {
            val arg = Bundle()
            currentPage?.let { arg.putString("com.vieon.tvarg.ARG_CURRENT_PAGE", it) }
            arg.putInt(TYPE_LOGIN_KEY, type)
            val f = PhoneLoginFragment()
            f.arguments = arg
            return f
        }
    }


    /**
     * Set by the caller before the view exists; onViewCreated copies it into the phone field once,
     * so changing it afterwards does not update the screen.
     */
    var phoneNumber: String? = null;

    /**
     * Each view model is scoped to this fragment and so outlives a recreated view; LiveData hands
     * its last value to a new observer, so a rebuilt view receives the previous response again
     * when registerObservable runs.
     */
    private val phoneLoginViewModel: PhoneLoginViewModel by viewModels()
    private val forgotPwdViewModel: ForgotPasswordViewModel by viewModels()
    private val registerViewModel: RegisterViewModel by viewModels()

    /**
     * Becomes true only when the register call answers 4009 and the password step opens;
     * handleNextEvent resets it to false, and while it is false the PASSWORD branch of
     * checkEnableControlView leaves the login button unchanged.
     */
    private var isAuthValid = false
    /**
     * Kept after onCreateView so navigateToRecoverAccount can hand the same binding to
     * initRecoverView.
     */
    private var dataBinding: FragmentPhoneLoginBinding? = null

    private var currentPage: String? = null
    /**
     * Host callbacks start as no-ops, so calling them before the host assigns its own handler has
     * no effect.
     */
    var backEvent: () -> Unit = {}
    var loginEvent: (DataLogin) -> Unit = {}
    var showDeleteAccountEvent: (DataLogin) -> Unit = {}

    //default keyboard width
    var keyboardWidth: Float = 450F
    /**
     * Row height passed to initKeyboard; every layout switch first overwrites it from a dimension
     * resource and then rebuilds the keyboard with it.
     */
    private var keyboardHeight = 90F
    /**
     * Gap between keys; onViewCreated replaces this default with the dp_4 dimension before any
     * keyboard is built by this class.
     */
    private var space: Float = 8F

    /**
     * The field that receives typed text. While it is null, setText(text) matches no tag and
     * appends nothing, and setText() writes nowhere, so keys typed before init do nothing.
     */
    private var currentFocusView: TextView? = null
    /**
     * Only handleCapsLockEvent flips this flag. Code that wants caps off sets it to true and then
     * calls the toggle, which leaves it false and redraws the keyboard.
     */
    private var isCapsLock = false
    /**
     * Flipped by the show-password button; checkEnableControlView also reads it to keep letter
     * spacing at 0 while the password is visible.
     */
    private var isShowPass = false
    /**
     * Tells handleSpecialCharacterEvent whether the symbol layout is showing, so the next press
     * switches back to the normal layout.
     */
    private var isSpecialKeyboard = false

    /**
     * Bundle.getInt returns 0 when the arguments exist but lack the key, so the LOGIN_BY_PHONE
     * fallback applies only when there are no arguments at all.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        typeLogin = arguments?.getInt(TYPE_LOGIN_KEY) ?: AuthType.LOGIN_BY_PHONE.type
        currentPage = arguments?.getString("com.vieon.tvarg.ARG_CURRENT_PAGE")
    }

    /**
     * Reads the raw text of the identifier field rather than stringBuilder, and returns null once
     * the view is gone.
     */
    fun getDataField(): String? {
        return view?.findViewById<EditText>(R.id.txt_phone)?.text?.toString()
    }

    /**
     * One watcher is shared by the phone, password and OTP fields. Any edit hides a visible error
     * and rechecks which action button is enabled.
     */
    private val textWatcher: TextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The error view is looked up on each keystroke but changed only when it is
                // showing, so the first edit after an error clears it.
                if (this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_error_message)?.visibility == View.VISIBLE) {
                    this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_error_message)?.visibility =
                        View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // The text is judged by the tag of currentFocusView, not by which field fired.
                // This works because the keyboard writes only into the current field.
                checkEnableControlView(s?.toString())
            }
        }

    /**
     * Attached in init to the back, next, login and resend buttons to keep remote focus inside the
     * form.
     */
    private val controlKeyboardKeyEvent: View.OnKeyListener =
        object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    // DPAD_DOWN from back or next is consumed while the extra control container is
                    // hidden, so focus cannot leave through the bottom. When the container is
                    // visible, the event goes on to normal focus search and can reach those
                    // controls.
                    if (v?.id == R.id.btn_back && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (this@PhoneLoginFragment.view?.findViewById<ConstraintLayout>(R.id.ll_extra_control_container)?.visibility == View.VISIBLE) {
                            return false
                        } else {
                            return true
                        }

                    } else if (v?.id == R.id.btn_next && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (this@PhoneLoginFragment.view?.findViewById<ConstraintLayout>(R.id.ll_extra_control_container)?.visibility == View.VISIBLE) {
                            return false
                        } else {
                            return true
                        }
                    }

                    // DPAD_UP from any of these buttons jumps into the custom keyboard instead of
                    // letting focus search pick the nearest view above.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                            ?.requestCustomKeyboardFocus()
                        return true
                    }
                }
                // Key-up events and all other keys get default handling.
                return false
            }
        }

    /**
     * Every observer is tied to viewLifecycleOwner, so they stop when the view is destroyed. This
     * must run once per view, from onViewCreated, before any request is sent.
     */
    private fun registerObservable() {
        forgotPwdViewModel.forgotRes.observe(viewLifecycleOwner) {
            // The loading indicator is hidden before the result is checked, so every branch below
            // leaves it off.
            mainLoginFragment?.showOrHideLoading(false)
            if (it is CommonResponse<*>) {
                // Codes 0 and 4010 both go to the forgot-password screen, and 4010 only sets the
                // isErrorLimitOTP flag passed along. Any other code shows the server message and
                // hides the caps-lock warning.
                if (it.errorCode == 0 || it.errorCode == 4010) {
                    val isErrorLimitOTP = it.errorCode == 4010
                    (parentFragment as? MainLoginFragment)?.navigateToForgotPassword(
                        it?.data as? RegisterV2Response,
                        isErrorLimitOTP
                    )
                } else {
                    showErrorMessage(true, it?.errorMessage, isHideWarningMsg = true)
                }
            } else if (it is CommonErrorResponse) {
                handleError(it)
            } else if (it is Throwable) {
                handleError(it)
            }
        }
        registerViewModel.loginRes.observe(viewLifecycleOwner) {
            mainLoginFragment?.showOrHideLoading(false)
            // The tokens and the profile are saved before handleLoginSuccess runs. If any write
            // throws, for example requireContext after the fragment has detached, a generic error
            // appears instead and no login callback fires.
            if (it is LoginV2Response) {
                try {
                    PreferencesUtils.putString(
                        requireContext(),
                        "com.vieon.tvsf_refresh_token",
                        it.refreshToken
                    )
                    PreferencesUtils.putString(
                        requireContext(),
                        "com.vieon.tvsf_token_user",
                        it.accessToken
                    )
                    PreferencesUtils.putString(
                        requireContext(),
                        "com.vieon.tvsf_user_info",
                        Gson().toJson(it.profile)
                    )
                    handleLoginSuccess(it, null)
                } catch (ex: Exception) {
                    showErrorMessage(true, null, isHideWarningMsg = true)
                }
            } else if (it is CommonErrorResponse) {
                handleError(it)
            } else if (it is Throwable) {
                handleError(it)
            }
        }

        phoneLoginViewModel.registerResponse.observe(viewLifecycleOwner) {
            mainLoginFragment?.showOrHideLoading(false)
            if (it is CommonResponse<*>) {
                // Answer to the identifier check sent by handleNextEvent; the code decides whether
                // the user goes to registration, to the password step or sees an error.
                when (it?.errorCode) {
                    // Codes 0 and 4010 hand off to the register screen through AccountFragment.
                    // The keyboard is first reset to letters with caps off, and tracking is told
                    // the flow started with true.
                    0, 4010 -> {
                        getAccountFragment()?.trackAuthenStarted(true)
                        resetCapslockAndSpecial(true)
                        val isErrorLimitOTP =
                            it.errorCode == 4010
                        navigateToRegisterView(
                            it?.data as? RegisterV2Response,
                            isErrorLimitOTP
                        )
                    }
                    // Code 4009 keeps the user on this screen and opens the password step.
                    // isAuthValid lets the login button be evaluated, the extra controls appear,
                    // and showPhoneView(false) freezes the identifier and loads the password
                    // keyboard.
                    4009 -> {
                        getAccountFragment()?.trackAuthenStarted(false)
                        isAuthValid = true
                        resetCapslockAndSpecial(false)
                        view?.findViewById<ConstraintLayout>(R.id.ll_extra_control_container)?.visibility =
                            View.VISIBLE
                        mainLoginFragment?.setTitle(getString(R.string.ng_nh_p))
                        mainLoginFragment?.showOrHideCountryContainer(false)
                        showPhoneView(false)
                        activity?.let { it1 -> SegmentManager(it1).trackingAccountEvent(
                            "phone",
                            "login"
                        ) }
                    }
                    else -> {
                        // Unlisted codes show the server message but, unlike the error paths,
                        // leave the caps-lock warning as it is.
                        showErrorMessage(true, it?.errorMessage)
                    }
                }
            } else if (it is CommonErrorResponse) {
                handleError(it)
            } else if (it is Throwable) {
                handleError(it)
            }
        }
        // A fetched profile is treated as a recovered login, so handleLoginSuccess receives
        // isRecoverAccount = true and no login response.
        phoneLoginViewModel.profileRes.observe(viewLifecycleOwner) {
            mainLoginFragment?.showOrHideLoading(false)
            handleLoginSuccess(loginRes = null, p = it, isRecoverAccount = true)
        }
        // For a profile error only the parent's progress indicator is hidden; no message is shown
        // to the user.
        phoneLoginViewModel.profileError.observe(viewLifecycleOwner) {
            val main = parentFragment
            (main as? MainLoginFragment)?.showProgress(false)
        }


        //Restore Account
        phoneLoginViewModel.restoreAccountRes.observe(viewLifecycleOwner) {
            // Answer to requestRestoreAccount, from the first request or from the resend button.
            if (it is CommonResponse<*>) {
                mainLoginFragment?.showOrHideLoading(false)
                (parentFragment as? MainLoginFragment)?.setRequestFocusButton1()
                // Codes 0 and 4010 carry the OTP details. otpInfo keeps them so the retryAfterTime
                // checks in onClickKey know whether an OTP error should stay visible.
                if (it?.errorCode == 0 || it?.errorCode == 4010) {
                    val isErrorLimitOTP = it.errorCode == 4010
                    val registerRes = it.data as? RegisterV2Response
                    otpInfo = registerRes
                    // Setting the flag to true and then toggling leaves caps lock off with the
                    // keyboard redrawn, so characters typed into the OTP are not uppercased.
                    isCapsLock = true
                    handleCapsLockEvent()

                    // If the OTP screen is already showing, as after a resend, only the OTP state
                    // is refreshed; otherwise the view switches to OTP entry.
                    if (isRecoverScreen()) {
                        updateRecoverAccountOTP(
                            otp = registerRes,
                            isErrorLimitOTP = isErrorLimitOTP
                        )
                    } else {
                        navigateToRecoverAccount(registerRes, isErrorLimitOTP)
                    }
                } else {
                    showErrorMessage(true, it?.errorMessage)
                }
            } else if (it is CommonErrorResponse) {
                // Both failure shapes go through handleErrorRestore, which ends in the shared
                // handleError.
                handleErrorRestore(it)
            } else if (it is Throwable) {
                handleErrorRestore(it)
            }
        }

        //confirm restore otp
        recoverAccountViewModel.confirmRecoverOTPResult.observe(viewLifecycleOwner) {
            // Result of the OTP confirmation started from handleNextEvent on the recovery screen.
            mainLoginFragment?.showOrHideLoading(false)
            if (it is CommonResponse<*>) {
                // Only code 0 logs the user in. An exception while saving or reporting that login
                // is shown as an OTP error, like a rejected code.
                if (it.errorCode == 0) {
                    try {
                        handleRecoverAccountSuccess(it.data as? LoginV2Response)
                        val main = parentFragment
                        (main as? MainLoginFragment)?.trackingSegment("dialog_restore_account_success")
                    } catch (ex: Exception) {
                        handleErrorOtp(Throwable(ex.message))
                    }
                } else {
                    handleErrorOtp(Throwable(it.errorMessage))
                }
            } else if (it is CommonErrorResponse) {
                handleErrorOtp(Throwable(it.errorMessage))
            } else if (it is Throwable) {
                handleErrorOtp(it)
            }
            // Cleared after every outcome, success or failure.
            isCheckOtpValidate = false
        }
    }

    /**
     * Hides the loading indicator and then delegates to handleError, which shows the message or
     * the delete-account page.
     */
    private fun handleErrorRestore(throwable: Throwable?) {
        mainLoginFragment?.showOrHideLoading(false)
        handleError(throwable)
    }

    /**
     * HTTP 410 opens the delete-account page with a DataLogin whose last argument is true. Any
     * other failure, HTTP or not, resets OTP entry: keyboard focus, empty OTP fields, empty buffer
     * and the failure's message as the OTP error.
     */
    private fun handleErrorOtp(throwable: Throwable?) {
        if (throwable is HttpException) {
            val httpError = throwable.code()
            if (httpError == 410) {
                val main = parentFragment
                (main as? MainLoginFragment)?.showDeleteAccountPage(
                    DataLogin(null, null, null, true)
                )
            } else {
                requestDefaultCustomKeyboardFocus()
                clearAllOtpField()
                stringBuilder.clear()
                showOTPErrorMessage(throwable?.message, false)
            }
        } else {
            requestDefaultCustomKeyboardFocus()
            clearAllOtpField()
            stringBuilder.clear()
            showOTPErrorMessage(throwable?.message, false)
        }
    }

    /**
     * With isShow true, the editable identifier is replaced by a read-only label formatted by
     * vnPhoneNumberFormat for the current login type and prefix. With false, the editable field
     * returns and its text is appended to stringBuilder without clearing it first, so callers
     * needing an exact match clear and refill the buffer afterwards, as showPhoneView does.
     */
    private fun setEmailHolder(isShow: Boolean) {
        if (isShow) {
            view?.findViewById<TextView>(R.id.txt_phone_place_holder)?.let { holderTextView ->
                val text = view?.findViewById<EditText>(R.id.txt_phone)?.text?.toString()?.let {
                    vnPhoneNumberFormat(
                        it,
                        isLoginByPhone = isLoginPhone(),
                        phoneCode = getCountryCode()
                    )
                }
                holderTextView.text = text
            }
            view?.findViewById<TextView>(R.id.txt_phone_place_holder)?.visibility = View.VISIBLE
            view?.findViewById<EditText>(R.id.txt_phone)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.txt_phone_place_holder)?.text = ""
            view?.findViewById<TextView>(R.id.txt_phone_place_holder)?.visibility = View.GONE
            view?.findViewById<EditText>(R.id.txt_phone)?.visibility = View.VISIBLE
            stringBuilder.append(requireView().findViewById<EditText>(R.id.txt_phone).text.toString())
        }
    }

    /**
     * Empties both the field and the buffer, so the next key starts from nothing instead of
     * reappearing old text through setText().
     */
    fun clearString() {
        view?.findViewById<EditText>(R.id.txt_phone)?.setText("")
        stringBuilder.clear()
    }

    /**
     * Removes the observers that registerObservable attached to this view's lifecycle owner.
     */
    private fun unregisterObservable() {
        forgotPwdViewModel.forgotRes.removeObservers(viewLifecycleOwner)
        registerViewModel.loginRes.removeObservers(viewLifecycleOwner)
        phoneLoginViewModel.registerResponse.removeObservers(viewLifecycleOwner)
        phoneLoginViewModel.profileRes.removeObservers(viewLifecycleOwner)
        phoneLoginViewModel.profileError.removeObservers(viewLifecycleOwner)
        phoneLoginViewModel.restoreAccountRes.removeObservers(viewLifecycleOwner)
        phoneLoginViewModel.restoreAccountError.removeObservers(viewLifecycleOwner)
        recoverAccountViewModel.confirmRecoverOTPResult.removeObservers(viewLifecycleOwner)
    }

    /**
     * Inflates through data binding so the layout can bind to phoneLoginViewModel; the binding is
     * kept in dataBinding for the recovery view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_phone_login,
            container,
            false
        )
        dataBinding?.let { binding ->
            binding.lifecycleOwner = this
            binding.viewmodel = phoneLoginViewModel
        }
        return dataBinding?.root
    }

    /**
     * Observers are registered before anything else so answers to requests sent from init are
     * caught.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerObservable()
        phoneNumber?.let {
            this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)?.setText(it)
        }
        // Spacing comes from a dimension resource so it scales with screen density.
        space = resources.getDimension(R.dimen.dp_4);

        //handle warp_content keyboard
        keyboardWidth = (this.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.width
            ?: 450) * 1.0f;
        // doOnPreDraw runs once, after layout and before the next draw, and then keyboardWidth
        // holds the measured width. Keyboards built before that use the value read above, taken
        // before layout.
        this.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.let {
            it.doOnPreDraw { keyboardView ->
                keyboardWidth = keyboardView.width * 1.0f
            }
        }
        // +84 is shown until init or setPhoneCode changes it; getCountryCode and getCtryCode read
        // this text back.
        this.view?.findViewById<TextView>(R.id.tvCountryCode)?.text = "+84"
    }

    /**
     * Returns at once for phone login. Otherwise it turns the identifier field into an email
     * field: no prefix, a 50-character filter, the email letter keyboard, next visible, and login,
     * show-password and the caps label hidden.
     */
    private fun setupEmailUI() {
        val isPhone = isLoginPhone()
        if (isPhone) return
        view?.findViewById<TextView>(R.id.tvWarningPhone)?.visibility = View.GONE
        setEmailHolder(isShow = false)
        this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)
            ?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.whilte
                )
            )
        this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_password_container)?.visibility =
            View.GONE
        currentFocusView = this@PhoneLoginFragment.view?.findViewById(R.id.txt_phone)
        this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.tvCountryCode)?.visibility =
            View.GONE
        view?.findViewById<EditText>(R.id.txt_phone)?.hint = getString(R.string.hint_email)
        // This tag drives the 50-character limit in setText and the EMAIL branch of
        // checkEnableControlView, because currentFocusView is set to this field.
        view?.findViewById<EditText>(R.id.txt_phone)?.tag = "EMAIL"
        this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)?.filters =
            arrayOf(InputFilter.LengthFilter(50))
        this@PhoneLoginFragment.view?.findViewById<JustifiedTextView>(R.id.txt_label)?.text =
            getString(R.string.email_label)
        this@PhoneLoginFragment.view?.findViewById<ImageView>(R.id.ivType)
            ?.setImageResource(R.drawable.ic_email)
        enableControlView(true, view?.findViewById(R.id.btn_next))
        mainLoginFragment?.showOrHideCountryContainer(false)
        keyboardHeight =
            resources.getDimension(R.dimen.phone_login_phone_keyboard_text_height)
        // Ten keys per row, the email text layout and a redraw. This order (initKeyboard,
        // setDataList, drawKeyboardView) is repeated for every layout switch in this class.
        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.initKeyboard(
            keyboardHeight,
            keyboardWidth,
            space,
            10
        )
        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
            ?.setDataList(KeyboardType.TEXT_EMAIL)
        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
            ?.drawKeyboardView()
        this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_phone_container)
            ?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
        currentFocusView = this@PhoneLoginFragment.view?.findViewById(R.id.txt_phone)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.visibility =
            View.INVISIBLE
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.isEnabled =
            false
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.isFocusable =
            false
        // DPAD_RIGHT on the forgot-password button is swallowed in the identifier step; the
        // password step in showPhoneView replaces this listener with one that consumes nothing.
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_forgot_pass)
            ?.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_capslock_label)?.visibility =
            View.GONE
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.isEnabled = false
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.isFocusable = false
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.visibility = View.VISIBLE
        // Existing text is copied back into the buffer so typing continues after what is shown;
        // next is enabled only when there is text.
        if (!this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)?.text.isNullOrEmpty()) {
            stringBuilder.clear()
            stringBuilder.append(
                this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)?.text.toString()
            )
            enableControlView(true, view?.findViewById(R.id.btn_next))
        } else {
            enableControlView(false, view?.findViewById(R.id.btn_next))
        }
        this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_password_container)
            ?.background = null
        // A final pass through the EMAIL rule also moves the cursor to the end of the text.
        checkEnableControlView(
            this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)?.text?.toString()
        )
    }

    /**
     * Keeps the token so the resend button can repeat the same request later.
     */
    fun requestRestoreAccount(token: String?) {
        accessToken = token
        mainLoginFragment?.showOrHideLoading(true)
        phoneLoginViewModel.requestRecoveryAccount(token)
    }

    /**
     * Both countries cap the field at 10 characters; only the prefix text and the hint change.
     * getCtryCode maps the prefix back, +1 to US and anything else to VN.
     */
    fun setPhoneCode(isVn: Boolean) {
        view?.findViewById<EditText>(R.id.txt_phone)?.filters =
            arrayOf(InputFilter.LengthFilter(10))
        if (!isVn) {
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.tvCountryCode)?.text = "+1"
            this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)?.hint =
                getString(R.string.input_phone_hint)
        } else {
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.tvCountryCode)?.text = "+84"
            this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)?.hint =
                getString(R.string.input_phone_hint_vn)
        }

    }

    /**
     * Needs the view to exist; every lookup is null-safe, so an earlier call changes almost
     * nothing. The US prefix is used only when the stored country equals "us" ignoring case and
     * the parent offers a US option; otherwise VN.
     */
    fun init() {
        context?.let {
            if (typeLogin == AuthType.LOGIN_BY_PHONE.type) {
                val main = mainLoginFragment
                val countryCode = PreferencesUtils.getString(
                    it,
                    "com.vieon.tvsf_country_code"
                )
                if ("us".equals(countryCode, true) && main?.isExistUSOption() == true) {
                    main.handleUsCountry()
                    setPhoneCode(isVn = false)
                } else {
                    main?.handleVnCountry()
                    setPhoneCode(isVn = true)
                }
            }
        }
        this.view?.findViewById<TextView>(R.id.txt_password)?.transformationMethod =
            AsteriskPasswordTransformationMethod();
        this.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.iKeyboardListener = this
        // Removing before adding keeps one watcher per field even when init runs more than once.
        this.view?.findViewById<TextView>(R.id.txt_password)?.removeTextChangedListener(textWatcher)
        this.view?.findViewById<EditText>(R.id.txt_phone)?.removeTextChangedListener(textWatcher)
        this.view?.findViewById<TextView>(R.id.txt_password)?.addTextChangedListener(textWatcher)
        this.view?.findViewById<EditText>(R.id.txt_phone)?.addTextChangedListener(textWatcher)
        // Picks the first step for the login type; showPhoneView(true) sets up phone entry, and
        // setupEmailUI sets up email entry.
        if (isLoginPhone()) {
            showPhoneView(true)
        } else {
            setupEmailUI()
        }
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_back)?.setOnClickListener(this)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.setOnClickListener(this)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_forgot_pass)
            ?.setOnClickListener(this)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)
            ?.setOnClickListener(this)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.setOnClickListener(this)
        // Back, login, next and resend share the DPAD rules of controlKeyboardKeyEvent.
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_back)
            ?.setOnKeyListener(controlKeyboardKeyEvent)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)
            ?.setOnKeyListener(controlKeyboardKeyEvent)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)
            ?.setOnKeyListener(controlKeyboardKeyEvent)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_resend)
            ?.setOnClickListener(this)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_resend)
            ?.setOnKeyListener(controlKeyboardKeyEvent)

    }

    /**
     * Gives focus to the keyboard's default key, as used after an OTP failure.
     */
    fun requestDefaultCustomKeyboardFocus() {
        view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.requestDefaultCustomKeyboardFocus()
    }

    fun requestCustomKeyboardFocus() {
        view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.requestCustomKeyboardFocus()
    }

    /**
     * Posting delays the focus request until pending layout is done, so it also works right after
     * the button has been made visible.
     */
    fun requestButtonNext() {
        view?.findViewById<Button>(R.id.btn_next)?.post {
            view?.findViewById<Button>(R.id.btn_next)?.requestFocus()
        }
    }

    fun requestButtonLogin() {
        view?.findViewById<Button>(R.id.btn_login)?.post {
            view?.findViewById<Button>(R.id.btn_login)?.requestFocus()
        }
    }

    /**
     * Every button in the form sends clicks here and is routed by its id.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> {
                handleBackEvent()
            }
            R.id.btn_next -> {
                handleNextEvent()
            }
            R.id.btn_forgot_pass -> {
                handleForgotPassEvent()
            }
            R.id.btn_show_password -> {
                // Flips the show-password flag and applies it at once, so each press switches
                // between shown and hidden.
                isShowPass = !isShowPass
                handleShowPassEvent(isShowPass)
            }
            R.id.btn_login -> {
                handleLoginEvent()
            }
            // Sends the restore request again with the saved token, then records whether a mobile
            // or an email identifier was in use.
            R.id.btn_resend ->{
                requestRestoreAccount(accessToken)
                if (isLoginPhone()) {
                    SegmentManager(requireContext()).trackResendOtpSelected(
                        "mobile",
                        "Khôi phục tài khoản OTP"
                    )
                } else {
                    SegmentManager(requireContext()).trackResendOtpSelected(
                        "email",
                        "Khôi phục tài khoản OTP"
                    )
                }
            }
        }
    }

    /**
     * With true, email login only gets its keyboard reset to letters with caps off and the second
     * text height; phone login is left unchanged. With false, symbols are turned off and caps is
     * forced off through the toggle.
     */
    private fun resetCapslockAndSpecial(isReset: Boolean) {
        if (isReset) {
            if (!isLoginPhone()) {
                isSpecialKeyboard = false
                isCapsLock = false
                view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.isCapsLock = isCapsLock
                (view as? ImageButton)?.setImageResource(R.drawable.ic_uncaplock)
                keyboardHeight =
                    resources.getDimension(R.dimen.phone_login_phone_keyboard_text_height_2)
                view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.initKeyboard(
                    keyboardHeight,
                    keyboardWidth,
                    space,
                    10
                )
                view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                    ?.setDataList(KeyboardType.TEXT_EMAIL)
                view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.drawKeyboardView()
            }
        } else {
            // isSpecialKeyboard is cleared without loading a new layout; handleCapsLockEvent
            // redraws whatever data list is already set.
            isSpecialKeyboard = false
            isCapsLock = true
            handleCapsLockEvent()
        }
    }

    /**
     * Back depends on the current field. The identifier step leaves this screen, OTP goes back to
     * the password step, and anything else, such as the password step, goes back to identifier
     * entry.
     */
    private fun handleBackEvent() {
        showErrorMessage(false, null)
        when (currentFocusView?.tag) {
            "PHONE", "EMAIL" -> {
                handleBackStack()
            }
            "OTP" -> {
                handleBackRecoverView()
            }
            else -> {
                handleBackOther()
                refocusNextButton()
            }
        }


    }

    /**
     * Moves focus to next only when it can take it, meaning it is enabled and visible.
     */
    private fun refocusNextButton() {
        if (view?.findViewById<Button>(R.id.btn_next)?.isEnabled == true && view?.findViewById<Button>(
                R.id.btn_next
            )?.visibility == View.VISIBLE
        ) {
            view?.findViewById<Button>(R.id.btn_next)?.requestFocus()
        }
    }

    /**
     * Undoes the password step: it hides the extra controls, clears and re-hides the password,
     * turns caps off, shows the identifier step again for the login type and restores the general
     * title.
     */
    fun handleBackOther() {
        view?.findViewById<ConstraintLayout>(R.id.ll_extra_control_container)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.txt_password)?.text = ""
        isShowPass = false
        resetCapslockAndSpecial(false)
        handleShowPassEvent(false)
        if (isLoginPhone()) {
            mainLoginFragment?.showOrHideCountryContainer(true)
            showPhoneView(true)
        } else {
            setupEmailUI()
        }
        mainLoginFragment?.setTitle(getString(R.string.regis_login_title))
    }

    /**
     * typeLogin comes from the arguments in onCreate; every phone or email branch in this class
     * uses this check.
     */
    private fun isLoginPhone(): Boolean {
        return typeLogin == AuthType.LOGIN_BY_PHONE.type
    }

    fun handleForgotButtonFocus() {
        view?.findViewById<Button>(R.id.btn_forgot_pass)?.requestFocus()
    }

    /**
     * Outside the recovery screen it checks the identifier and calls register, and the
     * registerResponse observer picks the next step. On the recovery screen it confirms the OTP
     * instead.
     */
    fun handleNextEvent() {
        if (!isRecoverScreen()) {
            var phone: String? = null;
            // Turns the password rules off again until a new 4009 answer arrives.
            isAuthValid = false
            showErrorMessage(false, null)
            if (isLoginPhone()) {
                if (!validatePhoneInput()) return;
                mainLoginFragment?.showOrHideLoading(true)
                // The trimmed input is formatted with the shown prefix by
                // generatePhoneNumberRequest; getCtryCode then gives US for +1 and VN otherwise.
                phone =
                    view?.findViewById<EditText>(R.id.txt_phone)?.text?.toString()
                        ?.trim()?.let {
                            generatePhoneNumberRequest(
                                it,
                                isLoginByPhone = true,
                                phoneCode = getCountryCode()
                            )
                        }
                val ctryCode = getCtryCode()
                // Phone requests send the network device id as uniqueId, while email requests
                // below send the Android id.
                val deviceUniqueId =
                    NetWorkUtils.getDeviceUniqueId(MyApp.myApp)
                phoneLoginViewModel.register(
                    RegisterRequest(
                        username = phone,
                        ctryCode = ctryCode,
                        source = "sony_androidtv",
                        uniqueId = deviceUniqueId
                    )
                )
            } else {
                val emailField =
                    view?.findViewById<EditText>(R.id.txt_phone)?.text?.toString()?.trim() ?: ""
                if (GeneralUtils.isValidEmail(emailField)) {
                    mainLoginFragment?.showOrHideLoading(true)
                    phone = view?.findViewById<EditText>(R.id.txt_phone)?.text?.toString()?.trim()
                    val ctryCode = getCtryCode()
                    val emailId =
                        StringUtils.getAndroidId(MyApp.myApp)
                    phoneLoginViewModel.register(
                        RegisterRequest(
                            username = phone,
                            ctryCode = ctryCode,
                            source = "sony_androidtv",
                            uniqueId = emailId
                        )
                    )
                } else {
                    // An invalid email shows the error and sends nothing; loading was never turned
                    // on in this case.
                    showErrorMessage(true, getString(R.string.email_error_msg))
                }
            }
        } else {
            // Records the confirmation press before confirmRestoreOTP sends the typed code.
            val main = parentFragment
            (main as? MainLoginFragment)?.trackingSegment(
                "confirmation button selected",
                "Khôi phục tài khoản OTP"
            )
            confirmRestoreOTP()
        }
    }

    /**
     * With true it shows the editable identifier step, plus the 3-column number pad for phone
     * login, with next on and login off. With false it freezes the identifier as a label and shows
     * the password field with a 10-column password keyboard, with login on and next off. Both
     * paths refill stringBuilder from the field that becomes current and end by rechecking the
     * buttons with it.
     */
    private fun showPhoneView(show: Boolean) {
        if (show) {
            setEmailHolder(isShow = false)
            this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)
                ?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.whilte
                    )
                )
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.tvCountryCode)
                ?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.whilte
                    )
                )
            this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_password_container)?.visibility =
                View.GONE
            this@PhoneLoginFragment.view?.findViewById<JustifiedTextView>(R.id.txt_label)?.text =
                getString(R.string.input_phone)
            stringBuilder.clear()
            stringBuilder.append(view?.findViewById<EditText>(R.id.txt_phone)?.text)
            keyboardHeight =
                resources.getDimension(R.dimen.phone_login_phone_keyboard_number_height)
            // Email login keeps whatever keyboard is already drawn; only phone login switches to
            // the number pad here.
            if (isLoginPhone()) {
                this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                    ?.initKeyboard(
                        keyboardHeight,
                        keyboardWidth,
                        space,
                        3
                    )
                this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                    ?.setDataList(KeyboardType.NUMBER)
                this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                    ?.drawKeyboardView()
            }
            this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_phone_container)
                ?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
            currentFocusView = this@PhoneLoginFragment.view?.findViewById(R.id.txt_phone)
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.visibility =
                View.INVISIBLE
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.isEnabled =
                false
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.isFocusable =
                false
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_forgot_pass)
                ?.setOnKeyListener { _, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return@setOnKeyListener true
                    }
                    return@setOnKeyListener false
                }

            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_capslock_label)?.visibility =
                View.GONE
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.visibility =
                View.GONE
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.isEnabled = false
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.isFocusable = false
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.visibility =
                View.VISIBLE
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.isEnabled = true
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.isFocusable = true
            this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_password_container)
                ?.background = null
        } else {
            if ("PASSWORD" == currentFocusView?.tag) {
                mainLoginFragment?.setTitle(getString(R.string.ng_nh_p))
            }
            setEmailHolder(isShow = true)
            this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)
                ?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_under
                    )
                )
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.tvCountryCode)
                ?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.text_under
                    )
                )
            this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_password_container)?.visibility =
                View.VISIBLE
            this@PhoneLoginFragment.view?.findViewById<JustifiedTextView>(R.id.txt_label)?.text =
                getString(R.string.input_password)
            stringBuilder.clear()
            // The buffer starts from the current password text, so typing continues after any
            // characters already entered.
            stringBuilder.append(view?.findViewById<TextView>(R.id.txt_password)?.text)
            keyboardHeight = resources.getDimension(R.dimen.keyboard_pass_height)
            this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.initKeyboard(
                keyboardHeight,
                keyboardWidth,
                space, 10
            )
            this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.setDataList(KeyboardType.PASS)
            this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.drawKeyboardView()
            currentFocusView = this@PhoneLoginFragment.view?.findViewById(R.id.txt_password)
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.visibility =
                View.VISIBLE
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.isEnabled =
                true
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.isFocusable =
                true
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_forgot_pass)
                ?.setOnKeyListener { _, _, _ ->
                    return@setOnKeyListener false
                }
            // Shows the caps label if caps lock was left on, since the password keyboard can
            // produce uppercase.
            handleCapsLock(isCapsLock)
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.visibility =
                View.VISIBLE
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.isEnabled = true
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.isFocusable = true
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.visibility =
                View.GONE
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.isEnabled = false
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.isFocusable = false
            this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_phone_container)
                ?.background = null
        }
        // The buttons are judged against the field that has just become current.
        checkEnableControlView(stringBuilder.toString())
        lifecycleScope.launch(Dispatchers.IO) {
        }
    }

    /**
     * Switches to OTP entry with an empty buffer and a 3-column number pad. Next is relabelled as
     * the start button, the phone and password containers are disabled, and forgot-password and
     * show-password are removed from focus.
     */
    private fun focusOTPView() {
        currentFocusView = this@PhoneLoginFragment.view?.findViewById(R.id.txt_otp)
        stringBuilder.clear()
        keyboardHeight = resources.getDimension(R.dimen.phone_login_phone_keyboard_number_height)
        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.initKeyboard(
            keyboardHeight,
            keyboardWidth,
            space,
            3
        )
        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
            ?.setDataList(KeyboardType.NUMBER)
        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.drawKeyboardView()
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.text =
            getText(R.string.start_button)

        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_back)?.visibility = View.VISIBLE
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_back)?.isEnabled = true
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_back)?.isFocusable = true
        this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_phone_container)

            ?.visibility = View.GONE
        this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_phone_container)
            ?.isEnabled = false
        this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_password_container)

            ?.visibility = View.VISIBLE
        this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_password_container)

            ?.background = null
        this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_password_container)
            ?.isEnabled = false

        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_forgot_pass)?.visibility =
            View.GONE
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_forgot_pass)?.isEnabled = false
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_forgot_pass)?.isFocusable =
            false
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.visibility =
            View.GONE
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.isEnabled =
            false
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.isFocusable =
            false
        checkEnableControlView(stringBuilder.toString())
    }

    /**
     * Gives US for the +1 prefix and VN for any other prefix in phone login, and null for email
     * login, where no country is sent. For example, +84 gives VN.
     */
    private fun getCtryCode(): String? {
        return if (isLoginPhone()) {
            if (getCountryCode() == "+1") {
                "US"
            } else {
                "VN"
            }
        } else {
            null
        }

    }

    /**
     * Sends the identifier with the shown prefix and the Android id; the answer arrives in the
     * forgotRes observer. The request is sent only while a context is present.
     */
    private fun handleForgotPassEvent() {
        if (isLoginPhone()) {
            SegmentManager(requireContext()).trackForgotPasswordButtonSelected("mobile")
        } else {
            SegmentManager(requireContext()).trackForgotPasswordButtonSelected("email")
        }
        mainLoginFragment?.showOrHideLoading(true)
        context?.let {
            val phone =
                getDataField()?.let { phone ->
                    generatePhoneNumberRequest(
                        phone = phone,
                        isLoginByPhone = isLoginPhone(),
                        phoneCode = getCountryCode()
                    )
                }
            val ctryCode = getCtryCode()
            val emailId =
                StringUtils.getAndroidId(MyApp.myApp)
            forgotPwdViewModel.forgotPwd(
                RegisterRequest(
                    username = phone,
                    ctryCode = ctryCode,
                    source = "sony_androidtv",
                    uniqueId = emailId
                )
            )
        }
    }


    /**
     * With true, the password is shown as plain text with normal spacing. With false, the password
     * input type and the asterisk transformation come back, and checkEnableControlView later sets
     * the 0.25 spacing for hidden non-empty text. Focus goes back to the toggle button in both
     * cases.
     */
    private fun handleShowPassEvent(isPass: Boolean) {
        if (isPass) {
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_password)?.letterSpacing =
                0.0f
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_password)?.inputType =
                InputType.TYPE_CLASS_TEXT
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_password)
                ?.transformationMethod = null
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.setText(
                getString(R.string.hide_password)
            )
        } else {
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_password)?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_password)
                ?.transformationMethod = AsteriskPasswordTransformationMethod()
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.setText(
                getString(R.string.show_password)
            )
        }
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_show_password)?.requestFocus()
    }

    /**
     * Empty input asks for a phone number. Otherwise validateVNPhoneNumber must accept it with the
     * shown prefix, and it may have at most 10 characters: 11 digits fail even if the validator
     * passes them.
     */
    private fun validatePhoneInput(): Boolean {
        val phoneNumber = view?.findViewById<EditText>(R.id.txt_phone)?.text?.toString()
        if (phoneNumber.isNullOrEmpty()) {
            showErrorMessage(true, getString(R.string.input_phone))
            return false
        }
        val isVNPhoneNumber =
            validateVNPhoneNumber(
                phone = phoneNumber,
                isLoginByPhone = isLoginPhone(),
                phoneCode = getCountryCode()
            )
        if (!isVNPhoneNumber || phoneNumber.length > 10) {
            showErrorMessage(
                true, GeneralUtils.getErrorMsgByPhone(
                    context,
                    getCountryCode()
                )
            )
            return false
        }
        return true
    }

    /**
     * Checks the identifier again from the field, then requires a non-empty password. Any failed
     * check shows its message and sends nothing; loading appears only after all checks pass.
     */
    private fun handleLoginEvent() {
        val phone = view?.findViewById<EditText>(R.id.txt_phone)?.text?.toString() ?: ""
        if (isLoginPhone()) {
            if (phone.isNullOrEmpty()) {
                showErrorMessage(true, getString(R.string.input_phone))
                return
            }
            val isVNPhoneNumber = validateVNPhoneNumber(
                phone = phone,
                isLoginByPhone = isLoginPhone(),
                phoneCode = getCountryCode()
            )
            if (!isVNPhoneNumber || phone.length > 10) {
                showErrorMessage(
                    true,
                    GeneralUtils.getErrorMsgByPhone(
                        context,
                        getCountryCode()
                    )
                )
                return
            }
        } else {
            if (phone.isNullOrEmpty()) {
                // An empty email shows the email label text as the error message.
                showErrorMessage(true, getString(R.string.email_label))
                return
            }
            if (!GeneralUtils.isValidEmail(email = phone.trim())) {
                showErrorMessage(true, getString(R.string.email_error_msg))
                return
            }
        }
        // Here the password only has to be non-empty; the 6 to 20 character range is enforced
        // through the login button's enabled state.
        val password = view?.findViewById<TextView>(R.id.txt_password)?.text?.toString()
        if (password.isNullOrEmpty()) {
            showErrorMessage(true, getString(R.string.input_password))
            return
        }
        mainLoginFragment?.showOrHideLoading(true)
        if (isLoginPhone()) {
            SegmentManager(requireContext()).trackLoginButtonSelected("mobile")
        } else {
            SegmentManager(requireContext()).trackLoginButtonSelected("email")
        }
        phone.let {
            val phoneNumber =
                generatePhoneNumberRequest(
                    phone = it.trim(),
                    isLoginByPhone = isLoginPhone(),
                    phoneCode = getCountryCode()
                )
            val ctryCode = getCtryCode()

            // The device model is sent as deviceVersion and the brand as deviceName, with the
            // Android id as deviceId.
            val deviceVersion = android.os.Build.MODEL
            val deviceId = StringUtils.getAndroidId(requireContext())
            val deviceName = android.os.Build.BRAND
            registerViewModel.login(
                LoginV2Request(
                    username = phoneNumber,
                    password = password,
                    ctryCode = ctryCode,
                    source = "sony_androidtv",
                    deviceVersion = deviceVersion,
                    deviceId = deviceId,
                    deviceName = deviceName,
                    deviceType = "smarttv"
                )
            )
        }
    }

    /**
     * Does nothing while the email field is current. Otherwise it resets the password container
     * background and shows the caps label only while caps lock is on.
     */
    private fun handleCapsLock(isCapsLock: Boolean) {
        if ("EMAIL" != currentFocusView?.tag) {
            this@PhoneLoginFragment.view?.findViewById<LinearLayout>(R.id.ll_password_container)
                ?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_capslock_label)?.visibility =
                if (isCapsLock) View.VISIBLE else View.GONE
        }
    }

    /**
     * Enables the action button for the current tag: next for identifier and recovery OTP, login
     * for password and other OTP. The EMAIL branch also keeps the cursor at the end, because text
     * is set from the buffer, not typed into the field.
     */
    private fun checkEnableControlView(textControl: String?) {
        when (currentFocusView?.tag) {
            "PHONE" -> {
                enableControlView(
                    !textControl.isNullOrEmpty(),
                    this@PhoneLoginFragment.view?.findViewById(R.id.btn_next)
                )
            }
            "EMAIL" -> {
                val editText = this@PhoneLoginFragment.view?.findViewById<EditText>(R.id.txt_phone)
                editText?.setSelection(editText.text.length)
                enableControlView(
                    !textControl.isNullOrEmpty(),
                    this@PhoneLoginFragment.view?.findViewById(R.id.btn_next)
                )
            }
            "PASSWORD" -> {
                // A hidden, non-empty password gets 0.25 letter spacing so the asterisks spread
                // out; empty or shown text uses 0.
                if (this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_password)?.text.isNullOrEmpty() || isShowPass) {
                    this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_password)?.letterSpacing =
                        0.0f
                } else {
                    this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_password)?.letterSpacing =
                        0.25f
                }
                if (isAuthValid) checkEnableLoginButton(textControl)
            }
            "OTP" -> {
                // On the recovery screen any text enables next, and from 4 characters focus jumps
                // to next so the remote can confirm. For example, "123" enables next, and "1234"
                // also moves focus to it.
                if (isRecoverScreen()) {
                    if (textControl.isNullOrEmpty()) {
                        enableControlView(
                            false,
                            this@PhoneLoginFragment.view?.findViewById(R.id.btn_next)
                        )
                    } else {
                        enableControlView(
                            true,
                            this@PhoneLoginFragment.view?.findViewById(R.id.btn_next)
                        )
                        if (textControl.length >= 4) {
                            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)
                                ?.requestFocus()
                        }
                    }
                } else {
                    checkEnableLoginButton(textControl)
                }
            }
            else -> {
                // Tags not listed above, including a null current field, follow the
                // password-length rule.
                checkEnableLoginButton(textControl)
            }
        }
    }

    /**
     * Login is enabled only for 6 to 20 characters: "abc12" (5) disables it, "abc123" (6) enables
     * it, and 21 characters disable it again.
     */
    private fun checkEnableLoginButton(textControl: String?) {
        if (textControl.isNullOrEmpty()
            || textControl.length < 6
            || textControl.length > 20
        ) {
            enableControlView(false, this@PhoneLoginFragment.view?.findViewById(R.id.btn_login))
        } else {
            enableControlView(true, this@PhoneLoginFragment.view?.findViewById(R.id.btn_login))
        }
    }

    /**
     * Returns the shown prefix, for example "+84", or an empty string when there is no view. Email
     * mode hides the prefix but keeps its text.
     */
    fun getCountryCode(): String {
        return this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.tvCountryCode)?.text?.toString()
            ?: ""
    }

    //recover account
    private fun updateRecoverAccountOTP(otp: RegisterV2Response?, isErrorLimitOTP: Boolean) {
        // Clears any typed OTP characters before the OTP state is refreshed for a resend.
        stringBuilder.clear()
        updateRecoverOTP(otp, isErrorLimitOTP)
    }

    /**
     * Asks the parent to switch its recovery flow state, then moves to OTP entry. The shared
     * textWatcher is added to the OTP field too, so edits there run the OTP rule.
     */
    private fun navigateToRecoverAccount(otp: RegisterV2Response?, isErrorLimitOTP: Boolean) {
        val main = parentFragment as? MainLoginFragment
        main?.showRecoverAccountFlow(false)
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.visibility = View.GONE
        currentFocusView = this@PhoneLoginFragment.view?.findViewById(R.id.txt_otp)
        focusOTPView()
        this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_otp)
            ?.addTextChangedListener(textWatcher)
        this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_capslock_label)?.visibility =
            View.GONE
        initRecoverView(dataBinding, otp, isErrorLimitOTP)
    }

    /**
     * Goes back from OTP to the password step. The password is refilled into the buffer, the OTP
     * fields are hidden, focus goes to login, and the caps label returns if the keyboard still has
     * caps on.
     */
    fun handleBackRecoverView() {
        backRecoverView()
        currentFocusView = this@PhoneLoginFragment.view?.findViewById(R.id.txt_password)
        showPhoneView(false)
        stringBuilder.clear()
        stringBuilder.append(view?.findViewById<TextView>(R.id.txt_password)?.text)
        view?.findViewById<View>(R.id.fieldOtpContainer)?.visibility = View.GONE
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_back)?.visibility = View.VISIBLE
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.visibility =
            View.VISIBLE
        this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.requestFocus()
        val main = parentFragment as? MainLoginFragment
        main?.showRecoverAccountFlow(true)
        val keyboard = view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
        if (keyboard != null && keyboard.isCapsLock) {
            view?.findViewById<TextView>(R.id.txt_capslock_label)?.visibility = View.VISIBLE
        }
    }

    //region keyboard listener
    override fun onClickKey(view: View?, text: String?) {
        // isUnCapsLock marks the key that forces lowercase even while caps lock is on.
        var isUnCapsLock = false
        if (view?.tag is KeyItemInfo) {
            val keyInfo = view.tag as KeyItemInfo
            isUnCapsLock = keyInfo.id == KeyboardType.KeyId.UNCAPSLOCK.idFormat
            // Every tagged key refreshes the caps label and clears the general error before any
            // special handling.
            handleCapsLock(isCapsLock)
            showErrorMessage(false, "")
            when (keyInfo.id) {
                KeyboardType.KeyId.CLEAR.idFormat -> {
                    handleClearEvent()
                    return
                }
                // Empties the buffer and the field. When the OTP check passes, the OTP fields are
                // cleared too, and the OTP error is hidden unless a retryAfterTime wait is set.
                KeyboardType.KeyId.CLEAR_ALL.idFormat -> {
                    stringBuilder.clear()
                    setText()
                    if (isCheckFieldValid()) {
                        setOtpField("", true)
                        if (otpInfo?.retryAfterTime == null) {
                            showOTPErrorMessage("", false)
                        }
                    }
                    setOtpField("", true)
                    return
                }
                KeyboardType.KeyId.SPACE.idFormat -> {
                    handleSpaceEvent()
                    return
                }
                KeyboardType.KeyId.CAPSLOCK.idFormat -> {
                    handleCapsLockEvent()
                    return
                }
                KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat -> {
                    handleSpecialCharacterEvent()
                    return
                }
            }
        }
        // Only Button keys with text insert characters. For example, "a" with caps on gives "A",
        // while the UNCAPSLOCK key gives lowercase.
        if (view is Button && text != null) {
            val valText = if (isCapsLock && !isUnCapsLock) text.uppercase() else text.lowercase()
            // An OTP error is cleared on typing unless otpInfo has a retryAfterTime set.
            if (otpInfo?.retryAfterTime == null) {
                showOTPErrorMessage("", false)
            }
            setText(valText)
        }
    }

    /**
     * Always consumes the upward move. For phone login with the country list visible, focus goes
     * back to the parent's current view.
     */
    override fun topFocus(): Boolean {
        if (isLoginPhone()) {
            val isOtherCountryVisible = mainLoginFragment?.isCountryViewVisibility() == true
            if (isOtherCountryVisible) {
                val main = (parentFragment as? MainLoginFragment)
                main?.requestCurrentFocus()
            }
        }

        return true
    }

    /**
     * Looks up AccountFragment by its tag in the activity's fragment manager; returns null when
     * the fragment is missing or of another type.
     */
    fun getAccountFragment(): AccountFragment? {
        val fm = activity?.supportFragmentManager
        return fm?.findFragmentByTag(TagNames.ACCOUNT_FRAGMENT.tagName) as? AccountFragment
    }

    /**
     * Moving down from the keyboard goes to the first visible button in this order: next, then
     * login, then back. The move is always consumed.
     */
    override fun bottomFocus(): Boolean {
        if (this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.visibility == View.VISIBLE) {
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_next)?.requestFocus()
        } else if (view?.findViewById<Button>(R.id.btn_login)?.visibility == View.VISIBLE) {
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_login)?.requestFocus()
        } else {
            this@PhoneLoginFragment.view?.findViewById<Button>(R.id.btn_back)?.requestFocus()
        }
        return true
    }

    /**
     * Deletes one character; an empty buffer stays empty. The OTP fields are cleared as well when
     * the OTP check passes.
     */
    private fun handleClearEvent() {
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.setLength(stringBuilder.length - 1)
        }
        if (isCheckFieldValid()) {
            clearOtpField()
            showOTPErrorMessage("", false)
        }
        setText()
    }

    /**
     * Inserts a space under the same length limits as other characters for the current field.
     */
    private fun handleSpaceEvent() {
        setText(" ")
    }

    /**
     * Flips caps lock, clears the general error, pushes the flag to the keyboard and redraws it,
     * then updates the caps label for the current field.
     */
    private fun handleCapsLockEvent() {
        isCapsLock = !isCapsLock
        showErrorMessage(false, null)
        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
            ?.isCapsLock = isCapsLock
        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
            ?.drawKeyboardView()
        if (isCapsLock) {
            (view as? ImageButton)?.setImageResource(R.drawable.ic_caplock)
        } else {
            (view as? ImageButton)?.setImageResource(R.drawable.ic_uncaplock)
        }
        handleCapsLock(isCapsLock)
    }

    /**
     * Switches between symbols and the normal keys. Turning symbols on loads the phone or email
     * symbol layout. Turning them off loads PASS keys for phone login, sized for password or
     * number pad by field, and for email loads PASS for password fields or TEXT_EMAIL otherwise.
     */
    private fun handleSpecialCharacterEvent() {
        isSpecialKeyboard = !isSpecialKeyboard
        val isPassword = ("PASSWORD" == currentFocusView?.tag) ||
                ("CONFIRM_PASSWORD" == currentFocusView?.tag)
        if (isSpecialKeyboard) {
            keyboardHeight = resources.getDimension(R.dimen.keyboard_pass_height)
            this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.initKeyboard(
                    keyboardHeight,
                    keyboardWidth,
                    space,
                    10
                )
            if (isLoginPhone()) {
                this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                    ?.setDataList(
                        KeyboardType.SPECIAL_CHARACTER
                    )
            } else {
                this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                    ?.setDataList(
                        KeyboardType.EMAIL_SPECIAL_CHARACTER
                    )
            }
        } else {
            if (isLoginPhone()) {
                keyboardHeight =
                    if (isPassword) resources.getDimension(R.dimen.keyboard_pass_height)
                    else resources.getDimension(R.dimen.phone_login_phone_keyboard_number_height)
            } else {
                keyboardHeight =
                    resources.getDimension(R.dimen.phone_login_phone_keyboard_text_height)
            }
            this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.initKeyboard(
                    keyboardHeight,
                    keyboardWidth,
                    space,
                    10
                )

            if (isLoginPhone()) {
                this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                    ?.setDataList(
                        KeyboardType.PASS
                    )
            } else {
                if (isPassword) {
                    this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                        ?.setDataList(
                            KeyboardType.PASS
                        )
                } else {
                    this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)
                        ?.setDataList(
                            KeyboardType.TEXT_EMAIL
                        )
                }

            }

        }
        this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.drawKeyboardView()
    }

    /**
     * Copies the whole buffer into the current field; the shared textWatcher then rechecks the
     * buttons.
     */
    private fun setText() {
        currentFocusView?.text = stringBuilder.toString()
    }

    /**
     * The profile comes from the login response when there is one, otherwise from p. It is saved,
     * and status 3 goes to the delete-account callback before any tracking. Without a profile or
     * an activity nothing happens.
     */
    private fun handleLoginSuccess(
        loginRes: LoginV2Response?,
        p: Profile?,
        isRecoverAccount: Boolean? = null
    ) {
        val ctx = activity
        ctx?.let {
            val profile = if (loginRes != null) loginRes.profile else p
            if (profile != null) {
                PreferencesUtils.putString(
                    ctx, "com.vieon.tvsf_user_info", Gson().toJson(profile)
                )
                val actStatus = profile.status
                if (actStatus == 3) {
                    showDeleteAccountEvent(
                        DataLogin(loginRes, profile, null, false)
                    )
                    return
                }
                // is_premium == 1 counts as premium; any other value is reported as not premium.
                val isPremium = (profile.is_premium == 1)
                try {
                    // A tracking failure is only printed, so it cannot block the login callback
                    // below.
                    SegmentManager(ctx).identifyUser(profile.id, isPremium)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                UserViewModel.newInstance()?.getUserTypeInfo(ctx, null)
                if (isLoginPhone()) {
                    SegmentManager(ctx).trackLoginSuccess("mobile")
                } else {
                    SegmentManager(ctx).trackLoginSuccess("email")
                }
                loginEvent(
                    DataLogin(loginRes, profile, isRecoverAccount)
                )
            }
        }
    }

    /**
     * Saves the access token and the profile, then finishes through handleLoginSuccess marked as a
     * recovered login. Nothing happens when data or its profile is null.
     */
    private fun handleRecoverAccountSuccess(
        data: LoginV2Response?
    ) {
        data?.let {
            val ctx = requireContext()
            PreferencesUtils.putString(
                ctx,
                "com.vieon.tvsf_token_user",
                data.accessToken
            )
            data.profile?.let { p ->
                PreferencesUtils.putString(
                    requireContext(),
                    "com.vieon.tvsf_user_info",
                    Gson().toJson(p)
                )
                handleLoginSuccess(null, p, true)
            }
        }
    }

    /**
     * Looks up ForgotPasswordFragment by tag so handleError can set its isDelete flag.
     */
    private fun getForgotPasswordFragment(): ForgotPasswordFragment? {
        val fragmentManager = activity?.supportFragmentManager
        return (fragmentManager?.findFragmentByTag(TagNames.FORGOT_PASSWORD_FRAGMENT.tagName)) as? ForgotPasswordFragment
    }

    /**
     * Always hides loading, and returns silently when detached or given null. HTTP 410 marks the
     * forgot-password fragment and opens the delete-account page; other errors show their message
     * or the default text, with the caps warning hidden.
     */
    private fun handleError(error: Throwable?) {
        mainLoginFragment?.showOrHideLoading(false)
        if (activity == null || error == null) return

        if (error is HttpException) {
            val httpError = error.code()
            if (httpError == 410) {
                getForgotPasswordFragment()?.isDelete = true
                val main = parentFragment
                (main as? MainLoginFragment)?.showDeleteAccountPage(
                    DataLogin(null, null, null, true)
                )
            } else if (error is CommonErrorResponse) {
                showErrorMessage(true, error.errorMessage, isHideWarningMsg = true)
            } else {
                showErrorMessage(true, isHideWarningMsg = true)
            }
        } else if (error is CommonErrorResponse) {
            showErrorMessage(true, error.errorMessage, isHideWarningMsg = true)
        } else {
            showErrorMessage(true, isHideWarningMsg = true)
        }
    }

    /**
     * Passes the raw field text and the shown prefix to AccountFragment, then hides the phone
     * login in the parent. Does nothing when that fragment is missing.
     */
    private fun navigateToRegisterView(res: RegisterV2Response?, isErrorLimitOTP: Boolean) {
        val phone = view?.findViewById<EditText>(R.id.txt_phone)?.text?.toString()
        activity?.let { act ->
            val fm = act.supportFragmentManager
            val f = fm?.findFragmentByTag(TagNames.ACCOUNT_FRAGMENT.tagName)
            if (f == null || f !is AccountFragment) return@let
            val code = this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.tvCountryCode)
                ?.text?.toString()
            f.navigateToRegisterView(
                phoneNumber = phone,
                countryCode = code,
                res = res,
                errorLimitOTP = isErrorLimitOTP
            )
            f.mainLoginFragment?.showOrHidePhoneLogin(false)
        }
    }

    /**
     * The default message is evaluated with getString on each call that leaves it out, so such
     * calls need an attached fragment.
     */
    fun showErrorMessage(
        isShow: Boolean,
        message: String? = getString(R.string.error_common_message),
        isHideWarningMsg: Boolean = false
    ) {
        if (isHideWarningMsg) this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_capslock_label)?.visibility =
            View.GONE
        if (isShow) {
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_error_message)?.visibility =
                View.VISIBLE
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_error_message)?.text =
                message
        } else {
            this@PhoneLoginFragment.view?.findViewById<TextView>(R.id.txt_error_message)?.visibility =
                View.GONE
        }
    }

    /**
     * Appends within the limit for the current field, then copies the buffer into the field. OTP
     * input goes to setOtpField instead of the buffer, and untagged fields receive nothing.
     */
    private fun setText(text: String) {
        when (currentFocusView?.tag) {
            "PHONE" -> {
                // The buffer must be under 10 characters before appending, so single-key input
                // stops at 10: the 11th digit is dropped.
                if (stringBuilder.toString().length < 10) {
                    stringBuilder.append(text)
                }
            }
            "PASSWORD" -> {
                if (stringBuilder.toString().length < 20) {
                    stringBuilder.append(text)
                }
            }
            "EMAIL" -> {
                // The total after appending may be at most 50. For example, 48 characters plus
                // "ab" gives 50 and is accepted; 49 plus "ab" gives 51 and is refused.
                if (stringBuilder.length + text.length <= 50) {
                    stringBuilder.append(text)
                } else {
                    lifecycleScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                        }
                    }
                }
            }
            "OTP" -> {
                setOtpField(text)
            }
        }
        setText()
    }
    //endregion

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Remote and hardware keys go through the same setText, clear and back paths as the
        // on-screen keyboard; handled keys return true.
        if (event != null) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                // The phone field accepts only top-row and numpad digits, using their display
                // labels; other keys drop through to the back and delete handling below.
                if (currentFocusView?.tag == "PHONE") {
                    when (keyCode) {
                        in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9, in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9 -> {
                            setText(event.displayLabel.toString())
                            return true
                        }
                    }
                } else {
                    // Other fields accept digits, numpad symbols, letters with comma and period,
                    // the punctuation from grave to at, plus and numpad equals to right
                    // parenthesis, each inserted as the character it types, or by its display
                    // label when it types none.
                    when (keyCode) {
                        in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9,
                        in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_COMMA,
                        in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_PERIOD,
                        in KeyEvent.KEYCODE_GRAVE..KeyEvent.KEYCODE_AT,
                        KeyEvent.KEYCODE_PLUS,
                        in KeyEvent.KEYCODE_NUMPAD_EQUALS..KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN
                        -> {
                            val typedChar = event.unicodeChar
                            setText(
                                if (typedChar != 0) typedChar.toChar().toString()
                                else event.displayLabel.toString()
                            )
                            return true
                        }
                        KeyEvent.KEYCODE_SPACE -> {
                            handleSpaceEvent()
                            return true
                        }
                        KeyEvent.KEYCODE_CAPS_LOCK -> {
                            handleCapsLockEvent()
                            return true
                        }
                        else -> {
                            //no action
                        }
                    }
                }
                // Back and the delete keys are handled the same way whatever field is current.
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        handleBackEvent()
                        return true
                    }
                    KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_CLEAR, KeyEvent.KEYCODE_FORWARD_DEL -> {
                        handleClearEvent()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Catches back at dispatch time as well, so it reaches handleBackEvent even when a focused
     * view would otherwise use it.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        handleBackEvent()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Sends focus to the keyboard when it is visible, otherwise to the forgot-password button.
     */
    override fun handleFocus() {
        if (this@PhoneLoginFragment.view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.visibility == View.VISIBLE) {
            view?.findViewById<CustomKeyboard>(R.id.v_keyboard)?.requestCustomKeyboardFocus()
        } else {
            view?.findViewById<Button>(R.id.btn_forgot_pass)?.requestFocus()
        }
    }

    /**
     * Pops this fragment's own child back stack and then lets the host react through backEvent.
     */
    private fun handleBackStack() {
        childFragmentManager.popBackStack()
        backEvent()
    }

    /**
     * Treats a top focus request the same as handleFocus.
     */
    override fun handleTopRequestFocus() {
        handleFocus()
    }

    /**
     * Removes each observer and lets the view model release its work before the view is torn down.
     */
    override fun onDestroyView() {
        unregisterObservable()
        phoneLoginViewModel.onDestroy()
        super.onDestroyView()
    }
}
