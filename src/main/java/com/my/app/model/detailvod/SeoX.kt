/*
 * Immutable SEO text triple: description, title and URL, compared by value.
 */
package com.my.app.model.detailvod

data class SeoX(
    val description: String,
    val title: String,
    val url: String
)
