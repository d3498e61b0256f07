package io.vallavik.sdk.deps

import android.content.Context
import androidx.startup.Initializer
import app.di.ContextProvider
import app.di.DefaultProvider
import app.di.DiContainer
import app.di.LocalRemoteStoreProvider
import app.di.ProcessorProvider
import handler.Handler
import hashing.DigestHasher
import remote.RemoteStore
import source.DeviceIdSource
import source.RemoteDeviceIdSource

/**
 * Fills the SDK's container before the SDK starts (VallavikInitializer depends on it): each type
 * the SDK asks for gets the provider that builds it.
 */
class DiInitializer : Initializer<DiContainer> {

    /** The application context the providers build with. */
    lateinit var mContext: Context
        private set

    override fun create(context: Context): DiContainer {
        mContext = context.applicationContext ?: context
        val container = DiContainer.instance
        container.factories[DeviceIdSource::class.java] = ContextProvider(this)
        container.factories[RemoteDeviceIdSource::class.java] = { RemoteDeviceIdSource() }
        container.factories[RemoteStore::class.java] = LocalRemoteStoreProvider(container)
        container.factories[DigestHasher::class.java] = ProcessorProvider(container)
        container.factories[Handler::class.java] = DefaultProvider
        return container
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
