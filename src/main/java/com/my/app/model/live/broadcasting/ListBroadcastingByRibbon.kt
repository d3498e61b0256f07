package com.my.app.model.live.broadcasting

import com.google.gson.annotations.SerializedName
import com.my.app.model.live.epg.EpgResponseItem

/**
 * The programmes of one broadcasting ribbon.
 */
data class ListBroadcastingByRibbon(
    @SerializedName("items")
    val items: List<EpgResponseItem>? = null
)
