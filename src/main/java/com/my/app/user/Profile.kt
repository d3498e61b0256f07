/*
 * Carries a user's account data read from JSON by Gson, whose SerializedName annotations map
 * snake_case keys onto some fields. Derived properties format the phone prefix, choose a display
 * name and report premium status. The guest-flow checks combine the global
 * UserFlowConfigInfo.personalizeFlowConfig switch with this profile's own fields.
 */
package com.my.app.user

import com.google.gson.annotations.SerializedName
import com.my.app.model.account.PersonalGenreData
import com.my.app.model.user.UserFlowConfigInfo

data class Profile(
    val address: String,
    val allow_push: Int,
    val avatar: String,
    val dob: String,
    val email: String,
    val email_verified: Boolean,
    val gender: Int,
    val given_name: String,
    val have_search_history: Boolean,
    val have_watchlater: Boolean,
    val have_watchmore: Boolean,
    val id: String,
    val is_premium: Int,
    val mobile: String,
    val phone_verified: Boolean,
    val status: Int,
    val trial_code: String,
    val uu_code: String,
    @SerializedName("show_guestid_flow") var isShowGuestFlow: Boolean?,
    @SerializedName("data_guestid_flow") val personalGenreData: PersonalGenreData?,
    @SerializedName("is_refresh_token") var isRefreshToken: Boolean? = null,
    @SerializedName("versions") val versions: List<ProfileVersion>? = null,
    @SerializedName("calling_no") val callingNo: Int?,
    @SerializedName("country") val country: String?,
    @SerializedName("had_tvod") private var hadTVod: Boolean? = null,
    @SerializedName("deleted_at") var deleteAt: Long? = null,
    @SerializedName("provider") private var provider: Int? = null,
    @SerializedName("provider_id") private var providerId: String? = null,
) {
    /**
     * Puts "+" before callingNo, so 84 becomes "+84"; a null callingNo is appended as the text
     * "null", giving "+null".
     */
    val callingNoFormat: String
        get() = StringBuilder().append("+").append(callingNo).toString()

    val phoneNumber: String
        get() = mobile

    /**
     * Any is_premium above 0 counts as VIP, so codes 1 through 4 all return true.
     */
    fun getIsVipUser(): Boolean = is_premium > NONE_VIP_USER


    val userName: String
        get() = if (given_name.isNotEmpty()) {
            given_name
        } else {
            "bạn"
        }

    /**
     * Only provider 1 returns true; null or any other value returns false.
     */
    fun isSendEmailOTP() = provider == 1

    fun checkShowGuestFlow(): Boolean {
        // A null isShowGuestFlow counts as showing; only an explicit false hides the flow, and
        // only while the global switch is on.
        return UserFlowConfigInfo.personalizeFlowConfig && isShowGuestFlow != false
    }

    fun checkShowGuestFlowByPersonalGenre(): Boolean {
        // True only while no genre data has been received.
        return UserFlowConfigInfo.personalizeFlowConfig && personalGenreData == null
    }

    fun isHasTVodContent(): Boolean {
        // A null hadTVod is treated as false.
        return hadTVod == true
    }

    /**
     * Tier codes that is_premium is compared against.
     */
    companion object {
        const val NONE_VIP_USER = 0
        const val VIP_USER = 1
        const val VIP_K_PLUS_USER = 2
        const val VIP_HBO_USER = 3
        const val ALL_ACCESS_USER = 4
    }
}
