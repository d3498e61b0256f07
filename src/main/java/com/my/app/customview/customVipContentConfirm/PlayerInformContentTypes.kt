package com.my.app.customview.customVipContentConfirm

import android.content.Context
import com.my.app.R

/**
 * One message queued by the player's VIP inform view. Messages are HTML (bold parts in <b>).
 * Schedule content is shown on its own timer and is not replaced by controller toggles.
 */
sealed class PlayerInformContentTypes {

    abstract fun getContent(context: Context?): String?

    open fun isScheduleContent(): Boolean = false

    /** A ready-made message (trial duration, VIP quality / subtitle / audio offer). */
    class PlayerInformContentTypeDynamic(val content: String) : PlayerInformContentTypes() {
        override fun getContent(context: Context?): String = content
    }

    /** Shown after an ad break: buying a package removes the ads. */
    class PlayerInformAdsContentType : PlayerInformContentTypes() {
        override fun getContent(context: Context?): String? =
            context?.getString(R.string.player_inform_ads_vip)
    }

    /** Remaining viewing time of a rented (TVod) content. */
    class PlayerInformTVodContentType(
        val durationTime: String,
        val isFirstTime: Boolean
    ) : PlayerInformContentTypes() {
        override fun getContent(context: Context?): String =
            context?.getString(R.string.tvod_benefit_expiry_title, "<b>$durationTime</b>")
                ?: "<b>$durationTime</b>"

        override fun isScheduleContent(): Boolean = isFirstTime
    }
}
