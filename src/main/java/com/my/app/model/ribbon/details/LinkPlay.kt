/*
 * Holds three playback link strings: an HLS link, a DASH link and a poster link.
 */
package com.my.app.model.ribbon.details

data class LinkPlay(
    val hls_link_play: String, val dash_link_play: String, val poster_link_play: String
)
