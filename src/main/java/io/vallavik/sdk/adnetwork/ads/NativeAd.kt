/*
 * Holds one native ad built from a bid response and binds it into an Activity's views. create sets
 * the request id, link and event trackers, and bindingAssets routes each asset by its numeric id
 * into a text field or image metadata. makeAutoBinding then copies those fields into views chosen
 * by a caller-supplied id map, loads images with Glide, and fires the rendered tracker afterwards.
 * A click, from the bound call-to-action button or from performAdClicked, fires the first click
 * tracker and may open the ad link. Setters are private, so only create and bindingAssets change
 * the state.
 */
package io.vallavik.sdk.adnetwork.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ads.AdLoader
import com.bumptech.glide.Glide
import io.vallavik.sdk.Vallavik
import io.vallavik.sdk.adnetwork.models.bid.Asset
import io.vallavik.sdk.adnetwork.models.bid.EventTracker
import io.vallavik.sdk.adnetwork.models.bid.Link
import io.vallavik.sdk.adnetwork.models.bid.NativeAdResponse

class NativeAd {

    var requestId: String? = null
        private set

    var title: String? = null
        private set

    var description: String? = null
        private set

    var ctaDescription: String? = null
        private set

    var sponsored: String? = null
        private set

    /**
     * Width and height are floats; bindingAssets supplies default sizes when the response omits
     * them.
     */
    data class ImageMetadata(val url: String, val width: Float, val height: Float)

    var iconImageMetadata: ImageMetadata? = null
        private set

    /**
     * Holds the same URL as iconImageMetadata.url; makeAutoBinding loads the image from this
     * field.
     */
    var iconUrl: String? = null
        private set

    var mainImageMetadata: ImageMetadata? = null
        private set

    var mainImageUrl: String? = null
        private set

    /**
     * performTrackers reads only the first entry whose eventType and method are both 1.
     */
    var eventTracker: Array<EventTracker>? = null
        private set

    var link: Link? = null
        private set

    /**
     * Filled from the ID_VIDEO data asset; makeAutoBinding has no branch that writes it to a view.
     */
    var vastTag: String? = null
        private set

    var rating: String? = null
        private set

    var socialLikes: String? = null
        private set

    var downloads: String? = null
        private set

    var price: String? = null
        private set

    var salePrice: String? = null
        private set

    var phone: String? = null
        private set

    var address: String? = null
        private set

    var displayUrl: String? = null
        private set

    var additionalDesc: String? = null
        private set

    /**
     * Assets whose ids match no constant are ignored. A later asset with a repeated id overwrites
     * the earlier value. For text assets, a null title or data object sets the field to null. For
     * image assets, a null image leaves the earlier values as they were.
     */
    private fun bindingAssets(assets: Array<Asset.Response>) {
        for (asset in assets) {
            when (asset.id) {
                ID_IMAGE_ICON -> {
                    asset.image?.let {
                        iconUrl = it.url()
                        // For example, an icon with width 64 and no height becomes
                        // ImageMetadata(url, 64f, 40f).
                        iconImageMetadata = ImageMetadata(
                            it.url(),
                            (it.width()?.toFloat() ?: 40f),
                            (it.height()?.toFloat() ?: 40f)
                        )
                    }
                }
                ID_IMAGE_MAIN -> {
                    asset.image?.let {
                        mainImageUrl = it.url()
                        // For example, a main image with width 300 and no height becomes
                        // ImageMetadata(url, 300f, 90f). With neither size it becomes 160f by 90f.
                        mainImageMetadata = ImageMetadata(
                            it.url(),
                            (it.width()?.toFloat() ?: 160f),
                            (it.height()?.toFloat() ?: 90f)
                        )
                    }
                }
                ID_TITLE -> title = asset.title?.text()
                ID_DESCRIPTION -> description = asset.data?.value()
                ID_CTA_DESCRIPTION -> ctaDescription = asset.data?.value()
                ID_SPONSORED -> sponsored = asset.data?.value()
                ID_VIDEO -> vastTag = asset.data?.value()
                ID_RATING -> rating = asset.data?.value()
                ID_SOCIAL_LIKES -> socialLikes = asset.data?.value()
                ID_DOWNLOADS -> downloads = asset.data?.value()
                ID_PRICE -> price = asset.data?.value()
                ID_SALE_PRICE -> salePrice = asset.data?.value()
                ID_PHONE -> phone = asset.data?.value()
                ID_ADDRESS -> address = asset.data?.value()
                ID_DISPLAY_URL -> displayUrl = asset.data?.value()
                ID_DESCRIPTION_2 -> additionalDesc = asset.data?.value()
            }
        }
    }

