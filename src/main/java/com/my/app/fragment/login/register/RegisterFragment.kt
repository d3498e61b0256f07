/*
 * Runs a D-pad-driven sign-up flow that goes from a one-time code to a new password and ends by
 * logging the user in. The tag of currentFocusView selects the step. The code step sends the code
 * to registerViewModel.validateOTP. The two password steps collect the password, and the last step
 * calls otpConfirm; on success the returned tokens and profile are stored, the back stack is
 * popped and registerEvent is called. Keys from the CustomKeyboard or the hardware go into the
 * shared stringBuilder, and setText copies it into the focused view. The observers set up in
 * initObserver handle each server result, and coroutine Jobs run the expiry countdown and the
 * retry-limit wait until onDestroyView cancels them.
 */
package com.my.app.fragment.login.register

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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.my.app.MainActivity
import com.my.app.MyApp
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.customview.JustifiedTextView
import com.my.app.customview.customKeyboard.CustomKeyboard
import com.my.app.customview.customKeyboard.IKeyboardKeyDownListener
import com.my.app.customview.customKeyboard.IKeyboardListener
import com.my.app.customview.customKeyboard.KeyItemInfo
import com.my.app.customview.customKeyboard.KeyboardType
import com.my.app.enums.AuthType
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.login.OtpBaseFragment
import com.my.app.fragment.login.loginByPhone.PhoneLoginViewModel
import com.my.app.model.account.LoginV2Response
import com.my.app.model.account.OtpConfirmRequest
import com.my.app.model.account.ValidateOTPRequest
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
import com.vlonjatg.progressactivity.ProgressRelativeLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the keyboard, click, key-down and D-pad listener interfaces so that every input
 * source reaches the same step logic. init registers the fragment on the CustomKeyboard and on the
 * bottom buttons.
 */
