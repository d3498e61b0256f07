package com.my.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * The start command's launcher (README, "Start"); not part of the test run. It starts the backend
 * stand-in, points the app at it, starts MainActivity, sends the key steps of -Dkeys (D-pad names
 * UP/DOWN/LEFT/RIGHT, ENTER, BACK, digits and letters, comma separated), prints the screen as text
 * after each step and writes target/screen.png at the end.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class StartLauncher {

    @Test
    fun run() {
        val server = StubServer.start()
        System.setProperty("app.server.url", server.url)
        // A TV is not in touch mode: focus moves with the D-pad.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(10_000)
        println(screen(activity, "start"))
        System.getProperty("keys").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            val code = KeyEvent.keyCodeFromString(if (step.length == 1) "KEYCODE_${step.uppercase()}" else
                if (step in setOf("UP", "DOWN", "LEFT", "RIGHT", "CENTER")) "KEYCODE_DPAD_$step" else "KEYCODE_$step")
            val handled = activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            // What Android's view root does with a D-pad key that no view took: focus moves that
            // way, or, with nothing focused, to the first view that takes it.
            val direction = mapOf("UP" to View.FOCUS_UP, "DOWN" to View.FOCUS_DOWN, "LEFT" to View.FOCUS_LEFT, "RIGHT" to View.FOCUS_RIGHT)[step]
            if (!handled && direction != null) {
                val focused = activity.window.decorView.findFocus()
                if (focused == null) activity.window.decorView.requestFocus(direction) else focused.focusSearch(direction)?.requestFocus(direction)
            }
            settle(2_000)
            println(screen(activity, step))
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.stop()
    }

    /** Runs the main looper for [millis] of app and real time, letting the network answer meanwhile. */
    private fun settle(millis: Long) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun screen(activity: MainActivity, step: String): String {
        val fragments = activity.supportFragmentManager.fragments
        val top = fragments.lastOrNull { it is DialogFragment && it.isAdded } ?: fragments.lastOrNull { it.isVisible }
        val texts = ArrayList<String>()
        fun collect(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        ((top as? DialogFragment)?.dialog?.window?.decorView)?.let { collect(it) }
        return "== $step: ${(top as Fragment?)?.javaClass?.simpleName ?: "MainActivity"}\n" + texts.joinToString(" | ")
    }
}
