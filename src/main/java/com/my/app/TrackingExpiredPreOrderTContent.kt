package com.my.app

import com.my.app.model.tVod.TVodShortInfo
import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentEventName
import io.vallavik.sdk.internal.Properties

/**
 * Sends the dialog event for a live event whose pre-order sale has ended. The flow name tells
 * whether the event already has a VOD.
 */
class TrackingExpiredPreOrderTContent(private val data: TVodShortInfo?, private val manager: SegmentManager,
                                      private val isSelected: Boolean?, private val isCancel: Boolean?) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        data?.run {
            properties["content_name"] = contentName
            properties["content_id"] = contentId
        }
        properties["flow_name"] = if (!data?.livestreamVODId.isNullOrEmpty())
            SegmentData.TIME_OUT_SALE_PRE_ORDER_HAVE_VOD
        else
            SegmentData.TIME_OUT_SALE_PRE_ORDER
        manager.setUserType(properties)
        // Select wins over close. When neither flag is true, the loaded name is sent.
        val eventName = when {
            isSelected == true -> SegmentEventName.DIALOG_TIME_OUT_SALE_SELECT
            isCancel == true -> SegmentEventName.DIALOG_TIME_OUT_SALE_CLOSE
            else -> SegmentEventName.DIALOG_TIME_OUT_SALE_LOADED
        }
        manager.trackingSegmentEvent(eventNameTracking = eventName, properties = properties)
    }
}
