/*
 * Groups the non-null Int values limit, page and total that accompany a listing.
 */
package com.my.app.model.live.details

data class Metadata(
    val limit: Int,
    val page: Int,
    val total: Int
)
