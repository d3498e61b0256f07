/*
 * Pairs a nullable list of items with nullable metadata for one response.
 */
package com.my.app.model.live.details

data class ListLiveByCategory(
    val items: List<Item>?,
    val metadata: Metadata?
)
