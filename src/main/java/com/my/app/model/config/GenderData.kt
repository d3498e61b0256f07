package com.my.app.model.config

import com.google.gson.annotations.SerializedName

/**
 * One gender of the profile form.
 */
data class GenderData(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null
) {
    private var check: Boolean = false

    /** Marks the profile's saved gender. */
    fun setCheck(check: Boolean) {
        this.check = check
    }
}
