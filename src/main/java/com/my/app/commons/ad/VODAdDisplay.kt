/*
 * Shows an outstream native ad in the VOD player area and switches a static placeholder background
 * and an "outside" background on or off depending on whether the VOD is playing. displayAd waits
 * two seconds in a coroutine tied to the current MainActivity's lifecycle. It then, on the main
 * thread, either hides everything if playback is running or loads the VOD ad info from
 * OutStreamAdsController into the ad view. The ad view's callback reports whether an ad video
 * started, which decides whether the static background stays. One replaceable Job is shared by
 * displayAd and destroyAd, so a newer request or a destroy cancels the pending one.
 */
package com.my.app.commons.ad

import android.app.Activity
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.MainActivity
import com.my.app.MyApp
import com.my.app.R
import com.my.app.customview.customOutStreamAdView.CustomOutStreamAdView
import com.my.app.model.ads.outstreamAds.AdItemInfo
import com.my.app.model.ads.outstreamAds.AdsFormatType
import com.my.app.model.ads.outstreamAds.OutStreamAdsController
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VODAdDisplay
internal constructor(
    private val outStreamAdView: CustomOutStreamAdView? = null,
    private val adVodBackground: View? = null,
    private val adVodBackgroundOutSide: View? = null,
    private val videoPlayerVodView: PlayerView? = null,
    private val isLinkPlayVod: Boolean? = null
) : IAdDisplay {

    // Parent of the pending displayAd coroutine; resetJob swaps in a fresh one so each request can
    // be cancelled on its own.
    private var job: CompletableJob = Job()


    companion object {
        private const val DELAY = 2000L
    }

    // Cancelling before replacing stops a still-delayed earlier request, so two calls in quick
    // succession never both load an ad.
    private fun resetJob() {
        job.cancel()
        job = Job()
    }

    fun showBackgroundAdOutSide() {
        if (isOutStreamDisplayed()) {
            handleAdVodBackgroundOutSide()
        }
    }

    // If the ad view is already visible, only the placeholder is re-shown and no new request is
    // made; if the current activity is not MainActivity, nothing happens.
    override fun displayAd() {
        if (isOutStreamDisplayed()) {
            showPlaceHolderBackgroundVod(true)
            return
        }
        val myApp = MyApp.myApp
        val currentActivity: Activity? = myApp.currentActivity
        val mainActivity = currentActivity as? MainActivity ?: return

        resetJob()
        // Captured because the job field may be replaced later. Example: a second displayAd
        // cancels this job in resetJob, so this request's callback sees isCancelled and leaves the
        // views alone.
        val requestJob = job
        mainActivity.lifecycleScope.launch(Dispatchers.IO + job) {
            delay(DELAY)
            withContext(Dispatchers.Main + job) {
                // Running means playWhenReady, STATE_READY and isLinkPlayVod all hold; in that
                // case the ad area is hidden instead of loaded.
                if (this@VODAdDisplay.isVodRunning(videoPlayerVodView?.player)) {
                    showOrHideBackgroundVod(false)
                    return@withContext
                }
                val vodADInfo: AdItemInfo? = OutStreamAdsController
                    .getVodOrLobbyAdsFormat(mainActivity, AdsFormatType.VOD_AD_INFO)
                // With no ad info, nothing is loaded and the views keep their current visibility.
                vodADInfo?.let {
                    outStreamAdView?.loadNativeAdContent(
                        activity = mainActivity,
                        adsData = it,
                        isEffectAdFocus = true,
                        handleWhenShowVideoVOD = { isStartVideo ->
                            if (requestJob.isCancelled) {
                                return@loadNativeAdContent
                            }
                            if (this@VODAdDisplay.isVodRunning(videoPlayerVodView?.player)) {

                                showOrHideBackgroundVod(false)
                                return@loadNativeAdContent
                            }
                            // If ad displays video then hide static else show static ad
                            showOrHideBackgroundVod(isStartVideo != true)
                        }
                    )
                }
            }
        }
    }

    fun showPlaceHolderBackgroundVod(isShow: Boolean) {
        showOrHideBackgroundVod(isShow)
    }

    // Cancels the current job without replacing it; the next displayAd replaces it in resetJob
    // before launching.
    override fun destroyAd() {
        job.cancel()
        outStreamAdView?.destroyNativeAdView()
        showOrHideBackgroundVod(false)
    }

    fun isOutStreamDisplayed(): Boolean {
        return outStreamAdView?.visibility == View.VISIBLE
    }

    // True only when the controller is hidden, the flag is set and playback is not running.
    // Example: controller hidden, flag true, player paused gives true, so the outside background
    // is used.
    private fun hasPauseWithOutController(
        isControllerVisibility: Boolean,
        player: Player?,
        isLinkPlayVod: Boolean
    ): Boolean {
        val pauseWithOutController = !isControllerVisibility && isLinkPlayVod
        val vodRunning = isVodRunning(player)
        return pauseWithOutController && !vodRunning
    }

    private fun isVodRunning(player: Player?): Boolean {
        return player?.playWhenReady == true && player.playbackState == Player.STATE_READY && isLinkPlayVod == true
    }

    // Chooses exactly one of the inner and outside backgrounds; does nothing when there is no
    // player view.
    private fun handleAdVodBackgroundOutSide() {
        videoPlayerVodView?.apply {
            val needShowBackgroundOutSide =
                hasPauseWithOutController(isControllerVisible, player, isLinkPlayVod == true)
            if (needShowBackgroundOutSide) {
                adVodBackground?.visibility = View.GONE
                adVodBackgroundOutSide?.visibility = View.VISIBLE
            } else {
                adVodBackground?.visibility = View.VISIBLE
                adVodBackgroundOutSide?.visibility = View.GONE
            }
        }
    }

    // Showing sets a transparent ad background, reveals the placeholder and ad view, then picks
    // the inner or outside background. Hiding sets black and hides all three views.
    private fun showOrHideBackgroundVod(isShow: Boolean) {
        val myApp = MyApp.myApp
        val currentActivity: Activity? = myApp.currentActivity
        if (currentActivity !is MainActivity) {
            return
        }
        if (isShow) {
            outStreamAdView?.setBgColor(R.color.tranf)
            adVodBackground?.visibility = View.VISIBLE
            outStreamAdView?.visibility = View.VISIBLE
            handleAdVodBackgroundOutSide()
        } else {
            outStreamAdView?.setBgColor(R.color.black)
            adVodBackground?.visibility = View.GONE
            outStreamAdView?.visibility = View.GONE
            adVodBackgroundOutSide?.visibility = View.GONE
        }
    }
}
