package com.my.app

import com.my.app.model.tVod.TVodShortInfo
import com.my.app.segmentInfo.SegmentEventName
import io.vallavik.sdk.internal.Properties

/**
 * Sends the rented dialog event, shown for content the user has already rented.
 */
class TrackingRentedTContent(private val data: TVodShortInfo?, private val manager: SegmentManager,
                             private val isSelected: Boolean?, private val isCancel: Boolean?) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        data?.run {
            properties["content_name"] = contentName
            properties["content_id"] = contentId
        }
        manager.setUserType(properties)
        // Watch wins over close. When neither flag is true, the loaded name is sent.
        val eventName = when {
            isSelected == true -> SegmentEventName.DIALOG_RENTED_WATCH
            isCancel == true -> SegmentEventName.DIALOG_RENTED_CANCEL
            else -> SegmentEventName.DIALOG_RENTED_LOADED
        }
        manager.trackingSegmentEvent(eventNameTracking = eventName, properties = properties)
    }
}
