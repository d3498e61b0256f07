package com.my.app.fragment.login.forgotPassword

import android.widget.Button
import com.my.app.R
import com.my.app.customview.customKeyboard.CustomKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Builds the page once the keyboard is measured. init() adds this pre-draw again, so it only runs
 * init when the keyboard was not yet built at its current width (the width is kept as a tag of the
 * keyboard view).
 */
internal fun initPreDraw(keyboard: CustomKeyboard, fragment: ForgotPasswordFragment) {
    val width = keyboard.width * 1.0f
    if (keyboard.getTag(R.id.v_keyboard) == width) return
    keyboard.setTag(R.id.v_keyboard, width)
    // An unmeasured keyboard keeps the default width.
    fragment.keyboardWidth = if (width > 0f) width else 450f
    fragment.init()
}

/**
 * Waits until retryAfterTime (epoch seconds) has passed, then clears the limit message and offers
 * the resend again. A time already past returns at once.
 */
internal suspend fun countDownLimitOTP(retryAfterTime: Int, fragment: ForgotPasswordFragment) {
    val waitMillis = retryAfterTime.toLong() * 1000L - System.currentTimeMillis()
    if (waitMillis > 0) delay(waitMillis)
    withContext(Dispatchers.Main) {
        fragment.showOTPErrorMessage("", false)
        fragment.showResendOTPButton(true)
    }
}

/** A new OTP is counting down: the fields of the previous one are emptied. */
internal fun startCountdownOnMain(fragment: ForgotPasswordFragment) {
    fragment.clearAllOtpField()
}

/** The OTP has expired: resend is offered. */
internal fun finishCountdownOnMain(fragment: ForgotPasswordFragment) {
    fragment.showResendOTPButton(true)
}

/** Shows the time left on the resend button. */
internal fun showCountdownOnMain(fragment: ForgotPasswordFragment, minutes: Long, seconds: Long) {
    fragment.view?.findViewById<Button>(R.id.btn_resend)?.text = String.format(
        Locale.getDefault(),
        fragment.getString(R.string.resend_otp_format),
        minutes,
        seconds
    )
}
