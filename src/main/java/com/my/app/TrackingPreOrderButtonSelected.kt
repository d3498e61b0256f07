package com.my.app

import android.content.Context
import com.my.app.enums.RibbonItemType
import com.my.app.model.tVod.PreOrderStatus
import com.my.app.model.tVod.TVodShortInfo
import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentEventName
import io.vallavik.sdk.internal.Properties

/**
 * Sends the pre-order button event. orderStatus is a PreOrderStatus value: the two pre-order
 * prices give the pre_order flow, any other status (or null) the rent flow.
 */
class TrackingPreOrderButtonSelected(private val data: TVodShortInfo?, private val orderStatus: Int?,
                                     private val manager: SegmentManager,
                                     private val context: Context?) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        data?.run {
            properties["content_name"] = contentName
            properties["content_id"] = contentId
            properties["content_type"] = RibbonItemType.getRibbonTypeName(context, contentType)
        }
        properties["flow_name"] = when (orderStatus) {
            PreOrderStatus.PRE_ORDER_PROMOTION_PRICE, PreOrderStatus.PRE_ORDER_ORIGINAL_PRICE -> SegmentData.PRE_ORDER
            else -> SegmentData.RENT
        }
        manager.setUserType(properties)
        manager.trackingSegmentEvent(eventNameTracking = SegmentEventName.PRE_ORDER_BUTTON_SELECTED, properties = properties)
    }
}
