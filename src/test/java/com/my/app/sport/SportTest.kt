package com.my.app.sport

import android.view.KeyEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.ListRow
import androidx.recyclerview.widget.RecyclerView
import com.my.app.JobTest
import com.my.app.R
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.sport.LeagueFragment
import com.my.app.fragment.sport.LiveAndVideoFragment
import com.my.app.fragment.sport.SportFragment
import com.my.app.model.ribbon.details.DetailsItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/**
 * The sport menu page: its sub menus as tabs, each tab's ribbons below; a football tab's league page
 * under them. Text is measured as on screen (native graphics), so the D-pad finds the views the start command does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SportTest : JobTest() {

    private fun rowTitles(page: LiveAndVideoFragment?): Map<String, List<String?>> {
        val adapter = page?.customRowAdapter ?: return emptyMap()
        return (0 until adapter.size()).map { adapter.get(it) as ListRow }.associate { row ->
            row.headerItem.name to (0 until row.adapter.size()).map { (row.adapter.get(it) as? DetailsItem)?.getTitle() }
        }
    }

    @Test
    fun theSportPageShowsEachTabsRibbons() {
        val activity = startApp()
        openMenuItem(activity, "Thể thao")
        val sport = await("the sport page") { shown<SportFragment>(activity) }
        val tabs = sport.requireView().findViewById<LinearLayout>(R.id.ll_sport_tab)
        assertEquals(listOf("Bóng đá", "Quần vợt"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        val football = await("the football ribbons") { rowTitles(shown<LiveAndVideoFragment>(activity)).takeIf { it.isNotEmpty() } }
        assertEquals(mapOf("Bóng đá nổi bật" to listOf("Trận cầu tâm điểm", "Bàn thắng đẹp")), football)
        // The first tab has the focus: RIGHT to the next one, OK.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        val tennis = await("the tennis ribbons") { rowTitles(shown<LiveAndVideoFragment>(activity)).takeIf { "Quần vợt nổi bật" in it } }
        assertEquals(listOf("Chung kết quần vợt"), tennis["Quần vợt nổi bật"])
    }

    /** The texts of each item of [list], scrolled to one by one as the user would. */
    private fun itemTexts(list: RecyclerView): List<List<String>> = (0 until (list.adapter?.itemCount ?: 0)).map { i ->
        list.scrollToPosition(i)
        idle(100)
        texts(list.findViewHolderForAdapterPosition(i)?.itemView)
    }

    @Test
    fun theFootballTabShowsTheLeaguesScheduleAndRanking() {
        val activity = startApp()
        openMenuItem(activity, "Thể thao")
        val league = await("the league page") { shown<LeagueFragment>(activity) }
        fun list(id: Int) = league.requireView().findViewById<RecyclerView>(id)
        val schedule = listOf(
            listOf("12/12/2026", "Hà Nội", "2 - 1", "Sài Gòn", "Hải Phòng", "0 - 0", "Đà Nẵng"),
            listOf("13/12/2026", "Sài Gòn", "3 - 0", "Hải Phòng"),
            listOf("20/12/2026", "Đà Nẵng", "19:00", "Hà Nội")
        )
        await("the schedule") { list(R.id.rvSchedule).adapter?.itemCount == 3 }
        assertEquals(listOf("Giải Vô địch Quốc gia", "Cúp Quốc gia"), texts(list(R.id.rvLeague)))
        assertEquals(schedule, itemTexts(list(R.id.rvSchedule)))
        // Standings from the played matches: win 3, draw 1; equal points go by goal difference.
        await("the ranking") { list(R.id.rvRanking).adapter?.itemCount == 5 }
        assertEquals(
            listOf(
                listOf("#", "Đội", "Trận", "HS", "Điểm"), listOf("1", "Sài Gòn", "2", "2", "3"), listOf("2", "Hà Nội", "1", "1", "3"),
                listOf("3", "Đà Nẵng", "1", "0", "1"), listOf("4", "Hải Phòng", "2", "-3", "1")
            ),
            itemTexts(list(R.id.rvRanking))
        )
        // By keys: DOWN from the tab into the ribbon, DOWN to the leagues under it, the cup, OK.
        await("the ribbon") { rowTitles(shown<LiveAndVideoFragment>(activity)).takeIf { it.isNotEmpty() } }
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_RIGHT, "Cúp Quốc gia", max = 1)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the cup's schedule") { itemTexts(list(R.id.rvSchedule)) == listOf(listOf("15/12/2026", "Đà Nẵng", "1 - 0", "Hà Nội")) }
        // Back to the league, DOWN to its first played match, OK opens its content.
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_LEFT, "Giải Vô địch Quốc gia", max = 2)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the league's schedule") { itemTexts(list(R.id.rvSchedule)) == schedule }
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, "2 - 1", max = 2)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("Trận cầu tâm điểm", await("the match's content") { shown<DetailsFragmentNew>(activity)?.details?.title })
    }
}
