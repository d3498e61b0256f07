package app.payload

import analytics.batch.AnalyticsClient
import analytics.batch.BatchDispatcher
import android.content.Context
import listener.IntegrationHandle

/**
 * The SDK's own destination: every payload routed to it goes to the batch queue, which uploads
 * it to the tracking server.
 */
class Destination(private val context: Context) : PayloadVisitor<Unit>() {

    override fun visit(track: TrackPayload) = enqueue(track)

    override fun visit(screen: ScreenPayload) = enqueue(screen)

    override fun visit(identify: IdentifyPayload) = enqueue(identify)

    private fun enqueue(payload: BasePayload) = BatchDispatcher.getInstance(context).enqueue(payload)

    /** Builds the destination for a client; [flush] asks the batch queue to upload what it holds. */
    class Handler(private val context: Context) : PayloadVisitor.Factory {
        override fun create(analyticsClient: AnalyticsClient): IntegrationHandle = Destination(context)

        override fun flush() = BatchDispatcher.getInstance(context).flush()
    }
}
