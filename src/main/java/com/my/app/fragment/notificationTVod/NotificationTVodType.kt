package com.my.app.fragment.notificationTVod

/**
 * Kinds of TVod notification dialog; the type travels as a Serializable in the dialog's arguments
 * and picks its layout, buttons and callbacks.
 */
enum class NotificationTVodType {
    ONBOARDING,
    REMINDER,
    RENTING,
    HEADUP,
    EXIT,
    EXPIRED,
    NOTIFY
}
