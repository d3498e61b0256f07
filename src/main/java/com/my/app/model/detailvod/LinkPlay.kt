/*
 * Pairs a DASH and an HLS link with their asset ids, plus a MapProfile.
 */
package com.my.app.model.detailvod

data class LinkPlay(
    val dash_asset_id: String,
    val dash_link_play: String,
    val hls_asset_id: String,
    val hls_link_play: String,
    val map_profile: MapProfile
)
