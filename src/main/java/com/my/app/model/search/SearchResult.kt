package com.my.app.model.search

import com.my.app.model.ribbon.details.DetailsItem

/**
 * A page of search results; items is replaced when pages are merged.
 */
data class SearchResult(
    var items: List<DetailsItem>?,
    val metadata: Metadata?
)
