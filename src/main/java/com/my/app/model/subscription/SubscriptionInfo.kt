package com.my.app.model.subscription

import com.google.gson.annotations.SerializedName
import com.my.app.segmentInfo.SegmentEventName

/**
 * A package the user should renew, shown as a banner: status 0 expired, 1 nearly expired.
 */
data class SubscriptionInfo(
    @SerializedName("status") val status: Int? = null,
    @SerializedName("package_name") val packageName: String? = null,
    @SerializedName("banner_info") val bannerInfo: BannerInfo? = null
) {
    data class BannerInfo(
        @SerializedName("image_url") val imageUrl: String? = null
    )

    /**
     * The banner's loaded or selected event; null for an unknown status.
     */
    fun getPaymentTrackingEventName(isLoaded: Boolean): String? = when (status) {
        0 -> if (isLoaded) SegmentEventName.EXPIRED_BANNER_LOADED else SegmentEventName.EXPIRED_BANNER_SELECTED
        1 -> if (isLoaded) SegmentEventName.NEARLY_EXPIRE_BANNER_LOADED else SegmentEventName.NEARLY_EXPIRE_BANNER_SELECTED
        else -> null
    }
}
