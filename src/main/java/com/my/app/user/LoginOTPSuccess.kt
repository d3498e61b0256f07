/*
 * Has the same fields as LoginByPhone, but all non-null and with no defaults.
 */
package com.my.app.user

data class LoginOTPSuccess(
    val access_token: String,
    val is_first_login: Boolean,
    val profile: Profile
)
