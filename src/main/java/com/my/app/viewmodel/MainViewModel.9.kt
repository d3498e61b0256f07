package com.my.app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.app.commons.PreferencesUtils
import com.my.app.enums.RibbonType
import com.my.app.fragment.AccountFragment
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

open class MainViewModel(application: Application) : TrackingWatchUserCase(application) {
    private var obRibbon = CompositeDisposable()
    private var _ribbonDetailResponse: MutableLiveData<List<RibbonDetailsResponse>>
    private var listMain: MutableList<RibbonDetailsResponse> = mutableListOf()
    private var ribbonResponse: LiveData<RibbonResponse>
    private val RIBBON_FIRST_LOADING_SIZE: Int
    private val DEFAULT_FIRST_LOADING_SIZE: Int

    // Loads the details of every ribbon in order and collects them into listMain.
    fun getListDetailsRibbon() {
        // Pending load-more requests are dropped so their results cannot mix into the reloaded
        // list.
        getCompositeRibbonLoadMoreDisposable().clear()
        var count = 0
        var currentRibbonItem = 0
        listMain.clear()
        // Posting null first tells observers that the previous list is gone before reloading.
        _ribbonDetailResponse.postValue(null)
        // The value is read once. If it is null, nothing loads and the cleared list stays empty.
        val listRibbonResponse = ribbonResponse.value
        if (listRibbonResponse != null) {
            // This flag is read when the stream completes, so it is true only if the payment
            // callback has run by then.
            var isCompleteCallAPI = false
            getNotificationPayment {
                isCompleteCallAPI = true
            }
            // concatMapEager subscribes to every ribbon's request at once but emits results in
            // ribbon order, so listMain keeps the original order. Each inner Observable must emit
            // at most once and then complete; one that never completes holds back every later
            // ribbon and the completion callback.
            val disposable = Observable.fromIterable(listRibbonResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .concatMapEager {
                        // The counter is 1-based and advances as each ribbon is mapped. With 10
                        // ribbons and RIBBON_FIRST_LOADING_SIZE 3, ribbons 4 to 7 get placeholders
                        // and 1 to 3 and 8 to 10 load fully, unless the ribbon type is special.
                        currentRibbonItem++
                        //Điều chỉnh load config ribbon nhanh nhất
                        if (currentRibbonItem > RIBBON_FIRST_LOADING_SIZE
                                && currentRibbonItem <= (ribbonResponse.value!!.size - RIBBON_FIRST_LOADING_SIZE)
                                && !RibbonType.isSpecialRibbon(it.type)) {
                            // Middle ribbons get placeholder items instead of a details request
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                responseType.ribbonItem = it
                                // false marks this ribbon as placeholders whose details are still
                                // to be fetched.
                                responseType.loadingFirst = false
                                val listItem =
                                    if (responseType.items.isNullOrEmpty()) {
                                        arrayListOf()
                                    } else {
                                        // The items are copied, so adding placeholders leaves the
                                        // list already held by responseType unchanged.
                                        ArrayList(responseType.items)
                                    }
                                // Adds DEFAULT_FIRST_LOADING_SIZE empty items after any existing
                                // ones. With 2 items and a size of 5, the ribbon shows 7.
                                for (i in (0 until DEFAULT_FIRST_LOADING_SIZE)) {
                                    val item = DetailsItem()
                                    listItem.add(item)
                                }
                                responseType.items = (listItem)
                                // count goes up once per finished ribbon on every path, including
                                // failures, and is handed to onListDetailsRibbonComplete.
                                count++
                                emitter.onNext(responseType)
                                emitter.onComplete()
                            }
                        } else if (it.type == 104) {
                            // Game show ribbon
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                it.convertRibbonDetailResponse()
                                getGameShowRibbon(it, { response ->
                                    count++
                                    response.loadingFirst = true
                                    emitter.onNext(response)
                                    emitter.onComplete()
                                }, { item, _ ->
                                    count++
                                    item.loadingFirst = true
                                    emitter.onNext(item)
                                    emitter.onComplete()
                                }, obRibbon)
                            }

                        } else if (it.type == 100) {
                            // Watching list ribbon
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                // The tab's position in AccountTabName selects the personal list,
                                // so reordering that enum changes which list is loaded.
                                getPersonalRibbon(
                                    AccountFragment.AccountTabName.values().indexOf(
                                        AccountFragment.AccountTabName.WATCHING_LIST
                                    ),
                                    {
                                        count++
                                        responseType.cnWatchItems = it.items
                                        responseType.metaData = it.metadata
                                        responseType.loadingFirst = true
                                        emitter.onNext(responseType)
                                        emitter.onComplete()
                                    }, {
                                        count++
                                        responseType.loadingFirst = true
                                        emitter.onNext(responseType)
                                        emitter.onComplete()

                                    }, obRibbon
                                )
                            }
                        } else if (it.type == 101) {
                            // Favorite list ribbon
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                getPersonalRibbon(
                                    AccountFragment.AccountTabName.values().indexOf(
                                        AccountFragment.AccountTabName.FAVORITE_LIST
                                    ),
                                    {
                                        count++
                                        responseType.cnWatchItems = it.items
                                        responseType.metaData = it.metadata
                                        responseType.loadingFirst = true
                                        emitter.onNext(responseType)
                                        emitter.onComplete()
                                    }, {
                                        count++
                                        responseType.loadingFirst = true

                                        emitter.onNext(responseType)
                                        emitter.onComplete()
                                    }, obRibbon
                                )
                            }
                        } else if (it.type == 111) {
                            // Renting list ribbon, only loaded for local users
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                val index = AccountFragment.AccountTabName.values().indexOf(
                                    AccountFragment.AccountTabName.RENTING_LIST
                                )

                                // Non-local users get the ribbon emitted empty, and return@create
                                // skips the personal request.
                                if (!PreferencesUtils.isLocalUser(getApplication())) {
                                    count++
                                    responseType.loadingFirst = true
                                    emitter.onNext(responseType)
                                    emitter.onComplete()
                                    return@create
                                }
                                getPersonalRibbon(index, {
                                    count++
                                    responseType.cnWatchItems = it.items
                                    responseType.metaData = it.metadata
                                    responseType.loadingFirst = true
                                    emitter.onNext(responseType)
                                    emitter.onComplete()
                                }, {
                                    count++
                                    responseType.loadingFirst = true
                                    emitter.onNext(responseType)
                                    emitter.onComplete()
                                }, obRibbon)
                            }
                        } else if (it.type == 109) {
                            // Emitted as is, without a details request
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                count++
                                emitter.onNext(responseType)
                                emitter.onComplete()
                            }
                        } else {
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                getOtherRibbon(it, {
                                    count++
                                    it.loadingFirst = true
                                    emitter.onNext(it)
                                    emitter.onComplete()
                                }, {
                                    // A failed ribbon completes without emitting, so it is left
                                    // out of listMain but still counted. Because of this, count
                                    // can exceed listMain.size.
                                    count++
                                    emitter.onComplete()
                                }, obRibbon
                                )
                            }
                        }
                    }
                    .subscribe(
                        {
                            // This runs on the main thread because of observeOn, in ribbon order.
                            listMain.add(it)
                        },
                        {
                            // Any error ends the whole stream, so the completion callback does not
                            // run. Only HTTP 511 is passed to onLoadFail.
                            if (it is HttpException &&
                                    it.code() == 511) {
                                onLoadFail(it)
                            }
                        },
                        {
                            onListDetailsRibbonComplete(count, listRibbonResponse, isCompleteCallAPI)
                        }
                    )
            // The request is tracked in obRibbon together with the helpers' own requests, so they
            // can all be disposed together.
            obRibbon.add(disposable)
        }
    }
}
