package api

import com.google.gson.annotations.SerializedName
import io.vallavik.sdk.adnetwork.models.bid.Impression

/**
 * The bid exchange that AdApiClient.fetchBid prepares and loadAd sends to the bid server: one
 * [impressions] entry for the ad slot, which the caller completes with a banner, video or native
 * object.
 */
class BidResponse(
    @SerializedName("id") val id: String,
    @SerializedName("imp") val impressions: List<Impression>?,
    @SerializedName("app") val app: App,
    @SerializedName("ext") val extension: Map<String, Any>
) {
    data class App(@SerializedName("bundle") val bundle: String)
}
