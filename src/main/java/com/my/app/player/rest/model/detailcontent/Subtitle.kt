package com.my.app.player.rest.model.detailcontent

import com.google.gson.annotations.SerializedName

/**
 * A subtitle track of a content. isPremium 1 marks a VIP-only track, usable when permission is
 * 206; isSelected is the player's own choice, not sent by the server.
 */
data class Subtitle(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("is_premium")
    @get:JvmName("isPremiumValue")
    val isPremium: Int? = null,
    @SerializedName("permission")
    val permission: Int? = null
) {
    var isSelected: Boolean = false

    /** Same as isPremium, for callers that read it as a function. */
    fun isPremium(): Int? = isPremium
}
