package com.my.app.fragment.login.loginByApp

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.my.app.api.UserAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.model.account.LoginDeviceRequest
import com.my.app.model.account.LoginDeviceResponse
import com.my.app.user.Profile
import com.my.app.utils.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Login by a code shown on the TV and confirmed on another device (app or web). requestCode asks
 * the server for a code; while it is valid, a one-second ticker shows the time left and, every
 * interval seconds, asks the status of the code, but only while checkCodeIfNeeded is on (the
 * account page turns it on while the QR option is selected). A confirmed code stores the session
 * and reports the profile on loginResult. An expired code shows the empty QR view until a new one
 * is asked.
 */
class OtherLoginViewModel(application: Application) : AndroidViewModel(application) {
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
    private var tickerDisposable: Disposable? = null
    private var isVerifying = false

    var checkCodeIfNeeded = false

    private val _showOrHideLoadingLiveData = MutableLiveData(false)
    val showOrHideLoadingLiveData: LiveData<Boolean>
        get() = _showOrHideLoadingLiveData

    private val _showOrHideQrEmptyLiveData = MutableLiveData(false)
    val showOrHideQrEmptyLiveData: LiveData<Boolean>
        get() = _showOrHideQrEmptyLiveData

    private val _showDurationLiveData = MutableLiveData<String>()
    val showDurationLiveData: LiveData<String>
        get() = _showDurationLiveData

    private val _codeLiveData = MutableLiveData<LoginDeviceResponse?>()
    val codeLiveData: LiveData<LoginDeviceResponse?>
        get() = _codeLiveData

    private val _loginResult = SingleLiveEvent<Profile>()
    val loginResult: LiveData<Profile>
        get() = _loginResult

    fun hasValidCode(): Boolean = _codeLiveData.value != null && tickerDisposable?.isDisposed == false

    fun requestCode() {
        val disposables = compositeDisposable ?: CompositeDisposable().also { compositeDisposable = it }
        stopTicker()
        _showOrHideLoadingLiveData.value = true
        val request = LoginDeviceRequest(
            StringUtils.getAndroidId(getApplication()),
            Build.MANUFACTURER + " " + Build.MODEL,
            Build.MODEL,
            "sony_androidtv"
        )
        disposables.add(
            UserAPI.getAPINoAuthRequired(getApplication()).loginByDevice(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    _showOrHideLoadingLiveData.value = false
                    val data = res.data
                    if (res.errorCode == 0 && data?.code != null) {
                        _codeLiveData.value = data
                        _showOrHideQrEmptyLiveData.value = false
                        startTicker(data)
                    } else {
                        _codeLiveData.value = null
                        _showOrHideQrEmptyLiveData.value = true
                    }
                }, {
                    _showOrHideLoadingLiveData.value = false
                    _codeLiveData.value = null
                    _showOrHideQrEmptyLiveData.value = true
                })
        )
    }

    private fun startTicker(code: LoginDeviceResponse) {
        val expiresIn = (code.expiresIn ?: 0).toLong()
        val interval = (code.interval ?: 5).coerceAtLeast(1).toLong()
        tickerDisposable?.dispose()
        tickerDisposable = Observable.intervalRange(0, expiresIn + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ second ->
                val left = expiresIn - second
                _showDurationLiveData.value =
                    String.format(Locale.getDefault(), "%02d:%02d", left / 60, left % 60)
                if (second > 0 && second % interval == 0L && checkCodeIfNeeded) {
                    verifyCode(code.code ?: return@subscribe)
                }
            }, { }, {
                // The code has expired: it is dropped and the empty view asks for a new one.
                _codeLiveData.value = null
                _showOrHideQrEmptyLiveData.value = true
            })
        tickerDisposable?.let { compositeDisposable?.add(it) }
    }

    private fun verifyCode(code: String) {
        if (isVerifying) return
        isVerifying = true
        compositeDisposable?.add(
            UserAPI.getAPINoAuthRequired(getApplication()).verifyLoginByDevice(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ res ->
                    isVerifying = false
                    val data = res.data
                    if (res.errorCode == 0 && !data?.accessToken.isNullOrEmpty()) {
                        stopTicker()
                        val context = getApplication<Application>()
                        PreferencesUtils.putString(context, "com.vieon.tvsf_refresh_token", data?.refreshToken)
                        PreferencesUtils.putString(context, "com.vieon.tvsf_token_user", data?.accessToken)
                        PreferencesUtils.putString(context, "com.vieon.tvsf_user_info", Gson().toJson(data?.profile))
                        _loginResult.value = data?.profile
                    }
                }, {
                    // Not confirmed yet (or a network error): the next tick asks again.
                    isVerifying = false
                })
        )
    }

    private fun stopTicker() {
        tickerDisposable?.dispose()
        tickerDisposable = null
        isVerifying = false
    }

    /**
     * Forgets the code and the time left, so the next request starts afresh.
     */
    fun clearData() {
        stopTicker()
        checkCodeIfNeeded = false
        _codeLiveData.value = null
        _showDurationLiveData.value = ""
        _showOrHideLoadingLiveData.value = false
        _showOrHideQrEmptyLiveData.value = false
    }

    /**
     * Cancels the requests in flight; a later requestCode starts a new set.
     */
    fun onDestroy() {
        stopTicker()
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

    override fun onCleared() {
        onDestroy()
        super.onCleared()
    }
}
