package com.my.app.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.my.app.MyApp
import com.my.app.api.API
import com.my.app.api.UserAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.enums.RibbonItemType
import com.my.app.fragment.sport.model.SportScheduleResponse
import com.my.app.model.ads.Ads
import com.my.app.model.config.ConfigData
import com.my.app.model.config.DialogConfigCategory
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.model.menu.MenuResponse
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.user.UserManager
import com.my.app.viewmodel.main.IMainContact
import com.my.app.viewmodel.user.UserViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException

open class MainViewModel : TrackingWatchUserCase() {

    private var listOB = CompositeDisposable()

    private var reloadMenuCompositeDisposable: CompositeDisposable
    private var userConversionTriggerInfo: DialogConfigCategory? = null

    var mainView: IMainContact.IView? = null

    init {
        reloadMenuCompositeDisposable = CompositeDisposable()
    }

    /**
     * Get subscribe content status
     * */
    private fun getSubscribeContentStatus(response: RibbonDetailsResponse) {
        // With null mData nothing is requested and the view is not updated.
        response.mData?.let {
            val listId: ArrayList<String> = arrayListOf()
            for (item in it) {
                listId.add(item.itemId)
            }
            API.getApi(
                getApplication<Application>()
            ).getSubscribeContentStatus(
                StringUtils.getAndroidId(getApplication<Application>()),
                StringUtils.joinToString(listId)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { mapResponse ->
                        for (i in listId.indices) {
                            // Ids were collected from this same list, so index i in listId matches
                            // item i. The bound check only guards against the sizes differing.
                            if (i in 0 until it.size) {
                                // An id missing from the response map counts as not subscribed.
                                it[i].is_subscribe = mapResponse[listId[i]] ?: false
                            }
                        }
                        // The view receives the same response object, with is_subscribe now set on
                        // its items.
                        mainView?.updateComingSoonData(response)
                    }, { e ->
                        if (e is HttpException && e.code() == 511) {
                            // Only HTTP 511 reaches the view; every other failure is dropped
                            // without notice.
                            onLoadFail(e)
                        }
                    }
                ).let {
                    listOB.add(it)
                }
        }
    }

    fun subscribeContent(item: DetailsItem, model: String) {
        UserAPI.getUserApi(getApplication<Application>())
            .subscribeContent(
                item.itemId,
                StringUtils.getAndroidId(getApplication<Application>()),
                model
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { }, { e ->
                    if (e is HttpException && e.code() == 511) {
                        onLoadFail(e)
                    }
                }
            )
            .let {
                listOB.add(it)
            }
    }

    fun unsubscribeContent(item: DetailsItem) {
        UserAPI.getUserApi(getApplication<Application>())
            .unsubscribeContent(item.itemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { }, { e ->
                    if (e is HttpException && e.code() == 511) {
                        onLoadFail(e)
                    }
                }
            ).let {
                listOB.add(it)
            }
    }

