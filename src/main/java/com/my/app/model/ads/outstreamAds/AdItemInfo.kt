package com.my.app.model.ads.outstreamAds

import com.google.gson.annotations.SerializedName

/**
 * One outstream ad. adPosition places it in a list, ribbonId ties a banner ad to a ribbon.
 */
class AdItemInfo : AdCommonConfig() {

    @SerializedName("ad_position")
    var adPosition: Int? = null

    @SerializedName("ribbon_id")
    var ribbonId: String? = null

    @SerializedName("ad_image_url")
    var adImageUrl: String? = null

    @SerializedName("end_screen_thumb")
    var endScreenThumb: String? = null

    /**
     * Like WelcomeAdMenuInfo.isValidInfo: both the ad type and the ad id must be present.
     */
    fun isValidIdleAdInfo(): Boolean {
        return !adType.isNullOrEmpty() && !adId.isNullOrEmpty()
    }
}
