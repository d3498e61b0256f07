package com.my.app.model.account

import com.google.gson.annotations.SerializedName
import com.my.app.user.Profile

/**
 * Status of a login code: once the code is confirmed elsewhere it carries the session of the
 * account, as a login does; before that the tokens are null.
 */
data class GetDataLoginDeviceResponse(
    @SerializedName("access_token")
    val accessToken: String? = null,
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
    @SerializedName("profile")
    val profile: Profile? = null
)
