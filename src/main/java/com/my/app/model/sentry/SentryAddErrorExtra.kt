package com.my.app.model.sentry

import com.google.gson.annotations.SerializedName

/**
 * Error details of a Sentry event. Player errors pass the error code, message and link plus the
 * playback tracking info and their origin (PLAYER, EMPTY_LINK); API errors the code, message, url
 * and error type; socket errors the message, a log line and origin SOCKET.
 */
data class SentryAddErrorExtra(
    @SerializedName("code") val code: String? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("tracking_info") val trackingInfo: Any? = null,
    @SerializedName("origin") val origin: String? = null,
    @SerializedName("error_type") val errorType: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("message_log") val messageLog: String? = null
) {
    val error_code: String?
        get() = code

    val error_message: String?
        get() = msg ?: message

    val error_source: String?
        get() = url
}
