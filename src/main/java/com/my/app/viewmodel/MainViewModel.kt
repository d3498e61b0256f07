package com.my.app.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.my.app.fragment.onboarding.CachePropProfileLogin
import com.my.app.model.RecommendationResponse
import com.my.app.model.ads.Ads
import com.my.app.model.banner.BannerResponse
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.common.CommonResponse
import com.my.app.model.config.DialogConfigCategory
import com.my.app.model.menu.MenuResponse
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.related.Related
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.model.subscription.SubscriptionResult
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.Item
import com.my.app.player.rest.model.TrackingResponseData
import com.my.app.player.rest.model.detailcontent.DetailContent
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.utils.SingleLiveEvent
import com.my.app.viewmodel.main.IMainContact
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This is an open ViewModel built on TrackingWatchUserCase. Screen state lives in private
 * MutableLiveData and SingleLiveEvent fields. Several of these have read-only LiveData views made
 * with Transformations.map.
 */
open class MainViewModel(application: Application) : TrackingWatchUserCase(application) {

    private var cachePropProfileLogin: CachePropProfileLogin? = null
    private var isCheckUpdate: Boolean = false
    internal var isReloadMenu: Boolean = false
    internal var mainView: IMainContact.IView? = null
    private var masterBannerId: String? = null
    private var notificationBillingJob: Job? = null
    /**
     * A Boolean key allows at most two entries, one for true and one for false. The map itself is
     * null until first assigned.
     */
    private var repayNotificationBilling: HashMap<Boolean, SubscriptionResult?>? = null
    private var tempItemMenu: MenuResponseItem? = null
    private var userConversionTriggerInfo: DialogConfigCategory? = null

    /**
     * Once a CompositeDisposable is disposed, anything added later is disposed immediately, while
     * clear() leaves it reusable. These are vars, so a disposed one can be swapped for a fresh
     * instance.
     */
    var listOB: CompositeDisposable = CompositeDisposable()
    var obRibbon: CompositeDisposable = CompositeDisposable()
    private val _versionNameLiveData = MutableLiveData<String>()


    private val _shouldShowUpdateLiveData = MutableLiveData<Boolean>()
    var listMain: MutableList<RibbonDetailsResponse> = ArrayList()
    /**
     * The map lambda rereads the source's value instead of using its argument. Dispatch happens
     * right after the source is set, so the two match. The mapped LiveData only emits while
     * something observes it.
     */
    var shouldShowUpdateLiveData: LiveData<Boolean> =
        Transformations.map(_shouldShowUpdateLiveData) { _shouldShowUpdateLiveData.value }
    val updateFirstRibbonRes: SingleLiveEvent<Any> = SingleLiveEvent()
    val updateMasterBannerRes: SingleLiveEvent<Any> = SingleLiveEvent()
    val updateSpecialRibbonRes: SingleLiveEvent<Pair<Any, Int>> = SingleLiveEvent()
    private var _ribbonResponse: MutableLiveData<RibbonResponse> = MutableLiveData()
    private var _bannerResponse: MutableLiveData<BannerResponse> = MutableLiveData()
    private var _isPlayTrailer: MutableLiveData<Boolean> = MutableLiveData(false)
    private var _id: MutableLiveData<String> = MutableLiveData("")
    private var _selectedSubtitle: MutableLiveData<String> = MutableLiveData("")
    private var _selectedAudio: MutableLiveData<String> = MutableLiveData("")
    /**
     * This is a one-time copy of _isPlayTrailer taken at construction, so it starts as false.
     * Later values posted to _isPlayTrailer do not change it.
     */
    private var isPlayTrailer: Boolean? = _isPlayTrailer.value
    /**
     * This Job is not a child of viewModelScope, so cancelling the scope does not cancel it. Once
     * cancelled, any coroutine started with it as parent is cancelled at once.
     */
    private var jobUpdateRibbon = Job()

    private var _ribbonDetailResponse: MutableLiveData<List<RibbonDetailsResponse>> = MutableLiveData()

    private var ribbonDetailResponseLiveData: LiveData<List<RibbonDetailsResponse>> =
        Transformations.map(_ribbonDetailResponse) { _ribbonDetailResponse.value }

    private var bannerResponse: LiveData<BannerResponse> =
        Transformations.map(_bannerResponse) { _bannerResponse.value }
    private var ribbonResponse: LiveData<RibbonResponse> =
        Transformations.map(_ribbonResponse) { _ribbonResponse.value }

