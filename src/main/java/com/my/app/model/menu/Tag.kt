/*
 * Tag attached to a menu entry, carrying its own seo data.
 */
package com.my.app.model.menu

import com.my.app.model.Seo

data class Tag(
    val id: String,
    val name: String,
    val seo: Seo,
    val slug: String,
    val type: String
)
