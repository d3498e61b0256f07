package listener

import app.payload.BasePayload

/**
 * Runs [payload] through [middlewares] from [index] on; the payload that leaves the last one goes
 * to [listener]. With no middleware the payload goes straight to the listener.
 */
class PayloadPipeline(
    private val index: Int,
    private val payload: BasePayload,
    private val middlewares: List<Middleware>,
    private val listener: Middleware.EventListener
) : Middleware.Chain {

    override fun payload(): BasePayload = payload

    override fun process(payload: BasePayload) {
        if (index < middlewares.size) {
            middlewares[index].intercept(PayloadPipeline(index + 1, payload, middlewares, listener))
        } else {
            listener.onEvent(payload)
        }
    }
}
