/*
 * Builds a DigestHasher around the RemoteStore resolved from the container on each call.
 */
package app.di

import hashing.DigestHasher
import remote.RemoteStore

class ProcessorProvider(private val container: DiContainer): Function0<Any> {
    override fun invoke(): Any {
        return DigestHasher(
            container.get(RemoteStore::class.java)
        )
    }

}
