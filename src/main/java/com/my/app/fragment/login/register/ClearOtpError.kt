/*
 * Hides the OTP error message by passing empty text with false, then clears the OTP input fields.
 */
package com.my.app.fragment.login.register

fun RegisterFragment.clearOtpError() {
    showOTPErrorMessage("", false)
    this.clearAllOtpField()
}
