/*
 * Generic key/value string pair, either side nullable, used inside PromotionDataResponse.
 */
package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?
)
