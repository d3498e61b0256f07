package com.my.app.fragment.kidreport

import com.google.gson.annotations.SerializedName

/**
 * One page of the watch detail report. A non-empty errorMessage means the request failed.
 */
data class DetailWatchResponse(
    @SerializedName("result")
    val result: DetailWatchResult?,
    @SerializedName("error_message")
    val errorMessage: String?
)
