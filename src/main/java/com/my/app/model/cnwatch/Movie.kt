package com.my.app.model.cnwatch

/**
 * The parent title of an episode item.
 */
data class Movie(val title: String? = null)
