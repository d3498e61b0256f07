/*
 * Starts one StubServer for the whole class, publishes its url as the app.server.url system
 * property, and clears that property again afterwards. The test sets the SDK up with a write key
 * and a network config. It then sets TrackingState.refuseWith so that uploads fail with 500 and
 * later with 503, and sets it back to 0 to let the next flush through. Each step waits through
 * await, since uploads finish on their own schedule after flush.
 */
package io.vallavik.sdk

import android.content.Context
import io.vallavik.sdk.extension.isTelevision
import io.vallavik.sdk.internal.Configuration
import io.vallavik.sdk.internal.Properties
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import stubserver.TrackingState

/**
 * A tracked event goes through the analytics client and the batch queue to the tracking stand-in
 * as a gzipped batch; a refused batch stays queued and is sent again on the next flush.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingBatchTest {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start()
            System.setProperty("app.server.url", server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty("app.server.url")
            server.stop()
        }

        /**
         * Polls the condition every 50 ms and throws an AssertionError naming what once more than
         * 10 s have passed without the condition holding.
         */
        private fun await(what: String, condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!condition()) {
                if (System.currentTimeMillis() > deadline) throw AssertionError("Timed out waiting for $what")
                Thread.sleep(50)
            }
        }
    }

    @Test
    fun trackedEventReachesTheStandInAndARefusedBatchIsSentAgain() {
        val context: Context = RuntimeEnvironment.getApplication()
        val tracking = server.state<TrackingState>()
        val configuration = Configuration.from { builder ->
            builder.setWriteKey("myapp-androidtv")
            builder.setNetworkConfig(
                Configuration.NetworkConfig("https://ads.vallavik.example", "https://track.vallavik.example", "v1")
            )
        }
        // setup is suspending, so runBlocking waits for its result, and Vallavik.with is only
        // called after a Success.
        assertTrue(runBlocking { Vallavik.setup(context, configuration) } is VallavikSetupResult.Success)
        val sdk = Vallavik.with(context)

        // Uploads from here on are answered with status 500 until refuseWith goes back to 0 below.
        tracking.refuseWith = 500
        sdk.track("video_started", Properties().putValue("content_id", "c1"))
        sdk.flush()
        await("the refused upload") { tracking.refused.get() >= 1 }
        // Events that other tests left in the SDK's queue may arrive meanwhile, not this one.
        assertTrue("video_started" !in tracking.trackedEvents())

        tracking.refuseWith = 0
        sdk.flush()
        await("the accepted batch") { "video_started" in tracking.trackedEvents() }
        val event = tracking.events().first { it.get("event")?.asString == "video_started" }
        assertEquals("c1", event.getAsJsonObject("properties").get("content_id").asString)
        // The write key in the batch is expected to be the configured one plus @androidtv or
        // @android, chosen by isTelevision; for example, myapp-androidtv@android when the context
        // is not a television.
        val platform = if (context.isTelevision()) "androidtv" else "android"
        val batch = tracking.batches.first { it.toString().contains("video_started") }
        assertEquals("myapp-androidtv@$platform", batch.get("writeKey").asString)

        // A server that is unavailable for now (503) keeps the batch queued as well.
        val refusedBefore = tracking.refused.get()
        tracking.refuseWith = 503
        sdk.track("video_paused", Properties().putValue("content_id", "c1"))
        sdk.flush()
        // Compared with the count taken before, since refused already includes the 500 refusal
        // from earlier in this test.
        await("the unavailable server's refusal") { tracking.refused.get() > refusedBefore }
        tracking.refuseWith = 0
        sdk.flush()
        await("the kept batch") { "video_paused" in tracking.trackedEvents() }
    }
}
