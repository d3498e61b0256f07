/*
 * Runs the phone-login network calls (account restore, profile fetch, registration) on the IO
 * scheduler and posts each outcome on the main thread to single-delivery LiveData events that the
 * UI observes. Restore and register put success bodies, parsed error models and raw throwables
 * into one Any-typed stream, so observers must check the type. Profile results and failures go to
 * separate streams. Every subscription is held in one shared disposable until onDestroy releases
 * it.
 */
package com.my.app.fragment.login.loginByPhone

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.my.app.MyApp
import com.my.app.api.UserAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.register.RegisterRequest
import com.my.app.user.Profile
import com.my.app.utils.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class PhoneLoginViewModel(application: Application) : AndroidViewModel(application) {
	/**
	 * Nullable so that after onDestroy every later request is skipped through the safe call
	 * instead of being subscribed.
	 */
	private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
	private val _restoreAccountRes = SingleLiveEvent<Any>()
	private val _restoreAccountError = SingleLiveEvent<Throwable>()

	private val _profileRes = SingleLiveEvent<Profile>()
	private val _profileError = SingleLiveEvent<Throwable>()

	private val _registerResponse = SingleLiveEvent<Any>()

	val restoreAccountRes: LiveData<Any> get() {
		return _restoreAccountRes
	}

	val restoreAccountError: LiveData<Throwable> get() {
		return _restoreAccountError
	}

	val profileRes: LiveData<Profile> get() {
		return _profileRes
	}

	val profileError: LiveData<Throwable> get() {
		return _profileError
	}

	val registerResponse: LiveData<Any> get() {
		return _registerResponse
	}

	/**
	 * Set once at construction: true only when the app config exists and its flag is exactly true;
	 * a missing config gives false.
	 */
	private val _showOrHideUSLiveData = SingleLiveEvent<Boolean>().apply {
		value = MyApp.myApp.appConfigInfo?.enableLoginUsCode == true
	}

	val showOrHideUSLiveData: LiveData<Boolean>
		get() {
			return _showOrHideUSLiveData
		}


	fun requestRecoveryAccount(token: String?) {
		// A null token returns without sending any request or posting any event.
		token ?: return
		compositeDisposable?.add(
			UserAPI.getAPINoAuthRequired(
				getApplication()
			)
				.restoreAccountV2(token)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					_restoreAccountRes.value = it
				}, {
					if (it is HttpException) {
						// A 410 status is posted as the raw exception on the success stream,
						// without parsing its body.
						if (it.code() == 410) {
							_restoreAccountRes.value = it
						} else {
							// Tries to turn the error body into a CommonErrorResponse; if reading
							// or parsing throws, the original exception is posted instead.
							try {
								val errorMessage = it.response()?.errorBody()?.string()
								val errorModel = Gson().fromJson(
									errorMessage,
									CommonErrorResponse::class.java
								)
								_restoreAccountRes.value = errorModel
							} catch (ex: Exception) {
								_restoreAccountRes.value = it
							}
						}
					} else {
						_restoreAccountRes.value = it
					}
				})
		)
	}

	fun requestProfile() {
		compositeDisposable?.add(
			UserAPI.getUserApi(getApplication()).getProfile()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					// The profile is stored as JSON in preferences before observers are notified,
					// so they can read the saved copy.
					PreferencesUtils.putString(
						getApplication(), "com.vieon.tvsf_user_info", Gson().toJson(it)
					)
					_profileRes.value = it
				}, {
					_profileError.value = it
				}) {
				}

		)
	}

	fun register(request: RegisterRequest) {
		compositeDisposable?.add(
			UserAPI.getUserApi(getApplication()).register(
				PreferencesUtils.getUserToken(getApplication()) ?: "",
				request
			)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					_registerResponse.value = it
				}, {
					// Unlike restore, every HTTP error here goes through error-body parsing; no
					// status code is singled out.
					if (it is HttpException) {
						try {
							val errorMessage = it.response()?.errorBody()?.string()
							val errorModel = Gson().fromJson(
								errorMessage,
								CommonErrorResponse::class.java
							)
							_registerResponse.value = errorModel
						} catch (ex: Exception) {
							_registerResponse.value = it
						}
					} else {
						_registerResponse.value = it
					}
				})
		)
	}

	/**
	 * Clears, then disposes and drops the container; requests made after this are silently
	 * ignored.
	 */
	fun onDestroy() {
		compositeDisposable?.clear()
		compositeDisposable?.dispose()
		compositeDisposable = null
	}
}
