package io.vallavik.sdk.adnetwork.ads

import android.net.Uri

/** Outcomes of an ad load, keyed by the ad unit id. */
interface AdListener {
    fun onAdLoaded(adUnitID: Int)

    fun onAdFailedToLoad(adUnitID: Int, error: String)

    /** True lets the SDK open [uri] in a browser; false leaves the click to the app. */
    fun shouldOverrideOnAdClicked(adView: BaseAdView, uri: Uri): Boolean = true

    /** True lets the SDK open a native ad's call-to-action [uri]; false leaves it to the app. */
    fun callToActionPerformed(uri: Uri): Boolean = true
}
