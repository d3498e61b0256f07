package com.my.app.model.player

import com.google.gson.annotations.SerializedName

/**
 * One report type the user can tick; isSelected is local state.
 */
data class ReportOption(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String? = null
) {
    var isSelected: Boolean = false
}
