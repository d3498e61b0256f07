package io.vallavik.sdk

import android.content.Context
import androidx.startup.AppInitializer
import app.di.DiContainer
import app.storage.LocalRemoteStore
import app.storage.NoopHandler
import device.DeviceIdProvider
import handler.Handler
import hashing.DigestHasher
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remote.RemoteStore
import source.DeviceIdSource
import stubserver.StubServer
import stubserver.TrackingState

/**
 * The SDK's start as androidx.startup runs it from the manifest's InitializationProvider: the DI
 * providers are registered, and the setup fetches the container of the manifest's write key from
 * the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class VallavikInitializerTest {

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
    }

    @Test
    fun startUpRegistersTheProvidersAndTheContainer() {
        val context: Context = RuntimeEnvironment.getApplication()

        val sdk = AppInitializer.getInstance(context).initializeComponent(VallavikInitializer::class.java)

        assertSame(Vallavik.with(context), sdk)
        val container = DiContainer.instance
        assertTrue(container.get(DeviceIdSource::class.java) is DeviceIdProvider)
        assertTrue(container.get(RemoteStore::class.java) is LocalRemoteStore)
        assertTrue(container.get(Handler::class.java) is NoopHandler)
        container.get(DigestHasher::class.java)

        // the setup runs in the background: wait until it has fetched the container of the write key
        val tracking = server.state<TrackingState>()
        val deadline = System.currentTimeMillis() + 10_000
        while ((tracking.containerRequests.get() == 0 || sdk.container == null) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(1, tracking.containerRequests.get())
        assertEquals(listOf(1001, 1002, 1003), sdk.adNetworkInventories.map { it.id })
    }
}
