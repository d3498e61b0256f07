package io.vallavik.sdk.analytics

import android.content.Context
import analytics.batch.Cartographer
import io.vallavik.sdk.internal.AssetParams
import java.util.Collections

/**
 * What is known of the user: the ids (userId once identified, anonymousId from the first start)
 * and any traits identify adds. The current traits are kept in a [Cache] across starts.
 */
class Traits : AssetParams {

    constructor() : super()

    constructor(map: Map<String, Any?>) : super(map)

    override fun putValue(key: String, value: Any?): Traits = apply { put(key, value) }

    fun userId(): String? = getString(USER_ID_KEY)

    fun putUserId(userId: String): Traits = putValue(USER_ID_KEY, userId)

    fun anonymousId(): String? = getString(ANONYMOUS_ID_KEY)

    fun putAnonymousId(anonymousId: String): Traits = putValue(ANONYMOUS_ID_KEY, anonymousId)

    /** A read-only copy, for the analytics context: later changes to these traits do not reach it. */
    fun unmodifiableCopy(): Map<String, Any?> = Collections.unmodifiableMap(LinkedHashMap(this))

    /** The traits stored as JSON in the SDK's preferences under [key]. */
    class Cache(context: Context, private val key: String) {
        private val preferences = context.getSharedPreferences("vallavik-traits", Context.MODE_PRIVATE)

        /** The stored traits; null when none are stored (or what is stored cannot be read). */
        fun get(): Traits? = preferences.getString(key, null)?.let { json ->
            runCatching { Traits(Cartographer.parse(json)) }.getOrNull()
        }

        fun set(traits: Traits) {
            preferences.edit().putString(key, Cartographer.toJson(traits)).apply()
        }
    }

    private companion object {
        const val USER_ID_KEY = "userId"
        const val ANONYMOUS_ID_KEY = "anonymousId"
    }
}
