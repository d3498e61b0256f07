package com.my.app.fragment.livestream

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.app.api.API
import com.my.app.model.live.details.Item
import com.my.app.player.rest.model.LiveStream
import com.my.app.player.rest.model.LiveStreamStatusModel
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.TrackingWatchUserCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Loads the livestream page (its ribbons flattened into one list of events), a single event and
 * its status. Watch tracking comes from TrackingWatchUserCase, which knows LiveStream content.
 */
class LiveStreamViewModel(application: Application) : TrackingWatchUserCase(application) {

    private val listOB = CompositeDisposable()
    private val obEvent = CompositeDisposable()

    private val _liveStreamItems = MutableLiveData<List<Item>>()
    val liveStreamItems: LiveData<List<Item>> = _liveStreamItems

    private val _liveStreamEvent = SingleLiveEvent<LiveStream>()
    val liveStreamEvent: LiveData<LiveStream> = _liveStreamEvent

    private val _liveStreamStatus = SingleLiveEvent<Pair<String, LiveStreamStatusModel>>()
    val liveStreamStatus: LiveData<Pair<String, LiveStreamStatusModel>> = _liveStreamStatus

    /** Posted for any failed request; the page shows its empty state. */
    val liveStreamError = SingleLiveEvent<Throwable?>()

    fun getLiveStreamPage(menuId: String) {
        listOB.add(
            API.getApi(getApplication())
                .getLiveStreamPageRibbons(menuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ribbons ->
                    // An event shown in several ribbons is listed once, at its first place.
                    _liveStreamItems.postValue(
                        ribbons.flatMap { it.items.orEmpty() }.distinctBy { it.getId() }
                    )
                }, {
                    handleError(it)
                })
        )
    }

    fun getLiveStreamEvent(id: String) {
        // Only the latest event request may answer, so a slow earlier one cannot replace it.
        obEvent.clear()
        obEvent.add(
            API.getApi(getApplication())
                .getLivestreamEvents2(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _liveStreamEvent.postValue(it)
                }, {
                    handleError(it)
                })
        )
    }

    fun checkStatusLiveStream(id: String) {
        listOB.add(
            API.getApi(getApplication())
                .getStatusLiveStream(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _liveStreamStatus.postValue(Pair(id, it))
                }, {
                    handleError(it)
                })
        )
    }

    private fun handleError(error: Throwable) {
        if (error is HttpException && error.code() == 511) {
            onLoadFail(error)
        } else {
            liveStreamError.postValue(error)
        }
    }

    override fun onCleared() {
        listOB.clear()
        obEvent.clear()
        super.onCleared()
    }
}
