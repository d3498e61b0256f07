/*
 * Drives a password reset by the remote's keys: from the phone login's password step, the
 * forgot-password button opens its page, the OTP the server recorded for the phone is typed, then
 * a new password twice; the account must end signed in with that password stored.
 */
package com.my.app.login

import android.view.View
import com.my.app.R
import com.my.app.fragment.login.forgotPassword.ForgotPasswordFragment
import com.my.app.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.LoginState

/** A forgotten password reset with the OTP the stand-in sends. */
class AccountRecoveryTest : LoginJobTest() {

    @Test
    fun forgotPasswordWithOtp() {
        val activity = startApp()
        val login = passwordStep(activity, "0912345678")
        click(login, R.id.btn_forgot_pass)

        val page = await("the forgot password page") {
            shown<ForgotPasswordFragment>(activity)?.view?.takeIf { keys(it).isNotEmpty() }
        }
        // The OTP comes from the server's state, so the page must already have requested one; the
        // !! fails the test if none was issued.
        type(page, server.state<LoginState>().otpFor("0912345678")!!)
        await("the new password step") { page.findViewById<View>(R.id.txt_password).isShown }
        newPassword(page, "matkhaumoi1")

        await("signed in") { UserManager(activity).isLogin }
        assertEquals("matkhaumoi1", server.state<LoginState>().accounts["0912345678"]?.password)
    }
}
