/*
 * Holds four optional texts (description, title, url, slug), each null unless given.
 */
package com.my.app.model

data class Seo(
    val description: String? = null,
    val title: String? = null,
    val url: String? = null,
    val slug: String? = null
)
