/*
 * Wraps the ad_list array used by the search, live TV, banner and end-screen sections.
 */
package com.my.app.model.ads.outstreamAds

import com.google.gson.annotations.SerializedName

data class SearchAdsInfo(@SerializedName("ad_list") val adList: ArrayList<AdItemInfo>?)
