package com.my.app.viewmodel

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.my.app.SegmentManager
import com.my.app.api.API
import com.my.app.api.UserAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.fragment.onboarding.CachePropProfileLogin
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.user.GuestUser
import com.my.app.user.Profile
import com.my.app.user.UserManager
import com.my.app.utils.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class MainViewModel : TrackingWatchUserCase() {
    val listOB = CompositeDisposable()
    lateinit var _menuResponse: MutableLiveData<List<MenuResponseItem>>
    lateinit var errorInitResponse: MutableLiveData<Throwable>

    private var cachePropProfileLogin: CachePropProfileLogin? = null
    private var isNeedShowOnBoarding = false
    private val _showOnBoardingLiveData = SingleLiveEvent<CachePropProfileLogin>()
    private val _showPromotionIsFirst = SingleLiveEvent<Boolean>()
    private val _showPromotionisOnStart = SingleLiveEvent<Boolean>()
    private val onBoardingFirstCheck = SingleLiveEvent<() -> Unit>()

    /**
     * The fallback is built when onErrorResumeNext is called, so login state and the stored
     * anonymous token are read while the chain is assembled, before the profile request runs.
     * Without an anonymous token it requests a guest user; in every other case it errors.
     */
    private fun handleOnErrorResumeNextProfile(): Observable<Profile?> {
        if (!UserManager(getApplication()).isLogin()) {
            return if (PreferencesUtils.getString(getApplication(), "com.vieon.tvsf_token_user_not")
                    .isNullOrEmpty()
            ) {
                this.emitUserAnonymous()
            } else {
                Observable.error(Throwable())
            }
        }
        return Observable.error(Throwable())
    }

    fun getProfileLogin(
        isFirst: Boolean? = null,
        isOnStart: Boolean? = null,
        isRefresh: Boolean? = null, isReCheck: Boolean? = null
    ) {
        UserAPI.getUserApi(getApplication()).getProfile()
            .doOnError { throwable ->
                this@MainViewModel.handleErrorByProfile(throwable)
            }
            .onErrorResumeNext(this@MainViewModel.handleOnErrorResumeNextProfile())
            .flatMap { this@MainViewModel.createPlaceHolderObserver(it) }
            .onErrorReturnItem("Profile is null")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result is Profile) {
                    this@MainViewModel.cacheProfile(result)
                }
                val onBoardingFlow = PreferencesUtils.getOnBoardingFlow(getApplication())
                if (isNeedShowOnBoarding) {
                    // A missing flow counts as visible. The call arguments are kept in
                    // cachePropProfileLogin so nextStepAfterOnBoarding can resume with them after
                    // onboarding closes.
                    if (onBoardingFlow == null || onBoardingFlow.isOnBoardingVisible()) {
                        this@MainViewModel.checkForceUpdate(true)
                        val cachePropProfileLogin = CachePropProfileLogin(
                            isFirst = isFirst,
                            isOnStart = isOnStart,
                            isRefresh = isRefresh,
                            isReCheck = isReCheck
                        )
                        this@MainViewModel.cachePropProfileLogin = cachePropProfileLogin
                        this@MainViewModel._showOnBoardingLiveData.value =
                            cachePropProfileLogin
                        return@subscribe
                    } else if (onBoardingFlow.isOnBoardStarted()) {
                        this@MainViewModel.checkForceUpdate(true)
                    } else {
                        nextStepAfterOnBoarding()
                        return@subscribe
                    }
                } else {
                    if (isCheckShowPromotionScreen(isFirst, isOnStart)) {
                        this@MainViewModel.checkForceUpdate(true)
                        return@subscribe
                    } else {
                        this@MainViewModel.handleRequestMenuAndGetScreenSaverData(
                            isRefresh, isReCheck, isFirst
                        )
                        return@subscribe
                    }
                }
            }, { throwable ->
                this@MainViewModel.handleErrorByProfile(
                    throwable
                )
            }, { })
    }

    /**
     * Does nothing unless getProfileLogin stored its arguments when showing onboarding. The
     * promotion check always passes isFirst = true, so the promotion is shown whenever max times
     * is non-zero.
     */
    fun nextStepAfterOnBoarding() {
        cachePropProfileLogin?.let {
            if (isCheckShowPromotionScreen(isFirst = true)) {
                return
            } else {
                handleRequestMenuAndGetScreenSaverData(
                    it.isRefresh,
                    it.isReCheck,
                    it.isFirst
                )
            }
        }
    }

    /**
     * A max times of 0 disables the promotion. isFirst wins over isOnStart, so at most one event
     * fires per call, and a true result means the menu request is left to a later step.
     */
    private fun isCheckShowPromotionScreen(
        isFirst: Boolean?,
        isOnStart: Boolean? = null
    ): Boolean {
        if (PreferencesUtils.getPromotionMaxTimes(getApplication()) != 0) {
            if (isFirst == true) {
                _showPromotionIsFirst.value = true
                return true
            } else if (isOnStart == true) {
                _showPromotionisOnStart.value = true
                return true
            }
        }
        return false
    }

    private fun handleRequestMenuAndGetScreenSaverData(
        isRefresh: Boolean?,
        isReCheck: Boolean?,
        isFirst: Boolean?
    ) {
        // A refresh or first launch is treated as firstTime, which skips the early return for
        // rechecks.
        this.requestMenuAndGetScreenSaverData(
            isRefresh == true || (isFirst == true),
            isReCheck
        )
    }

    /**
     * No isReCheck is passed, so this call always goes on to the force-update check and the menu
     * request.
     */
    fun refreshDataAfterClosePromotionDialog() {
        getUserRegistrationTriggerInfo(false)
        requestMenuAndGetScreenSaverData(true)
    }

    /**
     * The callback runs once in every outcome: success, failure, or not logged in. The profile is
     * stored under the same key cacheProfile uses.
     */
    fun getProfileLogin(callback: () -> Unit) {
        if (UserManager(getApplication()).isLogin()) {
            UserAPI.getUserApi(getApplication())
                .getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    PreferencesUtils.putString(
                        getApplication(),
                        "com.vieon.tvsf_user_info",
                        Gson().toJson(result)
                    )
                    callback.invoke()
                }, {
                    callback.invoke()
                }).also {
                    listOB.add(it)
                }
        } else {
            callback.invoke()
        }
    }

    /**
     * A 511 response calls onLoadFail but still passes the error downstream. On success the guest
     * is cached and the given profile is emitted.
     */
    private fun emitUserAnonymous(profile: Profile? = null): Observable<Profile?> {
        return UserAPI.getUserApi(getApplication()).getUserAnonymous(
            StringUtils.getAndroidId(
                getApplication()
            ), Build.MODEL
        )
            .doOnError { throwable ->
                if (throwable is HttpException) {
                    if (throwable.code() == 511) {
                        onLoadFail(throwable)
                    }
                }
            }
            .flatMap { guestUser ->
                cacheAnonymousId(guestUser)
                Observable.just(profile)
            }
    }

    fun getAnonymousInfo(callback: () -> Unit) {
        UserAPI.getUserApi(getApplication()).getUserAnonymous(
            StringUtils.getAndroidId(
                getApplication()
            ), Build.MODEL
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ guestUser ->
                cacheAnonymousId(guestUser)
                callback()
            }, {
                callback()
            }).also {
                listOB.add(it)
            }
    }

    private fun cacheProfile(profile: Profile?) {
        PreferencesUtils.putString(
            getApplication(),
            "com.vieon.tvsf_user_info", Gson().toJson(profile)
        )
    }

    /**
     * Storing a non-empty token here makes the checks on this key in
     * handleOnErrorResumeNextProfile and implementGetProfileLoginResult skip later guest requests.
     */
    private fun cacheAnonymousId(guestUser: GuestUser) {
        PreferencesUtils.putString(
            getApplication(),
            "com.vieon.tvsf_token_user_not", guestUser.access_token
        )
        PreferencesUtils.setAnonymousId(
            getApplication(),
            guestUser
        )
        SegmentManager(getApplication()).identifyUser()
    }

    /**
     * The guest request and the menu request run side by side, so the menu call does not wait for
     * the anonymous token to be cached.
     */
    fun implementGetProfileLoginResult() {
        if (!UserManager(getApplication()).isLogin() &&
            PreferencesUtils.getString(getApplication(), "com.vieon.tvsf_token_user_not")
                .isNullOrEmpty()
        ) {
            UserAPI.getUserApi(getApplication()).getUserAnonymous(
                StringUtils.getAndroidId(
                    getApplication()
                ),
                Build.MODEL
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ guestUser ->
                    cacheAnonymousId(guestUser)
                }, { throwable ->
                    if (throwable is HttpException) {
                        if (throwable.code() == 511) {
                            this@MainViewModel.onLoadFail(throwable)
                        }
                    }
                }).also {
                    this@MainViewModel.listOB.add(it)
                }
        }
        this@MainViewModel.requestMenuAndGetScreenSaverData()
    }

    private fun requestMenuAndGetScreenSaverData(
        firstTime: Boolean? = null,
        isReCheck: Boolean? = null
    ) {
        getUserRegistrationTriggerInfo(false)
        getScreenSaverData(null)
        // A recheck that is not a first load only refreshes trigger info and screen-saver data. It
        // skips the force-update check and the menu.
        if (firstTime != true && isReCheck == true) return
        checkForceUpdate(true, isReCheck)
        checkFirstTimeMenuResult(firstTime) {
            API.getApi(getApplication()).getMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response != null) {
                        // _menuResponse and errorInitResponse are lateinit, so they must be
                        // assigned before any menu response arrives.
                        _menuResponse.postValue(response)
                        checkPayment()
                    } else {
                        errorInitResponse.postValue(response)
                    }
                }, { throwable ->
                    if (throwable is HttpException) {
                        if (throwable.code() == 511) {
                            onLoadFail(throwable)
                        } else {
                            errorInitResponse.postValue(throwable)
                        }
                    } else {
                        errorInitResponse.postValue(throwable)
                    }
                })
                .also { listOB.add(it) }
        }
    }

    private fun checkFirstTimeMenuResult(
        firstTime: Boolean? = null,
        callback: () -> Unit
    ) {
        // For a logged-in first load, the menu request is handed to the onBoardingFirstCheck
        // observer. The menu is not loaded until that observer invokes the callback.
        if (firstTime == true && PreferencesUtils.isLogin(getApplication())) {
            onBoardingFirstCheck.value = callback
        } else {
            callback()
        }
    }

    fun requestMenuData() {
        // A banner is requested after every outcome except a 511 response, which goes to
        // onLoadFail instead.
        API.getApi(getApplication()).getMenu()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response != null) {
                    _menuResponse.postValue(response)
                    getAdsBanner()
                } else {
                    getAdsBanner()
                }
            }, { throwable ->
                if (throwable is HttpException) {
                    if (throwable.code() == 511) {
                        onLoadFail(throwable)
                    } else {
                        getAdsBanner()
                    }
                } else {
                    getAdsBanner()
                }
            })
            .also { listOB.add(it) }
        // The screen-saver request starts right away and does not wait for the menu result.
        getScreenSaverData(null)
    }

    /**
     * Unlike requestMenuData, a null response is reported through errorInitResponse. Non-511
     * failures go to errorCallback instead.
     */
    fun getMenuData(errorCallback: () -> Unit) {
        API.getApi(getApplication()).getMenu()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response != null) {
                    _menuResponse.postValue(response)
                    getAdsBanner()
                } else {
                    errorInitResponse.postValue(response)
                }
            }, { throwable ->
                if (throwable is HttpException) {
                    if (throwable.code() == 511) {
                        onLoadFail(throwable)
                    } else {
                        errorCallback()
                    }
                } else {
                    errorCallback()
                }
            })
            .also { listOB.add(it) }
        getScreenSaverData(null)
    }

}
