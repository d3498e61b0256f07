package com.my.app.model.config

import com.google.gson.annotations.SerializedName

data class GenderResponse(
    @SerializedName("data")
    val data: Data
) {
    data class Data(
        @SerializedName("items")
        private val items: List<GenderData>? = null
    ) {
        /** The genders, empty when the key is missing. */
        fun items(): List<GenderData> = items.orEmpty()
    }
}
