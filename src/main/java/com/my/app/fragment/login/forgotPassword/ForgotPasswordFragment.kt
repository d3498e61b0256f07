/*
 * Runs a step-by-step password reset on a remote-controlled screen. The user types the OTP sent to
 * a phone number or email, then a new password and its confirmation; on success the returned
 * tokens are stored and the user is logged in. The tag of currentFocusView decides which step is
 * shown, and showViewControl rebuilds the layout for that tag. Keys from the custom keyboard view
 * or hardware keys are collected in stringBuilder and copied into the focused view.
 * RegisterViewModel handles OTP checks and the final confirmation, ForgotPasswordViewModel handles
 * resends, and initObserver reacts to their LiveData results.
 */
package com.my.app.fragment.login.forgotPassword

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
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.my.app.MyApp
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.customview.customKeyboard.IKeyboardListener
import com.my.app.customview.customKeyboard.KeyItemInfo
import com.my.app.customview.customKeyboard.KeyboardType
import com.my.app.databinding.FragmentForgotPasswordBinding
import com.my.app.enums.AuthType
import com.my.app.enums.TagNames
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.login.loginByPhone.DataLogin
import com.my.app.fragment.login.mainLogin.MainLoginFragment
import com.my.app.fragment.login.recoverAccount.RecoverAccountFragment
import com.my.app.fragment.login.register.RegisterViewModel
import com.my.app.model.account.LoginV2Response
import com.my.app.model.account.OtpConfirmRequest
import com.my.app.model.account.ValidateOTPRequest
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.common.CommonResponse
import com.my.app.model.register.RegisterRequest
import com.my.app.model.register.RegisterV2Response
import com.my.app.utils.AsteriskPasswordTransformationMethod
import com.my.app.utils.generatePhoneNumberRequest
import com.my.app.utils.vnPhoneNumberFormat
import com.my.app.viewmodel.user.UserViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One object receives custom keyboard presses (IKeyboardListener), button clicks, button key
 * events (View.OnKeyListener) and the key events passed to onKeyDown and dispatchKeyEvent
 * (IBaseKeyDownEvent), so all input paths share the same step state in currentFocusView and
 * stringBuilder.
 */
