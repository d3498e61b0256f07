package com.my.app.model.tVod

import com.google.gson.annotations.SerializedName

/**
 * The "tv_tvod_onboarding" remote config: one onboarding dialog for logged-in users, one for
 * guests.
 */
data class TVodNotificationInfo(
    @SerializedName("logged_in_user") val loggedInUser: NotificationInfo? = null,
    @SerializedName("guest_user") val guestUser: NotificationInfo? = null
)
