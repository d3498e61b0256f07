/*
 * Groups nine image strings for one item; generated equality and hashCode compare all nine.
 */
package com.my.app.model.detailvod

data class Images(
    val banner: String,
    val home_carousel: String,
    val home_carousel_tv: String,
    val home_carousel_web: String,
    val home_vod_hot: String,
    val poster: String,
    val thumbnail: String,
    val vod_thumb: String,
    val vod_thumb_big: String
)
