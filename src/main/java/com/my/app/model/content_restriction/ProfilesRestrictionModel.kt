package com.my.app.model.content_restriction

import com.google.gson.annotations.SerializedName

/**
 * The account's profiles that may be kept from one content, each with whether it is now.
 */
data class ProfilesRestrictionModel(
    @SerializedName("items") val items: ArrayList<ProfileRestriction>? = null
) {
    data class ProfileRestriction(
        @SerializedName("id") val id: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("avatar") val avatar: String? = null,
        @SerializedName("is_kid") val isKid: Boolean? = null,
        @SerializedName("is_restricted") var isRestricted: Boolean? = null
    )
}
