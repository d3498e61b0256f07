package com.my.app.model.artist

import com.google.gson.annotations.SerializedName
import com.my.app.model.ribbon.details.DetailsItem

/**
 * The contents an artist appears in.
 */
data class ArtistContentsModel(
    @SerializedName("items")
    val items: List<DetailsItem>? = null
)
