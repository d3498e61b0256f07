package com.my.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.my.app.api.API
import com.my.app.fragment.AccountFragment
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.cnwatch.Item
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.min
import retrofit2.HttpException

/**
 * Requests list data on the io scheduler and hands results back on the main thread through
 * LiveData.
 */
open class MainViewModel : TrackingWatchUserCase() {
    private var _ml = MutableLiveData<CNWatchResponse>()
    private var _mlUpdate = MutableLiveData<CNWatchResponse>()
    private var ribbonItemLimit = 0
    private val compositeRibbonLoadMoreDisposable by lazy { CompositeDisposable() }
    fun updateCn() {
        // The success result is dropped; this call only reacts to a 511 failure.
        API.getApi(getApplication()).getCN(30, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { error ->
                    if (error is HttpException && error.code() == 511) {
                        onLoadFail(error)
                    }
                })
    }

    fun getMl(isUpdate: Boolean = false) {
        API.getApi(getApplication()).getML(30, 0)
                .subscribeOn(Schedulers.io())
                .concatMap { listItem ->
                    val items = listItem.items
                    // The extra null check lets items smart-cast to non-null. An empty or null
                    // list is passed on unpadded and without initLoadedPage.
                    if (items.isNullOrEmpty().not() && items != null) {
                        // Padding needs both the reported total and ribbonItemLimit to be at least
                        // 30. For example, total 50, limit 40 and 30 items give maxItem 40, so 10
                        // blank Item() entries are added.
                        val maxItem = min(listItem.metadata?.total ?: 0, ribbonItemLimit)
                        // Pad the list with empty placeholder items up to the expected total
                        if (maxItem > items.size && maxItem >= 30) {
                            // Copying into a new ArrayList allows appending even when the parsed
                            // list cannot be changed.
                            val listItemCNWatchAdd = ArrayList(items)
                            val variable = maxItem - items.size
                            for (x in 0 until variable) {
                                listItemCNWatchAdd.add(Item())
                            }
                            listItem.items = listItemCNWatchAdd
                        }
                        listItem.metadata?.initLoadedPage()
                    }
                    // Exactly one response is emitted per request, padded or not.
                    Observable.just(listItem)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { listItem ->
                    if (isUpdate){
                        _mlUpdate.postValue(listItem)
                    }else{
                        _ml.postValue(listItem)
                    }
                }, { error ->
                    if (error is HttpException && error.code() == 511) {
                        onLoadFail(error)
                    }
                })
    }

