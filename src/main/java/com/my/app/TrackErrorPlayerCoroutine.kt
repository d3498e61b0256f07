/*
 * Reports a playback failure. It builds one SentryAddErrorExtra from the decoded error type, the
 * message, the link and the activity's segment tracking, wraps it in a VOD event and always sends
 * it through trackingSentry. The same extra then goes to trackingPlayerError only when
 * isPushSentry is null or false and the link is non-empty.
 */
package com.my.app

import com.google.android.exoplayer2.ExoPlaybackException
import com.my.app.model.sentry.EventProperties
import com.my.app.model.sentry.SentryAddErrorExtra
import com.my.app.player.utils.PlayerError

class TrackErrorPlayerCoroutine(
    private val error: ExoPlaybackException?,
    private val linkPlay: String?,
    private val activity: MainActivity,
    private val isPushSentry: Boolean?,
    private val playerVideoInfo: Pair<String, String>,
) {
    
    fun run() {
        val errorType = PlayerError.decodeErrorType(error?.type, linkPlay)
        
        // The last field tags the source: EMPTY_LINK for a null or empty link, otherwise PLAYER.
        val extra = SentryAddErrorExtra(
            errorType,
            error?.message,
            linkPlay,
            activity.segmentProgressTracking?.getSentryErrorTracking(),
            if (linkPlay.isNullOrEmpty()) "EMPTY_LINK" else "PLAYER"
        )
        
        val eventProperties = EventProperties()
        eventProperties.setEventName("VOD")
        eventProperties.params["error_extra"] = extra
        
        activity.trackingSentry(true, eventProperties)
        
        if (true != isPushSentry) {
            if (!linkPlay.isNullOrEmpty()) {
                activity.trackingPlayerError(
                    false,
                    playerVideoInfo,
                    extra,
                )
            }
        }
    }
}
