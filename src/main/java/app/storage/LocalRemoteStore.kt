/*
 * Implements RemoteStore so that load returns whatever the local DeviceIdSource reports as the
 * device id.
 */
package app.storage

import remote.RemoteStore
import source.DeviceIdSource
import source.RemoteDeviceIdSource

class LocalRemoteStore(
    private val local: DeviceIdSource,
    private val remote: RemoteDeviceIdSource
) : RemoteStore {
    override suspend fun load(): String? = local.getDeviceId()
}
