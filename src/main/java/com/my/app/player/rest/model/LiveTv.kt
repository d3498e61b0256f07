package com.my.app.player.rest.model

import com.google.gson.annotations.SerializedName
import com.my.app.model.detailvod.CommonContentDetail

/**
 * A live TV channel's detail, with the programme it is airing.
 */
data class LiveTv(
    @SerializedName("usi")
    val usi: String? = null,
    @SerializedName("is_favorite")
    private var favorite: Boolean? = null,
    @SerializedName("programme_id")
    val programmeId: String? = null,
    @SerializedName("programme_title")
    val programmeTitle: String? = null
) : CommonContentDetail() {

    /** Only is_premium 1 counts as premium. */
    val premium: Boolean
        get() = is_premium == 1

    /**
     * A missing value counts as not favourite. Callers read it both as a property and as
     * isFavorite() or getIsFavorite(), so all three are offered.
     */
    val isFavorite: Boolean
        @JvmName("isFavoriteValue") get() = favorite == true

    fun isFavorite(): Boolean = favorite == true

    fun getIsFavorite(): Boolean = favorite == true

    fun setFavorite(isFavorite: Boolean) {
        favorite = isFavorite
    }
}
