/*
 * Shows the resend OTP button, cancels jobExpiresTime and replaces it with a new Job, because a
 * cancelled Job cannot host new work.
 */
package com.my.app.fragment.login.register

import kotlinx.coroutines.Job

fun RegisterFragment.showResendOtpButton() {
    showResendOTPButton(true)
    this.jobExpiresTime.cancel()
    this.jobExpiresTime = Job()
}
