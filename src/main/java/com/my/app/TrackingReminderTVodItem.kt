/*
 * Builds one tracking event from a reminder: the reminder type picks a row of four names, the
 * three flags pick one name from that row, and the item adds its content fields.
 */
package com.my.app

import com.my.app.model.cnwatch.Item
import com.my.app.model.tVod.ReminderNotificationType
import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentEventName
import io.vallavik.sdk.internal.Properties

/**
 * Sends the reminder dialog event. Coming-soon and mixed reminders use the day3_day1 names; any
 * other type is a TVod rent reminder, single when an item is given and multi when it is null.
 */
class TrackingReminderTVodItem(private val reminderItem: Item?,
                               private val reminderNotificationType: ReminderNotificationType?,
                               private val manager: SegmentManager,
                               private val isShow: Boolean?, private val isSelected: Boolean?,
                               private val isCancel: Boolean?) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        // A null item adds no content fields; a null id or title is skipped on its own, so the
        // other can still be sent.
        reminderItem?.let {
            it.getId()?.let { id -> properties["content_id"] = id }
            it.getTitle()?.let { title -> properties["content_name"] = title }
        }
        // Each entry is (flow name, loaded, selected, cancelled).
        val names = when (reminderNotificationType) {
            // A null reminderNotificationType matches none of the three named types and falls to
            // the TVod rent rows.
            ReminderNotificationType.COMING_SOON_TYPE -> arrayOf(SegmentData.DAY3_DAY1_REMINDER,
                SegmentEventName.DIALOG_DAY3_DAY1_LOADED, SegmentEventName.DIALOG_DAY3_DAY1_SELECT,
                SegmentEventName.DIALOG_DAY3_DAY1_CLOSE)
            ReminderNotificationType.COMING_SOON_MULTI_TYPE -> arrayOf(SegmentData.DAY3_DAY1_REMINDER_MULTI,
                SegmentEventName.DIALOG_DAY3_DAY1_MULTI_LOAD, SegmentEventName.DIALOG_DAY3_DAY1_MULTI_SELECT,
                SegmentEventName.DIALOG_DAY3_DAY1_MULTI_CLOSE)
            ReminderNotificationType.MIX_TYPE -> arrayOf(SegmentData.DAY3_DAY1_REMINDER_MULTI_INCLUDE_TVOD,
                SegmentEventName.DIALOG_DAY3_DAY1_MULTI_INCLUDE_TVOD_LOAD,
                SegmentEventName.DIALOG_DAY3_DAY1_MULTI_INCLUDE_TVOD_SELECT,
                SegmentEventName.DIALOG_DAY3_DAY1_MULTI_INCLUDE_TVOD_CLOSE)
            else -> if (reminderItem != null) arrayOf(SegmentData.TVOD_REMINDER,
                SegmentEventName.TVOD_REMINDER_LOADED, SegmentEventName.TVOD_REMINDER_SELECTED,
                SegmentEventName.TVOD_REMINDER_CANCEL)
            else arrayOf(SegmentData.TVOD_REMINDER_MULTI,
                SegmentEventName.TVOD_REMINDER_MULTI_LOADED, SegmentEventName.TVOD_REMINDER_MULTI_SELECTED,
                SegmentEventName.TVOD_REMINDER_MULTI_CANCEL)
        }
        // names[0] is always the flow name, so flow_name is set on every call, even when no event
        // name is chosen below.
        properties["flow_name"] = names[0]
        manager.setUserType(properties)
        // Select wins over cancel; otherwise a shown dialog sends the loaded name.
        val eventName = when {
            // Example: MIX_TYPE with isSelected and isCancel both true sends
            // DIALOG_DAY3_DAY1_MULTI_INCLUDE_TVOD_SELECT, since select is checked first.
            isSelected == true -> names[2]
            isCancel == true -> names[3]
            isShow == true -> names[1]
            else -> null
        }
        // With all three flags null or false, eventName is null and that null is still handed to
        // trackingSegmentEvent.
        manager.trackingSegmentEvent(eventNameTracking = eventName, properties = properties)
    }
}
