package com.my.app.model.profile

import java.io.Serializable

/**
 * The editable fields of a profile, as in CreateProfileAccountRequest; null fields are left out.
 * pinCode is the new PIN; an empty one removes the PIN.
 */
data class UpdateProfileAccountRequest(
    val name: String? = null,
    val gender: Int? = null,
    val avatarId: Int? = null,
    val ageRange: String? = null,
    val pinCode: String? = null
) : Serializable