    /**
     * Does nothing when link is null. Only the first click tracker is fired, and it is fired
     * before the landing URL is resolved, so it goes out even if opening the link later fails.
     */
    private fun onClickTrackers(context: Context, callToActionPerformed: ((Uri) -> Boolean)) {
        link?.let { link ->
            link.clickTrackers?.getOrNull(0)?.let {
                AdLoader.FACTORY.getInstance(context).fireTracker(
                    it,
                    this.requestId,
                    AdTrackerType.CLICKED
                )
            }

            // Any exception from resolving or parsing the URL, from the callback, or from starting
            // the activity is logged through Vallavik.error and not rethrown.
            try {
                // Uses link.url when URLUtil accepts it. Otherwise it uses fallbackURL if that is
                // present and valid, and otherwise null.
                val urlString = if (URLUtil.isValidUrl(link.url)) {
                    link.url
                } else if (link.fallbackURL != null && URLUtil.isValidUrl(
                        link.fallbackURL
                    )
                ) {
                    link.fallbackURL
                } else {
                    null
                }

                val uri = Uri.parse(urlString)
                // The browser is opened only when the caller's callback returns true for the
                // parsed Uri. When it returns false, the SDK starts nothing.
                if (callToActionPerformed(uri)) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, uri)
                    // This flag is required by Android when startActivity is called from a Context
                    // that is not an Activity.
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(browserIntent)
                }
            } catch (e: Exception) {
                Vallavik.error(e, "Couldn't parse Ad click trackers link")
            }
        }
    }


    /**
     * The keys of ids are the asset-id constants and the values are Android view ids. context must
     * be an Activity, or the cast throws ClassCastException. Keys that match no branch, including
     * ID_VIDEO, are skipped.
     */
    internal fun makeAutoBinding(
        context: Context,
        ids: Map<Int, Int>,
        callToActionPerformed: ((Uri) -> Boolean)
    ) {
        val activity = context as Activity
        for ((key, id) in ids) {
            when (key) {
                ID_IMAGE_ICON -> {
                    // Glide loads the URL asynchronously, tied to the activity's lifecycle, so the
                    // image may appear after this method returns.
                    activity.findViewById<ImageView>(id).let { imageView ->
                        Glide.with(activity).load(iconUrl).into(imageView)
                    }
                }
                ID_IMAGE_MAIN -> {
                    activity.findViewById<ImageView>(id).let { imageView ->
                        Glide.with(activity).load(mainImageUrl).into(imageView)
                    }
                }
                ID_TITLE -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = title
                    }
                }
                ID_DESCRIPTION -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = description
                    }
                }
                ID_CTA_DESCRIPTION -> {
                    // Replaces any earlier click listener on this button. Each tap runs the full
                    // click flow with the callback passed here.
                    activity.findViewById<Button>(id).let { button ->
                        button.text = ctaDescription
                        button.setOnClickListener {
                            onClickTrackers(context, callToActionPerformed)
                        }
                    }
                }
                ID_SPONSORED -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = sponsored
                    }
                }
                ID_RATING -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = this.rating
                    }
                }
                ID_SOCIAL_LIKES -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = socialLikes
                    }
                }
                ID_DOWNLOADS -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = downloads
                    }
                }
                ID_PRICE -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = price
                    }
                }
                ID_SALE_PRICE -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = salePrice
                    }
                }
                ID_PHONE -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = phone
                    }
                }
                ID_ADDRESS -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = address
                    }
                }
                ID_DISPLAY_URL -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = displayUrl
                    }
                }
                ID_DESCRIPTION_2 -> {
                    activity.findViewById<TextView>(id).let { textView ->
                        textView.text = additionalDesc
                    }
                }
            }
        }
        // Runs once per call after every mapped view is filled, so binding the same ad twice fires
        // the rendered tracker twice.
        this.performTrackers(context)
    }

    /**
     * Public entry for custom layouts. It runs the same tracker and link flow as the auto-bound
     * call-to-action button.
     */
    fun performAdClicked(context: Context, callToActionPerformed: (Uri) -> Boolean) {
        onClickTrackers(context, callToActionPerformed)
    }

    internal fun performTrackers(context: Context) {
        // If there are no event trackers, no tracker matches, or the match has a null url, nothing
        // is fired.
        eventTracker?.firstOrNull { it.eventType == 1 && it.method == 1 }?.url?.let { url ->
            AdLoader.FACTORY.getInstance(context).fireTracker(
                url,
                requestId,
                AdTrackerType.RENDERED
            )
        }
    }

    /**
     * These values are matched against both Asset.Response.id in bindingAssets and the keys of the
     * map given to makeAutoBinding.
     */
    companion object {
        const val ID_IMAGE_ICON = 1
        const val ID_IMAGE_MAIN = 2
        const val ID_TITLE = 3
        const val ID_DESCRIPTION = 4
        const val ID_CTA_DESCRIPTION = 5
        const val ID_SPONSORED = 6
        const val ID_VIDEO = 7
        const val ID_RATING = 8
        const val ID_SOCIAL_LIKES = 9
        const val ID_DOWNLOADS = 10
        const val ID_PRICE = 11
        const val ID_SALE_PRICE = 12
        const val ID_PHONE = 13
        const val ID_ADDRESS = 14
        const val ID_DESCRIPTION_2 = 15
        const val ID_DISPLAY_URL = 16

        /**
         * Assets are bound first, then the link and trackers are set. A response with null assets
         * gives an ad whose asset fields are all null, but it still carries the link and trackers.
         */
        fun create(requestId: String, nativeAdResponse: NativeAdResponse): NativeAd {
            val ad = NativeAd()
            ad.requestId = requestId
            nativeAdResponse.assets()?.let { assets ->
                ad.bindingAssets(assets)
            }
            ad.link = nativeAdResponse.link()
            ad.eventTracker = nativeAdResponse.eventTrackers()
            return ad
        }
    }

}
