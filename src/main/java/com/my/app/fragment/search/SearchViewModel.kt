/*
 * Drives a search screen: loads keyword lists (top keywords, suggestions, history) and paged
 * search results from the API, running each call on the io scheduler and passing results or errors
 * to the attached view on the main thread. Keyword requests are held in one CompositeDisposable
 * and result requests in another, so clearing one group cancels pending calls of that group
 * without touching the other. One shared map holds the limit and page query values; searching,
 * typingSearching, getSearchForYou and getMostSearch all step the same page counter. setSearchView
 * must come before results can reach the view, and onDestroy ends both groups.
 */
package com.my.app.fragment.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.my.app.AppConfigs
import com.my.app.api.API
import com.my.app.api.UserAPI
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.search.Metadata
import com.my.app.model.search.SearchSizeInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SearchViewModel(application: Application) : AndroidViewModel(application), ISearchContact.IViewModel {

    /**
     * Nullable, so any result or error that arrives before setSearchView, or with no view set, is
     * silently dropped.
     */
    private var iSearchView: ISearchContact.IView? = null

    /**
     * Holds result-list requests (searching, typingSearching, most search, search for you, profile
     * check); set to null by onDestroy.
     */
    private var compositeSearchDisposable: CompositeDisposable? =
        CompositeDisposable()

    /**
     * Holds keyword-list requests; each keyword method clears it first, so only the latest top
     * keyword, suggestion or history call can answer.
     */
    private var compositeKeyDisposable: CompositeDisposable? =
        CompositeDisposable()

    /**
     * Sent as query parameters to search and getSearchForYou; the page starts at 0 and limit stays
     * 30, the same page width isLoadMore divides by.
     */
    private var searchResultHashMap: HashMap<String, Int> =
        hashMapOf(
            Pair(SEARCH_LIMIT_NAME, 30),
            Pair(SEARCH_PAGE_NAME, 0)
        )

    /**
     * Defaults used unless the remote config sets a non-zero value; a negative value makes the
     * keyword calls use their overloads without a size.
     */
    private var topKeyWordSize: Int = 12
    private var suggestionKeywordSize: Int = 7
    private var searchResultSize  = 60

    init {
        // Remote config may override the default sizes; zero values keep the defaults
        val stringJson = AppConfigs.getInstance().config?.getString("tv_search_size_info")
        if(!stringJson.isNullOrEmpty()){
            val searchSizeInfo = SearchSizeInfo.convertData(stringJson)
            // Negative config values pass this check, which is the only way to select the unsized
            // API overloads below.
            if(searchSizeInfo.topKeyWordSize != 0) topKeyWordSize = searchSizeInfo.topKeyWordSize
            if(searchSizeInfo.suggestionKeyWorkSize != 0) suggestionKeywordSize = searchSizeInfo.suggestionKeyWorkSize
            if(searchSizeInfo.searchResultSize != 0) searchResultSize = searchSizeInfo.searchResultSize
        }
    }

    /**
     * Returns the configured size only; the search requests themselves still use the limit of 30
     * from the shared map.
     */
    override fun getResultSizeConfig(): Int {
        return searchResultSize
    }

    override fun setSearchView(iSearchView: ISearchContact.IView) {
        this.iSearchView = iSearchView
    }

    override fun getTopKeyWord() {
        compositeKeyDisposable?.clear()

        // Size 12 calls topKeyWord(12), size -1 calls topKeyWord(); either way the result goes
        // through validateData with the same size.
        val apiInvoke = if(topKeyWordSize < 0){
            API.getApi(getApplication()).topKeyWord()
        }else{
            API.getApi(getApplication()).topKeyWord(topKeyWordSize)
        }
        val dispose = apiInvoke
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    iSearchView?.topKeyWordResult(result.validateData(topKeyWordSize))
                },
                { error ->
                    iSearchView?.topKeyWordError(error)
                }
            )
        compositeKeyDisposable?.add(dispose)
    }

    override fun getSearchSuggestion(keyWord: String) {
        // Clearing here cancels any pending keyword call, so when the user types quickly only the
        // suggestion for the last keyword reaches the view.
        compositeKeyDisposable?.clear()

        val apiInvoke = if(suggestionKeywordSize < 0){
            API.getApi(getApplication()).getSuggest(keyWord)
        }else{
            API.getApi(getApplication()).getSuggest(suggestionKeywordSize, keyWord, 0)
        }
        val dispose = apiInvoke
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    iSearchView?.searchSuggestionResult(result.validateData(suggestionKeywordSize))
                },
                { error ->
                    iSearchView?.searchSuggestionError(error)
                }
            )
        compositeKeyDisposable?.add(dispose)
    }

    override fun getSearchHistory() {
        // Shares the keyword container with top keywords and suggestions.
        compositeKeyDisposable?.clear()
        // Uses topKeyWordSize as the size of the history request, so history follows the top
        // keyword setting.
        val dispose = API.getApi(getApplication()).getHistory(topKeyWordSize, "", 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> iSearchView?.searchHistoryResult(result) },
                { error -> iSearchView?.searchHistoryError(error) }
            )
        compositeKeyDisposable?.add(dispose)
    }

    /**
     * Null item fields are sent as empty strings, and both the result and any error are ignored,
     * so a failed save is never reported.
     */
    override fun putSearchHistory(keyword: String, item: DetailsItem) {
        // Not in a container, so that a search started meanwhile does not cancel it.
        API.getApi(getApplication()).putHistory(keyword, item.id ?: "", item.request_id ?: "", item.title ?: "")
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    override fun clearSearchingDispose() {
        compositeSearchDisposable?.clear()
    }

    override fun clearKeySuggestionDispose() {
        compositeKeyDisposable?.clear()
    }

    override fun autoSearching(keyWord: String) {
    }

    override fun searching(keyWord: String, isInit: Boolean) {
        // Starting a search cancels any pending result request, including one from
        // typingSearching, since both share this container.
        compositeSearchDisposable?.clear()
        // isInit restarts at page 0; otherwise the page is advanced before the call, for example 2
        // becomes 3, and a failure brings it back to 2.
        if(isInit){
            this.searchResultHashMap.put(SEARCH_PAGE_NAME, 0)
        }else{
            val currentPage = this.searchResultHashMap[SEARCH_PAGE_NAME] ?: 0
            this.searchResultHashMap.put(SEARCH_PAGE_NAME, currentPage + 1)
        }

        val dispose =
            API.getApi(getApplication()).search(keyWord, searchResultHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        iSearchView?.searchingResult(result, isInit)
                    },
                    { error ->
                        error.message
                        // Roll back the page increment since the request failed
                        if(!isInit){
                            val currentPage = this.searchResultHashMap[SEARCH_PAGE_NAME] ?: 0
                            this.searchResultHashMap[SEARCH_PAGE_NAME] = (currentPage - 1)
                        }
                        iSearchView?.searchingError(error)
                    }
                )
        compositeSearchDisposable?.add(dispose)
    }

    /**
     * Same paging and rollback as searching but reports through the typing callbacks; it shares
     * the page counter, so mixing the two moves one sequence.
     */
    override fun typingSearching(keyWord: String, isInit: Boolean) {
        compositeSearchDisposable?.clear()

        if(isInit){
            this.searchResultHashMap.put(SEARCH_PAGE_NAME, 0)
        }else{
            val currentPage = this.searchResultHashMap[SEARCH_PAGE_NAME] ?: 0
            this.searchResultHashMap.put(SEARCH_PAGE_NAME, currentPage + 1)
        }

        val dispose =
            API.getApi(getApplication()).search(keyWord, searchResultHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        iSearchView?.typingSearchingResult(result, isInit)
                    },
                    { error ->
                        error.message
                        if(!isInit){
                            val currentPage = this.searchResultHashMap[SEARCH_PAGE_NAME] ?: 0
                            this.searchResultHashMap[SEARCH_PAGE_NAME] = (currentPage - 1)
                        }
                        iSearchView?.typingSearchingError(error)
                    }
                )
        compositeSearchDisposable?.add(dispose)
    }

    /**
     * With currentPosition 45 the position falls on page ceil(45 / 30) = 2; if the stored page is
     * 1 and 45 is below totalItems it returns true, and once the page is 2 it returns false until
     * position passes 60. Position 0 never loads more.
     */
    override fun isLoadMore(currentPosition: Int, totalItems: Int): Boolean {
        val size = 30.toDouble()
        val currentPlayingPage = Math.ceil(currentPosition*1.0/size)
        val currentPage = this.searchResultHashMap[SEARCH_PAGE_NAME] ?: 0
        return currentPosition < totalItems
                && currentPlayingPage > currentPage
    }

    /**
     * A null metadata leaves the page unchanged; otherwise the page is taken from the server's
     * metadata.
     */
    override fun resetDefaultResultList(metadata: Metadata?) {
        metadata?.let {
            this.searchResultHashMap.put(SEARCH_PAGE_NAME, metadata.page)
        }
    }

    /**
     * Steps the shared page like the other result calls, but sends an empty map, so the page only
     * affects later calls; this method does not clear the container first and keeps the advanced
     * page on failure.
     */
    override fun getMostSearch(isInit: Boolean) {
        if(isInit){
            this.searchResultHashMap.put(SEARCH_PAGE_NAME, 0)
        }else{
            val currentPage = this.searchResultHashMap[SEARCH_PAGE_NAME] ?: 0
            this.searchResultHashMap.put(SEARCH_PAGE_NAME, currentPage + 1)
        }

        val dispose =
            API.getApi(getApplication()).getMostSearch(hashMapOf())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        iSearchView?.mostSearchResult(result, isInit)
                    },
                    { error ->
                        error.message
                        iSearchView?.mostSearchError(error)
                    }
                )
        compositeSearchDisposable?.add(dispose)
    }

    /**
     * Sends the shared map with the updated page and undoes the advance on failure; it does not
     * clear earlier requests in the container first.
     */
    override fun getSearchForYou(isInit: Boolean) {
        if(isInit){
            this.searchResultHashMap.put(SEARCH_PAGE_NAME, 0)
        }else{
            val currentPage = this.searchResultHashMap[SEARCH_PAGE_NAME] ?: 0
            this.searchResultHashMap.put(SEARCH_PAGE_NAME, currentPage + 1)
        }

        val dispose =
            API.getApi(getApplication()).getSearchForYou(searchResultHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        iSearchView?.searchForYouResult(result, isInit)
                    },
                    { error ->
                        error.message
                        if(!isInit){
                            val currentPage = this.searchResultHashMap[SEARCH_PAGE_NAME] ?: 0
                            this.searchResultHashMap[SEARCH_PAGE_NAME] = (currentPage - 1)
                        }
                        iSearchView?.searchForYouError(error)
                    }
                )
        compositeSearchDisposable?.add(dispose)
    }

    /**
     * Fetches the profile first: have_watchmore picks search for you, otherwise most search, and a
     * profile error also falls back to most search; the page step happens in the chosen method
     * after the profile arrives.
     */
    override fun checkSearchForYou(isInit: Boolean) {
        val dispose =
            UserAPI.getUserApi(getApplication()).getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { profile ->
                        if(profile.have_watchmore)
                            getSearchForYou(isInit)
                        else
                            getMostSearch(isInit)
                    },
                    { error ->
                        getMostSearch(isInit)
                    }
                )
        compositeSearchDisposable?.add(dispose)
    }

    /**
     * Keys of the shared query map, used as the parameter names for limit and page.
     */
    companion object{
        const val SEARCH_LIMIT_NAME = "limit"
        const val SEARCH_PAGE_NAME = "page"
    }

    /**
     * After this both containers are null, so requests started later still run but are added to
     * nothing and cannot be cancelled.
     */
    override fun onDestroy() {
        compositeSearchDisposable?.apply {
            clear()
            dispose()
        }
        compositeSearchDisposable = null

        compositeKeyDisposable?.apply {
            clear()
            dispose()
        }
        compositeKeyDisposable = null
    }
}
