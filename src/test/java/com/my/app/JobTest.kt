package com.my.app

import android.app.Dialog
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.MainFragment
import com.my.app.fragment.lobby.LobbyFragment
import com.my.app.fragment.search.SearchFragment
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import io.vallavik.sdk.Vallavik
import io.vallavik.sdk.VallavikInitializer
import io.vallavik.sdk.deps.DiInitializer
import stubserver.StubServer
import stubserver.TrackingState
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Base of the job tests: the backend stand-in on 127.0.0.1 with the app pointed at it, MainActivity
 * started through the manifest as the launcher starts it, the remote's keys, and the main looper run
 * until what the user should see is there (the network answers on other threads meanwhile).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
abstract class JobTest {

    lateinit var server: StubServer

    @Before
    fun startServer() {
        // A TV is not in touch mode: focus moves with the D-pad.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        server = StubServer.start()
        System.setProperty("app.server.url", server.url)
        // Each test has its own Application; the view-model factory keeps the first one in a
        // static field, which would hand the app's view models an earlier test's settings.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // The remote config is kept for the process; each test starts the app anew without it.
        AppConfigs.getInstance().config.values.clear()
    }

    @After
    fun stopServer() {
        System.clearProperty("app.server.url")
        server.stop()
    }

    /**
     * The SDK's start (the initializer of the manifest's InitializationProvider, which ran before the
     * app was pointed at the stand-in), run again now; the app's start then finds the ad units of its container.
     */
    fun startSdk() {
        val app = RuntimeEnvironment.getApplication()
        DiInitializer().create(app)
        VallavikInitializer().create(app)
        await("the SDK's container") { server.state<TrackingState>().containerRequests.get() > 0 && Vallavik.with(app).adNetworkInventories.isNotEmpty() }
    }