class RegisterFragment : OtpBaseFragment(), IKeyboardListener,
    IKeyboardKeyDownListener, View.OnClickListener, IBaseKeyDownEvent,
    View.OnKeyListener {
    /**
     * Called with the new profile after registration succeeds, right after the back stack pop is
     * requested. The default does nothing, so the host must assign it to learn the result.
     */
    var registerEvent: ((profile: Profile?) -> Unit) = { _ -> }
    private val registerViewModel: RegisterViewModel by viewModels()
    private val phoneLoginViewModel: PhoneLoginViewModel by viewModels()
    /**
     * Whether the passwords are shown as plain text. checkEnableControlView also reads it to keep
     * letter spacing at 0 while they are shown.
     */
    private var isShowPass = false
    /**
     * The field of the current step. Its tag ("PHONE", "EMAIL", "OTP", "PASSWORD" or
     * "CONFIRM_PASSWORD") selects the branch in most handlers, and showViewControl loads the
     * shared buffer from it while setText writes the buffer back to it.
     */
    private var currentFocusView: TextView? = null
    /**
     * Assigned by the host, not read from the arguments. onViewCreated, resendOTP and
     * registerAccount read it, so it must be set before the view is created. For email sign-up,
     * the email code label shows this value as it is.
     */
    var phoneNumber: String? = null
    /**
     * Read with getInt, which gives 0 when the key is absent, so it is null only when the fragment
     * has no arguments at all. init compares it with 1406 to decide whether the next button is
     * hidden.
     */
    private var navigationInfo: Int? = null
    /**
     * Flipped on each press of the special-character key. It decides which layout
     * handleSpecialCharacterEvent draws next.
     */
    private var isSpecialKeyboard = false
    internal var keyboardWidth = 450f //width keyboard
    private var keyboardHeight = 90f //height keyboard
    private var space = 10f //space view
    /**
     * Saved by showOrHideLoading(true) and focused again on hide, so the D-pad cursor goes back to
     * where it was before the overlay took focus.
     */
    private var previousFocus: View? = null    //for loading

    /**
     * Parent Job of the expiry countdown. A cancelled Job cannot start new children, so code that
     * cancels it and may need a later countdown replaces it with a fresh Job(), as the 4010 branch
     * and showResendOtpButton do.
     */
    internal var jobExpiresTime: CompletableJob = Job()
    private var jobPointer: CompletableJob = Job()
    /**
     * Parent of the wait launched by startCountDownLimitOTP. Cancelling it in onDestroyView stops
     * that wait before it can touch a destroyed view.
     */
    internal var jobRetryOTP: CompletableJob = Job()
    private var previousViewFocus: View? = null
    /**
     * Toggled by handleCapsLockEvent and passed to the keyboard. onClickKey uses it to upper-case
     * or lower-case each typed label.
     */
    private var isCapsLock = false
    private var countryCode: String? = null
    /**
     * isLoginPhone compares it with AuthType.LOGIN_BY_PHONE.type. Any other value takes the email
     * paths: no country code view, a 50-character input filter and email tracking labels.
     */
    private var typeLogin = AuthType.LOGIN_BY_PHONE.type

    /**
     * Formats the retry-after instant in showErrorLimitOTP as hour:minute then day/month/year. The
     * locale is always Vietnamese, whatever the device settings are.
     */
    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat("HH:mm dd/MM/yyyy", Locale("vi", "VN"))
    /**
     * The code that pinCodeData() returned once the server accepted it. registerAccount sends it
     * in OtpConfirmRequest, and a clear-all on a complete code sets it back to null.
     */
    private var pinCode: String? = null
    /**
     * Set from the arguments. When it is true and a response was passed in, the retry-limit
     * message is shown as soon as the view is created.
     */
    private var isErrorLimitOTP: Boolean = false

    companion object {
        private const val ERROR_LIMIT_OTP_KEY = "error_limit_otp_key"
        private const val COUNTRY_CODE_KEY = "COUNTRY_CODE_KEY"
        private const val TYPE_LOGIN_KEY = "type_login_key"
        private const val REGISTER_RES_KEY = "register_res_key"
        /**
         * Puts each non-null argument into the bundle and leaves null ones out, so onCreate reads
         * null or 0 for them. errorLimitOTP and type are always written.
         */
        fun newInstance(
            currentPage: String?, navigationInfo: Int?,
            countryCode: String?,
            type: Int,
            res: RegisterV2Response?,
            errorLimitOTP: Boolean = false
        ) = RegisterFragment().apply {
            arguments = Bundle().apply {
                countryCode?.let { putString(COUNTRY_CODE_KEY, it) }
                currentPage?.let { putString("com.vieon.tvarg.ARG_CURRENT_PAGE", it) }
                res?.let { putSerializable(REGISTER_RES_KEY, it) }
                navigationInfo?.let { putInt("com.vieon.tv.args.PASSING_DATA_KEY", it) }
                putBoolean(ERROR_LIMIT_OTP_KEY, errorLimitOTP)
                putInt(TYPE_LOGIN_KEY, type)
            }
        }
    }

    private var currentPage: String? = null
    /**
     * The current registration response. It supplies confirmationNo for both requests and
     * expiresIn for the countdown. A non-null retryAfterTime alone blocks auto-submit and keeps
     * the limit message from being cleared. A successful resend replaces it.
     */
    private var registerV2Response: RegisterV2Response? = null
    /**
     * Called by handleBackStack after the pop is requested. The default does nothing.
     */
    var backEvent: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentPage = arguments?.getString("com.vieon.tvarg.ARG_CURRENT_PAGE")
        navigationInfo = arguments?.getInt("com.vieon.tv.args.PASSING_DATA_KEY")
        countryCode = arguments?.getString(COUNTRY_CODE_KEY)
        // getInt returns 0 for a missing key, so the elvis fallback applies only when the fragment
        // has no arguments.
        typeLogin = arguments?.getInt(TYPE_LOGIN_KEY) ?: AuthType.LOGIN_BY_PHONE.type
        // The response is stored as a Serializable and read back with a safe cast, so a value of
        // another type becomes null instead of throwing.
        registerV2Response = arguments?.getSerializable(REGISTER_RES_KEY) as? RegisterV2Response
        // getBoolean also returns false for a missing key.
        isErrorLimitOTP = arguments?.getBoolean(ERROR_LIMIT_OTP_KEY) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_forgot_password, container, false)

    /**
     * Sets up the views first. The keyboard's pre-draw hook runs init later, once the keyboard has
     * a measured width. The countdown, the retry-limit check and the observers are started before
     * that hook fires.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MainActivity)?.showMenuView(false)
        activity?.let { SegmentManager(it).trackingEvent("sign up") }
        if (phoneNumber != null) {
            // Shows the number formatted for the current country code. vnPhoneNumberFormat is told
            // whether this is phone sign-up.
            view.findViewById<TextView>(R.id.txt_phone)?.text =
                phoneNumber?.vnPhoneNumberFormat(isLoginPhone(), countryCode)
        }
        // A starting width read before layout. 450 is used only when the keyboard view is not
        // found, and the pre-draw callback below replaces the value with the measured width.
        keyboardWidth =
            (view.findViewById<CustomKeyboard>(R.id.v_keyboard)?.width ?: 450).times(1.0f)
        requireView().let {
            it.findViewById<TextView>(R.id.txt_title)?.text = getString(R.string.regisger)
            it.findViewById<TextView>(R.id.txt_password)?.hint =
                activity?.getString(R.string.input_password_hint)

            countryCode?.let { code ->
                it.findViewById<TextView>(R.id.tvCountryCode)?.text = code
            }

            // Loads the background from the app config when it has one, otherwise the bundled
            // drawable. That drawable is also shown if loading fails, and a different one is shown
            // while loading.
            activity?.let { act ->
                it.findViewById<ImageView>(R.id.img_login_bg)?.let { img ->
                    Glide
                        .with(act)
                        .load(MyApp.myApp.appConfigInfo?.authenticationBg ?: R.drawable.authen_background)
                        .error(R.drawable.authen_background)
                        .placeholder(R.drawable.bg_cl_account)
                        .into(img)
                }
            }
            // Both password fields start masked with asterisks. handleShowPassEvent removes this
            // method and puts it back.
            it.findViewById<TextView>(R.id.txt_password)
                ?.transformationMethod = AsteriskPasswordTransformationMethod()
            it.findViewById<TextView>(R.id.txt_confirm_password)
                ?.transformationMethod = AsteriskPasswordTransformationMethod()

            // Limits typed input to 10 characters for phone numbers and 50 for email addresses.
            // Keys entered through setText have their own 10-character limit on the "PHONE" step.
            if (isLoginPhone()) {
                it.findViewById<TextView>(R.id.txt_phone)?.filters = arrayOf(
                    InputFilter.LengthFilter(
                        10
                    )
                )
            } else {
                it.findViewById<TextView>(R.id.txt_phone)?.filters = arrayOf(
                    InputFilter.LengthFilter(
                        50
                    )
                )
            }
        }
        setupEmailUI()

        val keyboard = view.findViewById<CustomKeyboard>(R.id.v_keyboard)
        // init needs the keyboard's real width to lay out the keys, so it waits for the first
        // pre-draw pass instead of running now.
        keyboard?.doOnPreDraw {
            keyboardWidth = it.width * 1.0f
            init()
        }
        // Starts the expiry countdown from the response passed in the arguments. The coroutine
        // returns at once when there is no response.
        startCountdown()
        // Shows the retry limit right away only when the caller passed both the flag and a
        // response.
        handleErrorLimitOtp()
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        initObserver()
    }

    /**
     * Sets up three LiveData streams: resend results, code validation results and the final
     * confirm result. Each stream delivers a CommonResponse with an errorCode, a
     * CommonErrorResponse or a Throwable. Each branch either shows a message or moves the flow on.
     */
    private fun initObserver() {
        phoneLoginViewModel.registerResponse.observe(viewLifecycleOwner) {
            when (it) {
                is CommonResponse<*> -> {
                    when (it.errorCode) {
                        0 -> {
                            // A successful resend replaces the stored response, so confirmationNo
                            // and expiresIn now belong to the new code, and the countdown restarts
                            // from the new expiry.
                            registerV2Response = it.data as? RegisterV2Response
                            startCountdown()
                        }

                        4010 -> {
                            // The resend limit was reached. The running countdown is cancelled and
                            // its Job replaced so a later countdown can still start, then the
                            // limit message is shown using this response's retry time.
                            jobExpiresTime.cancel()
                            jobExpiresTime = Job()
                            showErrorLimitOTP(it.data as? RegisterV2Response)
                        }

                        else -> {
                            val error =
                                it.errorMessage ?: getString(R.string.error_common_message)
                            showOTPErrorMessage(error, false)
                        }
                    }
                }

                is CommonErrorResponse -> {
                    showOTPErrorMessage(it.errorMessage ?: getString(R.string.error_common_message), false)
                }

                is Throwable -> {
                    showOTPErrorMessage(getString(R.string.error_common_message), false)
                }
            }
        }

        registerViewModel.validateOtpRes.observe(
            viewLifecycleOwner
        ) {
            // Each validation result first hides the overlay and clears both error lines, so only
            // the outcome of this attempt is shown.
            showOrHideLoading(false)

            showOTPErrorMessage("", false)
            showErrorMessage(false, "")
            when (it) {
                is CommonResponse<*> -> {
                    when (it.errorCode) {
                        0 -> {
                            // Stops the expiry countdown, since the code has been accepted.
                            jobExpiresTime.cancel()

                            // Keeps the accepted code for registerAccount, which sends it later
                            // together with the password.
                            pinCode = pinCodeData()
                            // Greys out the dial code and the number or address to show that this
                            // part is done, before the password step opens.
                            requireView().findViewById<TextView>(R.id.tvCountryCode)
                                ?.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.point_gray
                                    )
                                )
                            requireView().findViewById<TextView>(R.id.txt_phone)
                                ?.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.point_gray
                                    )
                                )
                            focusPasswordView()

                        }

                        else -> {
                            // A rejected code empties all four boxes and the buffer, so the user
                            // can type a new code from the first box.
                            clearAllOtpField()
                            showOTPErrorMessage(it.errorMessage, false)
                        }
                    }
                }

                is CommonErrorResponse -> {
                    clearAllOtpField()
                    val error = it.errorMessage ?: getString(R.string.error_wrong_otp)
                    showOTPErrorMessage(error, false)
                }

                is Throwable -> {
                    clearAllOtpField()
                    showOTPErrorMessage(it.message, false)
                }
            }
            // Cleared after every result so the fourth box's watcher can submit automatically
            // again. verifyOTP set it before sending.
            isCheckOtpValidate = false
        }

        // Result of the final step. Success passes the login data to handleLogin. Every failure
        // shows its message in the general error line, not in the code error line.
        registerViewModel.otpConfirmRes.observe(
            viewLifecycleOwner
        ) {
            showErrorMessage(false, "")
            showOTPErrorMessage("", false)
            showOrHideLoading(false)
            when (it) {
                is CommonResponse<*> -> {
                    when (it.errorCode) {
                        0 -> {
                            // The login payload is read from dataInfo, not data. A missing payload
                            // or one of another type becomes null, and handleLogin then shows the
                            // common error.
                            handleLogin(it.dataInfo as? LoginV2Response)
                        }

                        else -> {
                            val error = it.errorMessage ?: getString(R.string.error_common_message)
                            showErrorMessage(true, error)
                        }
                    }
                }

                is CommonErrorResponse -> {
                    val error = it.errorMessage ?: getString(R.string.error_common_message)
                    showErrorMessage(true, error)
                }

                is Throwable -> {
                    showErrorMessage(true, getString(R.string.error_common_message))
                }
            }
        }
    }

    /**
     * Stores the refresh token, the access token and the profile as JSON in preferences, asks
     * UserViewModel to refresh the user type, then closes the screen through
     * handleRegisterAccountSuccessfully. A null response stores nothing and shows the common error
     * instead.
     */
    private fun handleLogin(loginResponse: LoginV2Response?) {
        if (loginResponse != null) {
            PreferencesUtils.putString(
                requireContext(), "com.vieon.tvsf_refresh_token",
                loginResponse.refreshToken
            )
            PreferencesUtils.putString(
                requireContext(), "com.vieon.tvsf_token_user",
                loginResponse.accessToken
            )
            PreferencesUtils.putString(
                requireContext(), "com.vieon.tvsf_user_info",
                Gson().toJson(loginResponse.profile)
            )
            UserViewModel.newInstance()?.getUserTypeInfo(activity, null)
            handleRegisterAccountSuccessfully(loginResponse.profile)
        } else {
            showErrorMessage(true, getString(R.string.error_common_message))
        }
    }

    /**
     * Maps the dial prefix to the region sent with a resend. "+1" gives "US", and every other
     * prefix, including "+84" or null, gives "VN". Email sign-up sends null.
     */
    private fun getCountryCode(): String? {
        return if (isLoginPhone()) if (countryCode == "+1") "US" else "VN" else null
    }

    private fun isVNCountryCode() = countryCode == "+84"
    private fun handleErrorLimitOtp() {
        if (registerV2Response != null && isErrorLimitOTP) showErrorLimitOTP(registerV2Response)
    }

    /**
     * Treats retryAfterTime as seconds since the epoch and scales it to milliseconds for both the
     * shown date and the wait. The Long conversion comes before the multiplication because a value
     * such as 1,700,000,000 times 1000 is far above Int's maximum of 2,147,483,647. Nothing
     * happens when the response or its retryAfterTime is null.
     */
    private fun showErrorLimitOTP(response: RegisterV2Response?) {
        try {
            response?.retryAfterTime?.let { retryAfterTime ->
                val date = Date()
                date.time = retryAfterTime.toLong() * 1000L
                val formattedDate = dateFormat.format(date)
                val limitOTP = String.format(
                    Locale.getDefault(),
                    getString(R.string.error_limit_otp),
                    formattedDate
                )
                showOTPErrorMessage(limitOTP, true)
                // Resend stays disabled until startCountDownLimitOTP enables it again.
                enableControlView(false, requireView().findViewById(R.id.btn_resend))
                startCountDownLimitOTP(retryAfterTime)
            }
        } catch (e: Exception) {
            // Any exception while formatting or touching the views is logged and swallowed, so the
            // screen keeps whatever state it had reached.
            e.printStackTrace()
        }
    }

    /**
     * Launched on IO under jobRetryOTP. Example: if retryAfterTime lies 90 seconds ahead,
     * waitMillis is 90,000 and the button comes back after that delay. A time already in the past
     * gives a negative wait, so the button comes back at once.
     */
    private fun startCountDownLimitOTP(retryAfterTime: Int) =
        lifecycleScope.launch(Dispatchers.IO + jobRetryOTP) {
            // wait until the retry time has passed, then allow resending
            val waitMillis = retryAfterTime.toLong() * 1000L - System.currentTimeMillis()
            if (waitMillis > 0) delay(waitMillis)
            // View changes move to Main because the wait ran on IO.
            withContext(Dispatchers.Main) {
                showOTPErrorMessage("", false)
                showResendOTPButton(true)
            }
        }

    /**
     * For email sign-up only: hides the dial code view, tags the text field "EMAIL" so the step
     * handlers treat it like the phone field, and swaps in the email icon. Phone sign-up keeps the
     * layout defaults.
     */
    private fun setupEmailUI() {
        if (!isLoginPhone()) {
            requireView().findViewById<TextView>(R.id.tvCountryCode)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.txt_phone)?.tag = "EMAIL"
            requireView().findViewById<TextView>(R.id.txt_phone)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_under
                )
            )
            requireView().findViewById<ImageView>(R.id.ivIconType)
                ?.setImageResource(R.drawable.ic_email)
        }
    }

    private fun isLoginPhone(): Boolean = typeLogin == AuthType.LOGIN_BY_PHONE.type
    /**
     * Runs from the keyboard's pre-draw hook. It makes the fragment the keyboard's listener,
     * reattaches the shared textWatcher, opens the code step, gives the keyboard focus after it
     * draws and binds the bottom buttons. Each watcher is removed before it is added, so calling
     * init again does not attach it twice.
     */
    internal fun init() {
        requireView().findViewById<JustifiedTextView>(R.id.txt_label)?.text =
            getString(R.string.input_phone)
        // Key spacing comes from a dimension resource and replaces the 10f default before any
        // keyboard is drawn.
        space = resources.getDimension(R.dimen.dp_4)
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.let { keyboard ->
            keyboard.iKeyboardListener = this   //set custom keyboard
            keyboard.setKeyboardKeyDownListener(
                this     //register keyboard on key down event with device
            )
        }

        requireView().findViewById<TextView>(R.id.txt_password)?.removeTextChangedListener(textWatcher)
        requireView().findViewById<TextView>(R.id.txt_confirm_password)
            ?.removeTextChangedListener(textWatcher)
        requireView().findViewById<TextView>(R.id.txt_phone)?.removeTextChangedListener(textWatcher)
        requireView().findViewById<TextView>(R.id.txt_otp)?.removeTextChangedListener(textWatcher)

        requireView().findViewById<TextView>(R.id.txt_password)?.addTextChangedListener(textWatcher)
        requireView().findViewById<TextView>(R.id.txt_confirm_password)
            ?.addTextChangedListener(textWatcher)
        requireView().findViewById<TextView>(R.id.txt_phone)?.addTextChangedListener(textWatcher)
        requireView().findViewById<TextView>(R.id.txt_otp)?.addTextChangedListener(textWatcher)

        // The flow opens on the code field. showViewControl then reads this view's tag to build
        // that step.
        currentFocusView = view?.findViewById(R.id.txt_otp)
        showViewControl()

        // Focus is requested only after the keyboard has drawn its keys, because requestKeyBoard
        // picks the focus entry point from the keyboard's current layout.
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.doOnPreDraw {
            requestKeyBoard()
        }

        requireView().findViewById<ProgressRelativeLayout>(R.id.loading_progress)?.showContent()
        if (navigationInfo == 1406) {
            requireView().findViewById<Button>(R.id.btn_next)?.visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.btn_back)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_next)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_show_password)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_resend)?.setOnClickListener(this)

        // The key listeners let onKey control how the D-pad leaves these buttons.
        requireView().findViewById<Button>(R.id.btn_next)?.setOnKeyListener(this)
        requireView().findViewById<Button>(R.id.btn_resend)?.setOnKeyListener(this)
        requireView().findViewById<Button>(R.id.btn_back)?.setOnKeyListener(this)
        handleFieldOTP()
    }


    /**
     * Routes clicks on the bottom buttons. The show-password branch flips isShowPass before
     * applying it, so each press switches between masked and plain text.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.my.app.R.id.btn_back -> handleBackEvent()
            com.my.app.R.id.btn_next -> handleNextEvent()
            com.my.app.R.id.btn_forgot_pass -> handleForgotPassEvent()
            com.my.app.R.id.btn_show_password -> {
                isShowPass = !isShowPass
                handleShowPassEvent(isShowPass)
            }

            com.my.app.R.id.btn_resend -> resendOTP()
        }
    }

    private fun handleForgotPassEvent() {

    }

    /**
     * Back on the confirm step returns to the password step and stays on this screen. On any other
     * known step it pops the fragment and calls backEvent. An unknown tag does nothing. The error
     * line is hidden first in every case.
     */
    private fun handleBackEvent() {
        showErrorMessage(false, null)
        when (currentFocusView?.tag) {
            "PHONE", "EMAIL" -> {
                handleBackStack()
            }

            "OTP" -> {
                handleBackStack()
            }

            "PASSWORD" -> {
                handleBackStack()
            }

            "CONFIRM_PASSWORD" -> {
                currentFocusView = requireView().findViewById(R.id.txt_password)
                focusPasswordView()
            }
        }
    }

    /**
     * One watcher serves all four text fields. It checks the text of currentFocusView, not the
     * field that changed, so an edit to an unfocused field re-checks the focused one.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            checkEnableControlView(currentFocusView?.text?.toString())
        }
    }

    /**
     * Moves the flow forward: phone or email goes to password and password goes to confirm. The
     * code step sends the code for checking, and the confirm step submits registration. Only the
     * server's validation result moves the flow past the code step.
     */
    private fun handleNextEvent() {
        showErrorMessage(false, null)
        when (currentFocusView?.tag) {
            "PHONE", "EMAIL" -> {
                focusPasswordView()
            }

            "PASSWORD" -> {
                focusConfirmPasswordView()
            }

            "OTP" -> {
                verifyOTP()
            }

            "CONFIRM_PASSWORD" -> {
                registerAccount()
            }
        }
    }

    /**
     * Each of the four code boxes redraws its frame through updateBoxField and counts as filled
     * only when it holds exactly one character. The fourth box also submits the code on its own.
     */
    private fun handleFieldOTP() {
        requireView().findViewById<TextView?>(R.id.tvField1)?.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateBoxField(
                    requireView().findViewById(R.id.ivField1),
                    s?.isNotEmpty() == true && s.length == 1
                )
            }
        })

        requireView().findViewById<TextView?>(R.id.tvField2)?.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateBoxField(
                    requireView().findViewById(R.id.ivField2),
                    s?.isNotEmpty() == true && s.length == 1
                )
            }
        })

        requireView().findViewById<TextView?>(R.id.tvField3)?.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateBoxField(
                    requireView().findViewById(R.id.ivField3),
                    s?.isNotEmpty() == true && s.length == 1
                )
            }
        })

        requireView().findViewById<TextView?>(R.id.tvField4)?.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateBoxField(
                    requireView().findViewById(R.id.ivField4),
                    s?.isNotEmpty() == true && s.length == 1
                )
                val isCheckValid = isCheckFieldValid()
                // Auto-submit is skipped while a check is already running (isCheckOtpValidate) and
                // whenever the stored response has any retryAfterTime. In those cases the code is
                // not sent automatically.
                if (isCheckValid && (registerV2Response?.retryAfterTime != null || isCheckOtpValidate)) return
                if (isCheckValid) {
                    verifyOTP()
                }
            }
        })
    }

    /**
     * Clears any code error, moves the flow to the password field and rebuilds the layout for that
     * step.
     */
    private fun focusPasswordView() {
        showOTPErrorMessage("", false)
        currentFocusView = requireView().findViewById(R.id.txt_password)
        showViewControl()
    }

    private fun focusConfirmPasswordView() {
        currentFocusView = requireView().findViewById(R.id.txt_confirm_password)
        showViewControl()
    }

    /**
     * Checks in order and stops at the first failure: phone present and valid (phone sign-up
     * only), password of 6 to 20 characters, confirmation of 6 to 20 characters, then both equal.
     * Example: "abc123" and "abc124" pass both length checks and fail on equality. Only then is
     * the overlay shown and otpConfirm sent.
     */
    private fun registerAccount() {
        if (isLoginPhone()) {
            val phone = phoneNumber
            if (phone.isNullOrEmpty()) {
                showErrorMessage(true, getString(R.string.input_phone))
                return
            }
            // A number longer than 10 characters is rejected even if validateVNPhoneNumber accepts
            // it. The message shown comes from GeneralUtils.getErrorMsgByPhone for the current
            // country code.
            if (!phone.validateVNPhoneNumber(
                    isLoginPhone(),
                    countryCode
                ) || phone.length > 10
            ) {
                val error = if (countryCode == "+1") {
                    context?.getString(R.string.input_valid_phone_us)
                } else {
                    context?.getString(R.string.input_valid_phone)
                }
                showErrorMessage(
                    true, GeneralUtils.getErrorMsgByPhone(
                        context,
                        countryCode
                    )
                )
                return
            }
        }

        val pass = requireView().findViewById<TextView>(R.id.txt_password)?.text?.toString()
        val confirmPass =
            requireView().findViewById<TextView>(R.id.txt_confirm_password)?.text?.toString()

        if (pass.isNullOrEmpty()) {
            showErrorMessage(true, getString(R.string.input_password))
            return
        }
        if (pass.length < 6 || pass.length > 20) {
            showErrorMessage(true, getString(R.string.error_password_format))
            return
        }
        if (confirmPass.isNullOrEmpty()) {
            showErrorMessage(true, getString(R.string.input_password))
            return
        }

        if (confirmPass.length < 6 || confirmPass.length > 20) {
            showErrorMessage(true, getString(R.string.error_password_format))
            return
        }

        if (pass != confirmPass) {
            showErrorMessage(true, getString(R.string.input_confirm_pwd_error_message))
            return
        }

        // register
        showOrHideLoading(true)
        // confirmationNo falls back to an empty string when no response is stored. The confirm
        // field's text, already checked to equal the password, is sent as the password.
        registerViewModel.otpConfirm(
            OtpConfirmRequest(
                registerV2Response?.confirmationNo ?: "",
                pinCode,
                null,
                requireView().findViewById<TextView>(
                    R.id.txt_confirm_password
                )?.text?.toString(),
                "sony_androidtv"
            )
        )
    }

    /**
     * Marks a check as running before anything else, and the validateOtpRes observer clears the
     * mark. When no registration response is stored, no request is sent.
     */
    private fun verifyOTP() {
        isCheckOtpValidate = true
        registerV2Response?.let {
            showOrHideLoading(true)
            registerViewModel.validateOTP(
                ValidateOTPRequest(
                    registerV2Response?.confirmationNo ?: "",
                    pinCodeData(),
                    "sony_androidtv"
                )
            )
            activity?.let { it1 ->
                SegmentManager(it1).trackingSelectedAccountButton(
                    "Đăng ký OTP",
                    null,
                    null,
                    "confirmation button selected"
                )
            }
        }
    }

    /**
     * clear all input otp
     */
    internal fun clearAllOtpField() {
        requireView().findViewById<TextView>(R.id.tvField4)?.text = ""
        requireView().findViewById<TextView>(R.id.tvField3)?.text = ""
        requireView().findViewById<TextView>(R.id.tvField2)?.text = ""
        requireView().findViewById<TextView>(R.id.tvField1)?.text = ""
        // Also empties the shared buffer, so the next digit starts a new code.
        stringBuilder.clear()
    }

    /**
     * Picks the focus entry point that matches the keyboard's current layout: the numeric one for
     * the number keypad, the general one otherwise.
     */
    private fun requestKeyBoard() {
        if (requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.keyboardType == KeyboardType.NUMBER) {
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.requestDefaultTypeNumber()
        } else {
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.requestDefaultCustomKeyboardFocus()
        }
    }

    /**
     * send request register otp
     */
    internal fun resendOTP() {
        // Empties the code boxes and disables resend before sending, so the button cannot be
        // pressed twice. The resend observer then restarts the countdown, or shows the limit
        // message when the limit is reached. When phoneNumber is null nothing is sent, but the
        // boxes are still cleared.
        clearAllOtpField()
        val phone = phoneNumber
        showResendOTPButton(false)
        requestKeyBoard()
        phone?.let {
            phoneLoginViewModel.register(
                RegisterRequest(
                    it.generatePhoneNumberRequest(isLoginPhone(), countryCode),
                    getCountryCode(),
                    "sony_androidtv",
                    StringUtils.getAndroidId(MyApp.myApp)
                )
            )

            activity?.let {
                if (isLoginPhone()) {
                    SegmentManager(it).trackResendOtpSelected(
                        "mobile",
                        "Đăng ký"
                    )
                } else {
                    SegmentManager(it).trackResendOtpSelected(
                        "email",
                        "Đăng ký"
                    )
                }
            }
        }
    }

    /** show the input views for the currently focused step
     *
     */
    private fun showViewControl() {
        // Reloads the buffer from the field being opened, so going back to a step continues its
        // existing text instead of adding to the previous field's characters.
        stringBuilder.clear()
        stringBuilder.append(currentFocusView?.text)
        // Defaults shared by every step: code boxes hidden and next shown. The code branch below
        // reverses both.
        view?.findViewById<View>(R.id.fieldOtpContainer)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.btn_next)?.visibility = View.VISIBLE
        setMarginTopPassword()
        when (currentFocusView?.tag) {
            "PHONE", "EMAIL" -> {
                requireView().findViewById<JustifiedTextView>(R.id.txt_label).text =
                    getString(R.string.input_phone)
                showKeyboardView(true)
                view?.findViewById<Button>(R.id.btn_next)?.text = getString(R.string.start_button)
                view?.findViewById<Button>(R.id.btn_resend)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_resend)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_resend)?.isFocusable = false
                view?.findViewById<Button>(R.id.btn_back)?.isEnabled = true
                view?.findViewById<Button>(R.id.btn_back)?.isFocusable = true
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)
                    ?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.isEnabled = false
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.isEnabled = false
                view?.findViewById<LinearLayout>(R.id.ll_password_container)?.background = null
                view?.findViewById<LinearLayout>(R.id.ll_password_container)?.visibility =
                    View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_password_container)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.isFocusable = false
                view?.findViewById<Button>(R.id.btn_show_password)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_show_password)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_show_password)?.isFocusable = false
            }

            "OTP" -> {
                view?.findViewById<TextView>(R.id.txt_email)?.visibility = View.GONE
                view?.findViewById<TextView>(R.id.txt_email)?.isSelected = false

                // The label names the dial code and the formatted number. If it wraps past one
                // line, it is rebuilt with a line break before the dial code so the number stays
                // together.
                if (isLoginPhone()) {
                    view?.findViewById<JustifiedTextView>(R.id.txt_label)?.text = String.format(
                        Locale.getDefault(), getString(R.string.input_otp_label_format),
                        countryCode, phoneNumber?.vnPhoneNumberFormat(true, countryCode)
                    )

                    if (requireView().findViewById<JustifiedTextView>(R.id.txt_label).lineCount > 1) {
                        view?.findViewById<JustifiedTextView>(R.id.txt_label)?.let {
                            it.text = String.format(
                                Locale.getDefault(), getString(R.string.input_otp_label_format),
                                "\n" + countryCode, phoneNumber?.vnPhoneNumberFormat(true, countryCode)
                            )
                        }
                    }
                } else {
                    // The email label is hidden while its text is set and possibly rebuilt with a
                    // break, then shown, so only the final text appears.
                    view?.findViewById<JustifiedTextView>(R.id.txt_label)?.visibility =
                        View.INVISIBLE

                    view?.findViewById<JustifiedTextView>(R.id.txt_label)?.text = String.format(
                        Locale.getDefault(),
                        getString(R.string.input_otp_email_label_format),
                        phoneNumber
                    )

                    if (requireView().findViewById<JustifiedTextView>(R.id.txt_label).lineCount > 1) {
                        view?.findViewById<JustifiedTextView>(R.id.txt_label)?.let {
                            it.text = String.format(
                                Locale.getDefault(),
                                getString(R.string.input_otp_email_label_format),
                                "\n" + phoneNumber
                            )
                        }
                    }
                    view?.findViewById<JustifiedTextView>(R.id.txt_label)?.visibility = View.VISIBLE
                }
                showKeyboardView(true)
                view?.findViewById<Button>(R.id.btn_next)?.text = getText(R.string.str_confirm)
                // On the code step next is hidden and resend is offered instead. The code is
                // submitted when the fourth box is filled.
                view?.findViewById<Button>(R.id.btn_next)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_resend)?.visibility = View.VISIBLE
                view?.findViewById<Button>(R.id.btn_resend)?.isEnabled = true
                view?.findViewById<Button>(R.id.btn_resend)?.isFocusable = true
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.isEnabled = false
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)
                    ?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.isEnabled = false
                view?.findViewById<View>(R.id.fieldOtpContainer)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_password_container)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_password_container)?.background = null
                view?.findViewById<LinearLayout>(R.id.ll_password_container)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.isFocusable = false
                view?.findViewById<Button>(R.id.btn_show_password)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_show_password)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_show_password)?.isFocusable = false
            }

            "PASSWORD" -> {
                view?.findViewById<TextView>(R.id.txt_email)?.visibility = View.GONE
                requireView().findViewById<JustifiedTextView>(R.id.txt_label).text =
                    getString(R.string.input_password)
                requireView().findViewById<TextView>(R.id.txt_password).hint =
                    getString(R.string.input_password_hint)
                showKeyboardView(false)
                view?.findViewById<Button>(R.id.btn_next)?.text = getText(R.string.str_confirm)
                view?.findViewById<Button>(R.id.btn_resend)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_resend)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_resend)?.isFocusable = false
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.background = null
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.isEnabled = false
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.background = null
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.isEnabled = false
                view?.findViewById<LinearLayout>(R.id.ll_password_container)?.visibility =
                    View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_password_container)
                    ?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
                view?.findViewById<LinearLayout>(R.id.ll_password_container)?.isEnabled = false
                view?.findViewById<LinearLayout>(R.id.ll_confirm_password_container)?.visibility =
                    View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_confirm_password_container)
                    ?.background = null
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.isFocusable = false
                view?.findViewById<Button>(R.id.btn_show_password)?.visibility = View.VISIBLE
                view?.findViewById<Button>(R.id.btn_show_password)?.isEnabled = true
                view?.findViewById<Button>(R.id.btn_show_password)?.isFocusable = true
            }

            "CONFIRM_PASSWORD" -> {
                showKeyboardView(false)
                view?.findViewById<Button>(R.id.btn_next)?.text = getString(R.string.regisger)
                view?.findViewById<Button>(R.id.btn_resend)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_resend)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_resend)?.isFocusable = false
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.visibility = View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.background = null
                view?.findViewById<LinearLayout>(R.id.ll_phone_container)?.isEnabled = false
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.background = null
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.ll_otp_container)?.isEnabled = false
                view?.findViewById<LinearLayout>(R.id.ll_confirm_password_container)?.visibility =
                    View.VISIBLE
                view?.findViewById<LinearLayout>(R.id.ll_confirm_password_container)
                    ?.setBackgroundResource(R.drawable.bg_login_btn_unfocus)
                view?.findViewById<LinearLayout>(R.id.ll_confirm_password_container)?.isEnabled =
                    false
                view?.findViewById<LinearLayout>(R.id.ll_password_container)?.background = null
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.visibility = View.GONE
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_forgot_pass)?.isFocusable = false
                view?.findViewById<Button>(R.id.btn_show_password)?.visibility = View.VISIBLE
                view?.findViewById<Button>(R.id.btn_show_password)?.isEnabled = true
                view?.findViewById<Button>(R.id.btn_show_password)?.isFocusable = true
            }
        }

        // Checks next against the reloaded text, so a step opened with an already valid value
        // starts with next enabled.
        checkEnableControlView(stringBuilder.toString())
        lifecycleScope.launch(Dispatchers.IO + jobPointer) {
        }
    }

    /**
     * Sets the left and top margins on the password container's current layout params. Other kinds
     * of layout params are left unchanged.
     */
    private fun setMarginTopPassword() {
        val param =
            requireView().findViewById<LinearLayout>(R.id.ll_password_container).layoutParams
        if (param is ViewGroup.MarginLayoutParams) {
            param.setMargins(
                resources.getDimensionPixelSize(R.dimen.dp_20), resources.getDimensionPixelSize(
                    R.dimen.dp_15
                ), 0, 0
            )
        }
    }

    /**
     * Rebuilds the keyboard. The numeric layout passes its own height and 3 as the last
     * initKeyboard argument, and the password layout passes its own height and 10. The height is
     * kept in keyboardHeight, which handleSpecialCharacterEvent reuses.
     */
    private fun showKeyboardView(isShow: Boolean) {
        if (isShow) {
            keyboardHeight = resources.getDimension(R.dimen.phone_login_phone_keyboard_number_height)
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.initKeyboard(keyboardHeight, keyboardWidth, space, 3)
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.setDataList(KeyboardType.NUMBER)
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.drawKeyboardView()
        } else {
            keyboardHeight = resources.getDimension(R.dimen.keyboard_pass_height)
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.setDataList(KeyboardType.PASS)
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.drawKeyboardView()
        }
    }

    /**
     * Plain text drops the asterisk method and the letter spacing. Masked text gets back both the
     * password input type and the asterisks. Changing inputType can reset a TextView's typeface,
     * so the font is set again for both states, and focus goes back to the toggle.
     */
    private fun handleShowPassEvent(isShow: Boolean) {
        if (isShow) {
            requireView().findViewById<TextView>(R.id.txt_password)?.letterSpacing = 0f
            requireView().findViewById<TextView>(R.id.txt_confirm_password)?.letterSpacing = 0f
            requireView().findViewById<TextView>(R.id.txt_password)?.inputType =
                InputType.TYPE_CLASS_TEXT
            requireView().findViewById<TextView>(R.id.txt_password)?.transformationMethod = null

            requireView().findViewById<TextView>(R.id.txt_confirm_password)?.inputType =
                InputType.TYPE_CLASS_TEXT
            requireView().findViewById<TextView>(R.id.txt_confirm_password)?.transformationMethod =
                null


            view?.findViewById<Button>(R.id.btn_show_password)
                ?.text = getString(R.string.hide_password)
        } else {
            requireView().findViewById<TextView>(R.id.txt_password)?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            requireView().findViewById<TextView>(R.id.txt_password)?.transformationMethod =
                AsteriskPasswordTransformationMethod()

            requireView().findViewById<TextView>(R.id.txt_confirm_password)?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            requireView().findViewById<TextView>(R.id.txt_confirm_password)?.transformationMethod =
                AsteriskPasswordTransformationMethod()

            view?.findViewById<Button>(R.id.btn_show_password)
                ?.text = getString(R.string.show_password)
        }
        requireView().findViewById<TextView>(R.id.txt_password)?.typeface =
            ResourcesCompat.getFont(
                requireContext(),
                R.font.roboto_medium
            )
        requireView().findViewById<TextView>(R.id.txt_confirm_password)?.typeface =
            ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
        view?.findViewById<Button>(R.id.btn_show_password)?.requestFocus()
    }


    /**
     * While shown, the overlay takes focus and blocks its children from taking it, so D-pad input
     * cannot reach the controls underneath. Hiding it gives focus back to the view that had it
     * when loading began. Each show must be paired with a hide, because a second show replaces the
     * saved focus with the overlay itself.
     */
    fun showOrHideLoading(isShow: Boolean) {
        if (isShow) {
            previousFocus = activity?.currentFocus
            view?.findViewById<ConstraintLayout>(R.id.progressBar)
                ?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            view?.findViewById<ConstraintLayout>(R.id.progressBar)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.progressBar)?.isFocusableInTouchMode = true
            view?.findViewById<ConstraintLayout>(R.id.progressBar)?.isFocusable = true
            view?.findViewById<ConstraintLayout>(R.id.progressBar)?.requestFocus()
        } else {
            view?.findViewById<ConstraintLayout>(R.id.progressBar)
                ?.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            view?.findViewById<ConstraintLayout>(R.id.progressBar)?.visibility = View.GONE
            previousFocus?.requestFocus()
        }
    }

    /**
     * The caps hint is shown or hidden only on the two password steps. On other steps its
     * visibility is left as it is.
     */
    private fun handleCapsLock(isCapsLock: Boolean) {
        if (currentFocusView?.tag == "PASSWORD" || currentFocusView?.tag == "CONFIRM_PASSWORD") {
            if (isCapsLock) {
                requireView().findViewById<TextView>(R.id.txt_capslock_label2)?.visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.txt_capslock_label2)?.visibility =
                    View.GONE
            }
        }
    }


    /**
     * Keys tagged with KeyItemInfo are first matched against the action ids. A tagged key whose id
     * is not an action, or any untagged Button, types its label. Every tagged press refreshes the
     * caps hint and hides the error line.
     */
    override fun onClickKey(view: View?, label: String?) {
        if (view?.tag is KeyItemInfo) {
            val tagView = view.tag as KeyItemInfo
            handleCapsLock(isCapsLock)
            showErrorMessage(false, "")
            when (tagView.id) {
                KeyboardType.KeyId.CLEAR.idFormat -> {
                    handleClearEvent()
                    return
                }

                KeyboardType.KeyId.CLEAR_ALL.idFormat -> {
                    stringBuilder.clear()
                    setText()
                    // On every step except the password and phone ones, a clear-all on a complete
                    // code also drops the saved pinCode and empties the boxes. The code error is
                    // cleared only when no retry time is stored, so the limit message stays
                    // visible.
                    if (currentFocusView?.tag != "CONFIRM_PASSWORD"
                        && currentFocusView?.tag != "PASSWORD" && currentFocusView?.tag != "PHONE"
                    ) {
                        if (isCheckFieldValid()) {
                            pinCode = null
                            setOtpField("", true)
                            if (registerV2Response?.retryAfterTime == null)
                                showOTPErrorMessage("", false)
                        }
                    }
                    if (currentFocusView?.tag == "CONFIRM_PASSWORD") {
                        requireView().findViewById<TextView>(R.id.txt_confirm_password)?.text =
                            ""
                    }
                    if (currentFocusView?.tag == "PASSWORD") {
                        requireView().findViewById<TextView>(R.id.txt_password)?.text =
                            ""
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
            }
        }

        if (view is Button) {
            // A null label types nothing. Case follows isCapsLock, so with caps on "a" is typed as
            // "A".
            val textLabel = label ?: return
            val fmtTextLabel = if (isCapsLock) {
                textLabel.uppercase()
            } else {
                textLabel.lowercase()
            }
            // Typing clears the code error unless a retry time is stored.
            if (registerV2Response?.retryAfterTime == null)
                showOTPErrorMessage("", false)
            setText(fmtTextLabel)
        }
    }

    override fun keyRowLeft(): Boolean? = true


    override fun keyRowRight(): Boolean? = true


    /**
     * restore focus to the previously focused view, or the back button
     *
     */
    private fun handleKeyLeftCheckBox() {
        // A saved keyboard target gets the keyboard's own focus call. Any other saved view gets
        // focus back, and with nothing saved the back button takes focus. The saved view is then
        // cleared, so the next call falls back again.
        val focusView = previousViewFocus
        if (focusView is CustomKeyboard) {//focus view is keyboard
            focusView.requestCustomKeyboardFocus()
        } else {
            focusView?.requestFocus() ?: requireView().findViewById<Button>(R.id.btn_back)
                ?.requestFocus()
        }
        previousViewFocus = null
    }

    /**
     * handle clear event
     *
     */
    private fun handleClearEvent() {
        // Removes the last character. An empty buffer is left as it is, so extra deletes do no
        // harm.
        if (stringBuilder.isNotEmpty()) stringBuilder.setLength(
            stringBuilder.length - 1
        )
        when (currentFocusView?.tag) {
            "CONFIRM_PASSWORD" -> {
            }

            "PASSWORD" -> {
            }

            "PHONE" -> {
            }

            else -> {
                // On the code step, a delete made while the code was complete also calls
                // clearOtpField and clears the code error, unless a retry time is stored.
                if (isCheckFieldValid()) {
                    clearOtpField()
                    if (registerV2Response?.retryAfterTime == null)
                        showOTPErrorMessage("", false)
                }
            }
        }
        setText()
    }

    /**
     * handle space event
     *
     */
    private fun handleSpaceEvent() = setText(" ")

    /**
     * handle capsLook event
     *
     */
    private fun handleCapsLockEvent() {
        isCapsLock = !isCapsLock
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.isCapsLock = isCapsLock
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.drawKeyboardView()
        if (isCapsLock) {
            showErrorMessage(false, null)
            (requireView() as? ImageButton)?.setImageResource(R.drawable.ic_caplock)
        } else {
            (requireView() as? ImageButton)?.setImageResource(R.drawable.ic_uncaplock)
        }
        // Any error text still in the error line is hidden whenever caps is toggled, whatever the
        // new state.
        if (!requireView().findViewById<TextView>(R.id.txt_error_message)?.text.isNullOrEmpty()) {
            showErrorMessage(false, "")
        }

        handleCapsLock(isCapsLock)
    }


    /**
     * handle special character event
     *
     */
    private fun handleSpecialCharacterEvent() {
        // Special characters keep the current keyboardHeight. Going back to letters resets the
        // height to the password keyboard's dimension before rebuilding.
        isSpecialKeyboard = !isSpecialKeyboard
        if (isSpecialKeyboard) {
            //switch to special character
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.setDataList(KeyboardType.SPECIAL_CHARACTER)
        } else {//switch to default character
            keyboardHeight = resources.getDimension(R.dimen.keyboard_pass_height)
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                ?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.setDataList(KeyboardType.PASS)
        }
        requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)?.drawKeyboardView()
    }

    /**
     * show the typed text in the current view
     */
    private fun setText() {
        // The typing, delete and clear-all paths all end here, so the focused view shows the
        // buffer after each key.
        currentFocusView?.text = stringBuilder.toString()
    }

    /**
     * check enable button next
     * @param textControl String?
     */
    private fun checkEnableControlView(textControl: String?) {
        // Next is enabled for a non-empty phone number, a password of 6 to 20 characters, or any
        // code text. Example: "abcde" (5 characters) disables next, and "abcdef" (6) enables it.
        when (currentFocusView?.tag) {
            "PHONE" -> {
                if (textControl.isNullOrEmpty()) {
                    enableControlView(false, requireView().findViewById(R.id.btn_next))
                } else {
                    enableControlView(true, requireView().findViewById(R.id.btn_next))
                }
            }

            "PASSWORD", "CONFIRM_PASSWORD" -> {
                if (textControl.isNullOrEmpty() || textControl.length < 6 || textControl.length > 20) {
                    enableControlView(false, requireView().findViewById(R.id.btn_next))
                } else {
                    enableControlView(true, requireView().findViewById(R.id.btn_next))
                }

                // Masked, non-empty password fields get wider letter spacing so the asterisks
                // stand apart. Empty fields keep 0 so the hint is not spread out, and so does
                // plain text while it is shown.
                if (requireView().findViewById<TextView>(R.id.txt_password)
                        ?.text.isNullOrEmpty() || isShowPass
                ) {
                    requireView().findViewById<TextView>(R.id.txt_password)?.letterSpacing = 0f
                } else {
                    requireView().findViewById<TextView>(R.id.txt_password)?.letterSpacing =
                        0.25f //gap
                }

                if (requireView().findViewById<TextView>(R.id.txt_confirm_password)
                        ?.text.isNullOrEmpty() || isShowPass
                ) {
                    requireView().findViewById<TextView>(R.id.txt_confirm_password)?.letterSpacing = 0f
                } else {
                    requireView().findViewById<TextView>(R.id.txt_confirm_password)?.letterSpacing =
                        0.25f //gap
                }
            }

            "OTP" -> {
                if (textControl.isNullOrEmpty()) {
                    enableControlView(false, requireView().findViewById(R.id.btn_next))
                } else {
                    enableControlView(true, requireView().findViewById(R.id.btn_next))
                    if (textControl.length >= 4) {
                        requireView().findViewById<Button>(R.id.btn_next)?.requestFocus()
                    }
                }

            }
        }
    }

    /**
     * set enable for button
     * @param isShow Boolean
     */
    private fun enableControlView(isShow: Boolean, v: View?) {
        // An enabled button becomes focusable and gets the focus colour and background. A disabled
        // one loses focusability and turns grey, so the D-pad skips it. A view that is not a
        // TextView only changes its enabled and focusable state.
        if (isShow) {
            v?.isEnabled = true
            v?.isFocusable = true
            (activity?.let {
                if (v is Button || v is TextView) {
                    if (v is TextView) {
                        v.setTextColor(
                            ContextCompat.getColorStateList(
                                it,
                                R.color.text_login_btn_focus
                            )
                        )
                        v.setBackgroundResource(R.drawable.bg_login_btn_focus)
                    }
                }
            })
        } else {
            v?.isEnabled = false
            v?.isFocusable = false
            (activity?.let {
                if (v is Button || v is TextView) {
                    if (v is TextView) {
                        v.setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.grey_color_2
                            )
                        )
                        v.setBackgroundColor(
                            ContextCompat.getColor(
                                it,
                                R.color.grey_color_1
                            )
                        )
                    }
                }
            })
        }
    }

    /**
     * show resend otp button
     * @param isShow Boolean
     */
    internal fun showResendOTPButton(isShow: Boolean) {
        // When shown, the button's text is reset to the start-resend label, which replaces any
        // countdown text left on it.
        if (isShow) {
            requireView().findViewById<Button>(R.id.btn_resend)?.isEnabled = true
            requireView().findViewById<Button>(R.id.btn_resend)?.isFocusable = true
            requireView().findViewById<Button>(R.id.btn_resend)?.text =
                getString(R.string.resend_otp_start)
            (activity?.let {
                requireView().findViewById<Button>(R.id.btn_resend)
                    ?.setTextColor(ContextCompat.getColorStateList(it, R.color.text_login_btn_focus))
                requireView().findViewById<Button>(R.id.btn_resend)
                    ?.setBackgroundResource(R.drawable.bg_login_btn_focus)
            })
        } else {
            requireView().findViewById<Button>(R.id.btn_resend)?.isEnabled = false
            requireView().findViewById<Button>(R.id.btn_resend)?.isFocusable = false
            (activity?.let {
                requireView().findViewById<Button>(R.id.btn_resend)
                    ?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_2))
                requireView().findViewById<Button>(R.id.btn_resend)
                    ?.setBackgroundResource(R.drawable.bg_login_btn_diable)
            })
        }
    }

    /**
     * Also stops the countdown and installs a fresh Job, so the countdown cannot overwrite the
     * button later and a new one can still be started.
     */
    fun showResendOtpButton() {
        showResendOTPButton(true)
        this.jobExpiresTime.cancel()
        this.jobExpiresTime = Job()
    }

    fun hideResendOtpButton() {
        showResendOTPButton(false)
    }

    fun clearOtpError() {
        showOTPErrorMessage("", false)
        this.clearAllOtpField()
    }

    /**
     * Writes minutes and seconds through the resend_otp_format string. The countdown itself writes
     * a plain mm:ss text instead.
     */
    fun updateResendButtonText(minutes: Long, seconds: Long) {
        val view = requireView().findViewById<Button>(R.id.btn_resend)
        view?.apply {
            text = String.format(
                Locale.getDefault(),
                getString(R.string.resend_otp_format),
                minutes,
                seconds
            )
        }
    }

    /**
     * Counts the OTP expiry down once a second. For example, expiresIn = 125 shows "02:05", then
     * "02:04", and so on. The resend button is re-enabled when the counter reaches 0. The loop
     * ends once resend is re-enabled. It also ends as soon as jobExpiresTime is
     * cancelled. Every view change is switched to Main because the loop runs on IO.
     */
    private fun startCountdown() {
        lifecycleScope.launch(Dispatchers.IO + jobExpiresTime) {
            // With no stored response there is nothing to count, so the coroutine ends without
            // clearing the boxes or touching the button.
            registerV2Response ?: return@launch
            var totalTime: Int? = registerV2Response?.expiresIn
            withContext(Dispatchers.Main) {
                clearAllOtpField()
            }
            totalTime?.let { time ->
                var initSeconds: Int = time
                withContext(Dispatchers.Main) {
                    showResendOTPButton(false)
                }
                // A negative expiry, or a Job cancelled before the loop starts, ends the coroutine
                // without enabling resend. An expiry of exactly 0 enables resend at once.
                if (initSeconds < 0 || !jobExpiresTime.isActive) return@launch
                if (initSeconds <= 0) {
                    withContext(Dispatchers.Main) {
                        showResendOTPButton(true)
                    }
                    return@launch
                }
                while (true) {
                    val millis = initSeconds.toLong() * 1000L
                    // Splits the remaining seconds into whole minutes and the rest. For example,
                    // 60 gives 1 and 0, shown as "01:00".
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
                    val seconds =
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes)
                    withContext(Dispatchers.Main) {
                        requireView().findViewById<Button>(R.id.btn_resend)?.text =
                            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
                    }
                    // The counter drops before the wait, so 0 is never shown. With expiresIn 2 the
                    // button shows "00:02", then "00:01", and after one more second resend is
                    // enabled.
                    initSeconds--
                    delay(1000)
                    // The loop ends once the counter reaches zero or the job is cancelled.
                    // Cancelling the parent Job also makes delay() throw CancellationException, so
                    // the loop stops either way.
                    if (initSeconds < 0 || !jobExpiresTime.isActive) return@launch
                    if (initSeconds <= 0) {
                        withContext(Dispatchers.Main) {
                            showResendOTPButton(true)
                        }
                        return@launch
                    }
                }
            }
        }
    }

    /**
     * handle register when success
     * @param profile Profile?
     */
    private fun handleRegisterAccountSuccessfully(profile: Profile?) {
        // handle back stack
        activity?.supportFragmentManager?.popBackStack()
        // popBackStack only queues the removal, so the host gets the profile while this fragment
        // is still attached.
        registerEvent(profile)
    }

    /**
     * Showing an error also hides the caps hint. Hiding the error only changes visibility and
     * keeps its text, which handleCapsLockEvent checks.
     */
    private fun showErrorMessage(isShow: Boolean, message: String?) {
        if (isShow) {
            requireView().findViewById<TextView>(R.id.txt_capslock_label2)?.visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.txt_error_message)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_error_message)?.text = message
        } else {
            requireView().findViewById<TextView>(R.id.txt_error_message)?.visibility = View.GONE
        }
    }

    /**
     * Appends within per-step limits: the phone step stops at 10 characters, and the password and
     * confirm steps stop at 20, so an 11th digit or a 21st character is dropped. The code step
     * passes the character to setOtpField. Other tags append nothing. The view is then refreshed
     * from the buffer.
     */
    private fun setText(text: String) {
        when (currentFocusView?.tag) {
            "PHONE" -> {
                if (stringBuilder.toString().length < 10) stringBuilder.append(
                    text
                )
            }

            "PASSWORD" -> {
                if (stringBuilder.toString().length < 20) stringBuilder.append(
                    text
                )
            }

            "CONFIRM_PASSWORD" -> {
                if (stringBuilder.toString().length < 20) stringBuilder.append(
                    text
                )
            }

            "OTP" -> {
                setOtpField(text)
            }
        }
        setText()
    }

    /**
     * Handles hardware key-down events. On the phone step only digit and numpad digit keys type.
     * Clear, delete and forward delete act like the on-screen delete key. Returns true when the
     * key is used and false otherwise, including for key-up events.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) handleBackStack()
            if (currentFocusView?.tag == "PHONE") {
                if ((keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) || (keyCode in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9)) {
                    setText(event.displayLabel.toString())
                    return true
                }
            } else {
                // Other steps accept digit, numpad, letter and punctuation key codes. Each is
                // typed as the character it types, or its displayLabel when it types none, so these
                // keys follow the same length caps as the on-screen keyboard.
                when {
                    (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9)
                            || (keyCode in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_COMMA)
                            || (keyCode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_PERIOD)
                            || (keyCode in KeyEvent.KEYCODE_GRAVE..KeyEvent.KEYCODE_AT)
                            || (keyCode == KeyEvent.KEYCODE_PLUS)
                            || (keyCode in KeyEvent.KEYCODE_NUMPAD_EQUALS..KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN) -> {
                        val typedChar = event.unicodeChar
                        setText(
                            if (typedChar != 0) typedChar.toChar().toString()
                            else event.displayLabel.toString()
                        )
                        return true
                    }

                    KeyEvent.KEYCODE_SPACE == keyCode -> {
                        handleSpaceEvent()
                        return true
                    }

                    KeyEvent.KEYCODE_CAPS_LOCK == keyCode -> {
                        handleCapsLockEvent()
                        return true
                    }
                }
            }
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> return true

                KeyEvent.KEYCODE_CLEAR,
                KeyEvent.KEYCODE_DEL,
                KeyEvent.KEYCODE_FORWARD_DEL,
                -> {
                    handleClearEvent()
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Takes back presses before other handling and routes them through handleBackEvent, so the
     * confirm step goes back to password instead of leaving.
     */
    override fun dispatchKeyEvent(event: KeyEvent?) =
        if ((event?.action == KeyEvent.ACTION_DOWN) && (event.keyCode == KeyEvent.KEYCODE_BACK)) {
            handleBackEvent()
            true
        } else false

    /**
     * Pops this fragment, then tells the host through backEvent.
     */
    private fun handleBackStack() {
        activity?.supportFragmentManager?.popBackStack()
        backEvent()
    }

    override fun topFocus(): Boolean = true

    override fun bottomFocus(): Boolean = false

    override fun handleTopRequestFocus() {
        handleKeyLeftCheckBox()
    }

    override fun handleFocus() {
    }

    /**
     * D-pad rules for the bottom buttons. Up from next, back or resend moves into the keyboard.
     * Down is swallowed on the phone, email and code steps so focus stays put. Left from back is
     * swallowed while jobExpiresTime is active, and a fresh Job counts as active. Right is
     * swallowed on next and show-password. true uses the key, and false lets normal focus search
     * run.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?) =
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    when (v?.id) {
                        com.my.app.R.id.btn_next,
                        com.my.app.R.id.btn_back,
                        com.my.app.R.id.btn_resend,
                        -> {
                            requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                                ?.requestCustomKeyboardFocus()
                            true
                        }

                        R.id.cb_confirm -> {
                            true
                        }
                        else -> false
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    when (currentFocusView?.tag) {
                        "PHONE", "OTP", "EMAIL" -> {
                            when (v?.id) {
                                com.my.app.R.id.btn_next, com.my.app.R.id.btn_back, com.my.app.R.id.btn_resend -> {
                                    true
                                }
                                else -> false
                            }
                        }
                        else -> false
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    when (v?.id) {
                        com.my.app.R.id.btn_back -> {
                            jobExpiresTime.isActive
                        }

                        else -> false
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    when (v?.id) {
                        com.my.app.R.id.btn_next,
                        com.my.app.R.id.btn_show_password,
                        -> {
                            true
                        }
                        R.id.cb_confirm -> {
                            true
                        }
                        else -> false
                    }
                }
                else -> false
            }
        } else false


    /**
     * Removes the resend and validation observers and cancels the three Jobs before the view goes
     * away. lifecycleScope follows the fragment, not its view, so without these cancels a running
     * countdown could call requireView() after the view is gone, which throws.
     */
    override fun onDestroyView() {
        registerViewModel.validateOtpRes.removeObservers(viewLifecycleOwner)
        phoneLoginViewModel.registerResponse.removeObservers(viewLifecycleOwner)
        jobExpiresTime.cancel()
        jobPointer.cancel()
        jobRetryOTP.cancel()
        registerViewModel.onDestroy()
        super.onDestroyView()
    }
}
