/*
 * Another value-compared holder for SEO description, title and URL strings.
 */
package com.my.app.model.detailvod

data class SeoXXX(
    val description: String,
    val title: String,
    val url: String
)
