/*
 * Supplies a new DeviceIdProvider built from the initializer's mContext on each invoke call.
 */
package app.di

import device.DeviceIdProvider
import io.vallavik.sdk.deps.DiInitializer

class ContextProvider(private val initializer: DiInitializer): Function0<Any> {
    override fun invoke(): Any {
        return DeviceIdProvider(
            initializer.mContext
        )
    }
}
