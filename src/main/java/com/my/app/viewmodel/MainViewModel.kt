/*
 * Loads geo data, profile, menus, ribbons, banners, ads, episodes and play links through Retrofit
 * and RxJava, and hands the results to observers through LiveData and SingleLiveEvent holders or
 * straight to mainView. The start-up path goes through getGeoData, getProfileLogin and its
 * onboarding or promotion choice, then requestMenuAndGetScreenSaverData, whose menu answer leads
 * to checkPayment and then getAdsBanner. A ribbon page goes from getFromSubMenu to
 * getListDetailsRibbon, whose posting of listMain depends on how far getNotificationPayment has
 * got. Requests are held in listOB, obRibbon, compositeRibbonLoadMoreDisposable and
 * playerCompositeDisposable, all released in onCleared, and HTTP 511 failures go to onLoadFail.
 */
package com.my.app.viewmodel

import android.app.Application
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.my.app.BuildConfig
import com.my.app.CheckGeoDataCallback
import com.my.app.MainActivity
import com.my.app.MyApp
import com.my.app.SegmentManager
import com.my.app.api.API
import com.my.app.api.BillingAPI
import com.my.app.api.UserAPI
import com.my.app.api.UserProfileAPI
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.commons.reload.ribbon.RibbonEvent
import com.my.app.enums.ResponseErrorCode
import com.my.app.enums.Ribbon
import com.my.app.enums.RibbonItemType
import com.my.app.enums.RibbonType
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.notificationTVod.NotificationTVodUtils
import com.my.app.fragment.onboarding.CachePropProfileLogin
import com.my.app.fragment.sport.model.SportScheduleResponse
import com.my.app.holder.base.BaseResponse
import com.my.app.model.GeneralError
import com.my.app.model.RecommendationResponse
import com.my.app.model.ads.Ads
import com.my.app.model.artist.ArtistInfoResponse
import com.my.app.model.banner.BannerResponse
import com.my.app.model.chapter.ChapterInfoResponse
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.common.CommonResponse
import com.my.app.model.config.AppConfigInfo
import com.my.app.model.config.ConfigData
import com.my.app.model.config.DialogConfigCategory
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.model.detailvod.Details
import com.my.app.model.geo.GeoResponse
import com.my.app.model.menu.MenuResponse
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.playLinks.PlayLinks
import com.my.app.model.profile.AccessProfileRequest
import com.my.app.model.profile.ProfileAccountResponse
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.related.Related
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.RibbonResponseItem
import com.my.app.model.ribbon.details.ComingSoonRequest
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.model.round.RoundInfoResponse
import com.my.app.model.subscription.SubscriptionResult
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.model.trigger.FirstMonthTrialResponse
import com.my.app.model.user.GuestUser
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.Item
import com.my.app.player.rest.model.TrackingResponseData
import com.my.app.player.rest.model.detailcontent.DetailContent
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.user.Profile
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.main.IMainContact
import com.my.app.viewmodel.user.UserViewModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Subclasses TrackingWatchUserCase. The analytics getters below override it: they prefer the
 * master-banner episode response and fall back to its current* values.
 */
open class MainViewModel(application: Application) : TrackingWatchUserCase(application) {

    /**
     * Arguments of the last getProfileLogin call that either showed onboarding or found it
     * finished; nextStepAfterOnBoarding reads them to carry on the start. Nothing in this class
     * resets it to null, so a later nextStepAfterOnBoarding call reuses the arguments stored last.
     */
    private var cachePropProfileLogin: CachePropProfileLogin? = null
    /**
     * Gate for checkForceUpdate. It is set to true before the version request and stays true after
     * the answer, so later calls return at once until resetUpdateCheckUpdate sets it back to
     * false.
     */
    private var isCheckUpdate: Boolean = false
    /**
     * Set by reloadPage from its argument before the menu request starts, so it describes the
     * reload that is in progress when reloadLeftMenu fires.
     */
    internal var isReloadMenu: Boolean = false
    /**
     * Each assignment, including null, also resets ribbonItemLimit from
     * GeneralUtils.ribbonRowItemLimit. Many request results reach this view through safe calls, so
     * while it is null those results are dropped without error.
     */
    var mainView: IMainContact.IView? = null
        set(value) {
            field = value
            ribbonItemLimit = GeneralUtils.ribbonRowItemLimit
        }
    /**
     * Id of the last master banner requested through getBanner. It is kept even when that request
     * fails.
     */
    var masterBannerId: String? = null

    /** The content a details screen opens when it is given no id, with its access flags. */
    var detailId: String? = null
    var isVip: Int? = null
    var permission: Int? = null
    var isNeedLogin: Boolean? = null
    /**
     * Job of the current billing round. getNotificationPayment starts a new round only when this
     * job is not active; getNotificationBilling(isCheck) always cancels and replaces it.
     */
    private var notificationBillingJob: Job? = null
    /**
     * Last billing map built by getNotificationBilling. It is the same instance that is stored
     * into notificationBillingResponse, and on a later failure its value is reused under the key
     * false.
     */
    private var repayNotificationBilling: HashMap<Boolean, SubscriptionResult>? = null
    private var tempItemMenu: MenuResponseItem? = null
    /**
     * Trigger config parsed from the trigger config request. It is null until that request
     * answers, so the trigger getters return null before then.
     */
    private var userConversionTriggerInfo: DialogConfigCategory? = null

    /**
     * Holds most one-off requests of this class. Only onCleared clears and disposes it, so entries
     * build up for the whole life of the view model.
     */
    var listOB: CompositeDisposable = CompositeDisposable()
    /**
     * Requests of the current ribbon page. getFromSubMenu clears it before each new page, which
     * disposes any ribbon detail loads still running for the old page.
     */
    var obRibbon: CompositeDisposable = CompositeDisposable()
    private val _versionNameLiveData = MutableLiveData<String>()


    /**
     * Posted by checkForceUpdate: false for a forced update and true for a recommended one.
     */
    private val _shouldShowUpdateLiveData = MutableLiveData<Boolean>()
    /**
     * Ribbon details gathered by getListDetailsRibbon in ribbon order. The same list instance is
     * posted, so observers also see it being cleared by the next load.
     */
    var listMain: MutableList<RibbonDetailsResponse> = ArrayList()
    /**
     * Like every Transformations.map mirror in this class, this value only follows its source
     * while it has an active observer. Reading .value with no observer returns the last mapped
     * value, or null.
     */
    var shouldShowUpdateLiveData: LiveData<Boolean> =
        Transformations.map(_shouldShowUpdateLiveData) { _shouldShowUpdateLiveData.value }
    /**
     * Carries either the ribbon details or the Throwable from reloadRibbon's first-ribbon request,
     * so observers must check which type they got.
     */
    val updateFirstRibbonRes: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * Carries either the banner or the Throwable from reloadRibbon's master-banner request.
     */
    val updateMasterBannerRes: SingleLiveEvent<Any> = SingleLiveEvent()
    /**
     * Pairs reloadRibbon's special-ribbon result, either a response or a Throwable, with the
     * ribbon type it was loaded for: 100, 101 or 111.
     */
    val updateSpecialRibbonRes: SingleLiveEvent<Pair<Any, Int>> = SingleLiveEvent()
    // Live data holders for the view model's responses (ribbons, banners, menus, watch lists, ads,
    // episodes, related items, details and playback links). Each exposed LiveData mirrors the
    // current value of its backing MutableLiveData.
    private var _ribbonResponse: MutableLiveData<RibbonResponse> = MutableLiveData()
    private var _bannerResponse: MutableLiveData<BannerResponse> = MutableLiveData()
    /**
     * Starts false. isPlayTrailer copies this value once at construction and does not follow later
     * changes.
     */
    private var _isPlayTrailer: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Holds the group id of the last getListEpisode call.
     */
    var _id: MutableLiveData<String> = MutableLiveData("")
    var _selectedSubtitle = MutableLiveData<String>()
    var _selectedAudio = MutableLiveData<String>()
    private var isPlayTrailer: Boolean? = _isPlayTrailer.value
    /**
     * Replaced on each updateRibbon call after the previous job is cancelled, so only the
     * coroutine of the latest event runs.
     */
    private var jobUpdateRibbon = Job()

    /**
     * getListDetailsRibbon posts null here when it starts, and posts listMain once its completion
     * rules are met.
     */
    private var _ribbonDetailResponse: MutableLiveData<List<RibbonDetailsResponse>> = MutableLiveData()

    var ribbonDetailResponseLiveData: LiveData<List<RibbonDetailsResponse>> =
        Transformations.map(_ribbonDetailResponse) { _ribbonDetailResponse.value }

    var bannerResponse: LiveData<BannerResponse> =
        Transformations.map(_bannerResponse) { _bannerResponse.value }
    var ribbonResponse: LiveData<RibbonResponse> =
        Transformations.map(_ribbonResponse) { _ribbonResponse.value }

    /**
     * Menu items posted by requestMenuAndGetScreenSaverData, requestMenuData and getMenuData.
     */
    private var _menuResponse: MutableLiveData<List<MenuResponseItem>> = MutableLiveData()
    var menuResponse: LiveData<List<MenuResponseItem>> =
        Transformations.map(_menuResponse) { _ -> _menuResponse.value }

    /**
     * Filled by getCn, or by getPersonalRibbon for its favorite tab. _cnUpdate is filled only by
     * getCn(isUpdate = true).
     */
    private var _cn: MutableLiveData<CNWatchResponse> = MutableLiveData()
    private var _cnUpdate: MutableLiveData<CNWatchResponse> = MutableLiveData()
    var cn: LiveData<CNWatchResponse> = Transformations.map(_cn) { _ -> _cn.value }
    var cnUpdate: LiveData<CNWatchResponse> =
        Transformations.map(_cnUpdate) { _ -> _cnUpdate.value }
    /**
     * Filled by getMl, or by getPersonalRibbon for tabs other than favorite and renting. _mlUpdate
     * is filled only by getMl(isUpdate = true).
     */
    private var _ml: MutableLiveData<CNWatchResponse> = MutableLiveData()
    var ml: LiveData<CNWatchResponse> = Transformations.map(_ml) { _ -> _ml.value }
    private var _mlUpdate: MutableLiveData<CNWatchResponse> = MutableLiveData()
    var mlUpdate: LiveData<CNWatchResponse> =
        Transformations.map(_mlUpdate) { _ -> _mlUpdate.value }
    /**
     * Posted by getAdsBanner, which posts a default Ads object when its request fails.
     */
    private var _ads: MutableLiveData<Ads> = MutableLiveData()
    private var ads: LiveData<Ads> = Transformations.map(_ads) { _ -> _ads.value }
    /**
     * Its source is published from initOnBackground on an IO thread, which is why postValue is
     * used there.
     */
    private var versionNameLiveData: LiveData<String> =
        Transformations.map(_versionNameLiveData) { _versionNameLiveData.value }
    /**
     * Replaced on each reloadRibbon call with a non-null pairId, after the previous job is
     * cancelled.
     */
    private var jobReloadRibbon = Job()

