package io.vallavik.sdk.adnetwork.ads

/** What a tracker call reports. */
enum class AdTrackerType {
    RENDERED,
    VIEWABLE,
    CLICKED
}
