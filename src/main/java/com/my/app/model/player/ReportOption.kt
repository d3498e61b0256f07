package com.my.app.model.player

/**
 * One report type the user can tick; isSelected is local state.
 */
data class ReportOption(
    val id: String
) {
    var isSelected: Boolean = false
}
