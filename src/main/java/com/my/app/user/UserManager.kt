package com.my.app.user

import android.content.Context
import com.my.app.commons.PreferencesUtils
import com.my.app.enums.UserType
import com.my.app.model.profile.AccessProfileResponse
import com.my.app.model.profile.ProfileDetailAccountResponse

/**
 * Login state and the stored account of the current user. Nothing is cached: every read goes to
 * PreferencesUtils, so a new instance per call always sees the latest login or logout.
 */
class UserManager(private val context: Context?) {

    /**
     * Logged in while a non-blank user token is stored; the guest token does not count.
     */
    val isLogin: Boolean
        @JvmName("isLoginState") get() = PreferencesUtils.isLogin(context)

    /**
     * The stored account profile; null for a guest or after logout, which blanks it.
     */
    val profile: Profile?
        @JvmName("profileState") get() = PreferencesUtils.getUserProfile(context)

    fun isLogin(): Boolean = isLogin

    fun getProfile(): Profile? = profile

    /**
     * The is_premium code of the profile (0 none, 1 VIP, 2 K+, 3 HBO, 4 all access); 0 without a
     * profile.
     */
    fun isVip(): Int = profile?.is_premium ?: Profile.NONE_VIP_USER

    fun isVipUser(): Boolean = profile?.getIsVipUser() == true

    /**
     * The payment switch stored by MainViewModel.checkPayment; "1" means payment is enabled.
     */
    fun isPayment(): String? = PreferencesUtils.getString(context, PreferencesUtils.SF_PAYMENT_INFO)

    /**
     * The tracking name of the user type: "guest" when not logged in, otherwise from the stored
     * type.
     */
    fun getUserType(): String =
        UserType.getUserPlainTextType(if (isLogin) PreferencesUtils.getUserType(context) else -1)

    /**
     * Keeps the chosen profile and its token, which ApiGenerator then sends with every request.
     * A null response removes the stored token.
     */
    fun saveProfile(accessProfile: AccessProfileResponse?, profile: ProfileDetailAccountResponse?) {
        PreferencesUtils.setAccessTokenByProfile(context, accessProfile?.accessToken)
        PreferencesUtils.setProfileByMainAccount(context, profile)
    }
}
