/*
 * Stores payload fields as keys in an AssetParams map. The full constructor writes the shared
 * keys, subclasses add their own, and the getters read them back. PayloadBuilder gathers the
 * shared values, which are then passed as arguments to a subclass's build to create the payload.
 */
package app.payload

import io.vallavik.sdk.internal.AssetParams
import time.DateFormats
import java.util.Date

/**
 * Shared structure metadata across payloads.
 */
abstract class BasePayload : AssetParams {

    val integrations get() = getValueMap("integrations")
    /**
     * The constructor stores the type as its name string, so this getter also accepts a String and
     * maps it through valueOf, which throws for an unknown name.
     */
    val type get() = this["type"].let { it as? PayloadType ?: (it as? String)?.let { name -> PayloadType.valueOf(name) } }
    fun userId(): String? = getString("userId")

    constructor() : super()

    constructor(
        type: PayloadType,
        messageId: String?,
        timestamp: Date?,
        context: Map<String, Any?>?,
        integrations: LinkedHashMap<String, Any>?,
        userId: String?,
        anonymousId: String?,
        preciseTimestamp: Boolean,
    ) : this() {
        put("type", type.name)
        // messageId and context are put even when null, while timestamp, integrations, userId and
        // anonymousId are written only when present.
        put("messageId", messageId)
        timestamp?.let {
            put("timestamp", if (preciseTimestamp) DateFormats.formatPrecise(it) else DateFormats.format(it))
        }
        put("context", context)
        integrations?.let {
            put("integrations", it)
        }
        userId?.let {
            put("userId", it)
        }
        anonymousId?.let {
            put("anonymousId", it)
        }
    }

    /**
     * Final so subclasses cannot change how keys are written; apply returns this payload for
     * chaining.
     */
    final override fun putValue(key: String, value: Any?): AssetParams = apply { super.putValue(key, value) }

    enum class PayloadType {
        identify,
        screen,
        track,
    }

    /**
     * Collects the fields shared by all payloads before building one.
     */
    abstract class PayloadBuilder<P : BasePayload, B : PayloadBuilder<P, B>> {
        var messageId: String? = null
        var timestamp: Date? = null
        var context: Map<String, Any?>? = null
        var integrations: LinkedHashMap<String, Any>? = null
        var userId: String? = null
        var anonymousId: String? = null
        var preciseTimestamp: Boolean = false

        abstract fun self(): B
        abstract fun build(
            messageId: String?,
            timestamp: Date?,
            context: Map<String, Any?>?,
            integrations: LinkedHashMap<String, Any>?,
            userId: String?,
            anonymousId: String?,
            preciseTimestamp: Boolean,
        ): P

        fun hasUserId() = !userId.isNullOrEmpty()
    }
}
