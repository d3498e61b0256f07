package remote

/**
 * Where the device's id is loaded from (LocalRemoteStore); DigestHasher hashes what it loads.
 */
interface RemoteStore {
    /** The stored id, or null when there is none. */
    suspend fun load(): String?
}
