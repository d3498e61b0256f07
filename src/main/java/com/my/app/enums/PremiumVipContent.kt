package com.my.app.enums

/**
 * Values of a content's is_premium field.
 */
object PremiumVipContent {
    private const val TVOD = 5

    fun isTVodPremium(isPremium: Int?): Boolean = isPremium == TVOD
}