    /**
     * Single-entry map keyed by getListEpisode's isPlayNow flag. It is null after a failure and
     * holds an empty list when the response has no items.
     */
    private var _listEpisodeRespone: MutableLiveData<HashMap<Boolean, List<Item>>> = MutableLiveData()
    var listEpisodeRespone: LiveData<HashMap<Boolean, List<Item>>> =
        Transformations.map(_listEpisodeRespone) { _listEpisodeRespone.value }
    /**
     * Single-entry map keyed by getListRelated's isPlayNow flag. It is null after a failure.
     */
    private var _listRelatedRespone: MutableLiveData<HashMap<Boolean, List<Item>>> = MutableLiveData()
    private var listRelatedRespone: LiveData<HashMap<Boolean, List<Item>>> =
        Transformations.map(_listRelatedRespone) { _listRelatedRespone.value }
    /**
     * Master-banner episode list from getListEpisode. It is null when the response has no items or
     * the request fails.
     */
    private var _listEpisodeForMasterBannerRespone: MutableLiveData<List<Item>> = MutableLiveData()
    var listEpisodeForMasterBannerRespone: LiveData<List<Item>> =
        Transformations.map(_listEpisodeForMasterBannerRespone) { _listEpisodeForMasterBannerRespone.value }
    /**
     * Master-banner related list from getListRelated. It is null after a failure.
     */
    private var _listRelatedForMasterBannerRespone: MutableLiveData<List<Item>> = MutableLiveData()
    var listRelatedForMasterBannerRespone: LiveData<List<Item>> =
        Transformations.map(_listRelatedForMasterBannerRespone) { _listRelatedForMasterBannerRespone.value }
    /**
     * Posted by getSuggestionList, with null on failure.
     */
    var listSuggestionsResponse = MutableLiveData<Related>()
    var listSuggestionsResponseHandle: LiveData<Related> =
        Transformations.map(listSuggestionsResponse) { listSuggestionsResponse.value }
    /**
     * Posted by getContentDetail, with null on failure.
     */
    private var _detailContent: MutableLiveData<DetailContent> = MutableLiveData()
    private var detailContent: LiveData<DetailContent> =
        Transformations.map(_detailContent) { _ -> _detailContent.value }
    /**
     * Posted by getContentDetail only when needDetailEpisode is true.
     */
    private var _detailEpisode: MutableLiveData<DetailContent> = MutableLiveData()
    private var detailEpisode: LiveData<DetailContent> =
        Transformations.map(_detailEpisode) { _ -> _detailEpisode.value }
    /**
     * Posted by getDescription, with null on failure.
     */
    private var _detailContentDescripton: MutableLiveData<DetailContent> = MutableLiveData()
    private var detailContentDescripton: LiveData<DetailContent> =
        Transformations.map(_detailContentDescripton) { _detailContentDescripton.value }
    /**
     * Posted by getLinkPlay. It gets null on failures other than force-logout codes.
     */
    private var _linkPlayVOD: MutableLiveData<LinkPlayVod> = MutableLiveData()
    var linkPlayVOD: LiveData<LinkPlayVod> =
        Transformations.map(_linkPlayVOD) { _ -> _linkPlayVOD.value }
    /**
     * Errors from the menu requests. A null menu answer is posted here as null as well.
     */
    private var errorInitResponse: MutableLiveData<Throwable> = MutableLiveData()
    var errorInitResponseHandle: LiveData<Throwable> =
        Transformations.map(errorInitResponse) { errorInitResponse.value }
    /**
     * Posted when getFromSubMenu's delayed attempt fails, and when
     * checkGetDetailRibbonDataCompletely finds no ribbons.
     */
    private var errorRibbonResponse: MutableLiveData<Throwable> = MutableLiveData()
    private var errorRibbonResponseHandle: LiveData<Throwable> =
        Transformations.map(errorRibbonResponse) { errorRibbonResponse.value }
    private var _trackingResponse: MutableLiveData<TrackingResponseData> = MutableLiveData()
    private var trackingResponse: LiveData<TrackingResponseData> =
        Transformations.map(_trackingResponse) { _trackingResponse.value }
    var isFinishPlayTrailer = MutableLiveData<Boolean>()
    /**
     * Full episode response of the master-banner getListEpisode call. The analytics getters read
     * its mirror first.
     */
    private var episodeInfoForMasterBannerResponse: MutableLiveData<Episode> = MutableLiveData()
    var episodeInfoForMasterBannerResponseHandle: LiveData<Episode> =
        Transformations.map(episodeInfoForMasterBannerResponse) {
            episodeInfoForMasterBannerResponse.value
        }
    /**
     * Full related response of the master-banner getListRelated call.
     */
    private var relatedInfoForMasterBannerResponse: MutableLiveData<Episode> = MutableLiveData()
    var relatedInfoForMasterBannerResponseHandle: LiveData<Episode> =
        Transformations.map(relatedInfoForMasterBannerResponse) {
            relatedInfoForMasterBannerResponse.value
        }

    /**
     * Starts true, so getProfileLogin treats the user as needing onboarding until
     * checkStartOnboarding has run.
     */
    internal var isNeedShowOnBoarding: Boolean = true

    /**
     * Fired by getProfileLogin with its stored arguments when onboarding should be shown.
     */
    private val _showOnBoardingLiveData: SingleLiveEvent<CachePropProfileLogin> =
        SingleLiveEvent()
    /**
     * Fired by isCheckShowPromotionScreen; isFirst takes precedence over isOnStart.
     */
    private val _showPromotionIsFirst = SingleLiveEvent<Boolean>()
    private val _showPromotionisOnStart = SingleLiveEvent<Boolean>()
    private val _menuSettingItem = MutableLiveData<MenuResponseItem>()
    private val _menuExitItem = MutableLiveData<MenuResponseItem>()
    private val _menuPaymentItem = MutableLiveData<MenuResponseItem>()
    private val _menuVoucherItem = MutableLiveData<MenuResponseItem>()
    private val menuVoucherConfig = MutableLiveData<MenuResponseItem>()
    val menuPromotionItem = MutableLiveData<MenuResponseItem>()
    /**
     * Starts true, so the exit and setting items show until setVisibilityMenuExistOrSettingItem
     * changes it.
     */
    val _visibilityMenuExitOrSettingItem = MutableLiveData<Boolean>().apply { value = true }
    /**
     * Live TV navigation: the content id, the EPG item type, and a content URL only for EPG data
     * that has one.
     */
    private val navigationLiveTVHandler = SingleLiveEvent<Triple<String, Int, String?>>()
    /**
     * Live stream navigation: the content id.
     */
    private val navigationLiveStreamHandler = SingleLiveEvent<String>()
    /**
     * Video intro navigation: the content id, with null as the second value.
     */
    private val navigationVideoIntroHandler = SingleLiveEvent<Pair<String, String?>>()
    /**
     * Receives the menu request as a function when a logged-in user starts for the first time. The
     * observer must invoke it, or the menu is never requested.
     */
    val onBoardingFirstCheck = SingleLiveEvent<() -> Unit>()

    private val _updateMeProfile = SingleLiveEvent<CommonResponse<ProfileDetailAccountResponse>>()
    /**
     * Cap on padded ribbon lengths. It is 75 until mainView is first set.
     */
    private var ribbonItemLimit = 75

    fun getRibbonItemLimit() = ribbonItemLimit

    /**
     * Created on first access.
     */
    val notificationTVodUtils: NotificationTVodUtils by lazy {
        NotificationTVodUtils()
    }

    /**
     * This block runs during construction at this point in the declaration order, so any code it
     * reaches may only touch properties declared above it. getConfigInfo(false) skips the user
     * type refresh, and the IO coroutine runs alongside it.
     */
    init {
        // Background start-up work, then the initial config load
        viewModelScope.launch(Dispatchers.IO) {
            initOnBackground(application)
        }
        getConfigInfo(false)
    }

    /**
     * Fired by reloadPage with the fresh menu.
     */
    private val _reloadLeftMenu = SingleLiveEvent<MenuResponse>()

    @Suppress("SpellCheckingInspection")
    private val screenSaverData: ArrayList<DetailsItem> = ArrayList()

    /**
     * Null until initPlayerCompositeDisposable runs. Player requests made while it is null are
     * still started but are not held, so resetPlayerCompositeDisposable cannot cancel them.
     */
    var playerCompositeDisposable: CompositeDisposable? = null
    /**
     * Holds reloadMainView requests. The second init block reassigns it with a fresh set.
     */
    private var reloadMenuCompositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Load-more ribbon requests. getListDetailsRibbon and disposeSubMenuData clear it, so
     * load-more work does not outlive a new page.
     */
    private val compositeRibbonLoadMoreDisposable by lazy { CompositeDisposable() }

    /**
     * Load-more result: the caller's moreInfo pair together with the ribbons loaded for it.
     */
    val loadMoreDetailItem: MutableLiveData<Pair<Pair<Int, Boolean>, List<RibbonDetailsResponse>>> =
        MutableLiveData()

    /**
     * getListDetailsRibbon requests details only for the first 6 and last 6 ribbons, plus special
     * ones. With 20 ribbons, positions 7 to 14 get placeholders unless RibbonType.isSpecialRibbon
     * says otherwise.
     */
    private val RIBBON_FIRST_LOADING_SIZE = 6
    /**
     * Number of empty DetailsItem placeholders appended to each middle ribbon, on top of any items
     * it already carries.
     */
    private val DEFAULT_FIRST_LOADING_SIZE = 10

    /**
     * Page size of the ribbons loaded from their own link or genre path, the same 30 the other
     * ribbon requests ask for.
     */
    private val itemLimit = 30

    /**
     * Single-entry map from a billing round: the key is the round's isCheck flag, or false on
     * fallback. It is null while a round started by getNotificationPayment or
     * getNotificationBilling is waiting.
     */
    val notificationBillingResponse by lazy { MutableLiveData<HashMap<Boolean, SubscriptionResult>>() }

    /**
     * Single-entry map from getFirstPayInfo: isCheck mapped to whether a first payment exists, or
     * to false on failure.
     */
    val firstPaymentResponse by lazy { MutableLiveData<HashMap<Boolean, Boolean>>() }

    /**
     * Posted by getHomeRecommendationData, and only for a response that has a channel id and
     * items.
     */
    private val recommendationChannel = SingleLiveEvent<RecommendationResponse>()

    val showOnBoardingLiveData: LiveData<CachePropProfileLogin> get() = _showOnBoardingLiveData

    val showPromotionIsFirst: LiveData<Boolean> get() = _showPromotionIsFirst

    val showPromotionIsOnStart: LiveData<Boolean> get() = _showPromotionisOnStart

    val menuSettingItem: LiveData<MenuResponseItem> get() = _menuSettingItem

    val menuExitItem: LiveData<MenuResponseItem> get() = _menuExitItem

    val menuPaymentItem: LiveData<MenuResponseItem> get() = _menuPaymentItem

     val menuVoucherItem: LiveData<MenuResponseItem> get() = _menuVoucherItem

    val visibilityMenuExitOrSettingItem: LiveData<Boolean>
        get() = _visibilityMenuExitOrSettingItem

    val updateMeProfile: LiveData<CommonResponse<ProfileDetailAccountResponse>>
        get() = _updateMeProfile

    /**
     * Uses the stat episode id of the master-banner response when it is non-empty, else the base
     * class's currentEpisodeId.
     */
    override fun getAnalyticsEpisodeId(): String? {
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.episodeId?.takeIf { it.isNotEmpty() }?: currentEpisodeId
    }

    /**
     * Three-step fallback, where each step skips null or empty values: stat series id, then media
     * info season id, then currentSeriesId.
     */
    override fun getAnalyticsSeasonId(): String? {
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.seriesId.takeIf { !it.isNullOrEmpty() } ?:
        episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.seasonId.takeIf { !it.isNullOrEmpty() }?:
        currentSeriesId
    }

    /**
     * Film name from stat, else the media info name, else currentMovieName.
     */
    override fun getAnalyticsFilm(): String? {
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.film.takeIf { !it.isNullOrEmpty() }?:
        episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.name.takeIf { !it.isNullOrEmpty() }?:
        currentMovieName
    }

    /**
     * Season name from stat, else the media info name (the same field getAnalyticsFilm falls back
     * to), else currentSeriesName.
     */
    override fun getAnalyticsSeason(): String?{
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.season.takeIf { !it.isNullOrEmpty() }?:
        episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.name.takeIf { !it.isNullOrEmpty() }?:
        currentSeriesName
    }

    /**
     * Episode name from stat, else the media info title, else currentEpisodeName.
     */
    override fun getAnalyticsEpisodeName(): String?{
        return episodeInfoForMasterBannerResponseHandle.value?.stat?.episode.takeIf { !it.isNullOrEmpty() }?:
        episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.title.takeIf { !it.isNullOrEmpty() }?:
        currentEpisodeName
    }

    /**
     * Genre ids from the media info when non-empty, else currentGenreIds.
     */
    override fun getAnalyticsGenreIds(): String? {
        val genreIdsFromResponse = episodeInfoForMasterBannerResponseHandle.value?.mediaInfo?.genreIds
        if (!genreIdsFromResponse.isNullOrEmpty()) {
            return genreIdsFromResponse
        }

        return currentGenreIds
    }

    /**
     * A null pairId does nothing. Otherwise the previous reload job is cancelled first, so only
     * the newest launch starts requests; subscriptions it already started sit in listOB and keep
     * running.
     */
    private fun reloadRibbon(pairId : Triple<String?,String?,Int?>? = null) {

        pairId?.let {
            jobReloadRibbon.cancel()
            jobReloadRibbon = Job()

            viewModelScope.launch(Dispatchers.Main + jobReloadRibbon) {
                val (bannerId, ribbonId, type) = it
                bannerId?.let { bId ->
                    listOB.add(getMasterBanner(bId).subscribe(
                        { response -> updateMasterBannerRes.postValue(response) },
                        { error -> updateMasterBannerRes.postValue(error) },
                    ))
                }
                // 100, 101 and 111 mark the special ribbons loaded from their own sources
                when (type) {
                    // Type 100 reloads from getRecentWatch, which asks getML for its first 30
                    // entries.
                    100 -> {
                        getRecentWatch().observeOn(AndroidSchedulers.mainThread())
                            .also { listOB.add(it.subscribe(
                                { response -> updateSpecialRibbonRes.value = response to 100 },
                                { error -> updateSpecialRibbonRes.value = error to 100 },
                            ))
                            }
                     }
                    // Type 101 reloads from getFavorite, which asks getCN for its first 30
                    // entries.
                    101 -> {
                        getFavorite().observeOn(AndroidSchedulers.mainThread())
                            .also { listOB.add(it.subscribe(
                                { response -> updateSpecialRibbonRes.value = response to 101 },
                                { error -> updateSpecialRibbonRes.value = error to 101 },
                            ))
                            }
                    }
                    // Type 111 reloads the first page of the TVod history.
                    111 -> {
                        getTVodHistory().observeOn(AndroidSchedulers.mainThread())
                            .also {listOB.add(it.subscribe(
                                { response -> updateSpecialRibbonRes.value = response to 111 },
                                { error -> updateSpecialRibbonRes.value = error to 111 },
                            )) }
                    }
                    else -> {
                        // Any other type reloads the first 30 details of ribbonId. A null ribbonId
                        // loads nothing.
                        ribbonId?.let { rId ->
                            listOB.add(getRibbonFirst(rId).subscribe(
                                { response -> updateFirstRibbonRes.postValue(response) },
                                { error -> updateFirstRibbonRes.postValue(error) },
                            ))
                        }
                    }
                }
            }
        }

    }

    /**
     * First page of 30 details for the ribbon at path. It is subscribed on IO and left for the
     * caller to observe.
     */
    internal fun getRibbon(path: String): Observable<RibbonDetailsResponse> {
        return API.getApi(getApplication()).getRibbonDetailsByRibbonIdV5(path, 0, 30)
                .subscribeOn(Schedulers.io())
    }

