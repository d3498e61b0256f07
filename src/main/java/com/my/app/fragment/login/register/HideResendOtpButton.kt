/*
 * Hides the resend OTP button by passing false to showResendOTPButton.
 */
package com.my.app.fragment.login.register

fun RegisterFragment.hideResendOtpButton() {
    showResendOTPButton(false)
}
