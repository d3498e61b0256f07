/*
 * Collects playback progress samples from an ExoPlayer and uploads them in batches to a tracking
 * endpoint. The caller calls handleTrackingWatch with a running activeTime in seconds. A sample is
 * added to dataList every recordTime seconds. An upload happens when activeTime is a multiple of
 * nextLog while the player is playing, or at once for stop, pause or play. Buffering time is
 * measured between updateCurrentStartBuffer and handleBufferTime(false), and it is attached to the
 * next sample. Positive recordTime and nextLog values in the server's reply replace the local
 * intervals.
 */
package com.my.app.viewmodel

import android.app.Application
import android.os.Build
import com.google.android.exoplayer2.SimpleExoPlayer
import com.my.app.api.API
import com.my.app.interfaces.IHandleResultAction
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.player.rest.model.Data
import com.my.app.player.rest.model.LiveStream
import com.my.app.player.rest.model.LiveTv
import com.my.app.player.rest.model.TrackingMovie
import com.my.app.player.rest.model.TrackingResponse
import com.my.app.player.utils.PlayerUtils
import com.my.app.utils.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import retrofit2.HttpException

open class TrackingWatchUserCase(application: Application) : BaseViewModel(application) {

    /**
     * Created in init and cleared in onCleared.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Receives either the string "offset" or the response data of a successful upload.
     */
    var trackingWatchResult = SingleLiveEvent<Any>()
    /**
     * Samples waiting to be uploaded. The list is emptied after every upload attempt, whether it
     * succeeds or fails.
     */
    private val dataList = arrayListOf<Data>()
    /**
     * Upload and sampling intervals in seconds. They start at 120 and 5.
     */
    private var nextLog = 120
    private var recordTime = 5
    /**
     * A value of -1 means no measurement has been taken.
     */
    private var startBuffer = -1L
    private var bufferTime = -1L

    init {
        compositeDisposable = CompositeDisposable()
    }

    /**
     * The content being watched, as the playing screen sets it for analytics. Null until set.
     */
    var currentEpisodeId: String? = null
    var currentSeriesId: String? = null
    var currentMovieName: String? = null
    var currentSeriesName: String? = null
    var currentEpisodeName: String? = null
    var currentGenreIds: String? = null

    /**
     * Analytics values of the content being watched. Subclasses that hold fresher content data
     * override these and fall back on the current values.
     */
    open fun getAnalyticsEpisodeId(): String? = currentEpisodeId

    open fun getAnalyticsSeasonId(): String? = currentSeriesId

    open fun getAnalyticsFilm(): String? = currentMovieName

    open fun getAnalyticsSeason(): String? = currentSeriesName

    open fun getAnalyticsEpisodeName(): String? = currentEpisodeName

    open fun getAnalyticsGenreIds(): String? = currentGenreIds

    fun getNextLog(): Int {
        return nextLog
    }

    fun updateCurrentStartBuffer() {
        startBuffer = System.currentTimeMillis()
    }

    private fun resetStartBuffer() {
        startBuffer = -1L
    }

    fun handleBufferTime(isStartedVideo: Boolean?) {
        if (isStartedVideo == false) {
            // Only the first measurement is kept until a sample uses it. For example, a start at
            // 1000 ms and a call at 3500 ms gives 2500.
            if (startBuffer != -1L && bufferTime == -1L) {
                bufferTime = (System.currentTimeMillis() - startBuffer)
            }
        }
    }

    private fun resetBufferTime() {
        bufferTime = -1L
    }

    fun handleTrackingWatch(
        action: String,
        player: SimpleExoPlayer?,
        info: CommonContentDetail?,
        activeTime: Int,
        playTrial: Boolean? = null,
        callback: IHandleResultAction? = null
    ) {
        // With recordTime 5, activeTime 0 and 10 take a sample but 12 does not.
        if ((activeTime % recordTime) == 0) {
            trackingWatch(action, player, info, activeTime, playTrial?: null, callback)
        }
    }

