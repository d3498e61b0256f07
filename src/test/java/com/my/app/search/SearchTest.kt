package com.my.app.search

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.customview.customKeyboard.CustomKeyboard
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.livestream.LiveStreamFragment
import com.my.app.fragment.search.SearchFragment
import com.my.app.model.ribbon.details.DetailsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The search page of the menu: the on-screen keyboard, keyword lists, results and history. */
class SearchTest : JobTest() {

    /** Opens search from the menu, as the menu's click handler does, and waits for its lists. */
    private fun openSearch(activity: MainActivity): SearchFragment {
        activity.handleKeyCodeEnterByMenu("id_search")
        val search = await("the search page") { shown<SearchFragment>(activity)?.takeIf { it.view != null } }
        await("the keyword and result lists") { search.keywordItem.isNotEmpty() && search.resultItem.isNotEmpty() }
        return search
    }

    /** Clicks the keys of [text] on the page's on-screen keyboard. */
    private fun type(search: SearchFragment, text: String) {
        val keyboard = search.requireView().findViewById<CustomKeyboard>(R.id.v_keyboard)
        text.forEach { c ->
            val key = buttons(keyboard).firstOrNull { it.text.toString().equals(c.toString(), ignoreCase = true) }
                ?: throw AssertionError("no key '$c' on the keyboard")
            key.performClick()
            idle(100)
        }
    }

    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun results(search: SearchFragment) = search.resultItem.filterIsInstance<DetailsItem>().map { it.title }

    private fun clickResult(search: SearchFragment, position: Int) {
        val grid = search.requireView().findViewById<VerticalGridView>(R.id.list_result)
        await("result $position") { grid.findViewHolderForAdapterPosition(position) }.itemView.performClick()
    }

    @Test
    fun searchByKeyboardShowsSuggestionsAndResults() {
        val activity = startApp()
        val search = openSearch(activity)
        // At the start: the top keywords and the most searched titles.
        assertEquals(listOf("Mùa hè xanh", "Phố cổ", "Bản tin sáng"), search.keywordItem.take(3))
        assertTrue(screenTexts(activity).contains("Tìm kiếm nhiều nhất"))

        type(search, "tin")
        await("the suggestions for tin") { search.keywordItem == listOf("Bản tin sáng") }
        await("the results for tin") { results(search) == listOf("Bản tin sáng") }
        assertTrue(texts(search.view).contains("tin"))
    }

    @Test
    fun resultOpensDetails() {
        val activity = startApp()
        val search = openSearch(activity)
        type(search, "xanh")
        await("the results for xanh") { results(search) == listOf("Mùa hè xanh", "Dòng sông xanh") }
        clickResult(search, 0)
        val details = await("the details page") { shown<DetailsFragmentNew>(activity) }
        assertEquals(details.javaClass, DetailsFragmentNew::class.java)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_detail) is DetailsFragmentNew)
    }

    @Test
    fun liveEventResultOpensTheLivestream() {
        val activity = startApp()
        val search = openSearch(activity)
        type(search, "nhac")
        await("the results for nhac") { results(search) == listOf("Đêm nhạc Mùa Thu") }
        clickResult(search, 0)
        await("the livestream page") { shown<LiveStreamFragment>(activity) }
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
        await("no suggestion") { search.keywordItem.isEmpty() }
    }
}
