/*
 * Gson-mapped wrapper for the items array; items may be null.
 */
package com.my.app.model.content_restriction

import com.google.gson.annotations.SerializedName

data class RestrictedContentsModel(
        @SerializedName("items") val items: ArrayList<RestrictedContentModel>?,
)
