package com.my.app.viewmodel.profile

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.my.app.R
import com.my.app.api.ProfileRemoteDataSource
import com.my.app.enums.AppConfigUtils.TextInputType
import com.my.app.model.profile.ForgotPINResponse
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The checks and PIN requests of ProfileInputInfoFragment. Every result is posted once: true (or
 * the answer) on success, the Throwable on failure. errorValidationResult is false when a local
 * check passed and the message to show when it did not.
 */
class ProfileInputInfoViewModel(app: Application) : BaseViewModel(app) {

    private val remoteDataSource = ProfileRemoteDataSource(app)

    // Kept between the steps of the forgotten-PIN flow: the password or the OTP that was accepted,
    // and the confirmNo of the OTP.
    private var password: String? = null
    private var confirmNo: String? = null
    private var otpCode: String? = null

    private val _errorValidationResult = SingleLiveEvent<Any?>()
    val errorValidationResult: LiveData<Any?> get() = _errorValidationResult

    private val _validatePasswordResult = SingleLiveEvent<Any?>()
    val validatePasswordResult: LiveData<Any?> get() = _validatePasswordResult

    private val _validatePINResult = SingleLiveEvent<Any?>()
    val validatePINResult: LiveData<Any?> get() = _validatePINResult

    private val _setupNewPINResult = SingleLiveEvent<Any?>()
    val setupNewPINResult: LiveData<Any?> get() = _setupNewPINResult

    private val _forgotPinResult = SingleLiveEvent<Any?>()
    val forgotPinResult: LiveData<Any?> get() = _forgotPinResult

    private val _validateOTPResult = SingleLiveEvent<Any?>()
    val validateOTPResult: LiveData<Any?> get() = _validateOTPResult

    private val _resetPinResult = SingleLiveEvent<Any?>()
    val resetPinResult: LiveData<Any?> get() = _resetPinResult

    /**
     * The characters a field accepts from a hardware key: digits for PIN and OTP fields, letters,
     * digits and spaces for a name, any visible character for a password.
     */
    fun validateTextInput(type: TextInputType?, text: String): Boolean {
        if (text.isEmpty()) return false
        return when (type) {
            TextInputType.PIN, TextInputType.INPUT_PIN_AGAIN, TextInputType.CONFIRM_PIN,
            TextInputType.FORGOT_PIN, TextInputType.OTP -> text.all { it.isDigit() }
            TextInputType.NAME -> text.all { it.isLetterOrDigit() || it == ' ' }
            TextInputType.PASSWORD -> text.none { it.isWhitespace() || it.isISOControl() }
            null -> false
        }
    }

    /**
     * The two entries must match; when the current PIN is given, the new one must differ from it.
     */
    fun comparePIN(pinCode: String?, pinCodeAgain: String?, currentPin: String?) {
        val app = getApplication<Application>()
        _errorValidationResult.value = when {
            pinCode.isNullOrEmpty() || pinCode != pinCodeAgain -> app.getString(R.string.input_pin_not_match_message)
            !currentPin.isNullOrEmpty() && pinCode == currentPin -> app.getString(R.string.input_pin_same_as_current_message)
            else -> false
        }
    }

    fun validatePassword(password: String) = launchRequest(_validatePasswordResult) {
        remoteDataSource.requestVerifyPassword(password)
        this.password = password
        true
    }

    fun validatePIN(profileId: String?, pinCode: String) = launchRequest(_validatePINResult) {
        remoteDataSource.requestVerifyPinCode(profileId.orEmpty(), pinCode)
        true
    }

    /**
     * After the password route: the new PIN goes with the password that was accepted.
     */
    fun setupNewPIN(profileId: String?, pinCode: String) = launchRequest(_setupNewPINResult) {
        remoteDataSource.requestSetupNewPinCode(profileId.orEmpty(), pinCode, password)
        true
    }

    /**
     * Posts the answer (its confirmNo chooses the OTP or the password route), or null without one.
     */
    fun forgotPin(profileId: String?) = launchRequest(_forgotPinResult) {
        password = null
        otpCode = null
        val response: ForgotPINResponse? = remoteDataSource.requestForgotPinCode(profileId.orEmpty()).data
        confirmNo = response?.confirmNo
        response
    }

    fun validateOTP(profileId: String?, otpCode: String) = launchRequest(_validateOTPResult) {
        remoteDataSource.requestValidatePinOTP(profileId.orEmpty(), confirmNo, otpCode)
        this.otpCode = otpCode
        true
    }

    /**
     * After the OTP route: the new PIN goes with the OTP that was accepted.
     */
    fun resetPin(profileId: String?, pinCode: String) = launchRequest(_resetPinResult) {
        remoteDataSource.requestValidatePinOTP(profileId.orEmpty(), confirmNo, otpCode.orEmpty(), pinCode)
        true
    }

    private fun launchRequest(result: SingleLiveEvent<Any?>, call: suspend () -> Any?) =
        viewModelScope.launch(Dispatchers.IO) {
            val value = try {
                call()
            } catch (e: Exception) {
                e
            }
            withContext(Dispatchers.Main) { result.value = value }
        }
}
