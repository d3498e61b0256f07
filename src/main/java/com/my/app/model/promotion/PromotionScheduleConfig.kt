package com.my.app.model.promotion

import com.google.gson.annotations.SerializedName

/**
 * How often the promotion dialog may come back; maxTimes 0 ends it.
 */
data class PromotionScheduleConfig(
    @SerializedName("max_times") var maxTimes: Int? = null
)
