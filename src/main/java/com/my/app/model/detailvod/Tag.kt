/*
 * Tag entry with id, display name, slug, type and its Seo data.
 */
package com.my.app.model.detailvod

data class Tag(
    val id: String,
    val name: String,
    val seo: com.my.app.model.detailvod.Seo,
    val slug: String,
    val type: String
)
