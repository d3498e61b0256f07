/*
 * Runs a keyboard-driven form for entering a profile name or a four-digit PIN, plus a forgot-PIN
 * route that passes through a password or OTP screen before a new PIN is set. Each key, whether
 * from the custom on-screen keyboard or a hardware remote, lands in one shared StringBuilder. The
 * focused TextView's TextInputType tag decides the length cap, the masking, when the confirm
 * button turns on and what Next and Back do. Server checks go through ProfileInputInfoViewModel,
 * and the LiveData observers registered in initObserver move the form between screens by swapping
 * type and rebuilding the top field. Results go back to the caller as a fragment result, and then
 * the fragment removes itself from whichever FragmentManager holds it.
 */
package com.my.app.fragment.profile

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter.LengthFilter
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.my.app.MyApp
import com.my.app.R
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.CustomToast
import com.my.app.customview.customKeyboard.IKeyboardListener
import com.my.app.customview.customKeyboard.KeyItemInfo
import com.my.app.customview.customKeyboard.KeyboardType
import com.my.app.databinding.FragmentProfileInputInfoBinding
import com.my.app.databinding.LayoutInputTextBinding
import com.my.app.enums.AppConfigUtils.TextInputType
import com.my.app.enums.ResponseErrorCode
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.model.profile.ForgotPINResponse
import com.my.app.utils.GeneralUtils.getCommonErrorInfo
import com.my.app.viewmodel.profile.ProfileInputInfoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Listens to the custom keyboard (onClickKey), to its own buttons (onClick) and to hardware keys
 * forwarded through IBaseKeyDownEvent, so all three input paths end in the same buffer handlers.
 */
