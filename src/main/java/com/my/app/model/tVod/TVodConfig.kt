package com.my.app.model.tVod

import com.google.gson.annotations.SerializedName

/**
 * The "tv_tvod_config" remote config.
 */
data class TVodConfig(
    @SerializedName("reminder_suggestion_ribbon_id") val reminderSuggestionRibbonId: String? = null
)
