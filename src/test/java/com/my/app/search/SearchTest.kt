/*
 * Tests the menu's search page by pressing D-pad and letter keys, as a TV remote would. openSearch
 * opens the page and waits until its keyword and result lists are both filled, so each test starts
 * from loaded data. type walks the focus across the CustomKeyboard toward each wanted key by
 * comparing screen positions; location gives those positions, buttons collects the keyboard's
 * keys, and results reduces the result list to DetailsItem titles. drawnOnTop compares rendered
 * pixels to tell whether a view is covered, which is why its test runs with native graphics.
 */
package com.my.app.search

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.customview.customKeyboard.CustomKeyboard
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.livestream.LiveStreamFragment
import com.my.app.fragment.search.SearchFragment
import com.my.app.model.ribbon.details.DetailsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The search page of the menu: the on-screen keyboard, keyword lists, results and history. */
class SearchTest : JobTest() {

    /** Opens search from the menu and waits for its lists. */
    private fun openSearch(activity: MainActivity): SearchFragment {
        openMenuItem(activity, "Tìm kiếm")
        val search = await("the search page") { shown<SearchFragment>(activity)?.takeIf { it.view != null } }
        // Without this wait, later checks such as keywordItem.take(3) could see lists that are
        // still empty.
        await("the keyword and result lists") { search.keywordItem.isNotEmpty() && search.resultItem.isNotEmpty() }
        return search
    }

    /** Types [text] on the page's on-screen keyboard: the D-pad to each key, OK on it. */
    private fun type(activity: MainActivity, search: SearchFragment, text: String) {
        val keyboard = search.requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
        text.forEach { c ->
            val key = buttons(keyboard).firstOrNull { it.text.toString() == c.toString() } ?: throw AssertionError("no key '$c' on the keyboard")
            // Each round makes one press toward the key, fixing x before y, and presses nothing
            // once the positions match, so any rounds left over do nothing. For example, with the
            // focus at x 100, the key at x 300 and each RIGHT moving 100 px, two rounds press
            // RIGHT and the other ten do nothing. A key that twelve presses cannot reach fails the
            // assertSame below.
            repeat(12) {
                // The !! throws if nothing has the focus.
                val (x, y) = location(focused(activity)!!)
                val (toX, toY) = location(key)
                when {
                    toX < x -> KeyEvent.KEYCODE_DPAD_LEFT
                    toX > x -> KeyEvent.KEYCODE_DPAD_RIGHT
                    toY < y -> KeyEvent.KEYCODE_DPAD_UP
                    toY > y -> KeyEvent.KEYCODE_DPAD_DOWN
                    else -> null
                }?.let { press(activity, it) }
            }
            assertSame(key, focused(activity))
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        }
    }

    /**
     * Screen coordinates as a two-item list [x, y], so the callers can destructure them; the
     * focused view and the key are measured the same way.
     */
    private fun location(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }.toList()

    /**
     * Depth-first in child order, and a Button is returned without looking inside it, so first {
     * ... } on the result picks the earliest matching key in the layout.
     */
    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Items that are not DetailsItem are dropped, so only titles take part in the comparisons.
     */
    private fun results(search: SearchFragment) = search.resultItem.filterIsInstance<DetailsItem>().map { it.title }

    @Test
    fun searchByKeyboardShowsSuggestionsAndResults() {
        val activity = startApp()
        val search = openSearch(activity)
        // At the start: the top keywords and the most searched titles.
        assertEquals(listOf("Mùa hè xanh", "Phố cổ", "Bản tin sáng"), search.keywordItem.take(3))
        assertTrue(screenTexts(activity).contains("Tìm kiếm nhiều nhất"))

        // Lower case, because type matches each character against the key labels exactly.
        type(activity, search, "tin")
        await("the suggestions for tin") { search.keywordItem == listOf("Bản tin sáng") }
        await("the results for tin") { results(search) == listOf("Bản tin sáng") }
        assertTrue(texts(search.view).contains("tin"))
    }

