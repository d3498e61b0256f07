package com.my.app.ads

import android.view.KeyEvent
import androidx.leanback.widget.VerticalGridView
import com.google.gson.JsonParser
import com.my.app.JobTest
import com.my.app.R
import com.my.app.detail.openFirstCard
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.MainFragment
import com.my.app.fragment.search.SearchFragment
import com.my.app.model.ads.outstreamAds.AdItemInfo
import com.my.app.model.ads.outstreamAds.OutStreamAdsController
import com.my.app.viewmodel.outstreamAds.NativeAdsFullScreenDialog
import io.vallavik.sdk.Vallavik
import org.junit.Before
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.AdState
import stubserver.TrackingState

/** The SDK's ads as the app shows them (the welcome ad at the start, the native ads among the search results) and the app's analytics events sent through it. */
class AdsJobTest : JobTest() {

    @Before
    fun startTheSdk() {
        // The ads' config that an earlier test's app parsed stays in the controller's static cache,
        // which keeps it while a config reads empty.
        OutStreamAdsController::class.java.getDeclaredField("outStreamAdsInfo").apply { isAccessible = true }.set(null, null)
        startSdk()
    }

    /** The remote config of the ads ("tv_outstream_ads"), as the config service serves it; unit 1002 is the native unit of ads.json. */
    private fun adsConfig(json: String) =
        server.data.catalogue.getAsJsonObject("configs").add("tv_outstream_ads", JsonParser.parseString(json))

    private fun adTexts(dialog: NativeAdsFullScreenDialog) = texts(dialog.dialog?.window?.decorView)

    @Test
    fun welcomeAdShowsAtTheStartAndClosingItReturnsToTheHomePage() {
        adsConfig("""{"welcome_ad_open_info": {"ad_type": "native_ad", "ad_id": "1002", "menu_type": ["all"]}}""")
        val activity = startApp()
        val ad = await("the welcome ad") { shown<NativeAdsFullScreenDialog>(activity)?.takeIf { adTexts(it).isNotEmpty() } }
        assertTrue(adTexts(ad).containsAll(listOf("Gói VIP tháng này", "Xem không giới hạn phim và thể thao")))
        assertTrue(server.state<AdState>().requests.get() >= 1)
        await("the rendered tracker") { server.state<AdState>().trackerCount("rendered") >= 1 }

        // Back on the remote, in the ad's window, which is on top.
        press(activity, KeyEvent.KEYCODE_BACK)
        await("the ad closed") { shown<NativeAdsFullScreenDialog>(activity) == null }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_main) is MainFragment)
    }

    @Test
    fun searchResultAdOpensTheFullScreenAd() {
        adsConfig("""{"search_ads_info": {"ad_list": [{"ad_type": "native_ad", "ad_id": "1002", "ad_position": 1,
            "ad_image_url": "${server.url}/openrtb/creative/main.png"}]}}""")
        val activity = startApp()
        openMenuItem(activity, "Tìm kiếm")
        val search = await("the search page") { shown<SearchFragment>(activity)?.takeIf { it.view != null } }
        await("the ad card among the results") { search.resultAdapter?.itemList?.getOrNull(1) is AdItemInfo }
        val grid = search.requireView().findViewById<VerticalGridView>(R.id.list_result)
        // RIGHT from the keyboard to the first result, RIGHT again to the ad card, OK.
        repeat(12) { if (!grid.hasFocus()) press(activity, KeyEvent.KEYCODE_DPAD_RIGHT) }
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertSame(grid.findViewHolderForAdapterPosition(1)!!.itemView, focused(activity))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val ad = await("the full-screen ad") { shown<NativeAdsFullScreenDialog>(activity)?.takeIf { adTexts(it).isNotEmpty() } }
        assertTrue(adTexts(ad).contains("Gói VIP tháng này"))
    }

    @Test
    fun appEventsReachTheTrackingServerInABatch() {
        val activity = startApp()
        openFirstCard(activity)
        await("the details page") { shown<DetailsFragmentNew>(activity) }
        // The batch queue uploads every 30 s; the test asks for the upload at once.
        await("the detail view event at the tracking server") {
            Vallavik.with(activity).flush()
            "view_video_detail" in server.state<TrackingState>().trackedEvents()
        }
    }
}
