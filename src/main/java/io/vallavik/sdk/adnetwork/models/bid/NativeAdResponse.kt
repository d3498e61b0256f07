package io.vallavik.sdk.adnetwork.models.bid

import com.google.gson.annotations.SerializedName

/** The markup of a native bid. */
class NativeAdResponse(
    @SerializedName("assets") private val assets: Array<Asset.Response>? = null,
    @SerializedName("link") private val link: Link? = null,
    @SerializedName("eventtrackers") private val eventTrackers: Array<EventTracker>? = null
) {
    fun assets(): Array<Asset.Response>? = assets
    fun link(): Link? = link
    fun eventTrackers(): Array<EventTracker>? = eventTrackers
}

/** Where a click on the ad goes, and the trackers it fires. */
data class Link(
    @SerializedName("url") val url: String? = null,
    @SerializedName("fallback") val fallbackURL: String? = null,
    @SerializedName("clicktrackers") val clickTrackers: List<String>? = null
)

/** [eventType] 1 is an impression, [method] 1 an image pixel (a plain GET of [url]). */
data class EventTracker(
    @SerializedName("event") val eventType: Int? = null,
    @SerializedName("method") val method: Int? = null,
    @SerializedName("url") val url: String? = null
)
