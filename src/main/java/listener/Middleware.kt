package listener

import app.payload.BasePayload

/**
 * Sees each payload on its way to the integrations: it may change it, pass it on with
 * [Chain.process], or drop it by not passing it on.
 */
fun interface Middleware {

    fun intercept(chain: Chain)

    interface Chain {
        fun payload(): BasePayload

        /** Hands [payload] to the next middleware, or to the end of the chain after the last one. */
        fun process(payload: BasePayload)
    }

    /** Takes the payload that leaves the chain. */
    interface EventListener : Listener.EventListener
}
