package com.my.app.model.ads.outstreamAds

import com.google.gson.annotations.SerializedName

/**
 * Fields every outstream ad config carries.
 */
open class AdCommonConfig {

    @SerializedName("ad_type")
    var adType: String? = null

    @SerializedName("ad_id")
    var adId: String? = null
}
