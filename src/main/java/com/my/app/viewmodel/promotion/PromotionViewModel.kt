/*
 * A view model that asks the billing service whether a promotion may be shown, refreshes the
 * cached user profile, and publishes the outcomes to observers through single-shot live events.
 * Permission checks run on viewModelScope as children of a replaceable job, and starting a new
 * check cancels the previous one, so only the latest request delivers a result. A stored
 * maximum-times value gates checks: 0 skips them, and -1 is replaced by the server's schedule
 * maxTimes once a config arrives. Activation posts its own result and, on success, also caches the
 * profile and a user type taken from a banner ad response.
 */
package com.my.app.viewmodel.promotion

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.my.app.api.API
import com.my.app.api.BillingAPI
import com.my.app.api.UserAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.model.ads.Ads
import com.my.app.model.common.CommonResponse
import com.my.app.model.promotion.ActivePromotionRequest
import com.my.app.model.promotion.ClientConfig
import com.my.app.model.promotion.PromotionPermissionResponse
import com.my.app.model.promotion.PromotionPermissionUtils
import com.my.app.model.promotion.PromotionScreenConfig
import com.my.app.user.Profile
import com.my.app.user.UserManager
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PromotionViewModel(private val application: Application) : BaseViewModel(application) {

	private val _promotionConfigResponse: SingleLiveEvent<ClientConfig> = SingleLiveEvent()
	val promotionConfigResponse: LiveData<ClientConfig>
		get() = _promotionConfigResponse

	private val _promotionActiveResponse = SingleLiveEvent<CommonResponse<PromotionPermissionResponse>?>()
	val promotionActiveResponse: LiveData<CommonResponse<PromotionPermissionResponse>?>
		get() = _promotionActiveResponse

	/**
	 * Parent of every permission-check coroutine; it is replaced after each cancel because
	 * children of a cancelled Job are cancelled at once.
	 */
	private var job = Job()

	private val _isFirstStartedApp = SingleLiveEvent<Boolean>()
	val isFirstStartedApp: LiveData<Boolean> get() = _isFirstStartedApp

	private val _isOnStart = SingleLiveEvent<Boolean>()
	val isOnStart: LiveData<Boolean> get() = _isOnStart

	private val _isReloadHome = SingleLiveEvent<Boolean?>()
	val isReloadHome: LiveData<Boolean?> get() = _isReloadHome
	fun setIsReloadHome(isReload: Boolean) {
		_isReloadHome.value = isReload
	}

	private val _isAcceptedPromotion = SingleLiveEvent<Boolean?>()
	val isAcceptedPromotion: LiveData<Boolean?> get() = _isAcceptedPromotion

	private val _isNormalPromotion = SingleLiveEvent<Boolean?>()
	val isNormalPromotion: LiveData<Boolean?> get() = _isNormalPromotion

	private val _isUserVip = SingleLiveEvent<Boolean?>()
	val isUserVip: LiveData<Boolean?> get() = _isUserVip

	private val _isUserVipLogin = SingleLiveEvent<Boolean?>()
	val isUserVipLogin: LiveData<Boolean?> get() = _isUserVipLogin

	var isFirstTimeEnteringApp: Boolean? = null
	/**
	 * True only when the flag was explicitly set to false; null (never set, or a request with no
	 * isFirst) and true both give false.
	 */
	fun isCheckFirstTimeEnteringApp() = ((isFirstTimeEnteringApp != null) && !isFirstTimeEnteringApp!!)

	/**
	 * Turns true into false and leaves null as it is, so afterwards isCheckFirstTimeEnteringApp is
	 * true only if the flag had been true.
	 */
	fun cancelStepFirstTimeEnteringApp() {
		if (isFirstTimeEnteringApp == true)
			isFirstTimeEnteringApp = false
	}

	fun setUserVIpLogin(isLogin: Boolean) {
		_isUserVipLogin.value = isLogin
	}

	/**
	 * Only true is ever written, so a false call keeps whatever value was there; this and the
	 * reload setter use value and so must run on the main thread.
	 */
	fun setIsNormalPromotion(isNormal: Boolean) {
		if (isNormal) _isNormalPromotion.value = true
	}

	/**
	 * postValue lets this and setIsAcceptedPromotion be called from background threads; false is
	 * ignored as above.
	 */
	fun setIsUserVip(isVip: Boolean) {
		if (isVip) _isUserVip.postValue(true)
	}

	fun setIsAcceptedPromotion(isAccepted: Boolean) {
		if (isAccepted) _isAcceptedPromotion.postValue(true)
	}

	/**
	 * Null before any config has been emitted, or when the last check failed.
	 */
	fun getPromotionScreenConfig(): PromotionScreenConfig? = promotionConfigResponse.value?.promotionScreenConfig

	fun activePromotion() {
		viewModelScope.launch(Dispatchers.IO) {
			val request = withContext(Dispatchers.Default) {
				// Device fields come from the permission request map; a missing key becomes an
				// empty string.
				ActivePromotionRequest(
					PromotionPermissionUtils.getPromotionPermissionRequest(application)["device_model"] ?: "",
					PromotionPermissionUtils.getPromotionPermissionRequest(application)["device_uuid"] ?: "",
					PromotionPermissionUtils.getPromotionPermissionRequest(application)["brand"] ?: "",
				)
			}
			val response = withContext(Dispatchers.Default) {
				requestActivePromotion(request)
			}
			// Profile and ads are fetched only after a successful activation, but the response,
			// even null, is still posted below so observers always learn the outcome.
			if (response != null) {
				val res = withContext(Dispatchers.Default) {
					val profile = getProfile()
					val ads = getAdsBanner1()
					return@withContext Pair(profile, ads)
				}
				withContext(Dispatchers.Default) {
					val profile = res.first
					if (profile != null)
						PreferencesUtils.putString(application, "com.vieon.tvsf_user_info", Gson().toJson(profile))
					// The user type is stored only when the banner ad call succeeded.
					res.second?.let { PreferencesUtils.setUserType(application, it) }
				}
			}
			_promotionActiveResponse.postValue(response)
		}
	}

	/**
	 * Any exception, network or parsing, turns into null.
	 */
	private suspend fun requestActivePromotion(request: ActivePromotionRequest): CommonResponse<PromotionPermissionResponse>? {
		return try {
			BillingAPI.getApi(getApplication()).activePromotion(request).await()
		} catch (e: Exception) {
			return null
		}
	}

	/**
	 * Cancels a running check without starting a new one; the fresh Job lets later checks launch
	 * normally.
	 */
	fun resetJobPromotion() {
		job.cancel()
		job = Job()
	}

	override fun onCleared() {
		job.cancel()
		super.onCleared()
	}

	/**
	 * A null config pushes a CANCEL controller through the cancel action; any config pushes
	 * SHOW_PROMOTION_FLOW with its screen config through the accept action.
	 */
	fun checkPromotionPermission(promotionNavigationController: PromotionNavigationController) {
		job.cancel()
		job = Job()
		viewModelScope.launch(Dispatchers.IO + job) {
			val clientConfig = requestPromotionPermission()
			if (clientConfig == null)
				promotionNavigationController.apply {
					this.promotionController = PromotionController.CANCEL
					this.eventName = eventName
					FullScreenPromotionUtils.pushCancelActionController(this)
				}
			else
				promotionNavigationController.apply {
					this.promotionController = PromotionController.SHOW_PROMOTION_FLOW
					this.promotionScreenConfig = clientConfig.promotionScreenConfig
					this.eventName = eventName
					FullScreenPromotionUtils.pushAcceptActionController(this)
				}
		}
	}

	suspend fun requestPromotionPermission(): ClientConfig? {
		// A stored max of 0 returns null with no network call.
		if (PreferencesUtils.getPromotionMaxTimes(application) == 0) return null
		// Runs as a child of the current job, so a new check or resetJobPromotion cancels it and
		// await then throws a CancellationException in the caller.
		return viewModelScope.async(Dispatchers.IO + job) {
			var promotionConfigRes: ClientConfig? = null
			val promotionPerRes = withContext(Dispatchers.Default + job) { getPromotionPermissionRes() }
			if (promotionPerRes != null) {
				if (promotionPerRes.errorMessage.isNullOrEmpty())
					promotionConfigRes = promotionPerRes.data
				else
					return@async null
			} else
				return@async null
			// Logged-out users get the config without a profile refresh.
			if (!UserManager(application).isLogin()) return@async promotionConfigRes
			val profile = withContext(Dispatchers.Default + job) { getProfile() }
			if (profile != null)
				PreferencesUtils.putString(application, "com.vieon.tvsf_user_info", Gson().toJson(profile))
			return@async promotionConfigRes
		}.await()
	}

	/**
	 * Returns false only when the stored max is 0; otherwise it returns null at once and the
	 * result arrives later through the live events.
	 */
	fun requestPromotionPermission(isFirst: Boolean? = null, isOnStart: Boolean? = null, isReload: Boolean? = null): Boolean? {
		isFirstTimeEnteringApp = isFirst
		if (PreferencesUtils.getPromotionMaxTimes(application) == 0) return false
		job.cancel()
		job = Job()
		viewModelScope.launch(Dispatchers.IO + job) {
			var promotionConfigRes: ClientConfig? = null
			// Because the wait runs inside the job, a new call within 3000 ms of a first start
			// (500 ms otherwise) cancels this one, so rapid calls collapse to the last.
			delay(if (isFirst == true) 3000 else 500)
			// refresh the cached profile before asking for the promotion config
			if ((isOnStart == true) || (isOnStart == null && isFirst == null && !UserManager(application).isLogin())) {
				// Example: isOnStart true always refreshes; a call with no arguments refreshes
				// only when the user is logged out.
				val profile = withContext(Dispatchers.Default) { getProfile() }
				if (profile != null)
					PreferencesUtils.putString(application, "com.vieon.tvsf_user_info", Gson().toJson(profile))
			}
			val promotionPerRes = withContext(Dispatchers.Default + job) { getPromotionPermissionRes() }
			if (promotionPerRes != null && promotionPerRes.errorMessage.isNullOrEmpty())
				withContext(Dispatchers.Main + job) {
					promotionConfigRes = promotionPerRes.data
					// -1 marks the maximum as unknown; the first successful config stores its
					// maxTimes, or -1 again if absent, so the next success tries once more.
					if (PreferencesUtils.getPromotionMaxTimes(application) == -1) {
						PreferencesUtils.setPromotionMaxTimes(
							application, promotionConfigRes?.promotionScheduleConfig?.maxTimes ?: -1
						)
					}
				}

			// Runs even when the check failed, so observers then receive a null config.
			withContext(Dispatchers.Main + job) {
				_isFirstStartedApp.value = isFirst
				_isOnStart.value = isOnStart
				// Home reloads only when isReload and isOnStart are both true; for example
				// isReload true with isOnStart false posts null.
				if (isReload == true && _isOnStart.value == true)
					_isReloadHome.value = isReload
				else
					_isReloadHome.value = null
				_promotionConfigResponse.value = promotionConfigRes
			}
		}
		return null
	}

	/**
	 * The settings screen's request when the app comes back to the foreground over it: an on-start
	 * request (unless a notification brought the app back, which is no start of the app), that
	 * never reloads home, since the settings screen (settingApp) has no home page of its own.
	 */
	fun requestPromotionPermission(notification: Boolean, settingApp: Boolean): Boolean? =
		requestPromotionPermission(isOnStart = !notification, isReload = !settingApp)

	private suspend fun getAdsBanner1(): Ads? {
		return try {
			API.getApi(application).getAdsBanner1Async().await()
		} catch (e: Exception) {
			return null
		}
	}

	/**
	 * Both an error message and an exception yield null, so callers treat them alike as no
	 * promotion.
	 */
	private suspend fun getPromotionPermissionRes(): CommonResponse<ClientConfig>? {
		return try {
			val res = BillingAPI.getApi(getApplication())
				.getPromotionPermissionConfig(PromotionPermissionUtils.getPromotionPermissionRequest(application)).await()
			if (res.errorMessage.isNullOrEmpty()) res else null
		} catch (e: Exception) {
			e.printStackTrace()
			return null
		}
	}

	/**
	 * Null on any failure, so callers skip caching the profile.
	 */
	private suspend fun getProfile(): Profile? {
		return try {
			UserAPI.getUserApi(application).getProfileAsync().await()
		} catch (e: Exception) {
			return null
		}
	}
}
