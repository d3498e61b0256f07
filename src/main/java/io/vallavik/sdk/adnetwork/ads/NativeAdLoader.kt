/*
 * Loads a native ad for one ad unit by reading asset descriptions from that unit's inventory
 * metadata and turning them into asset requests. The requests are serialized into the first
 * impression of a bid request, and the bid is fetched on the shared AdLoader's coroutine scope. On
 * success the bid markup is parsed into a NativeAd, which goes to the callback and template view
 * and is then either auto-bound to views or has its trackers fired directly. Missing metadata,
 * fetch errors and markup failures are all reported through adListener.onAdFailedToLoad.
 */
package io.vallavik.sdk.adnetwork.ads

import android.content.Context

import ads.AdFormat
import ads.AdLoader

import api.ApiResult

import com.google.gson.Gson

import io.vallavik.sdk.Vallavik
import io.vallavik.sdk.adnetwork.models.bid.Asset
import io.vallavik.sdk.adnetwork.models.bid.AssetImage
import io.vallavik.sdk.adnetwork.models.bid.AssetTitle
import io.vallavik.sdk.adnetwork.models.bid.AssetVideo
import io.vallavik.sdk.adnetwork.models.bid.Bid
import io.vallavik.sdk.adnetwork.models.bid.Native
import io.vallavik.sdk.adnetwork.models.bid.NativeAdRequest
import io.vallavik.sdk.adnetwork.models.bid.NativeAdResponse
import io.vallavik.sdk.internal.AssetParams

import kotlinx.coroutines.launch

/**
 * The callback, binding IDs and template view are private and set only by Builder.build(), while
 * adListener is public and can be assigned on the instance after building.
 */
class NativeAdLoader(private val context: Context, private val adUnitID: Int) {

    private var callback: ((NativeAd) -> Unit)? = null
    /**
     * Tells the Native ad loader to auto bind the a Native Ad to the View's Specific resource ID's
     */
    private var bindingIDs: Map<Int, Int>? = null
    /**
     * Receives the parsed ad on success and null on a fetch error, but is left untouched when
     * markup parsing throws.
     */
    private var templateView: NativeAdTemplateView? = null
    /**
     * One can provide an AdListener to keep track of the parameters that is included.
     * The parameters will include;
     *      1. AdUnitID
     *      2. onAdLoaded
     */
    var adListener : AdListener? = null


    class Builder(private val context: Context, private val adUnitID: Int) {

        private var callback: ((NativeAd) -> Unit)? = null
        /**
         * Tells the Native ad loader to auto bind the a Native Ad to the View's Specific resource ID's
         */
        private var bindingIDs: Map<Int, Int>? = null
        private var templateView: NativeAdTemplateView? = null

        /**
         * A callback in the form of a lambda function
         */
        fun forNativeAd(callback: (NativeAd) -> Unit): Builder {
            this.callback = callback
            return this
        }

        /**
         * Tells the Native ad loader to auto bind the a Native Ad to the View's Specific resource ID's
         */
        fun bindingIDs(ids: Map<Int, Int>): Builder {
            this.bindingIDs = ids
            return this
        }

        fun withTemplateView(view: NativeAdTemplateView): Builder {
            this.templateView = view
            return this;
        }


        /**
         * Each call creates a new loader; any option never set stays null and is simply skipped
         * when the result arrives.
         */
        fun build(): NativeAdLoader {
            val adLoader = NativeAdLoader(context, adUnitID)
            adLoader.callback = callback
            adLoader.bindingIDs = bindingIDs
            adLoader.templateView = templateView
            return adLoader;
        }

    }

    /**
     * Maps one metadata entry to an asset request, turning the boolean required flag into 1 or 0.
     * For example, {"type":"title","required":true} with no length becomes required 1 with a title
     * length of 140.
     */
    private fun createAssetRequest(asset: AssetParams): Asset.Request {
        val required = if (asset.getBoolean("required", false)) 1 else 0
        val request = Asset.Request(required)
        val type = asset.getString("type")
        when (type) {
            "title" -> {
                request.setTypeId(NativeAd.ID_TITLE)
                request.setTitle(AssetTitle.Request(asset.getInt("length", 140)!!))
            }
            "icon" -> {
                request.setTypeId(NativeAd.ID_IMAGE_ICON)
                val img = AssetImage.Request()
                img.setW(asset.getInt("w", null))
                img.setH(asset.getInt("h", null))
                img.setWidthMin(asset.getInt("width_min", null))
                img.setHeightMin(asset.getInt("height_min", null))
                img.setMimes((asset["mimes"] as? List<*>)?.filterIsInstance<String>())
                // Icon and main image requests differ only in type id and in this image type,
                // which is 1 here and 3 for img.
                img.setImageType(1)
                request.setImage(img)
            }
            "img" -> {
                request.setTypeId(NativeAd.ID_IMAGE_MAIN)
                val img = AssetImage.Request()
                img.setW(asset.getInt("w", null))
                img.setH(asset.getInt("h", null))
                img.setWidthMin(asset.getInt("width_min", null))
                img.setHeightMin(asset.getInt("height_min", null))
                img.setMimes((asset["mimes"] as? List<*>)?.filterIsInstance<String>())
                img.setImageType(3)
                request.setImage(img)
            }
            "video" -> {
                request.setTypeId(NativeAd.ID_VIDEO)
                // Missing mimes default to video/mp4, durations to 5..30 and protocols to 2, 3, 7.
                // Protocols are kept only if stored as Double and are truncated to Int, so a list
                // of non-Double numbers yields an empty list rather than the default.
                val video = AssetVideo.Request(
                    (asset["mimes"] as? List<*>)?.filterIsInstance<String>() ?: mutableListOf("video/mp4"),
                    asset.getInt("min_duration", 5)!!,
                    asset.getInt("max_duration", 30)!!,
                    (asset["protocols"] as? List<*>)?.filterIsInstance<Double>()?.map { it.toInt() } ?: mutableListOf(2, 3, 7),
                    null,
                )
                request.setVideo(video)
            }
            else -> {
                // Any other type string is passed through with an optional length; prepareAssets
                // keeps the request only if its type ends up non-null.
                request.setType(type, asset.getInt("length", null))
            }
        }
        return request
    }





