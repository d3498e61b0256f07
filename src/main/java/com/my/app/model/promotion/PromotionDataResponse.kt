/*
 * Wraps a single nullable key/value Data object found under the JSON "data" key.
 */
package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName

data class PromotionDataResponse(
    @SerializedName("data") val data: Data?,
)
