package com.my.app.fragment.kidreport

/**
 * One watched content row: its title, when it was watched and for how long (seconds, as in
 * SummaryDetail).
 */
data class DataDetailWatch(
    val title: String?,
    val date: String?,
    val duration: Int?
)
