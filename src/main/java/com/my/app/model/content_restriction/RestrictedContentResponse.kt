package com.my.app.model.content_restriction

import com.google.gson.annotations.SerializedName

/**
 * The restricted contents of one profile: the contents kept from it.
 */
class RestrictedContentResponse(
    @SerializedName("items") val items: ArrayList<RestrictedContentModel>? = null
)
