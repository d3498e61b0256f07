package com.my.app.home

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.leanback.widget.ListRow
import androidx.recyclerview.widget.RecyclerView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.fragment.CategoryFragment
import com.my.app.fragment.channel.channelMain.MainChannelFragment
import com.my.app.fragment.search.SearchFragment
import com.my.app.model.artist.ArtistInfo
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.MoreDialog
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.fragment.base.CommonRowsFragment
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The menu pages: the master banner and the ribbons, collections' grids, sub-menu pages. */
class HomeTest : JobTest() {

    private fun rows(page: CommonRowsFragment?): List<ListRow> =
        page?.customRowAdapter?.let { adapter -> (0 until adapter.size()).map { adapter.get(it) as ListRow } } ?: emptyList()

    private fun items(row: ListRow) = (0 until row.adapter.size()).map { row.adapter.get(it) }

    private fun mainPage(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.fl_main) as CommonRowsFragment

    private fun titles(row: ListRow) = items(row).map { (it as DetailsItem).getTitle() }

    @Test
    fun homeShowsTheBannerAndTheRibbonsOfTheCatalogue() {
        val activity = startApp()
        val rows = await("the rows") { rows(mainPage(activity)).takeIf { it.size > 1 } }
        // The banner first, then the ribbons with items, in the page's order (a guest's recent
        // watch, favourites and rentals are empty and left out).
        assertEquals(4, items(rows[0]).filterIsInstance<BannerResponseItem>().size)
        assertEquals(listOf("", "Phim mới cập nhật", "Bộ sưu tập", "Phim lẻ", "Phim bộ", "Bình chọn thí sinh"), rows.drop(1).map { it.headerItem.name })
        // A guest gets the registration banner in front of the ribbon the trigger names.
        assertEquals("Đăng ký tài khoản", (items(rows[1]).single() as DialogConfigCategoryInfo).title)
        assertEquals(listOf("Biển đêm", "Gió mùa", "Người lái đò"), titles(rows[2]).take(3))
        // The game show row: the open round's open chapter is a vote, so its chart, most votes first.
        assertEquals(listOf("Quốc Bảo", "Lan Chi", "Thu Hà", "Đức Minh"), items(rows.last()).map { (it as ArtistInfo).artistName })
    }

    @Test
    fun theMetaViewAboveTheRowsShowsTheFocusedCardsDescription() {
        val activity = startApp()
        await("the rows") { rows(mainPage(activity)).size > 2 }
        val description = { activity.findViewById<TextView>(R.id.txt_content_info_description).takeIf { it.isShown }?.text?.toString() }
        // DOWN from the banner: the registration card, then the new titles; RIGHT to the second one.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        val first = await("the first new title") { activity.getCurrentItem() as? DetailsItem }
        await("its description") { description()?.takeIf { it == first.short_description } }
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        val second = await("the second new title") { (activity.getCurrentItem() as? DetailsItem)?.takeIf { it.id != first.id } }
        await("the second's description") { description()?.takeIf { it == second.short_description && it != first.short_description } }
        // The rows lie under it, in the lower part of the screen.
        val location = { view: View -> IntArray(2).also { view.getLocationOnScreen(it) }[1] }
        val text = activity.findViewById<View>(R.id.txt_content_info_description)
        assertTrue(location(text) + text.height <= location(activity.findViewById(R.id.fl_main)))
    }

    @Test
    fun aMenuPageTakesThePlaceOfTheOneBefore() {
        val activity = startApp()
        await("the rows") { rows(mainPage(activity)).size > 2 }
        val inHomeRows = { generateSequence(focused(activity)) { it.parent as? View }.any { it.id == R.id.fl_main } }
        // Live TV, then the menu's "Trang chủ": the channel page goes and a home card has the focus.
        openMenuItem(activity, "Truyền hình")
        await("the channel page") { shown<MainChannelFragment>(activity)?.view?.hasFocus() }
        openMenuItem(activity, "Trang chủ")
        await("a home card focused") { inHomeRows() }
        assertNull(shown<MainChannelFragment>(activity))
        // The search page, then "Trang chủ": the meta view shows the focused card's description.
        openMenuItem(activity, "Tìm kiếm")
        await("the search page") { shown<SearchFragment>(activity)?.view?.hasFocus() }
        openMenuItem(activity, "Trang chủ")
        await("the rows, a home card focused") { rows(mainPage(activity)).size > 2 && inHomeRows() }
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        val title = await("the first new title") { activity.getCurrentItem() as? DetailsItem }
        await("its description") { activity.findViewById<TextView>(R.id.txt_content_info_description).takeIf { it.isShown }?.text?.toString()?.takeIf { it == title.short_description } }
    }

    @Test
    fun aMasterBannerCardOpensItsContent() {
        val activity = startApp()
        // The banner's first card has the focus at the start; OK opens its content's details.
        val banner = await("the focused banner card") { activity.getCurrentItem() as? BannerResponseItem }
        assertNotNull("the focused card's frame", focused(activity)?.foreground)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the banner content's details") { shown<DetailsFragmentNew>(activity)?.details?.id == banner.getId() }
        await("its watch button") { shown<InnerDetailsFragment>(activity)?.view?.findViewById<View>(R.id.btn_watch_now_detail)?.isShown }
    }

