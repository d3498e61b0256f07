package com.my.app.login

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.lobby.LobbyFragment
import com.my.app.fragment.login.loginByApp.AppLoginFragment
import com.my.app.fragment.login.loginByPhone.PhoneLoginFragment
import com.my.app.user.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.GeoState
import stubserver.LoginState

/** Signing in from the account page's login hub: by phone or e-mail and password, or by a code confirmed elsewhere. */
class LoginTest : LoginJobTest() {

    @Test
    fun loginByPhone() {
        val activity = startApp()
        openLoginHub(activity)
        val page = choosePhoneLogin(activity)
        // The remote's digit keys type the number.
        "0912345678".forEach { press(activity, KeyEvent.KEYCODE_0 + (it - '0')) }
        assertEquals("0912345678", page.findViewById<EditText>(R.id.txt_phone).text.toString())
        // DOWN from the keyboard to "next"; the password on the on-screen keyboard; DOWN to "log in".
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, activity.getString(R.string.next))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the password step") { page.findViewById<View>(R.id.txt_password)?.isShown }
        type(page, "matkhau123")
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, activity.getString(R.string.btn_login))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        await("signed in") { UserManager(activity).isLogin }
        // The app keeps the token of the stand-in's session for this account.
        assertEquals("0912345678", server.state<LoginState>().accessTokens[PreferencesUtils.getUserToken(activity)])
        assertEquals("u-1001", UserManager(activity).profile?.id)
        // The app goes on to the "who is watching" lobby.
        await("the lobby") { shown<LobbyFragment>(activity) }
    }

    @Test
    fun backFromThePhoneLoginGoesBackToTheHub() {
        val activity = startApp()
        openLoginHub(activity)
        choosePhoneLogin(activity)
        press(activity, KeyEvent.KEYCODE_BACK)
        await("the hub again") { shown<PhoneLoginFragment>(activity) == null }
        assertEquals("Số điện thoại", texts(focused(activity)).single())
    }

    @Test
    fun backOnTheHubOpensTheMenuThenTheExitDialog() {
        val activity = startApp()
        openLoginHub(activity)
        // The page's BACK opens the menu on "Tài khoản"; BACK in the menu, the exit dialog, as over the other pages.
        press(activity, KeyEvent.KEYCODE_BACK)
        assertEquals(listOf("Tài khoản"), texts(focused(activity)))
        press(activity, KeyEvent.KEYCODE_BACK)
        await("the exit dialog, its \"Ở lại\" focused") { topDialog(activity)?.takeIf { texts(focused(activity)) == listOf("Ở lại") } }
        assertFalse(activity.isFinishing)
    }

    /** From the start, the hub's e-mail option; the e-mail login page. */
    private fun emailLogin(activity: MainActivity): View {
        openLoginHub(activity)
        // The third option is the e-mail login: DOWN to it, OK opens it.
        moveFocusTo(activity, await("the e-mail option") {
            activity.findViewById<RecyclerView>(R.id.rvListLogin).findViewHolderForAdapterPosition(2)
        }.itemView)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        return await("the e-mail login page's keyboard") {
            shown<PhoneLoginFragment>(activity)?.view?.takeIf { keys(it).isNotEmpty() }
        }
    }

    @Test
    fun loginByEmail() {
        // The hub offers e-mail to users abroad only.
        server.state<GeoState>().country = "US"
        val activity = startApp()
        val page = emailLogin(activity)
        // "@" and "." by the remote's keys, the letters on the on-screen keyboard.
        "an@mail.example".split(Regex("(?=[@.])|(?<=[@.])")).forEach {
            when (it) {
                "@" -> press(activity, KeyEvent.KEYCODE_AT)
                "." -> press(activity, KeyEvent.KEYCODE_PERIOD)
                else -> type(page, it)
            }
        }
        click(page, R.id.btn_next)
        await("the password step") { page.findViewById<View>(R.id.btn_login)?.isShown }
        type(page, "matkhau456")
        click(page, R.id.btn_login)

        await("signed in") { UserManager(activity).isLogin }
        assertEquals("u-1002", UserManager(activity).profile?.id)
        assertTrue(UserManager(activity).profile!!.getIsVipUser())
    }

    @Test
    fun malformedEmailIsRefused() {
        server.state<GeoState>().country = "US"
        val activity = startApp()
        val page = emailLogin(activity)
        type(page, "an")
        click(page, R.id.btn_next)
        await("the e-mail format message") { screenTexts(activity).contains("Email không đúng định dạng") }
        assertFalse(page.findViewById<View>(R.id.btn_login).isShown)
    }

    @Test
    fun wrongPasswordShowsTheServerMessage() {
        val activity = startApp()
        val page = passwordStep(activity, "0912345678")
        type(page, "sai12345")
        click(page, R.id.btn_login)
        await("the wrong password message") { screenTexts(activity).contains("Mật khẩu không đúng") }
        assertFalse(UserManager(activity).isLogin)
    }

    @Test
    fun loginByCode() {
        val activity = startApp()
        openLoginHub(activity)
        // Moving down to the code option shows the login code; it is confirmed on another device.
        moveFocusTo(activity, activity.findViewById<RecyclerView>(R.id.rvListLogin).findViewHolderForAdapterPosition(1)!!.itemView)
        val panel = await("the code panel") { shown<AppLoginFragment>(activity)?.takeIf { it.isVisible } }
        val code = await("the login code") { server.state<LoginState>().deviceCodes.keys.firstOrNull() }
        await("the code on screen") { texts(panel.view).any { it.contains(code) } }
        // The stand-in's data confirms the code for 0912345678 after a few status checks.
        await("signed in", 40_000) { UserManager(activity).isLogin }
        assertEquals("u-1001", UserManager(activity).profile?.id)
        // The lobby's tutorial, then its first profile, leads home; LEFT from its first card opens the menu on "Trang chủ".
        val lobby = await("the lobby's tutorial") { shown<LobbyFragment>(activity)?.takeIf { it.binding?.tutorial?.hasFocus() == true } }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the first profile") { lobby.binding?.horizontalGridView?.findViewHolderForAdapterPosition(0)?.itemView?.takeIf { it.hasFocus() } }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the profile's menu, the home rows, a home card focused") {
            "Nguyễn An" in screenTexts(activity) && (activity.getCurrentListRibbonPage()?.customRowAdapter?.size() ?: 0) > 2 &&
                generateSequence(focused(activity)) { it.parent as? View }.any { it.id == R.id.fl_main }
        }
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        idle(1000)
        assertEquals(listOf("Trang chủ"), texts(focused(activity)))
    }
}
