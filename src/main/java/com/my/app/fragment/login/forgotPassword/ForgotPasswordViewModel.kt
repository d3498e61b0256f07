/*
 * Sends a forgot-password request and reports the result through forgotRes. Observers get the
 * response on success. On an HTTP error whose body parses, they get a CommonErrorResponse, and
 * otherwise they get the throwable itself.
 */
package com.my.app.fragment.login.forgotPassword

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.my.app.api.UserAPI
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.register.RegisterRequest
import com.my.app.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Sends the forgot-password request, which issues an OTP for the account. forgotRes carries the
 * response, a parsed CommonErrorResponse or the throwable, so observers check the type.
 */
class ForgotPasswordViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Kept nullable so onDestroy can drop it; after that, the safe call in forgotPwd skips
     * starting any request.
     */
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    private val _forgotRes = SingleLiveEvent<Any>()
    val forgotRes: LiveData<Any>
        get() = _forgotRes

    fun forgotPwd(request: RegisterRequest) {
        compositeDisposable?.add(
            UserAPI.getAPINoAuthRequired(getApplication()).forgot(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The result is delivered on the main thread because of observeOn, so the
                    // value can be set directly.
                    _forgotRes.value = it
                }, {
                    if (it is HttpException) {
                        try {
                            val errorMessage = it.response()?.errorBody()?.string()
                            // An empty or missing body makes fromJson return null, so the
                            // exception is posted instead; malformed JSON throws and reaches the
                            // catch below.
                            _forgotRes.value = Gson().fromJson(errorMessage, CommonErrorResponse::class.java) ?: it
                        } catch (ex: Exception) {
                            _forgotRes.value = it
                        }
                    } else {
                        _forgotRes.value = it
                    }
                })
        )
    }

    /**
     * After this, forgotPwd sends nothing.
     */
    fun onDestroy() {
        // Clearing cancels any request in flight, so no result is posted after the owner has gone.
        compositeDisposable?.clear()
        compositeDisposable?.dispose()
        compositeDisposable = null
    }
}
