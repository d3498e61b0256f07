package com.my.app.enums

import android.content.Context

/**
 * Content type numbers the server sends in an item's "type" field. 1 to 7 follow
 * Utils.getContentType (movie, show, season, episode, channel, trailer, epg).
 */
object RibbonItemType {
    const val MOVIE = 1
    const val SHOW = 2
    const val SESSION = 3
    const val EPISODE = 4
    const val CHANNEL = 5
    const val TRAILER = 6
    const val EPG = 7
    const val LIVESTREAM = 8

    /** Type passed with a live TV ribbon event: a channel. */
    const val LIVE = CHANNEL

    /** Type passed with a VOD ribbon event. */
    const val VOD = MOVIE

    fun isMovie(type: Int?): Boolean = type == MOVIE

    fun isSession(type: Int?): Boolean = type == SESSION

    fun isLiveStreamContent(type: Int?): Boolean = type == LIVESTREAM

    /**
     * Movies, shows, seasons, episodes and trailers.
     */
    fun isVODContent(type: Int?): Boolean =
        type == MOVIE || type == SHOW || type == SESSION || type == EPISODE || type == TRAILER

    /**
     * Types that can carry the premiere tag: movies, episodes and livestreams.
     */
    fun isPremiereType(type: Int?): Boolean =
        type == MOVIE || type == EPISODE || type == LIVESTREAM

    /**
     * Name of the type as sent in tracking events; unknown or null types give "unknown".
     */
    fun getRibbonTypeName(context: Context?, type: Int?): String = getTypeName(type)

    /**
     * Name of the type as the billing API expects it in id_type, e.g. "season" or "episode".
     */
    fun getTVODRibbonTypeName(type: Int): String = getTypeName(type)

    private fun getTypeName(type: Int?): String {
        return when (type) {
            MOVIE -> "movie"
            SHOW -> "show"
            SESSION -> "season"
            EPISODE -> "episode"
            CHANNEL -> "channel"
            TRAILER -> "trailer"
            EPG -> "epg"
            LIVESTREAM -> "livestream"
            else -> "unknown"
        }
    }
}
