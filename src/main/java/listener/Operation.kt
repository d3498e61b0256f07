package listener

import app.payload.BasePayload
import app.payload.IdentifyPayload
import app.payload.ScreenPayload
import app.payload.TrackPayload

/**
 * One payload's delivery to an integration: [run] passes it through that integration's
 * destination middleware and then, when the payload's options and the plan allow it, lets the
 * integration visit it.
 */
fun interface Operation {

    fun run(key: String, integration: Integration, projectSettings: ProjectSettings)

    companion object {
        fun of(payload: BasePayload, destinationMiddleware: Map<String, List<Middleware>>) =
            Operation { key, integration, projectSettings ->
                PayloadPipeline(0, payload, destinationMiddleware[key].orEmpty(), object : Middleware.EventListener {
                    override fun onEvent(payload: BasePayload) {
                        if (isEnabled(payload, key, projectSettings)) deliver(payload, integration)
                    }
                }).process(payload)
            }

        private fun deliver(payload: BasePayload, integration: Integration) {
            when (payload) {
                is TrackPayload -> integration.visit(payload)
                is ScreenPayload -> integration.visit(payload)
                is IdentifyPayload -> integration.visit(payload)
            }
        }

        /**
         * False when the payload's integration options turn [key] off ("All": false turns all
         * off unless the key is turned on), or when the plan disables the event (a track's own
         * entry, else its type's "__default"); true otherwise.
         */
        private fun isEnabled(payload: BasePayload, key: String, settings: ProjectSettings): Boolean {
            val options = payload.integrations
            val optionEnabled = options?.get(key) as? Boolean ?: options?.get("All") as? Boolean ?: true
            if (!optionEnabled) return false
            val plan = settings.getValueMap("plan")?.getValueMap(payload.type?.name ?: return true) ?: return true
            val event = (payload as? TrackPayload)?.getString("event")
            val entry = event?.let { plan.getValueMap(it) } ?: plan.getValueMap("__default") ?: return true
            return entry.getBoolean("enabled", true)
        }
    }
}
