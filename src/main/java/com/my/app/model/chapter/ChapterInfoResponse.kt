/*
 * Gson fills results from the response's "results" array; a missing key leaves it null.
 */
package com.my.app.model.chapter

import com.google.gson.annotations.SerializedName

data class ChapterInfoResponse(
    @SerializedName("results")
    val results: ArrayList<ChapterInfo>? = null
)
