package com.my.app.model.common

import com.google.gson.annotations.SerializedName

/**
 * Envelope of the live TV endpoints.
 */
data class CommonLiveTVResponse<T>(
    @SerializedName("data")
    val dataInfo: T? = null
)
