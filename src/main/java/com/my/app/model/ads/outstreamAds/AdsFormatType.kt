package com.my.app.model.ads.outstreamAds

/**
 * Which single ad getVodOrLobbyAdsFormat returns: the player pause ad or the lobby ad.
 */
enum class AdsFormatType {
    VOD_AD_INFO,
    LOBBY_AD_INFO
}
