package com.my.app

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.my.app.fragment.MainFragment
import com.my.app.fragment.dialog.UnderConstructionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.GeoState
import stubserver.StubServer
import java.time.Duration

/** The start: splash, geo check, profile, onboarding, menu and the first page, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        System.setProperty("app.server.url", server.url)
    }

    @After
    fun stopServer() {
        System.clearProperty("app.server.url")
        server.stop()
    }

    /** Runs the main looper (and its clock) until [condition] holds; the network answers on other threads. */
    private fun <T : FragmentActivity> T.await(what: String, condition: T.() -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun startShowsTheMenuAndTheHomePage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.await("the start's loading view") { activityMainBinding.progress.isLoadingCurrentState }
        activity.await("the menu") { mMenuAdapter != null }
        // The start's progress view gives way to the content once the menu is up.
        assertFalse(activity.activityMainBinding.progress.isLoadingCurrentState)
        val shown = activity.mMenuAdapter!!.items.map { it.id }
        // The catalogue's menu, without the items that have their own buttons.
        assertEquals(listOf("id_search", "id_account", "m-home", "m-vod", "m-livetv"), shown)
        activity.await("the home page") { supportFragmentManager.findFragmentById(R.id.fl_main) is MainFragment }
    }

    @Test
    fun blockedCountryGetsTheGeoBlockDialog() {
        server.state<GeoState>().country = "US"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.await("the geo-block dialog") {
            supportFragmentManager.fragments.any { it is UnderConstructionDialog }
        }
        assertTrue(activity.mMenuAdapter == null)
    }
}
