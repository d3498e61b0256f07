package com.my.app.live

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.fragment.livestream.LiveStreamFragment
import com.my.app.payment.PaymentFragment_new
import org.junit.Assert.assertNull
import org.junit.Test

/** The livestream event page, opened over the home as a banner or reminder opens it. */
class LiveStreamTest : JobTest() {

    private fun open(activity: MainActivity, id: String): LiveStreamFragment {
        activity.navigateToLiveStream(id, false)
        return await("the livestream page") { shown<LiveStreamFragment>(activity) }
    }

    private fun player(page: LiveStreamFragment) = page.requireView().findViewById<PlayerView>(R.id.video_view).player as SimpleExoPlayer

    @Test
    fun eventsThatCannotPlay() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        // Coming soon: the start time, no stream.
        var page = open(activity, "e-3")
        await("the start time") { screenTexts(activity).any { it.startsWith("Phát sóng lúc") } }
        assertNull(player(page).currentMediaItem)
        activity.supportFragmentManager.popBackStackImmediate()
        // Over: the event has ended.
        page = open(activity, "e-4")
        await("the end notice") { "Sự kiện đã kết thúc" in screenTexts(activity) }
        assertNull(player(page).currentMediaItem)
        activity.supportFragmentManager.popBackStackImmediate()
        // A premium event for a free account: the paywall, no stream.
        page = open(activity, "e-2")
        await("the paywall") { shown<PaymentFragment_new>(activity) }
        assertNull(player(page).currentMediaItem)
    }
}
