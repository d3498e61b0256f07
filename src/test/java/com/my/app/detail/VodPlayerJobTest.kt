package com.my.app.detail

import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.adapter.PlayerPropertiesAdapter
import com.my.app.customview.CustomPlayerPropertiesView
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.IsVipAlertDialog
import com.my.app.fragment.device.DeviceFragment
import com.my.app.fragment.dialog.concurrent.ConcurrentScreensDialog
import com.my.app.player.UserReportDialog
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.model.ribbon.details.DetailsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.AccountActivity
import stubserver.PlaySession
import stubserver.VodState

/** S5: "watch now" on a detail page plays in MainActivity's VOD player. */
class VodPlayerJobTest : JobTest() {

    private fun watchNow(activity: MainActivity): DetailsItem {
        val item = openFirstCard(activity)
        val inner = await("the detail page") { shown<InnerDetailsFragment>(activity)?.view }
        await("the watch-now button focused") { inner.findViewById<View>(R.id.btn_watch_now_detail)?.takeIf { it.isShown && it.hasFocus() } }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        return item
    }

    /** "Mùa hè xanh" (its audios, subtitles and qualities) found and played by OK on its focused "watch now". */
    private fun playMuaHeXanh(): MainActivity {
        val activity = startApp()
        openDetail(activity, "XANH", "Mùa hè xanh")
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the player playing") { activity.player?.takeIf { it.isPlaying } }
        return activity
    }

