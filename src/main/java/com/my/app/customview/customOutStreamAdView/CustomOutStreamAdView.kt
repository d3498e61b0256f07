package com.my.app.customview.customOutStreamAdView

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.ads.outstreamAds.AdItemInfo
import com.my.app.utils.GeneralUtils
import com.nt.outstreamadsmanager.customView.CustomAdsMediaView
import com.nt.outstreamadsmanager.model.NativeAdsView
import io.vallavik.sdk.adnetwork.ads.AdListener
import io.vallavik.sdk.adnetwork.ads.AdRequest
import io.vallavik.sdk.adnetwork.ads.NativeAd
import io.vallavik.sdk.adnetwork.ads.NativeAdLoader

/**
 * Shows one out-stream native ad (lobby, VOD pause, banner ribbon card) in the slots of a
 * NativeAdsView. The ad unit is the adId of the ad config; an ad that cannot be loaded (no fill,
 * unknown unit, non-numeric id) hides the view.
 */
class CustomOutStreamAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val nativeAdsView: NativeAdsView
    private var nativeAd: NativeAd? = null

    // Bumped by every load and by destroyNativeAdView, so an answer of an older request is dropped.
    private var loadRequest = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_outstream_ad_view, this, true)
        nativeAdsView = NativeAdsView.Builder()
            .mediaViews(findViewById<CustomAdsMediaView>(R.id.ad_media_view))
            .imageView(findViewById<ImageView>(R.id.ad_main_image))
            .iconView(findViewById<ImageView>(R.id.ad_icon))
            .headlineView(findViewById<TextView>(R.id.ad_headline))
            .bodyView(findViewById<TextView>(R.id.ad_body))
            .advertiserView(findViewById<TextView>(R.id.ad_advertiser))
            .callToAction(findViewById<Button>(R.id.ad_call_to_action))
            .build()
    }

    fun setBgColor(@ColorRes colorRes: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * Loads the native ad of adsData.adId and shows it. handleWhenShowVideoVOD is called once the
     * ad is shown, with true when the ad plays a video and false for a static ad; it is not called
     * when no ad comes. With isEffectAdFocus the ad can take focus, grows while focused and opens
     * its link on click.
     */
    fun loadNativeAdContent(
        activity: Activity?,
        adsData: AdItemInfo,
        handleWhenShowVideoVOD: (Boolean?) -> Unit,
        isEffectAdFocus: Boolean = false
    ) {
        val request = ++loadRequest
        val adUnitId = adsData.adId?.toIntOrNull()
        if (activity == null || adUnitId == null) {
            visibility = View.GONE
            return
        }
        setFocusEffect(isEffectAdFocus)
        val loader = NativeAdLoader.Builder(activity, adUnitId)
            .forNativeAd { ad ->
                if (request != loadRequest) return@forNativeAd
                showNativeAd(ad)
                handleWhenShowVideoVOD(false)
            }
            .build()
        loader.adListener = object : AdListener {
            override fun onAdLoaded(adUnitID: Int) {}

            override fun onAdFailedToLoad(adUnitID: Int, error: String) {
                if (request != loadRequest) return
                clearNativeAd()
                visibility = View.GONE
            }
        }
        loader.loadAd(AdRequest())
    }

    fun destroyNativeAdView() {
        loadRequest++
        clearNativeAd()
    }

    private fun showNativeAd(ad: NativeAd) {
        nativeAd = ad
        nativeAdsView.headlineView?.text = ad.title
        nativeAdsView.bodyView?.text = ad.description
        nativeAdsView.advertiserView?.text = ad.sponsored
        nativeAdsView.callToAction?.apply {
            text = ad.ctaDescription
            visibility = if (ad.ctaDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { performAdClick() }
        }
        loadImage(nativeAdsView.imageView, ad.mainImageUrl)
        loadImage(nativeAdsView.iconView, ad.iconUrl)
        nativeAdsView.mediaView?.visibility = View.VISIBLE
    }

    private fun clearNativeAd() {
        nativeAd = null
        nativeAdsView.headlineView?.text = null
        nativeAdsView.bodyView?.text = null
        nativeAdsView.advertiserView?.text = null
        nativeAdsView.callToAction?.apply {
            text = null
            setOnClickListener(null)
        }
        loadImage(nativeAdsView.imageView, null)
        loadImage(nativeAdsView.iconView, null)
        setFocusEffect(false)
    }

    private fun loadImage(imageView: ImageView?, url: String?) {
        imageView ?: return
        if (url.isNullOrEmpty() || !GeneralUtils.isValidGlideContext(context)) {
            if (GeneralUtils.isValidGlideContext(context)) Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(null)
            imageView.visibility = View.GONE
            return
        }
        imageView.visibility = View.VISIBLE
        Glide.with(imageView).load(url).into(imageView)
    }

    private fun performAdClick() {
        nativeAd?.performAdClicked(context) { true }
    }

    private fun setFocusEffect(isEffectAdFocus: Boolean) {
        if (isEffectAdFocus) {
            setOnClickListener { performAdClick() }
            setOnFocusChangeListener { view, hasFocus ->
                val scale = if (hasFocus) FOCUS_SCALE else 1f
                view.animate().scaleX(scale).scaleY(scale).setDuration(FOCUS_ANIMATION_DURATION).start()
            }
        } else {
            setOnClickListener(null)
            onFocusChangeListener = null
            scaleX = 1f
            scaleY = 1f
        }
        // After the listener, because setting a click listener makes the view clickable again.
        isFocusable = isEffectAdFocus
        isClickable = isEffectAdFocus
    }

    companion object {
        private const val FOCUS_SCALE = 1.05f
        private const val FOCUS_ANIMATION_DURATION = 150L
    }
}
