/*
 * Always sends the payment-conversion banner-loaded event for data, using this activity to build
 * SegmentManager and as its first argument.
 */
package com.my.app.fragment.banner

import androidx.fragment.app.FragmentActivity
import com.my.app.SegmentManager
import com.my.app.model.subscription.SubscriptionInfo

fun FragmentActivity.trackUserTypeBannerSegment(data: SubscriptionInfo) {
    SegmentManager(this).trackingPaymentConversionBannerLoaded(this, data)
}
