/*
 * Holds device model, UUID and brand, written by Gson under snake_case keys.
 */
package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is required and non-null.
 */
data class ActivePromotionRequest(
    @SerializedName("device_model") val deviceModel: String,
    @SerializedName("device_uuid") val deviceUUID: String,
    @SerializedName("brand") val brand: String
): Serializable
