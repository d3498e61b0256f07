package com.my.app

import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentEventName
import io.vallavik.sdk.internal.Properties

/**
 * Sends the livestream-ended dialog event. type is the dialog type: "9c" is the ended livestream
 * that has a VOD, so its accept button watches the VOD; the others ("9a", "9b") go to the
 * homepage.
 */
class TrackingEndLiveStream(private val type: String?, private val isShow: Boolean?,
                            private val isSelected: Boolean?, private val isCancel: Boolean?,
                            private val manager: SegmentManager) : () -> Unit {

    override fun invoke() {
        val hasVod = type == "9c"
        val properties = Properties()
        properties["flow_name"] = if (hasVod) SegmentData.LIVESTREAM_END_HAS_VOD else SegmentData.LIVESTREAM_END
        manager.setUserType(properties)
        // Select wins over cancel; otherwise a shown dialog sends the loaded name.
        val eventName = when {
            isSelected == true -> if (hasVod) SegmentEventName.DIALOG_LIVESTREAM_END_WATCH
            else SegmentEventName.DIALOG_LIVESTREAM_END_HOMEPAGE
            isCancel == true -> SegmentEventName.DIALOG_LIVESTREAM_END_CLOSE
            isShow == true -> SegmentEventName.DIALOG_LIVESTREAM_END_LOADED
            else -> null
        }
        manager.trackingSegmentEvent(eventNameTracking = eventName, properties = properties)
    }
}
