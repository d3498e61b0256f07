/*
 * Livestream status with start and end strings; status 2 marks the end.
 */
package com.my.app.player.rest.model

data class LiveStreamStatusModel(
    val status: Int? = null,
    val started_at: String? = null,
    val ended_at: String? = null
) {
    val isEndLiveStream get() = status == 2
}
