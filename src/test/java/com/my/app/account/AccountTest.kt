/*
 * Drives the signed-in account page and the settings activity by remote keys alone, checking both
 * what the screen shows and what the stub server holds. Most tests seed server state keyed by
 * accountId, open the page with openAccount, move along the tab row with selectTab and then press
 * D-pad keys inside the chosen page. State that a page reads when the account page opens is seeded
 * before openAccount. selectTab depends on openAccount having waited until the tabs exist. The
 * settings test starts the app itself and drives a second activity built from the intent the main
 * one started.
 */
package com.my.app.account

import android.view.KeyEvent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SettingActivity
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.AlerDialog
import com.my.app.fragment.GridsFragment
import com.my.app.fragment.PackagePurchasedFragment
import com.my.app.fragment.TransactionHistoryFragment
import com.my.app.fragment.device.DeviceFragment
import com.my.app.fragment.kidreport.KidReportFragment
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.payment.PaymentFragment_new
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.AccountActivity
import stubserver.BillingState
import stubserver.HistoryEntry
import stubserver.ProfileState
import stubserver.SearchState
import stubserver.Sessions
import stubserver.StubProfile
import stubserver.WatchRecord

/** The account page signed in (the menu's "id_account" item) and the settings activity. */
class AccountTest : JobTest() {

    /**
     * Keys the watch and favourite lists in AccountActivity state; the kid test's literal "u-1001"
     * in ProfileState must name the same account.
     */
    private val accountId = "u-1001"

    /** Signed in, the app started and OK on the menu's account item (the profile's name): the account page with its tabs. */
    private fun openAccount(): Pair<MainActivity, AccountFragment> {
        // signIn comes before startApp, so the app starts with a session and the menu's account
        // item carries the profile's name that openMenuItem looks for.
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        openMenuItem(activity, "Nguyễn An")
        val account = await("the account page") { shown<AccountFragment>(activity) }
        // Returning only once tabs exist lets selectTab count and read them immediately.
        await("its tabs") { tabs(account).tabCount > 0 }
        return activity to account
    }

    /**
     * Looked up anew on each call; requireView throws if the fragment has no view yet.
     */
    private fun tabs(account: AccountFragment) = account.requireView().findViewById<TabLayout>(R.id.tabLayout)

    /**
     * LEFT or RIGHT along the tabs to the tab [label]; a tab whose page takes the focus (a page's
     * buttons) is left by UP, back to its tab.
     */
    private fun selectTab(activity: MainActivity, account: AccountFragment, label: Int) {
        val tabs = tabs(account)
        // Index of the first tab whose text equals the label, e.g. 1 when the favourites tab is
        // second; first throws if no tab has that text.
        val target = (0 until tabs.tabCount).first { tabs.getTabAt(it)!!.text == account.getString(label) }
        // At most 40 key presses, then the AssertionError below reports where the focus ended.
        repeat(40) {
            val focus = focused(activity)
            // A tab takes the focus first; it is selected once it has kept the focus a moment.
            val at = (focus as? TabLayout.TabView)?.let { (it.parent as android.view.ViewGroup).indexOfChild(it) }
            // Waits until the TabLayout also reports the tab as selected, then idles 500 ms so its
            // page can load; the Unit from idle is what returns.
            if (at == target) return await("the tab selected") { tabs.selectedTabPosition == target }.let { idle(500) }
            // Off the tabs UP goes back to them; e.g. focus on tab 0 with target 3 gives three
            // RIGHT presses, and the fourth pass returns.
            press(activity, when {
                at == null -> KeyEvent.KEYCODE_DPAD_UP
                at < target -> KeyEvent.KEYCODE_DPAD_RIGHT
                else -> KeyEvent.KEYCODE_DPAD_LEFT
            })
        }
        throw AssertionError("the tab ${account.getString(label)} is not reached: ${focused(activity)}")
    }

    /**
     * Null while the cl_account container holds no GridsFragment, so await keeps retrying.
     */
    private fun grid(account: AccountFragment) = account.childFragmentManager.findFragmentById(R.id.cl_account) as? GridsFragment

    /**
     * Adds one record to accountId's watch list: the profile (the main one by default), the
     * content id in two places, today's date and the seconds.
     */
    private fun watch(contentId: String, profileId: String = accountId, seconds: Int = 60) =
        server.state<AccountActivity>().watchOf(accountId).add(WatchRecord(profileId, contentId, contentId, today(), seconds))

