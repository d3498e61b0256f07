package com.my.app.detail

import android.widget.TextView
import androidx.leanback.widget.ListRow
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.MainFragment
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import com.my.app.model.ribbon.details.DetailsItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** S4: a content's detail page, from the card click (MainActivity.navigateToDetailView). */
class DetailJobTest : JobTest() {

    @Test
    fun contentDetails() {
        val activity = startApp()
        val item = openFirstCard(activity)
        val inner = await("the inner detail panel") { shown<InnerDetailsFragment>(activity)?.view }
        val description = server.data.file("vod.json").asJsonObject.getAsJsonObject("contents")
            .getAsJsonObject(item.id).get("description").asString
        await("the title's description") { texts(inner).contains(description) }
        // The name itself shows as the title card image.
        assertEquals(item.title, shown<DetailsFragmentNew>(activity)!!.details!!.title)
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

/** Opens the home page's first card as its click does; gives the card. */
internal fun JobTest.openFirstCard(activity: MainActivity): DetailsItem {
    val home = activity.supportFragmentManager.findFragmentById(R.id.fl_main) as MainFragment
    val (row, item) = await("the home page's first card") {
        home.customRowAdapter?.let { rows ->
            (0 until rows.size()).mapNotNull { rows.get(it) as? ListRow }.firstNotNullOfOrNull { row ->
                (row.adapter.takeIf { it.size() > 0 }?.get(0) as? DetailsItem)?.let { row to it }
            }
        }
    }
    activity.onItemClicked(null, item, null, row)
    return item
}
