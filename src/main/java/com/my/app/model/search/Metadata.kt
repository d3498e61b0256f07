/*
 * Paging info of a search page: page size, page index and total.
 */
package com.my.app.model.search

data class Metadata(
    val limit: Int,
    val page: Int,
    val total: Int
)
