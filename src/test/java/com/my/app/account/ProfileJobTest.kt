package com.my.app.account

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.ListRow
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.MainFragment
import com.my.app.fragment.lobby.LobbyFragment
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.fragment.profile.ListItemFragment
import com.my.app.fragment.profile.ProfileInputInfoFragment
import com.my.app.fragment.profile.ProfileManagerFragment
import com.my.app.model.profile.AvatarItem
import com.my.app.model.profile.ProfileInfoConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    private fun manager(activity: MainActivity) = await("the profile screen") {
        shown<ProfileManagerFragment>(activity)?.takeIf { it.genderList.isNotEmpty() && it.binding?.loadingContainer?.visibility != View.VISIBLE }
    }

    /** Clicks the row [config] of the profile screen's list. */
    private fun clickRow(screen: ProfileManagerFragment, config: ProfileInfoConfig) {
        val position = screen.infoList.indexOf(config)
        await("row $config") { screen.binding?.rvInfo?.findViewHolderForAdapterPosition(position) }.itemView.performClick()
        idle(300)
    }

    /** Presses the name screen's keys labelled [keys] and confirms the name. */
    private fun enterName(activity: MainActivity, vararg keys: String) {
        val screen = await("the name screen") { shown<ProfileInputInfoFragment>(activity)?.takeIf { it.binding?.vKeyboard?.childCount ?: 0 > 0 } }
        keys.forEach { label ->
            await("key $label") { buttons(screen.binding?.vKeyboard).firstOrNull { it.text.toString().equals(label, ignoreCase = true) } }
                .performClick()
            idle(100)
        }
        screen.binding?.btnNext?.performClick()
        idle()
    }

    /** The lobby's add card (after the profiles) opened, and its name row. */
    private fun newProfileName(): Pair<MainActivity, ProfileManagerFragment> {
        val (activity, lobby) = openLobby()
        focusCard(lobby, 3)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val screen = manager(activity)
        clickRow(screen, ProfileInfoConfig.USERNAME)
        return activity to screen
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

    @Test
    fun createProfile() {
        val (activity, screen) = newProfileName()
        // The name screen opens with the default name; "Xóa hết" clears it.
        enterName(activity, "Xóa hết", "m", "i", "n", "h")

        clickRow(screen, ProfileInfoConfig.AVATAR)
        val grid = await("the avatars") { shown<ListItemFragment>(activity)?.takeIf { it.adapter?.size() ?: 0 > 0 } }
        val avatar = (grid.adapter.get(0) as ListRow).adapter.get(2) as AvatarItem
        grid.onItemClicked(null, avatar, null, null)
        idle()

        clickRow(screen, ProfileInfoConfig.USERTYPE)

        screen.binding?.btnComplete?.requestFocus()
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        val added = await("the new profile") { profiles().firstOrNull { it.name == "minh" } }
        assertEquals(3, added.avatarId)
        assertTrue(added.isKid)
        await("the lobby with the new profile") { shown<LobbyFragment>(activity)?.lobbyList?.any { it.name == "minh" } }
        await("its name on screen") { screenTexts(activity).contains("minh") }
    }

    @Test
    fun editProfile() {
        val (activity, lobby) = openLobby()
        focusCard(lobby, 2)
        // Down goes to the card's edit button, OK opens the profile.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        val screen = manager(activity)

        clickRow(screen, ProfileInfoConfig.USERNAME)
        enterName(activity, "x")

        screen.binding?.btnComplete?.requestFocus()
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        await("the new name") { profiles().any { it.name == "Bé Nax" } }
        await("the lobby with the new name") { shown<LobbyFragment>(activity)?.lobbyList?.any { it.name == "Bé Nax" } }
    }

    @Test
    fun blankProfileNameIsRefused() {
        val activity = newProfileName().first
        val name = await("the name screen") { shown<ProfileInputInfoFragment>(activity)?.takeIf { it.binding?.vKeyboard?.childCount ?: 0 > 0 } }

        listOf("Xóa hết", "Dấu cách").forEach { label -> buttons(name.binding?.vKeyboard).first { it.text.toString() == label }.performClick() }
        idle()
        assertFalse(name.binding!!.btnNext.isEnabled)
    }
}
