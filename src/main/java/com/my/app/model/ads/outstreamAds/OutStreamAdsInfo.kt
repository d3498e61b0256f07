/*
 * Gson target for the "tv_outstream_ads" config JSON, with one nullable field per ad placement,
 * each mapped from a snake_case key. Keys missing from the JSON leave their field null, and
 * OutStreamAdsController reads them with safe calls.
 */
package com.my.app.model.ads.outstreamAds

import com.google.gson.annotations.SerializedName

class OutStreamAdsInfo {

    @SerializedName("player_pause_ad_info")
    var playerPauseAdInfo: AdItemInfo? = null

    @SerializedName("search_ads_info")
    var searchAdsInfo: SearchAdsInfo? = null

    /**
     * The banner, search, live TV and end-screen sections all share the ad_list shape of
     * SearchAdsInfo.
     */
    @SerializedName("out_stream_banner_ads_info")
    var outStreamBannerAdsInfo: SearchAdsInfo? = null

    @SerializedName("saver_screen_ads_info")
    var saverScreenAdInfo: AdItemInfo? = null

    @SerializedName("livetv_ads_info")
    var liveTvAdsInfo: SearchAdsInfo? = null

    @SerializedName("welcome_ad_menu_info")
    var welcomeAdMenuInfo: WelcomeAdMenuInfo? = null

    @SerializedName("welcome_ad_open_info")
    var welcomeAdOpenInfo: WelcomeAdMenuInfo? = null

    @SerializedName("end_screen_ads_info")
    var endScreenAdsInfo: SearchAdsInfo? = null

    @SerializedName("lobby_ad_info")
    var lobbyAdInfo: AdItemInfo? = null

}
