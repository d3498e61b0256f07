/*
 * Drives the OTP step of account recovery on a login screen with an on-screen keyboard, then
 * switches the same layout back to password entry. initRecoverView copies views from a layout
 * binding into shared fields and fills the label with the stored phone number or email. It also
 * starts a per-second expiry countdown on the resend button, and typing the fourth digit sends the
 * code through RecoverAccountViewModel. When the OTP limit has been hit, a second coroutine waits
 * until the server's retry time and then resets the fields. Both countdowns run as children of two
 * replaceable Job fields, which backRecoverView and onDestroyView cancel and renew.
 */
package com.my.app.fragment.login.recoverAccount

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.customKeyboard.CustomKeyboard
import com.my.app.databinding.FragmentForgotPasswordBinding
import com.my.app.databinding.FragmentPhoneLoginBinding
import com.my.app.enums.AuthType
import com.my.app.enums.TagNames
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.login.OtpBaseFragment
import com.my.app.fragment.login.loginByPhone.PhoneLoginFragment
import com.my.app.fragment.login.mainLogin.MainLoginFragment
import com.my.app.fragment.login.mainLogin.MainLoginViewModel
import com.my.app.model.account.OtpConfirmRequest
import com.my.app.model.register.RegisterV2Response
import com.my.app.utils.vnPhoneNumberFormat
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Open so subclasses can reuse the recovery flow; when the instance is a PhoneLoginFragment, the
 * limit countdown also asks it to request recovery again.
 */
open class RecoverAccountFragment : OtpBaseFragment() {
    /**
     * Server reply for the current OTP. expiresIn drives the expiry countdown, retryAfterTime
     * drives the limit message and blocks auto-submit, and confirmationNo goes into the confirm
     * request.
     */
    var otpInfo: RegisterV2Response? = null
    /**
     * Sent with the confirm request; a null token is sent as an empty string.
     */
    var accessToken: String? = null
    /**
     * Set while the password layout is shown after leaving recovery, so the fourth-field watcher
     * does not submit stale digits; initRecoverView and updateRecoverOTP clear it again.
     */
    private var isBackRecover: Boolean = false
    private var isRecoverScreen: Boolean = false
    private var mainLoginViewModel: MainLoginViewModel? = null
    /**
     * Compared by isTypeEmail; defaults to phone login.
     */
    var typeLogin: Int = AuthType.LOGIN_BY_PHONE.type
    val recoverAccountViewModel by viewModels<RecoverAccountViewModel>()
    /**
     * Parent job for the expiry countdown. A cancelled Job cancels any coroutine launched with it
     * at once, so every cancel here is followed by assigning a new Job.
     */
    var jobExpiresTime: CompletableJob = Job()
    /**
     * Parent job for the wait until the OTP limit lifts, handled the same way as jobExpiresTime.
     */
    var jobRetryOTP: CompletableJob = Job()
    private var txtOTP: TextView? = null
    private var txtErrorMessage: TextView? = null
    private var txtErrorMessage2: TextView? = null
    private var txtEmail: TextView? = null
    private var txtLabel: TextView? = null
    private var txtTitle: TextView? = null
    private var keyboard: CustomKeyboard? = null
    private var btnLeft: Button? = null
    private var btnBetween: Button? = null
    private var btnRight: Button? = null
    private var btnForgotPass: Button? = null
    private var btnHidePass: Button? = null
    private var llPhoneContainer: LinearLayout? = null
    private var llPasswordContainer: LinearLayout? = null
    private var llOTPContainer: LinearLayout? = null
    /**
     * Root view that already has the digit watchers, so handleFieldOTP adds them once per view;
     * onDestroyView clears it so a recreated view gets its own watchers.
     */
    private var otpWatchedView: View? = null
    /**
     * Formats the retry moment shown in the limit message as hour:minute day/month/year in the
     * Vietnamese locale.
     */
    private val dateFormat = SimpleDateFormat("HH:mm dd/MM/yyyy", Locale("vi", "VN"))
    fun isRecoverScreen() = isRecoverScreen
    fun setRecoverScreen(isRecover: Boolean){
        isRecoverScreen = isRecover
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a MainLoginFragment parent supplies the shared view model; any other parent leaves
        // it null.
        if (parentFragment != null ) {
            mainLoginViewModel = (parentFragment as? MainLoginFragment)?.mainLoginViewModel
        }
        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // does not stack a duplicate.
        initObserver()
    }

