/*
 * Same three SEO strings as SeoX, held in a distinct data class.
 */
package com.my.app.model.detailvod

data class SeoXX(
    val description: String,
    val title: String,
    val url: String
)
