/*
 * Same fields as LinkPlay, except that map_profile is a MapProfileX.
 */
package com.my.app.model.detailvod

data class LinkPlayX(
    val dash_asset_id: String,
    val dash_link_play: String,
    val hls_asset_id: String,
    val hls_link_play: String,
    val map_profile: MapProfileX
)