    /**
     * First 30 entries from getCN, starting at offset 0.
     */
    internal fun getFavorite(): Observable<CNWatchResponse> {
        return API.getApi(getApplication()).getCN(30, 0)
                .subscribeOn(Schedulers.io())
    }

    /**
     * First 30 entries from getML, starting at offset 0.
     */
    internal fun getRecentWatch(): Observable<CNWatchResponse> {
        return API.getApi(getApplication()).getML(30, 0)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Page 0 of the TVod history list.
     */
    internal fun getTVodHistory(): Observable<CNWatchResponse> {
        return  API.getApi(getApplication()).getTVodHistoryList(0)
            .subscribeOn(Schedulers.io())
    }

    /**
     * Same request as getBanner, but returned unsubscribed.
     */
    internal fun getMasterBanner(id: String): Observable<BannerResponse> {
        return API.getApi(getApplication()).getMasterBannerV5(id)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Same request as getRibbon, keyed by ribbon id.
     */
    internal fun getRibbonFirst(id: String): Observable<RibbonDetailsResponse> {
        return API.getApi(getApplication()).getRibbonDetailsByRibbonIdV5(id, 0, 30)
                .subscribeOn(Schedulers.io())
    }

    // Onboarding is needed only when neither a guest token nor a user token is stored
    fun checkStartOnboarding() {
        val getTokenNotLogin: String? = PreferencesUtils.getString(getApplication(), "com.vieon.tvsf_token_user_not")
        val getToken: String? = PreferencesUtils.getString(getApplication(), "com.vieon.tvsf_token_user")
        // Must run before getProfileLogin reads isNeedShowOnBoarding; until then the flag stays
        // true.
        isNeedShowOnBoarding = getTokenNotLogin.isNullOrEmpty() && getToken.isNullOrEmpty()
    }

    fun setVisibilityMenuExistOrSettingItem(isShowing: Boolean) {
        _visibilityMenuExitOrSettingItem.value = isShowing
    }

    /**
     * Sets the same item, or null, into the payment, voucher and promotion slots at once.
     */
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

    /**
     * Geo check with results delivered on the main thread. On success the view gets the result,
     * the country code and IP are stored, and getConfigInfo runs again. isReCheck, isRefresh and
     * isReload are only passed through to the view or to the retry callback.
     */
    fun getGeoData(isReCheck: Boolean, isRefresh: Boolean? = null, isReload: Boolean? = null) {
        listOB.add(API.getApi(getApplication()).getGeoAPI()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { geoResponse: GeoResponse ->
                            mainView?.getGeoResult(geoResponse, isReCheck, isRefresh, isReload)
                            PreferencesUtils.putString(getApplication(), "com.vieon.tvsf_country_code", geoResponse.geoCountry)
                            SegmentManager.setIpAddress(getApplication(), geoResponse.ipAddress)
                            // isInit is null here, so the user type info is refreshed as well.
                            getConfigInfo()
                        }
                ) { t: Throwable ->
                    if (BaseResponse.isInvalidNetwork(t)) {
                        (mainView as? MainActivity)?.let { it.showInvalidNetworkDialog(CheckGeoDataCallback(isReCheck, it, isRefresh, isReload), isReCheck, false) }
                    } else if (t is HttpException && t.code() == 511) {
                        // HTTP 511 skips the view callback, so the view gets no geo result.
                        onLoadFail(t)
                    } else if (t is HttpException && t.code() == 404) {
                        // Default is PASS if GEO API not exist
                        val geoData: GeoResponse = GeoResponse()
                        // HTTP 404 is handled as a passing check: a valid geo with service status
                        // 1 goes to the view.
                        geoData.geoValid = true
                        geoData.serviceStatus = 1
                        mainView?.getGeoResult(geoData, isReCheck, isRefresh, isReload)
                    } else {
                        // Any other failure hands the view null.
                        mainView?.getGeoResult(null, isReCheck, isRefresh, isReload)
                    }
                })
        // Starts at once, alongside the geo request, without waiting for its answer.
        getHomeRecommendationData()
    }

    /**
     * HTTP 401 or 403 clears every stored preference and stops there. HTTP 511 goes to onLoadFail,
     * and other errors are ignored.
     */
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

    /**
     * Emits item once and never completes, so chains built on it deliver onNext but no onComplete.
     */
    private fun createPlaceHolderObserver(item: Any): Observable<Any> {
        return Observable.create { it.onNext(item) }
    }

    /**
     * Only returning from the screen saver or another page, or resuming the app, reloads ribbons.
     * Every other event is ignored here.
     */
    fun update(event: RibbonEvent, pairId: Triple<String?, String?, Int?>?) {
        when (event) {
            RibbonEvent.BACK_FROM_SCREEN_SAVER, RibbonEvent.APP_RESUME, RibbonEvent.BACK_FROM_OTHER_PAGE -> {
                reloadRibbon(pairId)
            }
            else -> {

            }
        }
    }

    /**
     * Called while getProfileLogin builds its chain, not when the error happens; the returned
     * observable is only subscribed on error. When the user is logged out with no stored guest
     * token it fetches one; otherwise it just errors.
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

    /**
     * handleErrorByProfile sees profile failures first, then the guest fallback takes over.
     * Anything still failing becomes the string item, so the decision below runs whether or not a
     * Profile arrived. Only a Profile result is cached.
     */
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
                // Stored onboarding state. Null means it was never recorded and counts as visible.
                val onBoardingFlow = PreferencesUtils.getOnBoardingFlow(getApplication())
                // When onboarding is needed, the flow either shows it, waits for one already
                // started, or moves past a finished one. Without onboarding, the promotion check
                // comes first, then the menu.
                if (isNeedShowOnBoarding) {
                    if (onBoardingFlow == null || onBoardingFlow.isOnBoardingVisible) {
                        // Only the first checkForceUpdate call runs until resetUpdateCheckUpdate,
                        // because of isCheckUpdate.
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
                        // The menu waits here; nextStepAfterOnBoarding carries on once onboarding
                        // is done.
                        return@subscribe
                    } else if (onBoardingFlow.isOnBoardStarted) {
                        // Onboarding is already in progress: only the update check runs, no
                        // arguments are stored and no menu is requested.
                        this@MainViewModel.checkForceUpdate(true)
                    } else {
                        // Onboarding is over: the start goes on with this call's arguments.
                        this@MainViewModel.cachePropProfileLogin =
                            CachePropProfileLogin(isFirst = isFirst, isOnStart = isOnStart, isRefresh = isRefresh, isReCheck = isReCheck)
                        nextStepAfterOnBoarding()
                        return@subscribe
                    }
                } else {
                    // Example: isFirst true with a non-zero promotion max fires
                    // showPromotionIsFirst and returns, and the menu is not requested on this
                    // path.
                    if (isCheckShowPromotionScreen(isFirst, isOnStart)) {
                        this@MainViewModel.checkForceUpdate(true)
                        return@subscribe
                    } else {
                        // isRefresh or isFirst set to true makes this a first-time menu load.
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
     * Does nothing unless getProfileLogin stored its arguments (when showing onboarding, or when
     * onboarding is over). The
     * promotion check always passes isFirst = true, so the promotion is shown whenever max times
     * is non-zero.
     */
    fun nextStepAfterOnBoarding() {
        // A promotion, if one is shown, takes over; otherwise the menu load uses the stored
        // arguments.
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
     * A promotion max of 0 disables both promotions. Otherwise isFirst true fires the first-run
     * event, else isOnStart true fires the on-start one; when both are null or false it returns
     * false without firing anything.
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

    /**
     * Folds the flags into firstTime. With isRefresh null and isFirst true it is true, so a
     * recheck still gets its menu; with both null it is false.
     */
    private fun handleRequestMenuAndGetScreenSaverData(
        isRefresh: Boolean?,
        isReCheck: Boolean?,
        isFirst: Boolean?
    ) {
        this.requestMenuAndGetScreenSaverData(
            isRefresh == true || (isFirst == true),
            isReCheck
        )
    }

    /**
     * Reloads the trigger config and runs the menu load as a first-time load without a recheck.
     */
    fun refreshDataAfterClosePromotionDialog() {
        getUserRegistrationTriggerInfo(false)
        requestMenuAndGetScreenSaverData(true)
    }

    /**
     * Overload whose callback always runs: after the profile is cached, after a failure, or at
     * once when logged out. The cached JSON uses the same key as cacheProfile.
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
     * Requests a guest user for this device's Android ID and model. HTTP 511 goes to onLoadFail
     * and still travels down as an error; on success the guest data is cached and the chain
     * flatMaps to the profile argument.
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

    /**
     * Same guest request. The callback runs after caching on success, or after any failure,
     * without the 511 check.
     */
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

    /**
     * Stores the profile as Gson JSON; a null profile is written as the JSON text null.
     */
    private fun cacheProfile(profile: Profile?) {
        PreferencesUtils.putString(
            getApplication(),
            "com.vieon.tvsf_user_info", Gson().toJson(profile)
        )
    }

    /**
     * Stores the guest access token, then the anonymous id from the same response, then asks
     * SegmentManager to identify the user.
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
     * Fetches a guest token only when logged out with none stored. The menu load starts at once
     * without waiting for it, so the two run side by side.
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

    /**
     * Always reloads the trigger config and restarts the screen saver from the first page. A
     * recheck that is not a first-time load stops there. Otherwise the update check runs, once per
     * isCheckUpdate cycle, and the menu request runs now or is handed to onBoardingFirstCheck.
     */
    private fun requestMenuAndGetScreenSaverData(
        firstTime: Boolean? = null,
        isReCheck: Boolean? = null
    ) {
        getUserRegistrationTriggerInfo(false)
        getScreenSaverData(null)
        // Example: firstTime null with isReCheck true returns here, while firstTime true with
        // isReCheck true continues.
        if (firstTime != true && isReCheck == true) return
        checkForceUpdate(true, isReCheck)
        checkFirstTimeMenuResult(firstTime) {
            API.getApi(getApplication()).getMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response != null) {
                        // A menu answer leads to checkPayment, which then requests the ads banner.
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

    /**
     * First-time loads for a logged-in user defer the callback through onBoardingFirstCheck; every
     * other case runs it now.
     */
    private fun checkFirstTimeMenuResult(
        firstTime: Boolean? = null,
        callback: () -> Unit
    ) {
        if (firstTime == true && PreferencesUtils.isLogin(getApplication())) {
            onBoardingFirstCheck.value = callback
        } else {
            callback()
        }
    }

    /**
     * Menu first, then ads: the ads banner is requested after any menu outcome except HTTP 511.
     * The screen saver load starts at the same time as the menu request, not after it.
     */
    fun requestMenuData() {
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
        getScreenSaverData(null)
    }

    /**
     * Unlike requestMenuData, a failed request goes to errorCallback without loading ads, and a
     * null answer goes to errorInitResponse.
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

    val reloadLeftMenu: LiveData<MenuResponse>
        get() = _reloadLeftMenu

    /**
     * The local listOB shadows the field, so the disposable is stored through this.listOB.
     */
    fun reloadPage(isReloadMenu: Boolean = false) {
        this.isReloadMenu = isReloadMenu
        val listOB = API.getApi(getApplication()).getMenu()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Observed on the main thread, so value is set directly.
                _reloadLeftMenu.value = it
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else errorInitResponse.postValue(it)
            })
        this.listOB.add(listOB)
    }

    /**
     * Pages through the screen saver list, recursing while the collected count is below
     * metadata.total. Example with 20 items per page and a total of 45: pages 0, 1 and 2 bring the
     * count to 20, 40 and 45, then the view gets all 45. An empty page ends the walk with what was
     * collected; errors end it with nothing delivered.
     */
    private fun getScreenSaverData(page: Int?) {
        var loadPage: Int = page ?: 0
        // Only a fresh start (page null) clears the earlier collection; recursive calls pass a
        // page and keep adding.
        if (page == null) screenSaverData.clear()

        val listOB = API.getApi(getApplication()).getScreenSaverData(loadPage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.items?.isNotEmpty() == true) {
                    screenSaverData.addAll(it.items.orEmpty())
                    // Keep requesting the next page until all items are collected
                    if ((it.metadata?.total ?: 0) > screenSaverData.size) {
                        loadPage++
                        getScreenSaverData(loadPage)
                    } else {
                        mainView?.getScreenSaverDataResult(screenSaverData)
                    }

                } else {
                    mainView?.getScreenSaverDataResult(screenSaverData)
                }
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                }
            })
        this.listOB.add(listOB)
    }

    /**
     * The menu answer goes straight to the view with isRefresh. Failures other than HTTP 511 go to
     * errorInitResponse.
     */
    fun refreshMenuList(isRefresh: Boolean) {
        val listOB = API.getApi(getApplication()).getMenu()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null) {
                    mainView?.refreshMenuResult(it, isRefresh)
                } else errorInitResponse.postValue(null)
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else errorInitResponse.postValue(it)
            })
        this.listOB.add(listOB)
    }

    /**
     * Stores the payment flag with its double quotes removed, then requests the ads banner. The
     * ads request also runs after any failure other than HTTP 511.
     */
    fun checkPayment() {
        API.getApi(getApplication())
            .checkVersion("IS_ENABLE_PAYMENT_30.5.6")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                PreferencesUtils.putString(
                    getApplication(), "com.vieon.tvsf_payment_info", it.replace("\"", "")
                )
                getAdsBanner()
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else {
                    getAdsBanner()
                }
            })
    }

    /**
     * With isRetry null or true, it clears the shown ribbon response and requests at once; with
     * isRetry false, it waits 2 seconds first. Any failure other than HTTP 511 on the first path
     * schedules one delayed call, and a failure there is posted to errorRibbonResponse.
     */
    fun getFromSubMenu(id: String, isRetry: Boolean? = null) {
        obRibbon.clear()
        val observable = if (isRetry != false) {
            _ribbonResponse.postValue(null)
            API.getApi(getApplication()).getGetRibbon(id)
        } else {
            // retry resubscribes this whole chain, so each retry of the delayed path waits another
            // 2 seconds.
            Observable.timer(2L, TimeUnit.SECONDS).concatMap {
                API.getApi(getApplication()).getGetRibbon(id)
            }
        }
        val listOB = observable.subscribeOn(Schedulers.io())
            // Retry at most twice, never when the account is locked
            .retry { i, t ->
                val responseCode = (t as? HttpException)?.code()
                // RxJava counts retries from 1. Attempts 1 and 2 failing lead to a retry, and a
                // third failure stops, so each call makes up to 3 attempts; the first path plus
                // its delayed call make up to 6.
                return@retry !ResponseErrorCode.isLockAccountErrorCode(responseCode) && i <= 2
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _ribbonResponse.postValue(it)
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                } else {
                    if (isRetry != false) {
                        // Replaces this call. Its obRibbon.clear disposes this call's finished
                        // subscription.
                        getFromSubMenu(id, false)
                    } else {
                        errorRibbonResponse.postValue(it)
                    }
                }
            })
        obRibbon.add(listOB)
    }

    /**
     * Cancels the current ribbon page's requests and any load-more in progress.
     */
    fun disposeSubMenuData() {
        obRibbon.clear()
        compositeRibbonLoadMoreDisposable.clear()
    }

    /**
     * Null responses are dropped and only HTTP 511 failures are acted on, so otherwise the view
     * keeps its previous banner.
     */
    open fun getBanner(id: String) {
        masterBannerId = id
        val listOB = API.getApi(getApplication()).getMasterBannerV5(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null) {
                    _bannerResponse.postValue(it)
                }
            }, {
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                }
            })
        this.listOB.add(listOB)
    }

    /**
     * On success the user type is stored before the ads are posted. On failure a default Ads
     * object is posted, so observers always receive a value, and HTTP 511 also goes to onLoadFail.
     */
    fun getAdsBanner() {
        API.getApi(getApplication())
            .getAdsBanner1()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                storeUserTypeInfo(it)
                _ads.postValue(it)
            }, {
                val test = it.message
                _ads.postValue(
                    Ads(
                        null,
                        "",
                        "",
                        "ads_id",
                        0,
                        "",
                        ""
                    )
                )
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                }
            })
    }

    /**
     * Starts with a new playerCompositeDisposable, which cancels every earlier player request
     * (related, suggestions, details, play links). Call this before the other requests for the
     * same content.
     */
    fun getListEpisode(id: String, isMasterBanner: Boolean, isPlayNow: Boolean) {
        initPlayerCompositeDisposable()
        _id.postValue(id)

        val listOB = API.getApi(getApplication()).getEpisode(
            id,
            Build.MANUFACTURER, 0, 0
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            val episodeItems = it.items
            if (episodeItems != null) {
                // Master-banner loads post the list and the whole response; other loads post the
                // list keyed by isPlayNow.
                if (isMasterBanner) {
                    _listEpisodeForMasterBannerRespone.postValue(episodeItems)
                    episodeInfoForMasterBannerResponse.postValue(it)
                } else {
                    _listEpisodeRespone.postValue(hashMapOf(Pair(isPlayNow, episodeItems)))
                }
            } else {
                if (isMasterBanner) {
                    _listEpisodeForMasterBannerRespone.postValue(null)
                    episodeInfoForMasterBannerResponse.postValue(null)
                } else {
                    // With no items, the non-banner path posts an empty list rather than null.
                    _listEpisodeRespone.postValue(
                        hashMapOf(
                            Pair(
                                isPlayNow,
                                arrayListOf()
                            )
                        )
                    )
                }
            }
        }, {
            // A failure posts null on whichever path was asked for, and HTTP 511 also goes to
            // onLoadFail.
            if (isMasterBanner) {
                _listEpisodeForMasterBannerRespone.postValue(null)
                episodeInfoForMasterBannerResponse.postValue(null)
            } else _listEpisodeRespone.postValue(null)
            if (it is HttpException && it.code() == 511) {
                onLoadFail(it)
            }
        })
        playerCompositeDisposable?.add(listOB)

    }

    /**
     * Uses the current playerCompositeDisposable without renewing it, and also starts
     * getSuggestionsList for the same id.
     */
    fun getListRelated(id: String, isMasterBanner: Boolean, isPlayNow: Boolean) {

        val listOB =
            API.getApi(getApplication())
                .getRelatedVideos(id, Build.MANUFACTURER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (isMasterBanner) {
                            _listRelatedForMasterBannerRespone.postValue(it.items)
                            relatedInfoForMasterBannerResponse.postValue(it)
                        } else
                            _listRelatedRespone.postValue(hashMapOf(Pair(isPlayNow, it.items)))
                    },
                    {
                        if (isMasterBanner) {
                            _listRelatedForMasterBannerRespone.postValue(null)
                            relatedInfoForMasterBannerResponse.postValue(null)
                        } else _listRelatedRespone.postValue(null)

                        if (it is HttpException && it.code() == 511) {
                            onLoadFail(it)
                        }
                    })
        playerCompositeDisposable?.add(listOB)
        getSuggestionsList(id)
    }

    /**
     * Posts the suggestion list for observers. getSuggestionsList, below, sends a different
     * request's result to the view.
     */
    fun getSuggestionList(id: String) {
        val listOB = API.getApi(getApplication())
            .getSuggestionList(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listSuggestionsResponse.postValue(it)
            }, {
                listSuggestionsResponse.postValue(null)
                if (it is HttpException && it.code() == 511) {
                    onLoadFail(it)
                }
            })
        playerCompositeDisposable?.add(listOB)
    }

    /**
     * The result goes to mainView.getSuggestionResult. Failures other than HTTP 511 are dropped.
     */
    private fun getSuggestionsList(id: String) {

        API.getApi(getApplication()).getSuggestionsList(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ episode ->

                mainView?.getSuggestionResult(episode)
            }, { e ->
                if (e is HttpException && e.code() == 511) {
                    onLoadFail(e)
                }
            }).let {
                playerCompositeDisposable?.add(it)
            }
    }

    /**
     * Details first, then episodes and related content with isPlayNow true, whether or not the
     * details load. getListEpisode must run before getListRelated, since it renews the player
     * disposable set that getListRelated adds to.
     */
    fun getInfoPrepareForPlay(groupId: String) {
        val disposable = API.getApi(getApplication()).getDetailsVOD(groupId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ details: Details? ->
                // setup default play episode
                details?.let {
                    // Only a non-empty default episode id is passed to the view.
                    if (it.default_episode != null && it.default_episode?.id != null && it.default_episode!!.id.length > 0) {
                        var episodeId = it.default_episode?.id

                        mainView?.setDefaultEpisode(episodeId)

                    }
                }
                // Load episodes and related content
                this.getListEpisode(groupId, false, true)
                this.getListRelated(groupId, false, true)

            }, { error: Throwable? ->

                // Load episodes and related content anyway
                this.getListEpisode(groupId, false, true)
                this.getListRelated(groupId, false, true)

                if ((error is HttpException) && error.code() == 511) {
                    onLoadFail(error)
                }
            })
        listOB.add(disposable)
    }


    /**
     * Sets needDetailsEpisode on the content before posting it, and also posts it to
     * _detailEpisode when asked. A null content only stops the view's progress loading.
     */
    fun getContentDetail(id: String, needDetailEpisode: Boolean) {
        API.getApi(getApplication()).getDetailContent(id, Build.MANUFACTURER)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ content ->
                content?.let {
                    _detailContent.postValue(content.also { it.needDetailsEpisode = needDetailEpisode })
                    if (needDetailEpisode) _detailEpisode.postValue(content)
                } ?: run {
                    mainView?.setProgressLoading(false)
                }
            }, { error: Throwable? ->
                _detailContent.postValue(null)
                mainView?.setProgressLoading(false)
                if ((error is HttpException) && error.code() == 511) {
                    onLoadFail(error)
                }
            })
            .let {
                playerCompositeDisposable?.add(it)
            }
    }

    /**
     * Uses a Retrofit Callback rather than RxJava, so no disposable set holds the call and it is
     * not cancelled with the others.
     */
    fun getDescription(id: String) {
        API.getApi(getApplication()).detailContent(id, Build.MANUFACTURER)
            .enqueue(object : Callback<DetailContent> {
                override fun onResponse(
                    call: Call<DetailContent>,
                    response: Response<DetailContent>
                ) {
                    // A response without a body posts nothing unless its status is HTTP 511.
                    if (response.body() != null) {
                        _detailContentDescripton.postValue(response.body())
                    } else if (response.code() == 511) {
                        onLoadFail(HttpException(response))
                    }
                }

                override fun onFailure(call: Call<DetailContent>, t: Throwable) {
                    _detailContentDescripton.postValue(null)
                    if ((t is HttpException) && t.code() == 511) {
                        onLoadFail(t)
                    }
                }
            })

    }

    /**
     * concatMap stage for play links. TVod content gets its personal TVod info attached: the movie
     * request for an empty epi, the episode session request otherwise. A failed info request still
     * emits the link without the info. Both inner observables emit once and never complete.
     */
    private fun handleTVodContent(
        id: String,
        epi: String
    ): Function<LinkPlayVod, Observable<LinkPlayVod>> {
        return Function {
            if (it.isTVodContent) {
                val observable = if (epi.isNullOrEmpty()) {
                    BillingAPI.getApi(getApplication()).getPersonalTVodMovieInfo(it.itemId)
                } else {
                    BillingAPI.getApi(getApplication()).getPersonalTVodSessionInfo(
                        it.itemId,
                        RibbonItemType.getTVODRibbonTypeName(RibbonItemType.EPISODE),
                    )
                }
                Observable.create<LinkPlayVod> { emitter ->
                    val disposable = observable.subscribe({ response: CommonResponse<*> ->
                        it.personalTVodInfo = response.dataInfo as PersonalTVodInfo
                        emitter.onNext(it)
                    }, { _ -> emitter.onNext(it) })
                    // Held in the player set so it is cancelled with the other player requests,
                    // and tied to the emitter so disposing the chain disposes it too.
                    playerCompositeDisposable?.add(disposable)
                    emitter.setDisposable(disposable)
                }
            } else {
                Observable.create { emitter -> emitter.onNext(it) }
            }
        }
    }

    /**
     * The chain's subscription goes to playerCompositeDisposable, which may be null; see the note
     * on that field.
     */
    fun getLinkPlay(id: String, epi: String) {

        val disposable =
            if (epi.isEmpty()) API.getApi(getApplication()).getLinkPlay(id, Build.MANUFACTURER)
            else API.getApi(getApplication()).getLinkPlay(id, Build.MANUFACTURER, epi)
        // Each call builds a new request, so the episode is only sent when epi is non-empty; the
        // result then goes through handleTVodContent before reaching observers.
        disposable.concatMap(handleTVodContent(id, epi)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ vod ->
                trackingMainLinkPlay(vod.playLinks)
                // The main link and the backup link each start their own CDN timing job.
                trackingBackupLinkPlay(vod.playLinks)
                _linkPlayVOD.postValue(vod)
            }, { error ->
                val errorCode = (error as? HttpException)?.code()
                // Force-logout codes return without posting, so observers keep the previous link.
                // Other failures post null.
                if (ResponseErrorCode.isForceLogoutErrorCode(errorCode)) return@subscribe

                _linkPlayVOD.postValue(null)
                if (errorCode != null) {
                    if (errorCode == 511) {
                        onLoadFail(error)
                    }
                }

            }).let {
                playerCompositeDisposable?.add(it)
            }
    }

    /**
     * Uses the backup DASH link when it is non-empty, else the backup HLS link, else an empty
     * string.
     */
    private fun trackingBackupLinkPlay(data: PlayLinks?) {
        val backupLinkPlayDash = data?.h264?.dash_backup_1 ?: ""
        val backupLinkPlayHls = data?.h264?.hls_backup_1 ?: ""
        setTrackingTime(if (backupLinkPlayDash.isNotEmpty()) backupLinkPlayDash else backupLinkPlayHls)
    }

    /**
     * Same choice for the main links: DASH when non-empty, else HLS.
     */
    private fun trackingMainLinkPlay(data: PlayLinks?) {
        val mainLinkPlayDash = data?.h264?.dash ?: ""
        val mainLinkPlayHls = data?.h264?.hls ?: ""
        setTrackingTime(if (mainLinkPlayDash.isNotEmpty()) mainLinkPlayDash else mainLinkPlayHls)
    }

    /**
     * Reads the sn query value of the link, builds the CDN address from it and times a ping. The
     * time is reported only when the ping succeeds and the stored user IP value is present.
     * Example: a start at 1000 ms and an answer at 1250 ms report 250 ms.
     */
    private fun setTrackingTime(linkPlay: String): Job {
        return viewModelScope.launch(context = Dispatchers.IO) {
            val sn = GeneralUtils.getValueUrl(linkPlay, "sn")
            if (sn.isNullOrEmpty()) return@launch
            val url = "https://" + sn + ".cdn.example"
            val startTime = System.currentTimeMillis()
            val pingOK = withContext(Dispatchers.Default) { requestPingCDN(url) }
            if (pingOK) {
                val userInfo = PreferencesUtils.getString(getApplication(), "com.vieon.tv.pref.SF_USER_IP")
                // This is already the elapsed time, not an end timestamp.
                val endTime = System.currentTimeMillis() - startTime
                val timeSegmentPing =  endTime
                if (userInfo != null) {
                    SegmentManager(getApplication()).setTrackingResponseTime(userInfo, sn, timeSegmentPing)
                }
            }
        }
    }

    /**
     * Any exception counts as unreachable, and any status other than 200 or 204 also gives false.
     */
    suspend fun requestPingCDN(url: String): Boolean {
        return try {
            val api = API.getApi(getApplication())
            val result = api.pingCDN(url)
            val responseCode = result.code()

            // Both 204 and 200 count as a reachable CDN
            responseCode == HttpURLConnection.HTTP_NO_CONTENT
                    || responseCode == HttpURLConnection.HTTP_OK
        } catch (e: Exception) {
            false
        }

    }

    /**
     * Cancels the previous player requests first.
     */
    fun initPlayerCompositeDisposable() {
        resetPlayerCompositeDisposable()
        playerCompositeDisposable = CompositeDisposable()
    }

    /**
     * A disposed set would dispose anything later added to it, so the field is nulled and the next
     * init creates a new one.
     */
    fun resetPlayerCompositeDisposable() {
        playerCompositeDisposable?.clear()
        playerCompositeDisposable?.dispose()
        playerCompositeDisposable = null
    }

    /**
     * Lets the next checkForceUpdate call send a request again.
     */
    fun resetUpdateCheckUpdate() {
        isCheckUpdate = false
    }

    /**
     * Runs one version request per reset cycle. FORCE sets _shouldShowUpdateLiveData to false and
     * tells the view to update. RECOMMEND with isForce true sets the flag to true and tells the
     * view to update. Anything else, including RECOMMEND with isForce false, reports no update
     * with isReCheck and isReload. HTTP 511 reports an update too; other errors report none.
     */
    fun checkForceUpdate(isForce: Boolean, isReCheck: Boolean? = null, isReload: Boolean? = null) {
        if (isCheckUpdate) return
        isCheckUpdate = true
        API.getApi(getApplication()).checkVersion("androidtv_30.5.6")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ data: String? ->
                val dataString = data?.replace("\"", "")
                // Quotes were stripped above so that a quoted answer still matches FORCE or
                // RECOMMEND.
                when {
                    dataString == "FORCE" -> {
                        _shouldShowUpdateLiveData.postValue(false)
                        mainView?.checkAppUpdateResult(true, null)
                    }

                    dataString == "RECOMMEND" && isForce -> {
                        _shouldShowUpdateLiveData.postValue(true)
                        mainView?.checkAppUpdateResult(true, null)
                    }

                    else -> {
                        mainView?.checkAppUpdateResult(false, isReCheck, isReload)
                    }
                }
            }, { error: Throwable? ->
                if ((error is HttpException) && error.code() == 511) {
                    onLoadFail(error)
                    mainView?.checkAppUpdateResult(true, null)
                } else {
                    mainView?.checkAppUpdateResult(false, isReCheck, isReload)
                }
            })
    }

    /**
     * Pads non-empty lists with empty items up to min(metadata.total, ribbonItemLimit), but only
     * when that cap is at least 30. Example with limit 75 and 30 items: a total of 50 pads to 50,
     * a total of 200 pads to 75, and a total of 25 is below 30 and pads nothing. isUpdate picks
     * _cnUpdate over _cn.
     */
    fun getCn(isUpdate: Boolean = false) {
        API.getApi(getApplication()).getCN(30, 0).subscribeOn(Schedulers.io())
            .concatMap { it: CNWatchResponse ->
                if (!it.items.isNullOrEmpty()) {
                    it.items?.let { item ->
                        val limitCN = Math.min(it.metadata?.total ?: 0, ribbonItemLimit)
                        if (limitCN > item.size
                            && limitCN >= 30
                        ) {
                            // Pad the list with placeholder items up to the limit
                            val newList =
                                ArrayList(item)
                            for (i in 0 until (limitCN - item.size)) {
                                val defaultItem = com.my.app.model.cnwatch.Item()
                                newList.add(defaultItem)
                            }
                            it.items = newList
                        }
                        // Marks the metadata page state only for non-empty lists.
                        it.metadata?.initLoadedPage()
                    }
                }
                Observable.just(it)
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ it: CNWatchResponse? ->
                if (isUpdate) _cnUpdate.postValue(it)
                else _cn.postValue(it)
            }, { error: Throwable? ->
                if ((error is HttpException) && error.code() == 511) {
                    onLoadFail(error)
                }
            })
    }

    /**
     * Sends the same request and ignores its answer; only HTTP 511 is acted on.
     */
    fun updateCn() {
        API.getApi(getApplication()).getCN(30, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { error ->
                    if (error is HttpException && error.code() == 511) {
                        onLoadFail(error)
                    }
                })
    }

    /**
     * Same padding rule as getCn, with _mlUpdate or _ml as the target.
     */
    fun getMl(isUpdate: Boolean = false) {
        API.getApi(getApplication()).getML(30, 0)
                .subscribeOn(Schedulers.io())
                .concatMap { listItem ->
                    val items = listItem.items
                    if (items.isNullOrEmpty().not() && items != null) {
                        val maxItem = min(listItem.metadata?.total ?: 0, ribbonItemLimit)
                        // Pad the list with empty placeholder items up to the expected total
                        if (maxItem > items.size && maxItem >= 30) {
                            val listItemCNWatchAdd = ArrayList(items)
                            val missingCount = maxItem - items.size
                            for (x in 0 until missingCount) {
                                listItemCNWatchAdd.add(com.my.app.model.cnwatch.Item())
                            }
                            listItem.items = listItemCNWatchAdd
                        }
                        listItem.metadata?.initLoadedPage()
                    }
                    Observable.just(listItem)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( { listItem ->
                    if (isUpdate){
                        _mlUpdate.postValue(listItem)
                    }else{
                        _ml.postValue(listItem)
                    }
                }, { error ->
                    if (error is HttpException && error.code() == 511) {
                        onLoadFail(error)
                    }
                })
    }

    /**
     * Loads details for a further batch of ribbons. Every branch emits and counts exactly one
     * response, failures included with loadingFirst true, so each input yields one output. Types
     * 100, 101 and 111 are matched on the response's type; 104 and the rest are matched on its
     * ribbon item's type. The batch is posted with moreInfo only when the stream completes with
     * the count equal to the input size.
     */
    fun loadMoreDetailRibbonList(ribbonListLoadMore: ArrayList<RibbonDetailsResponse>, moreInfo: Pair<Int,Boolean>) {
        var count = 0       //  So luong item da load
        val list = ArrayList<RibbonDetailsResponse>()

        val subscriber: Disposable = Observable.fromIterable(ribbonListLoadMore)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMapEager { itemResponse ->
                    val ribbonItem = itemResponse.ribbonItem
                    if (ribbonItem == null) {           //Truong hop ribbon bi loi
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            itemResponse.loadingFirst = true
                            count++
                            emitter.onNext(itemResponse)
                            emitter.onComplete()
                        }
                    } else if (ribbonItem.type == 104) { //Truong hop ribbon gameshow
                        Observable.create<RibbonDetailsResponse> {emitter ->
                            getGameShowRibbon(ribbonItem, success = {
                                count++
                                it.loadingFirst = true
                                emitter.onNext(it)
                                emitter.onComplete()
                            }, error = { it, _ ->
                                count++
                                it.loadingFirst = true
                                emitter.onNext(it)
                                emitter.onComplete()
                            }, compositeDisposable = compositeRibbonLoadMoreDisposable)
                        }
                    } else if (itemResponse.type == 100) {     // Truong hop ribbon watchingList
                        // Index of the watching-list tab, since getPersonalRibbon takes a tab
                        // ordinal.
                        val watchingListIndex = AccountFragment.AccountTabName.values().indexOf(AccountFragment.AccountTabName.WATCHING_LIST)
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            getPersonalRibbon(watchingListIndex,
                                    success = {
                                        count++
                                        itemResponse.cnWatchItems = it.items
                                        itemResponse.setMetaData(it.metadata)
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    error = {
                                        count++
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    compositeDisposable = compositeRibbonLoadMoreDisposable)
                        }
                    } else if (itemResponse.type == 101) {     // Truong hop ribbon FavoriteList
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            getPersonalRibbon(AccountFragment.AccountTabName.values().indexOf(AccountFragment.AccountTabName.FAVORITE_LIST),
                                    success = {
                                        count++
                                        itemResponse.cnWatchItems = it.items
                                        itemResponse.setMetaData(it.metadata)
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    error = {
                                        count++
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    compositeDisposable = compositeRibbonLoadMoreDisposable)
                        }
                    } else if(itemResponse.type == 111) {
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            getPersonalRibbon(AccountFragment.AccountTabName.values().indexOf(AccountFragment.AccountTabName.RENTING_LIST),
                                    success = {
                                        count++
                                        itemResponse.cnWatchItems = it.items
                                        itemResponse.setMetaData(it.metadata)
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    error = {
                                        count++
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    },
                                    compositeDisposable = compositeRibbonLoadMoreDisposable)
                        }
                    } else {
                        Observable.create<RibbonDetailsResponse> { emitter ->
                            when (ribbonItem.type) {
                                //Truong hop ribbon category, provider, price, cc tag
                                Ribbon.PRICE.value, Ribbon.PROVIDER.value, Ribbon.CATEGORY.value, Ribbon.CLOSE_CAPTIONS.value, Ribbon.HOT_RATE.value -> {
                                    // Ribbons of these types load from the ribbon's href instead
                                    // of its id.
                                    API.getApi(getApplication()).getCarouselItem(ribbonItem.href)
                                            .take(itemLimit.toLong())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ data ->
                                                count++

                                                itemResponse.cnWatchItems = data.items
                                                itemResponse.setMetaData(data.metadata)
                                                itemResponse.loadingFirst = true

                                                emitter.onNext(itemResponse)
                                                emitter.onComplete()

                                            }, {
                                                count++

                                                itemResponse.loadingFirst = true
                                                emitter.onNext(itemResponse)
                                                emitter.onComplete()
                                            })
                                }
                                //Truong hop ribbon gener
                                Ribbon.GENRE.value, Ribbon.PROVIDER_GENRE.value -> {
                                    // Genre ribbons load itemLimit items of the ribbon's path at
                                    // its current page.
                                    API.getApi(getApplication()).getGenreDetailItem(ribbonItem.path, itemLimit, ribbonItem.page)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ itemGenerReponse ->
                                                count++

                                                itemResponse.cnWatchItems = itemGenerReponse.items
                                                itemResponse.setMetaData(itemGenerReponse.metadata)
                                                itemResponse.loadingFirst = true

                                                emitter.onNext(itemResponse)
                                                emitter.onComplete()
                                            }, {
                                                count++
                                                itemResponse.loadingFirst = true
                                                emitter.onNext(itemResponse)
                                                emitter.onComplete()
                                            })
                                }
                                else -> {
                                    // Any other type goes through getOtherRibbon. On failure the
                                    // original response is emitted instead.
                                    getOtherRibbon(ribbonItem, {
                                        count++
                                        it.loadingFirst = true
                                        emitter.onNext(it)
                                        emitter.onComplete()
                                    }, {
                                        count++
                                        itemResponse.loadingFirst = true
                                        emitter.onNext(itemResponse)
                                        emitter.onComplete()
                                    }, compositeRibbonLoadMoreDisposable)
                                }
                            }
                        }
                    }
                }
                .subscribe({
                    list.add(it)
                }, {
                    count++
                },{
                    // The batch is posted only if every input was counted by the time the stream
                    // completes.
                    if (count == ribbonListLoadMore.size){
                        loadMoreDetailItem.postValue(Pair(first = moreInfo, second = list))
                    }
                })
        compositeRibbonLoadMoreDisposable.add(subscriber)
    }

    /**
     * Helper form of the getOtherRibbon branch: countDetail goes up on success or failure, and a
     * failure emits t in place of a loaded response.
     */
    private fun loadMoreDetailRibbonListSubscribe(
        mainViewModel: MainViewModel,
        item: RibbonResponseItem,
        countDetail: Ref.IntRef,
        t: RibbonDetailsResponse,
        emitter: ObservableEmitter<RibbonDetailsResponse>
    ) {
        mainViewModel.getOtherRibbon(item, {
            ++countDetail.element
            it.loadingFirst = true
            emitter.onNext(it)
            emitter.onComplete()
        }, {
            ++countDetail.element
            emitter.onNext(t)
            emitter.onComplete()
        }, mainViewModel.compositeRibbonLoadMoreDisposable)

    }

    private fun addLoadedDetail(
        ribbonDetailList: ArrayList<RibbonDetailsResponse>,
        ribbonDetailListFilter: RibbonDetailsResponse
    ) {
        ribbonDetailList.add(ribbonDetailListFilter)

    }

    /**
     * Counts a failed ribbon so the total can still reach the ribbon count.
     */
    private fun countLoadedDetail(countDetail: Ref.IntRef, it: Throwable) {
        ++countDetail.element
    }

    /**
     * Posts the batch once countDetail equals the number of ribbon items.
     */
    private fun postLoadMoreDetail(
        countDetail: Ref.IntRef,
        ribbonResultList: ArrayList<RibbonResponseItem>,
        mainViewModel: MainViewModel,
        it: Pair<Int, Boolean>,
        ribbonDetailList: ArrayList<RibbonDetailsResponse>
    ) {
        if (countDetail.element == ribbonResultList.size) {
            mainViewModel.loadMoreDetailItem.postValue(Pair(it, ribbonDetailList))
        }

    }


    /**
     * Game show ribbon: the round list, then the chapters of the active round, then its artists,
     * which are set on the active round before success runs. A GeneralError from the mappers, or
     * any failed request, goes to error with the same converted response.
     */
    private fun getGameShowRibbon(
        item: RibbonResponseItem,
        success: (RibbonDetailsResponse) -> Unit,
        error: (RibbonDetailsResponse, Throwable) -> Unit,
        compositeDisposable: CompositeDisposable
    ) {
        val itemDetailResponse = item.convertRibbonDetailResponse()
        getApplication<Application>().let { app ->
            compositeDisposable.add(
                API.getGameRVApi(app).getGameShowRoundList()
                    .subscribeOn(Schedulers.io())
                    .concatMap(getGameShowRibbonChapterMapper(this, itemDetailResponse))
                    .concatMap(getGameShowRibbonArtistMapper(this, itemDetailResponse))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        fun(it: ArtistInfoResponse) = applyArtistList(itemDetailResponse, success, it),
                        fun(it: Throwable) = handleGameShowError(error, itemDetailResponse, it)
                    )
            )
        }
    }

    private fun getGameShowRibbonChapterMapper(
        mainViewModel: MainViewModel,
        itemDetailResponse: RibbonDetailsResponse
    ): Function<RoundInfoResponse, Observable<ChapterInfoResponse>> {
        return Function{
            mapRoundToChapters(itemDetailResponse, mainViewModel, it)
        }
    }

    /**
     * Stores the round list before reading roundActive. Chapters load only when the active round
     * has a round id and the current time in seconds is past its localStartTime: with now at 1000
     * and a start at 900 they load, with a start at 1200 it throws GeneralError. An empty round
     * list fails the same way.
     */
    private fun mapRoundToChapters(
        itemDetailResponse: RibbonDetailsResponse,
        mainViewModel: MainViewModel,
        it: RoundInfoResponse
    ): Observable<ChapterInfoResponse> {
        val roundList = it.results

        if (roundList.isNullOrEmpty()) throw GeneralError()

        itemDetailResponse.roundInfoList = ArrayList(roundList)

        itemDetailResponse.roundActive?.let { roundInfo ->
            // Only load chapter info once the round has started
            if (Calendar.getInstance().timeInMillis / 1000 > roundInfo.localStartTime && roundInfo.roundId != null) {
                return mainViewModel.getApplication<Application>().let { app ->
                    API.getGameRVApi(app).getChapterListByRound(
                        roundInfo.roundId ?: 0
                    )
                }
            }
        }

        throw GeneralError()
    }

    private fun getGameShowRibbonArtistMapper(
        mainViewModel: MainViewModel,
        itemDetailResponse: RibbonDetailsResponse
    ): Function<ChapterInfoResponse, Observable<ArtistInfoResponse>> {
        return Function{
            mapChaptersToArtists(itemDetailResponse, mainViewModel, it)
        }
    }

    /**
     * Stores the chapters on the active round, then picks the artist list by the active chapter's
     * display type: 2 asks for the chart list, 3 for the final chart list, and any other type (or
     * no active chapter) for the round's artist list. No active round, or no chapters, throws
     * GeneralError.
     */
    private fun mapChaptersToArtists(
        itemDetailResponse: RibbonDetailsResponse,
        mainViewModel: MainViewModel,
        it: ChapterInfoResponse
    ): Observable<ArtistInfoResponse> {
        val chapterList = it.results

        if (chapterList.isNullOrEmpty()) throw GeneralError()

        itemDetailResponse.roundActive?.let { roundInfo ->
            roundInfo.chapterInfoList = ArrayList(chapterList)
            roundInfo.chapterActive?.let { chapter ->
                mainViewModel.getApplication<Application>().let { app ->
                    when (chapter.displayType) {
                        2 ->
                            return API.getGameRVApi(app).getChartArtistListByChapter(chapter.chapterId ?: 0)
                        3 ->
                            return API.getGameRVApi(app).getFinalChartArtistListByChapter(chapter.chapterId ?: 0)
                    }
                }
            }
            return mainViewModel.getApplication<Application>().let { app ->
                API.getGameRVApi(app).getArtistListByRound(roundInfo.roundId ?: 0)
            }
        }

        throw GeneralError()
    }

    private fun getGameShowRibbonRoundMapper(
        mainViewModel: MainViewModel,
        itemDetailResponse: RibbonDetailsResponse
    ): Function<RoundInfoResponse, Observable<ArtistInfoResponse>> {
        return Function{
            mapRoundToArtists(itemDetailResponse, mainViewModel, it)
        }
    }

    /**
     * Same start-time rule as mapRoundToChapters, but goes straight from the round to its artist
     * list without loading chapters.
     */
    private fun mapRoundToArtists(
        itemDetailResponse: RibbonDetailsResponse,
        mainViewModel: MainViewModel,
        it: RoundInfoResponse
    ): Observable<ArtistInfoResponse> {
        val roundList = it.results

        if (roundList.isNullOrEmpty()) throw GeneralError()

        itemDetailResponse.roundInfoList = ArrayList(roundList)

        itemDetailResponse.roundActive?.let { roundInfo ->
            // Only load artist info once the round has started
            if (Calendar.getInstance().timeInMillis / 1000 > roundInfo.localStartTime && roundInfo.roundId != null) {
                return mainViewModel.getApplication<Application>().let { app ->
                    API.getGameRVApi(app).getArtistListByRound(roundInfo.roundId ?: 0)
                }
            }
        }

        throw GeneralError()
    }

    /**
     * With no active round the artists are dropped, but success still runs.
     */
    private fun applyArtistList(
        itemDetailResponse: RibbonDetailsResponse,
        success: (RibbonDetailsResponse) -> Unit,
        chartArtistResponse: ArtistInfoResponse
    ) {
        itemDetailResponse.roundActive?.artistInfoList = chartArtistResponse.results
        success(itemDetailResponse)
    }

    private fun handleGameShowError(
        error: (RibbonDetailsResponse, Throwable) -> Unit,
        itemDetailResponse: RibbonDetailsResponse,
        t: Throwable
    ) {
        error(itemDetailResponse, t)
    }

    /**
     * tab is an ordinal of AccountFragment.AccountTabName and must be in range, or values()[tab]
     * throws. The favorite tab uses getCN, renting uses the TVod history, and any other tab uses
     * getML. The list is padded, the matching live data is updated, then success runs.
     */
    private fun getPersonalRibbon(
        tab: Int,
        success: (CNWatchResponse) -> Unit,
        error: (Throwable) -> Unit,
        compositeDisposable: CompositeDisposable
    ) {
        val map = Function<CNWatchResponse, ObservableSource<CNWatchResponse>> {
            attachPersonalItems(this, it)
        }

        // Stays null for the renting tab, so neither live data is updated
        var isFavoriteRibbon: Boolean? = null
        var ribbonData = when (AccountFragment.AccountTabName.values()[tab]) {
            AccountFragment.AccountTabName.FAVORITE_LIST -> {
                isFavoriteRibbon = true
                getApplication<Application>().let { app ->
                    API.getApi(app).getCN(30, 0)
                }
            }
            AccountFragment.AccountTabName.RENTING_LIST -> {
                getApplication<Application>().let { app ->
                    API.getApi(app).getTVodHistoryList(0)
                }
            }
            else -> {
                isFavoriteRibbon = false
                getApplication<Application>().let { app ->
                    API.getApi(app).getML(30, 0)
                }
            }
        }

        compositeDisposable.add(
            ribbonData
                .subscribeOn(Schedulers.io())
                .concatMap(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    fun(it: CNWatchResponse) = handlePersonalRibbon(isFavoriteRibbon, this, success, it),
                    fun(it: Throwable) = handlePersonalError(error, it)
                )
        )
    }

    /**
     * Same padding rule as getCn: only non-empty lists are padded, and only when the cap is at
     * least 30. A null metadata skips both the padding and initLoadedPage.
     */
    private fun attachPersonalItems(
        mainViewModel: MainViewModel,
        listItem: CNWatchResponse
    ): ObservableSource<CNWatchResponse> {

        listItem.items?.let {
            if (it.isNotEmpty()) {
                listItem.items?.let {

                    listItem.metadata
                        ?.let { md -> min(md.total ?: 0, mainViewModel.ribbonItemLimit) }
                        ?.let { total ->
                            if (total > it.size && total >= 30) {
                                val itemList = ArrayList(it)
                                for (i in 0 until (total - it.size)) {
                                    itemList.add(com.my.app.model.cnwatch.Item())
                                }
                                listItem.items = itemList
                            }
                        }
                    listItem.metadata?.initLoadedPage()
                }
            }

        }

        return Observable.just(listItem)
    }

    /**
     * Posts to the live data of the tab, then calls success.
     */
    private fun handlePersonalRibbon(
        isFavoriteRibbon: Boolean?,
        mainViewModel: MainViewModel,
        success: (CNWatchResponse) -> Unit,
        it: CNWatchResponse
    ) {
        when (isFavoriteRibbon) {
            true -> mainViewModel._cn.postValue(it)
            false -> mainViewModel._ml.postValue(it)
            null -> {}
        }
        success(it)
    }

    private fun handlePersonalError(
        error: (Throwable) -> Unit,
        t: Throwable
    ) {
        error(t)
    }

    /**
     * Loads the first 30 details of the ribbon by id, shaped by fillOtherRibbonItems, and holds
     * the subscription in the given set.
     */
    private fun getOtherRibbon(
        item: RibbonResponseItem,
        success: (RibbonDetailsResponse) -> Unit,
        error: (Throwable) -> Unit,
        compositeDisposable: CompositeDisposable
    ) {
        val map = Function<RibbonDetailsResponse, ObservableSource<RibbonDetailsResponse>> {
            fillOtherRibbonItems(item, this, it)
        }

        getApplication<Application>().let { app ->
            compositeDisposable.add(
                API.getApi(app).getRibbonDetailsByRibbonIdV5(item.id, 0, 30)
                    .subscribeOn(Schedulers.io())
                    .concatMap(map)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        fun(it: RibbonDetailsResponse) = handleOtherRibbon(success, it),
                        fun(it: Throwable) = handleOtherError(error, it)
                    )
            )
        }
    }

    /**
     * Pads with empty DetailsItem objects up to min(total, ribbonItemLimit), with no 30-item
     * floor: a total of 12 with 8 items adds 4. The type-11 cut below reads the list received
     * before padding, so 15 received items with a total of 40 end up as the first 10 received,
     * with the padding dropped.
     */
    private fun fillOtherRibbonItems(
        item: RibbonResponseItem,
        mainViewModel: MainViewModel,
        listItem: RibbonDetailsResponse
    ): ObservableSource<RibbonDetailsResponse> {

        // The details keep a link to the ribbon they were loaded for.
        listItem.ribbonItem = item
        val items = listItem.items

        items?.let {
            if (it.isNotEmpty()) {

                listItem.metadata
                    ?.let { md -> min(md.total ?: 0, mainViewModel.ribbonItemLimit) }
                    ?.let { total ->
                        if (total > it.size) {
                            val itemList = ArrayList(it)
                            for (i in 0 until (total - it.size)) {
                                itemList.add(DetailsItem())
                            }
                            listItem.items = itemList
                        }
                    }

                listItem.metadata?.initLoadedPage()
            }

        }

        // Type 11 ribbons keep at most 10 of the received items
        listItem.type?.let {
            if (it == 11 && items != null && items.isNotEmpty()
                && items.size > 10
            ) {
                listItem.items = items.subList(0, 10)
            }
        }


        // Ribbon type 8 also needs the subscription status of its content
        if (item.type == 8) {
            // Runs asynchronously; the view is told later through updateComingSoonData.
            mainViewModel.getSubscribeContentStatus(listItem)
        }

        // Ribbon types 100 and 101 carry their own type over to the details
        if (item.type == 101 || item.type == 100) {
            listItem.type = item.type
        }

        // Fall back to the ribbon's id when the details have none
        listItem.id?.let { id ->
            if (id.isEmpty())
                listItem.id = item.id
        } ?: run {
            listItem.id = item.id
        }


        return Observable.just(listItem)
    }

    private fun handleOtherRibbon(success: (RibbonDetailsResponse) -> Unit, it: RibbonDetailsResponse) {
        success(it)
    }

    private fun handleOtherError(error: (Throwable) -> Unit, t: Throwable) {
        error(t)
    }

    // Loads the details of every ribbon in order and collects them into listMain.
    fun getListDetailsRibbon() {
        // Starts a fresh page: load-more work is cancelled, listMain is emptied and null is posted
        // so observers see the reset.
        compositeRibbonLoadMoreDisposable.clear()
        var count = 0
        var currentRibbonItem = 0
        listMain.clear()
        _ribbonDetailResponse.postValue(null)
        // Reads the mirror's value, so ribbonResponse needs an active observer for this to be the
        // latest getFromSubMenu answer. With no value, nothing loads.
        val listRibbonResponse = ribbonResponse.value
        if (listRibbonResponse != null) {
            // Local flag set by getNotificationPayment's callback and read when the stream
            // completes. If a billing round is already active, that call does nothing and the flag
            // stays false.
            var isCompleteCallAPI = false
            getNotificationPayment {
                isCompleteCallAPI = true
            }
            // Requests run together through concatMapEager, but results arrive in ribbon order, so
            // listMain keeps the order of the ribbon list.
            val disposable = Observable.fromIterable(listRibbonResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .concatMapEager {
                        // Position of this ribbon, counted from 1 as the mapper is called.
                        currentRibbonItem++
                        //Điều chỉnh load config ribbon nhanh nhất
                        if (currentRibbonItem > RIBBON_FIRST_LOADING_SIZE
                                && currentRibbonItem <= (ribbonResponse.value!!.size - RIBBON_FIRST_LOADING_SIZE)
                                && !RibbonType.isSpecialRibbon(it.type)) {
                            // Middle ribbons get placeholder items instead of a details request
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                responseType.ribbonItem = it
                                responseType.loadingFirst = false
                                val listItem =
                                    if (responseType.items.isNullOrEmpty()) {
                                        arrayListOf()
                                    } else {
                                        ArrayList(responseType.items)
                                    }
                                for (i in (0 until DEFAULT_FIRST_LOADING_SIZE)) {
                                    val item = DetailsItem()
                                    listItem.add(item)
                                }
                                responseType.items = (listItem)
                                count++
                                emitter.onNext(responseType)
                                emitter.onComplete()
                            }
                        } else if (it.type == 104) {
                            // Game show ribbon
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                it.convertRibbonDetailResponse()
                                // Held in obRibbon, so leaving the page cancels it.
                                getGameShowRibbon(it, { response ->
                                    count++
                                    response.loadingFirst = true
                                    emitter.onNext(response)
                                    emitter.onComplete()
                                }, { item, _ ->
                                    count++
                                    item.loadingFirst = true
                                    emitter.onNext(item)
                                    emitter.onComplete()
                                }, obRibbon)
                            }

                        } else if (it.type == 100) {
                            // Watching list ribbon
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                getPersonalRibbon(
                                    AccountFragment.AccountTabName.values().indexOf(
                                        AccountFragment.AccountTabName.WATCHING_LIST
                                    ),
                                    {
                                        count++
                                        responseType.cnWatchItems = it.items
                                        responseType.setMetaData(it.metadata)
                                        responseType.loadingFirst = true
                                        emitter.onNext(responseType)
                                        emitter.onComplete()
                                    }, {
                                        count++
                                        responseType.loadingFirst = true
                                        emitter.onNext(responseType)
                                        emitter.onComplete()

                                    }, obRibbon
                                )
                            }
                        } else if (it.type == 101) {
                            // Favorite list ribbon
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                getPersonalRibbon(
                                    AccountFragment.AccountTabName.values().indexOf(
                                        AccountFragment.AccountTabName.FAVORITE_LIST
                                    ),
                                    {
                                        count++
                                        responseType.cnWatchItems = it.items
                                        responseType.setMetaData(it.metadata)
                                        responseType.loadingFirst = true
                                        emitter.onNext(responseType)
                                        emitter.onComplete()
                                    }, {
                                        count++
                                        responseType.loadingFirst = true

                                        emitter.onNext(responseType)
                                        emitter.onComplete()
                                    }, obRibbon
                                )
                            }
                        } else if (it.type == 111) {
                            // Renting list ribbon, only loaded for local users
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                val index = AccountFragment.AccountTabName.values().indexOf(
                                    AccountFragment.AccountTabName.RENTING_LIST
                                )

                                // Other users get the ribbon without a request.
                                if (!PreferencesUtils.isLocalUser(getApplication())) {
                                    count++
                                    responseType.loadingFirst = true
                                    emitter.onNext(responseType)
                                    emitter.onComplete()
                                    return@create
                                }
                                getPersonalRibbon(index, {
                                    count++
                                    responseType.cnWatchItems = it.items
                                    responseType.setMetaData(it.metadata)
                                    responseType.loadingFirst = true
                                    emitter.onNext(responseType)
                                    emitter.onComplete()
                                }, {
                                    count++
                                    responseType.loadingFirst = true
                                    emitter.onNext(responseType)
                                    emitter.onComplete()
                                }, obRibbon)
                            }
                        } else if (it.type == 109) {
                            // Emitted as is, without a details request
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                val responseType = it.convertRibbonDetailResponse()
                                // loadingFirst is left as the conversion set it.
                                count++
                                emitter.onNext(responseType)
                                emitter.onComplete()
                            }
                        } else {
                            // A failed ribbon completes without emitting, so it is absent from
                            // listMain yet still counted: with 10 ribbons and one failure, count
                            // is 10 and listMain has 9.
                            Observable.create<RibbonDetailsResponse> { emitter ->
                                getOtherRibbon(it, {
                                    count++
                                    it.loadingFirst = true
                                    emitter.onNext(it)
                                    emitter.onComplete()
                                }, {
                                    count++
                                    emitter.onComplete()
                                }, obRibbon
                                )
                            }
                        }
                    }
                    .subscribe(
                        {
                            listMain.add(it)
                        },
                        {
                            // Only HTTP 511 is acted on. A stream error ends the stream, so
                            // onListDetailsRibbonComplete does not run.
                            if (it is HttpException &&
                                    it.code() == 511) {
                                onLoadFail(it)
                            }
                        },
                        {
                            onListDetailsRibbonComplete(count, listRibbonResponse, isCompleteCallAPI)
                        }
                    )
            obRibbon.add(disposable)
        }
    }

    /**
     * Runs when the ribbon stream completes. Once the payment notification has answered, the list
     * goes through the detail path, which waits on its billing result; before that, it is posted
     * when every ribbon of listRibbonResponse has been counted. A stream left over from an earlier
     * load, whose ribbon response has since been replaced, posts nothing.
     */
    private fun onListDetailsRibbonComplete(
        count: Int,
        listRibbonResponse: RibbonResponse,
        isCompleteCallAPI: Boolean
    ) {
        // Identity check: once a newer ribbon response object has replaced this one, this stream
        // stops here.
        if (ribbonResponse.value !== listRibbonResponse) return
        checkGetDetailRibbonDataCompletely(isCompleteCallAPI, count)
    }

    /**
     * When count reaches the ribbon count, it posts through checkGetDetailRibbonDataCompletely()
     * only if isCompleteCallAPI was already true, then sets the flag to true and resets count to
     * 0.
     */
    private fun onRibbonDetailCounted(
        count: Ref.IntRef,
        listRibbonResponse: RibbonResponse,
        isCompleteCallAPI: Ref.BooleanRef,
        model: MainViewModel
      ) {
        if (count.element == listRibbonResponse.count()) {
            if (isCompleteCallAPI.element) {
                model.checkGetDetailRibbonDataCompletely()
                }
            isCompleteCallAPI.element = true
            count.element = 0
              }
          }

      /**
       * With isDetail true, it posts listMain only when the billing map is non-empty and its first
       * key is false, and otherwise posts nothing. With isDetail false, it posts when count equals
       * the ribbon count; -100 stands in when there is no ribbon response, so no count matches.
       * Example: 20 ribbons all counted gives 20 == 20 and posts.
       */
      private fun checkGetDetailRibbonDataCompletely(
        isDetail: Boolean,
        count: Int? = 0
      ) {
        when {
            isDetail -> {
                if (!notificationBillingResponse.value.isNullOrEmpty()
                    && notificationBillingResponse.value?.keys?.elementAt(0) == false
                ) {
                    _ribbonDetailResponse.postValue(this.listMain)
                    }
                }
            count == ribbonResponse.value?.count() ?: -100 -> {
                _ribbonDetailResponse.postValue(this.listMain)
                  }
              }
          }

      /**
     * Check All List Response was complete
     */

    internal fun checkGetDetailRibbonDataCompletely() {
        ribbonResponse.value?.count()
            .let { count ->
                when {
                    // Elvis binds tighter than >, so this reads (count ?: 0) > 0. An empty or
                    // absent ribbon list posts an Exception instead.
                    count ?: 0 > 0 -> _ribbonDetailResponse.postValue(listMain)
                    else -> errorRibbonResponse.postValue(Exception())
                }
            }
    }
    /**
     * The first billing result when it has subscriptions, else null.
     */
    fun getNotificationBillingInfo() = notificationBillingResponse.value
        ?.takeIf { checkResponse ->
            checkResponse.isNotEmpty() && !checkResponse.values.elementAt(0).subscriptions.isNullOrEmpty()
        }?.values?.elementAt(0)

    /**
     * Null when logged in and the ribbons include type 100; otherwise a ready fallback map of
     * false to an empty SubscriptionResult.
     */
    internal fun checkGetNotificationBilling(ribbonResponse: RibbonResponse?) =
        if (UserManager(getApplication()).isLogin() &&
            ribbonResponse?.firstOrNull { it.type == 100 } != null
        ) null else hashMapOf(false to SubscriptionResult())

    /**
     * True when any ribbon's seo slug equals slugInfo; false for a null list.
     */
    internal fun checkExistSpecificRibbonBySlug(
        slugInfo: String,
        ribbonResponse: RibbonResponse?
    ) = ribbonResponse
        ?.firstOrNull { it.seo.slug == slugInfo } != null

    /**
     * Returns the first-month-trial trigger only when the first first-payment value is true. It is
     * null when there is no data, when that value is false, or when the trigger config has no such
     * trigger.
     */
    fun getFirstMonthTrialInfo() =
        when (firstPaymentResponse.value?.takeIf { response ->
            response.isNotEmpty() && true == response.values.elementAt(0)
        }?.isNotEmpty()) {
            null, false -> null
            else -> userConversionTriggerInfo?.takeIf { trigger -> trigger.userPaymentTriggerFirstMonthTrial != null }?.userPaymentTriggerFirstMonthTrial
        }

    /**
     * Does nothing, callback included, while a previous round's job is active. Otherwise it resets
     * the billing result to null on the main thread, then subscribes both requests on IO; each
     * answer, success or failure, bumps count, and the callback runs at the second. Example:
     * billing answers (1), first-pay answers (2 == 2), callback runs. The job ends once both are
     * subscribed, not when they answer.
     */
    fun getNotificationPayment(isCheck: Boolean = false, completeCallback: () -> Unit) {
        if (notificationBillingJob?.isActive != true) {
            notificationBillingJob?.cancel()
            notificationBillingJob = null
            notificationBillingJob = viewModelScope.launch {
                notificationBillingResponse.value = null
                launch(Dispatchers.IO) {
                    val userApi = UserAPI.getUserApi(getApplication())
                    val billingObservable = BillingAPI.getApi(getApplication()).getNotificationBilling()
                    val firstPayObservable =
                        userApi.getFirstMonthTrial(PreferencesUtils.getUserId(getApplication()).orEmpty())
                    // Each answered request counts up; completeCallback runs once all have answered
                    val requests = hashMapOf<Int, Observable<*>>(0 to billingObservable, 1 to firstPayObservable)
                    var count = 0
                    getNotificationBilling(isCheck, billingObservable) {
                        // Both callbacks run on the main thread, so count is only updated from one
                        // thread.
                        count = checkGetNotificationPayment(count, requests, completeCallback)
                    }
                    getFirstPayInfo(isCheck, firstPayObservable) {
                        count = checkGetNotificationPayment(count, requests, completeCallback)
                    }
                }
            }
        }
    }

    /**
     * Returns count + 1 and runs completeCallback when that equals the number of requests, which
     * is 2 for getNotificationPayment.
     */
    internal fun checkGetNotificationPayment(
        count: Int,
        hashMap: HashMap<Int, Observable<*>>,
        completeCallback: () -> Unit
    ) =
        (count + 1).apply {
            if (this == hashMap.size)
                completeCallback.invoke()
        }

    /**
     * A success with error code 0 and subscriptions keeps the result under isCheck; any other
     * success stores an empty result under isCheck. On failure, an invalid conversion trigger
     * stores an empty result under isCheck, no earlier result stores an empty one under false, and
     * otherwise the earlier result is reused under false. The callback runs in every case.
     */
    internal fun getNotificationBilling(
        isCheck: Boolean = false,
        observable: Observable<CommonResponse<SubscriptionResult>>,
        callback: () -> Unit
    ) {
        listOB.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val result = it.data
                    val code = it.errorCode
                    repayNotificationBilling = when {
                        code == 0 && result != null
                            && !result.subscriptions.isNullOrEmpty() -> hashMapOf(isCheck to result)
                        else -> hashMapOf(isCheck to SubscriptionResult())
                    }
                    notificationBillingResponse.value = repayNotificationBilling
                    callback.invoke()
                }, {
                    repayNotificationBilling = when {
                        ResponseErrorCode.isPaymentConversionTriggerInvalid(it) ->
                            hashMapOf(isCheck to SubscriptionResult())
                        repayNotificationBilling.isNullOrEmpty() ->
                            hashMapOf(false to SubscriptionResult())
                        else -> hashMapOf(
                            false to (repayNotificationBilling?.values?.elementAt(0)
                                .also { repayNotificationBilling?.clear() } ?: SubscriptionResult()))
                    }
                    notificationBillingResponse.value = repayNotificationBilling
                    callback.invoke()
                })
        )
    }

    /**
     * Always cancels any running round and starts billing alone, with no callback and no first-pay
     * request.
     */
    fun getNotificationBilling(isCheck: Boolean = false) {
        notificationBillingJob?.cancel()
        notificationBillingJob = null
        notificationBillingJob = viewModelScope.launch {
            notificationBillingResponse.value = null
            launch(Dispatchers.IO) {
                getNotificationBilling(isCheck, BillingAPI.getApi(getApplication()).getNotificationBilling()) {}
            }
        }
    }

    /**
     * firstPaymentResponse gets isCheck mapped to true only for code 0 with a first-pay result
     * that reports a first pay; otherwise it gets false. The callback always runs.
     */
    internal fun getFirstPayInfo(
        isCheck: Boolean = false,
        observable: Observable<FirstMonthTrialResponse>,
        callback: () -> Unit
    ) {
        listOB.add(
            observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val code = it.codeInfo
                    val firstPayInfo = it.firstPayResult
                    val firstPay =
                        if (code == 0 && firstPayInfo != null) firstPayInfo.hasFirstPay()
                        else false
                    firstPaymentResponse.value = hashMapOf(isCheck to firstPay)
                    callback.invoke()
                }, {
                    firstPaymentResponse.value = hashMapOf(isCheck to false)
                    callback.invoke()
                })
        )
    }

    /** Check subscription content status for the ribbon items */
    private fun getSubscribeContentStatus(listItem: RibbonDetailsResponse?) {
        // Item ids are gathered in item order so the handler can match flags by index. With no
        // ids, no request is sent.
        listItem?.items?.let { items ->
            items.mapTo(ArrayList()) { item -> item.itemId }
            .let { listId ->
                if (listId.isNotEmpty()) {
                    listOB.add(
                        UserAPI.getUserApi(getApplication())
                            .getSubscribeContent(
                                ComingSoonRequest(listId)
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    handleSubscribeContentStatus(listId, items, this, listItem, it)
                                }, {
                                    handleSubscribeContentError(this, it)
                                }))
                }
            }
        }
    }

    /**
     * result maps content ids to their subscribed flag; an id it leaves out counts as not
     * subscribed. listId is in the order of items, so each item takes the flag of its own id. The
     * view then redraws the ribbon's row.
     */
    private fun handleSubscribeContentStatus(
        listId: ArrayList<String>,
        items: List<DetailsItem>,
        mainViewModel: MainViewModel,
        listItem: RibbonDetailsResponse,
        result: HashMap<String, Boolean>
    ) {
        listId.forEachIndexed { index, id ->
            items.getOrNull(index)?.is_subscribe = result[id] == true
        }
        mainViewModel.mainView?.updateComingSoonData(listItem)
    }

    /**
     * The items keep their current flags; only HTTP 511 is passed to onLoadFail.
     */
    private fun handleSubscribeContentError(mainViewModel: MainViewModel, t: Throwable) {
        if (t is HttpException && t.code() == 511) {
            mainViewModel.onLoadFail(t)
        }
    }

    /**
     * Runs after every property declared above it, replacing the set created at its declaration.
     */
    init {
        reloadMenuCompositeDisposable = CompositeDisposable()
    }

    /**
     * The answer is ignored; only HTTP 511 failures are acted on.
     */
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

    /**
     * The answer is ignored; only HTTP 511 failures are acted on.
     */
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
        // Like getAdsBanner, but success goes to the view after the user type is stored, and
        // failures other than HTTP 511 are reported to no one.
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

    /**
     * Ads first, then the menu. On ads success the user type is stored and adsCallback runs; any
     * ads failure becomes the string item, so the menu still loads without adsCallback. The menu
     * answer goes to callback, and menu failures go to errorCallback, or to onLoadFail for HTTP
     * 511.
     */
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
                    // Runs on the IO thread: the chain only moves to the main thread after the
                    // menu stage.
                    adsCallback.invoke(it)
                    createPlaceHolderObserver(it)
                }
                .onErrorReturnItem("Ads error")
                .flatMap {
                    return@flatMap API.getApi(getApplication()).getMenu()
                }
                .onErrorResumeNext(Function<Throwable, Observable<MenuResponse>> { Observable.error(it) })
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

    /**
     * isInit null or true also refreshes the user type; the constructor passes false. The dialog
     * config is stored on success, and MyApp receives ConfigData.getDialogConfig either way. It is
     * subscribed on IO with no observeOn, so both callbacks run on an IO thread.
     */
    private fun getConfigInfo(isInit: Boolean? = null) {
        if (isInit != false) {
            UserViewModel.newInstance()?.getUserTypeInfo(getApplication(), null)
        }
        API.getApi(getApplication<Application>())
            .getConfig("dialog")
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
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

        // Runs in order on IO: the app config is awaited, the account config is only subscribed,
        // then the global dialog config is awaited.
        viewModelScope.launch(Dispatchers.IO) {
            getAppConfig()
            getAccountConfigInfo()
            getGlobalDialogConfig()
        }
    }

    /**
     * Same pattern as the dialog config, applied to the app dialog config.
     */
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

    /**
     * Returns the trigger only for a logged-out local user, and only after the trigger config has
     * answered.
     */
    fun getUserRegistrationTriggerData(): DialogConfigCategoryInfo? {
        return if (!UserManager(getApplication()).isLogin() && PreferencesUtils.isLocalUser(
                getApplication()
            )
        ) {
            userConversionTriggerInfo?.userRegistrationConversionTrigger
        } else {
            null
        }
    }

    /**
     * Null for non-local users, logged-out users, VIP users and kid profiles.
     */
    fun getUserPaymentTriggerFirstMonthTrial(
        isRibbon: Boolean? = null
    ): DialogConfigCategoryInfo? {
        if (!PreferencesUtils.isLocalUser(getApplication())) {
            return null
        }

        val userManager = UserManager(getApplication())
        if (userManager.isLogin() && !userManager.isVipUser() && !PreferencesUtils.isKidProfileLogin(
                getApplication()
            )
        ) {
            // Without first payment data the trigger is still shown on ribbons
            val check = if (isRibbon == true) {
                if (!firstPaymentResponse.value.isNullOrEmpty()) {
                    if (!firstPaymentResponse.value.isNullOrEmpty() &&
                        !firstPaymentResponse.value?.values.isNullOrEmpty()
                    )
                        // When first-payment data exists, its first value decides.
                        firstPaymentResponse.value?.values?.elementAt(0) == true
                    else false
                } else {
                    true
                }
            } else {
                true
            }
            return if (check) {
                userConversionTriggerInfo?.userPaymentTriggerFirstMonthTrial
            } else {
                null
            }
        } else {
            return null
        }
    }

    /**
     * isReCheck true skips the request. Failures keep the previous trigger config.
     */
    private fun getUserRegistrationTriggerInfo(isReCheck: Boolean) {
        if (!isReCheck) {
            API.getApi(getApplication<Application>())
                .getConfig("trigger")
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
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

    /**
     * Only SportScheduleResponse data carries a type; anything else does nothing.
     */
    fun handleNavigationController(data: Any) {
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
                handleNavigateLiveStreamEvent(data)
            }
        }
    }

    /**
     * Returns without posting when the data has no content id. The second value is always the EPG
     * item type, and the URL is sent only when type is EPG and the URL is non-empty.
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
     * Returns without posting when there is no content id.
     */
    private fun handleNavigateVideoIntroEvent(data: Any?, type: Int) {
        with(data as? SportScheduleResponse) {
            val vodId = this?.contentId
            navigationVideoIntroHandler.postValue(
                Pair(vodId ?: return, null)
            )
        }
    }

    /**
     * Cancels the previous event's job first, so an event still waiting for the main thread is
     * dropped when another one arrives.
     */
    fun updateRibbon(event: RibbonEvent, pairId: Triple<String?, String?, Int?>?) {
        jobUpdateRibbon.cancel()
        jobUpdateRibbon = Job()
        viewModelScope.launch(Dispatchers.IO + jobUpdateRibbon) {
            withContext(Dispatchers.Main) {
                // Other events go to update, which reloads the ribbons after a return or resume.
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

                    else -> update(event, pairId)
                }
            }
        }
    }

    /**
     * Returns without posting when there is no content id.
     */
    private fun handleNavigateLiveStreamEvent(data: Any?) {
        with(data as? SportScheduleResponse) {
            val vodId = this?.contentId
            navigationLiveStreamHandler.postValue(vodId ?: return)
        }
    }

    /**
     * Cancels the coroutine jobs, then disposes every request set, then empties listMain, all
     * before the base class cleanup.
     */
    override fun onCleared() {
        jobUpdateRibbon.cancel()
        jobReloadRibbon.cancel()
        compositeRibbonLoadMoreDisposable.clear()
        resetPlayerCompositeDisposable()
        obRibbon.clear()
        obRibbon.dispose()
        listOB.clear()
        listOB.dispose()
        reloadMenuCompositeDisposable.clear()
        reloadMenuCompositeDisposable.dispose()
        listMain.clear()
        super.onCleared()
    }

    /**
     * The request is built on the calling thread and executed blocking on IO. Failures are only
     * printed.
     */
    fun logout() {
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

    /**
     * Local users read one config key and other users another. A failed request or parse, or JSON
     * that maps to null, keeps the current config. Otherwise MyApp gets the new config and
     * applyAppConfig runs on the main thread, since it sets LiveData values directly.
     */
    private suspend fun getAppConfig() {
        var configResult: ConfigData? = null
        try {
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
            val appConfigInfo = Gson().fromJson(
                configResult?.data?.value,
                AppConfigInfo::class.java
            ) ?: return
            (getApplication<Application>() as? MyApp)?.appConfigInfo = appConfigInfo
            viewModelScope.launch(Dispatchers.Main) {
                applyAppConfig(appConfigInfo)
            }
        } catch (e: Exception) {
            // Malformed config is ignored
        }
    }

    /**
     * Applies the config parts that drive menu state. The promotion item is dropped only on an
     * explicit false, as on the account page; a missing value keeps it.
     */
    private fun applyAppConfig(appConfigInfo: AppConfigInfo) {
        if (appConfigInfo.isShowPromotion == false) {
            menuPromotionItem.value = null
        }
    }

    /**
     * Awaits the global dialog config and stores it on MyApp.
     */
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
            val dialogConfig = Gson().fromJson(
                configResult?.data?.value,
                DialogConfigCategory::class.java
            ) ?: return
            (getApplication<Application>() as? MyApp)?.globalDialogConfig = dialogConfig
        } catch (e: Exception) {
            // Malformed config is ignored
        }
    }

    /**
     * Start-up work kept off the main thread: the installed version name is read from the package
     * manager and published through versionNameLiveData.
     */
    private fun initOnBackground(application: Application) {
        val versionName = try {
            application.packageManager.getPackageInfo(application.packageName, 0).versionName
        } catch (e: Exception) {
            // Falls back to the version this build was made with
            BuildConfig.VERSION_NAME
        }
        // A null version name from the package manager also falls back to the build's version.
        _versionNameLiveData.postValue(versionName ?: BuildConfig.VERSION_NAME)
    }

    fun getRecommendationChannel(): SingleLiveEvent<RecommendationResponse> {
        return recommendationChannel
    }

    /**
     * Only runs on Android O and above. Any failure returns silently.
     */
    private fun getHomeRecommendationData() {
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
        // A failure first reports null to callback, then either asks for a retry or, for HTTP 511,
        // calls onLoadFail.
        val ob = API.getApi(getApplication())
            .getMenu()
            .distinctUntilChanged()
            .onErrorResumeNext(Function<Throwable, Observable<MenuResponse>> { Observable.error(it) })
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
        // If the profile list is absent, or its dataInfo is not a ProfileAccountResponse, the
        // method ends here with nothing stored.
        val profileInfo = withContext(Dispatchers.Default) {
            fetchDefaultProfileResponse()
        }?.dataInfo as? ProfileAccountResponse ?: return@launch

        profileInfo.getProfileDefault(getApplication())?.let { profileDefault ->
            val profileId = profileDefault.id.orEmpty()
            // The profile is stored before its token is requested.
            PreferencesUtils.setProfileByMainAccount(getApplication(), profileDefault)
            withContext(Dispatchers.Default){
                updateProfileIdInBackground(profileId)
            }
        }
    }

    /**
     * The account's profile list, or null when the request fails.
     */
    private suspend fun fetchDefaultProfileResponse(): CommonResponse<ProfileAccountResponse>? =
        try {
            UserProfileAPI.getApi(getApplication()).getProfiles()
        } catch (e: Exception) {
            null
        }

    /**
     * Asks for the token of the chosen profile, as one without PIN, and keeps it so later
     * requests run as that profile. An empty id or a failed request leaves the stored token as it
     * was.
     */
    private suspend fun updateProfileIdInBackground(profileId: String) {
        if (profileId.isEmpty()) return
        try {
            UserProfileAPI.getApi(getApplication())
                .accessProfile(profileId, AccessProfileRequest(null))
                .data?.accessToken?.let { token ->
                    PreferencesUtils.setAccessTokenByProfile(getApplication(), token)
                }
        } catch (e: Exception) {
            // The profile keeps the previous token
        }
    }

    fun updateMe() {
    }
}
