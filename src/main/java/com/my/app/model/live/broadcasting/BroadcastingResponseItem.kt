package com.my.app.model.live.broadcasting

import com.google.gson.annotations.SerializedName
import com.my.app.model.live.epg.EpgResponseItem

/**
 * A broadcasting ribbon. type 102 is favourites and 103 recently watched; items are loaded
 * separately.
 */
data class BroadcastingResponseItem(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: Int? = null,
    @SerializedName("items")
    var items: List<EpgResponseItem>? = null
)
