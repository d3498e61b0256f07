/*
 * Holds three size limits read from a JSON string, with every size set to zero when Gson returns
 * null.
 */
package com.my.app.model.search

import com.google.gson.Gson

data class SearchSizeInfo(var topKeyWordSize: Int,
                          var suggestionKeyWorkSize: Int,
                          var searchResultSize: Int) {

    companion object {
        fun convertData(data: String): SearchSizeInfo {
            val gson = Gson()
            // Only a null result is replaced; malformed JSON still makes Gson throw.
            return gson.fromJson(data, SearchSizeInfo::class.java) ?: SearchSizeInfo(0, 0, 0)
        }
    }
}