    private var _menuResponse: MutableLiveData<List<MenuResponseItem>> = MutableLiveData()
    private var menuResponse: LiveData<List<MenuResponseItem>> =
        Transformations.map(_menuResponse) { _ -> _menuResponse.value }

    private var _cn: MutableLiveData<CNWatchResponse> = MutableLiveData()
    private var _cnUpdate: MutableLiveData<CNWatchResponse> = MutableLiveData()
    private var cn: LiveData<CNWatchResponse> = Transformations.map(_cn) { _ -> _cn.value }
    private var cnUpdate: LiveData<CNWatchResponse> =
        Transformations.map(_cnUpdate) { _ -> _cnUpdate.value }
    private var _ml: MutableLiveData<CNWatchResponse> = MutableLiveData()
    private var ml: LiveData<CNWatchResponse> = Transformations.map(_ml) { _ -> _ml.value }
    private var _mlUpdate: MutableLiveData<CNWatchResponse> = MutableLiveData()
    private var mlUpdate: LiveData<CNWatchResponse> =
        Transformations.map(_mlUpdate) { _ -> _mlUpdate.value }
    private var _ads: MutableLiveData<Ads> = MutableLiveData()
    private var ads: LiveData<Ads> = Transformations.map(_ads) { _ -> _ads.value }
    private var versionNameLiveData: LiveData<String> =
        Transformations.map(_versionNameLiveData) { _versionNameLiveData.value }
    /**
     * This is a standalone Job like jobUpdateRibbon. It is not cancelled along with
     * viewModelScope.
     */
    private var jobReloadRibbon = Job()

    /**
     * With Boolean keys this map holds at most two lists, one per flag value.
     */
    private var _listEpisodeRespone: MutableLiveData<HashMap<Boolean, List<Item>>> = MutableLiveData()
    private var listEpisodeRespone: LiveData<HashMap<Boolean, List<Item>>> =
        Transformations.map(_listEpisodeRespone) { _listEpisodeRespone.value }
    /**
     * Like the episode map, this holds at most two lists, keyed by the Boolean flag.
     */
    private var _listRelatedRespone: MutableLiveData<HashMap<Boolean, List<Item>>> = MutableLiveData()
    private var listRelatedRespone: LiveData<HashMap<Boolean, List<Item>>> =
        Transformations.map(_listRelatedRespone) { _listRelatedRespone.value }
    private var _listEpisodeForMasterBannerRespone: MutableLiveData<List<Item>> = MutableLiveData()
    private var listEpisodeForMasterBannerRespone: LiveData<List<Item>> =
        Transformations.map(_listEpisodeForMasterBannerRespone) { _listEpisodeForMasterBannerRespone.value }
    private var _listRelatedForMasterBannerRespone: MutableLiveData<List<Item>> = MutableLiveData()
    private var listRelatedForMasterBannerRespone: LiveData<List<Item>> =
        Transformations.map(_listRelatedForMasterBannerRespone) { _listRelatedForMasterBannerRespone.value }
    private var listSuggestionsResponse: MutableLiveData<Related> = MutableLiveData()
    private var listSuggestionsResponseHandle: LiveData<Related> =
        Transformations.map(listSuggestionsResponse) { listSuggestionsResponse.value }
    private var _detailContent: MutableLiveData<DetailContent> = MutableLiveData()
    private var detailContent: LiveData<DetailContent> =
        Transformations.map(_detailContent) { _ -> _detailContent.value }
    private var _detailEpisode: MutableLiveData<DetailContent> = MutableLiveData()
    private var detailEpisode: LiveData<DetailContent> =
        Transformations.map(_detailEpisode) { _ -> _detailEpisode.value }
    private var _detailContentDescripton: MutableLiveData<DetailContent> = MutableLiveData()
    private var detailContentDescripton: LiveData<DetailContent> =
        Transformations.map(_detailContentDescripton) { _detailContentDescripton.value }
    private var _linkPlayVOD: MutableLiveData<LinkPlayVod> = MutableLiveData()
    private var linkPlayVOD: LiveData<LinkPlayVod> =
        Transformations.map(_linkPlayVOD) { _ -> _linkPlayVOD.value }
    private var errorInitResponse: MutableLiveData<Throwable> = MutableLiveData()
    private var errorInitResponseHandle: LiveData<Throwable> =
        Transformations.map(errorInitResponse) { errorInitResponse.value }
    private var errorRibbonResponse: MutableLiveData<Throwable> = MutableLiveData()
    private var errorRibbonResponseHandle: LiveData<Throwable> =
        Transformations.map(errorRibbonResponse) { errorRibbonResponse.value }
    private var _trackingResponse: MutableLiveData<TrackingResponseData> = MutableLiveData()
    private var trackingResponse: LiveData<TrackingResponseData> =
        Transformations.map(_trackingResponse) { _trackingResponse.value }
    /**
     * This starts as true while _isPlayTrailer starts as false, so before any trailer event both
     * read as "not playing".
     */
    private var isFinishPlayTrailer: MutableLiveData<Boolean> = MutableLiveData(true)
    private var episodeInfoForMasterBannerResponse: MutableLiveData<Episode> = MutableLiveData()
    private var episodeInfoForMasterBannerResponseHandle: LiveData<Episode> =
        Transformations.map(episodeInfoForMasterBannerResponse) { episodeInfoForMasterBannerResponse.value }
    private var relatedInfoForMasterBannerResponse: MutableLiveData<Episode> = MutableLiveData()
    private var relatedInfoForMasterBannerResponseHandle: LiveData<Episode> =
        Transformations.map(relatedInfoForMasterBannerResponse) { relatedInfoForMasterBannerResponse.value }

