package com.my.app.commons.ad

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.my.app.MainActivity
import com.my.app.MyApp
import com.my.app.R
import com.my.app.customview.customOutStreamAdView.CustomOutStreamAdView
import com.my.app.model.ads.outstreamAds.AdsFormatType
import com.my.app.model.ads.outstreamAds.OutStreamAdsController
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The out-stream ad under the profiles of the lobby. Like VODAdDisplay, but there is no player to
 * give way to: the lobby ad of the config shows as soon as it is asked for, and nothing shows for
 * a user who gets no ads.
 */
class LobbyAdDisplay(private val outStreamAdView: CustomOutStreamAdView) : IAdDisplay {

    // Only the latest displayAd request may act; destroyAd cancels it.
    private var job: CompletableJob = Job()

    override fun displayAd() {
        val mainActivity = MyApp.myApp.currentActivity as? MainActivity ?: return
        job.cancel()
        job = Job()
        mainActivity.lifecycleScope.launch(Dispatchers.Main + job) {
            val lobbyAdInfo = OutStreamAdsController.getVodOrLobbyAdsFormat(mainActivity, AdsFormatType.LOBBY_AD_INFO)
            if (lobbyAdInfo == null) {
                outStreamAdView.visibility = View.GONE
                return@launch
            }
            outStreamAdView.setBgColor(R.color.tranf)
            outStreamAdView.visibility = View.VISIBLE
            outStreamAdView.loadNativeAdContent(
                activity = mainActivity,
                adsData = lobbyAdInfo,
                isEffectAdFocus = false,
                handleWhenShowVideoVOD = {}
            )
        }
    }

    override fun destroyAd() {
        job.cancel()
        outStreamAdView.destroyNativeAdView()
        outStreamAdView.visibility = View.GONE
    }
}
