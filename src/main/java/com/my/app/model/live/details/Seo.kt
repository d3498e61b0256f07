/*
 * Holds four optional strings, each null by default, with slug bound to the key "slug" through
 * Gson's SerializedName.
 */
package com.my.app.model.live.details

import com.google.gson.annotations.SerializedName

data class Seo(
    val description: String? = null,
    val title: String? = null,
    val url: String? = null,
    @SerializedName("slug")
    val slug: String? = null
)
