package util

/**
 * Holds the one instance of a class that is built from an argument (a Context mostly): the first
 * [getInstance] builds it with the creator, later calls return the same instance and ignore their
 * argument. Companions and factory objects extend it.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                // the creator is not needed any more once the instance exists
                creator = null
            }
        }
    }
}

/** The same holder under the name the ad loader's factory uses. */
typealias InstanceHolder<T, A> = SingletonHolder<T, A>
