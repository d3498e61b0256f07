/*
 * Holds only a content's title, which defaults to null.
 */
package com.my.app.player.rest.model.detailcontent

data class Movie(
    val title: String? = null
)
