package listener

import io.vallavik.sdk.internal.AssetParams

/**
 * The project's settings: "integrations" (one entry per destination) and "plan" (which events are
 * enabled, by type and event name, with "__default" for the rest).
 */
class ProjectSettings(map: Map<String, Any?>) : AssetParams(map) {
    companion object {
        fun of(map: MutableMap<String, Any?>) = ProjectSettings(map)
    }
}
