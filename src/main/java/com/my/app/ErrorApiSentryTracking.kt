/*
 * Builds a Sentry error event named "VOD" from either a thrown error or an empty API response. It
 * then sends the event through the activity's trackingSentry with isViewCinema set to false.
 */
package com.my.app

import com.my.app.model.sentry.EventProperties
import com.my.app.model.sentry.SentryAddErrorExtra
import com.my.app.utils.GeneralUtils.getCommonErrorInfo

internal class ErrorApiSentryTracking(
    private val error: Throwable?,
    private val activity: MainActivity,
    private val errCode: String?,
    private val errorSource: String?,
    private val errorType: String?,
) {
    fun run() {
        // With an error, the code and message come from getCommonErrorInfo; without one, errCode
        // is paired with a fixed empty-data message.
        val (code, msg) = if (error != null) {
            val commonErrorInfo = error.getCommonErrorInfo()
            commonErrorInfo.first to commonErrorInfo.second
        } else {
            errCode to "API response data empty"
        }
        val eventProperties = EventProperties().apply {
            setEventName(name = "VOD")
            // A null code stays null after toString; errorSource is reported as the url.
            params["error_extra"] = SentryAddErrorExtra(
                code = code?.toString(),
                msg = msg,
                url = errorSource,
                errorType = errorType
            )
        }
        activity.trackingSentry(isViewCinema = false, eventProperties)
    }
}
