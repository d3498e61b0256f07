package com.my.app.detail

import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.fragment.soundAndSubtitle.SoundAndSubtitleFragment
import com.my.app.model.ribbon.details.DetailsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import stubserver.AccountActivity
import stubserver.VodState

/** S4: a content's detail page, from the card click (MainActivity.navigateToDetailView). */
class DetailJobTest : JobTest() {

    @Test
    fun contentDetailsAndBackToHome() {
        val activity = startApp()
        val item = openFirstCard(activity)
        val inner = await("the inner detail panel") { shown<InnerDetailsFragment>(activity)?.view }
        val description = server.data.file("vod.json").asJsonObject.getAsJsonObject("contents")
            .getAsJsonObject(item.id).get("description").asString
        await("the title's description") { texts(inner).contains(description) }
        // The name itself shows as the title card image.
        assertEquals(item.title, shown<DetailsFragmentNew>(activity)!!.details!!.title)
        // BACK leaves the page: the home rows are in front again, with the focus.
        press(activity, KeyEvent.KEYCODE_BACK)
        await("the details closed") { shown<DetailsFragmentNew>(activity) == null }
        assertFalse(activity.activityMainBinding.flDetail.isShown)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_main)!!.requireView().hasFocus())
    }

    @Test
    fun episodesBySeason() {
        val player = playFirstOfPanel(R.id.btn_episode_list, "Danh sách tập", "Tập 1: Hàng Đào")
        assertTrue(player.currentMediaItem!!.uri.endsWith("/e-211/manifest.mpd"))
    }

    @Test
    fun relatedTitlesPlay() {
        val player = playFirstOfPanel(R.id.btn_related_video, "Nội dung liên quan", "Mùa hè xanh")
        assertTrue(player.currentMediaItem!!.uri.endsWith("/t-1/manifest.mpd"))
    }

    /**
     * The show's details, DOWN to its button [label], OK: the panel takes the focus on its first item [first];
     * OK on it plays it.
     */
    private fun playFirstOfPanel(buttonId: Int, label: String, first: String) = startApp().let { activity ->
        button(openSeries(activity), buttonId)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, label)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("$first focused") { focused(activity)?.takeIf { first in texts(it) } }
        // The user looks at the list a moment before OK (a key right after the focus moved is not taken as a click).
        idle(2_000)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("$first playing") { activity.player?.takeIf { it.isPlaying } }
    }

    /** DOWN to the series row, whose first card is the show (t-2); OK opens its details. */
    private fun openSeries(activity: MainActivity): InnerDetailsFragment {
        await("the home page's banner") { activity.getCurrentItem() }
        repeat(8) { if ((activity.getCurrentItem() as? DetailsItem)?.id != "t-2") press(activity, KeyEvent.KEYCODE_DPAD_DOWN) }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        return await("the detail page of t-2") { shown<InnerDetailsFragment>(activity)?.takeIf { it.view != null } }
    }

    @Test
    fun soundAndSubtitleChoiceReachesServer() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        openDetail(activity, "XANH", "Mùa hè xanh")
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Âm thanh và phụ đề")
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val panel = await("the sound and subtitle panel") { shown<SoundAndSubtitleFragment>(activity)?.view }
        val subtitles = panel.findViewById<LinearLayout>(R.id.ll_subtitle_list)
        assertEquals(listOf("Tiếng Việt", "English"), texts(subtitles))
        // RIGHT from the audio tracks to the subtitles, DOWN to English, OK.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, "English", max = 2)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        // The audio in use (the first, not chosen) goes with the chosen subtitle.
        await("the choice at the stand-in") { server.state<VodState>().audioSubtitle["u-1001"] == ("vi" to "en") }
    }

    @Test
    fun watchLaterToggleReachesServer() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        val inner = openDetail(activity, "XANH", "Mùa hè xanh")
        val favorites = server.state<AccountActivity>().favoritesOf("u-1001")
        val label = inner.requireView().findViewById<TextView>(R.id.tv_favorite)
        assertEquals(activity.getString(R.string.add_favorite_list), label.text.toString())
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, label.text.toString())
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the title in the watch-later list") { favorites.contains("t-1") }
        await("the button's new text") { label.text.toString() == activity.getString(R.string.remove_favorite_list) }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the title out of the watch-later list") { !favorites.contains("t-1") }
        await("the button's first text") { label.text.toString() == activity.getString(R.string.add_favorite_list) }
    }

    @Test
    fun missingTitleShowsError() {
        val activity = startApp()
        activity.navigateToDetailView("t-404")
        await("the error message") { ShadowToast.getLatestToast() }
        val message = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()
        assertEquals(activity.getString(R.string.error_detail_content), message)
        assertNull(shown<InnerDetailsFragment>(activity))
    }
}

/** Opens the detail page of [title], found by the menu's search for [letters]. */
internal fun JobTest.openDetail(activity: MainActivity, letters: String, title: String): InnerDetailsFragment {
    openFromSearch(activity, letters, title)
    val inner = await("the detail page of $title") { shown<InnerDetailsFragment>(activity)?.takeIf { it.view != null } }
    // The user looks at the page a moment before a key: it takes none within 200 ms of its last action.
    idle(2_000)
    Thread.sleep(200)
    return inner
}

internal fun JobTest.button(inner: InnerDetailsFragment, id: Int): View =
    await("button $id") { inner.view?.findViewById<View>(id)?.takeIf { it.isShown } }

/** From the home page's banner, DOWN to the first row of titles and OK on its focused card; gives the card. */
internal fun JobTest.openFirstCard(activity: MainActivity): DetailsItem {
    // The banner's card takes the focus once the page is drawn (the rows' grid holds it until then).
    await("the home page's banner") { activity.getCurrentItem()?.takeIf { focused(activity).let { it != null && it.id != R.id.container_list } } }
    var item: DetailsItem? = null
    repeat(8) {
        if (item == null) press(activity, KeyEvent.KEYCODE_DPAD_DOWN)
        item = item ?: activity.getCurrentItem() as? DetailsItem
    }
    press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    return item ?: throw AssertionError("no row of titles under the banner")
}
