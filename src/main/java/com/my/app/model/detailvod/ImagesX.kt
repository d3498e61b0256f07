/*
 * Images' nine strings plus carousel_tv_v4; as a separate type, it never equals an Images
 * instance.
 */
package com.my.app.model.detailvod

data class ImagesX(
    val banner: String,
    val home_carousel: String,
    val home_carousel_tv: String,
    val home_carousel_web: String,
    val home_vod_hot: String,
    val poster: String,
    val thumbnail: String,
    val carousel_tv_v4:String,
    val vod_thumb: String,
    val vod_thumb_big: String
)
