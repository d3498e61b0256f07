package com.my.app.model.tVod

import com.google.gson.annotations.SerializedName

/**
 * TVOD live events of the user: happening now, coming soon (reminded) and the remaining
 * upcoming ones.
 */
data class PreOrderReminderResponse(
    @SerializedName("live_event") val liveEvent: ArrayList<PreOrderReminderInfo>? = null,
    @SerializedName("coming_soon") val comingSoon: ArrayList<PreOrderReminderInfo>? = null,
    @SerializedName("remain") val remain: ArrayList<PreOrderReminderInfo>? = null
) {
    /**
     * (live events, coming soon, remaining); the first two are never null.
     */
    val liveEventContentList: Triple<ArrayList<PreOrderReminderInfo>, ArrayList<PreOrderReminderInfo>, ArrayList<PreOrderReminderInfo>?>
        get() = Triple(liveEvent ?: arrayListOf(), comingSoon ?: arrayListOf(), remain)
}
