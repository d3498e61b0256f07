package com.my.app.fragment.login.loginByPhone

import com.my.app.model.account.LoginV2Response
import com.my.app.user.Profile

/**
 * What a login page hands back to its host: the login response (tokens and profile) or, after a
 * restore, only the profile. isDelete marks an account that is pending deletion, which opens the
 * recover-account page instead of finishing the login.
 */
data class DataLogin(
    val loginRes: LoginV2Response?,
    val profile: Profile?,
    val isRecoverAccount: Boolean?,
    val isDelete: Boolean = false
)
