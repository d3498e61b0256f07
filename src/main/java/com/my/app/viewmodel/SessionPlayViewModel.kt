/*
 * Keeps one playback session open with the server for as long as the view needs it.
 * submitSessionPlay asks the server for a session, and a successful reply stores the session token
 * and starts a timer. When the timer fires after expiredTime seconds, refreshSessionPlay renews
 * the session, and the renewed reply starts the next timer, so the renewals repeat.
 * deleteSessionPlay ends the session. The fields sessionPlayToken, isInitSessionPlay and
 * countDownTimerTask are shared by all these handlers. Refresh and delete need a token from an
 * earlier successful submit. onCleared stops the timer first and then sends one last delete.
 */
package com.my.app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import com.my.app.api.API
import com.my.app.commons.StringUtils
import com.my.app.model.ConcurrentScreensError
import com.my.app.model.SessionPlayState
import com.my.app.model.SessionPlayToken
import com.my.app.model.VideoPlayerRequestParams
import com.my.app.model.common.CommonResponse
import com.my.app.utils.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SessionPlayViewModel(private val application: Application) : BaseViewModel(application) {

    private val client: API by lazy { API.getApi(application) }
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }
    /**
     * A single-event LiveData, so each outcome reaches the observer once. The handlers set it with
     * postValue.
     */
    private val _sessionPlayState = SingleLiveEvent<SessionPlayState>()
    val sessionPlayState: LiveData<SessionPlayState>
        get() = _sessionPlayState

    /**
     * Set by onSetSessionPlay. It is cleared only when a delete reply arrives and no new session
     * has started in the meantime.
     */
    private var sessionPlayToken: String? = null
    /**
     * Kept outside compositeDisposable, so releaseCountdownTask can cancel the timer on its own.
     * clearCommonTask cancels both.
     */
    private var countDownTimerTask: Disposable? = null
    /**
     * Becomes true after a submit is accepted and false as soon as a delete begins. It stops a
     * second submit while a session is active.
     */
    var isInitSessionPlay = false
        private set

    /**
     * *************************************************************************************************
     * **************************** Session Play CALL API SECTION ***************************
     * *************************************************************************************************
     */
    fun submitSessionPlay(
            deviceId: String? = null,
            titleId: String? = null,
            seasonId: String? = null,
            episodeId: String? = null,
            titleName: String? = null,
            contentGroup: String? = null,
            onLoading: ((Boolean) -> Unit)? = null
    ) {
        // Packs the separate values into one request object and hands it to the overload below.
        submitSessionPlay(
                VideoPlayerRequestParams(
                        deviceId,
                        titleId,
                        seasonId,
                        episodeId,
                        titleName,
                        contentGroup
                ), onLoading
        )
    }

    fun submitSessionPlay(
            params: VideoPlayerRequestParams, onLoading: ((Boolean) -> Unit)? = null
    ) {
        // While a session is active, the call is ignored and onLoading is not invoked.
        if (!isInitSessionPlay) {
            onLoading?.invoke(true)
            // checkParams may replace a blank deviceId before the request is sent.
            compositeDisposable.add(
                    client.submitSessionPlay("sony_androidtv", checkParams(params))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete {
                                onLoading?.invoke(false)
                            }.subscribe(
                                    ::onSubmitTokenResponse, ::onSubmitException
                            )
            )
        }
    }

    fun refreshSessionPlay() {
        // If no token is stored, no refresh request is sent.
        validateSessionToken { token ->
            compositeDisposable.add(
                    client.refreshSessionPlay(token).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                    ::onRefreshTokenResponse, ::onException
                            )
            )
        }
    }

    fun deleteSessionPlay() {
        if (isInitSessionPlay) {
            // The flag is cleared before the request goes out. That lets onDeleteTokenResponse
            // release the timer and the token, and it lets a new submit start right away.
            isInitSessionPlay = false
            validateSessionToken { token ->
                executeDeleteSession(token)
            }
        }
    }

    /**
     * Not added to compositeDisposable, so clearing or disposing it does not cancel a pending
     * delete. Results arrive on the main thread, like the other session handlers.
     */
    private fun executeDeleteSession(sessionToken: String): Disposable =
            client.deleteSessionPlay(sessionToken).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            ::onDeleteTokenResponse, ::onException
                    )

    private fun onSubmitTokenResponse(response: CommonResponse<SessionPlayToken>) {
        // Error code 2 means too many screens: the server's message and session list are posted.
        // Any other code is handled as a success.
        if (response.errorCode != 2) {
            isInitSessionPlay = true
            _sessionPlayState.postValue(SessionPlayState.InitSuccess(true))
            // If the reply has no data, no token is stored and no timer is started.
            onSetSessionPlay(response.data)
        } else {
            _sessionPlayState.postValue(
                    SessionPlayState.ConcurrentScreens(
                            ConcurrentScreensError(response.errorMessage, response.data?.sessionList)
                    )
            )
        }
    }

    private fun onSubmitException(throwable: Throwable) {
        _sessionPlayState.postValue(SessionPlayState.InitSuccess(false))
        onException(throwable)
    }

    private fun onRefreshTokenResponse(response: CommonResponse<SessionPlayToken>) {
        // RefreshSuccess is posted whatever the error code is, and then the next timer is
        // scheduled from the new expiry.
        _sessionPlayState.postValue(SessionPlayState.RefreshSuccess)
        onSetSessionPlay(response.data)
    }

    private fun onDeleteTokenResponse(response: CommonResponse<Any>) {
        _sessionPlayState.postValue(SessionPlayState.DeleteSuccess)
        // If a new submit succeeded before this reply arrived, the flag is true again. In that
        // case the new token and its timer are kept.
        if (!isInitSessionPlay) {
            releaseCountdownTask()
            releaseSessionPlayToken()
        }
    }

    private fun onSetSessionPlay(result: SessionPlayToken?) {
        if (result != null) {
            setSessionPlayToken(result.sessionToken)
            setCountDownToRefreshToken(result.expiredTime)
        }
    }

    private fun setCountDownToRefreshToken(time: Long) {
        // For example, expiredTime 300 starts a refresh 300 s later. If that reply also carries
        // 300, the cycle repeats. A value of zero or less leaves any existing timer running.
        if (time > 0) {
            releaseCountdownTask()
            // The token was just stored, so the timer starts unless that token is null or empty.
            validateSessionToken { token ->
                countDownTimerTask =
                        Observable.timer(time, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    refreshSessionPlay()
                                }, ::onException)
            }
        }
    }

    private fun onException(throwable: Throwable) {

    }

    private fun setSessionPlayToken(token: String?) {
        sessionPlayToken = token
    }

    private fun releaseCountdownTask() {
        countDownTimerTask?.dispose()
    }

    private fun releaseSessionPlayToken() {
        setSessionPlayToken(null)
    }

    private fun validateSessionToken(onValid: (String) -> Unit) {
        // An empty token is treated the same as a null one.
        val sessionIdEmpty = sessionPlayToken.isNullOrEmpty()
        when {
            sessionIdEmpty -> onException(Throwable("Invalid Session Token"))
            else -> sessionPlayToken?.let { onValid(it) }
        }
    }

    private fun checkParams(params: VideoPlayerRequestParams): VideoPlayerRequestParams {
        var copiedParams = params
        when {
            // Only a blank deviceId is replaced, by the Android ID. In every other case the same
            // params object is returned.
            StringUtils.isBlank(params.deviceId) -> {
                copiedParams = params.copy(deviceId = StringUtils.getAndroidId(getApplication<Application>()))
            }
        }
        return copiedParams
    }

    /**
     * *************************************************************************************************
     * ************************************* LIFE CYCLE *****************************************
     * *************************************************************************************************
     */
    fun clearCommonTask() {
        releaseCountdownTask()
        // clear keeps the container usable for later calls, whereas dispose does not.
        compositeDisposable.clear()
    }

    private fun releaseTask() {
        clearCommonTask()
        // After dispose, any later add to the container is disposed at once.
        compositeDisposable.dispose()
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun releaseSession() {
        val sessionIdEmpty = sessionPlayToken.isNullOrEmpty()
        when {
            sessionIdEmpty -> onException(Throwable("Invalid Session Token"))
            else -> sessionPlayToken?.let { token ->
                GlobalScope.launch {
                    // The coroutine only subscribes. The network call itself runs on the io
                    // scheduler.
                    executeDeleteSession(token)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The timer and pending requests are stopped first, so no refresh can fire while the
        // session is being deleted.
        releaseTask()
        releaseSession()
    }
}
