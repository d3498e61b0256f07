/*
 * The kinds of reminder dialog that ReminderNotificationInfo can describe.
 */
package com.my.app.model.tVod

enum class ReminderNotificationType {
    EXPIRED_TVOD_TYPE,
    LIVE_EVENT_TYPE,
    COMING_SOON_TYPE,
    COMING_SOON_MULTI_TYPE,
    MIX_TYPE
}
