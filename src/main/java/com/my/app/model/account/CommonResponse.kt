package com.my.app.model.account

import com.google.gson.annotations.SerializedName

/**
 * Error body of the live-user endpoints, tried after CommonErrorResponse. It is a Throwable so it
 * can stand in for the HTTP error.
 */
class CommonResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("message")
    val responseMessage: String? = null
) : Throwable(responseMessage)
