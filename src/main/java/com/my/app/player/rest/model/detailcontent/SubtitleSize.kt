package com.my.app.player.rest.model.detailcontent

/**
 * A subtitle text size offered in the player options.
 */
data class SubtitleSize(
    val title: String? = null
) {
    var isSelected: Boolean = false
}
