package com.my.app.login

import android.view.View
import android.widget.Button
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.login.register.RegisterFragment
import com.my.app.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.LoginState

/** Registration of a new phone number with the OTP the stand-in sends to it, and the OTP limit. */
class RegisterTest : LoginJobTest() {

    private val phone = "0901234567"

    /** From the start to the registration page's OTP step for a phone without an account. */
    private fun openRegister(activity: MainActivity): View {
        openLoginHub(activity)
        val login = choosePhoneLogin(activity)
        type(login, phone)
        click(login, R.id.btn_next)
        return await("the registration page") {
            shown<RegisterFragment>(activity)?.view?.takeIf { keys(it).isNotEmpty() }
        }
    }

    @Test
    fun registerWithOtp() {
        val activity = startApp()
        val page = openRegister(activity)
        // The resend button counts the OTP's validity down.
        await("the resend countdown") { page.findViewById<Button>(R.id.btn_resend).text.matches(Regex("0[12]:\\d\\d")) }
        assertFalse(page.findViewById<Button>(R.id.btn_resend).isEnabled)

        // The fourth digit sends the code.
        type(page, server.state<LoginState>().otpFor(phone)!!)
        await("the password step") { page.findViewById<View>(R.id.txt_password).isShown }
        newPassword(page, "matkhau789")

        await("signed in") { UserManager(activity).isLogin }
        assertEquals("matkhau789", server.state<LoginState>().accounts[phone]?.password)
        assertEquals(phone, server.state<LoginState>().accessTokens[PreferencesUtils.getUserToken(activity)])
        await("the registration page closed") { shown<RegisterFragment>(activity) == null }
    }

    @Test
    fun otpPastItsLimitIsRefused() {
        val state = server.state<LoginState>()
        // The phone has had its OTPs for now.
        state.lockedUntil[phone] = System.currentTimeMillis() / 1000 + state.lockSeconds
        val activity = startApp()
        val page = openRegister(activity)
        await("the OTP limit message") { screenTexts(activity).any { it.startsWith("Bạn đã yêu cầu mã OTP quá số lần cho phép") } }
        // Asking again is refused the same way.
        click(page, R.id.btn_resend)
        idle(1000)
        assertTrue(screenTexts(activity).any { it.startsWith("Bạn đã yêu cầu mã OTP quá số lần cho phép") })
        assertFalse(page.findViewById<Button>(R.id.btn_resend).isEnabled)
        assertNull(state.lastOtp[phone])
    }
}
