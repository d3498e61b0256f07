package com.my.app.model.account

import com.google.gson.annotations.SerializedName

/**
 * The genres a profile picked in the guest flow; the genre step sends them back to save them.
 */
data class PersonalGenreData(@SerializedName("genre_ids") val genreIds: List<String>? = null)
