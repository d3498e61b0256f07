package remote

/**
 * Where the device's id is loaded from (LocalRemoteStore); DigestHasher hashes what it loads.
 * repository.RemoteStore of the first commit is this type.
 */
interface RemoteStore {
    /** The stored id, or null when there is none. */
    suspend fun load(): String?
}
