/*
 * The game show rounds of a response, null when the key is absent.
 */
package com.my.app.model.round

import com.google.gson.annotations.SerializedName

data class RoundInfoResponse(
    @SerializedName("results")
    val results: ArrayList<RoundInfo>? = null
)
