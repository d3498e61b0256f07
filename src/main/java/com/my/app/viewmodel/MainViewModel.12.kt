package com.my.app.viewmodel

import android.app.Application
import android.os.Build
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.my.app.MyApp
import com.my.app.api.API
import com.my.app.api.UserAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.commons.reload.ribbon.RibbonEvent
import com.my.app.enums.RibbonItemType
import com.my.app.fragment.sport.model.SportScheduleResponse
import com.my.app.model.RecommendationResponse
import com.my.app.model.config.AppConfigInfo
import com.my.app.model.config.ConfigData
import com.my.app.model.config.DialogConfigCategory
import com.my.app.model.menu.MenuResponse
import com.my.app.model.profile.ProfileAccountResponse
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.utils.SingleLiveEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class MainViewModel : TrackingWatchUserCase() {

    private var listOB = CompositeDisposable()
    private var obRibbon = CompositeDisposable()
    private val navigationLiveTVHandler = SingleLiveEvent<Triple<String, Int, String?>>()
    private val navigationLiveStreamHandler = SingleLiveEvent<String>()

    private val recommendationChannel = SingleLiveEvent<RecommendationResponse>()
    private var listMain = mutableListOf<RibbonDetailsResponse>()
    private var jobUpdateRibbon: CompletableJob = Job()

    private val navigationVideoIntroHandler = SingleLiveEvent<Pair<String, String?>>()

    /**
     * Posts nothing when data is not a SportScheduleResponse or has no contentId, because the
     * elvis return inside the Triple exits before postValue. The middle value is always EPG, and
     * the URL is passed only for EPG events with a non-empty contentUrl.
     */
    private fun handleNavigateLiveTVEvent(data: Any?, type: Int) {
        with(data as? SportScheduleResponse) {
            val epgId = this?.contentId
            navigationLiveTVHandler.postValue(
                Triple(
                    epgId ?: return,
                    RibbonItemType.EPG,
                    if (type == RibbonItemType.EPG && !this?.contentUrl.isNullOrEmpty()) this?.contentUrl else null
                )
            )
        }
    }

    /**
     * Posts nothing when data has no contentId; type is not used, and the second value is always
     * null.
     */
    private fun handleNavigateVideoIntroEvent(data: Any?, type: Int) {
        with(data as? SportScheduleResponse) {
            val vodId = this?.contentId
            navigationVideoIntroHandler.postValue(
                Pair(vodId ?: return, null)
            )
        }
    }

    fun updateRibbon(event: RibbonEvent, pairId: Triple<String, String, Int>?) {
        // Cancelling the previous job first means a quick run of ribbon events only navigates for
        // the latest one.
        jobUpdateRibbon.cancel()
        jobUpdateRibbon = Job()
        viewModelScope.launch(Dispatchers.IO + jobUpdateRibbon) {
            withContext(Dispatchers.Main) {
                // Events not listed here are ignored and post nothing.
                when (event) {
                    RibbonEvent.LIVETV -> handleNavigateLiveTVEvent(
                        data = event.data,
                        type = RibbonItemType.LIVE
                    )

                    RibbonEvent.EPG -> handleNavigateLiveTVEvent(
                        data = event.data,
                        type = RibbonItemType.EPG
                    )

                    RibbonEvent.LIVESTREAM -> handleNavigateLiveStreamEvent(
                        data = event.data
                    )

                    RibbonEvent.VOD -> handleNavigateVideoIntroEvent(
                        data = event.data,
                        type = RibbonItemType.VOD
                    )

                    else -> null
                }
            }
        }
    }

    /**
     * Posts nothing when data is not a SportScheduleResponse or has no contentId.
     */
    private fun handleNavigateLiveStreamEvent(data: Any?) {
        with(data as? SportScheduleResponse) {
            val vodId = this?.contentId
            navigationLiveStreamHandler.postValue(vodId ?: return)
        }
    }

    /**
     * clear() cancels pending subscriptions, and dispose() then makes these containers refuse
     * later additions.
     */
    override fun onCleared() {
        getCompositeRibbonLoadMoreDisposable().clear()
        resetPlayerCompositeDisposable()
        obRibbon.clear()
        obRibbon.dispose()
        listOB.clear()
        listOB.dispose()
        listMain.clear()
        super.onCleared()
    }

    fun logout() {
        // The call is built on the caller's thread but executed on IO; a failed logout is only
        // printed and never retried.
        val api = UserAPI.getUserApi(getApplication()).logout(
            StringUtils.getAndroidId(getApplication()),
        )
        viewModelScope.launch(Dispatchers.IO) {
            try {
                api.execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private suspend fun getAppConfig() {
        var configResult: ConfigData? = null
        try {
            // Local users and all others read different CMS config keys.
            val api = if (PreferencesUtils.isLocalUser(getApplication()))
                API.getApi(getApplication())
                    .getCMSConfigAsync("android_tv_app_config")
            else
                API.getApi(getApplication()).getCMSConfigAsync("android_tv_app_config_us")
            configResult = api.await()
        } catch (e: Exception) {
            // The config is optional; keep the current one
            return
        }
        try {
            // Gson returns null for a null JSON string, so a missing value exits without touching
            // the stored config.
            val appConfigInfo = Gson().fromJson(
                configResult?.data?.value,
                AppConfigInfo::class.java
            ) ?: return
            (getApplication<Application>() as? MyApp)?.appConfigInfo = appConfigInfo
            // Applying the config is posted to Main because it may touch UI state, while this
            // function may run elsewhere.
            viewModelScope.launch(Dispatchers.Main) {
                applyAppConfig(appConfigInfo)
            }
        } catch (e: Exception) {
            // Malformed config is ignored
        }
    }

    private suspend fun getGlobalDialogConfig() {
        var configResult: ConfigData? = null
        try {
            val api =
                API.getApi(getApplication()).getCMSConfigAsync("global_dialog")
            configResult = api.await()
        } catch (e: Exception) {
            // The config is optional; keep the current one
            return
        }
        try {
            // A null or unparsable value leaves the previous global dialog config in place.
            val dialogConfig = Gson().fromJson(
                configResult?.data?.value,
                DialogConfigCategory::class.java
            ) ?: return
            (getApplication<Application>() as? MyApp)?.globalDialogConfig = dialogConfig
        } catch (e: Exception) {
            // Malformed config is ignored
        }
    }

    fun getRecommendationChannel(): SingleLiveEvent<RecommendationResponse> {
        return recommendationChannel
    }

    private fun getHomeRecommendationData() {
        // Recommendations are fetched only on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    var homeRecommendationResponse: RecommendationResponse? = null
                    try {
                        homeRecommendationResponse =
                            API.getApi(getApplication()).getHomeRecommendationAsync()?.await()
                    } catch (e: Exception) {
                        return@launch
                    }
                    if (homeRecommendationResponse != null) {
                        // Only a response with both a channel id and at least one item is
                        // published.
                        if (!homeRecommendationResponse.channelId.isNullOrEmpty() && !homeRecommendationResponse.items.isNullOrEmpty()
                        ) {
                            recommendationChannel.postValue(homeRecommendationResponse)
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * get app menu list data
     */
    fun getMenu(callback: (MenuResponse?) -> Unit, retry:() -> Unit) {
        val ob = API.getApi(getApplication())
            .getMenu()
            .distinctUntilChanged()
            .onErrorResumeNext(Observable.error(Throwable()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback(it)
            }, { error ->
                callback(null)
                if(error !is HttpException || error.code() != 511)
                    retry()
                else
                    onLoadFail(error)
            })
        listOB.add(ob)
    }

    /**
     * Picks the default profile of the account and stores it.
     */
    fun chooseDefaultProfile() = viewModelScope.launch(Dispatchers.IO) {
        // Exits quietly when the response is null or its dataInfo is not a ProfileAccountResponse.
        val profileInfo = withContext(Dispatchers.Default) {
            fetchDefaultProfileResponse()
        }?.dataInfo as? ProfileAccountResponse ?: return@launch

        profileInfo.getProfileDefault(getApplication())?.let { profileDefault ->
            val profileId = profileDefault.id.orEmpty()
            PreferencesUtils.setProfileByMainAccount(getApplication(), profileDefault)
            withContext(Dispatchers.Default){
                updateProfileIdInBackground(profileId)
            }
        }
    }

    fun updateMe() {
    }
}
