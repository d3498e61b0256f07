package com.my.app.player.rest.model.detailcontent

import com.google.gson.annotations.SerializedName

/**
 * An ad block of a content ("pre", "mid", ...) with its waterfall of ads, or one ad of such a
 * waterfall with its url. adsCountTimes is how many ads of the block are to be played.
 */
data class AdsModel(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("url")
    private val url: String? = null,
    @SerializedName("ads_count_times")
    private val adsCountTimes: Int? = null,
    @SerializedName("list_ads")
    private val listAds: List<AdsModel>? = null
) {
    fun getUrl(): String? = url

    fun getAdsCountTimes(): Int? = adsCountTimes

    /** Empty when the block has no ads. */
    fun getListAds(): List<AdsModel> = listAds ?: emptyList()
}
