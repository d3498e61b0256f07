/*
 * Gson-mapped restricted item; all fields are nullable, and as a plain class it compares by
 * reference.
 */
package com.my.app.model.content_restriction

import com.google.gson.annotations.SerializedName

class RestrictedContentModel(
        @SerializedName("id") val id: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("type") val type: Int?,
)
