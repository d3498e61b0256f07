/*
 * Holds the image strings parsed from JSON by Gson, where four logo fields take snake_case keys
 * through @SerializedName. Three helpers each pick one image by trying fields in a fixed order,
 * skipping empty values.
 */
package com.my.app.model

import com.google.gson.annotations.SerializedName

data class Images(
    val banner: String,
    val home_carousel: String,
    val home_carousel_tv: String,
    val carousel_tv_v4: String,
    val carousel_tv_v4_ntc: String?,
    val home_carousel_web: String,
    val thumbnail: String,
    val home_vod_hot: String,
    val poster: String,
    val poster_v4: String,
    val poster_v4_ntc: String,
    val thumbnail_v4: String?,
    val vod_thumb: String,
    val vod_thumb_big: String,

    val thumbnail_hot_v4: String,
    val thumbnail_hot_v4_ntc: String?,

    val poster_original: String,
    val thumb_original: String,
    val title_card_light: String,
    val title_card_dark: String,
    val thumbnail_v4_ntc: String?,
    val promotion_banner: String,
    val promotion_banner_sm: String,
    val thumbnail_big_v4_ntc: String?,
    @SerializedName("livetv_logo_light")
    val livetvLogoLight: String?,
    @SerializedName("livetv_logo_dark")
    val livetvLogoDark: String?,
    @SerializedName("livetv_logo_light_11")
    val livetvLogoLightFormat: String?,
    @SerializedName("livetv_logo_dark_11")
    val livetvLogoDarkFormat: String?
){
    /**
     * Skips null or empty values in order, so a big value of "" and a hot value of "h" return "h".
     */
    fun getBigThumbImageNTC() : String ?{
        thumbnail_big_v4_ntc?.let {
            if (it.isNotEmpty()) return it
        }
        thumbnail_hot_v4_ntc?.let {
            if (it.isNotEmpty()) return it
        }

        // This last step checks only for null, so an empty thumbnail_v4_ntc is returned as is, and
        // null comes back when both are null.
        return thumbnail_v4_ntc?:thumbnail_v4
    }

    /**
     * Uses the same chain as getBigThumbImageNTC, with carousel_tv_v4_ntc tried first.
     */
    fun getMetaDataImageNTC() : String ?{
        carousel_tv_v4_ntc?.let {
            if (it.isNotEmpty()) return it
        }
        thumbnail_big_v4_ntc?.let {
            if (it.isNotEmpty()) return it
        }
        thumbnail_hot_v4_ntc?.let {
            if (it.isNotEmpty()) return it
        }
        return thumbnail_v4_ntc?:thumbnail_v4
    }

    /**
     * An empty carousel_tv_v4 falls back to banner, which is returned even when empty.
     */
    fun getPlayerThumb():String{
        return if (carousel_tv_v4.isNotEmpty()){
            carousel_tv_v4
        }else{
            banner
        }
    }
}
