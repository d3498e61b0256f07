package com.my.app.enums

/**
 * User types as stored by PreferencesUtils.getUserType: 0 non-VIP, 1 VIP, 3 VIP HBO; -1 stands
 * for a guest.
 */
object UserType {
    private const val GUEST = -1
    private const val FREE = 0
    private const val VIP = 1
    private const val VIP_HBO = 3

    fun getUserPlainTextType(type: Int): String {
        return when (type) {
            GUEST -> "guest"
            FREE -> "free"
            VIP -> "vip"
            VIP_HBO -> "vip_hbo"
            else -> "vip"
        }
    }

    fun getPlainTextType(type: Int): String = getUserPlainTextType(type)

    /**
     * Guest, free or vip; every VIP type collapses to "vip".
     */
    fun getUserTypeCollapse(type: Int): String {
        return when (type) {
            GUEST -> "guest"
            FREE -> "free"
            else -> "vip"
        }
    }
}
