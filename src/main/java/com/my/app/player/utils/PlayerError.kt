package com.my.app.player.utils

/**
 * Error codes the VOD player reports to tracking, from the ExoPlaybackException type (ExoPlayer 2
 * numbers its types 0 source, 1 renderer, 2 unexpected, 3 remote).
 */
object PlayerError {
    private const val TYPE_SOURCE = 0
    private const val TYPE_RENDERER = 1
    private const val TYPE_UNEXPECTED = 2
    private const val TYPE_REMOTE = 3

    const val EMPTY_LINK = "EMPTY_LINK"
    const val SOURCE = "SOURCE"
    const val RENDERER = "RENDERER"
    const val UNEXPECTED = "UNEXPECTED"
    const val REMOTE = "REMOTE"
    const val UNKNOWN = "UNKNOWN"

    /** A missing link wins over the exception type; an unknown or null type gives UNKNOWN. */
    fun decodeErrorType(type: Int?, linkPlay: String?): String {
        if (linkPlay.isNullOrEmpty()) return EMPTY_LINK
        return when (type) {
            TYPE_SOURCE -> SOURCE
            TYPE_RENDERER -> RENDERER
            TYPE_UNEXPECTED -> UNEXPECTED
            TYPE_REMOTE -> REMOTE
            else -> UNKNOWN
        }
    }
}