    /**
     * Reload ads data
     * */
    fun reloadAdsData() {
        API.getApi(getApplication<Application>())
            .getAdsBanner1()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { ads ->
                    storeUserTypeInfo(ads)
                    mainView?.reloadAdsDataResult(ads)
                }, { throwable ->
                    if (throwable is HttpException && throwable.code() == 511) {
                        onLoadFail(throwable)
                    }
                }
            )
            .let {
                listOB.add(it)
            }
    }

    fun storeUserTypeInfo(adsInfo: Ads) {
        PreferencesUtils.setUserType(getApplication(), adsInfo)
    }

    fun reloadMainView(
        adsCallback: (Ads) -> Unit,
        callback: (MenuResponse) -> Unit,
        errorCallback: () -> Unit
    ) {
        reloadMenuCompositeDisposable.add(
            API.getApi(getApplication<Application>())
                .getAdsBanner1()
                .flatMap {
                    storeUserTypeInfo(it)
                    adsCallback.invoke(it)
                    createPlaceHolderObserver(it)
                }
                .onErrorReturnItem("Ads error")
                .flatMap {
                    // This runs even when the ads or placeholder step failed, because that error
                    // was already turned into the "Ads error" item, so a banner failure never
                    // blocks the menu.
                    return@flatMap API.getApi(getApplication()).getMenu()
                }
                .onErrorResumeNext(Observable.error(Throwable()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { responseData ->
                        callback.invoke(responseData)
                    }, { e ->
                        if (e is HttpException && e.code() == 511) {
                            onLoadFail(e)
                        } else {
                            errorCallback.invoke()
                        }
                    }
                )
        )
    }

    private fun getConfigInfo(isInit: Boolean? = null) {
        // Both null and true fetch the user type; only an explicit false skips it.
        if (isInit != false) {
            UserViewModel.newInstance()?.getUserTypeInfo(getApplication(), null)
        }
        API.getApi(getApplication<Application>())
            .getConfig("dialog")
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // There is no observeOn, so this callback runs on an io thread.
                    it.setDataConfig(getApplication())
                    (getApplication() as? MyApp)?.setDialogConfig(
                        ConfigData.getDialogConfig(
                            getApplication()
                        )
                    )
                },
                {
                    (getApplication() as? MyApp)?.setDialogConfig(
                        ConfigData.getDialogConfig(
                            getApplication()
                        )
                    )
                }
            ).let {
                listOB.add(it)
            }

        viewModelScope.launch(Dispatchers.IO) {
            getAppConfig()
            // This only subscribes and returns, so the next call does not wait for its result.
            getAccountConfigInfo()
            getGlobalDialogConfig()
        }
    }

    private fun getAccountConfigInfo() {
        API.getApi(getApplication<Application>())
            .getConfig("android_tv_dialog_config")
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    it.setDataAppDialogConfig(getApplication())
                    (getApplication() as? MyApp)?.setAppDialogConfig(
                        ConfigData.getAppDialogConfig(
                            getApplication()
                        )
                    )
                },
                {
                    (getApplication() as? MyApp)?.setAppDialogConfig(
                        ConfigData.getAppDialogConfig(
                            getApplication()
                        )
                    )
                }
            ).let {
                listOB.add(it)
            }
    }

    fun getUserRegistrationTriggerData(): DialogConfigCategoryInfo? {
        // The registration trigger applies only to a local user who is not logged in.
        return if (!UserManager(getApplication()).isLogin() && PreferencesUtils.isLocalUser(
                getApplication()
            )
        ) {
            userConversionTriggerInfo?.userRegistrationConversionTrigger
        } else {
            null
        }
    }

    fun getUserPaymentTriggerFirstMonthTrial(
        isRibbon: Boolean? = null
    ): DialogConfigCategoryInfo? {
        // The payment trigger applies only to local users.
        if (!PreferencesUtils.isLocalUser(getApplication())) {
            return null
        }

        val userManager = UserManager(getApplication())
        // This also requires the user to be logged in, not VIP, and not on a kid profile.
        if (userManager.isLogin() && !userManager.isVipUser() && !PreferencesUtils.isKidProfileLogin(
                getApplication()
            )
        ) {
            // Without first payment data the trigger is still shown on ribbons
            val check = if (isRibbon == true) {
                if (!getFirstPaymentResponse().value.isNullOrEmpty()) {
                    if (!getFirstPaymentResponse().value.isNullOrEmpty() &&
                        !getFirstPaymentResponse().value?.values.isNullOrEmpty()
                    )
                        getFirstPaymentResponse().value?.values?.elementAt(0) == true
                    else false
                } else {
                    true
                }
            } else {
                // Outside ribbons the first payment data is not consulted.
                true
            }
            return if (check) {
                // This stays null until the "trigger" config has arrived.
                userConversionTriggerInfo?.userPaymentTriggerFirstMonthTrial
            } else {
                null
            }
        } else {
            return null
        }
    }

    private fun getUserRegistrationTriggerInfo(isReCheck: Boolean) {
        // A recheck sends no request and keeps the trigger info already loaded.
        if (!isReCheck) {
            API.getApi(getApplication<Application>())
                .getConfig("trigger")
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // This is assigned on an io thread, since the chain has no observeOn.
                        userConversionTriggerInfo = it.setUserTriggerDataConfig()
                    },
                    { e ->
                        e.printStackTrace()
                    }
                )
                .let {
                    listOB.add(it)
                }
        }
    }

    fun handleNavigationController(data: Any) {
        // Only a SportScheduleResponse yields a type. Any other data gives null, and no branch
        // below runs.
        val type =
            if (data is SportScheduleResponse) {
                data.contentType
            } else {
                null
            }
        when {
            type == RibbonItemType.CHANNEL || type == RibbonItemType.EPG -> {
                handleNavigateLiveTVEvent(data, type)
            }
            type == RibbonItemType.MOVIE ||
                    type == RibbonItemType.SHOW ||
                    type == RibbonItemType.SESSION ||
                    type == RibbonItemType.EPISODE ||
                    type == RibbonItemType.TRAILER -> {
                handleNavigateVideoIntroEvent(data, type)
            }
            type == RibbonItemType.LIVESTREAM -> {
                // Unlike the branches above, the type is not passed on here.
                handleNavigateLiveStreamEvent(data)
            }
        }
    }

    override fun onCleared() {
        // clear() keeps listOB usable after disposing its contents.
        if (listOB.size() > 0) {
            listOB.clear()
        }
        // After dispose(), any later add to this container disposes the new subscription at once,
        // so reloadMainView does nothing useful after clearing.
        reloadMenuCompositeDisposable.dispose()
        // The view reference is dropped so it is not held past the ViewModel's life.
        mainView = null

        super.onCleared()
    }
}
