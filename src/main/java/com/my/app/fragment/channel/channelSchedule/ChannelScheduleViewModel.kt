/*
 * Loads and holds live-TV data for a channel schedule screen: the full channel list fetched page
 * by page, EPG schedules fetched in chunks of ten channels, the category ribbons of the live page,
 * favorite and recent-watch state, socket channel subscriptions and a K+ validation check. Results
 * leave through the nullable view, player-view and handler interfaces that callers assign, or
 * through SingleLiveEvent fields. getChannelListData and getLiveTvChannelRibbon run independently
 * and each clears its own completion flag. When both flags are true again,
 * checkGetChannelCategoryList inserts a total-channel ribbon built from the channel list and hands
 * the ribbon list to the handler. Throughout, an HTTP 511 error is routed to onLoadFail instead of
 * the normal empty or error result.
 */
package com.my.app.fragment.channel.channelSchedule

import android.app.Application
import android.os.Build
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.my.app.api.API
import com.my.app.commons.NetWorkUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.channel.channelCommon.IChannelCommonContact
import com.my.app.model.live.KPlusValidationResponse
import com.my.app.model.live.broadcasting.BroadcastingResponseItem
import com.my.app.model.live.category.LiveCaterogry
import com.my.app.model.live.category.LiveCaterogryItem
import com.my.app.model.live.details.Item
import com.my.app.model.live.epg.EpgRespnse
import com.my.app.model.live.epg.EpgResponseItem
import com.my.app.model.sentry.EventProperties
import com.my.app.model.sentry.SentryAddContentExtra
import com.my.app.model.sentry.SentryAddErrorExtra
import com.my.app.model.sentry.SentryAnalytic
import com.my.app.player.rest.model.LiveTv
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.TrackingWatchUserCase
import io.github.sac.Socket
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Callers assign the three nullable listener fields before starting loads; every callback goes
 * through ?., so results are dropped while a listener is null.
 */
