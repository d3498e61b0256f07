/*
 * Track payload that adds event, properties and optional adData to the shared keys, with a builder
 * that supplies these three values from its own fields.
 */
package app.payload

import java.util.Date
import java.util.LinkedHashMap

class TrackPayload(
    messageId: String?,
    timestamp: Date?,
    context: Map<String, Any?>?,
    integrations: LinkedHashMap<String, Any>?,
    userId: String?,
    anonymousId: String?,
    event: String?,
    adData: Map<String, Any?>?,
    properties: Map<String, Any?>?,
    preciseTimestamp: Boolean,
) : BasePayload(
    BasePayload.PayloadType.track,
    messageId,
    timestamp,
    context,
    integrations,
    userId,
    anonymousId,
    preciseTimestamp
) {

    /**
     * Runs after the BasePayload constructor, so these keys are written after the shared ones;
     * event and properties are put even when null.
     */
    init {
        put("event", event)
        put("properties", properties)
        adData?.let { put("adData", it) }
    }

    /**
     * Expects an event to be stored, since a null event fails the non-null assertion.
     */
    override fun toString(): String = "TrackPayload{event = ${getString("event")!!}}"

    class TrackPayloadBuilder : PayloadBuilder<TrackPayload, TrackPayloadBuilder>() {
        var event: String? = null
        var properties: MutableMap<String, Any?>? = null
        var adData: Map<String, Any?>? = null
        override fun self(): TrackPayloadBuilder = this
        /**
         * Shared values come in as parameters, while event, adData and properties are read from
         * this builder's fields.
         */
        override fun build(
            messageId: String?,
            timestamp: Date?,
            context: Map<String, Any?>?,
            integrations: LinkedHashMap<String, Any>?,
            userId: String?,
            anonymousId: String?,
            preciseTimestamp: Boolean,
        ): TrackPayload = TrackPayload(
            messageId,
            timestamp,
            context,
            integrations,
            userId,
            anonymousId,
            event,
            adData,
            properties,
            preciseTimestamp
        )
    }
}
