package com.my.app.viewmodel.outstreamAds

import com.my.app.fragment.base.BaseActivity
import com.my.app.interfaces.IHandleResultAction
import com.my.app.model.ads.outstreamAds.AdCommonConfig
import com.my.app.model.ads.outstreamAds.AdItemInfo

/**
 * Stand-in for the full-screen (welcome) ad manager. The ad service is not part of this build, so
 * no ad is ever loaded or shown: every load reports null ("no ad shown") at once, and the
 * after-ad callback is never called because no ad is dismissed.
 */
object NativeAdsFullScreenManager {

    fun initNativeAdsFullScreenManager(): NativeAdsFullScreenManager? = this

    // Nothing is loaded, so nothing is shown.
    @Suppress("UNUSED_PARAMETER")
    fun loadInterstitialAdGAM(activity: BaseActivity, adId: String) {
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
        result(null)
    }

    @Suppress("UNUSED_PARAMETER")
    fun loadNativeAdsFullScreen(
        activity: BaseActivity,
        adItemInfo: AdItemInfo,
        result: (Boolean?) -> Unit,
        callback: IHandleResultAction?
    ) {
        result(null)
    }

    // No countdown is ever started.
    fun stopLoadAdsCountDown() {
    }
}
