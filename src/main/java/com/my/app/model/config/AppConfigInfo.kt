package com.my.app.model.config

import com.google.gson.annotations.SerializedName

/**
 * The "android_tv_app_config" CMS value. Every field may be missing; callers fall back to their
 * defaults.
 */
data class AppConfigInfo(
    @SerializedName("max_invalid_pin_input")
    val maxInvalidPinInput: Int? = null,
    @SerializedName("authentication_bg")
    val authenticationBg: String? = null,
    @SerializedName("terms_info")
    val termsInfo: TermsInfo? = null,
    @SerializedName("is_show_promotion")
    val isShowPromotion: Boolean? = null,
    @SerializedName("is_show_kid_report_menu")
    val isShowKidReportMenu: Boolean? = null,
    @SerializedName("is_show_title_restriction")
    val isShowTitleRestriction: Boolean? = null,
    @SerializedName("enable_login_us_code")
    val enableLoginUsCode: Boolean? = null,
    @SerializedName("profile_lobby_tooltip_time")
    val profileLobbyTooltipTime: Int? = null
) {
    /**
     * The terms page shown on the login screen: its address and a QR code of it.
     */
    data class TermsInfo(
        @SerializedName("img_qr_code")
        val imgQrCode: String? = null,
        @SerializedName("page_link")
        val pageLink: String? = null
    )
}