class ProfileInputInfoFragment : BaseFragment(), IKeyboardListener, View.OnClickListener,
    IBaseKeyDownEvent {
    /**
     * Non-null only between onCreateView and onDestroyView; every access is null-safe so late
     * LiveData or delayed callbacks do nothing once the view is gone.
     */
    internal var binding: FragmentProfileInputInfoBinding? = null
    /**
     * Current mode of the form. It starts as the argument value, is switched to FORGOT_PIN by
     * navigateChangePIN and is put back from tempType by the back and verify flows.
     */
    private var type: ProfileInputType? = null
    /**
     * The mode the fragment was created with, kept unchanged as the restore point for
     * backInputPassword, backChangePIN and backToVerifyPIN.
     */
    private var tempType: ProfileInputType? = null
    /**
     * Profile name passed in; prefills the NAME field, is shown as the user name in VERIFY_PIN
     * mode and is handed to the suggestion dialog.
     */
    private var transferInfo: String? = null
    private var profileId: String? = null
    /**
     * Passed to comparePIN only when the mode is PIN or CHANGE_PIN; null in every other case.
     */
    private var currentPin: String? = null

    companion object {
        /**
         * With no arguments type stays null, so setupViewBasedOnType configures nothing and
         * setupKeyboard receives null and draws no keys.
         */
        fun newInstance(): ProfileInputInfoFragment {
            return ProfileInputInfoFragment()
        }

        /**
         * Stores only the mode; profile id, name and current PIN read back as null in onCreate.
         */
        fun newInstance(type: ProfileInputType): ProfileInputInfoFragment {
            val args = Bundle()
            args.putSerializable("com.vieon.tv.args.PASSING_DATA_KEY", type)
            val fragment = ProfileInputInfoFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Only non-null extras are written, so any omitted value reads back as null in onCreate
         * through the same key.
         */
        fun newInstance(type: ProfileInputType, profileId: String? = null, profileName: String? = null, currentPin: String? = null): ProfileInputInfoFragment {
            val args = Bundle()
            args.putSerializable("com.vieon.tv.args.PASSING_DATA_KEY", type)
            profileName?.let {
                args.putString("com.vieon.tv.args.DATA_INFO", it)
            }
            profileId?.let {
                args.putString("com.vieon.tv.args.ID_INFO", it)
            }
            currentPin?.let {
                args.putString("com.vieon.tv.args.DATA_TYPE", it)
            }

            val fragment = ProfileInputInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it lives as long as the fragment
     * rather than its view.
     */
    private var viewModel: ProfileInputInfoViewModel? = null

    /**
     * Field that receives input. Its tag, a TextInputType, is what most handlers switch on, so
     * changing this reference or its tag changes how every later key is treated.
     */
    internal var currentFocusView: TextView? = null
    /**
     * Width passed to the keyboard's initKeyboard on every layout change; never recomputed from
     * the screen.
     */
    internal var keyboardWidth = 450f
    /**
     * Reassigned from a dimension resource each time setupKeyboard or the text layout of
     * handleSpecialCharacterEvent runs; the special-character layout reuses whatever value was
     * last set.
     */
    private var keyboardHeight = 90f
    /**
     * Gap between keys; overwritten with the dp_4 dimension in initView before any keyboard is
     * drawn.
     */
    private var space = 10f
    /**
     * Raw characters of the field in focus. The TextView only shows this buffer, plain or as dots,
     * and when focus moves between the two PIN fields each field's value is parked in its
     * container tag and reloaded from there.
     */
    private val stringBuilder = StringBuilder()
    /**
     * Maximum length of the current field: 4 for PIN modes, 20 for name and password, 6 for OTP.
     * It is both the EditText filter and the cap checked before appending to the buffer, so it
     * must be set before configInfo, which dereferences it with !!.
     */
    private var inputFilter: LengthFilter? = null
    /**
     * True while the special-character layout is shown; it picks which key id gets focus after a
     * reset or a field switch.
     */
    private var isSpecialKeyboard = false
    /**
     * Invalid-PIN responses since the last success or forgot-PIN request; compared against the
     * configured maximum to show the suggestion dialog.
     */
    private var countInValidPin = 0
    /**
     * Tag of the field in focus when navigateChangePIN ran, either PASSWORD or OTP. It decides
     * whether the new PIN is saved with resetPin or setupNewPIN, and which screen Back returns to.
     */
    private var previousInputType: TextInputType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ProfileInputInfoViewModel::class.java]
        // The safe cast turns a missing or foreign value into null, which leaves the form
        // unconfigured.
        type = arguments?.getSerializable("com.vieon.tv.args.PASSING_DATA_KEY") as? ProfileInputType
        transferInfo = arguments?.getString("com.vieon.tv.args.DATA_INFO")
        profileId = arguments?.getString("com.vieon.tv.args.ID_INFO")
        currentPin = arguments?.getString("com.vieon.tv.args.DATA_TYPE")
        // Copied once here so later mode switches can always return to the original mode.
        tempType = type
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the FragmentManager attaches the returned root itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_profile_input_info,
            container,
            false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserver()
    }

    private fun initView() {
        // Waits for the keyboard view to be laid out before sizing keys. By then
        // setupViewBasedOnType has run, so for modes without a default input type the focused
        // field's tag is already set, e.g. CONFIRM_PIN for VERIFY_PIN.
        binding?.vKeyboard?.doOnPreDraw {
            setupKeyboard(getDefaultInputType() ?: currentFocusView?.tag as? TextInputType)
        }
        binding?.vKeyboard?.setIKeyboardListener(this)
        space = resources.getDimension(R.dimen.dp_4)
        stringBuilder.clear()
        // Removing before adding keeps one watcher per field even if initView runs again on the
        // same views.
        binding?.iTopInput?.txtInput?.removeTextChangedListener(textWatcher)
        binding?.iTopInput?.txtInput?.addTextChangedListener(textWatcher)
        binding?.iBottomInput?.txtInput?.removeTextChangedListener(textWatcher)
        binding?.iBottomInput?.txtInput?.addTextChangedListener(textWatcher)
        binding?.btnBack?.setOnClickListener(this)
        binding?.btnNext?.setOnClickListener(this)
        binding?.btnForgotPin?.setOnClickListener(this)
        // Only Back and Next get the D-pad-up handler that moves focus into the keyboard.
        binding?.btnBack?.setOnKeyListener(keyEvent)
        binding?.btnNext?.setOnKeyListener(keyEvent)
        setupViewBasedOnType(type)
    }

    private fun initObserver() {
        // A false Boolean means the two PIN entries passed comparison; a String is the validation
        // error text to show.
        viewModel?.errorValidationResult?.observe(viewLifecycleOwner) {
            if (it is Boolean && !it) {
                if (type == ProfileInputType.PIN) {
                    // Hands the new PIN back to the caller and closes the form.
                    popBackPreviousView(stringBuilder.toString())
                } else if (type == ProfileInputType.FORGOT_PIN) {
                    showLoadingView(true)
                    // On the OTP route the new PIN is saved with resetPin, through
                    // validateOTP(true); on the password route with setupNewPIN. Either way the
                    // buffer holds the second PIN entry at this point.
                    if (previousInputType == TextInputType.OTP) {
                        validateOTP(true)
                    } else {
                        viewModel?.setupNewPIN(profileId, stringBuilder.toString())
                    }
                } else if (type == ProfileInputType.CHANGE_PIN) {
                    popBackPreviousView(stringBuilder.toString())
                }

            } else if (it is String) {
                handleValidationError(it)
            }
        }

        // Success after a password check opens the new-PIN screen; a failure clears the field and
        // puts focus back on a keyboard key.
        viewModel?.validatePasswordResult?.observe(viewLifecycleOwner) {
            if (it is Boolean && it) {
                navigateChangePIN()
            } else if (it is Throwable) {
                resetConfirmPinInput(true)
                val errorInfo = it.getCommonErrorInfo()
                ResponseErrorCode.getErrorMessage(errorInfo, context)?.let { message ->
                    handleValidationError(message)
                }
                // The first element of the error info is read as a numeric code; codes 109 and 110
                // close the form and return the code to the caller.
                checkIsDeleteProfile(errorInfo.first as? Int)
            }
        }

        // Result of checking the entered PIN against the server. Success resets the failure count
        // and returns the PIN to the activity-level caller.
        viewModel?.validatePINResult?.observe(viewLifecycleOwner) {
            if (it is Boolean && it) {
                countInValidPin = 0
                popBackLobbyView(stringBuilder.toString())
            } else if (it is Throwable) {
                showLoadingView(false)
                resetConfirmPinInput()
                val errorInfo = it.getCommonErrorInfo()
                ResponseErrorCode.getErrorMessage(errorInfo, context)?.let { message ->
                    handleValidationError(message)
                }
                // Only invalid-PIN errors count toward the suggestion dialog; other errors show a
                // message without counting.
                if (ResponseErrorCode.isInvalidPinCode(errorInfo)) {
                    countInValidPin++
                }
                checkShowSuggestionDialog()
                checkIsDeleteProfile(errorInfo.first as? Int)
            }
        }
        // After a new PIN is saved, backToVerifyPIN re-submits that same PIN as a CONFIRM_PIN
        // check, so the form finishes through validatePINResult.
        viewModel?.setupNewPINResult?.observe(viewLifecycleOwner) {
            if (it is Boolean && it) {
                backToVerifyPIN()
            } else if (it is Throwable) {
                showLoadingView(false)
                val errorInfo = it.getCommonErrorInfo()
                ResponseErrorCode.getErrorMessage(errorInfo, context)?.let { message ->
                    handleValidationError(message)
                }
                checkIsDeleteProfile(errorInfo.first as? Int)
            }
        }
        // A null result or a response without confirmNo sends the user to the password screen; a
        // response with confirmNo sends them to the OTP screen. The tag checks skip rebuilding a
        // screen that is already showing.
        viewModel?.forgotPinResult?.observe(viewLifecycleOwner) {
            showLoadingView(false)
            if (it == null || (it is ForgotPINResponse && it.confirmNo.isNullOrEmpty())) {
                if (currentFocusView?.tag != TextInputType.PASSWORD) {
                    handleNavigationInputPassword()
                }
            } else if (it is ForgotPINResponse) {
                if (currentFocusView?.tag != TextInputType.OTP) {
                    handleNavigationInputOTP()
                }
            } else if (it is Throwable) {
                showLoadingView(false)
                val errorInfo = it.getCommonErrorInfo()
                ResponseErrorCode.getErrorMessage(errorInfo, context)?.let { message ->
                    showMessageDialog(message)
                }
                checkIsDeleteProfile(errorInfo.first as? Int)
            }
        }

        // A valid OTP opens the new-PIN screen. On failure a 404 triggers a fresh forgot-PIN
        // request and too many wrong attempts returns to the starting screen, via handleOTPError.
        viewModel?.validateOTPResult?.observe(viewLifecycleOwner) {
            showLoadingView(false)
            if (it is Boolean && it) {
                navigateChangePIN()
            } else if (it is Throwable) {
                showLoadingView(false)
                resetConfirmPinInput()
                val errorInfo = it.getCommonErrorInfo()
                ResponseErrorCode.getErrorMessage(errorInfo, context)?.let { message ->
                    handleValidationError(message)
                }
                handleOTPError(errorInfo.first as? Int, it as? HttpException)
                checkIsDeleteProfile(errorInfo.first as? Int)
            }
        }
        // Answer to saving the new PIN on the OTP route; success returns that PIN to the
        // activity-level caller.
        viewModel?.resetPinResult?.observe(viewLifecycleOwner) {
            showLoadingView(false)
            if (it is Boolean && it) {
                popBackLobbyView(stringBuilder.toString())
            } else if (it is Throwable) {
                resetConfirmPinInput()
                val errorInfo = it.getCommonErrorInfo()
                ResponseErrorCode.getErrorMessage(errorInfo, context)?.let { message ->
                    handleValidationError(message)
                }
                handleOTPError(errorInfo.first as? Int, it as? HttpException, true)
                checkIsDeleteProfile(errorInfo.first as? Int)
            }
        }
    }

    /**
     * Codes other than 109 and 110, and null, leave the form open.
     */
    private fun checkIsDeleteProfile(errorCode: Int?) {
        if (errorCode == 109 || errorCode == 110) {
            backErrorPreviousView(errorCode)
        }
    }

    private fun checkShowSuggestionDialog() {
        // The dialog shows only when the count is strictly greater than the configured maximum.
        // With the fallback of 5, the sixth invalid response is the first to show it.
        if (countInValidPin > ((activity?.application as? MyApp)?.appConfigInfo?.maxInvalidPinInput ?: 5)) {
            showErrorSuggestionDialog(true, "INCORRECT_PIN_EXCESSIVE")
        }
    }

    /**
     * A 404 is checked first, so it starts a new forgot-PIN request even if the same error also
     * counts as excessive attempts.
     */
    private fun handleOTPError(errorCode: Int?, errorHttpException: HttpException?, isResetPin: Boolean? = null) {
        when {
            errorHttpException?.code() == 404 -> {
                handleForgotPinEvent()
            }
            ResponseErrorCode.isIncorrectValidationExcessive(errorCode, errorHttpException) -> {
                handleBackForgotPin()
            }
        }
    }

    /**
     * In the PIN-entry modes both fields are cleared and focus goes back to the first field before
     * the message shows; other modes keep focus where it is.
     */
    private fun handleValidationError(errorMessage: String) {
        if (type == ProfileInputType.PIN || type == ProfileInputType.FORGOT_PIN || type == ProfileInputType.CHANGE_PIN) {
            handleResetInputPIN()
        }
        // The caps-lock hint is hidden so it does not sit alongside the error text.
        showCapslockView(binding?.txtCapslock, false)
        showPINErrorMessage(binding?.txtErrorMessage, errorMessage)
    }

    private fun showMessageDialog(errorMessage: String) {
        MessageUtils(requireContext()).showMessage(errorMessage, CustomToast.ERROR)
    }

    /**
     * Lays out the whole form for a mode: length cap, guideline position, titles, which fields are
     * visible, and which field takes focus. Unknown or null modes change nothing except hiding the
     * user name.
     */
    private fun setupViewBasedOnType(type: ProfileInputType?) {
        showUserName(binding?.txtUserName, false)
        when (type) {
            ProfileInputType.PIN, ProfileInputType.FORGOT_PIN, ProfileInputType.CHANGE_PIN -> {
                // Assigned before configInfo below, which needs a non-null filter.
                inputFilter = LengthFilter(4)
                binding?.glBottom?.setGuidelinePercent(0.5037f)
                if (type == ProfileInputType.PIN) {
                    binding?.iTitlePage?.txtTitleContent?.text = activity?.getString(R.string.setup_pin_title)
                    binding?.txtTitleKeyboard?.text = activity?.getString(R.string.setup_pin_keyboard_title)
                } else if (type == ProfileInputType.FORGOT_PIN) {
                    binding?.iTitlePage?.txtTitleContent?.text = activity?.getString(R.string.setup_pin_again_title)
                    binding?.txtTitleKeyboard?.text = activity?.getString(R.string.setup_pin_keyboard_title)
                } else if (type == ProfileInputType.CHANGE_PIN) {
                    binding?.iTitlePage?.txtTitleContent?.text = activity?.getString(R.string.change_pin_label)
                    binding?.txtTitleKeyboard?.text = activity?.getString(R.string.setup_pin_keyboard_title)
                }
                binding?.btnBack?.text = activity?.getString(R.string.back)
                binding?.btnNext?.text = activity?.getString(R.string.str_confirm)

                binding?.iTopInput?.let { configInfo(it, TextInputType.PIN) }
                binding?.iBottomInput?.let { configInfo(it, TextInputType.INPUT_PIN_AGAIN) }

                // The second field is visible but drawn without its input background until focus
                // moves to it.
                binding?.iBottomInput?.llContainerInput?.visibility = View.VISIBLE
                enableInputView(false, binding?.iBottomInput?.llContainerInput)

                animatePointer(binding?.iTopInput?.root)
                currentFocusView = binding?.iTopInput?.txtInput

                // The confirm button starts off and is re-evaluated from the buffer, which is
                // usually empty at this point.
                binding?.btnNext?.isEnabled = false
                binding?.btnNext?.isFocusable = false
                checkEnableControlView(stringBuilder.toString(), binding?.btnNext)
            }
            ProfileInputType.CONFIRM_PIN, ProfileInputType.VERIFY_PIN -> {
                inputFilter = LengthFilter(4)
                binding?.glBottom?.setGuidelinePercent(0.5037f)
                if (type == ProfileInputType.CONFIRM_PIN) {
                    binding?.iTitlePage?.txtTitleContent?.text = activity?.getString(R.string.edit_profile_label)
                    binding?.txtTitleKeyboard?.text = activity?.getString(R.string.setup_pin_keyboard_title)
                } else {
                    binding?.iTitlePage?.txtTitleContent?.text = activity?.getString(R.string.setup_pin_keyboard_title)
                    binding?.txtTitleKeyboard?.text = activity?.getString(R.string.verify_keyboard_title)
                    // The user name shows only when a profile name was passed in.
                    transferInfo?.let {
                        showUserName(binding?.txtUserName, true)
                    }
                }
                binding?.btnBack?.text = activity?.getString(R.string.back)
                binding?.btnNext?.text = activity?.getString(R.string.str_confirm)

                binding?.iTopInput?.let { configInfo(it, TextInputType.CONFIRM_PIN) }

                // Only one field is used for confirming or verifying, so the second field is
                // hidden.
                binding?.iBottomInput?.llContainerInput?.visibility = View.GONE
                currentFocusView = binding?.iTopInput?.txtInput

                binding?.btnNext?.isEnabled = false
                binding?.btnNext?.isFocusable = false
                checkEnableControlView(stringBuilder.toString(), binding?.btnNext)
                showForgotPin(binding?.btnForgotPin, true)
            }
            ProfileInputType.NAME -> {
                inputFilter = LengthFilter(20)
                binding?.glBottom?.setGuidelinePercent(0.7315f)
                val title = activity?.getString(R.string.user_profile_title)
                binding?.iTitlePage?.txtTitleContent?.text = title
                binding?.txtTitleKeyboard?.text = title
                binding?.btnBack?.text = activity?.getString(R.string.back)
                binding?.btnNext?.text = activity?.getString(R.string.str_confirm)

                // Buffer and field are filled together so the first key press appends to the
                // existing name instead of replacing it.
                if (transferInfo != null) {
                    stringBuilder.append(transferInfo)
                    binding?.iTopInput?.txtInput?.setText(transferInfo)
                } else {
                    binding?.iTopInput?.txtInput?.hint = activity?.getString(R.string.user_profile_input_name_hint)
                }
                binding?.iTopInput?.txtInput?.tag = TextInputType.NAME
                // NAME, like the password and OTP screens, sets its tag and filter directly rather
                // than going through configInfo.
                binding?.iTopInput?.txtInput?.filters = arrayOf(inputFilter!!)
                binding?.iTopInput?.imgInputIcon?.setImageResource(R.drawable.ic_personal)
                currentFocusView = binding?.iTopInput?.txtInput

                binding?.iBottomInput?.llContainerInput?.visibility = View.GONE
                binding?.btnNext?.isEnabled = false
                binding?.btnNext?.isFocusable = false
                checkEnableControlView(stringBuilder.toString(), binding?.btnNext)
            }
            else -> {
            }
        }
    }

    /**
     * Turns the top field into a password field. Changing its tag to PASSWORD switches masking,
     * the enable rule and the Next action at once; the forgot-PIN button is hidden on this screen.
     */
    private fun setupPasswordTypeView() {
        inputFilter = LengthFilter(20)
        binding?.glBottom?.setGuidelinePercent(0.7315f)
        binding?.iTitlePage?.txtTitleContent?.text = activity?.getString(R.string.setup_pin_again_title)
        binding?.txtTitleKeyboard?.text = activity?.getString(R.string.input_password)
        binding?.btnBack?.text = activity?.getString(R.string.back)
        binding?.btnNext?.text = activity?.getString(R.string.str_confirm)
        binding?.iTopInput?.txtInput?.hint = activity?.getString(R.string.input_password_hint)
        binding?.iTopInput?.txtInput?.tag = TextInputType.PASSWORD
        binding?.iTopInput?.txtInput?.filters = arrayOf(inputFilter!!)
        binding?.iTopInput?.imgInputIcon?.setImageResource(R.drawable.ic_key)
        currentFocusView = binding?.iTopInput?.txtInput

        binding?.iBottomInput?.llContainerInput?.visibility = View.GONE
        showUserName(binding?.txtUserName, false)
        binding?.btnNext?.isEnabled = false
        binding?.btnNext?.isFocusable = false
        checkEnableControlView(stringBuilder.toString(), binding?.btnNext)
        showForgotPin(binding?.btnForgotPin, false)
    }

    /**
     * Turns the top field into a six-digit OTP field, with the account email from stored
     * preferences added to the keyboard title on its own line when present.
     */
    private fun setupOTPTypeView() {
        inputFilter = LengthFilter(6)
        binding?.glBottom?.setGuidelinePercent(0.54f)
        binding?.iTitlePage?.txtTitleContent?.text = activity?.getString(R.string.setup_pin_again_title)
        val email = activity?.let { PreferencesUtils.getUserProfile(it)?.email } ?: ""
        binding?.txtTitleKeyboard?.text = activity?.getString(R.string.otp_keyboard_title, if (!email.isNullOrEmpty()) "\n$email" else "")
        binding?.btnBack?.text = activity?.getString(R.string.back)
        binding?.btnNext?.text = activity?.getString(R.string.str_confirm)
        binding?.iTopInput?.txtInput?.hint = activity?.getString(R.string.pin_input_otp_hint)
        binding?.iTopInput?.txtInput?.tag = TextInputType.OTP
        binding?.iTopInput?.txtInput?.filters = arrayOf(inputFilter!!)
        binding?.iTopInput?.imgInputIcon?.setImageResource(R.drawable.ic_key)
        currentFocusView = binding?.iTopInput?.txtInput

        binding?.iBottomInput?.llContainerInput?.visibility = View.GONE
        showUserName(binding?.txtUserName, false)
        binding?.btnNext?.isEnabled = false
        binding?.btnNext?.isFocusable = false
        checkEnableControlView(stringBuilder.toString(), binding?.btnNext)
        showForgotPin(binding?.btnForgotPin, false)
    }

    /**
     * Showing fills in the profile name and marks the view selected one second later; the delayed
     * block checks isRemoving and binding because the fragment may be leaving by then.
     */
    private fun showUserName(txtUserName: TextView?, isShow: Boolean) {
        if (isShow) {
            txtUserName?.visibility = View.VISIBLE
            txtUserName?.text = transferInfo

            txtUserName?.postDelayed(
                {
                    if (!isRemoving && binding != null) {
                        txtUserName.isSelected = true
                    }
                },
                1000
            )
        } else {
            txtUserName?.isSelected = false
            txtUserName?.visibility = View.GONE
        }
    }

    /**
     * Callers show the hint only while the password field is in focus and caps lock is on.
     */
    private fun showCapslockView(txtCapslock: TextView?, isShow: Boolean) {
        if (isShow) {
            txtCapslock?.visibility = View.VISIBLE
        } else {
            txtCapslock?.visibility = View.GONE
        }
    }

    /**
     * Hidden also means disabled and not focusable, so D-pad navigation cannot land on an
     * invisible button.
     */
    private fun showForgotPin(btnForgotPin: Button?, isShow: Boolean) {
        if (isShow) {
            btnForgotPin?.visibility = View.VISIBLE
            btnForgotPin?.isEnabled = true
            btnForgotPin?.isFocusable = true
        } else {
            btnForgotPin?.visibility = View.GONE
            btnForgotPin?.isEnabled = false
            btnForgotPin?.isFocusable = false
        }
    }

    private fun setPINErrorMessageGravity(txtMessage: TextView?, isRight: Boolean) {
        if (isRight) {
            txtMessage?.gravity = Gravity.END
        } else {
            txtMessage?.gravity = Gravity.CENTER
        }
    }

    /**
     * A non-empty message shows it. An empty or null message hides and clears it only if it is not
     * already gone, so the text watcher can call this on every change.
     */
    private fun showPINErrorMessage(txtMessage: TextView?, errorMessage: String?) {
        if (!errorMessage.isNullOrEmpty()) {
            txtMessage?.visibility = View.VISIBLE
            txtMessage?.text = errorMessage
            handleDelicateErrorBg(true)
        } else if (txtMessage?.visibility != View.GONE) {
            handleDelicateErrorBg(false)
            txtMessage?.visibility = View.GONE
            txtMessage?.text = ""
        }
    }

    /**
     * Clearing the error style only happens while the error text is still visible, which is why
     * afterTextChanged calls this before hiding the message.
     */
    private fun delicateErrorBg(lit: LayoutInputTextBinding, isError: Boolean) {
        if (isError) {
            lit.llContainerInput.setBackgroundResource(R.drawable.bg_text_error)
        } else {
            if (binding?.txtErrorMessage?.visibility == View.VISIBLE) {
                lit.llContainerInput.setBackgroundResource(R.drawable.bg_text_input)
            }
        }
    }

    /**
     * Clearing the container tag drops the value parked by handleEventSwitchPin; setText also
     * fires the text watcher, which disables the confirm button.
     */
    private fun resetInfo(lit: LayoutInputTextBinding) {
        lit.llContainerInput.tag = null
        lit.txtInput.setText("")
    }

    /**
     * Sets the hint, tag, length filter and lock icon of a PIN field. Needs inputFilter already
     * set, otherwise the !! throws.
     */
    private fun configInfo(lit: LayoutInputTextBinding, textInput: TextInputType?) {
        when (textInput) {
            TextInputType.PIN, TextInputType.CONFIRM_PIN -> {
                lit.txtInput.hint = activity?.getString(R.string.input_pin_hint)
            }
            TextInputType.INPUT_PIN_AGAIN -> {
                lit.txtInput.hint = activity?.getString(R.string.input_pin_again_hint)
            }
            else -> {
            }
        }
        lit.txtInput.tag = textInput
        lit.txtInput.filters = arrayOf(inputFilter!!)
        lit.imgInputIcon.setImageResource(R.drawable.ic_lock)
    }

    /**
     * Redraws the keyboard for an input type: a 10-column text or password layout, or a 3-column
     * number pad for PIN, confirm, second-entry and OTP fields. A null or other type keeps the
     * current keyboard.
     */
    internal fun setupKeyboard(type: TextInputType?) {
        when (type) {
            TextInputType.NAME -> {
                keyboardHeight = resources.getDimension(R.dimen.keyboard_pass_height)
                binding?.vKeyboard?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
                binding?.vKeyboard?.setDataList(KeyboardType.TEXT, true)
                binding?.vKeyboard?.drawKeyboardView()
            }
            TextInputType.PASSWORD -> {
                keyboardHeight = resources.getDimension(R.dimen.keyboard_pass_height)
                binding?.vKeyboard?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
                binding?.vKeyboard?.setDataList(KeyboardType.PASS)
                binding?.vKeyboard?.drawKeyboardView()
            }
            TextInputType.PIN, TextInputType.CONFIRM_PIN, TextInputType.INPUT_PIN_AGAIN, TextInputType.OTP -> {
                keyboardHeight = resources.getDimension(R.dimen.phone_login_phone_keyboard_number_height)
                binding?.vKeyboard?.initKeyboard(keyboardHeight, keyboardWidth, space, 3)
                binding?.vKeyboard?.setDataList(KeyboardType.NUMBER)
                binding?.vKeyboard?.drawKeyboardView()
            }
            else -> {
            }
        }
    }

    /**
     * Reacts to what the field displays, not to the buffer. PIN fields show one spaced image per
     * digit, so four digits give a text length of 4, which is what turns the confirm button on.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            checkEnableControlView(s?.toString(), getConfirmButton())
            binding?.iTopInput?.let { delicateErrorBg(it, false) }
            showPINErrorMessage(binding?.txtErrorMessage, null)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            showPINErrorMessage(binding?.txtErrorMessage, null)
        }
    }

    /**
     * Clearing the buffer before the Back click means handleEventSwitchPin parks an empty value
     * for the second field. When focus is on the second field, that click moves it back to the
     * first. The last argument true stops the re-check from moving focus or auto-submitting.
     */
    private fun handleResetInputPIN() {
        stringBuilder.clear()
        binding?.iBottomInput?.let { resetInfo(it) }
        binding?.iTopInput?.let { resetInfo(it) }
        binding?.btnBack?.performClick()
        checkEnableControlView(binding?.iTopInput?.txtInput?.text?.toString(), binding?.btnNext, true)
    }

    /**
     * After a failed check the top field is emptied and a keyboard key takes focus. The password
     * path focuses a different key and also clears the keyboard's button-focus tag.
     */
    private fun resetConfirmPinInput(isPassword: Boolean? = null) {
        stringBuilder.clear()
        binding?.iTopInput?.let { resetInfo(it) }

        if (isPassword == true) {
            binding?.vKeyboard?.let { vKeyboard ->
                val id = "id_" + (if (isSpecialKeyboard) "=" else "o")
                vKeyboard.requestSpecificKeyView(id)
            }
            binding?.vKeyboard?.setTagButtonFocus(null)
        } else {
            binding?.vKeyboard?.let { vKeyboard ->
                val id = "id_" + (if (isSpecialKeyboard) "=" else "5")
                vKeyboard.requestSpecificKeyView(id)
            }
        }
        // Re-showing the name restarts its delayed selection after the reset.
        if (binding?.txtUserName?.visibility == View.VISIBLE && type == ProfileInputType.VERIFY_PIN) {
            showUserName(binding?.txtUserName, true)
        }
    }

    /**
     * Loading hides the forgot-PIN button and marks it with tag true, so ending the loading shows
     * it again only if it was visible before.
     */
    private fun showLoadingView(isShow: Boolean) {
        if (isShow) {
            binding?.iLoadingView?.visibility = View.VISIBLE
            binding?.btnForgotPin?.apply {
                if (visibility == View.VISIBLE) {
                    tag = true
                    binding?.btnForgotPin?.visibility = View.GONE
                }
            }
        } else {
            binding?.iLoadingView?.visibility = View.GONE
            binding?.btnForgotPin?.apply {
                if (visibility == View.GONE && tag == true) {
                    tag = null
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Decides whether the confirm button is usable from the given text and the focused field's
     * tag. Names need any non-blank text, PINs 4 characters, OTPs 6 and passwords 6 to 20. A
     * complete PIN or OTP also moves focus to the button unless isNotFocus is true.
     */
    private fun checkEnableControlView(textControl: String?, button: Button?, isNotFocus: Boolean? = null) {
        if (currentFocusView?.tag == TextInputType.NAME) {
            if (!textControl.isNullOrBlank()) {
                enableControlView(true, button)
            } else {
                enableControlView(false, button)
            }
        } else if (isPINType(currentFocusView)) {
            if (!textControl.isNullOrEmpty() && textControl.length >= 4) {
                enableControlView(true, button)
                if (isNotFocus != true) {
                    button?.requestFocus()
                    // check for auto submit
                    requestAutoSubmit(button)
                }
            } else if (currentFocusView?.tag != TextInputType.INPUT_PIN_AGAIN) {
                enableControlView(false, button)
            }
        } else if (TextInputType.OTP == currentFocusView?.tag) {
            if (!textControl.isNullOrEmpty() && textControl.length >= 6) {
                enableControlView(true, button)
                if (isNotFocus != true) {
                    button?.requestFocus()
                }
            } else {
                enableControlView(false, button)
            }
        } else if (TextInputType.PASSWORD == currentFocusView?.tag) {
            if (!textControl.isNullOrEmpty() && textControl.length >= 6 && textControl.length <= 20) {
                enableControlView(true, button)
            } else {
                enableControlView(false, button)
            }
        }
    }

    /**
     * Only confirm and verify submit without a press. Launching on Dispatchers.Main posts the
     * click, so it runs after the text-change callback that completed the PIN has returned.
     */
    private fun requestAutoSubmit(button: Button?) {
        if (type == ProfileInputType.CONFIRM_PIN || type == ProfileInputType.VERIFY_PIN) {
            lifecycleScope.launch(Dispatchers.Main) {
                // Submits the PIN as soon as it is complete
                button?.performClick()
            }
        }
    }

    /**
     * A null or true isUpdateBackground updates the background too; only false keeps the current
     * one.
     */
    fun enableControlView(isShow: Boolean, view: View?, isUpdateBackground: Boolean? = null) {
        if (isShow) {
            view?.apply {
                isEnabled = true
                isFocusable = true

                activity?.let {
                    if (view is Button || view is TextView) {
                        (view as? TextView)?.setTextColor(ContextCompat.getColorStateList(it, R.color.text_login_btn_focus))
                        if (isUpdateBackground != false) {
                            (view as? TextView)?.setBackgroundResource(R.drawable.bg_login_btn_focus)
                        }
                    }
                }
            }
        } else {
            view?.apply {
                isEnabled = false
                isFocusable = false
                activity?.let {
                    if (view is Button || view is TextView) {
                        (view as? TextView)?.setTextColor(ContextCompat.getColor(it, R.color.grey_color_2))
                        if (isUpdateBackground != false) {
                            (view as? TextView)?.setBackgroundResource(R.drawable.bg_login_btn_diable)
                        }
                    }
                }
            }
        }
    }

    /**
     * Used to show which PIN field is active: the active one gets the input background and the
     * other none.
     */
    fun enableInputView(isShow: Boolean, view: View?) {
        if (isShow) {
            (view as? LinearLayout)?.setBackgroundResource(R.drawable.bg_text_input)
        } else {
            (view as? LinearLayout)?.background = null
        }
    }

    private fun isPINType(view: TextView?): Boolean {
        return view?.tag == TextInputType.PIN || view?.tag == TextInputType.INPUT_PIN_AGAIN || view?.tag == TextInputType.CONFIRM_PIN
    }

    /**
     * Only NAME and PIN modes have a fixed keyboard type; for the rest initView uses the focused
     * field's tag.
     */
    internal fun getDefaultInputType(): TextInputType? {
        return when (type) {
            ProfileInputType.NAME -> {
                TextInputType.NAME
            }
            ProfileInputType.PIN -> {
                TextInputType.PIN
            }
            else -> {
                null
            }
        }
    }

    /**
     * Returns the Next button for every listed input type and null for any other tag, in which
     * case the watcher's enable check has no button to change.
     */
    private fun getConfirmButton(): Button? {
        return when (currentFocusView?.tag) {
            TextInputType.NAME -> {
                binding?.btnNext
            }
            TextInputType.PIN, TextInputType.INPUT_PIN_AGAIN,
            TextInputType.CONFIRM_PIN, TextInputType.FORGOT_PIN, TextInputType.PASSWORD, ProfileInputType.CHANGE_PIN, TextInputType.OTP -> {
                binding?.btnNext
            }
            else -> {
                null
            }
        }
    }

    /**
     * Case follows the keyboard's caps-lock state, so every letter entered, from keyboard or
     * hardware key, is upper- or lower-cased to match.
     */
    private fun checkValidText(text: String?): String? {
        return if (binding?.vKeyboard?.isCapsLock == true) {
            text?.uppercase()
        } else {
            text?.lowercase()
        }
    }

    /**
     * Hardware-key path. The character is appended only while the buffer is below the length cap
     * and the view model accepts it for the focused input type. With no filter the cap is 0 and
     * nothing is appended. A null text clears the buffer and field.
     */
    private fun handleSetTextInputKeyEvent(text: String? = null) {
        checkValidText(text)?.let { mText ->
            if (stringBuilder.length < (inputFilter?.max ?: 0)) {
                if (viewModel?.validateTextInput(currentFocusView?.tag as? TextInputType, mText) == true) {
                    stringBuilder.append(mText)
                    setTextInput(stringBuilder.toString())
                }
            }
        } ?: kotlin.run {
            stringBuilder.clear()
            setTextInput()
        }
    }

    /**
     * On-screen keyboard path: same cap as handleSetTextInputKeyEvent but no view-model check,
     * since the shown keys already match the field.
     */
    private fun handleSetTextInput(text: String? = null) {
        text?.let { mText ->
            if (stringBuilder.length < (inputFilter?.max ?: 0)) {
                stringBuilder.append(mText)
                setTextInput(stringBuilder.toString())
            }
        } ?: kotlin.run {
            stringBuilder.clear()
            setTextInput()
        }
    }

    /**
     * The argument only selects between redraw and clear: a non-null value redraws from the
     * buffer, while null empties the view without touching the buffer, so callers clear the buffer
     * themselves.
     */
    private fun setTextInput(text: String? = null) {
        text?.let {
            if (currentFocusView?.tag == TextInputType.NAME || currentFocusView?.tag == TextInputType.OTP) {
                currentFocusView?.text = stringBuilder.toString()
            } else if (currentFocusView?.tag == TextInputType.PIN || currentFocusView?.tag == TextInputType.INPUT_PIN_AGAIN
                || currentFocusView?.tag == TextInputType.PASSWORD || currentFocusView?.tag == TextInputType.CONFIRM_PIN) {
                currentFocusView?.text = handlePINInput(stringBuilder.toString())
            }
        } ?: kotlin.run {
            currentFocusView?.text = ""
        }
    }

    /**
     * Builds one dot image per character, e.g. "1234" becomes four spaced dots. If the fragment
     * has no activity the result is empty.
     */
    private fun handlePINInput(content: String?): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()
        activity?.let { ctx ->
            content?.let {
                it.toCharArray().forEach { _ ->
                    ssb.append(" ", ImageSpan(ctx, R.drawable.ic_dot_size_20), 0)
                }
            }
        }
        return ssb
    }

    /**
     * Removes the last character; on an empty buffer it only redraws the empty field.
     */
    private fun handleClearEvent() {
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.setLength(stringBuilder.length - 1)
        }
        setTextInput(stringBuilder.toString())
    }

    private fun handleSpaceEvent() {
        handleSetTextInput(" ")
    }

    /**
     * Toggles caps lock and redraws the keyboard. The on-screen caps hint follows the state only
     * in the password field, and any error message is cleared.
     */
    private fun handleCapsLockEvent() {
        if (binding?.vKeyboard?.isCapsLock == true) {
            binding?.vKeyboard?.isCapsLock = false
        } else {
            binding?.vKeyboard?.isCapsLock = true
        }
        binding?.vKeyboard?.drawKeyboardView()
        if (currentFocusView?.tag == TextInputType.PASSWORD) {
            showCapslockView(binding?.txtCapslock, binding?.vKeyboard?.isCapsLock == true)
        }
        showPINErrorMessage(binding?.txtErrorMessage, null)
    }

    private fun resetCapsLockEvent() {
        binding?.vKeyboard?.isCapsLock = false
        showCapslockView(binding?.txtCapslock, binding?.vKeyboard?.isCapsLock == true)
    }

    /**
     * Flips between the special-character and text layouts. The special layout keeps the last key
     * height, while the text layout reloads its own height; the guideline moves to fit each.
     */
    private fun handleSpecialCharacterEvent() {
        isSpecialKeyboard = !isSpecialKeyboard
        if (isSpecialKeyboard) {
            binding?.vKeyboard?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            binding?.vKeyboard?.setDataList(KeyboardType.SPECIAL_CHARACTER)
            binding?.glBottom?.setGuidelinePercent(0.6565f)
        } else {
            keyboardHeight = resources.getDimension(R.dimen.keyboard_text_height)
            binding?.vKeyboard?.initKeyboard(keyboardHeight, keyboardWidth, space, 10)
            binding?.vKeyboard?.setDataList(KeyboardType.TEXT)
            binding?.glBottom?.setGuidelinePercent(0.7315f)
        }
        binding?.vKeyboard?.drawKeyboardView()
        showPINErrorMessage(binding?.txtErrorMessage, null)
    }

    private fun resetSpecialCharacterEvent() {
        isSpecialKeyboard = false
    }

    /**
     * Called when leaving or entering the password screen so it starts in lower case on the normal
     * layout.
     */
    private fun resetSpecialEvent() {
        resetCapsLockEvent()
        resetSpecialCharacterEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view be collected; the many binding null checks in this
        // class handle callbacks that arrive afterwards.
        binding = null
    }

    /**
     * Keys tagged with KeyItemInfo are matched by id first and handled keys return early. Any
     * other Button, including a KeyItemInfo key with an ordinary id, appends its text with the
     * caps-lock case applied.
     */
    override fun onClickKey(view: View?, text: String?) {
        if (view?.tag is KeyItemInfo) {
            // Refreshes the caps hint on each key press in the password field.
            if (currentFocusView?.tag == TextInputType.PASSWORD) {
                showCapslockView(binding?.txtCapslock, binding?.vKeyboard?.isCapsLock == true)
            }
            when ((view?.tag as? KeyItemInfo)?.id) {
                KeyboardType.KeyId.CLEAR.idFormat -> {
                    handleClearEvent()
                    return
                }

                KeyboardType.KeyId.CLEAR_ALL.idFormat -> {
                    stringBuilder.clear()
                    setTextInput()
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
            text?.let { handleSetTextInput(checkValidText(it)) }
        }
    }

    /**
     * Routes by view id. If the binding is gone, none of the ids match and the click is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            binding?.btnBack?.id -> {
                handleBackEvent(currentFocusView?.tag as? TextInputType)
            }
            binding?.btnNext?.id -> {
                handleNextEvent(currentFocusView?.tag as? TextInputType)
            }
            binding?.btnForgotPin?.id -> {
                ProfileTracking.trackConfigForgotPin(requireContext())
                handleForgotPinEvent()
            }
            else -> {

            }
        }
    }

    /**
     * Next action for the focused field's type. The PIN-entry, password, OTP and confirm cases
     * send a request whose answer arrives through the observers in initObserver.
     */
    private fun handleNextEvent(tag: TextInputType?) {
        when (tag) {
            TextInputType.NAME -> {
                popBackPreviousView(stringBuilder.toString().trim())
            }
            TextInputType.INPUT_PIN_AGAIN -> {
                // The second entry is parked in its own container tag and compared with the first
                // entry parked when focus left the top field; the result comes back through
                // errorValidationResult.
                binding?.iBottomInput?.llContainerInput?.tag = stringBuilder.toString()
                viewModel?.comparePIN(
                        binding?.iTopInput?.llContainerInput?.tag as? String,
                        binding?.iBottomInput?.llContainerInput?.tag as? String,
                        if (type == ProfileInputType.CHANGE_PIN || type == ProfileInputType.PIN) currentPin else null)
            }
            TextInputType.OTP -> {
                validateOTP()
            }
            TextInputType.PASSWORD -> {
                viewModel?.validatePassword(stringBuilder.toString())
            }
            TextInputType.PIN -> {
                // From the first PIN field, Next only moves focus to the second field.
                handleEventSwitchPin(binding?.iTopInput, binding?.iBottomInput)
            }
            TextInputType.CONFIRM_PIN -> {
                // Loading is shown before the request so dispatchKeyEvent blocks keys until
                // validatePINResult hides it.
                showLoadingView(true)
                ProfileTracking.trackConfigForgotConfirmPin(requireContext())
                viewModel?.validatePIN(profileId, stringBuilder.toString())
            }
            else -> {

            }
        }
    }

    /**
     * Sets the result, then removes this fragment at once with commitNow before popping the
     * parent's child back stack. The buffer is cleared afterwards so a late callback cannot resend
     * the value.
     */
    private fun popBackPreviousView(data: Any?) {
        handleSetFragmentResult("com.vieon.tv.args.PASSING_DATA_KEY", bundleOf("com.vieon.tv.args.PASSING_DATA_KEY" to data))
        parentFragment?.childFragmentManager?.beginTransaction()?.remove(this)?.commitNow()
        parentFragment?.childFragmentManager?.popBackStack()
        stringBuilder.clear()
    }

    /**
     * Same as popBackPreviousView but against the activity's FragmentManager, for modes opened at
     * activity level.
     */
    private fun popBackLobbyView(data: Any?) {
        handleSetFragmentResult("com.vieon.tv.args.PASSING_DATA_KEY", bundleOf("com.vieon.tv.args.PASSING_DATA_KEY" to data))
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitNow()
        activity?.supportFragmentManager?.popBackStack()
        stringBuilder.clear()
    }

    /**
     * Returns the error code as the result and closes through the parent's child FragmentManager
     * when nested, otherwise through the activity's.
     */
    private fun backErrorPreviousView(errorCode: Int?) {
        handleSetFragmentResult("com.vieon.tv.args.PASSING_DATA_KEY", bundleOf("com.vieon.tv.args.PASSING_DATA_KEY" to errorCode))
        if (this.parentFragment != null) {
            parentFragment?.childFragmentManager?.beginTransaction()?.remove(this)?.commitNow()
            parentFragment?.childFragmentManager?.popBackStack()
        } else {
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitNow()
            activity?.supportFragmentManager?.popBackStack()
        }
        stringBuilder.clear()
    }

    /**
     * Back action for the focused field's type. From the second PIN field it only moves focus to
     * the first; from password or OTP it returns to the starting screen.
     */
    private fun handleBackEvent(tag: TextInputType?) {
        when (tag) {
            TextInputType.NAME -> {
                popBackPreviousView(null)
            }
            TextInputType.INPUT_PIN_AGAIN -> {
                handleEventSwitchPin(binding?.iBottomInput, binding?.iTopInput)
            }
            TextInputType.CONFIRM_PIN -> {
                popBackLobbyView(null)
            }
            TextInputType.OTP, TextInputType.PASSWORD -> {
                handleBackForgotPin()
            }
            TextInputType.PIN -> {
                // The entry is parked before leaving so the field tag stays consistent with what
                // was typed.
                binding?.iTopInput?.llContainerInput?.tag = stringBuilder.toString()
                if (type == ProfileInputType.PIN) {
                    popBackPreviousView(null)
                } else if (type == ProfileInputType.FORGOT_PIN) {
                    // In FORGOT_PIN mode Back from the first PIN field returns to the password or
                    // OTP screen that led here.
                    backChangePIN()
                } else if (type == ProfileInputType.CHANGE_PIN) {
                    popBackPreviousView(null)
                }
            }
            else -> {

            }
        }
    }

    private fun handleBackForgotPin() {
        backInputPassword()
        binding?.btnForgotPin?.requestFocus()
    }

    /**
     * Moves focus between the two PIN fields. The current buffer is parked in the current field's
     * container tag, then the next field's parked value is loaded back. For example, after typing
     * 1234 and pressing Next the top tag holds 1234; Back from the second field then restores 1234
     * into the buffer.
     */
    private fun handleEventSwitchPin(currentBinding: LayoutInputTextBinding?, nextBinding: LayoutInputTextBinding?) {
        currentBinding?.llContainerInput?.tag = stringBuilder.toString()
        animatePointer(nextBinding?.root)
        stringBuilder.clear()
        currentFocusView = nextBinding?.txtInput
        enableInputView(false, currentBinding?.llContainerInput)
        enableInputView(true, nextBinding?.llContainerInput)
        // A number-pad key gets focus so the user can keep typing straight away.
        binding?.vKeyboard?.let { vKeyboard ->
            val id = "id_" + (if (isSpecialKeyboard) "=" else "5")
            vKeyboard.requestSpecificKeyView(id)
        }

        (nextBinding?.llContainerInput?.tag as? String)?.let {
            stringBuilder.append(it)
            // The restored value re-enables the button without moving focus or auto-submitting.
            checkEnableControlView(nextBinding?.txtInput?.text?.toString(), getConfirmButton(), true)
        }
    }

    /**
     * Also reachable from the suggestion dialog and from a 404 on OTP; the failure count restarts
     * because a new recovery begins.
     */
    private fun handleForgotPinEvent() {
        countInValidPin = 0
        showLoadingView(true)
        viewModel?.forgotPin(profileId)
    }

    /**
     * With isResetPin true the buffer, which then holds the new PIN, goes to resetPin; otherwise
     * the buffer is checked as an OTP.
     */
    private fun validateOTP(isResetPin: Boolean? = null) {
        showLoadingView(true)
        if (isResetPin == true) {
            viewModel?.resetPin(profileId, stringBuilder.toString())
        } else {
            viewModel?.validateOTP(profileId, stringBuilder.toString())
        }
    }

    /**
     * Buffer and text are cleared before the view switch so the watcher and enable check see an
     * empty field.
     */
    private fun handleNavigationInputPassword() {
        stringBuilder.clear()
        binding?.iTopInput?.txtInput?.setText("")
        navigateInputPassword()
    }

    private fun navigateInputPassword() {
        setupPasswordTypeView()
        // The keyboard follows the PASSWORD tag just set on the top field.
        setupKeyboard(currentFocusView?.tag as? TextInputType)
    }

    private fun handleNavigationInputOTP() {
        stringBuilder.clear()
        binding?.iTopInput?.txtInput?.setText("")
        setupOTPTypeView()
        setupKeyboard(currentFocusView?.tag as? TextInputType)
    }

    /**
     * Returns to the screen of the mode the fragment was created with. The buffer is cleared
     * first, and caps and special-character state are reset so the number pad or text keys start
     * plain.
     */
    private fun backInputPassword() {
        stringBuilder.clear()
        binding?.iTopInput?.txtInput?.setText("")
        type = tempType
        setupViewBasedOnType(type)
        setupKeyboard(currentFocusView?.tag as? TextInputType)
        resetSpecialEvent()
    }

    /**
     * previousInputType must be read before setupViewBasedOnType retags the top field, or the
     * PASSWORD or OTP origin would be lost.
     */
    private fun navigateChangePIN() {
        resetSpecialEvent()
        previousInputType = currentFocusView?.tag as? TextInputType
        type = ProfileInputType.FORGOT_PIN
        stringBuilder.clear()
        binding?.iTopInput?.txtInput?.setText("")
        setupViewBasedOnType(type)
        setupKeyboard(currentFocusView?.tag as? TextInputType)
    }

    /**
     * Mode is restored first, then the OTP or password screen is rebuilt depending on how the
     * new-PIN screen was reached.
     */
    private fun backChangePIN() {
        type = tempType
        if (previousInputType == TextInputType.OTP) {
            handleNavigationInputOTP()
        } else {
            handleNavigationInputPassword()
        }
    }

    private fun backToVerifyPIN() {
        currentFocusView?.tag
        // Mode goes back to the original before the buffer, still holding the new PIN, is sent for
        // a CONFIRM_PIN check.
        type = tempType
        handleNextEvent(TextInputType.CONFIRM_PIN)
    }

    /**
     * The String parameter type shadows the mode field inside this method. Showing first dismisses
     * any existing copy so at most one is open, and the dialog only appears when isAppForeground
     * is true; its first button starts a forgot-PIN request.
     */
    private fun showErrorSuggestionDialog(isShow: Boolean, type: String? = null, errorMessage: String? = null) {
        if (isShow) {
            showErrorSuggestionDialog(false)
            val dialog = PaymentRequestPermissionDialog.newInstance(type, transferInfo)
            dialog.setRequestCallback(object : IPaymentRequestPermissionCallback {
                override fun handleFirstEvent(dialogType: String?) {
                    handleForgotPinEvent()
                }

                override fun handleSecondEvent(dialogType: String?) {
                }

                override fun handleThirdEvent(dialogType: String?) {
                }
            })
            activity?.let {
                if (isAppForeground) {
                    dialog.show(it.supportFragmentManager, TagNames.SUGGESTION_DIALOG.tagName)
                }
            }
        } else {
            (activity?.supportFragmentManager?.findFragmentByTag(TagNames.SUGGESTION_DIALOG.tagName)
                    as? PaymentRequestPermissionDialog)?.dismissAllowingStateLoss()
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed allowing state loss, so pausing never leaves it attached behind
        // the fragment.
        showErrorSuggestionDialog(false)
    }

    private fun handleDelicateErrorBg(isError: Boolean) {
    }

    private fun animatePointer(view: View?) {
    }

    override fun topFocus(): Boolean {
        return true
    }

    override fun bottomFocus(): Boolean {
        return false
    }

    override fun handleFocus() {
    }

    override fun handleTopRequestFocus() {
    }

    /**
     * Hardware keys on key-down only. PIN fields accept digits from the main row or numpad; other
     * fields accept the listed printable ranges plus space and caps lock. Back clicks the Back
     * button and delete keys remove the last character; anything else returns false so it
     * propagates.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (isPINType(currentFocusView)) {
                if ((keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9) || keyCode in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_9) {
                    handleSetTextInputKeyEvent(event.displayLabel.toString())
                    return true
                }
            } else {
                if ((keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9)
                    || (keyCode in KeyEvent.KEYCODE_NUMPAD_0..KeyEvent.KEYCODE_NUMPAD_COMMA)
                    || (keyCode in KeyEvent.KEYCODE_A..KeyEvent.KEYCODE_PERIOD)
                    || (keyCode in KeyEvent.KEYCODE_GRAVE..KeyEvent.KEYCODE_AT) || (keyCode == KeyEvent.KEYCODE_PLUS)
                    || (keyCode in KeyEvent.KEYCODE_NUMPAD_EQUALS..KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN)
                    || (keyCode in KeyEvent.KEYCODE_GRAVE..KeyEvent.KEYCODE_AT)) {
                    handleSetTextInputKeyEvent(event.displayLabel.toString())
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                    handleSpaceEvent()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_CAPS_LOCK) {
                    handleCapsLockEvent()
                    return true
                }
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                binding?.btnBack?.performClick()
                return true
            } else if (keyCode == KeyEvent.KEYCODE_CLEAR || keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                handleClearEvent()
                return true
            }
        }

        return false
    }

    /**
     * While the loading view is visible every key-down is consumed so no input or navigation
     * reaches the form during a request. Otherwise only Back is handled here.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            binding?.iLoadingView?.visibility?.let {
                if (it == View.VISIBLE) {
                    return true
                }
            }
        }
        return if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            binding?.btnBack?.performClick()
            true
        } else {
            false
        }
    }

    /**
     * From Back or Next, D-pad up moves focus into the custom keyboard; other keys keep their
     * default handling.
     */
    private val keyEvent = View.OnKeyListener { _, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    binding?.vKeyboard?.requestCustomKeyboardFocus()
                    return@OnKeyListener true
                }
            }
        }
        return@OnKeyListener false
    }
}
