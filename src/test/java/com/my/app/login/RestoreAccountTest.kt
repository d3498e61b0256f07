/*
 * Drives the login of an account that the stub server holds with status 3 through the restore
 * offer to its OTP step, with one test for the right code and one for a wrong code. restoreOtpStep
 * signs in with the password, waits for MainLoginFragment to flag its recover flow, accepts the
 * offer, and returns the PhoneLoginFragment page once its OTP field shows. Each test reads the
 * real code from the server's LoginState, so neither depends on a fixed OTP.
 */
package com.my.app.login

import android.view.View
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.login.loginByPhone.PhoneLoginFragment
import com.my.app.fragment.login.mainLogin.MainLoginFragment
import com.my.app.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.LoginState

/** An account pending deletion (0987654321 in stubs/server/data/accounts.json) restored at login with an OTP. */
class RestoreAccountTest : LoginJobTest() {

    /** Logs in to the account pending deletion and accepts the restore offer; the OTP step's page. */
    private fun restoreOtpStep(activity: MainActivity): View {
        val login = passwordStep(activity, "0987654321")
        type(login, "daxoa789")
        click(login, R.id.btn_login)

        // await keeps polling until the lambda gives a non-null value; takeIf makes it wait for
        // the recover flow itself, not just for the fragment.
        val main = await("the restore offer") { shown<MainLoginFragment>(activity)?.takeIf { it.isShowRecoverAccountFlow } }
        click(main.requireView(), R.id.btn_recover_account_accept)
        return await("the restore OTP step") {
            // A missing OTP container gives null, and null == true is false, so it counts as not
            // shown yet.
            shown<PhoneLoginFragment>(activity)?.view?.takeIf { it.findViewById<View>(R.id.fieldOtpContainer)?.isShown == true }
        }
    }

    @Test
    fun restoreAccountPendingDeletion() {
        val activity = startApp()
        val page = restoreOtpStep(activity)
        // The fourth digit confirms the code.
        type(page, server.state<LoginState>().otpFor("0987654321")!!)

        // The server's record and then the app's own profile must both reach status 1; the last
        // check ties the token saved on the device to this account in the server's token map.
        await("the account restored") { server.state<LoginState>().accounts["0987654321"]!!.status == 1 }
        await("signed in") { UserManager(activity).profile?.status == 1 }
        assertEquals("0987654321", server.state<LoginState>().accessTokens[PreferencesUtils.getUserToken(activity)])
    }

    @Test
    fun wrongRestoreOtpShowsTheServerMessage() {
        val activity = startApp()
        val page = restoreOtpStep(activity)
        val code = server.state<LoginState>().otpFor("0987654321")!!
        // Picks a code that cannot match the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        type(page, if (code == "0000") "1111" else "0000")

        await("the wrong OTP message") { screenTexts(activity).contains("Mã OTP không đúng") }
        // A refused code leaves the account at status 3.
        assertEquals(3, server.state<LoginState>().accounts["0987654321"]!!.status)
    }
}
