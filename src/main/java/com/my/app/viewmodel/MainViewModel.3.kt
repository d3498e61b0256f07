package com.my.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.my.app.SegmentManager
import com.my.app.api.API
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.reload.ribbon.RibbonEvent
import com.my.app.fragment.notificationTVod.NotificationTVodUtils
import com.my.app.fragment.onboarding.CachePropProfileLogin
import com.my.app.holder.base.BaseResponse
import com.my.app.model.banner.BannerResponse
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.common.CommonResponse
import com.my.app.model.geo.GeoResponse
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.TrackingResponseData
import com.my.app.utils.GeneralUtils
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.main.IMainContact

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException

open class MainViewModel : TrackingWatchUserCase() {

    var cachePropProfileLogin: CachePropProfileLogin? = null

    var mainView: IMainContact.IView? = null
        set(value) {
            field = value
            ribbonItemLimit = GeneralUtils.getRibbonRowItemLimit()
        }

    var masterBannerId: String? = null

    private var listOB = CompositeDisposable()
    private var jobReloadRibbon: CompletableJob = Job()

    var errorInitResponse = MutableLiveData<Throwable>()
    var errorRibbonResponse = MutableLiveData<Throwable>()
    var _trackingResponse = MutableLiveData<TrackingResponseData>()
    var isFinishPlayTrailer = MutableLiveData<Boolean>()
    var episodeInfoForMasterBannerResponse = MutableLiveData<Episode>()
    var relatedInfoForMasterBannerResponse = MutableLiveData<Episode>()
    var isNeedShowOnBoarding = false

    private val _showOnBoardingLiveData = SingleLiveEvent<CachePropProfileLogin>()
    val showOnBoardingLiveData: LiveData<CachePropProfileLogin> get() = _showOnBoardingLiveData

    private val _showPromotionIsFirst = SingleLiveEvent<Boolean>()
    val showPromotionIsFirst: LiveData<Boolean> get() = _showPromotionIsFirst

    private val _showPromotionisOnStart = SingleLiveEvent<Boolean>()
    val showPromotionIsOnStart: LiveData<Boolean> get() = _showPromotionisOnStart

    private val _menuSettingItem = MutableLiveData<MenuResponseItem>()
    val menuSettingItem: LiveData<MenuResponseItem> get() = _menuSettingItem

    private val _menuExitItem = MutableLiveData<MenuResponseItem>()
    val menuExitItem: LiveData<MenuResponseItem> get() = _menuExitItem

    private val _menuPaymentItem = MutableLiveData<MenuResponseItem>()
    val menuPaymentItem: LiveData<MenuResponseItem> get() = _menuPaymentItem

    private val _menuVoucherItem = MutableLiveData<MenuResponseItem>()
     val menuVoucherItem: LiveData<MenuResponseItem> get() = _menuVoucherItem

    val menuVoucherConfig = MutableLiveData<MenuResponseItem>()

    val menuPromotionItem = MutableLiveData<MenuResponseItem>()

    private val _visibilityMenuExitOrSettingItem = MutableLiveData<Boolean>()
    val visibilityMenuExitOrSettingItem: LiveData<Boolean>
        get() = _visibilityMenuExitOrSettingItem


    var errorInitResponseHandle: LiveData<Throwable> =
        errorInitResponse.map {
            errorInitResponse.value
        }

    var errorRibbonResponseHandle: LiveData<Throwable> =
        errorRibbonResponse.map {
            errorRibbonResponse.value
        }

    var trackingResponse: LiveData<TrackingResponseData> =
        _trackingResponse.map {
            _trackingResponse.value
        }

    val navigationLiveTVHandler: SingleLiveEvent<Triple<String, Int, String>> =
        SingleLiveEvent()

    val navigationLiveStreamHandler: SingleLiveEvent<String> = SingleLiveEvent()

    val navigationVideoIntroHandler: SingleLiveEvent<Pair<String, String>> =
        SingleLiveEvent()

    val onBoardingFirstCheck: SingleLiveEvent<() -> Unit> = SingleLiveEvent()

    var episodeInfoForMasterBannerResponseHandle: LiveData<Episode> =
        episodeInfoForMasterBannerResponse.map {
            episodeInfoForMasterBannerResponse.value
        }

    var relatedInfoForMasterBannerResponseHandle: LiveData<Episode> =
        relatedInfoForMasterBannerResponse.map {
            relatedInfoForMasterBannerResponse.value
        }

    private val _updateMeProfile = SingleLiveEvent<CommonResponse<ProfileDetailAccountResponse>>()
    val updateMeProfile: LiveData<CommonResponse<ProfileDetailAccountResponse>>
        get() = _updateMeProfile

    var ribbonItemLimit: Int = 0

    val notificationTVodUtils: NotificationTVodUtils by lazy {
        NotificationTVodUtils()
    }

    override fun getAnalyticsEpisodeId(): String? {
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.episodeId?.takeIf { it.isNotEmpty() }?: currentEpisodeId
    }

    override fun getAnalyticsSeasonId(): String? {
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.seriesId.takeIf { !it.isNullOrEmpty() } ?:
        episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.seasonId.takeIf { !it.isNullOrEmpty() }?:
        currentSeriesId
    }

    override fun getAnalyticsFilm(): String? {
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.film.takeIf { !it.isNullOrEmpty() }?:
        episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.name.takeIf { !it.isNullOrEmpty() }?:
        currentMovieName
    }

    override fun getAnalyticsSeason(): String?{
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.season.takeIf { !it.isNullOrEmpty() }?:
        episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.name.takeIf { !it.isNullOrEmpty() }?:
        currentSeriesName
    }

