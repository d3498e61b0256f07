package com.my.app.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.my.app.api.API
import com.my.app.fragment.AccountFragment
import com.my.app.model.GeneralError
import com.my.app.model.artist.ArtistInfoResponse
import com.my.app.model.chapter.ChapterInfoResponse
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.ribbon.RibbonResponseItem
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.model.round.RoundInfoResponse
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlin.math.min

class MainViewModel : TrackingWatchUserCase() {

    private var _cn: MutableLiveData<CNWatchResponse> = MutableLiveData()
    private var _ml: MutableLiveData<CNWatchResponse> = MutableLiveData()
    /**
     * While this stays 0, the min() in both padding steps yields 0, so no placeholders are added.
     */
    private var ribbonItemLimit = 0
    private val loadMoreDetailItem = MutableLiveData<Pair<Pair<Int, Boolean>, List<RibbonDetailsResponse>>>()

    /**
     * Both callbacks emit exactly one item and then complete, so every ribbon adds one entry
     * downstream. On failure the original response t is emitted instead of dropping the ribbon.
     */
    private fun loadMoreDetailRibbonListSubscribe(
        mainViewModel: MainViewModel,
        item: RibbonResponseItem,
        countDetail: Ref.IntRef,
        t: RibbonDetailsResponse,
        emitter: ObservableEmitter<RibbonDetailsResponse>
    ) {
        // loadingFirst is set only on the success path, so a fallback entry keeps whatever flag it
        // already had.
        mainViewModel.getOtherRibbon(item, {
            ++countDetail.element
            it.loadingFirst = true
            emitter.onNext(it)
            emitter.onComplete()
        }, {
            ++countDetail.element
            emitter.onNext(t)
            emitter.onComplete()
        }, mainViewModel.compositeRibbonLoadMoreDisposable)

    }

    private fun addLoadedDetail(
        ribbonDetailList: ArrayList<RibbonDetailsResponse>,
        ribbonDetailListFilter: RibbonDetailsResponse
    ) {
        ribbonDetailList.add(ribbonDetailListFilter)

    }

    /**
     * A failed ribbon still counts toward completion. Without this, the size check in
     * postLoadMoreDetail would never match and nothing would be posted.
     */
    private fun countLoadedDetail(countDetail: Ref.IntRef, it: Throwable) {
        ++countDetail.element
    }

    private fun postLoadMoreDetail(
        countDetail: Ref.IntRef,
        ribbonResultList: ArrayList<RibbonResponseItem>,
        mainViewModel: MainViewModel,
        it: Pair<Int, Boolean>,
        ribbonDetailList: ArrayList<RibbonDetailsResponse>
    ) {
        // Posts once, only after every ribbon has succeeded or failed. For example, with 4 ribbons
        // it posts when the fourth ends, whichever order they end in.
        if (countDetail.element == ribbonResultList.size) {
            mainViewModel.loadMoreDetailItem.postValue(Pair(it, ribbonDetailList))
        }

    }


