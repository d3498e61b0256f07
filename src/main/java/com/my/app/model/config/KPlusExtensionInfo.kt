package com.my.app.model.config

import com.google.gson.annotations.SerializedName

/**
 * The dialog keys to open for one K+ package, by login state.
 */
data class KPlusExtensionInfo(
    @SerializedName("package_id")
    val packageId: Int? = null,
    @SerializedName("popup_key_logged_in")
    val popupKeyLoggedIn: String? = null,
    @SerializedName("popup_key_non_login")
    val popupKeyNonLogin: String? = null
)