    fun trackingWatch(
        action: String,
        player: SimpleExoPlayer?,
        info: CommonContentDetail?,
        activeTime: Int,
        playTrial: Boolean? = null,
        callback: IHandleResultAction? = null
    ) {
        try {
            // No sample is taken without a known content duration or while an ad plays. Exceptions
            // while sampling are dropped, and the upload check below still runs.
            if (player != null && player.contentDuration > 0 && !player.isPlayingAd) {
                val entity = Data().apply {
                    this.action = action
                    this.duration = player.duration / 1000 //second(s)
                    this.progress = player.currentPosition / 1000 //second(s)
                    this.timestamp = Calendar.getInstance().timeInMillis / 1000
                    // The buffer time is attached to this sample only, then reset so that later
                    // samples don't repeat it.
                    if (startBuffer != -1L && this@TrackingWatchUserCase.bufferTime != -1L) {
                        this.bufferTime = this@TrackingWatchUserCase.bufferTime
                        // reset time
                        resetBufferTime()
                        resetStartBuffer()
                    }
                    // usi is copied only for LiveTv or LiveStream content with a non-empty value.
                    if (info is LiveTv && !info.usi.isNullOrEmpty()) {
                        this.usi = info.usi
                    } else if (info is LiveStream && !info.usi.isNullOrEmpty()) {
                        this.usi = info.usi
                    }
                }
                dataList.add(entity)
            }

        } catch (e: Exception) {
        }

        // With nextLog 120, activeTime 240 uploads only while the player is playing. An "offset"
        // action reaches the next check only when this activeTime condition holds.
        if ((activeTime % nextLog == 0 && player?.isPlaying == true)
            || action == "stop" || action == "pause" || action == "play"
        ) {
            if (action.equals("offset", true)) {
                trackingWatchResult.value = "offset"
            }
            // With nothing in the buffer, no upload is made and the callback gets true.
            if (dataList.size > 0) {
                val track = TrackingMovie().apply {
                    videoCodecs = player?.let { PlayerUtils.getCurrentCodec(it) }
                    idContent = info?.id
                    contentType = info?.type
                    contentName = info?.title
                    if (playTrial != null) {
                        this.playTrial = playTrial
                    }
                }
                updateTrackingWatch(track, callback)
                // Returning here leaves the callback to the upload's result.
                return
            }
        }
        callback?.nextActionResult(true, null)

    }

    private fun updateTrackingWatch(
        trackingMovie: TrackingMovie,
        callback: IHandleResultAction? = null
    ) {
        val listObservable = arrayListOf<Observable<TrackingResponse>>()
        try {
            // Sends at most the 74 newest samples. The whole buffer is still cleared afterwards.
            trackingMovie.dataList = dataList.takeLast(74)
        } catch (e: Exception) {
        }
        val service = API.getApi(getApplication<Application>()).trackingWatchEvent(
            Build.MANUFACTURER, trackingMovie
        )
        listObservable.add(service)

        // The list holds a single request, so concatMapEagerDelayError simply subscribes to it.
        compositeDisposable?.add(Observable.fromIterable(listObservable)
            .subscribeOn(Schedulers.io())
            .concatMapEagerDelayError({ it }, true)
            .doOnError {
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // handle success case
                callback?.nextActionResult(true, null)

                resetDataList()

                trackingWatchResult.value = it.responseData

                // A missing value or zero keeps the current interval.
                val responseNextLog = it.responseData?.next_log ?: 0
                if (responseNextLog > 0) {
                    nextLog = responseNextLog
                }
                val responseRecordTime = it.responseData?.record_time ?: 0
                if (responseRecordTime > 0) {
                    recordTime = responseRecordTime
                }
            }, {
                // handle failure case
                callback?.nextActionResult(false, null)
                // Only HTTP 511 goes to onLoadFail. Other failures just report false to the
                // callback.
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                }

                resetDataList()
            }, {
            })
        )
    }

    private fun resetDataList() {
        dataList.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels pending uploads and resets the buffer state.
        compositeDisposable?.clear()
        resetStartBuffer()
        resetBufferTime()
        resetDataList()
    }
}
