/*
 * Singleton provider whose every invoke call returns a fresh NoopHandler.
 */
package app.di

import app.storage.NoopHandler

object DefaultProvider: Function0<Any> {
    override fun invoke(): Any {
        return NoopHandler()
    }
}