    private fun initObserver(){
        recoverAccountViewModel.updateOTP.observe(viewLifecycleOwner){
            // Positive values are seconds left before a resend is allowed; 125 gives 2 minutes and
            // 5 seconds for the resend format. Zero or less restores the start text and enables
            // the button without changing its background.
            if ( it > 0){
                val retryAfterTimeInMinutes = TimeUnit.SECONDS.toMinutes(it.toLong())
                // Seconds left over after whole minutes: 125 − 120 = 5.
                val retryAfterTimeInSeconds = TimeUnit.SECONDS.toSeconds(it.toLong()) - TimeUnit.MINUTES.toSeconds(retryAfterTimeInMinutes)
                btnLeft?.text = String.format(
                    Locale.getDefault(),
                    getString(R.string.resend_otp_format),
                    retryAfterTimeInMinutes,
                    retryAfterTimeInSeconds)
            }else{
                btnLeft?.text = activity?.getString(R.string.resend_otp_start)
                enableControlView(true,btnLeft, false)
            }
        }
    }

    /**
     * Submits the typed digits with the stored confirmation number and token. Setting
     * isCheckOtpValidate first stops the fourth-field watcher from sending a second request while
     * this one is pending.
     */
    fun confirmRestoreOTP() {
        isCheckOtpValidate = true
        // The loading overlay belongs to the MainLoginFragment found by tag; nothing is shown if
        // that fragment is not attached.
        getMainLoginFragment()?.showOrHideLoading(true)
        recoverAccountViewModel.requestRecoveryAccount(
            accessToken?: "", OtpConfirmRequest(
                otpInfo?.confirmationNo,
                pinCodeData(),
                null,
                null,
                "sony_androidtv"
            )
        )
    }

    fun reSendOTPRequestFocus(){
        btnLeft?.requestFocus()
    }

    /**
     * Copies the needed views from either layout binding into the shared fields, so the rest of
     * the class works with one set of references. Only the forgot-password binding supplies
     * txtTitle. Any other binding type, or null, leaves every field as it was.
     */
    private fun setupView(viewBinding: ViewDataBinding?){
        when(viewBinding){
            is FragmentPhoneLoginBinding -> {
                txtErrorMessage = viewBinding.txtErrorOtpMessage
                txtErrorMessage2 = viewBinding.txtErrorOtpMessage2
                txtEmail = viewBinding.txtEmail
                txtLabel = viewBinding.txtLabel
                keyboard = viewBinding.vKeyboard
                btnLeft = viewBinding.btnResend
                btnBetween = viewBinding.btnBack
                btnRight = viewBinding.btnNext
                btnForgotPass = viewBinding.btnForgotPass
                btnHidePass = viewBinding.btnShowPassword
                llPhoneContainer = viewBinding.llPhoneContainer
                llPasswordContainer = viewBinding.llPasswordContainer
                llOTPContainer = viewBinding.llOtpContainer
                txtOTP = viewBinding.txtOtp
            }
            is FragmentForgotPasswordBinding -> {
                txtErrorMessage = viewBinding.txtErrorOtpMessage
                txtErrorMessage2 = viewBinding.txtErrorOtpMessage2
                txtEmail = viewBinding.txtEmail
                txtLabel = viewBinding.txtLabel
                txtTitle = viewBinding.txtTitle
                keyboard = viewBinding.vKeyboard
                btnLeft = viewBinding.btnResend
                btnBetween = viewBinding.btnBack
                btnRight = viewBinding.btnNext
                btnForgotPass = viewBinding.btnForgotPass
                btnHidePass = viewBinding.btnShowPassword
                llPhoneContainer = viewBinding.llPhoneContainer
                llPasswordContainer = viewBinding.llPasswordContainer
                llOTPContainer = viewBinding.llOtpContainer
                txtOTP = viewBinding.txtOtp
            }
        }
    }

    val mainLoginFragment: MainLoginFragment? @JvmName("mainLoginFragment") get() = getMainLoginFragment()
    fun getMainLoginFragment(): MainLoginFragment? {
        // Looked up by tag in the activity's fragment manager rather than through parentFragment.
        // It returns null with no activity, with no fragment under that tag, or with a fragment of
        // another type.
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(
            TagNames.MAIN_LOGIN_FRAGMENT.tagName
        ) as? MainLoginFragment
        return fragment
    }

