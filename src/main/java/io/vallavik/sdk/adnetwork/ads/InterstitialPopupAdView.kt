package io.vallavik.sdk.adnetwork.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import ads.AdLoader
import api.ApiResult

/**
 * The content of an interstitial: loads the ad's bid and hands a WebView with its markup to the
 * [PopupListener], which shows it full screen.
 */
class InterstitialPopupAdView @JvmOverloads constructor(
    private val activity: Activity,
    attributeSet: AttributeSet? = null
) : BaseAdView(activity, attributeSet) {

    interface PopupListener {
        fun onPopupReady(webView: WebView, adUnitID: Int)
        fun dismissPopup(message: String)
        fun onAdFailedToLoad(adUnitID: Int, error: String)
    }

    private var listener: PopupListener? = null

    fun setListener(listener: PopupListener) {
        this.listener = listener
    }

    /** The popup spans [width]; its height keeps the ratio of the ad size. */
    override fun adaptiveSize(width: Int) {
        layoutParams = LayoutParams(width, width * size.height / size.width)
    }

    /** The bid's result arrives on the main thread, where the listener has been set by then. */
    @SuppressLint("SetJavaScriptEnabled")
    override fun loadAd(adRequest: AdRequest) {
        val adUnitID = unitId ?: -1
        val adLoader = AdLoader.FACTORY.getInstance(activity)
        adLoader.requestAd(adUnitID, size, type, adRequest) { result ->
            when (result) {
                is ApiResult.ApiSuccess -> {
                    val bid = result.data
                    val webView = WebView(activity)
                    webView.settings.javaScriptEnabled = true
                    // window messages are forwarded to Android.onReceiveMessage once the page is loaded
                    webView.addJavascriptInterface(MessageBridge(), "Android")
                    webView.loadDataWithBaseURL(null, bid.markup.orEmpty(), "text/html", "UTF-8", null)
                    listener?.onPopupReady(webView, adUnitID)
                    bid.extension?.url?.let { adLoader.fireTracker(it, bid.id, AdTrackerType.VIEWABLE) }
                }
                is ApiResult.ApiError -> listener?.onAdFailedToLoad(adUnitID, "Load Ad failed: ${result.error.message}")
            }
        }
    }

    /** A "close" message from the ad's page dismisses the popup. */
    private inner class MessageBridge {
        @JavascriptInterface
        fun onReceiveMessage(message: String?) {
            if (message == "close") {
                post { listener?.dismissPopup(message) }
            }
        }
    }
}
