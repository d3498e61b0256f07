package com.my.app.player.lib

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

/**
 * The DRM licence callback of the player: where licence requests for protected streams would go
 * (licence server, merchant, user, session, asset). No licence server is reachable from this
 * build, so nothing is ever licensed; the player plays clear streams only.
 */
class DrmtodayCallback(private val httpFactory: DefaultHttpDataSourceFactory) {

    var licenseUrl: String? = null
        private set
    private val requestInfo = HashMap<String, String?>()

    fun configure(
        url: String?, merchant: String?, userId: String?, sessionId: String?,
        authToken: String?, assetId: String?, variantId: String?
    ) {
        licenseUrl = url
        requestInfo.clear()
        requestInfo["merchant"] = merchant
        requestInfo["userId"] = userId
        requestInfo["sessionId"] = sessionId
        requestInfo["authToken"] = authToken
        requestInfo["assetId"] = assetId
        requestInfo["variantId"] = variantId
    }
}
