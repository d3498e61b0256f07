package com.my.app.player.rest.model.detailcontent

import com.google.gson.annotations.SerializedName

/**
 * An audio track of a content. isPremium 1 marks a VIP-only track; isSelected is the player's own
 * choice, not sent by the server.
 */
data class Audio(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("is_premium")
    @get:JvmName("isPremiumValue")
    val isPremium: Int? = null
) {
    var isSelected: Boolean = false

    /** Same as isPremium, for callers that read it as a function. */
    fun isPremium(): Int? = isPremium
}
