package com.my.app.model.ribbon.details

/**
 * When the next episode comes out, as display text.
 */
data class VODSchedule(
    val day: String?
)
