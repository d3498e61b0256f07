package com.my.app.viewmodel.outstreamAds

import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.interfaces.IHandleResultAction
import com.my.app.model.ads.outstreamAds.AdCommonConfig
import com.my.app.model.ads.outstreamAds.AdItemInfo
import io.vallavik.sdk.adnetwork.ads.AdListener
import io.vallavik.sdk.adnetwork.ads.AdRequest
import io.vallavik.sdk.adnetwork.ads.InterstitialAdView
import io.vallavik.sdk.adnetwork.ads.NativeAdLoader

/**
 * The full-screen ads (the welcome ad, a search result's ad): the SDK loads the ad of the config's
 * ad id (its ad unit) and it shows full screen. result gets true once the ad shows and false when
 * no ad can be loaded; callback is told when the shown ad is closed.
 */
object NativeAdsFullScreenManager {

    fun initNativeAdsFullScreenManager(): NativeAdsFullScreenManager? = this

    // The interstitial shows itself in the SDK's own full-screen dialog.
    fun loadInterstitialAdGAM(activity: BaseActivity, adId: String) {
        val unitId = adId.toIntOrNull() ?: return
        InterstitialAdView(activity).apply { this.unitId = unitId }.loadAd(AdRequest())
    }

    @Suppress("UNUSED_PARAMETER")
    fun checkLoadNativeAds(
        isFirstLoaded: Boolean,
        activity: BaseActivity,
        adCommonConfig: AdCommonConfig,
        actionBeforeFullScreen: () -> Unit,
        callback: IHandleResultAction?,
        result: (Boolean?) -> Unit
    ) {
        loadNativeAd(activity, adCommonConfig.adId, actionBeforeFullScreen, callback, result)
    }

    fun loadNativeAdsFullScreen(
        activity: BaseActivity,
        adItemInfo: AdItemInfo,
        result: (Boolean?) -> Unit,
        callback: IHandleResultAction?
    ) {
        loadNativeAd(activity, adItemInfo.adId, {}, callback, result)
    }

    private fun loadNativeAd(
        activity: BaseActivity,
        adId: String?,
        actionBeforeFullScreen: () -> Unit,
        callback: IHandleResultAction?,
        result: (Boolean?) -> Unit
    ) {
        val unitId = adId?.toIntOrNull() ?: return result(false)
        val loader = NativeAdLoader.Builder(activity, unitId)
            .forNativeAd { ad ->
                // An activity that is gone or saved its state cannot show the dialog any more.
                if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
                    result(false)
                    return@forNativeAd
                }
                actionBeforeFullScreen()
                NativeAdsFullScreenDialog.newInstance(ad, callback)
                    .show(activity.supportFragmentManager, TagNames.WELCOME_ADS_FRAGMENT_DIALOG.tagName)
                result(true)
            }
            .build()
        loader.adListener = object : AdListener {
            override fun onAdLoaded(adUnitID: Int) {}

            override fun onAdFailedToLoad(adUnitID: Int, error: String) {
                result(false)
            }
        }
        loader.loadAd(AdRequest())
    }

    // No countdown is ever started.
    fun stopLoadAdsCountDown() {
    }
}
