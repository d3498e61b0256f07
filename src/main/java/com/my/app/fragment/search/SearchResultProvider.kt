package com.my.app.fragment.search

/**
 * Receives the queries CustomSearchSupportFragment gets from its search bar, such as the text
 * recognised by voice search.
 */
interface SearchResultProvider {
    /**
     * A whole query was submitted. Returns true when it was handled.
     */
    fun onQueryTextSubmit(query: String?): Boolean
}
