/*
 * Holds menu type string constants and a check for three of them.
 */
package com.my.app.model.menu

object MenuType {
    const val LIVE_TV_TYPE = "livetv"
    const val LIVE_EVENT_TYPE = "livestream"
    const val VOD_TYPE = "vod"
    const val SPORT_FOOTBALL_TYPE = "sport-football"


    /**
     * Uses an exact, case-sensitive match, so null or VOD_TYPE gives false.
     */
    fun isSpecialMenuType(menuType: String?): Boolean {
        return LIVE_TV_TYPE == menuType || LIVE_EVENT_TYPE == menuType || SPORT_FOOTBALL_TYPE == menuType
    }
}
