package io.vallavik.sdk.analytics

/**
 * Options of one call: which integrations get the payload (by key, "All" for every one) and
 * entries added to its context. A call without options uses the client's default ones.
 */
class Options {
    private val integrations = LinkedHashMap<String, Any>()
    private val context = LinkedHashMap<String, Any?>()

    fun integrations(): Map<String, Any> = integrations

    fun context(): Map<String, Any?> = context
}
