package com.my.app.sport

import android.widget.LinearLayout
import android.widget.TextView
import androidx.leanback.widget.ListRow
import com.my.app.JobTest
import com.my.app.R
import com.my.app.fragment.sport.LiveAndVideoFragment
import com.my.app.fragment.sport.SportFragment
import com.my.app.model.ribbon.details.DetailsItem
import org.junit.Assert.assertEquals
import org.junit.Test

/** The sport menu page: its sub menus as tabs, each tab's ribbons below. */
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
        activity.navigateMenu("m-sport")
        val sport = await("the sport page") { shown<SportFragment>(activity) }
        val tabs = sport.requireView().findViewById<LinearLayout>(R.id.ll_sport_tab)
        assertEquals(listOf("Bóng đá", "Quần vợt"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        val football = await("the football ribbons") { rowTitles(shown<LiveAndVideoFragment>(activity)).takeIf { it.isNotEmpty() } }
        assertEquals(mapOf("Bóng đá nổi bật" to listOf("Trận cầu tâm điểm", "Bàn thắng đẹp")), football)
        tabs.getChildAt(1).performClick()
        val tennis = await("the tennis ribbons") { rowTitles(shown<LiveAndVideoFragment>(activity)).takeIf { "Quần vợt nổi bật" in it } }
        assertEquals(listOf("Chung kết quần vợt"), tennis["Quần vợt nổi bật"])
    }
}
