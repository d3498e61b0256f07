/*
 * Tracking data carried with ribbon details: a recommendation id and its type.
 */
package com.my.app.model.ribbon.details

data class TrackingData(
    val recommendation_id: String,
    val type: String
)
