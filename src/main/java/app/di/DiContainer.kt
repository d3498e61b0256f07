/*
 * Resolves dependencies by class. It looks first in a singleton map, where Lazy entries are
 * unwrapped, and then in a factory map of no-argument functions.
 */
package app.di

import java.util.NoSuchElementException

class DiContainer private constructor() {

    val factories = mutableMapOf<Class<*>, Any>()
    val singletons = mutableMapOf<Class<*>, Any>()

    // Singletons (resolving lazies) win over factories; a missing or null result falls through.
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(clazz: Class<T>): T {
        singletons[clazz]?.let { (if (it is Lazy<*>) it.value else it)?.let { value -> return value as T } }
        // Factory results are not cached, so each get calls the factory again; a wrong-typed
        // result also throws.
        val obj = factories[clazz] as (() -> Any?)?
        return (obj?.invoke() as? T)
            ?: throw NoSuchElementException()
    }

    companion object {
        private var current: DiContainer? = null
        val instance: DiContainer = current ?: synchronized(DiContainer::class) {
            if (current == null) {
                current = DiContainer()
            }
            current!!
        }
    }
}
