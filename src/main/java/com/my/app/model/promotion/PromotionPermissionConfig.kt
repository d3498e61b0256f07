/*
 * Holds an event name and banner type as nullable strings, mapped from snake_case JSON.
 */
package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName

data class PromotionPermissionConfig(
    @SerializedName("event_name") var eventName: String? = null,
    @SerializedName("banner_type") var bannerType: String? = null
)
