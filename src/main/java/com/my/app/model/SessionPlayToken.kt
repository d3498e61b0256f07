package com.my.app.model

import com.google.gson.annotations.SerializedName

/**
 * expiredTime is in seconds; it schedules the next refresh. sessionList is filled when the
 * submit is refused because too many screens play.
 */
data class SessionPlayToken(
    @SerializedName("session_token")
    val sessionToken: String? = null,
    @SerializedName("expired_time")
    val expiredTime: Long = 0,
    @SerializedName("session_list")
    val sessionList: List<String>? = null
)
