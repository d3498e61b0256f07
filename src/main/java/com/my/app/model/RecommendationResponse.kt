package com.my.app.model

import com.google.gson.annotations.SerializedName

/**
 * Home-screen recommendation channel; it is published only with a channel id and items.
 */
data class RecommendationResponse(
    @SerializedName("channel_id")
    val channelId: String? = null,
    @SerializedName("items")
    val items: List<RecommendationItems>? = null
)
