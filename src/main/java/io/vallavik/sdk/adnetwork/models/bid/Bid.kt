package io.vallavik.sdk.adnetwork.models.bid

import com.google.gson.annotations.SerializedName

/**
 * One bid of the bid server's answer. [id] is the request id that tracker URLs carry in place of
 * {{REQUEST_ID}}; [markup] is the ad itself: HTML for a banner, VAST for a video, a
 * [NativeAdResponse] as a JSON string for a native ad.
 */
data class Bid(
    @SerializedName("id") val id: String? = null,
    @SerializedName("impid") val impressionId: String? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("adm") val markup: String? = null,
    @SerializedName("ext") val extension: Extension? = null
) {
    /** [url] is the viewable tracker of the ad. */
    data class Extension(@SerializedName("url") val url: String? = null)
}

/** The bids of one seat in the bid server's answer. */
data class SeatBid(@SerializedName("bid") val bids: List<Bid>? = null)

/** The bid server's answer to a bid request; the first bid of the first seat wins. */
data class BidAnswer(
    @SerializedName("id") val id: String? = null,
    @SerializedName("seatbid") val seatBids: List<SeatBid>? = null
) {
    fun firstBid(): Bid? = seatBids?.firstNotNullOfOrNull { it.bids?.firstOrNull() }
}
