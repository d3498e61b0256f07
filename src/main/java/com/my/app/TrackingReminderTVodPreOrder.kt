package com.my.app

import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentEventName
import io.vallavik.sdk.internal.Properties

/**
 * Sends the "event happening" reminder for a pre-ordered live event, under the toast names when
 * isToast is true and the dialog names otherwise.
 */
class TrackingReminderTVodPreOrder(private val reminderItem: PreOrderReminderInfo?,
                                   private val manager: SegmentManager,
                                   private val isShow: Boolean?, private val isSelected: Boolean?,
                                   private val isCancel: Boolean?, private val isToast: Boolean?) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        reminderItem?.run {
            contentId?.let { properties["content_id"] = it }
            contentTitle?.let { properties["content_name"] = it }
        }
        properties["flow_name"] = SegmentData.EVENT_HAPPENING_REMINDER
        manager.setUserType(properties)
        val toast = isToast == true
        // Select wins over cancel; otherwise a shown reminder sends the loaded name.
        val eventName = when {
            isSelected == true -> if (toast) SegmentEventName.TOAST_EVENT_HAPPENING_BROWSING_SELECT
            else SegmentEventName.DIALOG_EVENT_HAPPENING_WATCH
            isCancel == true -> if (toast) SegmentEventName.TOAST_EVENT_HAPPENING_BROWSING_CANCEL
            else SegmentEventName.DIALOG_EVENT_HAPPENING_CANCEL
            isShow == true -> if (toast) SegmentEventName.TOAST_EVENT_HAPPENING_BROWSING_LOADED
            else SegmentEventName.DIALOG_EVENT_HAPPENING_LOADED
            else -> null
        }
        manager.trackingSegmentEvent(eventNameTracking = eventName, properties = properties)
    }
}