    @Test
    fun aCollectionCardOpensItsRibbonGridAndItsItemsOpenDetails() {
        val activity = startApp()
        await("the collections") { rows(mainPage(activity)).firstOrNull { it.headerItem?.name == "Bộ sưu tập" } }
        // DOWN from the banner: the registration card, the new titles, the collections; OK on the first.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        val grid = await("the grid") { shown<MoreDialog>(activity)?.takeIf { it.mlist.isNotEmpty() && it.dialog?.currentFocus != null } }
        assertTrue(screenTexts(activity).contains("Phim lẻ"))
        val first = grid.mlist.first() as DetailsItem
        assertEquals("Mùa hè xanh", first.getTitle())
        // OK on the grid's first card opens its details, the grid hidden under them; BACK brings the grid back.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val details = await("the details") { shown<DetailsFragmentNew>(activity)?.takeIf { grid.dialog?.isShowing == false } }
        assertEquals(first.id, details.arguments?.getString("id"))
        await("its watch button") { shown<InnerDetailsFragment>(activity)?.view?.findViewById<View>(R.id.btn_watch_now_detail)?.hasFocus() }
        press(activity, KeyEvent.KEYCODE_BACK)
        await("the grid again") { grid.dialog?.isShowing }
        // A page of 28 in rows of 7; a card in the fourth row asks for the rest of the ribbon.
        assertEquals(28, grid.mlist.size)
        assertTrue(grid.total > 28)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        await("the next page") { grid.mlist.size == grid.total }
    }

    @Test
    fun aSubMenuOpensItsCategoryPage() {
        val activity = startApp()
        await("the home rows") { rows(mainPage(activity)).size > 2 }
        openMenuItem(activity, "Phim bộ")
        val rows = await("the series page") { rows(mainPage(activity)).takeIf { r -> r.any { it.headerItem?.name == "Phim bộ" } } }
        // The banner, the sub-menu row (without its first entry, the page itself), the page's ribbons.
        val subMenus = items(rows[1]).map { (it as SubMenu).name }
        assertEquals(listOf("Phim Hàn Quốc", "Phim Việt Nam"), subMenus)
        // Their cards have no avatar: the address they load instead names the bundled fallback image.
        assertEquals("video_default_heght", activity.resources.getResourceEntryName(2131165895))
        assertEquals(listOf("Phim bộ", "", "Phim mới cập nhật"), rows.drop(2).map { it.headerItem.name })
        // DOWN from the banner to the sub-menu row, OK on its first card.
        await("the banner focused") { activity.getCurrentItem() as? BannerResponseItem }
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        val category = await("the category page") {
            (activity.supportFragmentManager.findFragmentById(R.id.fl_category) as? CategoryFragment)?.takeIf { rows(it).size > 1 }
        }
        assertEquals("Phim Hàn Quốc", rows(category).last().headerItem.name)
        assertTrue(titles(rows(category).last()).contains("Gió mùa"))
        // BACK goes back to the "Phim bộ" page, its sub-menu card focused, whose meta view shows no title's description.
        val description = { activity.findViewById<TextView>(R.id.txt_content_info_description).takeIf { it.isShown }?.text?.toString().orEmpty() }
        await("the focused title's description") { description().isNotEmpty() }
        press(activity, KeyEvent.KEYCODE_BACK)
        await("the series page focused") { activity.findViewById<View>(R.id.fl_category).visibility == View.GONE && activity.findViewById<View>(R.id.fl_main).hasFocus() }
        assertFalse(activity.isFinishing)
        await("no description") { description().isEmpty() }
    }

    @Test
    fun backOpensTheMenuThenTheExitDialog() {
        val activity = startApp()
        await("the rows") { rows(mainPage(activity)).size > 2 }
        // BACK on the home's card opens the menu on "Trang chủ"; BACK in the menu, the exit dialog, whose "Ở lại" keeps the app on.
        press(activity, KeyEvent.KEYCODE_BACK)
        assertEquals(listOf("Trang chủ"), texts(focused(activity)))
        assertNull(topDialog(activity))
        // The opened menu shows each name whole beside its icon (the guest's avatar on "Tài khoản"), clear of it.
        val menu = activity.findViewById<RecyclerView>(R.id.rvMenu)
        fun left(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[0]
        (0 until menu.childCount).map { menu.getChildAt(it) }.forEach { row ->
            val icon = listOf(R.id.iv_icon, R.id.iv_icon2).map { row.findViewById<View>(it) }.first { it.visibility == View.VISIBLE }
            assertTrue(texts(row).toString(), left(row.findViewById(R.id.menu_name)) >= left(icon) + icon.width - icon.paddingEnd)
        }
        press(activity, KeyEvent.KEYCODE_BACK)
        await("the exit dialog, its \"Ở lại\" focused") { topDialog(activity)?.takeIf { texts(focused(activity)) == listOf("Ở lại") } }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the dialog closed") { topDialog(activity) == null }
        assertFalse(activity.isFinishing)
        // Live TV's channel page opens the menu on its own BACK, and no exit dialog with it.
        openMenuItem(activity, "Truyền hình")
        await("the channel page") { shown<MainChannelFragment>(activity)?.view?.hasFocus() }
        press(activity, KeyEvent.KEYCODE_BACK)
        assertEquals(listOf("Truyền hình"), texts(focused(activity)))
        assertNull(topDialog(activity))
    }
}
