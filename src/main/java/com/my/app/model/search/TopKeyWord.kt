/*
 * Holds top keyword items with tracking data and can trim them to a limit.
 */
package com.my.app.model.search

data class TopKeyWord(
    var items: List<Item>?,
    val tracking_data: TrackingData
) {
    fun validateData(limitSize: Int): TopKeyWord {
        if (!items.isNullOrEmpty() && limitSize > 0 && (items?.size ?: 0) > limitSize) {
            // Replaces items in place with a sublist of the first limitSize entries and returns
            // this same object.
            items = items?.subList(0, limitSize )
        }
        return this
    }
}
