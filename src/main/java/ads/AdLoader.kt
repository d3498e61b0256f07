package ads

import android.content.Context
import api.AdApiClient
import api.ApiResult
import api.BidResponse
import io.vallavik.sdk.Vallavik
import io.vallavik.sdk.adnetwork.ads.AdRequest
import io.vallavik.sdk.adnetwork.ads.AdSize
import io.vallavik.sdk.adnetwork.ads.AdTrackerType
import io.vallavik.sdk.adnetwork.models.bid.Banner
import io.vallavik.sdk.adnetwork.models.bid.Bid
import io.vallavik.sdk.adnetwork.models.bid.Video
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.InstanceHolder

/**
 * AdLoader is responsible for communicating with the ad API and notifying the
 * caller when ad data (or errors) are available.
 *
 * This class wraps the AdApiClient, exposing simple methods like:
 *  - requestAd(...): builds a bid request and loads the ad for it.
 *  - fireTracker(...): calls an ad tracker URL.
 *  - fetchUrl(...): requests a URL and returns the result.
 *
 * Callback pattern:
 *  - requestAd and fetchUrl accept a lambda callback (e.g. (ApiResult<Bid>) -> Unit).
 *  - The callback receives either ApiResult.ApiSuccess or ApiResult.ApiError.
 */
class AdLoader(context: Context) {

    companion object {
        // Factory used with Context to obtain an AdLoader instance.
        val FACTORY = Factory()
    }

    // Factory extends the InstanceHolder helper, which creates AdLoader
    // instances from a Context.
    class Factory : InstanceHolder<AdLoader, Context>(::AdLoader)

    // AdApiClient is a helper class that manages the network-related requests
    // (bid request, ad load and tracker call).
    private val adClient: AdApiClient = AdApiClient.AdApiClientProvider.getInstance(context)

    // Coroutine scope for all network operations related to this AdLoader instance.
    // Work runs on Dispatchers.IO under a single Job.
    internal val scope = CoroutineScope(Dispatchers.IO + Job())

    // ---------------------------------------------------------------------
    // Request an ad
    // ---------------------------------------------------------------------
    /**
     * Builds a bid request for the given ad type, loads the ad in the background
     * and posts the result (Bid or error) back to the provided callback.
     */
    fun requestAd(position: Int, size: AdSize?, adType: AdFormat, adRequest: AdRequest, callback: (ApiResult<Bid>) -> Unit) {
        /**
         * fetchBid runs on the calling thread before the coroutine starts. Its impressions must be
         * non-null and non-empty, or the !! or first() throws here.
         */
        val bid: BidResponse = if(adType == AdFormat.BANNER) {
            adClient.fetchBid(adRequest).apply {
                impressions!!.first().setBanner(Banner())
            }
        } else {
            // Every format other than BANNER gets a Video impression.
            adClient.fetchBid(adRequest).apply {
                impressions!!.first().setVideo(Video())
            }
        }

        /**
         * Only loadAd runs on the IO dispatcher. The callback is posted to the main thread, so it
         * may touch views.
         */
        scope.launch {
            fetchBid(position, adType, size, bid, callback)
        }
    }

    // The client that prepares bid requests, for loaders that complete the request themselves.
    internal val apiService: AdApiClient get() = adClient

    /**
     * Loads the ad for an already prepared bid request and delivers it on the main thread.
     */
    internal suspend fun fetchBid(position: Int, adType: AdFormat, size: AdSize?, bid: BidResponse, callback: (ApiResult<Bid>) -> Unit) {
        // Load the ad for the prepared bid request.
        val bidResult: ApiResult<Bid> = adClient.loadAd(position, adType, size, bid)
        // Deliver the result on the main thread.
        withContext(Dispatchers.Main) {
            callback(bidResult)
        }
    }

    // --------------------------------------------------------------
    // Fire ad tracker
    // --------------------------------------------------------------
    /**
     * Calls the ad tracker URL to report the given tracker type.
     * Replaces {{REQUEST_ID}} template with the actual requestId from bid response.
     */
    fun fireTracker(url: String, requestId: String?, type: AdTrackerType) {
        // With no requestId the tracker is skipped entirely rather than sent with the template
        // unresolved.
        if (requestId == null) {
            Vallavik.info("Request ViewAd failed: missing requestId")
            return
        }
        // Every occurrence of the placeholder is replaced, not just the first.
        val finalUrl = url.replace("{{REQUEST_ID}}", requestId)

        // The tracker result only reaches the log, and no caller is notified.
        scope.launch {
            val result = adClient.sendTracker(finalUrl)
            if (result is ApiResult.ApiSuccess) {
                Vallavik.info("Perform ${type.name} tracker succeed")
            } else {
                // Any result that is not ApiSuccess must be ApiError, or this cast throws
                // ClassCastException.
                Vallavik.info("Perform ${type.name} tracker failed due to: ${(result as ApiResult.ApiError).error.message}")
            }
        }
    }

    // --------------------------------------------------------------
    // Fetch Url
    // --------------------------------------------------------------

    /**
     * Requests the given [url] and delivers the result via callback.
     *
     * The request runs in the IO scope and the result is delivered on the main thread.
     *
     * @param url The target URL to request.
     * @param callback A function that receives the result as an [ApiResult].
     *                 - [ApiResult.ApiSuccess] on success.
     *                 - [ApiResult.ApiError] if the request fails.
     */
    fun fetchUrl(url: String, callback: (ApiResult<String>) -> Unit) {
        scope.launch {
            // This reuses sendTracker, so the URL is sent as given, without any {{REQUEST_ID}}
            // substitution.
            val result = adClient.sendTracker(url)
            withContext(Dispatchers.Main) {
                UrlCallbackDispatch(callback, result).dispatch()
            }
        }
    }
}
