/*
 * Adds a force-login flag and TVod checks, all based on PremiumVipContent.isTVodPremium applied to
 * is_premium. The getTVodExpiredTime override hides the expiry time unless the content is a TVod
 * rental.
 */
package com.my.app.model.detailvod

import com.google.gson.annotations.SerializedName
import com.my.app.enums.PremiumVipContent
import com.my.app.model.playLinks.PlayLinkDRMInfo

open class CommonContentInfo :  PlayLinkDRMInfo() {

    @SerializedName("force_login")
    private var forceLogin: Int? = 1

    /**
     * Login is required unless the server sends exactly 0; both the default 1 and null require it.
     */
    fun isForceLogin(): Boolean {
        return forceLogin == null || forceLogin != 0
    }

    fun isTVodContent(): Boolean {
        return PremiumVipContent.isTVodPremium(is_premium)
    }

    open fun isRentingTVodContent(): Boolean {
        return PremiumVipContent.isTVodPremium(is_premium) && tVodInfo?.isRentingContent() == true
    }

    override fun getTVodExpiredTime(): String? {
        return if (isRentingTVodContent()) super.getTVodExpiredTime() else null
    }

    fun getTVodExpiredTimeFormat(): String? {
        // benefitType 1 returns consumingDurationMsg, and 2 returns the inherited time format
        // without the renting check applied by the override.
        return if (PremiumVipContent.isTVodPremium(is_premium) && tVodInfo?.benefitType == 1) tVodInfo?.consumingDurationMsg
        else if (PremiumVipContent.isTVodPremium(is_premium) && tVodInfo?.benefitType == 2) super.getTVodExpiredTime()
        else null
    }

    fun isRentingContentNotWatch(): Boolean? {
        return tVodInfo?.isRentingContentNotWatch()
    }
}
