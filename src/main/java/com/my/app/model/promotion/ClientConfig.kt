/*
 * Wraps the client_config JSON object, holding screen and schedule settings that are each null
 * when absent.
 */
package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName

data class ClientConfig(
    @SerializedName("promotion_screen_config") var promotionScreenConfig: PromotionScreenConfig? = null,
    @SerializedName("promotion_schedule_config") var promotionScheduleConfig: PromotionScheduleConfig? = null
)