    @Test
    fun watchNowPlays() {
        val activity = startApp()
        val item = watchNow(activity)
        val player = await("the player playing") { activity.player?.takeIf { it.isPlaying } }
        // The stream is the one the stand-in's link play gives for the title.
        assertTrue(player.currentMediaItem!!.uri.endsWith("/${item.id}/manifest.mpd"))
        assertTrue(activity.findViewById<PlayerView>(R.id.video_view_vod).isShown)
        // LEFT, DOWN and UP (no panel open) keep the focus on the player's first action, not on the menu behind.
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP)
        assertEquals(R.id.btn_player_audio_subtitle, focused(activity)?.id)
        // BACK ends the playback: no player on screen, the details page again with "watch now" focused.
        press(activity, KeyEvent.KEYCODE_BACK)
        assertNull(activity.player)
        assertFalse(activity.activityMainBinding.flPlayerVOD.isShown)
        await("the details page focused again") { shown<InnerDetailsFragment>(activity)?.view?.findViewById<View>(R.id.btn_watch_now_detail)?.takeIf { it.isShown && it.hasFocus() } }
    }

    @Test
    fun playbackSessionAndWatchTrackingReachServer() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        val item = watchNow(activity)
        await("the playback session") { server.state<VodState>().sessions.values.firstOrNull { it.contentId == item.id && it.owner == "u-1001" } }
        await("the watch tracking") { server.state<AccountActivity>().watchOf("u-1001").firstOrNull { it.contentId == item.id } }
    }

    @Test
    fun tooManyScreensEndThePlaybackWithTheirDialog() {
        signIn("0912345678", "matkhau123")
        // The account already plays on two other devices, as many as the stand-in's vod.json allows.
        listOf("tv-phong-khach", "dien-thoai").forEach { server.state<VodState>().sessions[it] = PlaySession(it, "u-1001", it, "t-1") }
        val activity = startApp()
        watchNow(activity)
        val dialog = await("the concurrent-screens dialog") { shown<ConcurrentScreensDialog>(activity)?.view?.takeIf { it.isShown } }
        assertTrue(texts(dialog).containsAll(listOf("Tài khoản đang xem trên quá nhiều thiết bị", "tv-phong-khach", "dien-thoai")))
        assertNull(activity.player)
        // DOWN from the list of devices to the dialog's button ("Quản lý thiết bị"), OK.
        moveFocusTo(activity, dialog.findViewById<View>(R.id.btn_top_setup))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the dialog closed") { shown<ConcurrentScreensDialog>(activity) == null }
        // Its button opens the devices page on its own, its first button focused.
        await("the devices page") { shown<DeviceFragment>(activity)?.takeIf { shown<AccountFragment>(activity)?.isEnableSingleTab == true } }
        await("its select-all button focused") { focused(activity)?.id == R.id.btnSelectedAll }
    }

    @Test
    fun playerAudioSubtitlePanelChoiceTakesEffect() {
        val activity = playMuaHeXanh()
        // Playing, the player's first action (audio and subtitles) has the focus: OK on it.
        assertEquals(R.id.btn_player_audio_subtitle, focused(activity)?.id)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val panel = activity.findViewById<CustomPlayerPropertiesView>(R.id.i_audio_subtitle)
        await("the audios and subtitles") { texts(panel).takeIf { it.contains("English") } }
        val list = panel.getChildAt(0) as RecyclerView
        // UP into the panel above the action, to English, OK.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_UP, "English", max = 5)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("English", (list.adapter as PlayerPropertiesAdapter).subtitleSelected)
        assertEquals("en", activity.mainViewModel._selectedSubtitle.value)
        // The focus stays on the chosen row.
        assertEquals(listOf("English"), texts(focused(activity)!!))
    }

    @Test
    fun playerSpeedPanelChoiceTakesEffect() {
        val activity = startApp()
        watchNow(activity)
        val player = await("the player playing") { activity.player?.takeIf { it.isPlaying } }
        // RIGHT past the report to the speed action, OK; UP into its panel to 1.5x, OK.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the speeds") { texts(activity.findViewById(R.id.i_player_speed)).takeIf { "1x Bình thường" in it } }
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_UP, "1.5x", max = 3)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(1.5f, player.playbackParameters.speed)
        assertEquals(listOf("1.5x"), texts(focused(activity)!!))
    }

    @Test
    fun playerQualityPanelChoiceAndAGuestsVipQuality() {
        val activity = playMuaHeXanh()
        // RIGHT past the report and the speed to the quality action, OK; UP into its panel to HD, OK.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        val panel = activity.findViewById<CustomPlayerPropertiesView>(R.id.i_resolution)
        await("the qualities") { texts(panel).takeIf { "Full HD" in it } }
        val adapter = (panel.getChildAt(0) as RecyclerView).adapter as PlayerPropertiesAdapter
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_UP, "HD", max = 3)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("HD", adapter.qualitySelected)
        // Full HD is a VIP quality: a guest's choice keeps HD and asks to log in; its "Đăng nhập" opens the login.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        val dialog = await("the VIP request") { shown<IsVipAlertDialog>(activity)?.view?.takeIf { it.isShown } }
        assertTrue(activity.getString(R.string.tv_request_login_vip_quality) in texts(dialog))
        assertEquals("HD", adapter.qualitySelected)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the login page") { shown<AccountFragment>(activity) }
        assertNull(activity.player)
    }

    @Test
    fun errorReportReachesServer() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        val item = watchNow(activity)
        await("the player playing") { activity.player?.takeIf { it.isPlaying } }
        // RIGHT from the audio and subtitle action to the report, OK.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        val dialog = await("the report dialog with its options") { shown<UserReportDialog>(activity)?.takeIf { it.reportItem.isNotEmpty() } }
        await("the options shown") { dialog.requireView().findViewById<VerticalGridView>(R.id.gridOption).getChildAt(0) }
        // OK on the first option (send is enabled once one is chosen), DOWN past the note to cancel, RIGHT to send, OK.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, activity.getString(R.string.ur_button_cancel), max = 4)
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(R.id.btn_ur_send, focused(activity)?.id)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val report = await("the report at the stand-in") { server.state<VodState>().reports.firstOrNull() }
        assertEquals(item.id, report.get("content_id").asString)
        assertEquals("r-1", report.getAsJsonArray("report_type_ids")[0].asString)
        await("the dialog closed") { shown<UserReportDialog>(activity) == null }
    }
}
