package com.my.app.viewmodel

import com.my.app.fragment.notificationTVod.NotificationTVodUtils

/**
 * Lets the utils be created through a plain function type.
 */
internal object NotificationTVodUtilsFactory : () -> NotificationTVodUtils {
    /**
     * @return a new instance of NotificationTVodUtils
     */
    override fun invoke() = NotificationTVodUtils()
}
