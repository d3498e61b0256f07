/*
 * Runs the login, OTP-confirm and OTP-validate API calls on the IO scheduler and posts each
 * outcome on the main thread to its own LiveData. The LiveData is typed Any, so observers must
 * check whether they received a response, a parsed CommonErrorResponse, a Throwable or null. All
 * subscriptions share one CompositeDisposable. After onDestroy nulls it, the safe-call add skips
 * later calls entirely, and the request is never made.
 */
package com.my.app.fragment.login.register

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.my.app.api.UserAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.model.account.LoginV2Request
import com.my.app.model.account.OtpConfirmRequest
import com.my.app.model.account.ValidateOTPRequest
import com.my.app.model.common.CommonErrorResponse
import com.my.app.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RegisterViewModel(application: Application) : AndroidViewModel(application) {
    private var compositeDisposable : CompositeDisposable? = CompositeDisposable()

    /**
     * Each result is a private SingleLiveEvent exposed only as read-only LiveData, so only this
     * class can post to it.
     */
    private val _validateOtpRes = SingleLiveEvent<Any>()
    val validateOtpRes : LiveData<Any>
        get() = _validateOtpRes

    private val _otpConfirmRes = SingleLiveEvent<Any>()
    val otpConfirmRes : LiveData<Any>
        get() = _otpConfirmRes

    private val _loginRes = SingleLiveEvent<Any>()
    val loginRes : LiveData<Any>
        get() = _loginRes

    /**
     * On success it posts res.dataInfo, while the other two calls post the whole response. HTTP
     * errors have their error body parsed as CommonErrorResponse, and other failures post the
     * Throwable itself.
     */
    fun login(request: LoginV2Request) {
        compositeDisposable?.add(
            UserAPI.getUserApi(getApplication()).login(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { res ->
                        _loginRes.value = res.dataInfo
                    },
                    { error ->
                        if (error is retrofit2.HttpException) {
                            // If the error body is not valid JSON, Gson throws and the catch posts
                            // the original HttpException instead. A missing body gives a null
                            // string, which Gson turns into a null result, and that null is
                            // posted.
                            try {
                                val errorJson = error.response()?.errorBody()?.string();
                                val commonErrorResponse = Gson().fromJson(errorJson, CommonErrorResponse::class.java)
                                _loginRes.value = commonErrorResponse
                            } catch (e: Exception) {
                                _loginRes.value = error
                            }
                        } else {
                            _loginRes.value = error
                        }
                    }
                )
        )
    }


    /**
     * Sends the stored user token, or an empty string when none is saved. Every failure, HTTP or
     * not, is posted as the raw Throwable without parsing the error body.
     */
    fun otpConfirm(request: OtpConfirmRequest) {
        compositeDisposable?.add(
            UserAPI.getUserApi(getApplication()).otpConfirm(PreferencesUtils.getUserToken(getApplication())?:"",request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { res ->
                        _otpConfirmRes.value = res
                    },
                    { error ->
                        _otpConfirmRes.value = error
                    }
                )
        )
    }

    /**
     * Posts the whole response on success and handles errors the same way as login.
     */
    fun validateOTP(request: ValidateOTPRequest) {
        compositeDisposable?.add(
            UserAPI.getUserApi(getApplication()).validateOtp(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { res ->
                        _validateOtpRes.value = res
                    },
                    { error ->
                        if (error is retrofit2.HttpException) {
                            try {
                                val errorJson = error.response()?.errorBody()?.string();
                                val commonErrorResponse = Gson().fromJson(errorJson, CommonErrorResponse::class.java)
                                _validateOtpRes.value = commonErrorResponse
                            } catch (e: Exception) {
                                _validateOtpRes.value = error
                            }
                        } else {
                            _validateOtpRes.value = error
                        }
                    }
                )
        )
    }

    /**
     * The owner must call this, since onCleared is not overridden. clear disposes pending
     * subscriptions, dispose stops the container accepting new ones, and setting it to null turns
     * later calls into no-ops.
     */
    fun onDestroy() {
        compositeDisposable?.clear()
        compositeDisposable?.dispose()
        compositeDisposable = null
    }

}
