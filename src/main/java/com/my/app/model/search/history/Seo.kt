/*
 * Holds optional SEO description, title and URL, each null when not given.
 */
package com.my.app.model.search.history

data class Seo(
    val description: String? = null,
    val title: String? = null,
    val url: String? = null
)