    internal var isNeedShowOnBoarding: Boolean = true

    private val _showOnBoardingLiveData: SingleLiveEvent<CachePropProfileLogin> =
        SingleLiveEvent()
    private val _showPromotionIsFirst = SingleLiveEvent<Boolean>()
    private val _showPromotionisOnStart = SingleLiveEvent<Boolean>()
    private val _menuSettingItem = MutableLiveData<MenuResponseItem?>()
    private val _menuExitItem = MutableLiveData<MenuResponseItem?>()
    private val _menuPaymentItem = MutableLiveData<MenuResponseItem?>()
    private val _menuVoucherItem = MutableLiveData<MenuResponseItem>()
    private val menuVoucherConfig = MutableLiveData<MenuResponseItem>()
    private val menuPromotionItem = MutableLiveData<MenuResponseItem?>()
    /**
     * This is public and mutable, so other classes can write it directly. It starts as true.
     */
    val _visibilityMenuExitOrSettingItem = MutableLiveData<Boolean>().apply { value = true }
    private val navigationLiveTVHandler = SingleLiveEvent<Triple<String, Int, String>>()
    private val navigationLiveStreamHandler = SingleLiveEvent<String>()
    private val navigationVideoIntroHandler = SingleLiveEvent<Pair<String, String>>()
    private val onBoardingFirstCheck = SingleLiveEvent<() -> Unit>()

    private val _updateMeProfile = SingleLiveEvent<CommonResponse<ProfileDetailAccountResponse>>()
    /**
     * This is a var with a starting value of 75, so the limit can change after construction.
     */
    private var ribbonItemLimit = 75

    val notificationTVodUtils by lazy {
        createNotificationTVodUtils()
    }

    /**
     * Kotlin runs property initializers and this block in declaration order, so every property
     * declared below it, lazy delegates included, is still unassigned while it runs. Anything
     * getConfigInfo reads synchronously must be declared above this block.
     */
    init {
        // Background start-up work, then the initial config load
        viewModelScope.launch(Dispatchers.IO) {
            initOnBackground(application)
        }
        // launch returns at once, so this call does not wait for initOnBackground. The two may run
        // in either order or overlap.
        getConfigInfo(false)
    }

    private val _reloadLeftMenu = SingleLiveEvent<MenuResponse?>()

    @Suppress("SpellCheckingInspection")
    private val screenSaverData: ArrayList<DetailsItem> = ArrayList()

    var playerCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private var reloadMenuCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private val compositeRibbonLoadMoreDisposable by lazy { CompositeDisposable() }

    /**
     * The value nests an inner Pair of an Int and a Boolean, paired with the ribbon detail list.
     */
    val loadMoreDetailItem: MutableLiveData<Pair<Pair<Int, Boolean>, List<RibbonDetailsResponse>>> =
        MutableLiveData()

    /**
     * This holds 6 for ribbons, against the general default of 10 below.
     */
    private val RIBBON_FIRST_LOADING_SIZE = 6
    private val DEFAULT_FIRST_LOADING_SIZE = 10

    private val notificationBillingResponse by lazy {
        createNotificationBillingResponse()
    }

    private val firstPaymentResponse by lazy {
        createFirstPaymentResponse()
    }

    private val recommendationChannel = SingleLiveEvent<RecommendationResponse>()
}