    /**
     * The calls run in sequence: rounds, then chapters, then artists. A GeneralError thrown by any
     * mapper ends the chain in handleGameShowError, which still receives itemDetailResponse.
     */
    private fun getGameShowRibbon(
        item: RibbonResponseItem,
        success: (RibbonDetailsResponse) -> Unit,
        error: (RibbonDetailsResponse, Throwable) -> Unit,
        compositeDisposable: CompositeDisposable
    ) {
        val itemDetailResponse = item.convertRibbonDetailResponse()
        getApplication<Application>().let { app ->
            compositeDisposable.add(
                API.getGameRVApi(app).getGameShowRoundList()
                    .subscribeOn(Schedulers.io())
                    .concatMap(getGameShowRibbonChapterMapper(this, itemDetailResponse))
                    .concatMap(getGameShowRibbonArtistMapper(this, itemDetailResponse))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        fun(it: ArtistInfoResponse) = applyArtistList(itemDetailResponse, success, it),
                        fun(it: Throwable) = handleGameShowError(error, itemDetailResponse, it)
                    )
            )
        }
    }

    private fun getGameShowRibbonChapterMapper(
        mainViewModel: MainViewModel,
        itemDetailResponse: RibbonDetailsResponse
    ): Function<RoundInfoResponse, Observable<ChapterInfoResponse>> {
        return Function{
            mapRoundToChapters(itemDetailResponse, mainViewModel, it)
        }
    }

    private fun mapRoundToChapters(
        itemDetailResponse: RibbonDetailsResponse,
        mainViewModel: MainViewModel,
        it: RoundInfoResponse
    ): Observable<ChapterInfoResponse> {
        val roundList = it.results

        if (roundList.isNullOrEmpty()) throw GeneralError()

        // roundInfoList is assigned before roundActive is read below. Keep that order.
        itemDetailResponse.roundInfoList = ArrayList(roundList)

        // The start check is in whole seconds: 1_700_000_000_500 ms becomes 1_700_000_000, which
        // must be strictly greater than localStartTime. A missing roundActive, a null roundId or a
        // round that has not started all fall through to GeneralError.
        itemDetailResponse.roundActive?.let { roundInfo ->
            // Only load chapter info once the round has started
            if (Calendar.getInstance().timeInMillis / 1000 > roundInfo.localStartTime && roundInfo.roundId != null) {
                return mainViewModel.getApplication<Application>().let { app ->
                    API.getGameRVApi(app).getChapterListByRound(
                        roundInfo.roundId ?: 0
                    )
                }
            }
        }

        throw GeneralError()
    }

    private fun getGameShowRibbonArtistMapper(
        mainViewModel: MainViewModel,
        itemDetailResponse: RibbonDetailsResponse
    ): Function<ChapterInfoResponse, Observable<ArtistInfoResponse>> {
        return Function{
            mapChaptersToArtists(itemDetailResponse, mainViewModel, it)
        }
    }

    /**
     * An empty or null chapter list, or a missing roundActive, throws GeneralError. A null
     * chapterId is sent as 0.
     */
    private fun mapChaptersToArtists(
        itemDetailResponse: RibbonDetailsResponse,
        mainViewModel: MainViewModel,
        it: ChapterInfoResponse
    ): Observable<ArtistInfoResponse> {
        val chapterList = it.results

        if (chapterList.isNullOrEmpty()) throw GeneralError()

        itemDetailResponse.roundActive?.let { roundInfo ->
            roundInfo.chapterInfoList = ArrayList(chapterList)
            roundInfo.chapterActive?.let { chapter ->
                mainViewModel.getApplication<Application>().let { app ->
                    when (chapter.displayType) {
                        // Only display types 2 and 3 use the chart endpoints. Any other type, or
                        // no chapterActive, falls through to the per-round artist list.
                        2 ->
                            return API.getGameRVApi(app).getChartArtistListByChapter(chapter.chapterId ?: 0)
                        3 ->
                            return API.getGameRVApi(app).getFinalChartArtistListByChapter(chapter.chapterId ?: 0)
                    }
                }
            }
            return mainViewModel.getApplication<Application>().let { app ->
                API.getGameRVApi(app).getArtistListByRound(roundInfo.roundId ?: 0)
            }
        }

        throw GeneralError()
    }

    private fun getGameShowRibbonRoundMapper(
        mainViewModel: MainViewModel,
        itemDetailResponse: RibbonDetailsResponse
    ): Function<RoundInfoResponse, Observable<ArtistInfoResponse>> {
        return Function{
            mapRoundToArtists(itemDetailResponse, mainViewModel, it)
        }
    }

    /**
     * This is the same as mapRoundToChapters but goes straight from the round to its artists, with
     * the same start-time rule.
     */
    private fun mapRoundToArtists(
        itemDetailResponse: RibbonDetailsResponse,
        mainViewModel: MainViewModel,
        it: RoundInfoResponse
    ): Observable<ArtistInfoResponse> {
        val roundList = it.results

        if (roundList.isNullOrEmpty()) throw GeneralError()

        itemDetailResponse.roundInfoList = ArrayList(roundList)

        itemDetailResponse.roundActive?.let { roundInfo ->
            // Only load artist info once the round has started
            if (Calendar.getInstance().timeInMillis / 1000 > roundInfo.localStartTime && roundInfo.roundId != null) {
                return mainViewModel.getApplication<Application>().let { app ->
                    API.getGameRVApi(app).getArtistListByRound(roundInfo.roundId ?: 0)
                }
            }
        }

        throw GeneralError()
    }

    private fun applyArtistList(
        itemDetailResponse: RibbonDetailsResponse,
        success: (RibbonDetailsResponse) -> Unit,
        chartArtistResponse: ArtistInfoResponse
    ) {
        // With no roundActive the results are dropped, yet success is still called.
        itemDetailResponse.roundActive?.artistInfoList = chartArtistResponse.results
        success(itemDetailResponse)
    }

    private fun handleGameShowError(
        error: (RibbonDetailsResponse, Throwable) -> Unit,
        itemDetailResponse: RibbonDetailsResponse,
        t: Throwable
    ) {
        error(itemDetailResponse, t)
    }

    private fun getPersonalRibbon(
        tab: Int,
        success: (CNWatchResponse) -> Unit,
        error: (Throwable) -> Unit,
        compositeDisposable: CompositeDisposable
    ) {
        val map = Function<CNWatchResponse, ObservableSource<CNWatchResponse>> {
            attachPersonalItems(this, it)
        }

        // Stays null for the renting tab, so neither live data is updated
        var isFavoriteRibbon: Boolean? = null
        // values()[tab] throws synchronously if tab is outside the enum range, before any error
        // callback is set up.
        var ribbonData = when (AccountFragment.AccountTabName.values()[tab]) {
            AccountFragment.AccountTabName.FAVORITE_LIST -> {
                isFavoriteRibbon = true
                getApplication<Application>().let { app ->
                    API.getApi(app).getCN(30, 0)
                }
            }
            AccountFragment.AccountTabName.RENTING_LIST -> {
                getApplication<Application>().let { app ->
                    API.getApi(app).getTVodHistoryList(0)
                }
            }
            else -> {
                isFavoriteRibbon = false
                getApplication<Application>().let { app ->
                    API.getApi(app).getML(30, 0)
                }
            }
        }

        compositeDisposable.add(
            ribbonData
                .subscribeOn(Schedulers.io())
                .concatMap(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    fun(it: CNWatchResponse) = handlePersonalRibbon(isFavoriteRibbon, this, success, it),
                    fun(it: Throwable) = handlePersonalError(error, it)
                )
        )
    }

    private fun attachPersonalItems(
        mainViewModel: MainViewModel,
        listItem: CNWatchResponse
    ): ObservableSource<CNWatchResponse> {

        // Padding applies only to a non-empty list, and only when min(total, ribbonItemLimit)
        // exceeds the received size and is at least 30. For example, total 45, limit 40 and 30
        // received gives 10 empty Items and a list of 40.
        listItem.items?.let {
            if (it.isNotEmpty()) {
                listItem.items?.let {

                    listItem.metadata
                        ?.let { md -> min(md.total ?: 0, mainViewModel.ribbonItemLimit) }
                        ?.let { total ->
                            if (total > it.size && total >= 30) {
                                val itemList = ArrayList(it)
                                for (i in 0 until (total - it.size)) {
                                    itemList.add(com.my.app.model.cnwatch.Item())
                                }
                                listItem.items = itemList
                            }
                        }
                    // initLoadedPage runs whenever items are non-empty, even if no padding was
                    // added.
                    listItem.metadata?.initLoadedPage()
                }
            }

        }

        return Observable.just(listItem)
    }

    private fun handlePersonalRibbon(
        isFavoriteRibbon: Boolean?,
        mainViewModel: MainViewModel,
        success: (CNWatchResponse) -> Unit,
        it: CNWatchResponse
    ) {
        // A null flag (renting tab) posts to neither live data, but success is still called.
        when (isFavoriteRibbon) {
            true -> mainViewModel._cn.postValue(it)
            false -> mainViewModel._ml.postValue(it)
        }
        success(it)
    }

    private fun handlePersonalError(
        error: (Throwable) -> Unit,
        t: Throwable
    ) {
        error(t)
    }

    private fun getOtherRibbon(
        item: RibbonResponseItem,
        success: (RibbonDetailsResponse) -> Unit,
        error: (Throwable) -> Unit,
        compositeDisposable: CompositeDisposable
    ) {
        val map = Function<RibbonDetailsResponse, ObservableSource<RibbonDetailsResponse>> {
            fillOtherRibbonItems(item, this, it)
        }

        getApplication<Application>().let { app ->
            compositeDisposable.add(
                API.getApi(app).getRibbonDetailsByRibbonIdV5(item.id, 0, 30)
                    .subscribeOn(Schedulers.io())
                    .concatMap(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        fun(it: RibbonDetailsResponse) = handleOtherRibbon(success, it),
                        fun(it: Throwable) = handleOtherError(error, it)
                    )
            )
        }
    }

    private fun fillOtherRibbonItems(
        item: RibbonResponseItem,
        mainViewModel: MainViewModel,
        listItem: RibbonDetailsResponse
    ): ObservableSource<RibbonDetailsResponse> {

        // The items captured here are the received list, before any padding.
        listItem.ribbonItem = item
        val items = listItem.items

        items?.let {
            if (it.isNotEmpty()) {

                // Unlike the personal ribbon, there is no minimum of 30 here. For example, total
                // 12, limit 20 and 5 received gives 7 empty DetailsItems.
                listItem.metadata
                    ?.let { md -> min(md.total ?: 0, mainViewModel.ribbonItemLimit) }
                    ?.let { total ->
                        if (total > it.size) {
                            val itemList = ArrayList(it)
                            for (i in 0 until (total - it.size)) {
                                itemList.add(DetailsItem())
                            }
                            listItem.items = itemList
                        }
                    }

                listItem.metadata?.initLoadedPage()
            }

        }

        // Type 11 ribbons keep at most 10 of the received items
        listItem.type?.let {
            // The cut uses the received list, so placeholders added above are discarded for type
            // 11. For example, 25 received becomes the first 10.
            if (it == 11 && items != null && items.isNotEmpty()
                && items.size > 10
            ) {
                listItem.items = items.subList(0, 10)
            }
        }


        // Ribbon type 8 also needs the subscription status of its content
        if (item.type == 8) {
            mainViewModel.getSubscribeContentStatus(listItem)
        }

        // Ribbon types 100 and 101 carry their own type over to the details
        if (item.type == 101 || item.type == 100) {
            listItem.type = item.type
        }

        // Fall back to the ribbon's id when the details have none
        listItem.id?.let { id ->
            if (id.isEmpty())
                // An empty id is treated like a missing one.
                listItem.id = item.id
        } ?: run {
            listItem.id = item.id
        }


        return Observable.just(listItem)
    }

    private fun handleOtherRibbon(success: (RibbonDetailsResponse) -> Unit, it: RibbonDetailsResponse) {
        success(it)
    }

    private fun handleOtherError(error: (Throwable) -> Unit, t: Throwable) {
        error(t)
    }
}
