/*
 * Loads the live TV and broadcasting pages over RxJava, keeps the results in LiveData and reports
 * empty or failed loads to the attached view. For live TV, getLivePage takes the first page id and
 * passes it to getLive, which posts the category list; getLiveByCategory then fetches each
 * category's entries and posts the filled list to _listAllLiveTv. Broadcasting works the same way:
 * getBroadcasting posts the ribbons and getLiveBroadcastingByRibbon fills them into
 * _listAllBroadcasting. Every subscription goes into one CompositeDisposable, which onCleared
 * disposes. An HTTP 511 error is handed to onLoadFail instead of the view.
 */
package com.my.app.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.my.app.api.API
import com.my.app.fragment.channel.channelSchedule.ChannelScheduleViewModel
import com.my.app.fragment.playerLive.IPlayerLiveContact
import com.my.app.model.live.broadcasting.BroadcastingResponse
import com.my.app.model.live.broadcasting.BroadcastingResponseItem
import com.my.app.model.live.category.LiveCaterogry
import com.my.app.model.live.category.LiveCaterogryItem

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

class PlayerLiveViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Nullable so that onCleared can drop it. After that, each `compositeDisposable?.add` is
     * skipped, and any new request runs without being tracked.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Target of every error and result callback. While it is null, those results are silently
     * dropped.
     */
    var playerLiveView: IPlayerLiveContact.IView? = null
    var _liveCategory: MutableLiveData<LiveCaterogry> = MutableLiveData()
    /**
     * The map returns the source's current value, so liveCategory carries the same object as
     * _liveCategory and only exposes it as read-only.
     */
    var liveCategory: LiveData<LiveCaterogry> = Transformations.map(_liveCategory) {
        _liveCategory.value
    }
    var _liveBroadcasting: MutableLiveData<BroadcastingResponse> = MutableLiveData()
    var liveBroadcasting: LiveData<BroadcastingResponse> = Transformations.map(_liveBroadcasting) {
        _liveBroadcasting.value
    }
    var _listAllLiveTv: MutableLiveData<List<LiveCaterogryItem>> = MutableLiveData()
    /**
     * The map returns the MutableLiveData holder itself rather than its list, so observers get the
     * holder and must read its value.
     */
    val listAllLiveTv: LiveData<MutableLiveData<List<LiveCaterogryItem>>> =
        Transformations.map(_listAllLiveTv) {
            _listAllLiveTv
        }
    var _listAllBroadcasting: MutableLiveData<List<BroadcastingResponseItem>> =
        MutableLiveData()
    val listAllBroadcasting: LiveData<List<BroadcastingResponseItem>> =
        Transformations.map(_listAllBroadcasting) {
            _listAllBroadcasting.value
        }
    /**
     * Set to false by getBroadcasting and back to true on each path that reports a broadcasting
     * result or error. A 511 error leaves it false.
     */
    var ribbonInfoListComplete: Boolean = true
    /**
     * Needs _liveCategory to hold a value, which getLive sets through postValue; if it is still
     * null, nothing is requested. concatMapEager subscribes to every category request at once but
     * emits results in source order, so the list keeps the category order whatever order the
     * responses arrive in.
     */
    fun getLiveByCategory() {
        // Counts the categories that finished. It is only changed in callbacks observed on the
        // main thread.
        var count = 0
        val listLiveCategoryItem = mutableListOf<LiveCaterogryItem>()
        _liveCategory.value?.let { value ->
            val check =
                Observable.fromIterable(value).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .concatMapEager { item ->
                        // type 102 is loaded from the favourite channels endpoint
                        if (item.type == 102) {
                            // Observable.create wraps a callback-style request so that it emits
                            // the category once and then completes.
                            return@concatMapEager Observable.create<LiveCaterogryItem> { emitter ->
                                val disposable = API.getApi(getApplication<Application>()).getLiveByCategoryFav()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ categoryFav ->
                                        item.items = categoryFav ?: arrayListOf()
                                        // Example: with 3 categories that all succeed, count
                                        // reaches 3, which equals value.size when the outer stream
                                        // completes.
                                        count++
                                        emitter.onNext(item)
                                        emitter.onComplete()
                                    }, { error ->
                                        if (error is HttpException && error.code() == 511) {
                                            // On 511 the emitter neither emits nor completes, so
                                            // concatMapEager never completes and the final list is
                                            // not delivered.
                                            onLoadFail(error)
                                        } else {
                                            // For other errors the category is still emitted, with
                                            // whatever items it already held, so one failing
                                            // request does not block the rest.
                                            count++
                                            emitter.onNext(item)
                                            emitter.onComplete()
                                        }
                                    }, {
                                    })
                                // The inner request is tracked on its own, so clearing the
                                // composite cancels it as well as the outer stream.
                                disposable?.let { compositeDisposable?.add(it) }
                            }
                        } else {
                            // Any other type loads its ribbon details with arguments 0 and
                            // ChannelScheduleViewModel.LIVETV_LIMIT.
                            return@concatMapEager Observable.create<LiveCaterogryItem> { emitter ->
                                val disposable =
                                    API.getApi(getApplication<Application>()).getLivePageRibbonsDetails(
                                        item.id,
                                        0,
                                        ChannelScheduleViewModel.LIVETV_LIMIT
                                    )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ resp ->
                                            item.items = resp.items ?: arrayListOf()
                                            count++
                                            emitter.onNext(item)
                                            emitter.onComplete()
                                        }, { error ->
                                            if (error is HttpException && error.code() == 511) {
                                                onLoadFail(error)
                                            } else {
                                                count++
                                                emitter.onNext(item)
                                                emitter.onComplete()
                                            }
                                        }, {
                                        })
                                disposable?.let {
                                    compositeDisposable?.add(disposable)
                                }
                            }
                        }
                    }
                    .subscribe({ item ->
                        listLiveCategoryItem.add(item)
                    }, { error ->
                        (error as? HttpException)?.let {
                            // Outer errors other than 511 are ignored, so neither a list nor an
                            // error reaches the view.
                            if (it.code() == 511) {
                                onLoadFail(error)
                            }
                        }
                    }, {
                        // Each inner completion is preceded by count++, so this check holds
                        // whenever completion is reached. Example: an empty category list
                        // completes at once with 0 == 0, and the empty-list check then shows the
                        // live error.
                        if (count == value.size) {
                            // The error is shown only when every category ended with null or empty
                            // items. A mix of empty and filled categories still posts the whole
                            // list.
                            if (checkLiveTVListEmpty(listLiveCategoryItem)) {
                                this.playerLiveView?.showLiveError(null)
                            } else {
                                // postValue delivers on a later main-loop pass even though this
                                // already runs on the main thread.
                                _listAllLiveTv.postValue(listLiveCategoryItem)
                            }
                            count = 0
                        }
                    })

            compositeDisposable?.add(check)
        }
    }

    /**
     * Returns false at the first category that has any items. It returns true for a null list, an
     * empty list, or a list whose categories all have null or empty items. Example: [A(items=[]),
     * B(items=[x])] gives false.
     */
    private fun checkLiveTVListEmpty(data: List<LiveCaterogryItem>?): Boolean {
        if (!data.isNullOrEmpty()) {
            for (item in data) {
                val liveTVList = item.items
                if (!liveTVList.isNullOrEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Mirrors getLiveByCategory for broadcasting ribbons, with two differences. Each ribbon is
     * requested with arguments 0 and 100. A ribbon whose request fails with a non-511 error is
     * left out of the list instead of being kept.
     */
    fun getLiveBroadcastingByRibbon() {
        var count = 0
        val listLiveBroadcastingItem = mutableListOf<BroadcastingResponseItem>()
        _liveBroadcasting.value?.let { value ->
            val check =
                Observable.fromIterable(value).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .concatMapEager { item ->
                        return@concatMapEager Observable.create<BroadcastingResponseItem> { emitter ->
                            val disposable =
                                API.getApi(getApplication<Application>())
                                    .getLiveBroadcastingByRibbon(item.id, 0, 100)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ channels ->
                                        item.items = channels.items
                                        // channels.items may be null here; the empty check below
                                        // treats null as empty.
                                        count++
                                        emitter.onNext(item)
                                        emitter.onComplete()
                                    }, { error ->
                                        if (error is HttpException && error.code() == 511) {
                                            onLoadFail(error)
                                        } else {
                                            // Counted without emitting. Example: with 3 ribbons
                                            // and one failure, the list holds 2, count reaches 3,
                                            // which equals value.size, and the 2 loaded ribbons
                                            // are posted.
                                            count++
                                            emitter.onComplete()
                                        }
                                    }, {
                                    })
                            disposable?.let { compositeDisposable?.add(it) }
                        }
                    }
                    .subscribe({ item ->
                        listLiveBroadcastingItem.add(item)
                    }, {

                    }, {
                        // Outer errors fall into the empty handler above, so in that case this
                        // completion block never runs.
                        if (count == value.size) {
                            if (checkBroadcastListEmpty(listLiveBroadcastingItem)) {
                                // Both branches mark loading finished before telling the view or
                                // posting.
                                ribbonInfoListComplete = true
                                this.playerLiveView?.handleBroadcastingError(null)
                            } else {
                                ribbonInfoListComplete = true
                                _listAllBroadcasting.postValue(
                                    listLiveBroadcastingItem
                                )
                            }
                            count = 0
                        }
                    })

            compositeDisposable?.add(check)
        }
    }

    /**
     * Same rule as checkLiveTVListEmpty, applied to broadcasting ribbons.
     */
    private fun checkBroadcastListEmpty(data: List<BroadcastingResponseItem>?): Boolean {
        if (!data.isNullOrEmpty()) {
            for (item in data) {
                val liveTVList = item.items
                if (!liveTVList.isNullOrEmpty()) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Posts the category list for the given page id. A null or empty list reports
     * showLiveError(null), while a non-511 failure passes the error itself to the view.
     */
    fun getLive(id: String) {
        val disposable = API.getApi(getApplication<Application>()).getLivePageRibbons(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ caterogry ->
                if (caterogry.isNullOrEmpty()) {
                    this.playerLiveView?.showLiveError(null)
                } else {
                    _liveCategory.postValue(caterogry)
                }
            }, { error ->
                if (error is HttpException && error.code() == 511) {
                    onLoadFail(error)
                } else {
                    this.playerLiveView?.showLiveError(error)
                }
            })
        disposable?.let { compositeDisposable?.add(it) }
    }

    fun getLivePage() {
        val disposable = API.getApi(getApplication<Application>()).getLivePage()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ liveCategory ->
                if (liveCategory.isNullOrEmpty()) {
                    this.playerLiveView?.showLiveError(null)
                } else {
                    // Only the first page entry is used, and its id drives the category request.
                    val id = liveCategory[0].id
                    getLive(id)
                }

            }, { error ->
                if (error is HttpException && error.code() == 511) {
                    onLoadFail(error)
                } else {

                    this.playerLiveView?.showLiveError(error)
                }
            })
        disposable?.let {
            compositeDisposable?.add(disposable)
        }

    }

    fun getBroadcasting() {
        // Cleared before the request so that callers can tell a broadcasting load is in progress.
        ribbonInfoListComplete = false
        val disposable =
            API.getApi(getApplication<Application>()).getLiveBroadcasting().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ broadcasting ->
                    if (broadcasting.isNullOrEmpty()) {
                        ribbonInfoListComplete = true
                        this.playerLiveView?.handleBroadcastingError(null)
                    } else {
                        // Posting the ribbons is the only effect here; fetching each ribbon's
                        // content is left to getLiveBroadcastingByRibbon.
                        _liveBroadcasting.postValue(broadcasting)
                    }

                }, { error ->
                    if (error is HttpException && error.code() == 511) {
                        onLoadFail(error)
                    } else {
                        ribbonInfoListComplete = true
                        this.playerLiveView?.handleBroadcastingError(error)
                    }
                })
        disposable?.let { compositeDisposable?.add(it) }
    }

    /**
     * isReload is passed through unchanged to the view, and a null response tells the view the
     * request failed.
     */
    fun getHighlightLiveTv(isReload: Boolean) {
        val disposable =
            API.getApi(getApplication<Application>()).getHighlightLiveTVPage().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ liveTVResponse ->
                    this.playerLiveView?.getHighlightLiveTvResult(liveTVResponse, isReload)

                }, { error ->
                    if (error is HttpException && error.code() == 511) {
                        onLoadFail(error)
                    } else {

                        this.playerLiveView?.getHighlightLiveTvResult(null, isReload)
                    }
                })
        disposable?.let {
            compositeDisposable?.add(disposable)
        }

    }

    /**
     * Same pattern as getHighlightLiveTv for the highlight broadcasting page.
     */
    fun getHighlightBroadcasting(isReload: Boolean) {
        val disposable =
            API.getApi(getApplication<Application>()).getHighlightBroadcastingPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ broadcastResponse ->
                    this.playerLiveView?.getHighlightBroadcastingResult(
                        broadcastResponse,
                        isReload
                    )

                }, { error ->
                    if (error is HttpException && error.code() == 511) {
                        onLoadFail(error)
                    } else {

                        this.playerLiveView?.getHighlightBroadcastingResult(null, isReload)
                    }
                })
        disposable?.let {
            compositeDisposable?.add(disposable)
        }

    }

    /**
     * Calls onCleared directly, so onCleared can run both from here and from the ViewModel
     * framework. On a second call, the nulled composite makes the disposal steps skip.
     */
    fun onDestroy() {
        onCleared()
    }


    override fun onCleared() {
        // After dispose, the composite would dispose anything added to it right away. Nulling it
        // afterwards means later adds are skipped instead.
        compositeDisposable?.clear()
        compositeDisposable?.dispose()
        compositeDisposable = null
        super.onCleared()
    }
}
