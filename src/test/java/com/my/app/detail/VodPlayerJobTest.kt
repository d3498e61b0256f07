package com.my.app.detail

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.model.ribbon.details.DetailsItem
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.AccountActivity
import stubserver.VodState

/** S5: "watch now" on a detail page plays in MainActivity's VOD player. */
class VodPlayerJobTest : JobTest() {

    private fun watchNow(activity: MainActivity): DetailsItem {
        val item = openFirstCard(activity)
        val inner = await("the detail page") { shown<InnerDetailsFragment>(activity)?.view }
        await("the watch-now button") { inner.findViewById<View>(R.id.btn_watch_now_detail)?.takeIf { it.isShown } }.performClick()
        return item
    }

    @Test
    fun watchNowPlays() {
        val activity = startApp()
        val item = watchNow(activity)
        val player = await("the player playing") { activity.player?.takeIf { it.isPlaying } }
        // The stream is the one the stand-in's link play gives for the title.
        assertTrue(player.currentMediaItem!!.uri.endsWith("/${item.id}/manifest.mpd"))
        assertTrue(activity.findViewById<PlayerView>(R.id.video_view_vod).isShown)
    }

    @Test
    fun playbackSessionAndWatchTrackingReachServer() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        val item = watchNow(activity)
        await("the playback session") { server.state<VodState>().sessions.values.firstOrNull { it.contentId == item.id && it.owner == "u-1001" } }
        await("the watch tracking") { server.state<AccountActivity>().watchOf("u-1001").firstOrNull { it.contentId == item.id } }
    }
}
