package api

import android.content.Context
import ads.AdFormat
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.vallavik.sdk.R
import io.vallavik.sdk.adnetwork.ads.AdRequest
import io.vallavik.sdk.adnetwork.ads.AdSize
import io.vallavik.sdk.adnetwork.models.bid.Bid
import io.vallavik.sdk.adnetwork.models.bid.BidAnswer
import io.vallavik.sdk.adnetwork.models.bid.Impression
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import util.SingletonHolder
import java.io.IOException
import java.util.UUID

/**
 * The ad network's HTTP calls: preparing a bid request, loading the ad for it from the bid server
 * at config_ad_network_host, and calling tracker URLs.
 */
class AdApiClient(private val context: Context) {

    object AdApiClientProvider : SingletonHolder<AdApiClient, Context>({ AdApiClient(it.applicationContext) })

    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    private val client = OkHttpClient()

    /**
     * Prepares the bid request for [adRequest] without any network work: one impression, still
     * without its banner, video or native object.
     */
    fun fetchBid(adRequest: AdRequest): BidResponse = BidResponse(
        id = UUID.randomUUID().toString(),
        impressions = listOf(Impression()),
        app = BidResponse.App(context.packageName),
        extension = mapOf("keywords" to adRequest.keywords, "custom" to adRequest.customTargeting)
    )

    /**
     * Sends [bid] for the ad unit [position] and answers the first bid; a 204 or an answer without
     * bids is an error (no fill).
     */
    suspend fun loadAd(position: Int, adType: AdFormat, size: AdSize?, bid: BidResponse): ApiResult<Bid> =
        withContext(Dispatchers.IO) {
            try {
                bid.impressions?.firstOrNull()?.let { impression ->
                    impression.tagId = position.toString()
                    size?.let {
                        impression.banner()?.apply { width = it.width; height = it.height }
                        impression.video()?.apply { width = it.width; height = it.height }
                    }
                }
                val request = Request.Builder()
                    .url(hostUrl().newBuilder().addPathSegments(BID_PATH).addQueryParameter("format", adType.value).build())
                    .post(gson.toJson(bid).toRequestBody(JSON))
                    .build()
                client.newCall(request).execute().use { response ->
                    val body = response.body?.string().orEmpty()
                    when {
                        response.code == 204 -> ApiResult.ApiError(IOException(NO_FILL))
                        !response.isSuccessful -> ApiResult.ApiError(IOException("Bid request failed (${response.code}): $body"))
                        else -> gson.fromJson(body, BidAnswer::class.java)?.firstBid()
                            ?.let { ApiResult.ApiSuccess(it) }
                            ?: ApiResult.ApiError(IOException(NO_FILL))
                    }
                }
            } catch (e: Exception) {
                ApiResult.ApiError(e)
            }
        }

    /** Calls [url] with a GET and answers the response body. */
    suspend fun sendTracker(url: String): ApiResult<String> = withContext(Dispatchers.IO) {
        try {
            client.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (response.isSuccessful) {
                    ApiResult.ApiSuccess(body)
                } else {
                    ApiResult.ApiError(IOException("Request to $url failed (${response.code}): $body"))
                }
            }
        } catch (e: Exception) {
            ApiResult.ApiError(e)
        }
    }

    /**
     * config_ad_network_host; the app's server setting (app.server.url, as ApiGenerator reads it)
     * replaces its scheme, host and port when set.
     */
    private fun hostUrl(): HttpUrl {
        val url = context.getString(R.string.config_ad_network_host).toHttpUrl()
        val server = System.getProperty(SERVER_URL_PROPERTY)?.takeIf { it.isNotEmpty() }?.toHttpUrl()
            ?: return url
        return url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
    }

    private companion object {
        const val SERVER_URL_PROPERTY = "app.server.url"
        const val BID_PATH = "openrtb/bid"
        const val NO_FILL = "No ad available"
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
