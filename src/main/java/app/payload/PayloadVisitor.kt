package app.payload

import analytics.batch.AnalyticsClient
import listener.IntegrationHandle

/**
 * A visitor that visits each type of payload.
 */
abstract class PayloadVisitor<T> {

    /**
     * A visit to the given [TrackPayload].
     */
    open fun visit(track: TrackPayload) {}

    /**
     * A visit to the given [ScreenPayload].
     */
    open fun visit(screen: ScreenPayload) {}

    /**
     * A visit to the given [IdentifyPayload].
     */
    open fun visit(identify: IdentifyPayload) {}
    /**
     * Creates an IntegrationHandle bound to the given client and declares flush alongside
     * creation.
     */
    interface Factory {
        fun create(analyticsClient: AnalyticsClient): IntegrationHandle
        fun flush()
    }
}
