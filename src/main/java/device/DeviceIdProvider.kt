/*
 * Answers DeviceIdSource requests with the ID from the Context getDeviceID extension.
 */
package device

import android.content.Context
import source.DeviceIdSource
import io.vallavik.sdk.extension.getDeviceID

class DeviceIdProvider(
    private val context: Context
) : DeviceIdSource {
    override fun getDeviceId(): String = context.getDeviceID()
}
