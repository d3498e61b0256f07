package com.my.app.model.user

import com.google.gson.annotations.SerializedName

/**
 * An anonymous login: the guest token and the anonymous id.
 */
data class GuestUser(
    val access_token: String?,
    @SerializedName("anonymous_id") val anonymousId: String?
)
