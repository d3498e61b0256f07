package com.my.app.model.config

import com.google.gson.annotations.SerializedName

data class AgeResponse(
    @SerializedName("data")
    val data: Data
) {
    data class Data(
        @SerializedName("items")
        private val items: List<AgeData>? = null
    ) {
        /** The age ranges, empty when the key is missing. */
        fun items(): List<AgeData> = items.orEmpty()
    }
}