class ChannelScheduleViewModel(application: Application) : TrackingWatchUserCase(application),
    IChannelScheduleContact.IViewModule {

    var iChannelScheduleView: IChannelScheduleContact.IView? = null
    var iPlayerView: IChannelScheduleContact.IPlayerView? = null
    var iHandleContact: IChannelCommonContact.IHandlerContact? = null
    private var mergeDisposable: Disposable? = null
    val addFavoriteListener = SingleLiveEvent<Pair<ChannelFavoriteType, Any?>>()

    //region LIVETV
    var channelEpisodePage: Int = 0
        private set
    /**
     * Next server page to request for the channel list; it is advanced from the response metadata
     * and reset to 0 by resetChannelListData.
     */
    private var channelLoadPage: Int = 0
    /**
     * Holds general requests and is cleared by clearCommonCompositeDisposable; like the three
     * below, it is set to null in onDestroy, after which adds are skipped through ?. and new
     * subscriptions go untracked.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Holds EPG chunk requests only; clearCommonCompositeDisposable leaves it untouched, so
     * schedule loading keeps running after that call.
     */
    private var epgChannelCompositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Shared by the recent-watch and favorite list requests; each clears it first, so a newer call
     * cancels a pending one.
     */
    private var specialChannelCompositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Shared by getChannelInfo and getChannelEPGInfo, so starting either one cancels any pending
     * request of the other.
     */
    private var detailCompositeDisposable: CompositeDisposable? = CompositeDisposable()
    //endregion

    // region LIVETV CHANNEL DETAIL
    var channelDetailResult: SingleLiveEvent<Any> = SingleLiveEvent()
    var epgDetailResult: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * Posted true when the first EPG chunk starts loading, and false when a chunk's responses are
     * applied or the chunk fails.
     */
    val loadingEPGLiveTV = SingleLiveEvent<Boolean>()

    /**
     * Posts the detail response or, on failure, the Throwable itself to channelDetailResult, so
     * observers must check the value's type; a null id is sent as an empty string.
     */
    fun getChannelInfo(channelId: String?) {
        detailCompositeDisposable?.clear()
        val disposable = API.getApi(getApplication())
            .channelDetail(channelId ?: "", Build.MANUFACTURER).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                channelDetailResult.value = it
            }, {
                channelDetailResult.value = it
            }, {

            })
        detailCompositeDisposable?.add(disposable)
    }

    /**
     * Same pattern as getChannelInfo, with epgDetailResult receiving either the response or the
     * Throwable.
     */
    fun getChannelEPGInfo(channelEPGSlug: String?) {
        detailCompositeDisposable?.clear()
        val disposable = API.getApi(getApplication())
            .getEpgDetail(channelEPGSlug ?: "", Build.MANUFACTURER).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                epgDetailResult.value = it
            }, {
                epgDetailResult.value = it
            }, {

            })
        detailCompositeDisposable?.add(disposable)
    }

    //endregion

    //region HANDLE LOAD GET CHANNEL LIST
    private var isGetTotalChannelComplete: Boolean = true
    /**
     * True while no channel-list load is running; it starts true so that a ribbon load on its own
     * can trigger the merge.
     */
    override fun isGetTotalChannelComplete(): Boolean {
        return isGetTotalChannelComplete
    }

    /**
     * Setting true re-runs checkGetChannelCategoryList, which acts only when the ribbon flag is
     * also true, so whichever of the two loads finishes last delivers the merged result.
     */
    private fun setGetTotalChannelComplete(isComplete: Boolean) {
        this.isGetTotalChannelComplete = isComplete
        if(isComplete) checkGetChannelCategoryList()
    }

    /**
     * Call this before getChannelListData when reloading; otherwise new pages append to the
     * earlier data and loading resumes from the old page.
     */
    override fun resetChannelListData() {
        channelLoadPage = 0
        liveTVChannelTotalList.clear()
    }

    private val liveTVChannelTotalList: ArrayList<Item> = arrayListOf()
    /**
     * Returns the live list rather than a copy, so callers see later page appends and clears.
     */
    override fun getTotalChannelList() : ArrayList<Item>{
        return liveTVChannelTotalList
    }
    /**
     * Fetches one page per call and calls itself for the next page until the accumulated size
     * reaches metadata.total or a page has null items. Example with total 25 and pages of 10: page
     * 0 gives 10, and since 10 < 25 page 1 is requested; page 1 brings the size to 20; page 2
     * brings it to 25 and loading stops. A non-511 failure mid-way keeps the pages already loaded
     * and reports them as the result.
     */
    override fun getChannelListData(isGetDetailRibbon: Boolean?) {
        setGetTotalChannelComplete(false)
        val disposable = API.getApi(getApplication())
            .getChannelList(channelLoadPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if(response.items != null) {
                    liveTVChannelTotalList.addAll(ArrayList(response.items))
                    val metadata = response.metadata
                    if (metadata != null && liveTVChannelTotalList.size < metadata.total) {
                        // The next page follows the server's reported page number, not the local
                        // counter.
                        channelLoadPage = metadata.page + 1
                        getChannelListData(isGetDetailRibbon)
                        return@subscribe
                    }
                }
                // With at least one channel the list completes normally; with none the view
                // receives null.
                if(liveTVChannelTotalList.size > 0) {
                    getChannelListInfo(isGetDetailRibbon)
                } else {
                    setGetTotalChannelComplete(true)
                    iChannelScheduleView?.updateLiveDataInfoResponse(null)
                }
            }, {
                it.message
                // A 511 response ends loading through onLoadFail. Marking the load complete first
                // lets the ribbon merge run with whatever the other load has produced.
                if(it is HttpException && it.code() == 511) {
                    setGetTotalChannelComplete(true)
                    onLoadFail(it)
                } else {
                    if(liveTVChannelTotalList.size > 0) {
                        getChannelListInfo(isGetDetailRibbon)
                    } else {
                        setGetTotalChannelComplete(true)
                        iChannelScheduleView?.updateLiveDataInfoResponse(null)
                    }
                }
            })
        compositeDisposable?.add(disposable)
    }


    /**
     * Formats today as year-month-day in the device's default time zone, using English digits; the
     * same date is used for every EPG request in a chunk.
     */
    private fun getCurrentTime(): String {
        val calendar = Calendar.getInstance()
        val simpleDateformat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        return simpleDateformat.format(calendar.time)
    }

    /**
     * Marks the channel list complete, which may trigger the ribbon merge, then pushes the whole
     * accumulated list to the schedule view.
     */
    private fun getChannelListInfo(isGetDetailRibbon: Boolean? = null) {
        setGetTotalChannelComplete(true)
        iChannelScheduleView?.updateLiveDataInfoResponse(liveTVChannelTotalList)
    }

    /**
     * Requests the EPG for each channel of the chunk in parallel. On success the schedules are
     * written onto the items and the chunk is sent to the view; on any failure the chunk is sent
     * without them.
     */
    internal fun loadMoreSchedule(subList: ArrayList<Item>) {
        val disposable = epgObserverList(createRequestList(subList))
            .subscribe(
                {
                    getEpgResponse(subList, it)
                }, {
                    getEpgError(subList, it)
                }
            )
        epgChannelCompositeDisposable?.add(disposable)
    }

    /**
     * Loads the next chunk only when isLoad is false; a true value is ignored.
     */
    fun loadMoreScheduleLiveTV(isLoad: Boolean) {
        if (!isLoad) {
            loadMoreChannelListInfo()
        }
    }

    /**
     * Starts the schedule from the first chunk after a 500 ms pause on the IO dispatcher, then
     * subscribes on the main thread; channelEpisodePage ends at 1 in both branches. Example: with
     * 25 channels the chunk is items 0 to 9, and with 7 channels it is all 7.
     */
    fun getScheduleLiveTV(): Job = viewModelScope.launch(Dispatchers.IO) {
        delay(500L)
        loadingEPGLiveTV.postValue(true)
        val subList = ArrayList<Item>()
        channelEpisodePage = 0
        if (liveTVChannelTotalList.size > FIRST_LIST_DATA_LOAD) {
            channelEpisodePage += 1
            subList.addAll(liveTVChannelTotalList.subList(0, FIRST_LIST_DATA_LOAD * channelEpisodePage))
        } else {
            channelEpisodePage = 1
            subList.addAll(liveTVChannelTotalList)
        }
        withContext(Dispatchers.Main) {
            loadMoreSchedule(subList)
        }
    }

    /**
     * A 511 failure goes to onLoadFail and the chunk is not shown; any other failure still shows
     * the chunk's channels without new schedules.
     */
    private fun getEpgError(subList: ArrayList<Item>, throwable: Throwable) {
        loadingEPGLiveTV.postValue(false)
        if(throwable is HttpException && throwable.code() == 511) {
            onLoadFail(throwable)
        } else{
            iChannelScheduleView?.updateLiveDataInfoResponse(ArrayList(subList))
        }
    }

    /**
     * The view gets a copy of the chunk, so later changes to subList do not alter the list it
     * holds, though the Item objects themselves are shared.
     */
    private fun getEpgResponse(subList: ArrayList<Item>, it: List<EpgRespnse>) {
        updateEpgResponse(subList, it)
        iChannelScheduleView?.updateLiveDataInfoResponse(ArrayList(subList))
    }

    /**
     * Advances channelEpisodePage and takes the next ten channels, or whatever remains. Example
     * with 25 channels: page 2 takes items 10 to 19; page 3 takes 20 to 24, since 25 is not above
     * 30; page 4 gets an empty chunk, because 30 is not below 25.
     */
    private fun loadMoreChannelListInfo() {
        val subList = ArrayList<Item>()
        channelEpisodePage++

        if (liveTVChannelTotalList.size > FIRST_LIST_DATA_LOAD * channelEpisodePage) {
            subList.addAll(
                liveTVChannelTotalList.subList(
                    (channelEpisodePage - 1) * FIRST_LIST_DATA_LOAD,
                    FIRST_LIST_DATA_LOAD * channelEpisodePage
                )
            )
        } else {
            if ((channelEpisodePage - 1) * FIRST_LIST_DATA_LOAD < liveTVChannelTotalList.size) {
                subList.addAll(
                    liveTVChannelTotalList.subList(
                        FIRST_LIST_DATA_LOAD * (channelEpisodePage - 1),
                        liveTVChannelTotalList.size
                    )
                )
            }
        }
        // An empty chunk still goes through loadMoreSchedule: the empty request list yields an
        // empty response list, and the view receives an empty list.
        loadMoreSchedule(subList)
    }
    //endregion

    //region LIVE TV RIBBONS
    private val liveTvChannelCategoryList: ArrayList<Any> = arrayListOf()
    /**
     * Completion flag for the ribbon load, paired with isGetTotalChannelComplete. The list above
     * holds the ribbons and, after the merge, also the total-channel entry.
     */
    private var isGetChannelCategoryComplete: Boolean = true

    /**
     * Uses the same completion handshake as setGetTotalChannelComplete.
     */
    private fun setGetChannelCategoryComplete(isComplete: Boolean) {
        this.isGetChannelCategoryComplete = isComplete
        if(isComplete) checkGetChannelCategoryList()
    }

    /**
     * Fetches the live page, then the ribbons of its first category; concatMap chains the second
     * request after the first. An empty category list throws inside concatMap, which sends the
     * flow to the error handler and ends the ribbon load with no ribbons.
     */
    fun getLiveTvChannelRibbon() {
        setGetChannelCategoryComplete(false)
        val disposable = API.getApi(getApplication())
            .getLivePage()
            .subscribeOn(Schedulers.io())
            .concatMap { listCategories ->
                if (listCategories.isEmpty()) {
                    throw Exception()
                }
                val id = listCategories.get(0).id
                API.getApi(getApplication())
                    .getLivePageRibbons(id)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                liveTvChannelCategoryList.clear()
                // The list keeps the same ribbon objects that getLiveTvChannelRibbonDetail fills
                // in, so their loaded items show up here without being copied back.
                liveTvChannelCategoryList.addAll(response)
                if (response.isNotEmpty()) {
                    getLiveTvChannelRibbonDetail(response)
                } else {
                    // With no ribbons the load completes at once, and the merge then depends only
                    // on the channel list.
                    setGetChannelCategoryComplete(true)
                }
            }, { exception ->
                exception.message
                if(exception is HttpException && exception.code() == 511) {
                    setGetChannelCategoryComplete(true)
                    onLoadFail(exception)
                } else {
                    setGetChannelCategoryComplete(true)
                }
            })
        compositeDisposable?.add(disposable)
    }

    /**
     * Loads the items of every ribbon: type 102 from the favorite endpoint, type 103 from the
     * recent-watch endpoint, and any other type from its ribbon detail with offset 0 and
     * LIVETV_LIMIT. concatMapEager starts all inner requests together but emits in ribbon order. A
     * non-511 failure emits the ribbon unchanged, so one failing ribbon does not stop the others.
     */
    private fun getLiveTvChannelRibbonDetail(categoryList: LiveCaterogry) {
        // Counts finished ribbons. All updates run on the main thread, because both the outer and
        // the inner streams observe there.
        var count = 0
        val categoryListDetail = arrayListOf<LiveCaterogryItem>()
        val disposable = Observable.fromIterable(categoryList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .concatMapEager { item ->
                when (item.type) {
                    // favorite channel
                    102 -> Observable.create<Any> { emitter ->
                        val d = API.getApi(getApplication())
                            .getLiveByCategoryFav().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                            // A null response becomes an empty list, so the ribbon always ends up
                            // with non-null items.
                            item.items = it ?: arrayListOf()
                            count++
                            emitter.onNext(item)
                            emitter.onComplete()
                        }, {
                            if(it is HttpException && it.code() == 511) {
                                setGetChannelCategoryComplete(true)
                                onLoadFail(it)
                            } else {
                                count++
                                emitter.onNext(item)
                                emitter.onComplete()
                            }
                        }, {
                            val loadedCount = count
                            val totalCount = categoryList.size
                        })
                        // The inner request is tracked in compositeDisposable, so clearing it also
                        // cancels pending ribbon detail loads.
                        compositeDisposable?.add(d)
                    }
                    // recent watch channel
                    103 -> Observable.create<Any> { emitter ->
                        val d = API.getApi(getApplication())
                            .getRecentWatchedLiveTv().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                                item.items = it ?: arrayListOf()
                                count++
                                emitter.onNext(item)
                                emitter.onComplete()
                            }, {
                                if(it is HttpException && it.code() == 511) {
                                    setGetChannelCategoryComplete(true)
                                    onLoadFail(it)
                                } else {
                                    count++
                                    emitter.onNext(item)
                                    emitter.onComplete()
                                }
                            }, {
                                val loadedCount = count
                                val totalCount = categoryList.size
                            })
                        compositeDisposable?.add(d)
                    }
                    else -> Observable.create<Any> { emitter ->
                        val d = API.getApi(getApplication())
                            .getLivePageRibbonsDetails(item.id, 0, LIVETV_LIMIT)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                                item.items = it.items ?: arrayListOf()
                                count++
                                emitter.onNext(item)
                                emitter.onComplete()
                            }, {
                                if(it is HttpException && it.code() == 511) {
                                    setGetChannelCategoryComplete(true)
                                    onLoadFail(it)
                                } else {
                                    count++
                                    emitter.onNext(item)
                                    emitter.onComplete()
                                }
                            }, {
                                val loadedCount = count
                                val totalCount = categoryList.size
                            })
                        compositeDisposable?.add(d)
                    }
                }

            }
            .subscribe({
                val item = it as LiveCaterogryItem
                categoryListDetail.add(item)
            }, {
                if(it is HttpException && it.code() == 511) {
                    setGetChannelCategoryComplete(true)
                    onLoadFail(it)
                } else {
                    setGetChannelCategoryComplete(true)
                }
            }, {
                // The load is marked complete only when every ribbon was counted; count is reset
                // so a later run starts from 0.
                if (count == categoryList.size) {
                    count = 0
                    setGetChannelCategoryComplete(true)
                }
            })

        compositeDisposable?.add(disposable)
    }

    /**
     * Returns null while either load is still running, false when both finished with no channels
     * and no ribbons, and true otherwise.
     */
    fun checkValidChannelCategoryList() : Boolean? {
        if(isGetTotalChannelComplete && isGetChannelCategoryComplete) {
            if(liveTVChannelTotalList.isEmpty() && liveTvChannelCategoryList.isEmpty()) {
                return false
            }
            return true
        }
        return null
    }

    /**
     * Acts only when both flags are true. With nothing loaded the handler gets the error callback;
     * otherwise the ribbon list gains the total-channel entry and is handed over as the same list
     * instance.
     */
    private fun checkGetChannelCategoryList() {
        if(isGetTotalChannelComplete && isGetChannelCategoryComplete) {
            if(liveTVChannelTotalList.isEmpty() && liveTvChannelCategoryList.isEmpty()) {
                iHandleContact?.getLiveTvChannelDataError()
            } else {
                initCustomChannelView()
                iHandleContact?.getLiveTvChannelDataResult(liveTvChannelCategoryList)
            }
        }
    }

    /**
     * Replaces the ribbon list's contents in place, keeping the instance already given to callers.
     */
    private fun initCustomChannelView() {
        val customList = generateTotalChannelList(liveTvChannelCategoryList)
        liveTvChannelCategoryList.clear()
        liveTvChannelCategoryList.addAll(customList)
    }

    /**
     * Copies data and inserts one total-channel ribbon built from liveTVChannelTotalList, placed
     * after the favorite and recent ribbons when they lead the list; the position is also passed
     * to initTotalCategoryDefault. Examples: favorite at 0 and recent at 1 gives index 2; favorite
     * at 0 and recent at 4 gives index 1; neither at 0 gives index 0. The positions are read from
     * data, and with no channels the copy is returned without an insert.
     */
    private fun generateTotalChannelList(data: List<Any>) : ArrayList<Any> {
        val context = iChannelScheduleView?.getContext()
        val newList = ArrayList<Any>(data)

        // positions of the favorite (102) and recent watch (103) ribbons
        val indexRemoveFav = data.indexOfFirst { it is LiveCaterogryItem && it.type == 102 }
        val indexRemoveRecent = data.indexOfFirst { it is LiveCaterogryItem && it.type == 103 }

        val itemTotalList = if (liveTVChannelTotalList.isNotEmpty()) {
            LiveCaterogryItem(liveTVChannelTotalList)
        } else null

        if (itemTotalList != null) {
            // drop an existing total channel entry (type 11110) before inserting the new one
            val indexRemoveAll = newList.indexOfFirst { it is LiveCaterogryItem && it.type == 11110 }
            // Removing the previous total entry first keeps a single one when the list is
            // regenerated, as mergeTotalChannelList does.
            if(indexRemoveAll >= 0 && indexRemoveAll < newList.size) {
                newList.removeAt(indexRemoveAll)
            }

            if((indexRemoveFav == 0 && indexRemoveRecent == 1) || (indexRemoveFav == 1 && indexRemoveRecent == 0)) {
                itemTotalList.initTotalCategoryDefault(context, 2)
                newList.add(2, itemTotalList)
            } else {
                if(indexRemoveFav == 0 || indexRemoveRecent == 0) {
                    itemTotalList.initTotalCategoryDefault(context, 1)
                    newList.add(1, itemTotalList)
                } else {
                    itemTotalList.initTotalCategoryDefault(context, 0)
                    newList.add(0, itemTotalList)
                }
            }

        }
        return newList
    }

    /**
     * Rebuilds the ribbon list from fresh data while keeping already loaded items, stores it in
     * place and returns the stored instance.
     */
    fun handleMergeTotalChannelList(data: List<Any>) : ArrayList<Any> {
        val newList = mergeTotalChannelList(data)
        liveTvChannelCategoryList.clear()
        liveTvChannelCategoryList.addAll(newList)
        return liveTvChannelCategoryList
    }

    /**
     * For each regenerated ribbon, finds the last old entry of the same class with the same id. It
     * copies that entry's items into a new ArrayList, or sets an empty list when the old entry had
     * none. BroadcastingResponseItem matches are found but not changed, and ribbons with no old
     * match keep the items from data.
     */
    private fun mergeTotalChannelList(data: List<Any>) : ArrayList<Any> {
        val newList = generateTotalChannelList(data)
        newList.forEach { new ->
            val old = liveTvChannelCategoryList.findLast {
                when {
                    new is LiveCaterogryItem && it is LiveCaterogryItem -> new.id == it.id
                    new is BroadcastingResponseItem && it is BroadcastingResponseItem -> new.id == it.id
                    else -> false
                }
            }
            if(new is LiveCaterogryItem && old is LiveCaterogryItem) {
                val oldItems = old.items
                if(oldItems.isNullOrEmpty()) {
                    new.items = arrayListOf()
                } else {
                    new.items = ArrayList(oldItems)
                }
            }
        }
        return newList
    }

    /**
     * Repeats the two-step live page fetch of getLiveTvChannelRibbon but stores nothing and leaves
     * the completion flags alone. The raw ribbons go to the player view with isChannelHasFocus; a
     * non-511 failure sends null and leaves the focus argument at its default.
     */
    fun reGetLiveTvRibbonList(isChannelHasFocus: Boolean? = null) {
        val disposable = API.getApi(getApplication())
            .getLivePage()
            .subscribeOn(Schedulers.io())
            .concatMap { listCategories ->
                if (listCategories.isEmpty()) {
                    throw Exception()
                }
                val id = listCategories.get(0).id
                API.getApi(getApplication())
                    .getLivePageRibbons(id)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    iPlayerView?.reGetLiveTvRibbonsResult(response, isChannelHasFocus)
                }, { exception ->
                    exception.message
                    if(exception is HttpException && exception.code() == 511) {
                        onLoadFail(exception)
                    } else {
                        iPlayerView?.reGetLiveTvRibbonsResult(null)
                    }
                })
        compositeDisposable?.add(disposable)
    }

    /**
     * Sends the id as a one-element JSON array, and the same request serves both adding and
     * removing. On success the item's favorite flag is flipped locally and the player view gets
     * the new state. Items that are neither Item nor LiveTv send nothing.
     */
    fun addFavoriteContent(item: Any) {
        val id = when (item) {
            is Item -> item.id
            is LiveTv -> item.id
            else -> null
        }
        val disposable = if (id != null) {
            val list = ArrayList<String>()
            list.add(id)
            val body = Gson().toJson(list)
            API.getApi(getApplication())
                .addwatchlaterLive(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (item is Item) {
                        if (item.is_favorite()) {
                            item.set_favorite(false)
                            iPlayerView?.addFavoriteResult(item, false)

                        } else {
                            item.set_favorite(true)
                            iPlayerView?.addFavoriteResult(item, true)
                        }
                    } else if (item is LiveTv) {
                        if (item.getIsFavorite()) {
                            item.setFavorite(false)
                            iPlayerView?.addFavoriteResult(item, false)
                        } else {
                            item.setFavorite(true)
                            iPlayerView?.addFavoriteResult(item, true)
                        }
                    }
                }, {
                    it.message
                    if(it is HttpException && it.code() == 511) {
                        onLoadFail(it)
                    } else {
                        iPlayerView?.addFavoriteError(it)
                    }
                })
        } else null
        disposable?.let { compositeDisposable?.add(it) }
    }

    /**
     * Applies the favorite state of item to the matching channel in each ribbon of
     * totalChannelList, and for BroadcastingResponseItem ribbons applies an EpgResponseItem's
     * state to the matching entry. fromArray emits the whole list once as a single value. The work
     * runs on an IO thread with no main-thread step, so the objects change off the main thread and
     * no listener is told. Only the first match in each ribbon is updated.
     */
    override fun updateFavoriteDataForTotalChannelList(item: Any?, totalChannelList: ArrayList<Any>?) {
        if(totalChannelList == null) return
        if(item == null) return
        val d = Observable.fromArray(totalChannelList)
            .subscribeOn(Schedulers.io()).subscribe({response ->
                response.forEach { listChannelItem ->
                    if(listChannelItem is LiveCaterogryItem) {
                        var id: String? = null
                        var isFavorite: Boolean? = null
                        // An item of any other type leaves id null, so no LiveCaterogryItem ribbon
                        // matches.
                        when(item) {
                            is Item -> {
                                id = item.id
                                isFavorite = item.is_favorite()
                            }
                            is LiveTv -> {
                                id = item.id
                                isFavorite = item.isFavorite()
                            }
                        }
                        val channelItems = listChannelItem.items
                        if (channelItems != null) {
                            for (channelItem in channelItems) {
                                if (!id.isNullOrEmpty() && id == channelItem.id) {
                                    isFavorite?.let { isFav -> channelItem.set_favorite(isFav) }
                                    break
                                }
                            }
                        }
                    } else if(listChannelItem is BroadcastingResponseItem) {
                        (item as? EpgResponseItem)?.let { epg ->
                            val epgItems = listChannelItem.items
                            if (epgItems != null) {
                                for (epgItem in epgItems) {
                                    if (epg.id == epgItem.id) {
                                        epgItem.set_favorite(epg.is_favorite())
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }, {
                it.printStackTrace()
            })
        compositeDisposable?.add(d)
    }

    /**
     * Performs the same update over the stored ribbon list, iterating a shallow copy. Replacing
     * the stored list's contents during the loop cannot disturb the iteration, while the ribbon
     * objects themselves stay shared.
     */
    fun updateFavoriteDataForTotalChannelList(item: Any?) {
        val response = liveTvChannelCategoryList
        if(item == null) return
        val d = Observable.fromArray(ArrayList(response)).subscribeOn(Schedulers.io()).subscribe({response ->
            response.forEach { listChannelItem ->
                if(listChannelItem is LiveCaterogryItem) {
                    var id: String? = null
                    var isFavorite: Boolean? = null
                    when(item) {
                        is Item -> {
                            id = item.id
                            isFavorite = item.is_favorite()
                        }
                        is LiveTv -> {
                            id = item.id
                            isFavorite = item.isFavorite()
                        }
                    }
                    val channelItems = listChannelItem.items
                    if (channelItems != null) {
                        for (channelItem in channelItems) {
                            if (!id.isNullOrEmpty() && id == channelItem.id) {
                                isFavorite?.let { isFav -> channelItem.set_favorite(isFav) }
                                break
                            }
                        }
                    }
                } else if(listChannelItem is BroadcastingResponseItem) {
                    (item as? EpgResponseItem)?.let { epg ->
                        val epgItems = listChannelItem.items
                        if (epgItems != null) {
                            for (epgItem in epgItems) {
                                if (epg.id == epgItem.id) {
                                    epgItem.set_favorite(epg.is_favorite())
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }, {
            it.printStackTrace()
        })
        compositeDisposable?.add(d)
    }

    /**
     * Reports the channel as recently watched. On success the player view gets the item back with
     * isChannelHasFocus; a failure produces no callback.
     */
    fun addRecentWatchedLiveTv(item: Any?, isChannelHasFocus: Boolean? = null) {
        if(item == null) return
        val id = when (item) {
            is Item -> item.id
            is LiveTv -> item.id
            else -> null
        }
        val disposable = if (id != null) {
            val list = ArrayList<String>()
            list.add(id)
            val body = Gson().toJson(list)
            API.getApi(getApplication()).addLiveTVRecentWatch(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    iPlayerView?.addRecentWatchedLiveTvResult(item, isChannelHasFocus)

                }, {

                })
        } else null
        disposable?.let { compositeDisposable?.add(it) }
    }

    /**
     * The item argument is not sent to the server; it is echoed back with the list so the view can
     * tell which request answered. A non-511 failure answers with null.
     */
    fun getRecentWatchedLiveTvList(item: Any) {
        specialChannelCompositeDisposable?.clear()
        val disposable = API.getApi(getApplication())
            .getRecentWatchedLiveTv().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                iPlayerView?.getRecentWatchedLiveTvResult(item, it)
            }, {
                if(it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else {
                    iPlayerView?.getRecentWatchedLiveTvResult(item, null)
                }
            })
        specialChannelCompositeDisposable?.add(disposable)
    }

    /**
     * Same pattern as getRecentWatchedLiveTvList but with the favorite endpoint; both use the same
     * disposable, so the two requests cancel each other.
     */
    fun getFavoriteLiveTvList(item: Any) {
        specialChannelCompositeDisposable?.clear()
        val disposable = API.getApi(getApplication())
            .getLiveByCategoryFav().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                iPlayerView?.getFavoriteLiveTvResult(item, it)
            }, {
                if(it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else {
                    iPlayerView?.getFavoriteLiveTvResult(item, null)
                }
            })
        specialChannelCompositeDisposable?.add(disposable)
    }

    fun resetSpecialChannelCompositeDisposable() {
        specialChannelCompositeDisposable?.clear()
    }

    /**
     * Refreshes the items of the recent-watch (103) and favorite (102) ribbons in the stored list,
     * then notifies the handler with that list, also after a failure. The last branch runs
     * whenever hasFavorite is false, so hasRecentWatch is not checked there.
     */
    fun getSpecialCategoryData(hasRecentWatch: Boolean, hasFavorite: Boolean) {
        if(hasRecentWatch && hasFavorite) {
            val d1 = API.getApi(getApplication()).getRecentWatchedLiveTv().subscribeOn(Schedulers.io())
            val d2 = API.getApi(getApplication()).getLiveByCategoryFav().subscribeOn(Schedulers.io())

            // zip waits for both responses; if either request fails, neither ribbon is updated.
            val d = Observable.zip(d1, d2, BiFunction { response, response2 ->
                val list = liveTvChannelCategoryList
                // recent watch ribbon (103) gets the first response, favorite ribbon (102) the second
                val itemRecent = list.findLast { it is LiveCaterogryItem && it.type == 103 || it is BroadcastingResponseItem && it.type == 103 }
                // Only LiveCaterogryItem ribbons take the items; a BroadcastingResponseItem match
                // is found but left unchanged.
                if(itemRecent is LiveCaterogryItem) itemRecent.items = response
                val itemFav = list.findLast { it is LiveCaterogryItem && it.type == 102 || it is BroadcastingResponseItem && it.type == 102 }
                if(itemFav is LiveCaterogryItem) itemFav.items = response2
                 true
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                        iHandleContact?.getSpecialCategoryComplete(liveTvChannelCategoryList)
                    }, {
                        iHandleContact?.getSpecialCategoryComplete(liveTvChannelCategoryList)
                    }
                )
            compositeDisposable?.add(d)
        } else if(hasFavorite) {
            val d = API.getApi(getApplication())
                .getLiveByCategoryFav().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                    val list = liveTvChannelCategoryList
                    // favorite ribbon
                    val item = list.findLast {
                        when (it) {
                            is LiveCaterogryItem -> it.type == 102
                            is BroadcastingResponseItem -> it.type == 102
                            else -> false
                        }
                    }
                    if (item is LiveCaterogryItem) item.items = response
                    iHandleContact?.getSpecialCategoryComplete(liveTvChannelCategoryList)
                }, {
                    iHandleContact?.getSpecialCategoryComplete(liveTvChannelCategoryList)
                })
            compositeDisposable?.add(d)
        } else {
            val d = API.getApi(getApplication())
                .getRecentWatchedLiveTv().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
                    val list = liveTvChannelCategoryList
                    // recent watch ribbon
                    val item = list.findLast {
                        when (it) {
                            is LiveCaterogryItem -> it.type == 103
                            is BroadcastingResponseItem -> it.type == 103
                            else -> false
                        }
                    }
                    if (item is LiveCaterogryItem) item.items = response
                    iHandleContact?.getSpecialCategoryComplete(liveTvChannelCategoryList)
                }, {
                    iHandleContact?.getSpecialCategoryComplete(liveTvChannelCategoryList)
                })
            compositeDisposable?.add(d)
        }
    }

    //endregion

    //region subscribe socket
    val SOCKET_CONNECTION_MAX_RETRY = 3
    /**
     * Disposes the combined socket subscription and clears the field; when no subscription exists,
     * only the field is cleared.
     */
    fun destroySubscribeChannelInfo() {
        mergeDisposable?.dispose()
        mergeDisposable = null
    }

    /**
     * Subscribes both socket channels and reports through callback. combineLatest emits only after
     * each channel has emitted once, and the value is true only while both latest values are true.
     * A null channel reports false at once, and an error from either channel after retryTime
     * reports false. Any previous subscription is disposed first, so only one is active.
     */
    fun handleSubscribeChannelInfo(channel: Socket.Channel?, channelKPlus: Socket.Channel?, callback: (Boolean) -> Unit) {
        if (channel == null || channelKPlus == null) callback(false)
        else {
            mergeDisposable?.dispose()
            mergeDisposable = Observable.combineLatest<Boolean, Boolean, Boolean>(
                subscribeChannelInfo(channel), subscribeChannelInfo(channelKPlus),
                { t1, t2 -> t1 && t2 }).subscribeOn(Schedulers.io())
                .subscribe({
                    callback(it)
                }, {
                    callback(false)
                })
        }
    }

    /**
     * Wraps channel.subscribe in an Observable: a null error emits true, and any error emits an
     * Exception and then sends a Sentry event. The isDisposed check drops socket callbacks that
     * arrive after disposal. The stream then passes through GeneralUtils' retryTime with
     * SOCKET_CONNECTION_MAX_RETRY.
     */
    private fun subscribeChannelInfo(channel: Socket.Channel): Observable<Boolean> {
        val socketBehavior = Observable.create<Boolean> { emitter ->
            channel.subscribe { name, error, _ ->
                if (!emitter.isDisposed) {
                    if (error == null) {
                        // success
                        emitter.onNext(true)
                    } else {
                        emitter.onError(Exception())
                        trackingSentry(channel, error, name)
                    }
                }
            }
        }
        return with(GeneralUtils) {
            socketBehavior.retryTime(SOCKET_CONNECTION_MAX_RETRY)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Records a LIVETV event. The error message is kept only when error is a String, and s, the
     * name passed to the subscribe callback, goes into both the log text and ids.
     */
    private fun trackingSentry(socketChannel: Socket.Channel, error: Any?, s: String?) {
        SentryAnalytic.trackEvent(EventProperties().apply {
            setEventName("LIVETV")
            this.params["error_extra"] = SentryAddErrorExtra(null, message = if (error is String) error else null, messageLog = "subscribe channel error: ${socketChannel.getChannelName()} $s", origin = "SOCKET")
            this.params["content_extra"] = SentryAddContentExtra(contentName = socketChannel.getChannelName(), contentType = "LIVETV", ids = s)
        }, getApplication())
    }
    //endregion

    //region validate k+ registration
    val validKPlusInfo = SingleLiveEvent<Any>()

    /**
     * Device fields sent in the validation body; a null device id becomes an empty string.
     */
    private fun getValidationKPlusRequest() = hashMapOf(
        "device_id" to (NetWorkUtils.getDeviceUniqueId(getApplication()) ?: ""),
        "device_brand" to NetWorkUtils.getBrandName(),
        "os_version" to NetWorkUtils.getDeviceOSVersion(),
        "mac_address" to NetWorkUtils.getDeviceIpAddress(getApplication())
    )

    /**
     * Calls back with the profile id and liveTV only when validation is due: no stored info,
     * stored info that asks for revalidation, or isCheckFlow explicitly false. Example: with
     * stored info present, no revalidation needed and isCheckFlow null, it returns without calling
     * back. An empty liveTV or a missing profile id also skips the callback.
     */
    private fun isValidKPlusInfo(
        liveTV: String?, isCheckFlow: Boolean? = null,
        callback: (userId: String, kppId: String) -> Unit
    ) {
        val infoInStorage = PreferencesUtils.getValidKPlusInfo(getApplication())
        if (infoInStorage != null && (infoInStorage.isReValidateInfo() || isCheckFlow == false).not())
            return
        if (liveTV.isNullOrEmpty()) return
        UserManager(getApplication()).profile?.id?.run {
            callback(this, liveTV)
        }
    }

    /**
     * On success with valid permission, the info is saved to storage and nothing is posted;
     * otherwise false is posted to validKPlusInfo. A response whose dataInfo is not a
     * KPlusValidationResponse posts nothing, and a failure posts the Throwable.
     */
    fun checkValidateKPlusInfo(liveTV: String?, isCheckFlow: Boolean? = null) {
        isValidKPlusInfo(liveTV, isCheckFlow) { userId, kPlusId ->
            val observable = API.getApi(getApplication())
                .validateKPlusInfo(
                    userId = userId,
                    liveTVId = kPlusId,
                    getValidationKPlusRequest()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val disposable = observable.subscribe({ it ->
                val info = it.dataInfo as? KPlusValidationResponse
                info?.run {
                    if (isValidPermission()) saveInfo(getApplication())
                    else validKPlusInfo.value = false
                }
            }, {
                validKPlusInfo.value = it
            }, {
            })
            compositeDisposable?.add(disposable)
        }
    }
    //endregion

    fun clearCommonCompositeDisposable() {
        // Cancels general, detail and special-channel requests but leaves EPG chunk loads running.
        compositeDisposable?.clear()
        detailCompositeDisposable?.clear()
        specialChannelCompositeDisposable?.clear()
    }

    /**
     * Unlike clearCommonCompositeDisposable, this also stops EPG chunk loads; afterwards every
     * container is null.
     */
    override fun onDestroy() {
        compositeDisposable?.clear()
        compositeDisposable?.dispose()
        compositeDisposable = null
        detailCompositeDisposable?.clear()
        detailCompositeDisposable?.dispose()
        detailCompositeDisposable = null
        specialChannelCompositeDisposable?.clear()
        specialChannelCompositeDisposable?.dispose()
        specialChannelCompositeDisposable = null
        epgChannelCompositeDisposable?.clear()
        epgChannelCompositeDisposable?.dispose()
        epgChannelCompositeDisposable = null
    }

    /**
     * Builds one EPG request per channel from its itemId and today's date. The list order matches
     * subList, so responses can be paired with channels by index.
     */
    private fun createRequestList(subList: ArrayList<Item>) : List<Observable<EpgRespnse>> {
        val currentDate = getCurrentTime()
        val requestList = ArrayList<Observable<EpgRespnse>>()
        subList.forEach {
            requestList.add(
                API.getApi(getApplication()).getEPGRx(it.itemId, currentDate)
            )
        }
        return requestList
    }

    /**
     * concatEager subscribes to all requests at once yet emits in list order, and toList collects
     * the results into one list; any single failure fails the whole Single.
     */
    private fun epgObserverList(requestList: List<Observable<EpgRespnse>>): Single<List<EpgRespnse>> = Observable
        .concatEager(requestList)
        .subscribeOn(Schedulers.io())
        .toList()
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Writes each EPG onto the chunk item and onto the total-list item that is the same object.
     * For example, the chunk's item i is matched by identity in the total list.
     */
    private fun updateEpgResponse(subList: ArrayList<Item>, dataList : List<EpgRespnse>) {
        val subListSize = dataList.size
        for (i in 0 until subListSize) {
            subList[i].epgRespnse = dataList[i]
            val nextIndex = liveTVChannelTotalList.indexOfFirst { it === subList[i] }
            liveTVChannelTotalList.getOrNull(nextIndex)?.apply {
                dataList.getOrNull(i)?.let { this.epgRespnse = it }
            }
        }
        // Loading ends only when each request produced exactly one response, so that the two
        // counts match.
        if (subList.size == dataList.size) loadingEPGLiveTV.postValue(false)
    }

    /**
     * FIRST_LIST_DATA_LOAD is the EPG chunk size; LIVETV_LIMIT is the item limit for each ribbon
     * detail request.
     */
    companion object {
        val FIRST_LIST_DATA_LOAD = 10
        val LIVETV_LIMIT = 500
    }
}
