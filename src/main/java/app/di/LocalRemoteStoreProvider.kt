/*
 * Builds a new LocalRemoteStore and resolves its DeviceIdSource and RemoteDeviceIdSource from the
 * container, which throws if either is unregistered.
 */
package app.di

import source.DeviceIdSource
import source.RemoteDeviceIdSource
import app.storage.LocalRemoteStore

class LocalRemoteStoreProvider(
    private val container: DiContainer
) : Function0<Any> {

    override fun invoke(): Any {
        return LocalRemoteStore(
            container.get(DeviceIdSource::class.java),
            container.get(RemoteDeviceIdSource::class.java)
        )
    }
}
