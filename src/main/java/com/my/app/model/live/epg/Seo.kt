/*
 * Holds optional SEO description, title and url text for an EPG item.
 */
package com.my.app.model.live.epg

data class Seo(
    val description: String? = null,
    val title: String? = null,
    val url: String? = null)
