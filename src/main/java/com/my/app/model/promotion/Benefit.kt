/*
 * Gson model in which the JSON "package" array maps to packageIdList, alongside a free-text note.
 */
package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName

data class Benefit(
    @SerializedName("package") var packageIdList: List<Int>? = null,
    @SerializedName("note") var note: String? = null
)
