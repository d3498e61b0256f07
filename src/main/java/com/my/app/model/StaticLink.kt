package com.my.app.model

import com.google.gson.annotations.SerializedName

/**
 * The "tv_banners" config: one banner image for each kind of user.
 */
data class StaticLink(
    @SerializedName("banner_vip_user")
    val bannerVipUser: String? = null,
    @SerializedName("banner_vip_kplus")
    val bannerVipKplus: String? = null,
    @SerializedName("banner_normal_user")
    val bannerNormalUser: String? = null,
    @SerializedName("banner_non_login")
    val bannerNonLogin: String? = null
)