    /**
     * Local date in the default time zone, so a record made now counts for today and this week.
     */
    private fun today() = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date())

    @Test
    fun accountPageShowsTabsAndLists() {
        // Two watch records and one favourite give the counts 2 and 1 checked below.
        watch("t-1")
        watch("t-2")
        server.state<AccountActivity>().favoritesOf(accountId).add("t-5")
        val (activity, account) = openAccount()
        // containsAll ignores the tabs' order and any further tabs.
        val labels = (0 until tabs(account).tabCount).map { tabs(account).getTabAt(it)!!.text.toString() }
        assertTrue(labels.containsAll(listOf(activity.getString(R.string.watching_label),
            activity.getString(R.string.favorite_list_label), activity.getString(R.string.device_management),
            activity.getString(R.string.logout))))
        await("the watching list") { grid(account)?.takeIf { it.itemCount() == 2 } }
        selectTab(activity, account, R.string.favorite_list_label)
        await("the favourite list") { grid(account)?.takeIf { it.itemCount() == 1 } }
    }

    @Test
    fun devicesListAndLogOutAnotherDevice() {
        // The stand-in's account is signed in on one other device (accounts.json, other_devices).
        val other = server.state<Sessions>().profiles.keys.single()
        val (activity, account) = openAccount()
        selectTab(activity, account, R.string.device_management)
        val devices = await("the device page") { shown<DeviceFragment>(activity) }
        val list = devices.requireView().findViewById<RecyclerView>(R.id.rvDevice)
        await("the other device") { list.adapter?.itemCount == 1 }
        // DOWN to "select all", OK; RIGHT to the logout button, OK.
        moveFocusTo(activity, devices.requireView().findViewById(R.id.btnSelectedAll))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        moveFocusTo(activity, devices.requireView().findViewById(R.id.btnLogout))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // Checked on the server, not only in the list.
        await("the other device signed out") { other !in server.state<Sessions>().profiles }
        await("the list without it") { list.adapter?.itemCount == 0 }
        // The device's own token must still be a live session after the others are logged out.
        assertTrue(PreferencesUtils.getString(activity, PreferencesUtils.SF_TOKEN_USER) in server.state<Sessions>().profiles)
    }

    @Test
    fun purchasedPackagesBuyOpensPayment() {
        val (activity, account) = openAccount()
        selectTab(activity, account, R.string.paid_package_label)
        val page = await("the purchased packages") { shown<PackagePurchasedFragment>(activity) }
        // Nothing is paid: the empty state with its buy button, DOWN from the tab, OK.
        await("the buy button") { page.view?.findViewById<Button>(R.id.btnPaymentPurchased)?.takeIf { it.isShown } }
        // At most two DOWN presses until the focused view reads the buy label.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, activity.getString(R.string.menu_buy_package), max = 2)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the payment page") { shown<PaymentFragment_new>(activity) }
    }

    @Test
    fun paymentHistoryListsTheTransactions() {
        // The first package of billing.json and its first item become a pending payment for the
        // account before the page opens.
        val billing = JsonParser.parseString(javaClass.getResource("/stubserver/billing.json")!!.readText()).asJsonObject
        val pkg = billing.getAsJsonArray("packages")[0].asJsonObject
        server.state<BillingState>().addPending(accountId, pkg, pkg.getAsJsonArray("items")[0].asJsonObject, "QRCODE")
        val (activity, account) = openAccount()
        selectTab(activity, account, R.string.payment_history_label)
        await("the payment history") { shown<TransactionHistoryFragment>(activity) }
        await("the pending payment") { screenTexts(activity).any { it.contains("Đang xử lý") } }
    }

    @Test
    fun kidReportShowsTheKidsWatchTime() {
        // 600 seconds today on the kid profile p-1001-3, which the week's total below must show.
        watch("t-1", profileId = "p-1001-3", seconds = 600)
        val (activity, account) = openAccount()
        selectTab(activity, account, R.string.kid_management)
        val report = await("the kid report") { shown<KidReportFragment>(activity) }
        await("the kid profile") { screenTexts(activity).contains("Bé Na") }
        // DOWN from the tab to the first kid.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        // One DOWN from the tab must land in the kid list itself.
        assertTrue(report.requireView().findViewById<RecyclerView>(R.id.rvKidList).hasFocus())
        await("the kid's watched contents") { report.requireView().findViewById<RecyclerView>(R.id.rvWatchedContent).adapter?.itemCount ?: 0 > 0 }
        // The week's total (Monday to Sunday) counts today's 600 s.
        await("the week's total") { report.requireView().findViewById<TextView>(R.id.tvData).text.toString() == GeneralUtils.originTimeFormat(600, 1, activity) }
    }

    @Test
    fun kidReportMarksOnlyTheKidChosenLast() {
        val (activity, account) = openAccount()
        // A second kid, which the kid report lists when its tab opens.
        server.state<ProfileState>().profiles["u-1001"]!!.add(StubProfile("p-1001-4", "Bé Tí", 5, null, 6, true, null))
        selectTab(activity, account, R.string.kid_management)
        val report = await("the kid report") { shown<KidReportFragment>(activity) }
        await("both kids") { screenTexts(activity).containsAll(listOf("Bé Na", "Bé Tí")) }
        val kids = report.requireView().findViewById<RecyclerView>(R.id.rvKidList)
        // DOWN to the first kid, RIGHT marks it; DOWN to the second, RIGHT marks that one instead.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(kids.getChildAt(0).isSelected)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)
        // After the second kid is marked, the first is unmarked: [false, true].
        assertEquals(listOf(false, true), (0 until kids.childCount).map { kids.getChildAt(it).isSelected })
    }

    @Test
    fun deleteWatchHistoryAfterConfirming() {
        watch("t-1")
        val (activity, account) = openAccount()
        selectTab(activity, account, R.string.delete_watching_history_label)
        // DOWN from the tab to its delete button, OK; the dialog's focused delete, OK.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, activity.getString(R.string.delete_label), max = 2)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the confirm dialog") { shown<AlerDialog>(activity) }
        // The dialog opens with accept focused, so a single OK confirms.
        assertEquals(R.id.btn_accept_dialog, focused(activity)?.id)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // The server's watch list for the account empties.
        await("the history deleted") { server.state<AccountActivity>().watchOf(accountId).isEmpty() }
        await("the dialog closed") { shown<AlerDialog>(activity) == null }
    }

    @Test
    fun infoPageShowsTheTermsFromTheConfig() {
        val (activity, account) = openAccount()
        selectTab(activity, account, R.string.terms_label)
        await("the terms") { screenTexts(activity).containsAll(listOf("Điều khoản sử dụng", "Các điều khoản khi sử dụng dịch vụ.")) }
    }

    @Test
    fun logoutReturnsToGuest() {
        val (activity, account) = openAccount()
        // Read before logging out so the last check can find this same session gone on the server.
        val token = PreferencesUtils.getString(activity, PreferencesUtils.SF_TOKEN_USER)
        selectTab(activity, account, R.string.logout)
        // DOWN from the tab to its logout button, OK.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(R.id.btn_logout, focused(activity)?.id)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val dialog = await("the logout dialog") { shown<PaymentRequestPermissionDialog>(activity) }
        // Across the dialog's buttons to its logout button, OK.
        val logout = dialog.requireView().findViewById<Button>(R.id.btn_negative)
        // Up to three RIGHT then up to three LEFT reach the logout button from either side of the
        // starting focus.
        repeat(3) { if (focused(activity) !== logout) press(activity, KeyEvent.KEYCODE_DPAD_RIGHT) }
        repeat(3) { if (focused(activity) !== logout) press(activity, KeyEvent.KEYCODE_DPAD_LEFT) }
        assertSame(logout, focused(activity))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("signed out") { !UserManager(activity).isLogin() }
        await("the account page closed") { shown<AccountFragment>(activity) == null }
        await("the menu's account row without the profile's name") { activity.getString(R.string.menu_account) in screenTexts(activity) }
        await("the session ended") { token !in server.state<Sessions>().profiles }
    }

    @Test
    fun settingsDeletesSearchHistoryAndReportsBack() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        // Signed in, so a token is stored; search history is keyed by this token, not by
        // accountId.
        val token = PreferencesUtils.getString(activity, PreferencesUtils.SF_TOKEN_USER)!!
        // A thread-safe list holding one history entry.
        server.state<SearchState>().histories[token] = java.util.concurrent.CopyOnWriteArrayList(listOf(HistoryEntry("phim", listOf("t-1"))))
        // LEFT into the menu, DOWN to the settings button under it, OK.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Cài đặt")
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // The settings activity was started for a result; Robolectric records the intent but does
        // not launch it, so it is built from that intent below.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SettingActivity::class.java.name, started.intent.component?.className)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, started.intent).setup().get()
        idle(500)
        val tabs = settings.findViewById<TabLayout>(R.id.tabLayout)
        // Six tabs; the RIGHT presses below start from the back arrow.
        assertEquals(6, tabs.tabCount)
        // RIGHT from the back arrow along the tabs to the second one, DOWN to its delete button, OK; the dialog's delete, OK.
        pressUntilFocused(settings, KeyEvent.KEYCODE_DPAD_RIGHT, tabs.getTabAt(1)!!.text.toString(), max = 3)
        await("the tab selected") { tabs.selectedTabPosition == 1 }
        pressUntilFocused(settings, KeyEvent.KEYCODE_DPAD_DOWN, settings.getString(R.string.delete_label), max = 2)
        press(settings, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the confirm dialog") { shown<AlerDialog>(settings) }
        assertEquals(R.id.btn_accept_dialog, focused(settings)?.id)
        press(settings, KeyEvent.KEYCODE_DPAD_CENTER)
        // The server drops the whole history entry for the token.
        await("the search history deleted") { !server.state<SearchState>().histories.containsKey(token) }
        await("the dialog closed") { shown<AlerDialog>(settings) == null }
        // BACK finishes settings with result code 272 and an extra of 2; the extra's default 0
        // would fail the check.
        press(settings, KeyEvent.KEYCODE_BACK)
        val result = shadowOf(settings)
        assertTrue(settings.isFinishing)
        assertEquals(272, result.resultCode)
        assertEquals(2, result.resultIntent.getIntExtra(com.my.app.player.PlayerLiveActivity.PASSING_DATA_KEY, 0))
        // The result is handed back by hand, as Robolectric does not route it between these
        // activities.
        shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
        idle(300)
        // The main activity records the returned code and stays open.
        assertEquals(272, activity.previousStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
