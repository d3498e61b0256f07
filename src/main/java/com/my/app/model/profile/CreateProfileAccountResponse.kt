/*
 * Answer of profile creation: the new profile's id, null when absent.
 */
package com.my.app.model.profile

data class CreateProfileAccountResponse(
    val id: String?
)
