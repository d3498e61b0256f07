/*
 * Gives view models shared plumbing for network calls and a loading indicator. onLoadFail reacts
 * only to HTTP 511 errors, publishing them on fiveOneOneUnderConstructionError. handleAPI runs a
 * response stream on the IO scheduler, optionally delivers on the main thread, and hands callers
 * the unwrapped dataInfo. The loading indicator is one coroutine job that posts true, waits, then
 * posts false.
 */
package com.my.app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.my.app.model.common.CommonResponse
import com.my.app.utils.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import retrofit2.HttpException

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    // Show loading dialog loadingDialogStatus
    val loadingDialogStatus = SingleLiveEvent<Boolean?>()

    // Show 511 Under Construction when the server answers with HTTP 511
    val fiveOneOneUnderConstructionError: SingleLiveEvent<Throwable?> = SingleLiveEvent<Throwable?>()

    /**
     * Publishes HTTP 511 errors to fiveOneOneUnderConstructionError.
     */
    open fun onLoadFail(throwable: Throwable) {
        // Any other throwable, or an HTTP error with another code, is ignored here; subclasses may
        // override to handle more.
        if (throwable is HttpException) {
            if (throwable.code() == 511) {
                fiveOneOneUnderConstructionError.setValue(throwable)
            }
        }
    }

    fun CompositeDisposable.addDisposable(disposable: Disposable?) {
        if (disposable != null) add(disposable)
    }

    fun CompositeDisposable.removeDisposable(disposable: Disposable?) {
        if (disposable != null) remove(disposable)
    }

    fun <T> Observable<CommonResponse<T>>.handleAPI(
        isApplyMainThread: Boolean = true,
        success: (result: T) -> Unit,
        error: (e: Throwable) -> Unit,
        complete: () -> Unit
    ): Disposable {
        // Upstream work always runs on the IO scheduler; with isApplyMainThread false, callbacks
        // run on whichever thread emits.
        val observable = subscribeOn(Schedulers.io())
        return (if (isApplyMainThread) {
            observable.observeOn(AndroidSchedulers.mainThread())
        } else observable).subscribe(
            { success(it.dataInfo) },
            { error(it) }, { complete() }
        )
    }

    private var jobLoadingDialog: Job? = null

    fun showLoadingDialogSchedule(times: Long? = null) {
        // Cancelling first keeps at most one schedule alive; a cancelled job never posts false, so
        // hiding the dialog is left to other code.
        jobLoadingDialog?.cancel()
        jobLoadingDialog = viewModelScope.launch(Dispatchers.IO) {
            // Show the loading dialog -> update live data loadingDialogStatus
            launch(Dispatchers.Main) {
                loadingDialogStatus.postValue(true)
            }
            // Continue delay to dismiss loading dialog (default time = 1.5 minute = 90,000)
            delay(times ?: 90000)
            // After the delay -> update live data loadingDialogStatus
            launch(Dispatchers.Main) {
                loadingDialogStatus.postValue(false)
            }
        }
    }

    /**
     * True when no schedule was ever started or the last one was cancelled; a schedule that ran to
     * completion gives false.
     */
    fun isCancelLoadingDialogSchedule() = jobLoadingDialog?.isCancelled ?: true

    fun cancelLoadingDialogSchedule() {
        jobLoadingDialog?.cancel()
    }
}
