/*
 * Sends the payment-conversion banner-loaded event through SegmentManager only when item is a
 * SubscriptionInfo with status 1, data has status 0, and activity is non-null.
 */
package com.my.app.fragment.banner

import com.my.app.SegmentManager
import com.my.app.model.subscription.SubscriptionInfo

fun BannerRowUtils.trackTypeBannerSegment(item: Any?, data: SubscriptionInfo) {
    if (item is SubscriptionInfo) {
        val status = item.status
        // For example, item status 1 with data status 0 fires, while item status null or data
        // status 1 does not.
        if (null != status && 1 == status && data.status == 0) {
            activity?.let {
                SegmentManager(
                    it
                ).trackingPaymentConversionBannerLoaded(it, data)
            }
        }
    }
}
