package com.my.app.model.sentry

/**
 * An event for Sentry: a name plus extras keyed by name ("error_extra", "content_extra").
 */
class EventProperties {
    var eventName: String? = null
        private set

    val params: HashMap<String, Any?> = hashMapOf()

    fun setEventName(name: String) {
        eventName = name
    }
}