    /**
     * Loads a batch of ribbon details and posts them with moreInfo echoed back, so the observer
     * can tell which load-more request the batch answers.
     */
    fun loadMoreDetailRibbonList(ribbonListLoadMore: ArrayList<RibbonDetailsResponse>, moreInfo: Pair<Int,Boolean>) {
        var count = 0       //  So luong item da load
        val list = ArrayList<RibbonDetailsResponse>()

        val subscriber: Disposable = Observable.fromIterable(ribbonListLoadMore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMapEager { itemResponse ->
                    val ribbonItem = itemResponse.ribbonItem
                    if (ribbonItem == null) {           //Truong hop ribbon bi loi
                        // A ribbon with no ribbonItem is passed through as is, marked
                        // loadingFirst, so it still counts toward the batch size.
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            itemResponse.loadingFirst = true
                            count++
                            emitter.onNext(itemResponse)
                            emitter.onComplete()
                        }
                    } else if (ribbonItem.type == 104) { //Truong hop ribbon gameshow
                        Observable.create<RibbonDetailsResponse> {emitter ->
                            getGameShowRibbon(ribbonItem, successCallback = {
                                count++
                                it.loadingFirst = true
                                emitter.onNext(it)
                                emitter.onComplete()
                            }, errorCallback = { it, _ ->
                                count++
                                it.loadingFirst = true
                                emitter.onNext(it)
                                emitter.onComplete()
                            }, compositeDisposable = compositeRibbonLoadMoreDisposable)
                        }
                    } else if (itemResponse.type == 100) {     // Truong hop ribbon watchingList
                        // The tab index is the enum's position, so reordering AccountTabName
                        // changes which personal list is requested.
                        val watchingListIndex = AccountFragment.AccountTabName.values().indexOf(AccountFragment.AccountTabName.WATCHING_LIST)
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            getPersonalRibbon(watchingListIndex,
                                    successCallback = {
                                        count++
                                        itemResponse.cnWatchItems = it.items
                                        itemResponse.metaData = it.metadata
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    errorCallback = {
                                        count++
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    compositeDisposable = compositeRibbonLoadMoreDisposable)
                        }
                    } else if (itemResponse.type == 101) {     // Truong hop ribbon FavoriteList
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            getPersonalRibbon(AccountFragment.AccountTabName.values().indexOf(AccountFragment.AccountTabName.FAVORITE_LIST),
                                    successCallback = {
                                        count++
                                        itemResponse.cnWatchItems = it.items
                                        itemResponse.metaData = it.metadata
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    errorCallback = {
                                        count++
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    compositeDisposable = compositeRibbonLoadMoreDisposable)
                        }
                    } else if(itemResponse.type == 111) {
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            getPersonalRibbon(AccountFragment.AccountTabName.values().indexOf(AccountFragment.AccountTabName.RENTING_LIST),
                                    successCallback = {
                                        count++
                                        itemResponse.cnWatchItems = it.items
                                        itemResponse.metaData = it.metadata
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    errorCallback = {
                                        count++
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    compositeDisposable = compositeRibbonLoadMoreDisposable)
                        }
                    } else {
                        // ribbonItem is non-null here because of the null check above, so
                        // ribbonItem.type can be read without a null guard.
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            when (ribbonItem.type) {
                                //Truong hop ribbon category, provider, price, cc tag
                                Ribbon.PRICE.value, Ribbon.PROVIDER.value, Ribbon.CATEGORY.value, Ribbon.CLOSE_CAPTIONS.value, Ribbon.HOT_RATE.value -> {
                                    API.getApi(getApplication()).getCarouselItem(ribbonItem.href)
                                            .skip(ribbonItem.page * itemLimit)
                                            .take(itemLimit.toLong())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ data ->
                                                count++

                                                itemResponse.cnWatchItems = data.items
                                                itemResponse.metaData = data.metadata
                                                itemResponse.loadingFirst = true

                                                emitter.onNext(itemResponse)
                                                emitter.onComplete()

                                            }, {
                                                // Failures still emit the unchanged response, so a
                                                // failed ribbon keeps its slot and the batch can
                                                // still complete.
                                                count++

                                                itemResponse.loadingFirst = true
                                                emitter.onNext(itemResponse)
                                                emitter.onComplete()
                                            })
                                }
                                //Truong hop ribbon gener
                                Ribbon.GENRE.value, Ribbon.PROVIDER_GENRE.value -> {
                                    API.getApi(getApplication()).getGenreDetailItem(ribbonItem.path, itemLimit, ribbonItem.page)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ itemGenerReponse ->
                                                count++

                                                itemResponse.cnWatchItems = itemGenerReponse.items
                                                itemResponse.metaData = itemGenerReponse.metadata
                                                itemResponse.loadingFirst = true

                                                emitter.onNext(itemResponse)
                                                emitter.onComplete()
                                            }, {
                                                count++
                                                itemResponse.loadingFirst = true
                                                emitter.onNext(itemResponse)
                                                emitter.onComplete()
                                            })
                                }
                            }
                        }
                    }
                }
                .subscribe({
                    list.add(it)
                }, {
                    count++
                },{
                    // The batch is posted only when every ribbon has bumped count, so each inner
                    // Observable must emit once and complete once for this check to fire.
                    if (count == ribbonListLoadMore.size){
                        loadMoreDetailItem.postValue(Pair(first = moreInfo, second = list))
                    }
                })
        // Inner game show and personal requests are added to this same container, so clearing it
        // cancels the outer stream and those inner requests together.
        compositeRibbonLoadMoreDisposable.add(subscriber)
    }


    /**
     * first is the moreInfo passed to loadMoreDetailItem; second is the ribbons in request order.
     */
    val loadMoreDetailItem = MutableLiveData<Pair<Pair<Int, Boolean>, List<RibbonDetailsResponse>>>()

}