    /** Runs the main looper (and its clock) until [condition] gives a value other than null or false. */
    fun <T> await(what: String, timeoutMillis: Long = 20_000, condition: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (true) {
            val value = condition()
            if (value != null && value != false) return value
            if (System.currentTimeMillis() > deadline) throw AssertionError("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Lets [millis] of app time pass on the main looper. */
    fun idle(millis: Long = 500) {
        repeat((millis / 100).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /**
     * Starts the app and waits for the menu and the home page, as the user sees them at start.
     * Signed in, the start shows the "who is watching" lobby first: the user picks the account's
     * own profile (the first card); an account that has not confirmed its age confirms it first.
     */
    fun startApp(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An account that has not confirmed its age is asked first; the user confirms.
        val ageCheck = { shown<PaymentRequestPermissionDialog>(activity)?.view?.findViewById<View>(R.id.btn_top_setup)?.takeIf { it.isShown } }
        await("the menu, the lobby or the age check") {
            activity.mMenuAdapter != null || shown<LobbyFragment>(activity)?.lobbyList?.isNotEmpty() == true || ageCheck() != null
        }
        ageCheck()?.let { confirm ->
            confirm.performClick()
            await("the menu or the lobby") {
                activity.mMenuAdapter != null || shown<LobbyFragment>(activity)?.lobbyList?.isNotEmpty() == true
            }
        }
        shown<LobbyFragment>(activity)?.let { lobby ->
            // The first visit shows the tutorial over the lobby; OK closes it.
            if (lobby.binding?.tutorial?.visibility == View.VISIBLE) {
                lobby.binding?.tutorial?.requestFocus()
                press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
            }
            await("the first profile") { lobby.binding?.horizontalGridView?.findViewHolderForAdapterPosition(0) }.itemView.requestFocus()
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        }
        await("the menu") { activity.mMenuAdapter != null }
        await("the home page") { activity.supportFragmentManager.findFragmentById(R.id.fl_main) is MainFragment }
        return activity
    }

    /** The dialog on top, whose window gets the keys while it shows. */
    fun topDialog(activity: FragmentActivity): Dialog? =
        shownFragments(activity).filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }?.dialog

    /**
     * Presses each key of the remote (KeyEvent.KEYCODE_*) on the window on top (a shown dialog's, else
     * the activity's), letting the app answer after each. A D-pad key that no view takes moves the
     * focus as Android's view root does: that way, or, with nothing focused, to the first view that takes it.
     */
    fun press(activity: FragmentActivity, vararg keyCodes: Int) {
        keyCodes.forEach { code ->
            val dialog = topDialog(activity)
            val send = { action: Int -> dialog?.dispatchKeyEvent(KeyEvent(action, code)) ?: activity.dispatchKeyEvent(KeyEvent(action, code)) }
            val handled = send(KeyEvent.ACTION_DOWN)
            // A remote's key comes up a moment after it went down; some screens drop a key's up that follows at
            // once, or a key that comes within 200 ms of the one before.
            Thread.sleep(200)
            send(KeyEvent.ACTION_UP)
            val direction = mapOf(KeyEvent.KEYCODE_DPAD_UP to View.FOCUS_UP, KeyEvent.KEYCODE_DPAD_DOWN to View.FOCUS_DOWN,
                KeyEvent.KEYCODE_DPAD_LEFT to View.FOCUS_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT to View.FOCUS_RIGHT)[code]
            if (!handled && direction != null) {
                val root = (dialog?.window ?: activity.window).decorView
                root.findFocus()?.let { it.focusSearch(direction)?.requestFocus(direction) } ?: root.requestFocus(direction)
            }
            idle(300)
        }
    }

    /** The focused view of the window on top. */
    fun focused(activity: FragmentActivity): View? = (topDialog(activity)?.window ?: activity.window).decorView.findFocus()

    /** Walks the D-pad with [keyCode] until the focused view shows [text]; gives that view. */
    fun pressUntilFocused(activity: FragmentActivity, keyCode: Int, text: String, max: Int = 12): View {
        repeat(max) {
            focused(activity)?.takeIf { text in texts(it) }?.let { return it }
            press(activity, keyCode)
        }
        return focused(activity)?.takeIf { text in texts(it) } ?: throw AssertionError("\"$text\" is not focused: ${focused(activity)}")
    }

    /** Walks the D-pad towards [target] by the places of the focused view and the target on screen, until it has the focus. */
    fun moveFocusTo(activity: FragmentActivity, target: View, max: Int = 24) {
        fun place(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }
        repeat(max) {
            val from = focused(activity)
            if (from === target) return
            val (x, y) = from?.let { place(it) } ?: intArrayOf(0, 0)
            val (toX, toY) = place(target)
            press(activity, when {
                from == null || toY >= y + from.height -> KeyEvent.KEYCODE_DPAD_DOWN
                toY + target.height <= y -> KeyEvent.KEYCODE_DPAD_UP
                toX < x -> KeyEvent.KEYCODE_DPAD_LEFT
                else -> KeyEvent.KEYCODE_DPAD_RIGHT
            })
        }
        if (focused(activity) !== target) throw AssertionError("the D-pad does not reach $target: ${focused(activity)} is focused")
    }

    /** From a page's first column, LEFT into the menu, up to its first item, down to the item [name] (the stand-in's menu) and OK on it. */
    fun openMenuItem(activity: FragmentActivity, name: String) {
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_UP, "Tìm kiếm")
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, name)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** From the home page, the menu's search: [letters] by the remote's letter keys, RIGHT to the result [title], OK on it. */
    fun openFromSearch(activity: FragmentActivity, letters: String, title: String) {
        openMenuItem(activity, "Tìm kiếm")
        await("the search page") { shown<SearchFragment>(activity)?.takeIf { it.view != null && it.resultItem.isNotEmpty() } }
        letters.forEach { press(activity, KeyEvent.keyCodeFromString("KEYCODE_$it")) }
        idle(1000)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_RIGHT, title)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** The fragments that are shown, innermost last, dialogs included. */
    fun shownFragments(activity: FragmentActivity): List<Fragment> {
        fun walk(fragments: List<Fragment>): List<Fragment> = fragments.filter { it.isAdded }
            .flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk(activity.supportFragmentManager.fragments)
    }

    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T? =
        shownFragments(activity).filterIsInstance<T>().lastOrNull()

    /** The texts that show in [root]: every shown TextView's text, in layout order. */
    fun texts(root: View?): List<String> = when {
        root == null || !root.isShown -> emptyList()
        root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of [activity]'s window and of its shown dialogs. */
    fun screenTexts(activity: FragmentActivity): List<String> =
        texts(activity.window.decorView) + shownFragments(activity).filterIsInstance<DialogFragment>()
            .flatMap { texts(it.dialog?.window?.decorView) }

    /**
     * Signs in to the stand-in with [username] and [password] (UserAPI's V2 login) and stores the
     * token and profile where the app's login keeps them, so the app starts signed in.
     */
    fun signIn(username: String, password: String) {
        val session = post("/backend/user/v2/login", JsonObject().apply {
            addProperty("username", username)
            addProperty("password", password)
        }).getAsJsonObject("data")
        val token = session.get("access_token").asString
        val profile = session.getAsJsonObject("profile")
        val context = RuntimeEnvironment.getApplication()
        PreferencesUtils.putString(context, PreferencesUtils.SF_REFRESH_TOKEN, session.get("refresh_token").asString)
        PreferencesUtils.putString(context, PreferencesUtils.SF_TOKEN_USER, token)
        PreferencesUtils.putString(context, PreferencesUtils.SF_USER_INFO, profile.toString())
    }

    private fun post(path: String, body: JsonObject) = (URL(server.url + path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
        outputStream.use { it.write(body.toString().toByteArray()) }
        inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
    }
}
