/*
 * Answer of a report call; success tells whether it went through.
 */
package com.my.app.model.player

data class ReportResult(
    val success: Boolean
)
