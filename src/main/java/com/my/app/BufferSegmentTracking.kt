/*
 * Function object that, given a buffer start time and a seek flag, reports a rebuffer to a new
 * SegmentManager along with the activity's session id and content detail.
 */
package com.my.app

internal class BufferSegmentTracking(
    private val playbackState: Int?,
    private val activity: MainActivity
) : (Long, Boolean?) -> Unit {
    override fun invoke(duration: Long, isReBuffer: Boolean?) {
        // Does nothing when the captured playback state is null.
        playbackState ?: return
        val segmentManager = SegmentManager(activity)
        val segmentsProgressTracking = activity.segmentProgressTracking
        segmentManager.trackReBufferVideo(
            sessionId = segmentsProgressTracking?.sessionId,
            contentDetail = activity.detailContent,
            isSeeking = isReBuffer,
            bufferStartTime = duration
        )
    }
}
