/*
 * Shows an interstitial ad as a full-screen, non-cancelable Dialog holding a WebView. loadAd sizes
 * a lazily created InterstitialPopupAdView to the screen width, starts its load and registers a
 * listener; when the popup reports a ready WebView, showPopUp wraps it in the Dialog unless cancel
 * was called since that loadAd. AdWebViewClient then passes each navigation to adListener, opening
 * accepted URLs in another activity and closing the Dialog, and the popup can also close it
 * through dismissPopup.
 */
package io.vallavik.sdk.adnetwork.ads

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import ads.AdFormat

class InterstitialAdView @JvmOverloads constructor(
    private val activity: Activity,
    private val attributeSet: AttributeSet? = null
) {
    /**
     * Assigned only in showPopUp, so reading it earlier throws; the try block in dismissPopup
     * absorbs that case.
     */
    private lateinit var dialog: Dialog
    var adListener: AdListener? = null
    /**
     * Reset by each loadAd and set by cancel; it is checked only when the popup becomes ready, so
     * a Dialog already shown stays up.
     */
    private var isCancelled = false

    var unitId: Int? = null
        set(value) {
            field = value
            interstitialPopup.unitId = value
        }
    var type: AdFormat = AdFormat.BANNER

    var size: AdSize = AdSize.BANNER
        set(value) {
            field = value
            interstitialPopup.size = value
        }

    /**
     * Lazy, so the first unitId or size assignment creates the popup and forwards the value to it.
     */
    private val interstitialPopup by lazy { InterstitialPopupAdView(activity, attributeSet) }

    fun loadAd(adRequest: AdRequest) {
        isCancelled = false

        interstitialPopup.adaptiveSize(activity.resources.displayMetrics.widthPixels)
        interstitialPopup.loadAd(adRequest)
        interstitialPopup.setListener(object : InterstitialPopupAdView.PopupListener {
            override fun onPopupReady(webView: WebView, adUnitID: Int) {
                // After cancel, a ready ad is reported to adListener as a load failure instead of
                // being shown.
                if (!isCancelled) {
                    showPopUp(webView, adUnitID)
                } else {
                    adListener?.onAdFailedToLoad(
                        adUnitID,
                        "InterstitialAd has been cancelled"
                    )
                }
            }

            override fun dismissPopup(message: String) {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                }
            }

            override fun onAdFailedToLoad(adUnitID: Int, error: String) {
                adListener?.onAdFailedToLoad(adUnitID, error)
            }
        })
    }

    private fun showPopUp(webView: WebView, adUnitID: Int) {
        // 创建 WebViewClient
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = AdWebViewClient(webView, this)
        // 创建 Dialog
        dialog =
            Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses cannot close the ad; it goes away through dismissPopup or an accepted
        // click.
        dialog.setCancelable(false)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // onAdLoaded fires when the Dialog actually appears, not when the WebView becomes ready.
        dialog.setOnShowListener { adListener?.onAdLoaded(adUnitID) } // call on show


        // 设置背景透明
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog.window?.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        // 设置显示内容为 webView
        dialog.setContentView(webView, params)
        // 显示 Dialog
        try {
            // A finishing or destroyed activity cannot host the Dialog; in that case nothing is
            // shown and neither onAdLoaded nor onAdFailedToLoad fires.
            if (!activity.isFinishing && !activity.isDestroyed) {
                dialog.show()
            }
        } catch (ex: Exception) {
            // Any failure from show is reported as a load failure carrying the full stack trace
            // text.
            adListener?.onAdFailedToLoad(adUnitID, ex.stackTraceToString())
        }
    }

    fun cancel() {
        isCancelled = true
    }

    internal class AdWebViewClient(
        private val webView: WebView,
        private val adView: InterstitialAdView,
    ) : WebViewClient() {
        /**
         * Runs after every page load and injects a listener that hands each window message's data
         * to Android.onReceiveMessage in the page.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            // Forward window messages from the page to the Android bridge
            webView.loadUrl("javascript:window.addEventListener('message', function(event) { Android.onReceiveMessage(event.data); });")
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Returning true for every request keeps the WebView from navigating itself; the ad is
            // left only when shouldOverrideOnAdClicked returns true, which also needs a non-null
            // adListener.
            request?.let {
                if (adView.adListener?.shouldOverrideOnAdClicked(
                        adView.interstitialPopup,
                        it.url
                    ) == true
                ) {
                    val intent = Intent(Intent.ACTION_VIEW, it.url)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // If no app can view the URL the exception is ignored, and the Dialog is still
                    // dismissed.
                    try {
                        adView.activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                    }
                    adView.dialog.dismiss()
                }
            }

            return true
        }

        /**
         * Older WebViews call this String variant; it applies the same click rule after parsing
         * the URL into a Uri.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (adView.adListener?.shouldOverrideOnAdClicked(
                    adView.interstitialPopup,
                    Uri.parse(url)
                ) == true
                ) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    adView.activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
                adView.dialog.dismiss()
            }

            return true
        }
    }
}
