/*
 * Gson fills results with the artist cards of the "results" array; a missing key leaves null.
 */
package com.my.app.model.artist

import com.google.gson.annotations.SerializedName

data class ArtistInfoResponse(
    @SerializedName("results")
    val results: ArrayList<ArtistInfo>? = null
)
