package com.my.app.player.rest.model.detailcontent

import com.google.gson.annotations.SerializedName

/**
 * A playback quality, e.g. name "Full HD". isPremium 1 marks a VIP-only quality; isSelected is
 * the player's own choice, not sent by the server.
 */
data class MovieQuality(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("is_premium")
    @get:JvmName("isPremiumValue")
    val isPremium: Int? = null
) {
    var isSelected: Boolean = false

    /** Same as isPremium, for callers that read it as a function. */
    fun isPremium(): Int? = isPremium
}
