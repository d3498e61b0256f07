package io.vallavik.sdk.adnetwork.models.bid

/** The ad events the batch queue sends as tracked events, named by [eventName]. */
enum class BidBatchType(val eventName: String) {
    REQUEST("Ad Requested"),
    IMPRESSION("Ad Impression"),
    VIEWABLE("Ad Viewable"),
    CLICK("Ad Clicked")
}
