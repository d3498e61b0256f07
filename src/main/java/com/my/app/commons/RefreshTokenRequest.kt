/*
 * Serializable request data with two nullable tokens; Gson writes profileToken as profile_token.
 */
package com.my.app.commons

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RefreshTokenRequest(
    val token: String?,
    @SerializedName("profile_token")
    val profileToken: String?,
    val platform: String = "sony_androidtv", // 平台
) : Serializable
