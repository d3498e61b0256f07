package com.my.app.model.tVod

/**
 * Content types carried by TVOD notifications. TVOD opens the renting list, LIVESTREAM a single
 * live event.
 */
enum class TVodOnBoardingType(val value: String) {
    TVOD("tvod"),
    LIVESTREAM("livestream");

    companion object {
        fun isLivestreamContent(type: String?): Boolean = LIVESTREAM.value == type

        fun isTVodMultipleType(type: String?): Boolean = TVOD.value == type

        fun isRentingTVodType(type: String?): Boolean = TVOD.value == type

        fun isOnBoardingType(type: String?): Boolean = TVOD.value == type
    }
}
