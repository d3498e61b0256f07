/*
 * Each request runs on the io scheduler and writes its result to its own LiveData on the main
 * thread. Both requests share one CompositeDisposable. onDestroy clears it, which stops pending
 * requests but lets the model start new ones. onCleared disposes it for good.
 */
package com.my.app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.my.app.api.API
import com.my.app.model.artist.ArtistContentsModel
import com.my.app.model.artist.ArtistInfoModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The artist page: the artist's info, then the contents the artist appears in. A failed request
 * posts null, which the page treats as "nothing to show".
 */
class ArtistFramentViewModel(application: Application) : AndroidViewModel(application) {

    private val compositeDisposable = CompositeDisposable()

    private val _artistInfo = MutableLiveData<ArtistInfoModle?>()
    /**
     * Read-only view of _artistInfo. Only this model writes to it, through setValue on the main
     * thread.
     */
    val artistInfo: LiveData<ArtistInfoModle?> = _artistInfo

    private val _artistContent = MutableLiveData<ArtistContentsModel?>()
    val artistContent: LiveData<ArtistContentsModel?> = _artistContent

    fun getAstInfo(artistId: String) {
        compositeDisposable.add(
            API.getApi(getApplication()).getArtistInfo(artistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result -> _artistInfo.value = result },
                    { _artistInfo.value = null }
                )
        )
    }

    /**
     * Independent of getAstInfo, so the two can be called in either order and can finish in any
     * order.
     */
    fun getAstContent(artistId: String) {
        compositeDisposable.add(
            API.getApi(getApplication()).getArtistContents(artistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result -> _artistContent.value = result },
                    { _artistContent.value = null }
                )
        )
    }

    fun onDestroy() {
        compositeDisposable.clear()
    }

    /**
     * Unlike clear, dispose also disposes anything added later, which fits a model that is
     * finished.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }
}
