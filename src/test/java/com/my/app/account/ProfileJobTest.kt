package com.my.app.account

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.MainFragment
import com.my.app.fragment.lobby.LobbyFragment
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.fragment.profile.ProfileInputInfoFragment
import com.my.app.fragment.profile.ProfileManagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.ProfileState

/**
 * The "who is watching" lobby of a signed-in account (profiles of stubs/server/data/profiles.json:
 * the main one, "Bình" with PIN 1234, the kid "Bé Na").
 */
class ProfileJobTest : JobTest() {

    /** Signed in, the app starts with the lobby over the home page. */
    private fun openLobby(): Pair<MainActivity, LobbyFragment> {
        signIn("0912345678", "matkhau123")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val lobby = await("the lobby") {
            shown<LobbyFragment>(activity)?.takeIf {
                it.lobbyList.isNotEmpty() && it.binding?.loadingContainer?.visibility != View.VISIBLE
            }
        }
        // The first visit shows the tutorial over the lobby; OK closes it.
        if (lobby.binding?.tutorial?.visibility == View.VISIBLE) {
            lobby.binding?.tutorial?.requestFocus()
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        }
        return activity to lobby
    }

    private fun focusCard(lobby: LobbyFragment, position: Int) =
        await("card $position") { lobby.binding?.horizontalGridView?.findViewHolderForAdapterPosition(position) }
            .itemView.requestFocus()

    /** Types [text] on the on-screen keyboard of [screen]. */
    private fun type(screen: ProfileInputInfoFragment, text: String) {
        text.forEach { char ->
            await("key $char") { buttons(screen.binding?.vKeyboard).firstOrNull { it.text.toString() == char.toString() } }
                .performClick()
            idle(100)
        }
    }

    private fun buttons(view: View?): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun profiles() = server.state<ProfileState>().profiles["u-1001"].orEmpty().toList()

    @Test
    fun protectedProfileAsksForItsPin() {
        val (activity, lobby) = openLobby()
        focusCard(lobby, 1)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val pin = await("the PIN screen") { shown<ProfileInputInfoFragment>(activity)?.takeIf { it.binding?.vKeyboard?.childCount ?: 0 > 0 } }
        assertTrue(screenTexts(activity).contains("Bình"))

        type(pin, "1111")
        await("the wrong PIN message") { pin.binding?.txtErrorMessage?.takeIf { it.visibility == View.VISIBLE } }

        type(pin, "1234")
        await("the home page") { activity.supportFragmentManager.findFragmentById(R.id.fl_main) is MainFragment && shown<LobbyFragment>(activity) == null }
        val token = PreferencesUtils.getAccessTokenByProfile(activity)
        assertEquals("u-1001" to "p-1001-2", server.state<ProfileState>().profileTokens[token])
    }

    @Test
    fun deleteProfile() {
        val (activity, lobby) = openLobby()
        focusCard(lobby, 2)
        // Down goes to the card's edit button, OK opens the profile.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        val screen = await("the profile screen") {
            shown<ProfileManagerFragment>(activity)?.takeIf { it.binding?.loadingContainer?.visibility != View.VISIBLE }
        }
        screen.binding?.btnDeleteProfile?.requestFocus()
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val confirm = await("the delete question") { shown<PaymentRequestPermissionDialog>(activity)?.view }
        confirm.findViewById<Button>(R.id.btn_negative).let {
            assertEquals(activity.getString(R.string.delete_btn), it.text.toString())
            it.performClick()
        }
        await("the profile deleted") { profiles().none { it.id == "p-1001-3" } }
        await("the lobby without it") { shown<LobbyFragment>(activity)?.lobbyList?.takeIf { list -> list.isNotEmpty() && list.none { it.name == "Bé Na" } } }
    }
}
