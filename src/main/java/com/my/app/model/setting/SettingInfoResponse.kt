package com.my.app.model.setting

import com.google.gson.annotations.SerializedName

/**
 * The four settings pages from the CMS config, each read as one SettingInfo and null when its key
 * is missing.
 */
data class SettingInfoResponse(
    @SerializedName("faqs_info") val faqsInfo: SettingInfo? = null,
    @SerializedName("support_info") val supportInfo: SettingInfo? = null,
    @SerializedName("rules_info") val rulesInfo: SettingInfo? = null,
    @SerializedName("copyright_info") val copyrightInfo: SettingInfo? = null
)
