/*
 * Gson wrapper of a tracking upload's answer, holding its interval data.
 */
package com.my.app.player.rest.model

import com.google.gson.annotations.SerializedName

data class TrackingResponse(
    @SerializedName("response_data")
    val responseData: TrackingResponseData? = null
)
