/*
 * Pages episode and suggestion lists into an adapter in steps of EPISODE_MAX_LIST items, either by
 * slicing a full list held in memory or by asking the server for the next page. The handleLoadMore
 * overloads set the source list and derive needLoadMore, the index of the last page. They also
 * reset page and hm, and must run before paging starts. As the user scrolls, checkLoadMore or
 * checkServerLoadMore is called with the bound position and loads the next page when that position
 * nears the end. First pages, next pages and errors go out through the mapped LiveData handles,
 * while the current-episode paths answer iEpisodeView directly. type chooses the suggestion,
 * related-video or episode branch, and onDestroy cancels every request still running.
 */
package com.my.app.fragment.episode

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.my.app.api.API
import com.my.app.fragment.episode.EpisodeFragment.Companion.EPISODE_MAX_LIST
import com.my.app.model.related.Related
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.Metadata
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.Item

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * Most methods share the paging state: page is the last page index requested, needLoadMore is the
 * highest page index allowed, and hm marks pages already handled.
 */
class EpisodeViewModel(application: Application) : IEpisodeContact.IEpisodeViewModel, AndroidViewModel(application) {

    /**
     * Nullable, so results meant for the view are skipped until setIEpisodeView supplies one.
     */
    private var iEpisodeView: IEpisodeContact.IView? = null
    /**
     * Every RxJava subscription is added here so onDestroy can cancel it; after onDestroy it is
     * null and the ?. calls start no new requests.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Full episode list held in memory; slices of it are copied into episodeLoadList one page at a
     * time.
     */
    var episodeList: List<Item>? = null

    private val episodeResponse = MutableLiveData<List<Item>>()
    /**
     * Transformations.map only passes the source value through, so observers get a read-only view
     * of the first-page result.
     */
    var episodeResponseHandle = Transformations.map(episodeResponse) { episodeResponse.value }

    private val nextEpisodeResponse = MutableLiveData<List<Item>>()
    /**
     * Carries only the newly loaded page, not the whole list, so observers append it.
     */
    var nextEpisodeResponseHandle = Transformations.map(nextEpisodeResponse) { nextEpisodeResponse.value }

    private val episodeErrorResponse = MutableLiveData<Throwable>()
    /**
     * Shared by every request path in both the episode and the suggestion branches.
     */
    var episodeErrorResponseHandle = Transformations.map(episodeErrorResponse) { episodeErrorResponse.value }

    /**
     * Items currently shown; its size sets the loadMore scroll window and the duplicate checks.
     */
    var episodeLoadList = arrayListOf<Item>()

    /**
     * Zero-based index of the last page. With a page size of 10 and 25 items: 25 / 10 = 2 with
     * remainder 5, so pages 0..2. With 20 items: 2, remainder 0, minus 1 gives 1. With 0 items it
     * becomes -1, so no further page passes the checks.
     */
    var needLoadMore = 0
    private var page = 0
    var type: DetailType? = null

    var suggestionList: List<DetailsItem>? = null
    var suggestionLoadList = arrayListOf<DetailsItem>()
    private val suggestionResponse = MutableLiveData<List<DetailsItem>>()
    var suggestionResponseHandle = Transformations.map(suggestionResponse) { suggestionResponse.value }

    private val nextSuggestionResponse = MutableLiveData<List<DetailsItem>>()
    var nextSuggestionResponseHandle = Transformations.map(nextSuggestionResponse) { nextSuggestionResponse.value }

    var episodeData: Episode? = null
    var suggestionData: Related? = null
    /**
     * Holds the total and page of the latest server response; clearData and setData are called on
     * it before needLoadMore is derived.
     */
    private var metaData: Metadata? = Metadata(0, 0, 0)

    /**
     * Used to handle load more Episode and Suggestion
     */
    var hm: HashMap<Int, Int> = HashMap()

    fun setIEpisodeView(iEpisodeView: IEpisodeContact.IView?) {
        this.iEpisodeView = iEpisodeView
    }

