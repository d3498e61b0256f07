package com.my.app.account

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.GridsFragment
import com.my.app.fragment.device.DeviceFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.AccountActivity
import stubserver.Sessions
import stubserver.WatchRecord

/** The account page signed in (the menu's "id_account" item). */
class AccountTest : JobTest() {

    private val accountId = "u-1001"

    /** Signed in, the app started and the menu's account item clicked: the account page with its tabs. */
    private fun openAccount(): Pair<MainActivity, AccountFragment> {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        val items = activity.mMenuAdapter!!.items
        val index = items.indexOfFirst { it.id == "id_account" }
        activity.MenuItemClick(index, items[index], null)
        val account = await("the account page") { shown<AccountFragment>(activity) }
        await("its tabs") { tabs(account).tabCount > 0 }
        return activity to account
    }

    private fun tabs(account: AccountFragment) = account.requireView().findViewById<TabLayout>(R.id.tabLayout)

    private fun selectTab(account: AccountFragment, label: Int) {
        val tabs = tabs(account)
        val text = account.getString(label)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == text }.select()
        idle(500)
    }

    private fun grid(account: AccountFragment) = account.childFragmentManager.findFragmentById(R.id.cl_account) as? GridsFragment

    private fun watch(contentId: String) =
        server.state<AccountActivity>().watchOf(accountId).add(WatchRecord(accountId, contentId, contentId, "2026-01-01", 60))

    @Test
    fun accountPageShowsTabsAndLists() {
        watch("t-1")
        watch("t-2")
        server.state<AccountActivity>().favoritesOf(accountId).add("t-5")
        val (activity, account) = openAccount()
        val labels = (0 until tabs(account).tabCount).map { tabs(account).getTabAt(it)!!.text.toString() }
        assertTrue(labels.containsAll(listOf(activity.getString(R.string.watching_label),
            activity.getString(R.string.favorite_list_label), activity.getString(R.string.device_management),
            activity.getString(R.string.logout))))
        await("the watching list") { grid(account)?.takeIf { it.itemCount() == 2 } }
        selectTab(account, R.string.favorite_list_label)
        await("the favourite list") { grid(account)?.takeIf { it.itemCount() == 1 } }
    }

    @Test
    fun devicesListAndLogOutAnotherDevice() {
        signIn("0912345678", "matkhau123")
        val other = server.state<Sessions>().profiles.keys.single()
        val (activity, account) = openAccount()
        selectTab(account, R.string.device_management)
        val devices = await("the device page") { shown<DeviceFragment>(activity) }
        val list = devices.requireView().findViewById<RecyclerView>(R.id.rvDevice)
        await("the other device") { list.adapter?.itemCount == 1 }
        devices.requireView().findViewById<android.view.View>(R.id.btnSelectedAll).performClick()
        devices.requireView().findViewById<android.view.View>(R.id.btnLogout).performClick()
        await("the other device signed out") { other !in server.state<Sessions>().profiles }
        await("the list without it") { list.adapter?.itemCount == 0 }
        assertTrue(PreferencesUtils.getString(activity, PreferencesUtils.SF_TOKEN_USER) in server.state<Sessions>().profiles)
    }
}
