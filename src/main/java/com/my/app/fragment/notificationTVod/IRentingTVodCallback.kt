package com.my.app.fragment.notificationTVod

/**
 * Host callback of a renting NotificationTVodDialogFragment, kept apart from
 * INotificationTVodCallback: setNotificationTVodCallback picks the field by the argument's type.
 */
interface IRentingTVodCallback
