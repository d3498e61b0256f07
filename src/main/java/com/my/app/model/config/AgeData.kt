package com.my.app.model.config

import com.google.gson.annotations.SerializedName

/**
 * One age range of the profile form; check marks the profile's current range.
 */
data class AgeData(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null
) {
    var check: Boolean = false
}
