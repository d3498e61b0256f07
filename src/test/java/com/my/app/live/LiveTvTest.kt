package com.my.app.live

import android.view.KeyEvent
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.PlayerLiveFragment
import com.my.app.fragment.channel.channelList.ChannelListFragment
import com.my.app.fragment.channel.channelMain.MainChannelFragment
import com.my.app.fragment.channel.channelSchedule.ChannelScheduleFragment
import com.my.app.payment.PaymentFragment_new
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stubserver.LiveActivity

/** The live TV page (menu "Truyền hình"): categories, channels, favourites, schedule and playing. */
class LiveTvTest : JobTest() {

    private fun openLiveTv(activity: MainActivity): ChannelListFragment {
        openMenuItem(activity, "Truyền hình")
        await("the live page") { shown<MainChannelFragment>(activity) }
        await("the player tab") { shown<PlayerLiveFragment>(activity) }
        return await("the categories") {
            shown<ChannelListFragment>(activity)?.takeIf { "Tất cả" in texts(it.view) }
        }
    }

    /** LEFT out of a category's channels, UP or DOWN to the category [name], RIGHT: it opens and its channels take focus. */
    private fun openCategory(activity: MainActivity, list: ChannelListFragment, name: String) {
        if (channels(list).hasFocus()) press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        val names = texts(list.requireView().findViewById<RecyclerView>(R.id.rv_channel_category))
        val here = names.indexOf(texts(focused(activity)).firstOrNull())
        pressUntilFocused(activity, if (here > names.indexOf(name)) KeyEvent.KEYCODE_DPAD_UP else KeyEvent.KEYCODE_DPAD_DOWN, name)
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
    }

    private fun channels(list: ChannelListFragment): VerticalGridView =
        list.requireView().findViewById(R.id.vgv_channel_list)

    /** DOWN from the open category's first channel to the one at [position]. */
    private fun focusChannel(activity: MainActivity, list: ChannelListFragment, position: Int) {
        val grid = channels(list)
        await("the channel cards") { grid.childCount > position }
        repeat(position) { press(activity, KeyEvent.KEYCODE_DPAD_DOWN) }
        assertSame(grid.getChildAt(position), focused(activity))
    }

    private fun play(activity: MainActivity, list: ChannelListFragment, category: String, position: Int): PlayerLiveFragment {
        openCategory(activity, list, category)
        focusChannel(activity, list, position)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        return shown<PlayerLiveFragment>(activity)!!
    }

    @Test
    fun livePageShowsCategoriesAndChannels() {
        val activity = startApp()
        val list = openLiveTv(activity)
        val texts = texts(list.view)
        assertTrue(texts.containsAll(listOf("Kênh yêu thích", "Xem gần đây", "Tất cả", "Tin tức", "Giải trí", "Thể thao", "Thiếu nhi")))
        // The page has the focus: DOWN from its tabs into the categories, RIGHT into a category's channels.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Tất cả")
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals("001", texts(focused(activity)).first())
        openCategory(activity, list, "Thể thao")
        // The category's channels, by their numbers.
        await("the sports channels") { texts(channels(list)) == listOf("005", "006") }
    }

    @Test
    fun favouriteToggle() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        val list = openLiveTv(activity)
        openCategory(activity, list, "Tin tức")
        focusChannel(activity, list, 1)
        press(activity, KeyEvent.KEYCODE_PROG_RED)
        await("the favourite on the server") { server.state<LiveActivity>().favorites["u-1001"] == listOf("c-2") }
        openCategory(activity, list, "Kênh yêu thích")
        await("the favourites category") { texts(channels(list)) == listOf("002") }
        // Red again on it removes it.
        focusChannel(activity, list, 0)
        press(activity, KeyEvent.KEYCODE_PROG_RED)
        await("the favourite removed") { server.state<LiveActivity>().favorites["u-1001"]?.isEmpty() == true }
    }

    @Test
    fun channelSchedule() {
        val activity = startApp()
        val main = shown<MainChannelFragment>(activity.also { openLiveTv(it) })!!
        // RIGHT from the channels tab to the schedule tab, OK.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_RIGHT, main.getString(R.string.live_tv_tab_schedule), max = 3)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the schedule tab") { shown<ChannelScheduleFragment>(activity) }
        // Today's programmes of the first channel (its row scrolls to the one on air, so which of
        // them show depends on the hour).
        val today = listOf("Phim truyện đêm", "Chào buổi sáng", "Thời sự trưa", "Thời sự tối", "Phóng sự")
        await("the programmes") { screenTexts(activity).any { it in today } }
        // DOWN to the first channel's row, OK: that channel plays on the player tab.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the channel playing") { shown<PlayerLiveFragment>(activity)?.getPlayer()?.currentMediaItem?.uri }
            .let { assertEquals("https://live.streaming.example/tin-tuc-1/index.m3u8", it) }
    }

    @Test
    fun playChannel() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        val list = openLiveTv(activity)
        val player = play(activity, list, "Thiếu nhi", 0)
        await("the stream") { player.getPlayer()?.currentMediaItem?.uri }
            .let { assertEquals("https://live.streaming.example/thieu-nhi/index.m3u8", it) }
        assertTrue(player.isClickToViewFull())
        await("recently watched on the server") { server.state<LiveActivity>().watched["u-1001"] == listOf("c-7") }
    }

    @Test
    fun premiumChannelIsRefusedToAFreeAccountAndValidatedForAPremiumOne() {
        signIn("0912345678", "matkhau123")
        var activity = startApp()
        var player = play(activity, openLiveTv(activity), "Thể thao", 0)
        await("the paywall") { shown<PaymentFragment_new>(activity) }
        assertNull(player.getPlayer()?.currentMediaItem)
        activity.finish()

        signIn("an@mail.example", "matkhau456")
        activity = startApp()
        player = play(activity, openLiveTv(activity), "Thể thao", 0)
        await("the stream") { player.getPlayer()?.currentMediaItem }
        // The K+ registration is checked and kept for the hour the server grants.
        await("the K+ validation") { PreferencesUtils.getValidKPlusInfo(RuntimeEnvironment.getApplication()) }
            .let { assertTrue(it.isValidPermission()) }
        assertNull(shown<PaymentFragment_new>(activity))
    }
}
