/*
 * Holds a ribbon's tracking values, a recommendation id and a type string.
 */
package com.my.app.model.ribbon

data class TrackingData(
    val recommendation_id: String,
    val type: String
)
