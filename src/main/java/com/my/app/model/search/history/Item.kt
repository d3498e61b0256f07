/*
 * Describes one history entry by id, slug, title, artist flag and SEO data.
 */
package com.my.app.model.search.history

data class Item(
    val id: String,
    val is_artist: Boolean,
    val seo: Seo,
    val slug: String,
    val title: String
)
