/*
 * Sends watch-later add and remove requests for a content id and hands each result or error to the
 * panel through LiveData. Both public calls go through request, which runs the call on the io
 * scheduler and puts a one-entry map into the LiveData on success or failure; onDestroy drops the
 * subscriptions still running.
 */
package com.my.app.fragment.innerDetail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.my.app.api.API
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Watch-later (favourite) toggle of the inner detail panel. The Boolean key of each result is the
 * new watch-later state: true after an add, false after a removal.
 */
class InnerDetailViewModel(application: Application) : AndroidViewModel(application) {

    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    private val watcherResponse = MutableLiveData<HashMap<Boolean, String>?>()
    /**
     * The mapping returns the source's current value, so observers get the same map that was
     * posted.
     */
    var watcherResponseHandle =
        Transformations.map(watcherResponse) { watcherResponse.value }

    private val errorResponse = MutableLiveData<HashMap<Boolean, Throwable>?>()
    var errorResponseHandle =
        Transformations.map(errorResponse) { errorResponse.value }

    fun addWatcher(contentId: String?) {
        request(true, API.getApi(getApplication<Application>()).addwatchlater(contentId))
    }

    fun removeWatcher(contentId: String?) {
        request(false, API.getApi(getApplication<Application>()).deletewatchlater(contentId))
    }

    private fun request(isAdd: Boolean, api: Observable<String>) {
        val disposable = api
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // postValue is used even on the main thread, so observers receive the map on a
                // later main-thread pass.
                watcherResponse.postValue(hashMapOf(isAdd to it))
            }, {
                errorResponse.postValue(hashMapOf(isAdd to it))
            })
        compositeDisposable?.add(disposable)
    }

    fun onDestroy() {
        // clear, unlike dispose, keeps the container usable, so add and remove still work after
        // onDestroy.
        compositeDisposable?.clear()
    }
}
