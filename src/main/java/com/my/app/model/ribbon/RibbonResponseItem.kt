package com.my.app.model.ribbon

import com.google.gson.annotations.SerializedName
import com.my.app.model.Seo
import com.my.app.model.ribbon.details.RibbonDetailsResponse

data class RibbonResponseItem(
    val display_image_type: Int,
    val geo_check: Int,
    val id: String,
    val is_premium: Int,
    val items: List<Any>?,
    val menus: List<com.my.app.model.ribbon.details.Menu>?,
    val name: String,
    val seo: Seo,
    val tags: List<Any>?,
    val tracking_data: com.my.app.model.ribbon.details.TrackingData,
    val type: Int
) {
    /**
     * Where a category, provider, price, caption or hot-rate ribbon loads its items from.
     */
    @SerializedName("href")
    val href: String? = null

    /**
     * Genre path of a genre or provider-genre ribbon.
     */
    @SerializedName("path")
    val path: String? = null

    /**
     * Page of items loaded so far; 0 until a load-more request moves it on.
     */
    var page: Long = 0

    /**
     * The result starts with an empty items list, so this item's items are never copied. Three
     * other fields are null, and this item itself is passed last.
     */
    fun convertRibbonDetailResponse(): RibbonDetailsResponse {
        val ribbonDetailsResponse =
            RibbonDetailsResponse(
                display_image_type,
                geo_check,
                arrayListOf(),
                menus,
                null,
                name,
                seo,
                tags,
                null,
                null,
                tracking_data,
                this
            )
        // These four are assigned after construction, so they must stay var on
        // RibbonDetailsResponse.
        ribbonDetailsResponse.id = this.id
        ribbonDetailsResponse.type = this.type
        ribbonDetailsResponse.is_premium = this.is_premium
        ribbonDetailsResponse.display_image_type = this.display_image_type
        return ribbonDetailsResponse
    }
}
