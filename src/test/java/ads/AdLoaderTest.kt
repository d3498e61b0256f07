/*
 * Checks the ad loader end to end against a StubServer started before each test, whose url goes
 * into the "app.server.url" system property and is cleared after. A bid is requested for one unit,
 * its tracker url is fired, and the server's AdState is read to see that the tracker arrived; a
 * second unit gets an error instead. Results come through callbacks on the main looper, so each
 * wait runs that looper through waitFor.
 */
package ads

import android.os.Looper
import api.ApiResult
import io.vallavik.sdk.adnetwork.ads.AdRequest
import io.vallavik.sdk.adnetwork.ads.AdSize
import io.vallavik.sdk.adnetwork.ads.AdTrackerType
import io.vallavik.sdk.adnetwork.models.bid.Bid
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.AdState
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AdLoaderTest {

    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        System.setProperty("app.server.url", server.url)
    }

    @After
    fun stopServer() {
        System.clearProperty("app.server.url")
        server.stop()
    }

    @Test
    fun adRequestReturnsTheBidAndItsTrackerFires() {
        val loader = AdLoader(RuntimeEnvironment.getApplication())
        var result: ApiResult<Bid>? = null
        loader.requestAd(1001, AdSize.BANNER, AdFormat.BANNER, AdRequest()) { result = it }
        waitFor { result != null }

        val bid = (result as ApiResult.ApiSuccess).data
        assertTrue(bid.markup!!.contains("<html>"))
        val tracker = bid.extension!!.url!!

        loader.fireTracker(tracker, bid.id, AdTrackerType.VIEWABLE)
        val state = server.state<AdState>()
        // The tracker request reaches the server on another thread, so its count is polled rather
        // than read once.
        waitFor { state.trackerCount("viewable") == 1 }
        assertTrue(state.trackedRequestIds.contains(bid.id))

        // a unit the bid server does not know gets no fill
        var noFill: ApiResult<Bid>? = null
        loader.requestAd(4242, AdSize.BANNER, AdFormat.BANNER, AdRequest()) { noFill = it }
        waitFor { noFill != null }
        assertEquals("No ad available", (noFill as ApiResult.ApiError).error.message)
    }

    /** Runs the main looper (where results are delivered) until [done], for at most 10 s. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // check throws IllegalStateException with "timed out" once 10 s pass without done()
            // turning true.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets the loader's network threads get on between idles.
            Thread.sleep(20)
        }
    }
}