    fun loadAd(adRequest: AdRequest) {
        val assets = prepareAssets()
        if (assets != null) {
            val adLoader = AdLoader.FACTORY.getInstance(context)
            // Runs when fetchBid reports back and turns the bid into a NativeAd or a failure
            // report.
            val onResult: (ApiResult<Bid>) -> Unit = { apiResult ->
                    when (apiResult) {
                        is ApiResult.ApiSuccess -> {
                            val bid = apiResult.data
                            val markup = bid.markup

                            try {
                                val gson = Gson()
                                val nativeAdResponse = gson.fromJson(markup, NativeAdResponse::class.java)

                                // A null bid id throws here and is reported through the catch
                                // below as a markup failure.
                                val nativeAd : NativeAd = NativeAd.create(bid.id!!, nativeAdResponse)

                                // ================================================
                                // ================ Callbacks =====================
                                // ================================================
                                this.callback?.invoke(nativeAd)
                                this.templateView?.setNativeAd(nativeAd)

                                // With binding IDs, clicks are routed to
                                // adListener.callToActionPerformed, and the click result defaults
                                // to true when there is no listener. Without binding IDs,
                                // impression trackers fire as soon as the ad is created.
                                this.bindingIDs?.apply {
                                    nativeAd.makeAutoBinding(context, this, { uri -> this@NativeAdLoader.adListener?.callToActionPerformed(uri) ?: true })
                                } ?: run {
                                    // if we are not autobinding, then perform trackers
                                    // track impressions;
                                    nativeAd.performTrackers(context)
                                }

                                // Reached only after the ad has been delivered and bound or
                                // tracked.
                                this.adListener?.onAdLoaded(this.adUnitID)
                                // track viewable;
                                bid.extension?.url?.let { url ->
                                    performTracker(url, bid.id!!, AdTrackerType.VIEWABLE)
                                }

                            } catch (e: Exception) {

                                adListener?.onAdFailedToLoad(adUnitID, "Load Ad failed: Cannot load Ad Markup due to ${e.localizedMessage}")

                            }
                        }

                        else -> {
                            // Every non-success result is treated as an ApiError so that its
                            // message can be forwarded.
                            val errBody = apiResult as ApiResult.ApiError<*>
                            adListener?.onAdFailedToLoad(adUnitID, "Load Ad failed: ${errBody.error.message}")
                            this.templateView?.setNativeAd(null)
                        }
                    }
                }
            // Build the bid request with the native assets attached to its first impression
            val apiService = adLoader.apiService
            // The native asset request is embedded as a JSON string built with the service's own
            // Gson instance, not as a nested object.
            val request = apiService.gson.toJson(NativeAdRequest(assets))
            val bidRequest = apiService.fetchBid(adRequest)
            // Only the first impression carries the native payload.
            bidRequest.impressions!!.first().native = Native(request)
            adLoader.scope.launch {
                adLoader.fetchBid(adUnitID, AdFormat.NATIVE, null, bidRequest, onResult)
            }
        } else {
            adListener?.onAdFailedToLoad(adUnitID,"Couldn't determine assets from metadata")
        }

    }

    /**
     * Returns null only when no inventory matches adUnitID or the match has no metadata or assets,
     * because forEach yields Unit otherwise. An empty asset list therefore yields an empty array,
     * and loadAd still sends a request.
     */
    private fun prepareAssets(): Array<Asset.Request>? {
        val assets = mutableListOf<Asset.Request>()
        val inventory = Vallavik.getInstance(context).adNetworkInventories.firstOrNull { it.id == adUnitID }
        inventory?.metadata?.assets?.forEach { asset ->
            val assetRequest = createAssetRequest(asset)
            if (assetRequest.type != null) {
                assets.add(assetRequest)
            }
        } ?: return null
        return assets.toTypedArray()
    }

    /**
     * Performs a tracker
     */
    fun performTracker(url: String, requestId: String, type: AdTrackerType) {
        // Delegates to the shared loader for this context, tagging the hit with the bid id and
        // tracker type.
        AdLoader.FACTORY.getInstance(context).fireTracker(url, requestId, type)
    }

    companion object

}
