package com.my.app.account

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import com.google.gson.JsonParser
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
import com.my.app.viewmodel.profile.ProfileUIViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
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

    /** RIGHT along the lobby's cards to the profile [name], OK on it. */
    private fun openCard(activity: MainActivity, name: String) {
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_RIGHT, name)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** The remote's keys for [text]: digits and letters (lower case on the profile screens). */
    private fun typeKeys(activity: MainActivity, text: String) =
        text.forEach { press(activity, KeyEvent.keyCodeFromString("KEYCODE_${it.uppercaseChar()}")) }

    private fun manager(activity: MainActivity) = await("the profile screen") {
        shown<ProfileManagerFragment>(activity)?.takeIf { it.genderList.isNotEmpty() && it.binding?.loadingContainer?.visibility != View.VISIBLE }
    }

    /** The name screen: D-pad to its keyboard's key [label], OK. */
    private fun pressNameKey(activity: MainActivity, screen: ProfileInputInfoFragment, label: String) {
        moveFocusTo(activity, buttons(screen.binding?.vKeyboard).first { it.text.toString() == label })
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** From the profile screen's rows, DOWN to the row [label], OK. */
    private fun openRow(activity: MainActivity, label: Int) {
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, activity.getString(label), max = 6)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    private fun nameScreen(activity: MainActivity) =
        await("the name screen") { shown<ProfileInputInfoFragment>(activity)?.takeIf { it.binding?.vKeyboard?.childCount ?: 0 > 0 } }

    /** The name screen's confirm button, then the profile screen's complete button, each by D-pad and OK. */
    private fun confirmNameAndComplete(activity: MainActivity, name: ProfileInputInfoFragment, screen: ProfileManagerFragment) {
        moveFocusTo(activity, name.binding!!.btnNext)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the profile screen back") { shown<ProfileInputInfoFragment>(activity) == null }
        moveFocusTo(activity, screen.binding!!.btnComplete)
        // DOWN keeps it there, not on the menu behind the page.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(R.id.btnComplete, focused(activity)?.id)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** The lobby's add card (after the profiles) opened, and its name screen. */
    private fun newProfileName(): Triple<MainActivity, ProfileManagerFragment, ProfileInputInfoFragment> {
        val (activity, _) = openLobby()
        openCard(activity, activity.getString(R.string.add_profile_label))
        val screen = manager(activity)
        openRow(activity, R.string.profile_info_name_label)
        return Triple(activity, screen, nameScreen(activity))
    }

    private fun buttons(view: View?): List<Button> = when (view) {
        is Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun profiles() = server.state<ProfileState>().profiles["u-1001"].orEmpty().toList()

    @Test
    fun protectedProfileAsksForItsPin() {
        val (activity, _) = openLobby()
        openCard(activity, "Bình")
        val pin = nameScreen(activity)
        assertTrue(screenTexts(activity).contains("Bình"))

        // The PIN by the remote's digits.
        typeKeys(activity, "1111")
        await("the wrong PIN message") { pin.binding?.txtErrorMessage?.takeIf { it.visibility == View.VISIBLE } }

        typeKeys(activity, "1234")
        await("the home page") { activity.supportFragmentManager.findFragmentById(R.id.fl_main) is MainFragment && shown<LobbyFragment>(activity) == null }
        val token = PreferencesUtils.getAccessTokenByProfile(activity)
        assertEquals("u-1001" to "p-1001-2", server.state<ProfileState>().profileTokens[token])
    }

    @Test
    fun kidProfileIsRefusedATitleNotForKids() {
        val (activity, _) = openLobby()
        openCard(activity, "Bé Na")
        await("the home page") { activity.mMenuAdapter != null && activity.supportFragmentManager.findFragmentById(R.id.fl_main) is MainFragment }
        // Phố cổ is not for kids (allows_kid false in vod.json): its details give way to the kid's notice.
        openFromSearch(activity, "PHO", "Phố cổ")
        await("the kid's notice") { screenTexts(activity).contains("Nội dung không dành cho trẻ em") }
        assertTrue(texts(focused(activity)).contains("Về trang chủ"))
    }

    @Test
    fun deleteProfile() {
        val (activity, _) = openLobby()
        // Down goes to the card's edit button, OK opens the profile.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_RIGHT, "Bé Na")
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        val screen = manager(activity)
        moveFocusTo(activity, screen.binding!!.btnDeleteProfile)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val confirm = await("the delete question") { shown<PaymentRequestPermissionDialog>(activity)?.view }
        val delete = confirm.findViewById<Button>(R.id.btn_negative)
        assertEquals(activity.getString(R.string.delete_btn), delete.text.toString())
        moveFocusTo(activity, delete)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the profile deleted") { profiles().none { it.id == "p-1001-3" } }
        await("the lobby without it") { shown<LobbyFragment>(activity)?.lobbyList?.takeIf { list -> list.isNotEmpty() && list.none { it.name == "Bé Na" } } }
    }

    @Test
    fun createProfile() {
        val (activity, screen, name) = newProfileName()
        // The name screen opens with the default name; "Xóa hết" clears it.
        pressNameKey(activity, name, "Xóa hết")
        typeKeys(activity, "minh")
        moveFocusTo(activity, name.binding!!.btnNext)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        // UP to the avatar row, OK: the avatars; the third one of the first row.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_UP, activity.getString(R.string.profile_info_avatar_label), max = 4)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the avatars") { shown<ListItemFragment>(activity)?.takeIf { it.adapter?.size() ?: 0 > 0 } }
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the profile screen back") { shown<ListItemFragment>(activity) == null }

        openRow(activity, R.string.profile_info_kid_label)
        // The switch folds the gender and PIN rows; the focus stays on it.
        await("the kid row still focused") { texts(focused(activity)).contains(activity.getString(R.string.profile_info_kid_label)) }
        moveFocusTo(activity, screen.binding!!.btnComplete)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)

        val added = await("the new profile") { profiles().firstOrNull { it.name == "minh" } }
        assertEquals(3, added.avatarId)
        assertTrue(added.isKid)
        await("the lobby with the new profile") { shown<LobbyFragment>(activity)?.lobbyList?.any { it.name == "minh" } }
        await("its name on screen") { screenTexts(activity).contains("minh") }
    }

    @Test
    fun aLongAvatarRowLoopsWhenScrolledRight() {
        // Five more avatars in the first group: its 8 fill a row, which then holds them twice and loops.
        val first = server.data.file("profiles.json").asJsonObject.getAsJsonArray("avatar_groups")[0].asJsonObject.getAsJsonArray("avatars")
        (101..105).forEach { first.add(JsonParser.parseString("""{"id": $it, "name": "A$it", "url": "https://img.example/avatar/$it.png"}""")) }
        val (activity, _) = openLobby()
        openCard(activity, activity.getString(R.string.add_profile_label))
        manager(activity)
        openRow(activity, R.string.profile_info_avatar_label)
        val list = await("the avatars") { shown<ListItemFragment>(activity)?.takeIf { it.adapter?.size() ?: 0 > 0 } }
        val grid = await("the first row") { (list.getRowViewHolder(0) as? ListRowPresenter.ViewHolder)?.gridView }
        val focusedId = { ((list.adapter.get(0) as ListRow).adapter.get(grid.selectedPosition) as AvatarItem).id }
        // RIGHT along the 8 avatars and on: after the last comes the first, then the second, each a card further right.
        val seen = (1..10).map { press(activity, KeyEvent.KEYCODE_DPAD_RIGHT); grid.selectedPosition to focusedId() }
        assertEquals((1..10).zip(listOf(2, 3, 101, 102, 103, 104, 105, 1, 2, 3)), seen)
    }

    @Test
    fun editProfile() {
        val (activity, _) = openLobby()
        // Down goes to the card's edit button, OK opens the profile.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_RIGHT, "Bé Na")
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        val screen = manager(activity)
        openRow(activity, R.string.profile_info_name_label)
        val name = nameScreen(activity)
        typeKeys(activity, "x")
        confirmNameAndComplete(activity, name, screen)

        await("the new name") { profiles().any { it.name == "Bé Nax" } }
        await("the lobby with the new name") { shown<LobbyFragment>(activity)?.lobbyList?.any { it.name == "Bé Nax" } }
    }

    @Test
    fun blankProfileNameIsRefused() {
        val (activity, _, name) = newProfileName()
        pressNameKey(activity, name, "Xóa hết")
        press(activity, KeyEvent.KEYCODE_SPACE)
        assertFalse(name.binding!!.btnNext.isEnabled)
    }

    @Test
    fun aProfileWithoutANameIsShownByTheDefaultName() {
        val ui = ProfileUIViewModel(RuntimeEnvironment.getApplication())
        // -1: the edit of a profile that the lobby passed in.
        ui.setUserName("", -1)
        assertEquals("Người dùng", ui.userNameByUser.value)
    }
}
