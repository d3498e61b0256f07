package com.my.app.model

/**
 * A session-play submit refused with error code 2: the server message and the devices already
 * playing.
 */
data class ConcurrentScreensError(
    val errorMessage: String?,
    val sessionList: List<String>?
)
