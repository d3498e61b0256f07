package com.my.app.model.account

import com.google.gson.annotations.SerializedName
import com.my.app.user.Profile

/**
 * Every field defaults to null, so a key missing from the JSON leaves it null.
 */
data class LoginV2Response(
    @SerializedName("access_token")
    val accessToken: String? = null,
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
    @SerializedName("profile")
    val profile: Profile? = null
)
