/*
 * Drives the app's start through MainActivity under Robolectric, one path per test, against the
 * StubServer that JobTest starts. A test first changes the server's data or state (a config in the
 * catalogue, GeoState's country or maintenance text, or the server stopped), then builds the
 * activity, so the start meets that state. JobTest's await runs the main looper until the expected
 * screen shows, and press and moveFocusTo reach buttons by D-pad keys as a remote does; the
 * assertions read the menu adapter, the fragments shown and the texts on screen.
 */
package com.my.app

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.widget.Button
import com.my.app.fragment.ConnectionDialog
import com.my.app.fragment.MainFragment
import com.my.app.fragment.UnderConstructionFragment
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.fragment.dialog.UnderConstructionDialog
import com.my.app.fragment.onboarding.OnBoardingFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.GeoState
import stubserver.StubServer

/** The start: splash, geo check, profile, onboarding, menu and the first page, against the stand-in. */
class MainActivityTest : JobTest() {

    @Test
    fun startShowsTheMenuAndTheHomePage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The loading view is awaited first, so the test sees it before the menu replaces it.
        await("the start's loading view") { activity.activityMainBinding.progress.isLoadingCurrentState }
        await("the menu") { activity.mMenuAdapter != null }
        // The start's progress view gives way to the content once the menu is up.
        assertFalse(activity.activityMainBinding.progress.isLoadingCurrentState)
        // The ids of the menu's items in the adapter's order; they are compared as a list, so the
        // order counts.
        val shown = activity.mMenuAdapter!!.items.map { it.id }
        // The catalogue's menu, without the items that have their own buttons.
        assertEquals(listOf("id_search", "id_account", "m-home", "m-vod", "m-livetv", "m-sport"), shown)
        await("the home page") { activity.supportFragmentManager.findFragmentById(R.id.fl_main) is MainFragment }
    }

    @Test
    fun firstRunShowsTheOnboardingAndLaterGoesOnToTheHomePage() {
        // The remote config the onboarding reads, as the config service serves it.
        server.data.catalogue.getAsJsonObject("configs").add("tv_global_onboarding", JsonParser.parseString(
            """{"local_user": {"is_show_toggle": true, "onboarding_info": {"second_button": "Để sau",
            "primary_button": {"desc": "Mua gói", "navigate": "payment"},
            "info": [{"title": "Xem không giới hạn", "desc": "Hàng nghìn phim"}]}}}"""))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // await gives back the shown onboarding view, which then serves as the root for finding
        // its second button.
        val onboarding = await("the onboarding") { shown<OnBoardingFragment>(activity)?.view?.takeIf { it.isShown } }
        assertTrue(screenTexts(activity).containsAll(listOf("Xem không giới hạn", "Hàng nghìn phim", "Mua gói", "Để sau")))
        // While the onboarding shows, the menu has not been built.
        assertTrue(activity.mMenuAdapter == null)
        // "Để sau" by D-pad, OK.
        moveFocusTo(activity, onboarding.findViewById<Button>(R.id.btn_onboarding_second))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the home page") { activity.supportFragmentManager.findFragmentById(R.id.fl_main) is MainFragment }
        // Choosing the later button also takes the onboarding fragment away.
        assertTrue(shown<OnBoardingFragment>(activity) == null)
    }

    @Test
    fun blockedCountryGetsTheGeoBlockDialog() {
        server.state<GeoState>().country = "FR"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only the activity's own fragment manager is searched here, not child fragments.
        await("the geo-block dialog") { activity.supportFragmentManager.fragments.any { it is UnderConstructionDialog } }
        assertTrue(activity.mMenuAdapter == null)
    }

    @Test
    fun maintenanceShowsTheMaintenancePage() {
        server.state<GeoState>().maintenance = "Hệ thống đang bảo trì"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = await("the maintenance page") { shown<UnderConstructionFragment>(activity) }
        // The texts found are the assertion's message, so a failure shows what the page held.
        assertTrue(texts(page.view).toString(), "Hệ thống đang bảo trì" in texts(page.view))
    }

    @Test
    fun lostNetworkGetsTheRetryDialogAndRetryStartsTheApp() {
        // The port is the part of the url after the last colon; a url ending in ":5000" gives
        // 5000.
        val port = server.url.substringAfterLast(':').toInt()
        server.stop()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = await("the network dialog") { shown<ConnectionDialog>(activity) }
        // The server comes back on the same port, so the url in the system property reaches it
        // again.
        server = StubServer.start(port)
        moveFocusTo(activity, dialog.requireView().findViewById<Button>(R.id.btn_neutral))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the menu after the retry") { activity.mMenuAdapter != null }
    }

    @Test
    fun settingAndExitUnderTheMenu() {
        val activity = startApp()
        // DOWN past the menu's last item reaches the setting and exit buttons.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Cài đặt")
        // The focused button alone shows the focused menu row's orange, its name dark on it.
        val buttons = with(activity.activityMainBinding) { listOf(menuPaymentButton, menuVoucherButton, menuSettingButton, menuExitButton) }
        // Names of the buttons drawn as marked: a GradientDrawable background of color 0xFFFF8A00
        // with black name text.
        fun marked() = buttons.filter { (it.root.background?.current as? GradientDrawable)?.color?.defaultColor == 0xFFFF8A00.toInt() &&
            it.menuName.currentTextColor == Color.BLACK }.map { it.menuName.text.toString() }
        assertEquals(listOf("Cài đặt"), marked())
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // Robolectric records the started intent; the test reads its component instead of leaving
        // the activity.
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Thoát")
        assertEquals(listOf("Thoát"), marked())
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val dialog = await("the exit dialog") { shown<PaymentRequestPermissionDialog>(activity) }
        // Opening the exit dialog alone does not finish the activity.
        assertFalse(activity.isFinishing)
        // "Đồng ý" closes the app.
        moveFocusTo(activity, dialog.requireView().findViewById<Button>(R.id.btn_negative))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // The activity finishes only after the dialog's button is pressed.
        await("the app to close") { activity.isFinishing }
    }
}
