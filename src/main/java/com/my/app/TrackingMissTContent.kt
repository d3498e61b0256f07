package com.my.app

import com.my.app.model.tVod.TVodShortInfo
import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentEventName
import io.vallavik.sdk.internal.Properties

/**
 * Sends the missed live event dialog event. Only the close flag is known, so any other call is
 * sent under the loaded name.
 */
class TrackingMissTContent(private val data: TVodShortInfo?, private val manager: SegmentManager,
                           private val isCancel: Boolean?) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        data?.run {
            properties["content_name"] = contentName
            properties["content_id"] = contentId
            // The flow name is added only when the missed event has a VOD to watch instead.
            if (!livestreamVODId.isNullOrEmpty())
                properties["flow_name"] = SegmentData.MISSED_EVENT_HAVE_VOD
        }
        manager.setUserType(properties)
        val eventName = if (isCancel == true) SegmentEventName.DIALOG_MISSED_EVENT_CANCEL
        else SegmentEventName.DIALOG_MISSED_EVENT_LOADED
        manager.trackingSegmentEvent(eventNameTracking = eventName, properties = properties)
    }
}
