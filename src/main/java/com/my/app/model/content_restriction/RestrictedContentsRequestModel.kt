package com.my.app.model.content_restriction

import com.google.gson.annotations.SerializedName

/**
 * One entry of the restricted-contents update body: keep (isRestricted true) or stop keeping one
 * content from one profile.
 */
data class RestrictedContentsRequestModel(
    @SerializedName("profile_id") val profileId: String? = null,
    @SerializedName("content_id") val contentId: String? = null,
    @SerializedName("is_restricted") val isRestricted: Boolean? = null
)
