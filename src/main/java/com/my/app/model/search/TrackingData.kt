/*
 * Pairs a recommendation id with a type; both are non-null strings.
 */
package com.my.app.model.search

data class TrackingData(
    val recommendation_id: String,
    val type: String
)