    /**
     * Loads page 0 from the server and derives needLoadMore from metadata.total the same way the
     * handleLoadMore overloads do.
     */
    override fun getEpisode(id: String) {
        compositeDisposable?.add(
            API.getApi(getApplication())
                .getEpisodeList(id, 0, EPISODE_MAX_LIST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    needLoadMore = result.metadata.total / EPISODE_MAX_LIST
                    if (result.metadata.total % EPISODE_MAX_LIST == 0) {
                        needLoadMore -= 1
                    }
                    // Cleared first, so calling again replaces the list instead of appending to
                    // it.
                    episodeLoadList.clear()
                    result?.items?.run {
                        episodeLoadList.addAll(this)
                    }
                    // Posts the server list itself; episodeLoadList holds a separate copy of the
                    // items.
                    episodeResponse.postValue(result.items)
                }, { error ->
                    episodeErrorResponse.postValue(error)
                })
        )
    }

    /**
     * Shows the first page of the in-memory list: with a page size of 10, 25 items give items
     * 0..9, and 6 items give all 6. Does nothing while episodeList is null.
     */
    override fun getEpisode() {
        episodeList?.let { list ->
            episodeLoadList.clear()
            episodeLoadList.addAll(if (list.size > EPISODE_MAX_LIST) list.subList(0, EPISODE_MAX_LIST) else list)
            // Posts the same list object that later pages are added into.
            episodeResponse.postValue(episodeLoadList)
        }
    }

    /**
     * Suggestion counterpart of getEpisode(), slicing suggestionList in the same way.
     */
    override fun getSuggestion() {
        suggestionList?.let { list ->
            suggestionLoadList.clear()
            suggestionLoadList.addAll(if (list.size > EPISODE_MAX_LIST) list.subList(0, EPISODE_MAX_LIST) else list)
            suggestionResponse.postValue(suggestionLoadList)
        }
    }

    /**
     * Sets an in-memory list as the source. Resetting page and hm restarts paging, so the next
     * checkLoadMore requests page 1.
     */
    override fun handleLoadMoreForEpisode(data: List<Item>?) {
        episodeList = data
        data?.apply {
            needLoadMore = size / EPISODE_MAX_LIST
            if (this.size % EPISODE_MAX_LIST == 0) {
                needLoadMore -= 1
            }
        }
        page = 0
        hm.clear()
    }

    /**
     * Takes a server response as the source. The items are copied into a new ArrayList, so
     * episodeList is a separate list from episodeData.items. A null or empty item list gives an
     * empty episodeList. If metadata is null, needLoadMore keeps its previous value.
     */
    override fun handleLoadMoreForEpisode(data: Episode?) {
        episodeData = data
        metaData?.clearData()
        if (episodeData?.items.isNullOrEmpty()) {
            episodeList = arrayListOf()
        } else {
            episodeData?.items?.let { list ->
                episodeList = arrayListOf<Item>().apply { addAll(list) }
            }
        }
        episodeData?.metadata?.also { result ->
            val total = result.total
            metaData?.setData(result)
            needLoadMore = total / EPISODE_MAX_LIST
            if (total % EPISODE_MAX_LIST == 0) {
                needLoadMore -= 1
            }
        }
        page = 0
        hm.clear()
    }

    /**
     * Sets page to the last page index covered by episodeList and marks pages 0..page in hm. With
     * 25 items and a page size of 10, page is 2, and pages 0, 1 and 2 are marked.
     */
    private fun checkPageResult() {
        episodeList?.apply {
            page = size / EPISODE_MAX_LIST
            if (size % EPISODE_MAX_LIST == 0) {
                page -= 1
            }
        }
        for (i in 0 until (page + 1)) {
            if (!hm.containsKey(i)) {
                hm[i] = i
            }
        }
    }

    /**
     * Suggestion counterpart of handleLoadMoreForEpisode(List), working on suggestionList.
     */
    override fun handleLoadMoreForSuggestion(data: List<DetailsItem>?) {
        suggestionList = data
        data?.apply {
            needLoadMore = size / EPISODE_MAX_LIST
            if (this.size % EPISODE_MAX_LIST == 0) {
                needLoadMore -= 1
            }
        }
        page = 0
        hm.clear()
    }

    /**
     * Suggestion counterpart of handleLoadMoreForEpisode(Episode); it also resets metaData from
     * the response.
     */
    override fun handleLoadMoreForSuggestion(data: Related?) {
        suggestionData = data
        metaData?.clearData()
        if (suggestionData?.items.isNullOrEmpty()) {
            suggestionList = arrayListOf()
        } else {
            suggestionData?.items?.let { list ->
                suggestionList = arrayListOf<DetailsItem>().apply { addAll(list) }
            }
        }
        suggestionData?.metadata?.also { result ->
            val total = result.total
            metaData?.setData(result)
            needLoadMore = total / EPISODE_MAX_LIST
            if (total % EPISODE_MAX_LIST == 0) {
                needLoadMore -= 1
            }
        }
        page = 0
        hm.clear()
    }

    /**
     * Local paging. It goes on only when the loaded count is a whole number of pages, since a
     * partial last page means the end was reached, and when position is inside the loadMore
     * window. Example with a page size of 10: 10 loaded, position 5, needLoadMore 2 gives page 1,
     * and items 10..19 are copied. page rises on every passing call; hm and needLoadMore decide
     * whether anything is copied. The method returns true whenever the window test passes.
     */
    override fun checkLoadMore(id: String, position: Int): Boolean {
        val current = if (type == DetailType.SUGGESTION) suggestionLoadList.size else episodeLoadList.size
        if ((current % EPISODE_MAX_LIST == 0)
            && loadMore(position)
        ) {
            page += 1
            if (!hm.containsKey(page) && page <= needLoadMore) {
                loadNextEpisodeList(page)
                hm[page] = page
            }
            return true
        }
        return false
    }

    /**
     * Server paging: it compares the loaded count with metaData.total and asks for the page after
     * the one the server last reported.
     */
    override fun checkServerLoadMore(id: String, position: Int): Boolean {

        var totalLength = -1
        var pageLength = -1
        var currentLength: Int

        if (type == DetailType.SUGGESTION) {
            totalLength = metaData?.total ?: -1
            pageLength = metaData?.page ?: page
            currentLength = suggestionLoadList.size
        } else {
            totalLength = metaData?.total ?: -1
            pageLength = metaData?.page ?: page
            currentLength = episodeLoadList.size
            // For the episode type only, while the in-memory list still has unshown items, those
            // items are paged locally before the server is asked. The related-video type always
            // goes to the server.
            if (episodeLoadList.size < (episodeList?.size ?: 0) && DetailType.EPISODE == type) {
                return checkLoadMore(id, position)
            }
        }

        if (currentLength < totalLength && loadMore(position)) {
            // Taken from the server-reported page instead of the local counter, so the request
            // follows the last response.
            page = pageLength + 1
            if (!hm.containsKey(page) && page <= needLoadMore) {
                loadNextEpisodeList(page, id)
                hm[page] = page
            }
            return true
        }

        return false
    }

    /**
     * True when position is from 10 to 2 before the end of the loaded list. With 20 loaded,
     * positions 10..18 pass, and 19, the last item, does not.
     */
    private fun loadMore(position: Int): Boolean {
        val currentSize = if (type == DetailType.SUGGESTION) suggestionLoadList.size else episodeLoadList.size
        val minMore = currentSize - 10
        val maxMore = currentSize - 2
        return minMore <= position && position <= maxMore
    }

    /**
     * Fetches one page from the server. The branch and the endpoint come from type: suggestions,
     * related videos, or episodes.
     */
    private fun loadNextEpisodeList(page: Int, id: String) {

        if (DetailType.SUGGESTION == type) {
            compositeDisposable?.add(
                API.getApi(getApplication())
                    .getSuggestionList(id, page, EPISODE_MAX_LIST)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        metaData?.setData(result?.metadata)
                        result?.items?.also { listNews ->
                            if (DetailType.SUGGESTION == type) {
                                if (listNews.isNotEmpty()) {
                                    // -1 means the first new item was not found by id in the
                                    // loaded list. return@forEachIndexed only ends the current
                                    // iteration, so the scan goes on, but only whether pos stays
                                    // negative is used.
                                    var pos = -1
                                    listNews.let { list ->
                                        suggestionLoadList.forEachIndexed { index, detailsItem ->
                                            if (list[0].id.equals(detailsItem.id, false)) {
                                                pos = index
                                                return@forEachIndexed
                                            }
                                        }
                                    }
                                    when {
                                        // Items are appended only when the page is not already
                                        // loaded. The page is posted in both cases.
                                        pos < 0 -> {
                                            suggestionLoadList.addAll(result.items)
                                            nextSuggestionResponse.postValue(result.items)
                                        }
                                        else -> nextSuggestionResponse.postValue(result.items)
                                    }
                                } else {
                                    // An empty page is still posted so the observer receives a
                                    // response.
                                    nextSuggestionResponse.postValue(result.items)
                                }
                            }
                        }
                    }, { error ->
                        episodeErrorResponse.postValue(error)
                    })
            )
        } else if (DetailType.RELATION == type) {
            // Next Episode(Related Videos)
            compositeDisposable?.add(
                API.getApi(getApplication())
                    .getRelatedVideos(id, page, EPISODE_MAX_LIST)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        metaData?.setData(result?.metadata)
                        // Related-video branch: the same duplicate check as above, against
                        // episodeLoadList. It leaves episodeData untouched.
                        result?.items?.also { listNews ->
                            if (listNews.isNotEmpty()) {
                                var pos = -1
                                listNews.let { list ->
                                    episodeLoadList.forEachIndexed { index, detailsItem ->
                                        if (list[0].id.equals(detailsItem.id, false)) {
                                            pos = index
                                            return@forEachIndexed
                                        }
                                    }
                                }
                                when {
                                    pos < 0 -> {
                                        episodeLoadList.addAll(result.items)
                                        nextEpisodeResponse.postValue(result.items)
                                    }
                                    else -> nextEpisodeResponse.postValue(result.items)
                                }
                            } else {
                                nextEpisodeResponse.postValue(result?.items)
                            }
                        }
                    }, { error ->
                        episodeErrorResponse.postValue(error)
                    })
            )
        } else {
            // Next Episode
            compositeDisposable?.add(
                API.getApi(getApplication())
                    .getEpisodeList(id, page, EPISODE_MAX_LIST)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        metaData?.setData(result?.metadata)
                        result?.items?.also { listNews ->
                            if (listNews.isNotEmpty()) {
                                var pos = -1
                                listNews.let { list ->
                                    episodeLoadList.forEachIndexed { index, detailsItem ->
                                        if (list[0].id.equals(detailsItem.id, false)) {
                                            pos = index
                                            return@forEachIndexed
                                        }
                                    }
                                }
                                when {
                                    pos < 0 -> {
                                        episodeLoadList.addAll(result.items)
                                        nextEpisodeResponse.postValue(result?.items)
                                        // Also grows the cached response, so episodeData.items
                                        // keeps every page loaded so far.
                                        episodeData?.items?.addAll(listNews)
                                    }
                                    else -> nextEpisodeResponse.postValue(result?.items)
                                }
                            } else {
                                nextEpisodeResponse.postValue(result?.items)
                            }
                            // The cached metadata is replaced with that of the latest page.
                            episodeData?.metadata = result?.metadata
                        }
                    }, { error ->
                        episodeErrorResponse.postValue(error)
                    })
            )
        }


    }

    /**
     * Copies page number page from the in-memory list. With a page size of 10 and 25 items: page 1
     * gives end 20, and since 25 > 20 it copies 10..19. Page 2 gives end 30, and since 25 is not
     * above 30 it copies 20..24. A null or empty source posts null on nextEpisodeResponse.
     */
    private fun loadNextEpisodeList(page: Int) {
        if (DetailType.SUGGESTION == type) {
            if (suggestionList.isNullOrEmpty()) {
                nextEpisodeResponse.postValue(null)
            } else {
                val end = (page + 1) * EPISODE_MAX_LIST
                if (suggestionList!!.size > end) {
                    suggestionLoadList.addAll(suggestionList!!.subList(page * EPISODE_MAX_LIST, end))
                    nextSuggestionResponse.postValue(suggestionList!!.subList(page * EPISODE_MAX_LIST, end))
                } else {
                    suggestionLoadList.addAll(suggestionList!!.subList(page * EPISODE_MAX_LIST, suggestionList!!.size))
                    nextSuggestionResponse.postValue(suggestionList!!.subList(page * EPISODE_MAX_LIST, suggestionList!!.size))
                }
            }
        } else {
            if (episodeList.isNullOrEmpty()) {
                nextEpisodeResponse.postValue(null)
            } else {
                val end = (page + 1) * EPISODE_MAX_LIST
                if ((episodeList?.size ?: 0) > end) {
                    episodeLoadList.addAll(episodeList!!.subList(page * EPISODE_MAX_LIST, end))
                    nextEpisodeResponse.postValue(episodeList!!.subList(page * EPISODE_MAX_LIST, end))
                } else {
                    episodeLoadList.addAll(episodeList!!.subList(page * EPISODE_MAX_LIST, episodeList!!.size))
                    nextEpisodeResponse.postValue(episodeList!!.subList(page * EPISODE_MAX_LIST, episodeList!!.size))
                }
            }
        }
    }

    /**
     * Rounds the total up to whole pages, at least one page. Example with a page size of 10: a
     * total of 45 gives 50. checkLoadEpisodeListPage(50) gives 2 requests of 30 items each, and a
     * total of 25 gives 1 request of 30. A null position sends the result to the view as the whole
     * list.
     */
    override fun loadEpisodeListForCurrentEpisode(id: String, limit: Int?) {
        val total = metaData?.total ?: (limit ?: 0)
        var ceil = ((total / EPISODE_MAX_LIST) + if ((total % EPISODE_MAX_LIST) > 0) 1 else 0)
        ceil *= EPISODE_MAX_LIST
        if (ceil < EPISODE_MAX_LIST) {
            ceil = EPISODE_MAX_LIST
        }
        val pageNumber = checkLoadEpisodeListPage(ceil)
        loadEpisodeListPage(id, pageNumber, if (pageNumber > 1) (30 / EPISODE_MAX_LIST) * EPISODE_MAX_LIST else ceil, null)
    }

    /**
     * Chooses the page that holds position + 5, so a few items after position are loaded too. With
     * a page size of 10, position 17 gives page 2, marks pages 0..2 in hm, and shows the first 30
     * items. Position -20 gives (-15) / 10 = -1, which is clamped to 0.
     */
    override fun getEpisodeListForCurrentEpisode(position: Int) {
        page = (position + 5) / EPISODE_MAX_LIST
        if (page < 0) {
            page = 0
        }
        for (i in 0 until (page + 1)) {
            if (!hm.containsKey(i)) {
                hm[i] = i
            }
        }
        val end = (page + 1) * EPISODE_MAX_LIST
        episodeList?.let { list ->
            episodeLoadList.clear()
            episodeLoadList.addAll(if (list.size > end) list.subList(0, end) else list)
            // Result goes straight to the view together with position, not through LiveData.
            iEpisodeView?.getEpisodeListForCurrentEpisodeResult(episodeLoadList, position)
        }
    }

    /**
     * Example with a page size of 10: position 17 gives ((22 / 10) + 1) * 10 = 30 as the fallback
     * total. When the four-part test holds, a second request of configLimit items is added.
     */
    override fun loadEpisodeListAfterWatchVideo(id: String, position: Int, maxCurrentList: Int?) {
        var ceil = (((position + 5) / EPISODE_MAX_LIST) + 1) * EPISODE_MAX_LIST
        var total = metaData?.total ?: ceil
        var pageNumber = checkLoadEpisodeListPage(total)
        val configLimit = if (pageNumber > 1) (30 / EPISODE_MAX_LIST) * EPISODE_MAX_LIST else total
        if (pageNumber == 1
            && (maxCurrentList ?: 0) <= EPISODE_MAX_LIST
            && (metaData?.total ?: 0) > EPISODE_MAX_LIST
            && configLimit <= EPISODE_MAX_LIST
        ) {
            pageNumber += 1
        }
        loadEpisodeListPage(id, pageNumber, configLimit, position)
    }

    /**
     * Same rounding as loadEpisodeListForCurrentEpisode. Position -1 makes the view pick the
     * focused episode once loading ends.
     */
    override fun loadEpisodeListAfterWatchVideo(id: String, limit: Int?) {
        val total = metaData?.total ?: (limit ?: 0)
        var ceil = ((total / EPISODE_MAX_LIST) + if ((total % EPISODE_MAX_LIST) > 0) 1 else 0)
                ceil *= EPISODE_MAX_LIST
        if (ceil < EPISODE_MAX_LIST) {
            ceil = EPISODE_MAX_LIST
        }
        val pageNumber = checkLoadEpisodeListPage(ceil)
        loadEpisodeListPage(id, pageNumber, if (pageNumber > 1) (30 / EPISODE_MAX_LIST) * EPISODE_MAX_LIST else ceil, -1)
    }

    /**
     * Counts how many requests are needed. A limit of 30 or less needs one request. Above 30 the
     * limit is divided by 30 rounded down to a multiple of the page size, rounding up. With a page
     * size of 10 and a limit of 65: 65 / 30 = 2, remainder 5, so 3 requests.
     */
    private fun checkLoadEpisodeListPage(limit: Int): Int {
        return if (limit <= 30)
            1
        else {
            val configLimit = (30 / EPISODE_MAX_LIST) * EPISODE_MAX_LIST
            (limit / configLimit) + if ((limit % configLimit) > 0) 1 else 0
        }
    }

    /**
     * Requests pages 0..pageNumber-1, each with len items. Observable.concat runs them one after
     * another in order, so pos counts responses in page order. The first response replaces
     * episodeData.items and later ones are appended. Both steps need episodeData to be non-null.
     */
    private fun loadEpisodeListPage(id: String, pageNumber: Int, limit: Int, position: Int?) {
        val list = arrayListOf<Observable<Episode>>()
        val len = if (limit < EPISODE_MAX_LIST) EPISODE_MAX_LIST else limit
        for (i in 0 until pageNumber) {
            list.add(API.getApi(getApplication()).getEpisodeList(id, i, len))
        }
        var pos = 0
        compositeDisposable?.add(
            Observable.concat(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result?.items?.also { listNews ->
                        if (pos == 0) {
                            episodeData?.items = arrayListOf<Item>().apply { addAll(listNews) }
                            episodeData?.metadata = result.metadata.checkPageBasedOnDefaultLimitPage()
                        } else {
                            episodeData?.items?.also { lisEpisode ->
                                lisEpisode.addAll(arrayListOf<Item>().apply { addAll(listNews) })
                            }
                            episodeData?.metadata = result.metadata.checkPageBasedOnDefaultLimitPage()
                        }
                    }
                    // Counted even when a response has no items, so the completion step still runs
                    // after the last request.
                    ++pos
                    if (pos >= pageNumber) {
                        // Must run first: it copies the merged items into episodeList and resets
                        // page and hm, which getEpisodeListForCurrentEpisode then reads.
                        handleLoadMoreForEpisode(episodeData)
                        if (position == null) {
                            iEpisodeView?.loadEpisodeListForCurrentEpisodeResult(episodeData?.items)
                        } else if (position == -1) {
                            // Asks the view which index has focus. A null or negative answer falls
                            // back to position 0.
                            val pos = iEpisodeView?.run { getFocusCurrentEpisode(episodeData) }
                            if (pos != null && pos >= 0) {
                                getEpisodeListForCurrentEpisode(pos)
                            } else {
                                getEpisodeListForCurrentEpisode(0)
                            }
                        } else {
                            getEpisodeListForCurrentEpisode(position)
                        }
                    }
                }, { error ->
                    episodeErrorResponse.postValue(error)
                })
        )
    }

    /**
     * Rescales the server page index when a request spans several display pages. With a page size
     * of 10 and a limit of 30: ceil(30 / 10) - 1 = 2, so server page 0 becomes 2 and server page 1
     * becomes 4. The metadata object is changed in place and returned.
     */
    private fun Metadata.checkPageBasedOnDefaultLimitPage(): Metadata? {
        return this.apply {
            if (this.limit > EPISODE_MAX_LIST) {
                var page = this.limit / EPISODE_MAX_LIST
                if ((this.limit % EPISODE_MAX_LIST) > 0){
                    page += 1
                }
                page -= 1
                if (page < 0) {
                    page = 0
                }
                this.page = (this.page + 1) * page
            }
        }
    }

    /**
     * clear cancels running requests and dispose stops new ones being held. Setting the field to
     * null makes later calls skip their requests.
     */
    override fun onDestroy() {
        compositeDisposable?.also {
            it.clear()
            it.dispose()
        }
        compositeDisposable = null
    }
}
