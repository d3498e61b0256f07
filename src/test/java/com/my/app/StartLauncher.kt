package com.my.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command's launcher (README, "Start"); not part of the test run. It starts the backend
 * stand-in, points the app at it, runs the SDK's start again (JobTest.startSdk), starts MainActivity,
 * sends the key steps of -Dkeys (D-pad names UP/DOWN/LEFT/RIGHT, ENTER, BACK, digits and letters,
 * comma separated) to the window on top, prints the screen as text and the focused view after each
 * step and writes target/screen.png at the end.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher : JobTest() {

    @Test
    fun run() {
        startSdk()
        // The activities on screen, the top one last: one that the app starts comes up over the one before.
        val activities = mutableListOf<FragmentActivity>(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        settle(10_000)
        println(screen(activities.last(), "start"))
        System.getProperty("keys").orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            val code = KeyEvent.keyCodeFromString(if (step.length == 1) "KEYCODE_${step.uppercase()}" else
                if (step in setOf("UP", "DOWN", "LEFT", "RIGHT", "CENTER")) "KEYCODE_DPAD_$step" else "KEYCODE_$step")
            val activity = activities.last()
            press(activity, code)
            settle(2_000)
            shadowOf(activity).nextStartedActivity?.let { intent ->
                @Suppress("UNCHECKED_CAST")
                activities.add(Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get())
                settle(2_000)
            }
            if (activity.isFinishing && activities.size > 1) activities.remove(activity)
            println(screen(activities.last(), step))
        }
        val activity = activities.last()
        val root = topDialog(activity)?.window?.decorView ?: activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        activity.window.decorView.takeIf { it !== root }?.draw(Canvas(bitmap))
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the main looper for [millis] of app and real time, letting the network answer meanwhile. */
    private fun settle(millis: Long) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun screen(activity: FragmentActivity, step: String): String {
        val fragments = activity.supportFragmentManager.fragments
        val top = fragments.lastOrNull { it is DialogFragment && it.isAdded } ?: fragments.lastOrNull { it.isVisible }
        val focused = (topDialog(activity)?.window ?: activity.window).decorView.findFocus()
        val focus = focused?.let { v -> (if (v.id ushr 24 == 0x7f) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName) +
            ((v as? TextView)?.text ?: texts(v).firstOrNull())?.let { " \"$it\"" }.orEmpty() } ?: "nothing"
        return "== $step: ${(top as Fragment?)?.javaClass?.simpleName ?: activity.javaClass.simpleName} (focus: $focus)\n" + screenTexts(activity).joinToString(" | ")
    }
}
