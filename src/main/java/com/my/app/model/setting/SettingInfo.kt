package com.my.app.model.setting

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * One page of the account settings (FAQ, support, terms, copyright), from the
 * "androidtv_setting_config" CMS value. Texts may hold HTML.
 */
data class SettingInfo(
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("page_link") val pageLink: String? = null,
    @SerializedName("qr_code_image") val qrCodeImage: String? = null
) {
    fun getPageLink(context: Context?): String? = pageLink

    fun getQRCodeImage(context: Context?): String? = qrCodeImage
}
