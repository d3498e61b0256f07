package com.my.app.model.search

/**
 * One entry of the top keyword list; keyword is the text shown as a suggestion.
 */
data class Item(
    val keyword: String
)
