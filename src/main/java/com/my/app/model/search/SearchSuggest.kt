/*
 * Holds suggested keyword strings with tracking data and can trim them to a limit.
 */
package com.my.app.model.search

data class SearchSuggest(
    var items: List<String>?,
    val tracking_data: TrackingData
) {
    fun validateData(limitSize: Int): SearchSuggest {
        // With five items and a limit of 3, items keeps the first three; a limit of zero or less
        // changes nothing.
        if (!items.isNullOrEmpty() && limitSize > 0 && (items?.size ?: 0) > limitSize) {
            items = items?.subList(0, limitSize )
        }
        return this
    }
}