    /**
     * Resets OTP entry for a newly received code. With an expiresIn, the resend button is disabled
     * and the expiry countdown starts. Without one, resend is enabled at once and keeps its
     * current background.
     */
    fun updateRecoverOTP(otp: RegisterV2Response?, isErrorLimitOtp: Boolean){
        isBackRecover = false
        txtOTP?.text = ""
        val otpValue = otp?.expiresIn
        if (otpValue != null) {
            enableControlView(false, btnLeft, false)
            startCountdown()
        }else{
            enableControlView(true, btnLeft, false)
        }
        keyboard?.focusFirstItemKey()
    }

    /**
     * Attaches one watcher per digit field, and each watcher shows its box as filled only when the
     * field holds exactly one character. requireView() throws if there is no view, so this must
     * run while the view exists.
     */
    private fun handleFieldOTP(){
        // Returning here keeps a repeat call on the same view from stacking duplicate watchers.
        if (otpWatchedView === requireView()) return
        otpWatchedView = requireView()
        val txtField1 = requireView().findViewById<TextView>(R.id.tvField1)
        txtField1?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                updateBoxField(requireView().findViewById<ImageView>(R.id.ivField1),
                    s!= null && s.length == 1)
            }
        })

        val txtField2 = requireView().findViewById<TextView>(R.id.tvField2)
        txtField2?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                updateBoxField(requireView().findViewById<ImageView>(R.id.ivField2),
                    s!= null && s.length == 1)
            }
        })
        val txtField3 = requireView().findViewById<TextView>(R.id.tvField3)
        txtField3?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {
                updateBoxField(requireView().findViewById<ImageView>(R.id.ivField3),
                    s!= null && s.length == 1)
            }
        })
        val txtField4 = requireView().findViewById<TextView>(R.id.tvField4)
        txtField4?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateBoxField(requireView().findViewById<ImageView>(R.id.ivField4), s!= null && s.length == 1)
                // Auto-submits once the fourth digit is in, but not while a limit retry time is
                // set, while a confirm request is pending, or after the user has moved back to the
                // password layout.
                if ( isCheckFieldValid() && otpInfo?.retryAfterTime == null &&
                    !isCheckOtpValidate
                    && !isBackRecover
                ){
                    confirmRestoreOTP()
                }
            }
        })
    }

    private fun isTypeEmail(): Boolean {
        return typeLogin == AuthType.LOGIN_BY_EMAIL.type
    }

    /**
     * True only when a stored profile exists and reports email OTP; a missing profile counts as
     * phone.
     */
    private fun isSendEmailOTP(): Boolean {
        val userProfile = PreferencesUtils.getUserProfile(activity)
        return true == userProfile?.isSendEmailOTP()
    }

    /**
     * Switches the shared layout into OTP entry. setupView must run first because every later step
     * goes through the fields it fills. The resend button is set in order: first the start text,
     * then updateRecoverOTP may disable it and start the countdown, then handleErrorLimitOtp may
     * show the limit message and disable it again.
     */
    fun initRecoverView(binding: FragmentPhoneLoginBinding?, otp: RegisterV2Response?, isErrorLimitOtp: Boolean){
        isBackRecover = false
        setRecoverScreen(true)
        setupView(binding)
        val fieldContainer = requireView().findViewById<View>(R.id.fieldOtpContainer)
        fieldContainer?.visibility = View.VISIBLE
        txtTitle?.visibility = View.VISIBLE
        val mainLoginFragment = getMainLoginFragment()
        mainLoginFragment?.setTitle(activity?.getString(R.string.recover_account_label) ?: "")
        txtEmail?.visibility = View.GONE
        txtEmail?.isSelected = false
        val userProfile = PreferencesUtils.getUserProfile(activity)
        // A missing profile also takes this branch and builds the label from the phone fields.
        if (true != userProfile?.isSendEmailOTP()) {
            val countryCode = binding?.tvCountryCode?.text?.toString()
            txtLabel?.text = String.format(
                Locale.getDefault(),
                getString(R.string.input_otp_label_format),
                userProfile?.callingNoFormat,
                userProfile?.phoneNumber?.vnPhoneNumberFormat(true, countryCode)
            )
            // xử lý trường hợp số điện thoại quá dài
            if (txtLabel?.lineCount?:0 > 1){
                // Repeats the format with a line break before the calling code, so the number
                // starts on its own line when the first text wrapped.
                txtLabel?.text = String.format(
                    Locale.getDefault(),
                    getString(R.string.input_otp_label_format),
                    "\n" + userProfile?.callingNoFormat,
                    userProfile?.phoneNumber?.vnPhoneNumberFormat(true, countryCode)
                )
            }
        }else{
            // The label stays invisible while its text is set and measured, and is shown again at
            // the end of this branch.
            txtLabel?.visibility = View.INVISIBLE
            txtLabel?.text = String.format(
                Locale.getDefault(),
                getString(R.string.input_otp_email_label_format),
                userProfile?.email
            )
            // xử lý trường hợp email quá dài
            if (txtLabel?.lineCount?:0 > 1){
                // Same two-step layout as the phone case: a line break goes before the email when
                // the first text wraps.
                txtLabel?.text = String.format(
                    Locale.getDefault(),
                    getString(R.string.input_otp_email_label_format),
                    "\n" + userProfile?.email)
            }
            txtLabel?.visibility = View.VISIBLE
        }
        keyboard?.focusFirstItemKey()
        btnLeft?.visibility = View.VISIBLE
        btnBetween?.visibility = View.VISIBLE
        btnRight?.visibility = View.GONE
        btnLeft?.text = activity?.getString(R.string.resend_otp_start)
        btnBetween?.text = activity?.getString(R.string.back)
        btnRight?.text = activity?.getString(R.string.next)
        btnForgotPass?.visibility = View.GONE
        btnHidePass?.visibility = View.GONE
        llPhoneContainer?.visibility = View.GONE
        llPasswordContainer?.visibility = View.GONE
        // Runs after the buttons get their default texts, so a running countdown can overwrite the
        // resend text.
        updateRecoverOTP(otp, isErrorLimitOtp)
        enableControlView(true,btnBetween)
        enableControlView(false,btnRight)
        handleErrorLimitOtp(isErrorLimitOtp)
        // Runs last, so the watchers are attached after the fields have been cleared and the flags
        // reset.
        handleFieldOTP()
    }

    /**
     * Warnings go to the first message line in white and errors to the second line in red. Both
     * lines are cleared first so that only one message shows. Nothing changes when the fragment
     * has no context.
     */
    private fun showRecoverOTPErrorMessage(error: String, isWarning: Boolean) {
        context?.let {
            txtErrorMessage?.text = ""
            txtErrorMessage2?.text = ""
            if ( isWarning) {
                txtErrorMessage?.setTextColor(ContextCompat.getColor(it, R.color.whilte))
                txtErrorMessage?.text = error
            }else {
                txtErrorMessage2?.setTextColor(ContextCompat.getColor(it, R.color.red_color))
                txtErrorMessage2?.text = error
            }
        }
    }
    private fun handleErrorLimitOtp(isErrorLimitOtp: Boolean) {
        // The limit message needs otpInfo with a retryAfterTime; otherwise resend keeps the state
        // set earlier.
        if (otpInfo != null && isErrorLimitOtp) {
            showErrorLimitOTP(otpInfo)
        }
    }
    /**
     * Shows when the limit lifts, starts the wait until then, and disables resend. Any exception,
     * for example from the conversion or the string format, is caught and printed, and the screen
     * stays as it was.
     */
    private fun showErrorLimitOTP(otpInfo: RegisterV2Response?) {
        try {
            val calendar = Calendar.getInstance()
            otpInfo?.let {
                if (it.retryAfterTime != null) {
                    val retryAfterTime = it.retryAfterTime!!.toInt()
                    // retryAfterTime is read as seconds since the epoch: 1,000,000 seconds becomes
                    // 1,000,000,000 ms for the calendar.
                    calendar.timeInMillis = retryAfterTime.toLong() * 1000
                    val format = dateFormat.format(calendar.time)
                    val error = String.format(Locale.getDefault(),getString(R.string.error_limit_otp), format)
                    showRecoverOTPErrorMessage(error, true)
                    startCountDownLimitOTP(retryAfterTime)
                    // Called without isUpdateBackground, so the button also gets the disabled
                    // background.
                    enableControlView(false, btnLeft)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Waits on IO until retryAfterTime, then resets the OTP step on the main thread. It is
     * launched in lifecycleScope under jobRetryOTP, so the fragment's destruction or a cancel of
     * that job stops it.
     */
    private fun startCountDownLimitOTP(retryAfterTime: Int): Job {
        return lifecycleScope.launch(Dispatchers.IO + jobRetryOTP) {
            // Giờ hiện tại
            val calendarNow = Calendar.getInstance()

            // Tạo một đối tượng Calendar để chứa thời gian từ retryAfterTime
            val calendarFuture = Calendar.getInstance()
            calendarFuture.timeInMillis = retryAfterTime * 1_000L

            // Tính toán thời gian đếm ngược (tính bằng milliseconds)
            val delayTime = calendarFuture.timeInMillis - calendarNow.timeInMillis
            delay(delayTime)
            // Hiện OTP sau khi đếm ngược
            withContext(Dispatchers.Main) {
                // Clears the digits, keeps resend disabled and blanks the message before returning
                // focus to the keyboard.
                clearAllOtpField()
                showResendOTPButton(false)
                showOTPErrorMessage("", true)
                val v_keyboard = requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
                v_keyboard?.requestDefaultCustomKeyboardFocus()
                // Only a PhoneLoginFragment instance asks for recovery again, using the stored
                // token.
                if (this@RecoverAccountFragment is PhoneLoginFragment){
                    this@RecoverAccountFragment.requestRestoreAccount(accessToken)
                }
                // Ends this job once the wait is over and stores a fresh one, so a later limit
                // countdown can run.
                jobRetryOTP.cancel()
                jobRetryOTP = Job()
            }
        }
    }

    /**
     * Clears the four digit views and the shared stringBuilder together, so the typed code and the
     * display stay in step. Each text change fires any watchers from handleFieldOTP, which mark
     * the boxes empty.
     */
    fun clearAllOtpField(){
        requireView().findViewById<TextView>(R.id.tvField4)?.text= ""
        requireView().findViewById<TextView>(R.id.tvField3)?.text= ""
        requireView().findViewById<TextView>(R.id.tvField2)?.text= ""
        requireView().findViewById<TextView>(R.id.tvField1)?.text= ""
        stringBuilder.clear()
    }

    /**
     * Counts expiresIn seconds down once per second on IO and writes the remaining time to the
     * resend button on the main thread. It returns early when otpInfo or its expiresIn is null,
     * and clears the digits and the message before counting.
     */
    private fun startCountdown() {
        showResendOTPButton(false)
        lifecycleScope.launch(Dispatchers.IO + jobExpiresTime) {
            if (otpInfo == null) return@launch
            val expiresIn = otpInfo?.expiresIn
            withContext(Dispatchers.Main) {
                showResendOTPButton(false)
            }
            var remainingTime = expiresIn ?: return@launch
            withContext(Dispatchers.Main) {
                showOTPErrorMessage("", false)
                clearAllOtpField()
            }
            // Runs from expiresIn down to 0 inclusive: 90 gives 91 passes, and the last pass shows
            // the resend button.
            while (remainingTime >= 0 && jobExpiresTime.isActive) {
                if (remainingTime <= 0) {
                    withContext(Dispatchers.Main) {
                        // Cancelling the old parent job also cancels this coroutine, so the loop
                        // ends at its next suspension; the fresh Job lets a later countdown start.
                        showResendOTPButton(true)
                        jobExpiresTime.cancel()
                        jobExpiresTime = Job()
                    }
                }
                // 90 seconds becomes 90,000 ms, which gives 1 minute and 30 seconds.
                val totalRemainingTime = remainingTime.toLong() * 1000
                val minutes = TimeUnit.MILLISECONDS.toMinutes(totalRemainingTime)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(totalRemainingTime) - TimeUnit.MINUTES.toSeconds(minutes)
                withContext(Dispatchers.Main) {
                    requireView().findViewById<Button>(R.id.btn_resend)?.text =
                        String.format(
                            Locale.getDefault(),
                            getString(R.string.resend_otp_format),
                            minutes,
                            seconds
                        )
                }
                remainingTime -= 1
                delay(1_000L)
            }
        }
    }

    /**
     * Enabling also resets the resend text, while disabling leaves the text so the countdown can
     * keep writing it. Colour and background change only when the fragment is attached to an
     * activity.
     */
    private fun showResendOTPButton(isShow: Boolean){
        if(isShow){
            btnLeft?.isEnabled = true
            btnLeft?.isFocusable = true
            btnLeft?.text = getString(R.string.resend_otp_start)
            activity?.let {
                btnLeft?.setBackgroundResource(R.drawable.bg_login_btn_focus)
                btnLeft?.setTextColor(ContextCompat.getColorStateList(it, R.color.text_login_btn_focus))
            }
        }else{
            btnLeft?.isEnabled = false
            btnLeft?.isFocusable = false
            activity?.let {
                btnLeft?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_2))
                btnLeft?.setBackgroundResource(R.drawable.bg_login_btn_diable)
            }
        }
    }

    /**
     * The background changes unless isUpdateBackground is exactly false, so both null (the
     * default) and true apply it. Button is checked before TextView and both get the same styling;
     * other views change only their enabled and focusable state.
     */
    fun enableControlView(isShow: Boolean, view: View?, isUpdateBackground: Boolean? = null){
        if(isShow){
            view?.isEnabled = true
            view?.isFocusable = true
            activity?.let {
                when (view) {
                    is Button -> {
                        view.setTextColor(ContextCompat.getColorStateList(it, R.color.text_login_btn_focus))
                        if ( false != isUpdateBackground){
                            view.setBackgroundResource(R.drawable.bg_login_btn_focus)
                        }
                    }
                    is TextView -> {
                        view.setTextColor(ContextCompat.getColorStateList(it, R.color.text_login_btn_focus))
                        if ( false != isUpdateBackground){
                            view.setBackgroundResource(R.drawable.bg_login_btn_focus)
                        }
                    }
                    else ->{
                    }
                }
            }
        }else{
            view?.isEnabled = false
            view?.isFocusable = false
            activity?.let {
                when (view) {
                    is Button -> {
                        view.setTextColor(ContextCompat.getColor(it, R.color.grey_color_2))
                        if ( false != isUpdateBackground){
                            view.setBackgroundResource(R.drawable.bg_login_btn_diable)
                        }
                    }
                    is TextView -> {
                        view.setTextColor(ContextCompat.getColor(it, R.color.grey_color_2))
                        if ( false != isUpdateBackground){
                            view.setBackgroundResource(R.drawable.bg_login_btn_diable)
                        }
                    }
                    else ->{
                    }
                }
            }

        }
    }

    /**
     * Stops both countdowns before the view goes and renews the jobs, so that a new view can start
     * them. Clearing otpWatchedView lets handleFieldOTP attach watchers to the next view.
     */
    override fun onDestroyView() {
        jobRetryOTP.cancel()
        jobExpiresTime.cancel()
        jobRetryOTP = Job()
        jobExpiresTime = Job()
        otpWatchedView = null
        super.onDestroyView()
    }

    /**
     * Leaves OTP entry for the password layout. isBackRecover is set before the fields are
     * cleared, so the watchers fired by the clearing cannot submit. Both countdowns are stopped so
     * they no longer rewrite the resend button.
     */
    fun backRecoverView(){
        txtEmail?.visibility = View.GONE
        txtEmail?.text = ""
        isBackRecover = true
        clearAllOtpField()
        showOTPErrorMessage(null, false)
        jobRetryOTP.cancel()
        jobExpiresTime.cancel()
        jobRetryOTP = Job()
        jobExpiresTime = Job()
        setRecoverScreen(false)
        txtTitle?.visibility = View.VISIBLE
        txtTitle?.text = activity?.getString(R.string.input_with_new_password_label)
        txtLabel?.text = activity?.getString(R.string.input_password)
        btnLeft?.visibility = View.GONE
        btnBetween?.visibility = View.GONE
        btnRight?.visibility = View.VISIBLE
        // The resend button is hidden here but still relabelled with the back text.
        btnLeft?.text = activity?.getString(R.string.back)
        btnRight?.text = activity?.getString(R.string.ng_nh_p)
        btnForgotPass?.isEnabled = true
        btnForgotPass?.isFocusable = true
        btnHidePass?.isEnabled = true
        btnHidePass?.isFocusable = true
        btnForgotPass?.visibility = View.VISIBLE
        btnHidePass?.visibility = View.VISIBLE
        llPhoneContainer?.visibility = View.VISIBLE
        llPasswordContainer?.visibility = View.VISIBLE
        llOTPContainer?.visibility = View.GONE
        txtOTP?.text = ""
    }

    /**
     * Moves focus through handleFocus only when this instance implements IBaseKeyDownEvent;
     * otherwise nothing happens.
     */
    override fun handleTopRequestFocus() {
        when (this@RecoverAccountFragment) {
            is IBaseKeyDownEvent -> {
                handleFocus()
            }
        }
    }
}
