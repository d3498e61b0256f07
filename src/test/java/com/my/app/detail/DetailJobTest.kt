package com.my.app.detail

import android.widget.TextView
import com.my.app.JobTest
import com.my.app.R
import com.my.app.fragment.innerDetail.InnerDetailsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** S4: a content's detail page, from the card click (MainActivity.navigateToDetailView). */
class DetailJobTest : JobTest() {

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