    @Test
    fun suggestionNarrowsTheResultsAndAResultOpensItsDetails() {
        val activity = startApp()
        val search = openSearch(activity)
        // The remote's letter keys type into the field directly, without walking the on-screen
        // keyboard.
        press(activity, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_H)
        await("the results for xanh") { results(search) == listOf("Mùa hè xanh", "Dòng sông xanh") }
        // DOWN from the keyboard into the suggestions: the focused one is searched.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, "Dòng sông xanh")
        await("the results for the suggestion") { results(search) == listOf("Dòng sông xanh") }
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        // RIGHT from the suggestions moves the focus into the result list.
        assertTrue(search.requireView().findViewById<View>(R.id.list_result).hasFocus())
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val details = await("the details page") { shown<DetailsFragmentNew>(activity)?.details }
        assertEquals("Dòng sông xanh", details.title)
        // BACK: the search again, its result focused.
        press(activity, KeyEvent.KEYCODE_BACK)
        await("the search again") { search.requireView().findViewById<View>(R.id.list_result).takeIf { it.isShown && it.hasFocus() } }
    }

    /** Whether the window shows [view] at its middle left as [view] draws itself there (native graphics). */
    private fun drawnOnTop(activity: MainActivity, view: View): Boolean {
        // Each call draws the whole of root into a fresh bitmap and reads one pixel from it.
        fun pixel(root: View, x: Int, y: Int) = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            .also { root.draw(Canvas(it)) }.getPixel(x, y)
        val (x, y) = IntArray(2).also { view.getLocationInWindow(it) }
        // The point is 4 px in from the view's left edge, at half its height; the window matches
        // the view's own drawing there only if nothing is drawn over the view.
        return pixel(activity.window.decorView, x + 4, y + view.height / 2) == pixel(view, 4, view.height / 2)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun leftFromTheKeyboardOpensTheMenuOverThePage() {
        val activity = startApp()
        val search = openSearch(activity)
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        val item = focused(activity)!!
        assertEquals(listOf("Tìm kiếm"), texts(item))
        // The opened menu item is drawn over the page, not hidden under it.
        assertTrue(drawnOnTop(activity, item))
        // RIGHT closes the menu: the keyboard has the focus, and its first column, where the closed menu lies, shows again.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        val keyboard = search.requireView().findViewById<View>(R.id.v_keyboard)
        assertTrue(keyboard.hasFocus())
        // Checking a key in that column shows that the closed menu no longer covers it.
        assertTrue(drawnOnTop(activity, buttons(keyboard).first { it.text.toString() == "s" }))
    }

    @Test
    fun liveEventResultOpensTheLivestream() {
        val activity = startApp()
        openFromSearch(activity, "NHAC", "Đêm nhạc Mùa Thu")
        val page = await("the livestream page") { shown<LiveStreamFragment>(activity) }
        await("the event's title") { "Đêm nhạc Mùa Thu" in screenTexts(activity) }
        val player = page.requireView().findViewById<PlayerView>(R.id.video_view).player as SimpleExoPlayer
        // Waits until the player has been given a media item.
        await("the stream") { player.currentMediaItem }
        assertEquals("https://live.streaming.example/events/dem-nhac-mua-thu/index.m3u8", player.currentMediaItem!!.uri)
    }

    @Test
    fun unknownKeywordShowsNoResultAndMostSearched() {
        val activity = startApp()
        val search = openSearch(activity)
        // Typed with the remote's letter keys, as their labels (upper case).
        press(activity, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_Z)
        assertEquals("ZZZ", search.requireView().findViewById<TextView>(R.id.txt_search_key).text.toString())
        await("the empty state") { search.requireView().findViewById<View>(R.id.ll_no_result).isShown }
        // The most searched titles stay under it; no suggestion for it.
        assertEquals(listOf("Mùa hè xanh", "Phố cổ", "Bản tin sáng"), results(search).take(3))
        // Awaited rather than asserted at once, so the keyword list has time to update after the
        // empty state appears.
        await("no suggestion") { search.keywordItem.isEmpty() }
    }
}
