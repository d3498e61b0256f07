package device

import io.vallavik.sdk.extension.getDeviceID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The device id is made once and then answered the same by every provider. */
@RunWith(RobolectricTestRunner::class)
class DeviceIdProviderTest {

    @Test
    fun deviceIdIsStable() {
        val context = RuntimeEnvironment.getApplication()
        val first = DeviceIdProvider(context).getDeviceId()

        assertTrue(first.isNotBlank())
        assertEquals(first, DeviceIdProvider(context).getDeviceId())
        assertEquals(first, context.getDeviceID())
    }
}
