/*
 * Phone-login result whose fields may all be null; is_first_login defaults to false.
 */
package com.my.app.user

data class LoginByPhone(
    val access_token: String?,
    val is_first_login: Boolean? = false,
    val profile: Profile?
)
