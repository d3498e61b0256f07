package com.my.app.fragment.search

import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.search.Metadata
import com.my.app.model.search.SearchResult
import com.my.app.model.search.SearchSuggest
import com.my.app.model.search.TopKeyWord
import com.my.app.model.search.history.SearchHistory

/**
 * The search screen and its view model. Result callbacks carry isInit: true for a first page,
 * which replaces the list, false for a further page, which is appended.
 */
interface ISearchContact {

    interface IView {
        fun topKeyWordResult(topKeyword: TopKeyWord?)

        fun topKeyWordError(error: Throwable)

        fun searchSuggestionResult(searchResult: SearchSuggest?)

        fun searchSuggestionError(error: Throwable)

        fun searchHistoryResult(searchResult: SearchHistory?)

        fun searchHistoryError(error: Throwable)

        fun searchingResult(searchResult: SearchResult?, isInit: Boolean)

        fun searchingError(error: Throwable)

        fun typingSearchingResult(searchResult: SearchResult?, isInit: Boolean)

        fun typingSearchingError(error: Throwable)

        fun getMostSearched()

        fun mostSearchResult(searchResult: SearchResult?, isInit: Boolean)

        fun mostSearchError(error: Throwable)

        fun searchForYouResult(searchResult: SearchResult?, isInit: Boolean)

        fun searchForYouError(error: Throwable)
    }

    /**
     * isLoading true asks for the first page, false for the next one.
     */
    interface IViewModel {
        fun setSearchView(iSearchView: IView)

        /** The most result rows shown; 0 or less means no cut. */
        fun getResultSizeConfig(): Int

        fun getTopKeyWord()

        fun getSearchSuggestion(keyWord: String)

        /** The signed-in user's search history, for the keyword list. */
        fun getSearchHistory()

        /** Keeps [keyword] and the [item] opened for it in the signed-in user's search history. */
        fun putSearchHistory(keyword: String, item: DetailsItem)

        fun clearSearchingDispose()

        fun clearKeySuggestionDispose()

        fun autoSearching(keyWord: String)

        /** Search for a keyword picked from the keyword list. */
        fun searching(text: String, isLoading: Boolean)

        /** Search for the text typed on the keyboard. */
        fun typingSearching(text: String, isLoading: Boolean)

        /** Whether another page is due, from the items fetched so far and the server total. */
        fun isLoadMore(currentPosition: Int, totalItems: Int): Boolean

        /** Moves paging back to the page of a cached result shown again. */
        fun resetDefaultResultList(metadata: Metadata?)

        fun getMostSearch(isLoading: Boolean)

        fun getSearchForYou(isLoading: Boolean)

        /** For-you results for users with a watch history, else the most searched. */
        fun checkSearchForYou(isLoading: Boolean)

        fun onDestroy()
    }
}
