/*
 * Carries nullable fields for creating a profile account and implements Serializable for standard
 * Java serialization.
 */
package com.my.app.model.profile

import java.io.Serializable

data class CreateProfileAccountRequest(
        val name: String?,
        val gender: Int?,
        val isKid: Boolean?,
        val avatarId: Int?,
        val pinCode: String?,
        val ageRange: String?
) : Serializable
