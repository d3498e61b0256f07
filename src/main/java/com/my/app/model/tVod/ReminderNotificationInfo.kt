package com.my.app.model.tVod

import com.my.app.model.cnwatch.Item

/**
 * What a reminder dialog shows. The lists come in untyped from the reminder sources; the typed
 * views keep only the elements of the expected type.
 */
data class ReminderNotificationInfo(
    val reminderNotificationType: ReminderNotificationType,
    val expiredTVod: ArrayList<*>? = null,
    val liveEvent: ArrayList<*>? = null,
    val comingEvent: ArrayList<*>? = null,
    val remainEvent: ArrayList<*>? = null
) {
    val expiredTVodInfo: ArrayList<Item>?
        get() = expiredTVod?.filterIsInstanceTo(ArrayList())

    val liveEventInfo: ArrayList<Item>?
        get() = liveEvent?.filterIsInstanceTo(ArrayList())

    val comingEventInfo: ArrayList<PreOrderReminderInfo>?
        get() = comingEvent?.filterIsInstanceTo(ArrayList())
}
