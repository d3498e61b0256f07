/*
 * Wraps the search history entries; items may be null rather than empty.
 */
package com.my.app.model.search.history

data class SearchHistory(
    val items: List<Item>?
)
