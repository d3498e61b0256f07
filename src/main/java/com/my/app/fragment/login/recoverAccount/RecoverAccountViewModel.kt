package com.my.app.fragment.login.recoverAccount

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.my.app.api.UserAPI
import com.my.app.model.account.OtpConfirmRequest
import com.my.app.model.common.CommonErrorResponse
import com.my.app.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Confirms the OTP that restores an account pending deletion. confirmRecoverOTPResult carries the
 * response (its data is the new session), a parsed CommonErrorResponse, or the throwable; an HTTP
 * 410 is passed on as the HttpException itself, because the page then opens the delete-account
 * page. updateOTP carries the seconds left before the OTP can be resent.
 */
class RecoverAccountViewModel(application: Application) : AndroidViewModel(application) {
    private var compositeDisposable: CompositeDisposable? = CompositeDisposable()

    private val _updateOTP = SingleLiveEvent<Int>()
    val updateOTP: LiveData<Int>
        get() = _updateOTP

    private val _confirmRecoverOTPResult = SingleLiveEvent<Any>()
    val confirmRecoverOTPResult: LiveData<Any>
        get() = _confirmRecoverOTPResult

    /**
     * token is the access token of the deleted account, as the login answered it.
     */
    fun requestRecoveryAccount(token: String, request: OtpConfirmRequest) {
        compositeDisposable?.add(
            UserAPI.getAPINoAuthRequired(getApplication()).otpConfirm(token, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    _confirmRecoverOTPResult.value = it
                }, {
                    if (it is HttpException && it.code() != 410) {
                        try {
                            val errorMessage = it.response()?.errorBody()?.string()
                            _confirmRecoverOTPResult.value =
                                Gson().fromJson(errorMessage, CommonErrorResponse::class.java) ?: it
                        } catch (ex: Exception) {
                            _confirmRecoverOTPResult.value = it
                        }
                    } else {
                        _confirmRecoverOTPResult.value = it
                    }
                })
        )
    }

    override fun onCleared() {
        compositeDisposable?.clear()
        compositeDisposable = null
        super.onCleared()
    }
}
