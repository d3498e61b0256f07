package com.my.app.model.profile

/**
 * pinCode is null for a profile without PIN.
 */
data class AccessProfileRequest(
    val pinCode: String?
)
