package com.my.app.model.profile

/**
 * Answer of the profile access call: the token that the chosen profile's requests carry.
 */
data class AccessProfileResponse(
    val accessToken: String? = null
)
