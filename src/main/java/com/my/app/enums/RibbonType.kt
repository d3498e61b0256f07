package com.my.app.enums

/**
 * Ribbon type numbers from a ribbon's "type" field, and the "type_<n>" header content
 * description under which a ribbon row of that type is added.
 */
object RibbonType {
    /** Top 10 ribbon: keeps at most 10 items. */
    private const val TOP_CONTENT = 11

    /** Recent watch, favourite and rented TVOD ribbons, filled from the user's own lists. */
    private const val RECENT_WATCH = 100
    private const val FAVORITE = 101
    private const val TVOD_HISTORY = 111

    /** Game show ribbon, filled from its rounds. */
    private const val GAME_SHOW = 104

    fun getRibbonHeaderContentDescription(type: Int): String = "type_$type"

    fun isSpecialPersonalRibbon(type: Int?): Boolean =
        type == RECENT_WATCH || type == FAVORITE || type == TVOD_HISTORY

    fun isSpecialCategoryRibbon(type: Int?): Boolean = type == GAME_SHOW

    /**
     * Ribbons loaded from their own sources rather than from the ribbon's item list.
     */
    fun isSpecialRibbon(type: Int?): Boolean = isSpecialPersonalRibbon(type) || isSpecialCategoryRibbon(type)

    fun isTopContent(headerContentDescription: CharSequence?): Boolean =
        getRibbonHeaderContentDescription(TOP_CONTENT) == headerContentDescription?.toString()
}