class ForgotPasswordFragment : RecoverAccountFragment(),
    IKeyboardListener, View.OnClickListener, IBaseKeyDownEvent, View.OnKeyListener {
    /**
     * Set in onCreateView. Every binding accessor below dereferences it with !!, so they may be
     * read only after onCreateView has run.
     */
    private var viewBinding: FragmentForgotPasswordBinding? = null

    // The views of fragment_forgot_password, through its binding (set in onCreateView); the OTP
    // fields sit in fieldOtpContainer.
    private val btn_back get() = viewBinding!!.btnBack
    private val btn_forgot_pass get() = viewBinding!!.btnForgotPass
    private val btn_next get() = viewBinding!!.btnNext
    private val btn_resend get() = viewBinding!!.btnResend
    private val btn_show_password get() = viewBinding!!.btnShowPassword
    private val fieldOtpContainer get() = viewBinding!!.fieldOtpContainer
    private val img_login_bg get() = viewBinding!!.imgLoginBg
    private val ivIconType get() = viewBinding!!.ivIconType
    private val ll_confirm_password_container get() = viewBinding!!.llConfirmPasswordContainer
    private val ll_otp_container get() = viewBinding!!.llOtpContainer
    private val ll_password_container get() = viewBinding!!.llPasswordContainer
    private val ll_phone_container get() = viewBinding!!.llPhoneContainer
    private val progressBar get() = viewBinding!!.progressBar
    private val tvCountryCode get() = viewBinding!!.tvCountryCode
    private val txt_capslock_label2 get() = viewBinding!!.txtCapslockLabel2
    private val txt_confirm_password get() = viewBinding!!.txtConfirmPassword
    private val txt_email get() = viewBinding!!.txtEmail
    private val txt_error_message get() = viewBinding!!.txtErrorMessage
    private val txt_label get() = viewBinding!!.txtLabel
    private val txt_otp get() = viewBinding!!.txtOtp
    private val txt_password get() = viewBinding!!.txtPassword
    private val txt_phone get() = viewBinding!!.txtPhone
    private val txt_title get() = viewBinding!!.txtTitle
    private val v_keyboard get() = viewBinding!!.vKeyboard
    /**
     * These few are looked up by id on the fragment view rather than through the binding. They are
     * null when the fragment has no view or the layout lacks the id, which is why callers use ?.
     * on them.
     */
    private val btn_otp get() = view?.findViewById<Button>(R.id.btn_otp)
    private val tvField1 get() = view?.findViewById<TextView>(R.id.tvField1)
    private val tvField2 get() = view?.findViewById<TextView>(R.id.tvField2)
    private val tvField3 get() = view?.findViewById<TextView>(R.id.tvField3)
    private val tvField4 get() = view?.findViewById<TextView>(R.id.tvField4)
    private val ivField1 get() = view?.findViewById<ImageView>(R.id.ivField1)
    private val ivField2 get() = view?.findViewById<ImageView>(R.id.ivField2)
    private val ivField3 get() = view?.findViewById<ImageView>(R.id.ivField3)
    private val ivField4 get() = view?.findViewById<ImageView>(R.id.ivField4)
    /**
     * Both view models are scoped to this fragment, so their LiveData outlives a destroyed view.
     * forgotPasswordViewModel sends OTP requests; registerViewModel validates the OTP and confirms
     * the new password.
     */
    private val forgotPasswordViewModel: ForgotPasswordViewModel by viewModels()
    private val registerViewModel: RegisterViewModel by viewModels()
    /**
     * Flipped by the special-character key; chooses between the SPECIAL_CHARACTER and PASS
     * keyboard layouts in handleSpecialCharacterEvent.
     */
    private var isSpecialKeyboard = false
    /**
     * View that had focus when the loading overlay took it; showOrHideLoading gives focus back to
     * it on hide.
     */
    private var previousFocus: View? = null
    /**
     * Target of all typed text. Its tag (PHONE, EMAIL, OTP, PASSWORD or CONFIRM_PASSWORD) selects
     * the layout in showViewControl, the length cap in setText, the enable rule in
     * checkEnableControlView and the back and next behaviour.
     */
    private var currentFocusView: TextView? = null
    /**
     * True while passwords are shown in clear text. It is flipped by the show password button and
     * read by checkEnableControlView to choose letter spacing.
     */
    private var isShowPass = false
    private var isCapsLock = false
    private var currentPage: String? = null
    private var countryCode: String? = null
    /**
     * Response of the latest OTP send. Its confirmationNo identifies the OTP in validation and
     * confirmation, expiresIn drives the countdown, and retryAfterTime marks a retry lock. While
     * that lock is set, a full OTP does not start verification and typing does not clear the OTP
     * error.
     */
    private var registerV2Response: RegisterV2Response? = null
    /**
     * The phone number or email passed in. The OTP label shows it, and init copies it into
     * txt_phone, which resendOTP reads.
     */
    internal var phoneNumber: String? = null
    /**
     * Three states. null gives normal back handling. false means the fragment is hidden behind the
     * main login screen and keys are forwarded there. true makes back pop up to and including this
     * fragment's tag. handleBackStack(isDelete, loginRes) sets it, and handleDispatchKeyEvent
     * resets it to null when the hidden flow reopens.
     */
    var isDelete: Boolean? = null
    /**
     * Pixel size and spacing passed to initKeyboard. onViewCreated replaces the width with the
     * keyboard view's width, init replaces the spacing with the dp_4 dimension, and
     * showKeyboardView sets the height for each layout.
     */
    internal var keyboardWidth = 450f
    private var keyboardHeight = 90f
    internal var space = 10f
    /**
     * Callbacks set by the owner. backEvent runs after a normal back pop. loginEvent runs after a
     * login that is not sent to the account deletion page.
     */
    var backEvent: () -> Unit = { }
    var loginEvent: (loginRes: LoginV2Response?) -> Unit = {}
    /**
     * Parent job of the delayed keyboard focus request in showViewControl; onDestroyView cancels
     * it.
     */
    private var jobPointer: CompletableJob = Job()
    /**
     * The OTP that passed validation. It is captured in validateOtpRes so that resetPassword sends
     * the same code, even though the OTP boxes are hidden afterwards.
     */
    private var pinCode: String? = null
    /**
     * Renders the retry time of the OTP limit as hour:minute day/month/year for the limit message.
     */
    private val dateFormat = SimpleDateFormat("HH:mm dd/MM/yyyy", Locale("vi", "VN"))

    private var isResetSuccessfully = false
    /**
     * Read from arguments. When true and a registerV2Response was passed, handleErrorLimitOtp
     * shows the limit lock as soon as the view is created.
     */
    private var isErrorLimitOTP: Boolean = false
    /**
     * Any typeLogin other than the phone type is handled as the email flow: a 50-character input
     * filter, an email icon, a hidden country code and a null country in requests.
     */
    val isPhoneForgot get() = typeLogin == AuthType.LOGIN_BY_PHONE.type

    companion object {
        /**
         * Bundle keys that newInstance writes and onCreate reads; both sides must use the same
         * constants.
         */
        private const val COUNTRY_CODE_KEY = "COUNTRY_CODE_KEY"
        private const val TYPE_PHONE_KEY = "type_phone_key"
        private const val REGISTER_RES_KEY = "register_res_key"
        private const val ERROR_LIMIT_OTP_KEY = "error_limit_otp_key"
        private const val TYPE_LOGIN_KEY = "type_login_key"

        /**
         * Null strings and a null response are left out of the bundle, so onCreate reads them back
         * as null. The limit flag and the login type are always stored, and the response is stored
         * as a Serializable.
         */
        fun newInstance(
            currentPage: String?,
            countryCode: String?,
            phone: String?,
            type: Int,
            res: RegisterV2Response?,
            isErrorLimitOTP: Boolean = false,
        ): ForgotPasswordFragment {
            val args = Bundle()
            // This key is a plain literal here and in onCreate, so both copies must stay
            // identical.
            currentPage?.let { args.putString("com.vieon.tvarg.ARG_CURRENT_PAGE", it) }
            countryCode?.let { args.putString(COUNTRY_CODE_KEY, it) }
            phone?.let { args.putString(TYPE_PHONE_KEY, it) }
            res?.let { args.putSerializable(REGISTER_RES_KEY, it) }
            args.putBoolean(ERROR_LIMIT_OTP_KEY, isErrorLimitOTP)
            args.putInt(TYPE_LOGIN_KEY, type)

            val fragment = ForgotPasswordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Shared by the four text fields attached in init. After any change it re-checks btn_next
     * using the text of currentFocusView, not of the field that changed.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            checkEnableControlView(currentFocusView?.text?.toString())
        }
    }

    /**
     * Arguments are read before the view exists, so onViewCreated can already use the response,
     * the dial code and the limit flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPage = arguments?.getString("com.vieon.tvarg.ARG_CURRENT_PAGE")
        countryCode = arguments?.getString(COUNTRY_CODE_KEY)
        // The phone type is the fallback only when arguments is null. A bundle without the key
        // makes getInt return 0.
        typeLogin = arguments?.getInt(TYPE_LOGIN_KEY) ?: AuthType.LOGIN_BY_PHONE.type
        phoneNumber = arguments?.getString(TYPE_PHONE_KEY)
        registerV2Response =
            arguments?.getSerializable(REGISTER_RES_KEY) as? RegisterV2Response
        isErrorLimitOTP = arguments?.getBoolean(ERROR_LIMIT_OTP_KEY) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root itself.
        viewBinding =
            DataBindingUtil.inflate(
                inflater, R.layout.fragment_forgot_password,
                container, false
            )
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends the analytics event that starts the forgot password flow, with fixed referral and
        // event name labels.
        activity?.let {
            SegmentManager(it)
                .trackingSelectedForgotButton(
                    referral = "Đăng nhập",
                    eventName = "forgot password flow started"
                )
        }
        // Sets the width that showKeyboardView later passes to initKeyboard; 450 is used if the
        // keyboard view is null.
        keyboardWidth = (v_keyboard?.width ?: 450) * 1.0f
        countryCode?.let { tvCountryCode?.text = it }
        activity?.let { fragmentActivity ->
            img_login_bg?.let {
                // Uses the authentication background from the app config when there is one, and
                // the bundled drawable otherwise or when loading fails.
                Glide.with(fragmentActivity)
                    .load(MyApp.myApp.appConfigInfo?.authenticationBg ?: R.drawable.authen_background)
                    .error(R.drawable.authen_background)
                    .into(it)
            }
        }

        // Both password fields start masked with the asterisk transformation; handleShowPassEvent
        // swaps it out and back.
        txt_password?.transformationMethod = AsteriskPasswordTransformationMethod()
        txt_confirm_password?.transformationMethod = AsteriskPasswordTransformationMethod()
        // Caps txt_phone at 10 characters for a phone number and 50 for an email address.
        if (isPhoneForgot) {
            txt_phone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        } else {
            txt_phone?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        }
        // Switches the phone row into email mode before the first step is built, so its EMAIL tag
        // is already in place.
        setupEmailUI()
        // OneShotPreDrawListener runs initPreDraw once, right before the keyboard view is first
        // drawn, when its layout is known.
        v_keyboard?.let { customKeyboard ->
            OneShotPreDrawListener.add(customKeyboard) {
                initPreDraw(customKeyboard, this)
            }
        }

        // The countdown returns early when no response was passed. handleErrorLimitOtp then shows
        // the limit lock if the caller flagged one. The observers are registered last.
        startCountdown()
        handleErrorLimitOtp()
        initObserver()
    }

    private fun initObserver() {
        // Result of a resend. Code 4010 stops the expiry countdown and shows the limit lock using
        // the response in data. Code 0 stores the new response and restarts the countdown. Any
        // other code, or a Throwable, shows the common error below the OTP boxes.
        forgotPasswordViewModel.forgotRes.observe(viewLifecycleOwner) {
            showOrHideLoading(false)
            when (it) {
                is CommonResponse<*> -> {
                    when (it.errorCode) {
                        4010 -> {
                            jobExpiresTime.cancel()
                            showErrorLimitOTP(it.data as? RegisterV2Response)
                        }

                        // The new response replaces the old one, so later validation uses its
                        // confirmationNo and the countdown uses its expiresIn.
                        0 -> {
                            registerV2Response = it.data as? RegisterV2Response
                            // A limit error cancelled the countdown's job; a new one lets it run.
                            if (!jobExpiresTime.isActive) jobExpiresTime = Job()
                            startCountdown()
                        }

                        else -> showOTPErrorMessage(getString(R.string.error_common_message), false)
                    }
                }

                is Throwable -> {
                    showOTPErrorMessage(getString(R.string.error_common_message), false)
                }
            }
        }

        // Result of an OTP check. Loading and both error areas are cleared first, so only this
        // result's message stays. Any failure empties the OTP boxes, so the user starts a new code
        // from the first box.
        registerViewModel.validateOtpRes.observe(viewLifecycleOwner) {
            showOrHideLoading(false)
            showOTPErrorMessage("", false)
            showErrorMessage(false, "")
            when (it) {
                is CommonResponse<*> -> {
                    when (it.errorCode) {
                        0 -> {
                            // On success the expiry countdown stops, the code is kept in pinCode,
                            // and the password step opens.
                            jobExpiresTime.cancel()
                            pinCode = pinCodeData()
                            focusPasswordView()
                        }

                        else -> {
                            clearAllOtpField()
                            showOTPErrorMessage(it.errorMessage, false)
                        }
                    }
                }

                is CommonErrorResponse -> {
                    clearAllOtpField()
                    showOTPErrorMessage(
                        it.errorMessage ?: getString(R.string.error_wrong_otp),
                        false
                    )
                }

                is Throwable -> {
                    clearAllOtpField()
                    showOTPErrorMessage(it.message ?: getString(R.string.error_common_message), false)
                }
            }
            // Cleared after every outcome. verifyOTP sets it, and while it is set the fourth box
            // cannot start a second check.
            isCheckOtpValidate = false
        }

        // Result of the final reset. Code 0 logs in with the LoginV2Response in dataInfo. Failures
        // go to the error area under the password fields, using the server or exception message
        // when there is one.
        registerViewModel.otpConfirmRes.observe(viewLifecycleOwner) {
            showErrorMessage(false, "")
            showOTPErrorMessage("", false)
            showOrHideLoading(false)
            when (it) {
                is CommonResponse<*> -> {
                    when (it.errorCode) {
                        0 -> {
                            handleLogin(it.dataInfo as? LoginV2Response)
                        }

                        else -> {
                            showErrorMessage(true, it.errorMessage)
                        }
                    }
                }

                is CommonErrorResponse -> {
                    showErrorMessage(true, it.errorMessage)
                }

                is Throwable -> {
                    showErrorMessage(
                        true,
                        it.message ?: getString(R.string.error_common_message)
                    )
                }
            }
        }
    }

    /**
     * Saves the access token, refresh token and profile JSON in preferences. A failure while
     * saving is only printed, and the flow still continues to handleLoginSuccessfully. A null
     * response shows the common error and goes no further.
     */
    private fun handleLogin(loginRes: LoginV2Response?) {
        if (loginRes != null) {
            try {
                PreferencesUtils.putString(
                    requireContext(),
                    "com.vieon.tvsf_token_user",
                    loginRes.accessToken
                )
                PreferencesUtils.putString(
                    requireContext(),
                    "com.vieon.tvsf_refresh_token",
                    loginRes.refreshToken
                )
                PreferencesUtils.putString(
                    requireContext(),
                    "com.vieon.tvsf_user_info",
                    Gson().toJson(loginRes.profile)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            handleLoginSuccessfully(loginRes)
        } else {
            showErrorMessage(true, getString(R.string.error_common_message))
        }
    }

    /**
     * Each of the four OTP boxes switches its background through updateBoxField when it holds
     * exactly one character. Only the fourth box's watcher can start verification. It does so when
     * isCheckFieldValid passes, no retry lock is set and no check is pending.
     */
    private fun handleFieldOTP() {
        tvField1?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateBoxField(ivField1, s != null && s.length == 1)
            }
        })
        tvField2?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateBoxField(ivField2, s != null && s.length == 1)
            }
        })
        tvField3?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateBoxField(ivField3, s != null && s.length == 1)
            }
        })
        tvField4?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateBoxField(ivField4, s != null && s.length == 1)
                if (isCheckFieldValid()) {
                    if (registerV2Response?.retryAfterTime == null && !isCheckOtpValidate) {
                        verifyOTP()
                    }
                }
            }
        })
    }

    /**
     * Does nothing without a registerV2Response, because its confirmationNo identifies the OTP
     * being checked. It shows loading and marks a check as pending until validateOtpRes clears the
     * mark.
     */
    private fun verifyOTP() {
        registerV2Response?.let {
            showOrHideLoading(true)
            isCheckOtpValidate = true
            registerViewModel.validateOTP(
                ValidateOTPRequest(confirmationNo = it.confirmationNo.orEmpty(), otpCode = pinCodeData(), requestType = "sony_androidtv")
            )
            // Sends the confirmation button analytics event for the OTP page.
            activity?.let { SegmentManager(it).trackingSelectedAccountButton(currentPage = "Đăng ký OTP", popUpName = null, errorData = null, eventName = "confirmation button selected") }
        }
    }

    /**
     * Sets isCapsLock to true so the toggle in handleCapsLockEvent leaves it false. The keyboard
     * is redrawn in lower case and the notice is updated.
     */
    fun resetCapslock() {
        isCapsLock = true
        handleCapsLockEvent()
    }

    /**
     * Maps the dial code to a region for requests. In the phone flow, "+1" gives US and any other
     * value, including null, gives VN. In the email flow the result is null.
     */
    fun getCountryCode(): String? {
        return if (isPhoneForgot) {
            if (countryCode == "+1") "US" else "VN"
        } else {
            null
        }
    }

    /**
     * While loading, the progress bar takes focus and blocks focus from reaching its children, so
     * remote keys cannot act on the form. The focused view is saved on show and refocused on hide.
     * A hide with no earlier show refocuses whatever was saved last, if anything.
     */
    fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            previousFocus = activity?.currentFocus
            progressBar?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            progressBar?.visibility = View.VISIBLE
            progressBar?.isFocusableInTouchMode = true
            progressBar?.isFocusable = true
            progressBar?.requestFocus()
        } else {
            progressBar?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            progressBar?.visibility = View.GONE
            if (previousFocus != null) {
                previousFocus?.requestFocus()
            }
        }
    }

    /**
     * Needs both the passed response and the flag; either one alone shows nothing.
     */
    private fun handleErrorLimitOtp() {
        if (registerV2Response != null && isErrorLimitOTP) {
            showErrorLimitOTP(registerV2Response)
        }
    }

    /**
     * retryAfterTime is multiplied by 1000 into the calendar's milliseconds, so it is read as
     * seconds since the epoch. For example 1700000000 becomes 1700000000000 ms before formatting.
     * The formatted time goes into the limit message, resend is disabled, and
     * startCountDownLimitOTP counts from the same value. A null response or retryAfterTime shows
     * nothing, and exceptions are only printed.
     */
    private fun showErrorLimitOTP(
        registerResponse: RegisterV2Response?,
    ) {
        try {
            val calendar = Calendar.getInstance()
            registerResponse?.retryAfterTime?.let { retryAfterTime ->
                calendar.timeInMillis = retryAfterTime * 1000L
                val timeBlock = dateFormat.format(calendar.time)
                showOTPErrorMessage(String.format(Locale.getDefault(), getString(R.string.error_limit_otp), timeBlock), true)
                enableControlView(false, btn_resend)
                startCountDownLimitOTP(retryAfterTime)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies to the email flow only. It hides the country code, tags txt_phone as EMAIL so back
     * and next treat it like the phone step, greys its text and shows the email icon.
     */
    private fun setupEmailUI() {
        if (!isPhoneForgot) {
            tvCountryCode?.visibility = View.GONE
            txt_phone?.tag = "EMAIL"
            txt_phone?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_under))
            ivIconType?.setImageResource(R.drawable.ic_email)
        }
    }

    /**
     * Connects the keyboard listener, text watchers and button listeners, then opens the OTP step
     * by making txt_otp the current view. Each watcher is removed before it is added, so repeated
     * calls leave one watcher per field. Only btn_next, btn_resend and btn_back get the D-pad key
     * listener.
     */
    internal fun init() {
        space = resources.getDimension(R.dimen.dp_4)
        v_keyboard?.iKeyboardListener = this
        txt_password?.removeTextChangedListener(textWatcher)
        txt_confirm_password?.removeTextChangedListener(textWatcher)
        txt_phone?.removeTextChangedListener(textWatcher)
        txt_otp?.removeTextChangedListener(textWatcher)
        txt_password?.addTextChangedListener(textWatcher)
        txt_confirm_password?.addTextChangedListener(textWatcher)
        txt_phone?.addTextChangedListener(textWatcher)
        txt_otp?.addTextChangedListener(textWatcher)
        // Puts the passed phone number or email into txt_phone, where resendOTP reads it.
        phoneNumber?.let { txt_phone?.text = it }
        currentFocusView = txt_otp
        showViewControl()
        v_keyboard?.let { customKeyboard ->
            OneShotPreDrawListener.add(customKeyboard) {
                initPreDraw(customKeyboard, this)
            }
        }
        btn_back?.setOnClickListener(this)
        btn_next?.setOnClickListener(this)
        btn_resend?.setOnClickListener(this)
        btn_show_password?.setOnClickListener(this)
        btn_forgot_pass?.setOnClickListener(this)
        btn_next?.setOnKeyListener(this)
        btn_resend?.setOnKeyListener(this)
        btn_back?.setOnKeyListener(this)

        handleFieldOTP()
    }

    /**
     * Runs under jobRetryOTP, so onDestroyView stops it together with the view.
     */
    private fun startCountDownLimitOTP(retryAfterTime: Int): Job =
        lifecycleScope.launch(Dispatchers.IO + jobRetryOTP) {
            countDownLimitOTP(retryAfterTime, this@ForgotPasswordFragment)
        }

    /**
     * Ticks the OTP expiry once per second on the IO dispatcher and posts every UI change to the
     * main thread. Resend stays disabled while it runs. The loop ends after the tick for 0, which
     * also calls finishCountdownOnMain, or earlier when jobExpiresTime stops being active.
     */
    private fun startCountdown() {
        lifecycleScope.launch(Dispatchers.IO + jobExpiresTime) {
            // The null checks run inside the coroutine. With no response nothing is shown; with a
            // response but no expiresIn only the start state is applied.
            if (registerV2Response == null) return@launch
            var expiresIn = registerV2Response?.expiresIn
            withContext(Dispatchers.Main) { startCountdownOnMain(this@ForgotPasswordFragment) }
            if (expiresIn == null) return@launch
            withContext(Dispatchers.Main) { showResendOTPButton(false) }
            while (expiresIn != null && expiresIn >= 0 && jobExpiresTime.isActive) {
                if (expiresIn <= 0) {
                    withContext(Dispatchers.Main) {
                        finishCountdownOnMain(
                            this@ForgotPasswordFragment
                        )
                    }
                }
                // Passing through milliseconds splits the seconds into whole minutes and a
                // remainder: 125 gives 2 minutes, and 125 - 120 leaves 5 seconds.
                val minutes = TimeUnit.MILLISECONDS.toMinutes(expiresIn * 1000L)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(expiresIn * 1000L) -
                        TimeUnit.MINUTES.toSeconds(minutes)
                withContext(Dispatchers.Main) {
                    showCountdownOnMain(this@ForgotPasswordFragment, minutes, seconds)
                }
                expiresIn -= 1
                // delay can be cancelled, so cancelling jobExpiresTime also ends a loop that is
                // waiting between ticks.
                delay(1000)
            }
        }
    }

    /**
     * Routes button clicks. Show password flips isShowPass before applying it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> handleBackEvent()
            R.id.btn_next -> handleNextEvent()
            R.id.btn_show_password -> {
                isShowPass = !isShowPass
                handleShowPassEvent(isShowPass)
            }

            R.id.btn_resend -> resendOTP()
        }
    }

    /**
     * Empties the OTP boxes and disables resend before sending, and puts focus back on the
     * keyboard. The request carries the txt_phone text formatted by generatePhoneNumberRequest for
     * the current flow and dial code. Its result arrives in forgotRes, and nothing is sent when
     * txt_phone has no text object.
     */
    internal fun resendOTP() {
        clearAllOtpField()
        val phone = txt_phone?.text?.toString()
        showResendOTPButton(false)
        requestKeyBoard()
        phone?.let {
            showOrHideLoading(true)
            forgotPasswordViewModel.forgotPwd(
                RegisterRequest(
                    it.generatePhoneNumberRequest(
                        isPhoneForgot,
                        countryCode
                    ), getCountryCode(),
                    "sony_androidtv",
                    clientId = StringUtils.getAndroidId(MyApp.myApp)
                )
            )
            // The analytics event names the flow as mobile or email, following isPhoneForgot.
            activity?.let {
                if (isPhoneForgot) {
                    SegmentManager(it).trackResendOtpSelected(flowAuth = "mobile", currentPage = "Đăng ký")
                } else {
                    SegmentManager(it).trackResendOtpSelected(flowAuth = "email", currentPage = "Đăng ký")
                }
            }
        }
    }

    /**
     * Back from the OTP step on the recover screen. It restores the recover view, then lands in
     * the confirm password state with btn_next focused.
     */
    private fun handleBackRecoverView() {
        btn_next?.visibility = View.VISIBLE
        backRecoverView()
        resetPasswordSuccessfullyHandle()
        btn_back?.visibility = View.VISIBLE
        btn_next?.requestFocus()
    }

    /**
     * Back depends on the step. Phone, email, password, and OTP outside the recover screen leave
     * the flow by popping the back stack and running backEvent. Confirm password returns to the
     * password field. Any other tag does nothing.
     */
    private fun handleBackEvent() {
        showErrorMessage(false, null)
        val tagName = currentFocusView?.tag
        when {
            (tagName == "PHONE" || tagName == "EMAIL") -> handleBackStack()
            tagName == "OTP" -> {
                if (!isRecoverScreen()) {
                    handleBackStack()
                } else {
                    handleBackRecoverView()
                }
            }

            tagName == "PASSWORD" -> handleBackStack()
            tagName == "CONFIRM_PASSWORD" -> {
                currentFocusView = txt_password
                focusPasswordView()
            }
        }
    }

    /**
     * Moves forward one step. In the OTP step it re-runs verification, and in the confirm step it
     * validates before resetting.
     */
    private fun handleNextEvent() {
        showErrorMessage(false, null)
        when (currentFocusView?.tag) {
            "PHONE", "EMAIL" -> focusPasswordView()
            "PASSWORD" -> focusConfirmPasswordView()
            "OTP" -> verifyOTP()
            "CONFIRM_PASSWORD" -> {
                val password = txt_password?.text?.toString()
                val confirmPassword = txt_confirm_password?.text?.toString()
                // The checks run in order and the first failure sets the message. With "abc12" the
                // length rule fails; with "abc123" and "abc124" the match rule fails; with two
                // equal 6 to 20 character strings resetPassword runs.
                when {
                    (password.isNullOrEmpty()) -> showErrorMessage(
                        true,
                        getString(R.string.input_password)
                    )

                    (password.length < 6 || password.length > 20) -> showErrorMessage(
                        true,
                        getString(R.string.error_password_format)
                    )

                    (confirmPassword.isNullOrEmpty()) -> showErrorMessage(
                        true,
                        getString(R.string.input_password)
                    )

                    (confirmPassword.length < 6 || confirmPassword.length > 20) -> showErrorMessage(
                        true,
                        getString(R.string.error_password_format)
                    )

                    (password != confirmPassword) -> showErrorMessage(
                        true,
                        getString(R.string.input_confirm_pwd_error_message)
                    )

                    else -> resetPassword()
                }
            }
        }
    }

    /**
     * Only moves the target; showViewControl rebuilds the layout and reloads the buffer from this
     * field.
     */
    private fun focusConfirmPasswordView() {
        currentFocusView = txt_confirm_password
        showViewControl()
    }

    /**
     * Clears the OTP error first, because the password step hides the OTP area.
     */
    private fun focusPasswordView() {
        showOTPErrorMessage("", false)
        currentFocusView = txt_password
        showViewControl()
    }

    /**
     * Checks the first password again, then sends the stored confirmationNo (empty if there is no
     * response), the validated pinCode and the confirmation text. The result arrives in
     * otpConfirmRes.
     */
    private fun resetPassword() {
        val password = txt_password?.text?.toString()
        when {
            (password.isNullOrEmpty()) -> showErrorMessage(
                true,
                getString(R.string.input_password)
            )

            (password.length < 6 || password.length > 20) -> showErrorMessage(
                true,
                getString(R.string.error_password_format)
            )

            else -> {
                showOrHideLoading(true)
                registerViewModel.otpConfirm(
                    OtpConfirmRequest(
                        registerV2Response?.confirmationNo.orEmpty(),
                        pinCode,
                        null,
                        txt_confirm_password?.text?.toString(),
                        "sony_androidtv"
                    )
                )
            }
        }
    }

    /**
     * Rebuilds the screen for the tag of currentFocusView. The field's text is copied into
     * stringBuilder first, so editing continues from what is shown. Shared parts are reset (OTP
     * boxes hidden, next visible, short password margin), then each branch sets its own
     * visibility, enabled and focusable flags.
     */
    private fun showViewControl() {
        stringBuilder.clear()
        stringBuilder.append(currentFocusView?.text)
        fieldOtpContainer?.visibility = View.GONE
        btn_next?.visibility = View.VISIBLE
        setMarginTopPassword(false)
        when (currentFocusView?.tag) {
            "PHONE" -> {
                // Phone step: numeric keyboard, next and back usable, resend and the password
                // controls hidden.
                txt_title?.text = getString(R.string.reset_password_title)
                txt_label.text = getString(R.string.input_phone)
                showKeyboardView(true)
                btn_next?.text = getString(R.string.next)
                btn_resend?.visibility = View.GONE
                btn_resend?.isEnabled = false
                btn_resend?.isFocusable = false
                btn_back?.isEnabled = true
                btn_back?.isFocusable = true
                ll_phone_container?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
                ll_phone_container?.visibility = View.VISIBLE
                ll_phone_container?.isEnabled = false
                ll_otp_container?.visibility = View.GONE
                ll_otp_container?.isEnabled = false
                ll_password_container?.visibility = View.GONE
                ll_password_container?.isEnabled = false
                btn_forgot_pass?.visibility = View.GONE
                btn_forgot_pass?.isEnabled = false
                btn_forgot_pass?.isFocusable = false
                btn_show_password?.visibility = View.GONE
                btn_show_password?.isEnabled = false
                btn_show_password?.isFocusable = false
            }

            "OTP" -> {
                // OTP step: shows the four boxes in place of a text row and hides next, leaving
                // automatic verification from the fourth box; resend is shown and usable.
                txt_title?.text = getString(R.string.reset_password_title)
                txt_email?.visibility = View.VISIBLE
                txt_email?.isSelected = true
                // The label names where the code was sent: dial code plus formatted number for a
                // phone, the address for an email. If the text wraps, it is rebuilt with a line
                // break before that part so the break falls there.
                if (isPhoneForgot) {
                    txt_label?.let {
                        val formatGetOtp = String.format(
                            Locale.getDefault(),
                            getString(R.string.input_otp_label_format),
                            countryCode,
                            phoneNumber?.vnPhoneNumberFormat(
                                isShowFix0 = true,
                                contryCode = countryCode
                            )
                        )
                        it.text = formatGetOtp
                    }

                    if (txt_label.lineCount > 1) {
                        txt_label?.let {
                            val formatGetOtp = String.format(
                                Locale.getDefault(),
                                getString(R.string.input_otp_label_format),
                                "\n" + countryCode,
                                phoneNumber?.vnPhoneNumberFormat(
                                    isShowFix0 = true,
                                    contryCode = countryCode
                                )
                            )
                            it.text = formatGetOtp
                        }
                    }
                } else {
                    // The email label stays invisible while its text is set and its line count
                    // read, and is shown again at the end of the branch.
                    txt_label?.visibility = View.INVISIBLE
                    txt_label?.let {
                        val formatGetOtp = String.format(
                            Locale.getDefault(),
                            getString(R.string.input_otp_email_label_format),
                            phoneNumber
                        )
                        it.text = formatGetOtp
                    }

                    if (txt_label.lineCount > 1) {
                        txt_label?.let {
                            val formatGetOtp = String.format(
                                Locale.getDefault(),
                                getString(R.string.input_otp_email_label_format),
                                "\n$phoneNumber"
                            )
                            it.text = formatGetOtp
                        }
                    }
                    txt_label?.visibility = View.VISIBLE
                }
                showKeyboardView(true)
                fieldOtpContainer?.visibility = View.VISIBLE
                btn_next?.text = getText(R.string.str_confirm)
                btn_next?.visibility = View.GONE
                btn_resend?.visibility = View.VISIBLE
                btn_resend?.isEnabled = true
                btn_resend?.isFocusable = true
                ll_phone_container?.visibility = View.GONE
                ll_phone_container?.isEnabled = false
                ll_otp_container?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
                ll_otp_container?.visibility = View.GONE
                ll_otp_container?.isEnabled = false
                ll_password_container?.visibility = View.GONE
                ll_password_container?.background = null
                ll_password_container?.isEnabled = false
                btn_forgot_pass?.visibility = View.GONE
                btn_forgot_pass?.isEnabled = false
                btn_forgot_pass?.isFocusable = false
                btn_show_password?.visibility = View.GONE
                btn_show_password?.isEnabled = false
                btn_show_password?.isFocusable = false
            }

            "PASSWORD" -> {
                // Password step: full password keyboard, both password rows visible with the first
                // one highlighted, show password usable, and the larger top margin.
                txt_email?.visibility = View.GONE
                txt_label.text = getString(R.string.label_password)
                txt_password.hint = getString(R.string.input_password_hint)
                showKeyboardView(false)
                btn_next?.text = getText(R.string.str_confirm)
                btn_resend?.visibility = View.GONE
                btn_resend?.isEnabled = false
                btn_resend?.isFocusable = false
                setMarginTopPassword(true)
                ll_phone_container?.visibility = View.GONE
                ll_phone_container?.background = null
                ll_phone_container?.isEnabled = false
                ll_otp_container?.background = null
                ll_otp_container?.visibility = View.GONE
                ll_otp_container?.isEnabled = false
                ll_password_container?.visibility = View.VISIBLE
                ll_password_container?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
                ll_password_container?.isEnabled = false
                ll_confirm_password_container?.visibility = View.VISIBLE
                ll_confirm_password_container?.background = null
                btn_forgot_pass?.visibility = View.GONE
                btn_forgot_pass?.isEnabled = false
                btn_forgot_pass?.isFocusable = false
                btn_show_password?.visibility = View.VISIBLE
                btn_show_password?.isEnabled = true
                btn_show_password?.isFocusable = true
            }

            "CONFIRM_PASSWORD" -> {
                // Same as the password step, except the confirmation row is the highlighted one.
                showKeyboardView(false)
                btn_next?.text = getString(R.string.str_confirm)
                btn_resend?.visibility = View.GONE
                btn_resend?.isEnabled = false
                btn_resend?.isFocusable = false
                setMarginTopPassword(true)
                ll_phone_container?.visibility = View.GONE
                ll_phone_container?.background = null
                ll_phone_container?.isEnabled = false
                ll_otp_container?.background = null
                ll_otp_container?.visibility = View.GONE
                ll_otp_container?.isEnabled = false
                ll_confirm_password_container?.visibility = View.VISIBLE
                ll_confirm_password_container?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
                ll_confirm_password_container?.isEnabled = false
                ll_password_container?.background = null
                btn_forgot_pass?.visibility = View.GONE
                btn_forgot_pass?.isEnabled = false
                btn_forgot_pass?.isFocusable = false
                btn_show_password?.visibility = View.VISIBLE
                btn_show_password?.isEnabled = true
                btn_show_password?.isFocusable = true
            }
        }
        // stringBuilder now holds the new field's text, so btn_next is re-checked with the rule of
        // the new step.
        checkEnableControlView(stringBuilder.toString())
        // Keyboard focus is requested 10 ms later on the main thread, under jobPointer, so
        // onDestroyView can cancel a pending request.
        lifecycleScope.launch(Dispatchers.IO + jobPointer) {
            delay(10)
            withContext(Dispatchers.Main + jobPointer) {
                requestKeyBoard()
            }
        }
    }

    /**
     * The numeric and text keyboards have separate default focus calls, chosen by the current
     * keyboardType.
     */
    private fun requestKeyBoard() {
        if (v_keyboard?.keyboardType == KeyboardType.NUMBER) {
            v_keyboard?.requestDefaultTypeNumber()
        } else {
            v_keyboard?.requestDefaultCustomKeyboardFocus()
        }
    }

    /**
     * The password row gets the dp_43_5 top margin in the password steps and dp_15 elsewhere, with
     * a dp_20 left margin in both. Nothing changes when the layout params are not
     * MarginLayoutParams.
     */
    private fun setMarginTopPassword(isOK: Boolean) {
        val layoutParams = ll_password_container.layoutParams
        val marginLayoutParam = layoutParams as? ViewGroup.MarginLayoutParams
        if (isOK) {
            marginLayoutParam?.setMargins(
                resources.getDimensionPixelSize(R.dimen.dp_20),
                resources.getDimensionPixelSize(R.dimen.dp_43_5),
                0,
                0
            )
        } else {
            marginLayoutParam?.setMargins(
                resources.getDimensionPixelSize(R.dimen.dp_20),
                resources.getDimensionPixelSize(R.dimen.dp_15),
                0,
                0
            )
        }
    }

    /**
     * Puts the screen in the confirm password state, with stringBuilder reloaded from that field,
     * and hides the recover account flow on mainLoginFragment. Used when coming back from the
     * recover view or reopening this fragment after it was hidden.
     */
    private fun resetPasswordSuccessfullyHandle() {
        currentFocusView = txt_confirm_password
        stringBuilder.clear()
        stringBuilder.append(currentFocusView?.text)
        btn_otp?.visibility = View.GONE
        btn_otp?.isEnabled = false
        btn_otp?.isFocusable = false
        ll_phone_container?.background = null
        ll_phone_container?.visibility = View.GONE
        ll_phone_container?.isEnabled = false
        ll_otp_container?.background = null
        ll_otp_container?.visibility = View.GONE
        ll_otp_container?.isEnabled = false
        ll_password_container?.visibility = View.VISIBLE
        ll_password_container?.background = null
        ll_password_container?.isEnabled = false
        ll_confirm_password_container?.visibility = View.VISIBLE
        ll_confirm_password_container?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
        ll_confirm_password_container?.isEnabled = true
        mainLoginFragment?.showRecoverAccountFlow(false)
        btn_forgot_pass?.visibility = View.GONE
        btn_show_password?.visibility = View.VISIBLE
        v_keyboard?.requestCustomKeyboardFocus()
        checkEnableControlView(stringBuilder.toString())
    }

    /**
     * true builds the NUMBER layout at the phone keyboard height, false builds the PASS layout at
     * the password keyboard height. Both use the stored width and spacing and redraw right away.
     * keyboardHeight is kept for the special character switch.
     */
    private fun showKeyboardView(isShow: Boolean) {
        if (isShow) {
            keyboardHeight =
                resources.getDimension(R.dimen.phone_login_phone_keyboard_number_height)

            v_keyboard?.initKeyboard(keyboardHeight, keyboardWidth, space, 3)
            v_keyboard?.setDataList(KeyboardType.NUMBER)
            v_keyboard?.drawKeyboardView()
        } else {
            keyboardHeight = resources.getDimension(R.dimen.keyboard_pass_height)
            v_keyboard?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            v_keyboard?.setDataList(KeyboardType.PASS)
            v_keyboard?.drawKeyboardView()
        }
    }

    /**
     * Showing drops the mask and the password input variation; hiding restores both, with the
     * asterisk mask. The typeface is set again afterwards because a password inputType makes
     * TextView switch to a monospace typeface.
     */
    private fun handleShowPassEvent(isShow: Boolean) {
        if (isShow) {
            txt_password?.setLetterSpacing(0.0f)
            txt_confirm_password?.setLetterSpacing(0.0f)
            txt_password?.inputType = InputType.TYPE_CLASS_TEXT
            txt_password?.transformationMethod = null
            txt_confirm_password?.inputType = InputType.TYPE_CLASS_TEXT
            txt_confirm_password?.transformationMethod = null
            btn_show_password?.text = getString(R.string.hide_password)
        } else {
            txt_password?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            txt_password?.transformationMethod = AsteriskPasswordTransformationMethod()
            txt_confirm_password?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            txt_confirm_password?.transformationMethod = AsteriskPasswordTransformationMethod()
            btn_show_password?.text = getString(R.string.show_password)
        }
        txt_password?.typeface =
            ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
        txt_confirm_password?.typeface =
            ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
        btn_show_password?.requestFocus()
    }

    /**
     * The caps lock notice belongs to the password steps only; in other steps its visibility is
     * left alone.
     */
    private fun handleCapsLock(isCapslock: Boolean) {
        when (currentFocusView?.tag) {
            "PASSWORD", "CONFIRM_PASSWORD" -> {
                txt_capslock_label2?.visibility = if (isCapslock) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
    }

    /**
     * Handles a press on the custom keyboard. A key tagged with a KeyItemInfo whose id is a known
     * command runs that command and returns. Anything else that is a Button with text is typed,
     * upper- or lower-cased with Locale.ROOT according to isCapsLock.
     */
    override fun onClickKey(view: View?, text: String?) {
        val key = view?.tag
        if (key is KeyItemInfo) {
            handleCapsLock(isCapsLock)
            showErrorMessage(false, "")
            when (key.id) {
                KeyboardType.KeyId.CLEAR.idFormat -> {
                    handleClearEvent()
                    return
                }

                // Clear all empties the buffer and the focused field. In the OTP step it also
                // clears the boxes and the stored pinCode, and drops the OTP error unless a retry
                // lock is set.
                KeyboardType.KeyId.CLEAR_ALL.idFormat -> {
                    stringBuilder.clear()
                    setText()
                    if (currentFocusView?.tag != "CONFIRM_PASSWORD") {
                        if (currentFocusView?.tag != "PASSWORD") {
                            if (currentFocusView?.tag != "PHONE") {
                                if (isCheckFieldValid()) {
                                    pinCode = null
                                    setOtpField("", true)
                                    if (registerV2Response?.retryAfterTime == null) {
                                        showOTPErrorMessage("", false)
                                    }
                                }
                            }
                        }
                    }
                    if (currentFocusView?.tag == "CONFIRM_PASSWORD") {
                        txt_confirm_password?.text = ""
                    }
                    if (currentFocusView?.tag == "PASSWORD") {
                        txt_password?.text = ""
                    }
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

                else -> {
                }
            }
        }
        // Character keys, including key items without a special id
        if (view is Button) {
            // Typing hides the OTP error unless a retry lock is set, so the limit message stays on
            // screen while the user types.
            if (text != null) {
                var key =
                    if (isCapsLock) {
                        text.uppercase(Locale.ROOT)
                    } else {
                        text.lowercase(Locale.ROOT)
                    }
                if (registerV2Response?.retryAfterTime == null) {
                    showOTPErrorMessage("", false)
                }
                setText(key)
            }
        }
    }

    /**
     * Moving down out of the keyboard always lands on btn_next.
     */
    override fun bottomFocus(): Boolean {
        btn_next?.requestFocus()
        return true
    }

    /**
     * Writes the buffer into the focused field. Fields carrying textWatcher then re-check
     * btn_next.
     */
    private fun setText() {
        currentFocusView?.text = stringBuilder.toString()
    }

    /**
     * setLength(lastIndex) drops exactly one character, and an empty buffer is left as is. In the
     * OTP step clearOtpField also clears a box, and the OTP error is dropped unless a retry lock
     * is set.
     */
    private fun handleClearEvent() {
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.setLength(stringBuilder.lastIndex)
        }
        if (currentFocusView?.tag != "CONFIRM_PASSWORD" && currentFocusView?.tag != "PASSWORD") {
            if (currentFocusView?.tag != "PHONE") {
                if (isCheckFieldValid()) {
                    clearOtpField()
                    if (registerV2Response?.retryAfterTime == null) {
                        showOTPErrorMessage("", false)
                    }
                }
            }
        }
        setText()
    }

    private fun handleSpaceEvent() {
        setText(" ")
    }

    /**
     * Flips caps lock, redraws the keyboard in the new case, hides any shown error, and then
     * updates the caps lock notice.
     */
    private fun handleCapsLockEvent() {
        isCapsLock = !isCapsLock
        v_keyboard?.isCapsLock = isCapsLock
        v_keyboard?.drawKeyboardView()
        if (isCapsLock) {
            (view as? ImageButton)?.setImageResource(R.drawable.ic_caplock)
        } else {
            (view as? ImageButton)?.setImageResource(R.drawable.ic_uncaplock)
        }
        if (!txt_error_message?.text.isNullOrEmpty()) {
            showErrorMessage(false, "")
        }
        handleCapsLock(isCapsLock)
    }

    /**
     * Switches between the SPECIAL_CHARACTER and PASS layouts. Going back to PASS also restores
     * the password keyboard height.
     */
    private fun handleSpecialCharacterEvent() {
        isSpecialKeyboard = !isSpecialKeyboard
        if (isSpecialKeyboard) {
            v_keyboard?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            v_keyboard?.setDataList(KeyboardType.SPECIAL_CHARACTER)
        } else {
            keyboardHeight = resources.getDimension(R.dimen.keyboard_pass_height)
            v_keyboard?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            v_keyboard?.setDataList(KeyboardType.PASS)
        }
        v_keyboard?.drawKeyboardView()
    }

    /**
     * A profile status of 3 hides this fragment, sets isDelete to false and opens the account
     * deletion page on the main login fragment. Any other status refreshes the user type, pops the
     * back stack and reports the login through loginEvent.
     */
    private fun handleLoginSuccessfully(loginRes: LoginV2Response?) {
        if (loginRes?.profile?.status == 3) {
            handleBackStack(false, loginRes)
        } else {
            UserViewModel.newInstance()?.getUserTypeInfo(activity, null)
            activity?.supportFragmentManager?.popBackStack()
            loginEvent(loginRes)
        }
    }

    /**
     * With isDelete false the fragment is hidden instead of popped, so handleDispatchKeyEvent can
     * show it again later; otherwise the top entry is popped. Either way the main login view is
     * shown and focused, and the deletion page opens only when isDelete is non-null.
     */
    private fun handleBackStack(isDelete: Boolean? = null, loginRes: LoginV2Response? = null) {
        this.isDelete = isDelete
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        if (this.isDelete == false) {
            transaction?.hide(this)?.commit()
        } else {
            activity?.supportFragmentManager?.popBackStack()
        }
        (activity?.supportFragmentManager?.findFragmentByTag(TagNames.MAIN_LOGIN_FRAGMENT.tagName) as? MainLoginFragment)?.apply {
            showMainLoginView(true)
            handleFocus()
            this@ForgotPasswordFragment.isDelete?.let {
                showDeleteAccountPage(DataLogin(loginRes, loginRes?.profile, null, it))
            }
        }
    }

    /**
     * Showing an error also hides the caps lock notice. The default message applies only when the
     * argument is left out; passing null explicitly gives empty text.
     */
    private fun showErrorMessage(
        isShow: Boolean,
        message: String? = getString(R.string.error_common_message),
    ) {
        if (isShow) {
            txt_capslock_label2?.visibility = View.GONE
            txt_error_message?.visibility = View.VISIBLE
            txt_error_message?.text = message
        } else {
            txt_error_message?.visibility = View.GONE
        }
    }

    /**
     * Appends with a per-step cap: 10 characters for PHONE and 20 for each password field. An OTP
     * character goes straight to setOtpField, and other tags such as EMAIL append nothing. For
     * example, an 11th digit in the phone step is dropped. The buffer is then copied into the
     * focused field.
     */
    private fun setText(text: String) {
        when (currentFocusView?.tag) {
            "PHONE" -> {
                if (stringBuilder.toString().length < 10) {
                    stringBuilder.append(text)
                }
            }

            "PASSWORD" -> {
                if (stringBuilder.toString().length < 20) {
                    stringBuilder.append(text)
                }
            }

            "CONFIRM_PASSWORD" -> {
                if (stringBuilder.toString().length < 20) {
                    stringBuilder.append(text)
                }
            }

            "OTP" -> {
                setOtpField(text)
            }
        }
        setText()
    }

    /**
     * btn_next needs 6 to 20 characters in the password steps, so a length of 5 disables it and 6
     * enables it. Phone and OTP need any text. A 4-character OTP also moves focus to btn_next.
     * Password fields get 0.25 letter spacing while masked and not empty, and 0 otherwise.
     */
    private fun checkEnableControlView(textControl: String?) {
        when (currentFocusView?.tag) {
            "CONFIRM_PASSWORD", "PASSWORD" -> {
                if (textControl.isNullOrEmpty() || textControl.length < 6 || textControl.length > 20) {
                    enableControlView(false, btn_next)
                } else {
                    enableControlView(true, btn_next)
                }
                val textPassword = txt_password?.text
                if (!textPassword.isNullOrEmpty() && !isShowPass) {
                    txt_password?.setLetterSpacing(0.25f)
                } else {
                    txt_password?.setLetterSpacing(0.0f)
                }
                val textConfirmPassword = txt_confirm_password?.text
                if (!textConfirmPassword.isNullOrEmpty() && !isShowPass) {
                    txt_confirm_password?.setLetterSpacing(0.25f)
                } else {
                    txt_confirm_password?.setLetterSpacing(0.0f)
                }
            }

            "PHONE" -> {
                if (textControl.isNullOrEmpty()) {
                    enableControlView(false, btn_next)
                } else {
                    enableControlView(true, btn_next)
                }
            }

            "OTP" -> {
                if (textControl.isNullOrEmpty()) {
                    enableControlView(false, btn_next)
                } else {
                    enableControlView(true, btn_next)
                    if (textControl.length >= 4) {
                        btn_next?.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * Enabled resend gets the focus background and the start text; disabled resend gets grey text
     * and the disabled background. Colours are set only while an activity is attached.
     */
    internal fun showResendOTPButton(isShow: Boolean) {
        if (isShow) {
            btn_resend?.isEnabled = true
            btn_resend?.isFocusable = true
            btn_resend?.text = getString(R.string.resend_otp_start)
            activity?.let {
                btn_resend?.setBackgroundResource(R.drawable.bg_login_btn_focus)
                btn_resend?.setTextColor(ContextCompat.getColorStateList(it, R.color.text_login_btn_focus))
            }
        } else {
            btn_resend?.isEnabled = false
            btn_resend?.isFocusable = false
            activity?.let {
                btn_resend?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_2))
                btn_resend?.setBackgroundResource(R.drawable.bg_login_btn_diable)
            }
        }
    }

    /**
     * While the fragment is hidden behind the main login screen (isDelete false), keys go to
     * MainLoginFragment and its result is returned. null means the key stays with this fragment.
     */
    private fun handleOnKeyDown(keyCode: Int, event: KeyEvent?): Boolean? {
        if (isHidden && isDelete == false) {
            val mainLoginFragment =
                (activity?.supportFragmentManager?.findFragmentByTag(TagNames.MAIN_LOGIN_FRAGMENT.tagName) as? MainLoginFragment)
            mainLoginFragment?.let {
                return it.onKeyDown(keyCode, event)
            }
        }

        return null
    }

    /**
     * Handles key-down events only; every other action returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (event?.action) {
            KeyEvent.ACTION_DOWN -> {
                // A forwarded key ends here with MainLoginFragment's answer.
                handleOnKeyDown(keyCode, event)?.let { return it }
                // The phone step types only the two digit key code ranges, using the key's display
                // label.
                if (currentFocusView?.tag == "PHONE") {
                    when (keyCode) {
                        in 7..16, in 144..153 -> {
                            setText(event.displayLabel.toString())
                            return true
                        }
                    }
                } else {
                    when (keyCode) {
                        in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9,
                        in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_COMMA,
                        in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_PERIOD,
                        in KeyEvent.KEYCODE_GRAVE..KeyEvent.KEYCODE_AT,
                        KeyEvent.KEYCODE_PLUS,
                        in KeyEvent.KEYCODE_NUMPAD_EQUALS..KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN -> {
                            // Uses the character the key produces, so modifiers such as shift take
                            // effect; when it produces none, the printed label is used instead.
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
                    }
                }
                // Clear and delete keys remove one character. Back is consumed here with no
                // action. Any other key returns false so default handling continues.
                when (keyCode) {
                    KeyEvent.KEYCODE_CLEAR,
                    KeyEvent.KEYCODE_DEL,
                    KeyEvent.KEYCODE_FORWARD_DEL,
                    -> handleClearEvent()

                    KeyEvent.KEYCODE_BACK -> {
                    }

                    else -> return false
                }
                return true
            }

            else -> return false
        }
    }

    /**
     * Applies while hidden behind the main login screen. If the recover account flow is not shown,
     * the event goes to MainLoginFragment. Otherwise this fragment resets isDelete, hides the main
     * view, shows itself again in the confirm password state and focuses next.
     */
    private fun handleDispatchKeyEvent(event: KeyEvent) {
        if (isHidden && isDelete == false) {
            val mainLoginFragment =
                (activity?.supportFragmentManager?.findFragmentByTag(TagNames.MAIN_LOGIN_FRAGMENT.tagName) as? MainLoginFragment)
            mainLoginFragment?.apply {
                if (!isShowRecoverAccountFlow) {
                    dispatchKeyEvent(event)
                } else {
                    this@ForgotPasswordFragment.isDelete = null
                    isResetSuccessfully = false
                    showMainLoginView(false)
                    this@ForgotPasswordFragment.activity?.supportFragmentManager?.beginTransaction()?.show(this@ForgotPasswordFragment)?.commit()
                    resetPasswordSuccessfullyHandle()
                    this@ForgotPasswordFragment.btn_next?.requestFocus()
                }
            }
        }
    }

    /**
     * Acts only on back key-down, and the action depends on isDelete.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        when (event?.action) {
            KeyEvent.ACTION_DOWN -> {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // null runs the step-by-step back handling, true pops every entry up to
                        // and including this fragment's tag and consumes the key, and false hands
                        // off to handleDispatchKeyEvent. In the null and false cases false is
                        // returned, so the key is not reported as consumed.
                        if (isDelete == null) {
                            handleBackEvent()
                        } else if (isDelete == true) {
                            activity?.supportFragmentManager?.popBackStack(TagNames.FORGOT_PASSWORD_FRAGMENT.tagName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            return true
                        } else {
                            handleDispatchKeyEvent(event)
                        }
                    }
                }
            }

            else -> return false
        }
        return false
    }

    /**
     * Focus goes to the first usable control in this order: next, then back, then the keyboard.
     */
    override fun handleFocus() {
        if (btn_next != null && btn_next.isEnabled && btn_next.visibility == View.VISIBLE) {
            btn_next.requestFocus()
        } else if (btn_back != null && btn_back.isEnabled && btn_back.visibility == View.VISIBLE) {
            btn_back.requestFocus()
        } else {
            v_keyboard?.requestCustomKeyboardFocus()
        }
    }

    /**
     * Pops the top entry and runs backEvent unless isTriggerEvent is false.
     */
    fun handleBackStack(isTriggerEvent: Boolean = true) {
        activity?.supportFragmentManager?.popBackStack()
        if (isTriggerEvent) {
            backEvent()
        }
    }

    /**
     * D-pad rules for next, back and resend. Up returns focus to the keyboard. Down is blocked in
     * the phone and OTP steps. Left from back is blocked while the expiry countdown job is active.
     * Right is blocked on next. Unmatched keys return false and keep the default navigation.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        when (event?.action) {
            KeyEvent.ACTION_DOWN -> {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        when (v?.id) {
                            R.id.btn_next, R.id.btn_back, R.id.btn_resend -> {
                                v_keyboard?.requestCustomKeyboardFocus()
                                return true
                            }
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        when (currentFocusView?.tag) {
                            "PHONE", "OTP" -> {
                                when (v?.id) {
                                    R.id.btn_next, R.id.btn_back, R.id.btn_resend -> return true
                                }
                            }
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        when (v?.id) {
                            R.id.btn_back -> {
                                if (jobExpiresTime.isActive) {
                                    return true
                                }
                            }
                        }
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        when (v?.id) {
                            R.id.btn_next, R.id.btn_show_password -> return true
                        }
                    }
                }
            }

            else -> return false
        }
        return false
    }

    /**
     * Focus coming from above follows the same order as handleFocus.
     */
    override fun handleTopRequestFocus() {
        handleFocus()
    }

    /**
     * Reports the top edge as handled every time, so focus does not leave upward.
     */
    override fun topFocus(): Boolean {
        return true
    }

    /**
     * Removes the observers and cancels all three jobs before the view is torn down, so countdown
     * ticks and the delayed focus request no longer reach the released binding.
     */
    override fun onDestroyView() {
        registerViewModel.otpConfirmRes.removeObservers(viewLifecycleOwner)
        registerViewModel.validateOtpRes.removeObservers(viewLifecycleOwner)
        forgotPasswordViewModel.forgotRes.removeObservers(viewLifecycleOwner)
        jobExpiresTime.cancel()
        jobPointer.cancel()
        jobRetryOTP.cancel()
        forgotPasswordViewModel.onDestroy()
        super.onDestroyView()
    }
}
