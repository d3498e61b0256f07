package com.my.app.model.playLinks

import com.google.gson.annotations.SerializedName
import com.my.app.model.detailvod.CommonContentDetail
import java.util.Calendar

/**
 * Content detail fields shared by playable live contents (live streams): the live and
 * coming-soon flags, the concurrent-screen group type, and a few inherited fields in the getter
 * form callers use.
 */
open class PlayLinkDRMInfo : CommonContentDetail() {

    @SerializedName("is_live")
    private var isLive: Int? = null

    @SerializedName("is_coming_soon")
    private var isComingSoon: Int? = null

    @SerializedName("content_group_type")
    var contentGroupType: String? = null

    fun is_live(): Int? = isLive

    fun is_coming_soon(): Int? = isComingSoon

    @JvmName("premiumFlag")
    fun is_premium(): Int? = is_premium

    @JvmName("warningTagValue")
    fun getWarningTag(): String? = warningTag

    val isCommingSoon: Boolean
        get() = (isComingSoon ?: 0) > 0

    open fun isFinish(): Boolean = false

    val isFinish: Boolean
        @JvmName("finishValue") get() = isFinish()

    val isPreOrderTime: Boolean?
        @JvmName("preOrderTimeValue") get() = isPreOrderTime()

    /**
     * Flagged live and started (startTime in epoch seconds).
     */
    fun isLiveContent(startTime: Long): Boolean =
        isLive == 1 && startTime <= Calendar.getInstance().timeInMillis / 1000
}