    override fun getAnalyticsEpisodeName(): String?{
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.episode.takeIf { !it.isNullOrEmpty() }?:
        episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.title.takeIf { !it.isNullOrEmpty() }?:
        currentEpisodeName
    }

    override fun getAnalyticsGenreIds(): String? {
        val genreIdsFromResponse = episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.genreIds
        if (!genreIdsFromResponse.isNullOrEmpty()) {
            return genreIdsFromResponse
        }

        return currentGenreIds
    }

    private fun reloadRibbon(pairId : Triple<String,String,Int>? = null) {

        pairId?.let {
            jobReloadRibbon.cancel()
            jobReloadRibbon = Job()

            viewModelScope.launch(Dispatchers.Main + jobReloadRibbon) {
                reloadRibbonBody(it,this@MainViewModel)
            }
        }

    }

    internal fun getRibbon(path: String?): Observable<RibbonDetailsResponse> {
        return API.getApi(getApplication()).getRibbonDetailsByRibbonIdV5(path, 0, 30)
                .subscribeOn(Schedulers.io())
    }

    internal fun getFavorite(): Observable<CNWatchResponse> {
        return API.getApi(getApplication()).getCN(30, 0)
                .subscribeOn(Schedulers.io())
    }

    internal fun getRecentWatch(): Observable<CNWatchResponse> {
        return API.getApi(getApplication()).getML(30, 0)
                .subscribeOn(Schedulers.io())
    }

    internal fun getTVodHistory(): Observable<CNWatchResponse> {
        return  API.getApi(getApplication()).getTVodHistoryList(0)
            .subscribeOn(Schedulers.io())
    }

    internal fun getMasterBanner(id: String?): Observable<BannerResponse> {
        return API.getApi(getApplication()).getMasterBannerV5(id)
                .subscribeOn(Schedulers.io())
    }

    internal fun getRibbonFirst(id: String?): Observable<RibbonDetailsResponse> {
        return API.getApi(getApplication()).getRibbonDetailsByRibbonIdV5(id, 0, 30)
                .subscribeOn(Schedulers.io())
    }

    // Onboarding is needed only when neither a guest token nor a user token is stored
    fun checkStartOnboarding() {
        val getTokenNotLogin: String? = PreferencesUtils.getString(getApplication(), "com.vieon.tvsf_token_user_not")
        val getToken: String? = PreferencesUtils.getString(getApplication(), "com.vieon.tvsf_token_user")
        isNeedShowOnBoarding = getTokenNotLogin.isNullOrEmpty() && getToken.isNullOrEmpty()
    }

    fun setVisibilityMenuExistOrSettingItem(isShowing: Boolean) {
        _visibilityMenuExitOrSettingItem.value = isShowing
    }

    fun setKidMenuItem(menuResponseItem: MenuResponseItem?) {
        _menuPaymentItem.value = menuResponseItem
        _menuVoucherItem.value = menuResponseItem
        menuPromotionItem.value = menuResponseItem
    }

    fun setMenuPaymentItem(menuResponseItem: MenuResponseItem?) {
        _menuPaymentItem.value = menuResponseItem
    }

    fun setMenuVoucherItem(menuResponseItem: MenuResponseItem?) {
        _menuVoucherItem.value = menuResponseItem
    }

    fun setMenuPromotionItem(menuResponseItem: MenuResponseItem?) {
        menuPromotionItem.value = menuResponseItem
    }

    fun setMenuSettingItem(menuResponseItem: MenuResponseItem) {
        _menuSettingItem.value = menuResponseItem
    }

    fun setMenuExitItem(menuResponseItem: MenuResponseItem) {
        _menuExitItem.value = menuResponseItem
    }

    fun getGeoData(isReCheck: Boolean, isRefresh: Boolean? = null, isReload: Boolean? = null) {
        listOB.add(API.getApi(getApplication()).geoAPI
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { geoResponse: GeoResponse ->
                            mainView?.getGeoResult(geoResponse, isReCheck, isRefresh, isReload)
                            PreferencesUtils.putString(getApplication(), "com.vieon.tvsf_country_code", geoResponse.geoCountry)
                            SegmentManager.setIpAddress(getApplication(), geoResponse.ipAddress)
                            getConfigInfo()
                        }
                ) { t: Throwable ->
                    if (BaseResponse.isInvalidNetwork(t)) {
                        mainView?.showInvalidNetworkDialog(geoDataCallBack(isReCheck, this, isRefresh, isReload), isReCheck, false)
                    } else if (t is HttpException && t.code() == 511) {
                        onLoadFail(t)
                    } else if (t is HttpException && t.code() == 404) {
                        // Default is PASS if GEO API not exist
                        val geoData: GeoResponse = GeoResponse()
                        geoData.geoValid = true
                        geoData.serviceStatus = 1
                        mainView?.getGeoResult(geoData, isReCheck, isRefresh, isReload)
                    } else {
                        mainView?.getGeoResult(null, isReCheck, isRefresh, isReload)
                    }
                })
        getHomeRecommendationData()
    }

    private fun handleErrorByProfile(t: Throwable?) {
        if (t is HttpException) {
            if (t.code() == 403 || t.code() == 401) {
                PreferencesUtils.clear(getApplication())
                return
            }
        }

        if (t is HttpException && t.code() == 511) {
            onLoadFail(t)
        }
    }

    private fun createPlaceHolderObserver(item: Any): Observable<Any> {
        return Observable.create { it.onNext(item) }
    }

    fun update(event: RibbonEvent, pairId: Triple<String, String, Int>?) {
        when (event) {
            RibbonEvent.BACK_FROM_SCREEN_SAVER, RibbonEvent.APP_RESUME, RibbonEvent.BACK_FROM_OTHER_PAGE -> {
                reloadRibbon(pairId)
            }
            else -> {

            }
        }
    }


}
