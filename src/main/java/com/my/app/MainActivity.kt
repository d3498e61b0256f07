/*
 * Runs the main TV screen. onCreate binds activity_main, connects MainViewModel and its LiveData,
 * and after the splash starts the geo check; the geo result leads to the profile, the onboarding
 * and the menu load. Each menu click becomes a page placed in one of the activity's containers
 * (fl_main, fl_category, fl_main_other, fl_main_search, fl_detail, fl_live_stream_player), chosen
 * by the item's slug, id, icon text or menu type. topScreen picks the page in front, and both
 * focus handling and key dispatch go through it, so that page sees keys before the views do.
 * Details, account and live-stream pages go on the back stack, and a back-stack listener hides
 * their containers once they are popped.
 */
package com.my.app

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnPreDraw
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.SimpleExoPlayer
import com.my.app.adapter.MenuAdapter
import com.my.app.adapter.MenuHolder
import com.my.app.api.API
import com.my.app.commons.PreferencesUtils
import com.my.app.utils.ReloadManager
import com.my.app.utils.RibbonItemSizeConfig.handleRibbonControllerView
import com.my.app.databinding.ActivityMainBinding
import com.my.app.enums.NavigateMenuType
import com.my.app.enums.TagNames
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.ConnectionDialog
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.MainFragment
import com.my.app.fragment.MoreDialog
import com.my.app.fragment.UnderConstructionFragment
import com.my.app.fragment.artist.ArtistFragment
import com.my.app.customview.customInfiniteLoop.CustomRowInfiniteLoop
import com.my.app.fragment.CategoryFragment
import com.my.app.fragment.channel.channelMain.MainChannelFragment
import com.my.app.fragment.dialog.LoadingDialog
import com.my.app.fragment.dialog.UnderConstructionDialog
import com.my.app.fragment.gameShow.GameShowRowUtils
import com.my.app.fragment.livestream.LiveStreamFragment
import com.my.app.fragment.notificationTVod.NotificationTVodUtils
import com.my.app.fragment.onboarding.FlowOnBoardingController
import com.my.app.fragment.search.SearchFragment
import com.my.app.fragment.sport.SportFragment
import com.my.app.interfaces.IHandleResultAction
import com.my.app.interfaces.ISubMenuCategory
import com.my.app.interfaces.IUnderConstructionListener
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.enums.RibbonItemType
import com.my.app.model.SingleTabState
import com.my.app.model.menu.SubMenu
import com.my.app.model.ads.Ads
import com.my.app.model.menu.MenuResponse
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.banner.BannerControllerView
import com.my.app.model.banner.BannerResponseItem
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.model.geo.GeoResponse
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.sentry.EventProperties
import com.my.app.model.sentry.SentryAddContentExtra
import com.my.app.model.sentry.SentryAddErrorExtra
import com.my.app.model.sentry.SentryAnalytic
import com.my.app.player.adapter.FilmstripsAdapter
import com.my.app.player.lib.filmstrip.Thumbnails
import com.my.app.payment.PaymentFragment_new
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.fragment.account.MenuAccountCallBack
import com.my.app.player.rest.model.Episode
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.user.UserManager
import com.my.app.viewmodel.MainViewModel
import com.my.app.viewmodel.main.IMainContact
import com.my.app.viewmodel.promotion.PromotionNavigationController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The main screen: the left menu, the pages of each menu item in the activity_main containers,
 * the details and player views, and the start sequence (splash, geo check, profile, onboarding,
 * promotion, menu, first page, welcome ads, deep link).
 */
class MainActivity : BannerControllerView(), IMainContact.IView, MenuHolder.CallBack,
    SearchFragment.SearchCallBack, ArtistFragment.ArtistCallBack {

    /**
     * Companion state lives for the whole process and outlives any one MainActivity, so onCreate
     * resets isFinishedLoadApp to false on every start.
     */
    companion object {
        const val ADS_DATA = "com.my.app.args.ADS_DATA"
        const val OPEN_HOME = "open_home"

        /** Requests of the start sequence, for the start-up progress bar. */
        var totalAPICalled: Int? = null
        /**
         * Null until some caller sets it, like totalAPICalled.
         */
        var countAIRResponded: Int? = null

        /** Set by the first page once it has shown its content. */
        @get:JvmName("isFinishedLoadAppValue")
        @set:JvmName("setFinishedLoadAppValue")
        var isFinishedLoadApp = false

        /**
         * This function and setFinishedLoadApp would clash on the JVM with the property's own
         * accessors, which are named isFinishedLoadApp and setFinishedLoadApp. The JvmName
         * annotations on the property rename those accessors to keep all four apart.
         */
        fun isFinishedLoadApp(): Boolean = isFinishedLoadApp

        /**
         * Writes the same backing flag that the property and initMenu write.
         */
        fun setFinishedLoadApp(value: Boolean) {
            isFinishedLoadApp = value
        }

        /**
         * Row keys of the ribbon pages: LEFT on the first item of a row opens the menu, DOWN on the
         * last row stays on the page; every other key is left to the row.
         */
        fun handleOnKey(
            activity: MainActivity, row: Row, ref: Ref.ObjectRef<*>, payload: Any?,
            utils: GameShowRowUtils, holder: Presenter.ViewHolder, view: View?, keyCode: Int,
            event: KeyEvent?
        ): Boolean {
            // Only ACTION_DOWN is acted on. ACTION_UP and a null event return false, so the row
            // handles them as usual.
            if (event?.action != KeyEvent.ACTION_DOWN) return false
            // The payload must be the very object in slot 0 of the row's adapter (identity, not
            // equals). A row that is not a ListRow, or an empty adapter, gives null, so LEFT falls
            // through and returns false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && (row as? ListRow)?.adapter?.takeIf { it.size() > 0 }?.get(0) === payload) {
                activity.openMenu()
                return true
            }
            // DOWN on the last row returns true, so the key is eaten and focus stays on the page.
            // Every other key, including DOWN on an inner row, returns false.
            return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && utils.isLastRow()
        }

        /**
         * 300 ms, read only through SplashPreferences.getSplashScreenDelay.
         */
        private const val SPLASH_SCREEN_DELAY = 300L
    }

    /** A playback session of the VOD player: its id and what an error report carries of it. */
    class PlaybackSession(val sessionId: Long?, private val contentId: String?) {
        /**
         * Both keys are always present, even when their values are null.
         */
        fun getSentryErrorTracking(): Map<String, Any?> = mapOf("session_id" to sessionId, "content_id" to contentId)
    }

    /** Splash settings: how long the last frame of the splash stays after its animation. */
    class SplashPreferences {
        fun getSplashScreenDelay(): Long = SPLASH_SCREEN_DELAY
    }

    /**
     * Assigned in onCreate before anything else reads it. Any property that reads the binding
     * (currentRibbonPage, for example) throws if used before onCreate.
     */
    lateinit var activityMainBinding: ActivityMainBinding
    lateinit var mainViewModel: MainViewModel
    /**
     * Null until onCreate assigns mainViewModel, so callers outside the activity can check without
     * catching the lateinit error.
     */
    val mainModel: MainViewModel? get() = if (this::mainViewModel.isInitialized) mainViewModel else null
    val sharedPref = SplashPreferences()
    /**
     * Assigned in onCreate from the view model's instance, with this activity set as its callback.
     */
    var notificationTVodUtils: NotificationTVodUtils? = null

    // Menu state
    var mMenuAdapter: MenuAdapter? = null
    /**
     * Null means the menu is not loaded. initMenu fetches it in that case, and initMenu(refresh,
     * isReloadMenu) clears it to force a fetch.
     */
    var menuResponse: MenuResponse? = null
    /**
     * Index of the menu item in focus. ItemSelect and setHomeMenu set it. getFromSubMenu,
     * onItemClicked, navigateToSubMenuPage's callers and openMenu read it as a position in the
     * menu list.
     */
    var mPostMenu = 0
    /**
     * Position of the open sub-menu. navigateToSubMenuPage sets it and handleBackCategory puts it
     * back to 0.
     */
    var mPostSubMenu = 0
    /**
     * The item that initMenu clicks once the menu is built. initMenu clamps it into the item range
     * before use.
     */
    var positionMenuApp = 0
    val menuPosition: Int get() = mPostMenu
    var isMenuCanScroll = false
    var listCategory: MutableList<Any> = ArrayList()
    /**
     * The setter is renamed so that it does not clash with setCategoryPosition below, which has
     * the same JVM signature.
     */
    @set:JvmName("setCategoryPositionValue")
    var categoryPosition = 0
    var subMenuInfo: SubMenu? = null
    var subMenuInfo_2: SubMenu? = null
    /**
     * Kept by setCategoryAction, which also runs subMenuCategoryUpdateInfo with it right away.
     */
    private var categoryAction: ((ISubMenuCategory) -> Unit)? = null

    /**
     * Reads true while there is no adapter yet, so the menu counts as closed before initMenu has
     * run.
     */
    @get:JvmName("isCloseMenuValue")
    val isCloseMenu: Boolean get() = mMenuAdapter?.isClose ?: true

    // Pages
    @get:JvmName("mainfragmentValue")
    val mainfragment: MainFragment?
        get() = supportFragmentManager.findFragmentByTag(TagNames.MAIN_FRAGMENT.tagName) as? MainFragment
    /**
     * The sub-menu page in fl_category while that container shows; otherwise whatever is in
     * fl_main.
     */
    @get:JvmName("currentRibbonPageValue")
    val currentRibbonPage: Fragment?
        get() = supportFragmentManager.findFragmentById(
            if (activityMainBinding.flCategory.visibility == View.VISIBLE) R.id.fl_category else R.id.fl_main
        )
    @get:JvmName("currentListRibbonPageValue")
    val currentListRibbonPage: CustomRowInfiniteLoop? get() = currentRibbonPage as? CustomRowInfiniteLoop
    /**
     * The sport branch of MenuItemClick sets this to fl_main.
     */
    var currentRibbonView: View? = null
    /**
     * Set by handleOnItemSelected on every focus change in a ribbon, together with card (the
     * focused card's view).
     */
    @get:JvmName("currentItemValue")
    var currentItem: Any? = null
    var card: Any? = null
    val currentPage: String? get() = mMenuAdapter?.getCurrentPage(this, false)
    /**
     * Set true by openRibbonPage and false by checkCloseCollectionPage.
     */
    var hasCollectionOpened = false
    var mainBorderMargin = 0

    // Player and details
    var player: SimpleExoPlayer? = null
    /**
     * Built with this activity. initObservers calls its observe() so that it follows the view
     * model's playback data.
     */
    val vodPlayback = VodPlayback(this)
    var detailContent: CommonContentDetail? = null
    var segmentProgressTracking: PlaybackSession? = null
    var thumbnails: Thumbnails? = null
    var filmstripsAdapter: FilmstripsAdapter? = null
    var hasFilmstrip = false
    var needRefreshFilmstrip = false
    /**
     * Tracks what disableVodAds last set. The out-stream ad view's visibility follows the same
     * value.
     */
    private var isVodAdsDisabled = false
    /**
     * These setters are renamed, like the others marked this way, to avoid clashing with the
     * same-named setter functions further down.
     */
    @set:JvmName("setEpisodeIdValue")
    var episodeId: String? = null
    @set:JvmName("setLastVODPlayValue")
    var lastVODPlay = false
    @set:JvmName("setProgressLoadingValue")
    var progressLoading = false
    @set:JvmName("setCheckAutoPlayAtDetailValue")
    var checkAutoPlayAtDetail = false
    var iHandleVideoEndFromDetail: IHandleResultAction? = null
    /**
     * Same value as progressLoading, exposed under a JVM name that does not collide with
     * isShowProgressLoading().
     */
    @get:JvmName("isShowProgressLoadingValue")
    val isShowProgressLoading: Boolean get() = progressLoading
    /**
     * Starts true. hidePlayerPropertiesView sets it true again and isHidePlayerPropertiesView
     * reads it.
     */
    private var isHidePlayerProperties = true

    // Dialogs and results
    var activityRequestCode: Int? = null
    /**
     * The latest ads data, stored by reloadAdsDataResult or setAdsItem.
     */
    private var adsItem: Ads? = null
    /**
     * At most one loading dialog is added at a time. showLoadingDialog skips the show while this
     * one is added and clears it on hide.
     */
    private var loadingDialog: LoadingDialog? = null
    private var connectionDialog: ConnectionDialog? = null
    /**
     * The pending timed step of the main-view loading. Every showMainViewLoadingDialog call
     * cancels it first.
     */
    private var mainViewLoadingJob: Job? = null
    private var isMainViewLoading = false

    /**
     * The order matters. The binding must exist before the banner and main view models are bound
     * to it, and the observers must be in place before the splash block starts the geo check whose
     * answers they receive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts the remote config load in the background. Keys read before it finishes come back
        // unset.
        AppConfigs.getInstance().fetch(this)
        activityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        activityMainBinding.lifecycleOwner = this
        // The banner view model must exist before initBannerObserver and before initObservers,
        // which observes its loadingDialogStatus.
        initBannerViewModel()
        initBannerObserver()
        // Scoped to this activity, so the same view model instance survives a configuration
        // change.
        mainViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        // Lets the view model call back into this activity through the IMainContact.IView methods
        // (getGeoResult, refreshMenuResult, showInvalidNetworkDialog and the others).
        mainViewModel.mainView = this
        // The side-menu items are bound as LiveData. initMenu fills them through the view model's
        // setters, one per matching menu id.
        activityMainBinding.menuPaymentItem = mainViewModel.menuPaymentItem
        activityMainBinding.menuVoucherItem = mainViewModel.menuVoucherItem
        activityMainBinding.menuPromotionItem = mainViewModel.menuPromotionItem
        activityMainBinding.menuSettingItem = mainViewModel.menuSettingItem
        activityMainBinding.menuExitItem = mainViewModel.menuExitItem
        activityMainBinding.visibilitySettingOrExitMenuItem = mainViewModel.visibilityMenuExitOrSettingItem
        // The buttons beside the menu open their item as a click in the menu does.
        listOf(activityMainBinding.menuPaymentButton, activityMainBinding.menuVoucherButton,
            activityMainBinding.menuSettingButton, activityMainBinding.menuExitButton).forEach { button ->
            button.root.setOnClickListener { button.menuItem?.let { MenuItemClick(-1, it, null) } }
        }
        // The start's TVod dialogs (reminders, onboarding) report their buttons to this activity.
        notificationTVodUtils = mainViewModel.notificationTVodUtils.also { it.setNotificationTVodCallback(this) }
        // BACK on a details page pops it from the back stack: the home page comes back in front; the live event's page
        // popped, the page under it takes the focus back.
        supportFragmentManager.addOnBackStackChangedListener {
            // checkCloseDetailView acts only once fl_detail has no fragment left, that is, after
            // the last details entry is popped.
            if (activityMainBinding.flDetail.visibility == View.VISIBLE) checkCloseDetailView()
            // The live-stream container is still shown but its page was popped, so the container
            // hides. The focus move is posted so that it runs after this back-stack change has
            // finished.
            if (activityMainBinding.flLiveStreamPlayer.visibility == View.VISIBLE && supportFragmentManager.findFragmentById(R.id.fl_live_stream_player) == null) {
                activityMainBinding.flLiveStreamPlayer.visibility = View.GONE
                activityMainBinding.root.post { handleCurrentTopPageFocus() }
            }
        }
        // The lobby helper is shared: callbacks an earlier MainActivity left there are not this start's.
        notificationMultiProfileUtils?.resetInfoCallback(true)
        // Observers must be in place before the geo check below, because its results arrive
        // through them.
        initObservers()
        // The flag is process-wide and may still be true from an earlier MainActivity.
        isFinishedLoadApp = false
        // The block given to initSplashView shows the start layout and its progress bar, runs
        // handleProgressBar off the main thread, and starts the first geo check (isReCheck false).
        initSplashView {
            activityMainBinding.llfist.visibility = View.VISIBLE
            activityMainBinding.progressBar.visibility = View.VISIBLE
            // handleProgressBar runs on Dispatchers.Default inside lifecycleScope, so it is
            // cancelled with the activity.
            lifecycleScope.launch(Dispatchers.Default) { handleProgressBar(activityMainBinding.progressBar) }
            setProgressLoading(true)
            checkGeoData(false, null, null)
        }
    }

    private fun initObservers() {
        // A null list is ignored. Otherwise the items are copied into a new MenuResponse, and the
        // menu is built with the deep-link checks switched on.
        mainViewModel.menuResponse.observe(this) { items ->
            if (items == null) return@observe
            menuResponse = MenuResponse().apply { addAll(items) }
            initMenu(isCheckDeeplink = true)
        }
        // An init error shows the maintenance dialog. Its listener is set up as for a first check
        // (isReCheck false, no refresh or reload flags).
        mainViewModel.errorInitResponseHandle.observe(this) {
            showUnderConstructionDialog(GetGeoResultListener(false, this, null, null))
        }
        // A 511 answer replaces fl_main with the under-construction page. When the error is null,
        // the local under_construction_511 text is used.
        mainViewModel.fiveOneOneUnderConstructionError.observe(this) { error ->
            showUnderConstructionPage(UnderConstructionFragment.newInstance(
                isCategory = false, isExistMenuList = !menuResponse.isNullOrEmpty(),
                // The backend's message, from the body of its 511 answer.
                isFiveOneOne = true, errorText = error?.let { API.parseError(it).message } ?: getString(R.string.under_construction_511)
            ))
        }
        // Each emission asks the onboarding controller to show its fragment over this activity.
        mainViewModel.showOnBoardingLiveData.observe(this) {
            FlowOnBoardingController.getInstance().showOnBoardingFragment(this)
        }
        // Only a true value asks for the promotion permission. False and null do nothing.
        mainViewModel.showPromotionIsFirst.observe(this) {
            if (it == true) promotionViewModel.requestPromotionPermission(isFirst = true)
        }
        mainViewModel.showPromotionIsOnStart.observe(this) {
            if (it == true) promotionViewModel.requestPromotionPermission(isOnStart = true)
        }
        // A pre-order's timer went off: its reminder shows over the page in front.
        (application as? MyApp)?.preOrderScheduleHandler?.publicPreOrderSchedule?.observe(this) { handleShowNotifiedReminder(it) }
        // The view model hands over a callback, which handleCheckShowUserOnBoarding receives as it
        // is.
        mainViewModel.onBoardingFirstCheck.observe(this) { callback ->
            handleCheckShowUserOnBoarding(callback)
        }
        // A reloaded menu is swapped in and the main page reloads, because isRefresh is true.
        mainViewModel.reloadLeftMenu.observe(this) { refreshMenuResult(it, true) }
        // The sport page's tabs ask for their ribbons (LiveAndVideoFragment.getRibbonList); their
        // details load here and come back through ribbonDetailResponseLiveData.
        mainViewModel.ribbonResponse.observe(this) { if (it != null && existCurrentSportPage() != null) mainViewModel.getListDetailsRibbon() }
        // The ribbon details go to the sport page only while one is present; with none, the data
        // is dropped.
        mainViewModel.ribbonDetailResponseLiveData.observe(this) { existCurrentSportPage()?.updateVideoPageData(it) }
        // The schedule's show comes a moment later: one that a hide (the welcome ad's) cancelled meanwhile stays off.
        bannerViewModel.loadingDialogStatus.observe(this) { showLoadingDialog(it == true && !bannerViewModel.isCancelLoadingDialogSchedule()) }
        // Starts vodPlayback's own observation of the view model.
        vodPlayback.observe()
    }

    override fun onStart() {
        super.onStart()
        // Asks again for the promotion permission on start when isRecallRequestPromotion says an
        // earlier request has to be repeated.
        if (isRecallRequestPromotion()) promotionViewModel.requestPromotionPermission(isOnStart = true)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the reload checks of the main and sub-menu pages each time the activity comes
        // to the front.
        startTimerMainAndSubPage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whatever its request code, goes to the live TV handler after the base
        // class has seen it.
        handleLiveTVActivityResult(resultCode, data, requestCode)
    }

    // ---- Start sequence (IMainContact.IView) ----

    fun checkGeoData(isReCheck: Boolean, isRefresh: Boolean?, isReload: Boolean?) {
        // The three flags travel with the request and come back to getGeoResult, which uses them
        // to pick the next step.
        mainViewModel.getGeoData(isReCheck, isRefresh, isReload)
    }

    fun recheckGeoData() {
        // The main-view loading shows at once with a 5000 ms timed step before the recheck
        // (isReCheck true) starts.
        showMainViewLoadingDialog(true, 5_000L)
        checkGeoData(true, null, null)
    }

    /**
     * A null geoResponse has a null serviceStatus, which is not 0, so the start goes on as for a
     * served country.
     */
    override fun getGeoResult(geoResponse: GeoResponse?, isReCheck: Boolean, isRefresh: Boolean?, isReload: Boolean?) {
        // geoValid tells a local user from one abroad, who goes on too (its own onboarding, e-mail
        // login); a country the service does not serve (service_status 0) is blocked.
        PreferencesUtils.setLocalUser(this, geoResponse)
        // Status 0 stops the start here. The loading stops and the geo-block dialog opens with a
        // listener that carries the same flags, so its retry can repeat this check.
        if (geoResponse?.serviceStatus == 0) {
            setProgressLoading(false)
            showUnderConstructionDialog(GetGeoResultListener(isReCheck, this, isRefresh, isReload),
                UnderConstructionDialog.GEO_BLOCK_TYPE)
            return
        }
        // The first check also starts the onboarding check and loads the profile as a first load.
        // A recheck only reloads the profile, passing isRefresh on.
        if (!isReCheck) {
            mainViewModel.checkStartOnboarding()
            mainViewModel.getProfileLogin(isFirst = true)
        } else {
            mainViewModel.getProfileLogin(isRefresh = isRefresh, isReCheck = true)
        }
    }

    /**
     * Both loading indicators stop before the network dialog shows.
     */
    override fun showInvalidNetworkDialog(callback: ConnectionDialog.CallBack, isReCheck: Boolean, hasInternet: Boolean?) {
        setProgressLoading(false)
        showMainViewLoadingDialog(false)
        // While a connection dialog is added, later calls keep it and its callback and do not
        // stack a second one.
        if (connectionDialog?.isAdded == true) return
        connectionDialog = ConnectionDialog.newInstance(ConnectionDialog.INVALID_NETWORK_CONNECTION, null).apply {
            setConnectionDialog(callback)
        }
        // While the app is not visible the dialog is built but not shown. It is then not added, so
        // the next call builds a new one.
        if (isVisibleApp()) connectionDialog?.show(supportFragmentManager, ConnectionDialog::class.java.simpleName)
    }

    /**
     * Dismissal allows state loss, so this works after onSaveInstanceState as well.
     */
    fun exitErrorConnectionDialog() {
        connectionDialog?.dismissAllowingStateLoss()
        connectionDialog = null
    }

    /**
     * Keeps progressLoading in step with what the progress view shows.
     */
    override fun setProgressLoading(isShow: Boolean) {
        progressLoading = isShow
        activityMainBinding.progress.apply { if (isShow) showLoading() else showContent() }
    }

    override fun showLoadingDialog(isShow: Boolean) {
        if (isShow) {
            // No second dialog while one is added, and no dialog while the app is not visible.
            if (loadingDialog?.isAdded == true || !isVisibleApp()) return
            loadingDialog = LoadingDialog.newInstance().also {
                it.show(supportFragmentManager, TagNames.LOADING_DIALOG.tagName)
            }
        } else {
            // Ends the loading schedule too: its show, posted from a coroutine, would otherwise
            // come after this hide and stay up for the schedule's whole time.
            bannerViewModel.cancelLoadingDialogSchedule()
            // The reference is cleared, so the next show creates a new dialog.
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * Each call cancels any earlier timed job. For example, (true, 5000) shows the view and starts
     * a new 5000 ms job, and a later (false) hides the view and cancels that job. With a null
     * delay, no job starts.
     */
    override fun showMainViewLoadingDialog(isVisiable: Boolean, delayTime: Long?) {
        isMainViewLoading = isVisiable
        activityMainBinding.iMainLoading.visibility = if (isVisiable) View.VISIBLE else View.GONE
        mainViewLoadingJob?.cancel()
        if (isVisiable && delayTime != null) {
            mainViewLoadingJob = lifecycleScope.launch { MainViewLoadingDialogDelay(delayTime, this@MainActivity).run() }
        }
    }

    /**
     * Reflects the last value passed to showMainViewLoadingDialog.
     */
    fun isVisibleMainViewLoading(): Boolean = isMainViewLoading

    override fun getSuggestionResult(suggestionList: Episode) {}

    override fun getScreenSaverDataResult(items: List<DetailsItem>) {}

    /**
     * With an adapter the new data is swapped in. Before the first build, initMenu builds the menu
     * without deep-link checks. isRefresh then reloads the main page.
     */
    override fun refreshMenuResult(menuResponse: MenuResponse, isRefresh: Boolean) {
        this.menuResponse = menuResponse
        mMenuAdapter?.swapData(menuResponse, null) ?: initMenu(isCheckDeeplink = false)
        if (isRefresh) reloadMainView(isLoadMain = true, isClick = false)
    }

    override fun setDefaultEpisode(epsId: String) {
        episodeId = epsId
    }

    override fun checkAppUpdateResult(isShow: Boolean, isReCheck: Boolean?, isReload: Boolean?) {}

    override fun updateComingSoonData(itemList: RibbonDetailsResponse) {}

    /**
     * Kept only in adsItem, the same field that setAdsItem writes.
     */
    override fun reloadAdsDataResult(ads: Ads) {
        adsItem = ads
    }

    fun setAdsItem(ads: Ads) {
        adsItem = ads
    }

    /**
     * Renamed for the JVM so that it does not clash with the getter of the mainViewModel property,
     * which has the same name and no parameters.
     */
    @JvmName("getMainViewModelOrNull")
    fun getMainViewModel(): MainViewModel? = mainModel

    /**
     * With no type given, the dialog opens as the maintenance type. The start progress stops
     * before it shows.
     */
    fun showUnderConstructionDialog(listener: IUnderConstructionListener,
                                    type: Int = UnderConstructionDialog.UNDER_MAINTENANCE_TYPE) {
        setProgressLoading(false)
        val dialog = UnderConstructionDialog.newInstance(type)
        dialog.iUnderConstructionListener = listener
        // Not shown while the app is not visible; that dialog is then dropped.
        if (isVisibleApp()) dialog.show(supportFragmentManager, UnderConstructionDialog::class.java.simpleName)
    }

    /**
     * The page replaces whatever is in fl_main, and the container is made visible, since a page
     * shown before the menu may find it hidden.
     */
    private fun showUnderConstructionPage(fragment: UnderConstructionFragment) {
        setProgressLoading(false)
        // Before the menu, nothing has hidden the empty search frame over it yet.
        showOrHideMainSearch(false)
        activityMainBinding.flMain.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_main, fragment, UnderConstructionFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    /**
     * Removes only the page tagged with UnderConstructionFragment's simple name, the tag that
     * showUnderConstructionPage uses.
     */
    fun removeUnderConstructionScreen() {
        supportFragmentManager.findFragmentByTag(UnderConstructionFragment::class.java.simpleName)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    // ---- Menu ----

    fun initMenu(isCheckDeeplink: Boolean = false, callback: (() -> Unit)? = null) {
        // Reads the field once, so the rest of the build uses one snapshot of the menu.
        val menu = menuResponse
        if (menu == null) {
            // With no menu yet, it is fetched and initMenu runs again with the same arguments. A
            // null response leaves the menu unbuilt, and the callback is not called.
            mainViewModel.getMenu({ response ->
                if (response != null) {
                    menuResponse = response
                    initMenu(isCheckDeeplink, callback)
                }
            }, InitMenuRefreshAction(this, refresh = false, isReloadMenu = true))
            return
        }
        val rvMenu = activityMainBinding.rvMenu
        // The first build creates the adapter and selects the home item. Later builds only swap in
        // the data and the current profile.
        if (mMenuAdapter == null) {
            rvMenu.layoutManager = LinearLayoutManager(this)
            mMenuAdapter = MenuAdapter(this, menu, this, rvMenu, PreferencesUtils.getProfileByMainAccount(this))
            rvMenu.adapter = mMenuAdapter
            // The first page of the app is the home menu.
            setHomeMenu()
        } else {
            mMenuAdapter?.swapData(menu, PreferencesUtils.getProfileByMainAccount(this))
        }
        // Items whose id matches one of the five special ids feed the side buttons' LiveData.
        // Other items skip this step.
        menu.forEach {
            when (it.id) {
                MenuAdapter.PAYMENT_SLUG -> mainViewModel.setMenuPaymentItem(it)
                MenuAdapter.VOUCHER_SLUG -> mainViewModel.setMenuVoucherItem(it)
                MenuAdapter.PROMOTION_ID -> mainViewModel.setMenuPromotionItem(it)
                MenuAdapter.SETTING_SLUG -> mainViewModel.setMenuSettingItem(it)
                MenuAdapter.EXIT_SLUG -> mainViewModel.setMenuExitItem(it)
            }
        }
        // The menu's layout work waits for the next pre-draw, when the list has its item views.
        rvMenu.doOnPreDraw { InitMenuPreDrawRunnable(it, this).run() }
        setProgressLoading(false)
        // The start is over once the menu is up: handleProgressBar fills and hides the splash bar.
        isFinishedLoadApp = true
        val items = mMenuAdapter?.items.orEmpty()
        if (items.isNotEmpty()) {
            // Clamping keeps a stale position in range. For example, 7 with 5 items becomes 4, and
            // -1 becomes 0.
            positionMenuApp = positionMenuApp.coerceIn(0, items.size - 1)
            // Opening the first page goes through the same path as a user click, so the page, the
            // container and the ReloadManager reset all follow MenuItemClick's rules.
            MenuItemClick(positionMenuApp, items[positionMenuApp], null)
        }
        setIsFromMenuClick(false)
        // Only builds that come from the menu LiveData (isCheckDeeplink true) run the welcome ads,
        // the recommendation channel event and the account-flow checks.
        if (isCheckDeeplink) {
            checkShowWelcomeAds()
            checkRecommendationChannelEvent()
            checkNavigateAccountFlow()
        }
        // The callback runs after the first page and the deep-link checks have started.
        callback?.invoke()
    }

    fun initMenu(refresh: Boolean, isReloadMenu: Boolean) {
        // Clearing the menu forces initMenu to fetch a new one before it builds.
        if (refresh || isReloadMenu) menuResponse = null
        initMenu(isCheckDeeplink = false)
    }

    /** Selects the menu item with this slug (the home item when null or unknown). */
    fun setHomeMenu(slug: String? = null) {
        val items = mMenuAdapter?.items.orEmpty()
        // The slug match comes first. With no slug, or none matching, the item whose icon text is
        // the home text (ignoring case) is used, and with no home item either it falls back to 0.
        // For example, slugs [a, home, b] with slug "b" give 2, and with slug null give 1.
        val index = items.indexOfFirst { slug != null && it.slug == slug }.takeIf { it >= 0 }
            ?: items.indexOfFirst { it.icon_text.equals(MenuAdapter.HOME_ICON_TEXT, true) }.coerceAtLeast(0)
        // The same index becomes the click position, the focus position and the adapter's
        // selection, so all three agree.
        positionMenuApp = index
        mPostMenu = index
        mMenuAdapter?.setPositionSelected(index)
        // The menu opens on this item, not on the one last clicked (the account row that led to the lobby).
        mMenuAdapter?.setFocusPosition(index)
    }

    /**
     * Null when there is no adapter or mPostMenu is outside its item list.
     */
    fun getMenuItemInfo(): Pair<MenuResponseItem, Int>? = mMenuAdapter?.items?.getOrNull(mPostMenu)?.let { it to mPostMenu }

    /**
     * Setting, exit, payment and voucher open an activity or a dialog and return early. They leave
     * the shown page alone and skip the ReloadManager reset at the end.
     */
    override fun MenuItemClick(position: Int, item: MenuResponseItem, holder: MenuHolder?) {
        when (item.slug) {
            MenuAdapter.SETTING_SLUG -> {
                // The request code 272 is stored before the start, so the result can be matched to
                // the settings screen.
                activityRequestCode = 272; startActivityForResult(Intent(this, SettingActivity::class.java), 272); return
            }
            MenuAdapter.EXIT_SLUG -> {
                handleExit(); return
            }
            MenuAdapter.PAYMENT_SLUG -> {
                showPaymentRequestDialog(true); return
            }
            MenuAdapter.VOUCHER_SLUG -> {
                showVoucherDialog(true); return
            }
        }
        val menuType = item.menuType
        when {
            // Search is recognised by id or by icon text, ignoring case. It opens in
            // fl_main_search, above the page that stays under it.
            item.id == MenuAdapter.SEARCH_SLUG || item.icon_text.equals(MenuAdapter.SEARCH_SLUG, true) -> {
                handleReleaseSearchControllerView(position, menuType)
                showPage(R.id.fl_main_search, SearchFragment.newInstance().also { it.searchCallBack = this },
                    SearchFragment::class.java.simpleName)
            }
            // The account page also uses fl_main_search and goes on the back stack (see
            // navigateToAccountView).
            item.id == MenuAdapter.ACCOUNT_SLUG || item.icon_text.equals(MenuAdapter.ACCOUNT_SLUG, true) -> {
                handleReleaseSearchControllerView(position, menuType)
                navigateToAccountView(MenuAccountCallBack(this), isAnonymous = false, trigger = null, page = null, pageType = null)
            }
            // Live TV and live-stream pages use fl_main_other, which lies over fl_main.
            menuType.equals(MenuAdapter.LIVETV_MENU_TYPE, true) -> {
                handleReleaseMainView(position, menuType)
                showPage(R.id.fl_main_other, MainChannelFragment(), TagNames.MAIN_CHANNEL_FRAGMENT.tagName)
            }
            menuType.equals(MenuAdapter.LIVE_STREAM_TYPE, true) -> {
                handleReleaseMainView(position, menuType)
                showPage(R.id.fl_main_other, LiveStreamFragment.newInstance(item.id), TagNames.LIVE_STREAM_FRAGMENT.tagName)
            }
            // The sport item is recognised by icon text and gets fl_main sized by
            // handleRibbonControllerView(1f).
            item.icon_text.equals(MenuAdapter.SPORT_ICON_TEXT, true) -> {
                handleReleaseMainView(position, menuType)
                // The sport page fills the screen; removeAllOffSportPage resets the frame kept here.
                currentRibbonView = activityMainBinding.flMain.apply { handleRibbonControllerView(1f) }
                showPage(R.id.fl_main, SportFragment.newInstance(item.id), SportFragment::class.java.simpleName)
            }
            else -> {
                handleReleaseMainView(position, menuType)
                // The sport page goes first: its ribbons' end would cancel this page's ribbon load.
                (supportFragmentManager.findFragmentById(R.id.fl_main) as? SportFragment)?.let { supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
                showPage(R.id.fl_main, MainFragment.newInstance(item.id), TagNames.MAIN_FRAGMENT.tagName)
                // Runs after the home page's transaction is queued, but the transaction may not
                // have run yet.
                handleTVodFlowAfterResetHome()
            }
        }
        // Every page switch that reaches here resets the main-page reload state; the early-return
        // items above do not.
        ReloadManager.instance.resetMain()
    }

    /**
     * Focus only changes the position. The page changes on a click.
     */
    override fun ItemSelect(position: Int, item: MenuResponseItem, holder: MenuHolder?) {
        mPostMenu = position
    }

    /**
     * The position is not used. Closing always shrinks the menu fully and moves the focus to the
     * page.
     */
    override fun closeMenu(position: Int) {
        closeMenu(isFullMenu = true, needFocus = true)
    }

    /** DOWN on the menu's last item: the setting and exit buttons show under the menu and take the focus. */
    override fun gotoOutsideMenu() {
        // The setting and exit buttons get their visibility through this LiveData.
        mainViewModel.setVisibilityMenuExistOrSettingItem(false)
        // The binding must apply the new visibility now, or requestFocus would hit a button that
        // is still hidden.
        activityMainBinding.executePendingBindings()
        activityMainBinding.menuSettingButton.root.requestFocus()
    }

    fun isCloseMenu(): Boolean = isCloseMenu

    /**
     * Does nothing before the menu exists.
     */
    fun closeMenu(isFullMenu: Boolean, needFocus: Boolean = true) {
        val adapter = mMenuAdapter ?: return
        adapter.isClose = isFullMenu
        // Every row redraws, since the open and closed states change each item's look.
        adapter.notifyDataSetChanged()
        drawMenuOverPages(!isFullMenu)
        // The layout for the new width waits for the next pre-draw, after the adapter change has
        // been laid out.
        activityMainBinding.rvMenu.doOnPreDraw { UpdateMenuUiPreDrawRunnable(it, this, isFullMenu).run() }
        // The page a menu click opens is in its container once its transaction has run.
        if (needFocus) activityMainBinding.root.post { handleCurrentTopPageFocus() }
    }

    /** Opens the menu and gives its selected item the focus. */
    fun openMenu() {
        // Does nothing before the menu exists.
        val adapter = mMenuAdapter ?: return
        adapter.isClose = false
        adapter.notifyDataSetChanged()
        drawMenuOverPages(true)
        activityMainBinding.rvMenu.doOnPreDraw {
            UpdateMenuUiPreDrawRunnable(it, this, false).run()
            // Focus goes to the row at mPostMenu once it is laid out. A row that is not bound at
            // that point gets no focus.
            activityMainBinding.rvMenu.findViewHolderForAdapterPosition(mPostMenu)?.itemView?.requestFocus()
        }
    }

    /**
     * The open menu is drawn over the pages that activity_main puts after it (search, account, live TV); the closed
     * one stays under them, clear of their controls.
     */
    private fun drawMenuOverPages(isOpen: Boolean) {
        // 1 or 0 of translation Z, set on both the list and its container so that both draw above
        // or below their siblings together.
        val z = if (isOpen) 1f else 0f
        activityMainBinding.rvMenu.translationZ = z
        activityMainBinding.containerRvMenu.translationZ = z
    }

    fun updatePaddingMenu(isClose: Boolean) {
        // The closed menu has no vertical padding.
        val padding = if (isClose) 0 else resources.getDimensionPixelSize(R.dimen.menu_padding_vertical)
        activityMainBinding.rvMenu.setPadding(0, padding, 0, padding)
    }

    fun showMenuContainer(isShow: Boolean) {
        activityMainBinding.llMenu.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun showMenuView(isShow: Boolean) {
        activityMainBinding.rvMenu.visibility = if (isShow) View.VISIBLE else View.GONE
        activityMainBinding.containerRvMenu.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Hides the menu container and the main border together.
     */
    fun hideItem() {
        showMenuContainer(false)
        showMainBorder(false)
    }

    fun handleKeyCodeEnterByMenu(id: String) {
        // Opens the menu item with this id at the current menu position. An unknown id does
        // nothing.
        menuResponse?.firstOrNull { it.id == id }?.let { MenuItemClick(mPostMenu, it, null) }
    }

    fun handleExit() {
        // The exit dialog's second button ends the activity. The first and third do nothing.
        showRequestDialog(0, PaymentRequestPermissionDialog.EXIT_DIALOG, firstEvent = {}, secondEvent = { finish() }, thirdEvent = { _, _ -> })
    }

    // ---- Pages ----

    private fun showPage(containerId: Int, fragment: Fragment, tag: String) {
        // The container is made visible before the fragment goes in. An id with no view in this
        // layout is skipped.
        findViewById<FrameLayout>(containerId)?.visibility = View.VISIBLE
        // A menu's page in place of the home rows: the meta view above them shows with a ribbon page only.
        if (containerId == R.id.fl_main || containerId == R.id.fl_main_other)
            // Only fl_main and fl_main_other change clHome, which shows for a MainFragment and
            // hides for any other page.
            activityMainBinding.clHome.visibility = if (fragment is MainFragment) View.VISIBLE else View.GONE
        // The live TV or live-stream page goes with the page put in its place; the meta view, which
        // commonResetHome hides on the way to the search or account page, shows again with a ribbon page.
        if (containerId == R.id.fl_main) removeLiveChannelView()
        if (fragment is MainFragment) activityMainBinding.llMetaView.root.visibility = View.VISIBLE
        // replace drops the container's current fragment. No back-stack entry is added, so BACK
        // does not bring it back.
        supportFragmentManager.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss()
    }

    /**
     * Function forms of the properties above. The properties' getters carry JvmName so that these
     * names stay free.
     */
    fun getMainfragment(): MainFragment? = mainfragment
    fun getCurrentRibbonPage(): Fragment? = currentRibbonPage
    fun getCurrentListRibbonPage(): CustomRowInfiniteLoop? = currentListRibbonPage
    fun getCurrentItem(): Any? = currentItem

    fun homeRibbonListRequestFocus() {
        currentListRibbonPage?.requestFocus()
    }

    fun requestFocusRibbonPage(forceRequestFocus: Boolean = false) {
        // Unless forced, the ribbon list gets focus only when the ribbon page does not hold it
        // already.
        if (forceRequestFocus || currentRibbonPage?.view?.hasFocus() != true) homeRibbonListRequestFocus()
    }

    /** Puts the focus into the page on top: the screen's own first view, else its first focusable one. */
    fun handleCurrentTopPageFocus() {
        // Runs queued transactions first, so topScreen finds the page that a just-committed
        // replace or add put in.
        supportFragmentManager.executePendingTransactions()
        // The first matching branch wins, so a page that is both an AccountFragment and an
        // IBaseKeyDownEvent is handled as an account page.
        when (val top = topScreen()) {
            is AccountFragment -> top.requestFocus()
            is DetailsFragmentNew -> top.checkFocus(false)
            is SearchFragment -> top.requestFocus()
            is ArtistFragment -> top.requestFocus()
            is IBaseKeyDownEvent -> top.handleFocus()
            // Reached when there is no page in front, or when the page in front is the ribbon page
            // itself; both focus the ribbon list.
            null, currentListRibbonPage -> requestFocusRibbonPage(true)
            else -> top.view?.requestFocus()
        }
    }

    /**
     * The screen on top: the lobby or a profile screen over the whole window (added to the content view), else the
     * fragment of the topmost shown container (activity_main's order).
     */
    fun topScreen(): Fragment? = supportFragmentManager.findFragmentById(android.R.id.content)?.takeIf { it.isVisible }
        ?: listOf(R.id.fl_live_stream_player, R.id.fl_main_search, R.id.fl_detail,
            R.id.fl_main_other, R.id.fl_category, R.id.fl_main).mapNotNull { id ->
            supportFragmentManager.findFragmentById(id)?.takeIf { findViewById<View>(id).visibility == View.VISIBLE }
        }.firstOrNull()

    /**
     * Found by tag anywhere in the fragment manager, whether or not its container shows.
     */
    fun existCurrentSportPage(): SportFragment? =
        supportFragmentManager.findFragmentByTag(SportFragment::class.java.simpleName) as? SportFragment

    /**
     * The account page and the search page share fl_main_search, so the type test tells them
     * apart.
     */
    fun existAccountViewTopScreen(): Boolean =
        supportFragmentManager.findFragmentById(R.id.fl_main_search) is AccountFragment &&
                activityMainBinding.flMainSearch.visibility == View.VISIBLE

    fun checkIsCurrentMainSearch(): Boolean {
        val isSearch = supportFragmentManager.findFragmentById(R.id.fl_main_search) != null &&
                activityMainBinding.flMainSearch.visibility == View.VISIBLE
        // Finding the search also hides its container, so this check has a side effect.
        if (isSearch) showOrHideMainSearch(false)
        return isSearch
    }

    fun showOrHideMainSearch(isShow: Boolean) {
        activityMainBinding.flMainSearch.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun removeSearchLayoutView() {
        // Removes the search or account fragment, whichever is there, and then hides the
        // container.
        supportFragmentManager.findFragmentById(R.id.fl_main_search)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        activityMainBinding.flMainSearch.visibility = View.GONE
    }

    fun removeLiveChannelView() {
        // Also called by showPage for every fl_main page, so a live TV page never stays over a new
        // home page.
        supportFragmentManager.findFragmentById(R.id.fl_main_other)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        activityMainBinding.flMainOther.visibility = View.GONE
    }

    fun removeAllOfDetailView() {
        // Pops back to the details entry, that entry included; any entry added above it (related
        // details, for example) goes too.
        supportFragmentManager.popBackStack(TagNames.DETAILS_FRAGMENT.tagName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        activityMainBinding.flDetail.visibility = View.GONE
    }

    fun checkCloseDetailView() {
        // Nothing happens while a details page remains, such as the one under a popped
        // related-details page.
        if (supportFragmentManager.findFragmentById(R.id.fl_detail) == null) {
            activityMainBinding.flDetail.visibility = View.GONE
            // With no search page and no collection dialog to show again (none there, or already
            // showing), the ribbon list gets the focus.
            showMenuContainer(true)
            // The search or a collection's grid that opened the details comes back over the page.
            if (supportFragmentManager.findFragmentById(R.id.fl_main_search) is SearchFragment) showOrHideMainSearch(true)
            else collectionDialog()?.dialog?.takeIf { !it.isShowing }?.show() ?: requestFocusRibbonPage(true)
        }
    }

    /**
     * Null when no dialog with the collection tag is added.
     */
    private fun collectionDialog() = supportFragmentManager.findFragmentByTag(TagNames.COLLECTION_FRAGMENT_DIALOG.tagName) as? MoreDialog

    fun checkShowCollectionDialog(): Boolean = hasCollectionOpened

    /**
     * Always clears the open-collection flag. The main page reloads only on request.
     */
    fun checkCloseCollectionPage(isLoadMainPage: Boolean = false) {
        hasCollectionOpened = false
        if (isLoadMainPage) reloadMainView(isLoadMain = true, isClick = false)
    }

    fun navigateToDetailView(id: String?, episodeId: String? = null, isFromRecentWatch: Boolean? = null) {
        // A null or empty id opens nothing.
        if (id.isNullOrEmpty()) return
        showMainBorder(false)
        activityMainBinding.flDetail.visibility = View.VISIBLE
        // Added, not replaced, with a back-stack entry, so BACK or removeAllOfDetailView restores
        // what was under it.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_detail, DetailsFragmentNew.newInstance(null, id, episodeId, isFromRecentWatch),
                TagNames.DETAILS_FRAGMENT.tagName)
            .addToBackStack(TagNames.DETAILS_FRAGMENT.tagName)
            .commitAllowingStateLoss()
    }

    fun navigateToDetailViewFromRecommendation(isStartDetailFromAction: Boolean, contentId: String?) {
        // A details page opened by an action first drops every details page before it, so only the
        // new one stays.
        if (isStartDetailFromAction) removeAllOfDetailView()
        navigateToDetailView(contentId)
    }

    fun navigateToRelatedDetailView(id: String) {
        // Stacks on top of the current details page in the same container, under its own tag, so
        // it pops on its own.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_detail, DetailsFragmentNew.newInstance(null, id), TagNames.RELATED_DETAIL_FRAGMENT.tagName)
            .addToBackStack(TagNames.RELATED_DETAIL_FRAGMENT.tagName)
            .commitAllowingStateLoss()
    }

    fun navigateToLiveTvChannel(
        channelId: String?, contentType: Int? = null, isPremium: Int? = null,
        notificationBroadcastingContent: String? = null, contentId: String? = null,
        isFromSchedule: Boolean? = null
    ) {
        // The live TV menu item is found by menu type, ignoring case. Without one, nothing opens.
        val index = mMenuAdapter?.items?.indexOfFirst { it.menuType.equals(MenuAdapter.LIVETV_MENU_TYPE, true) } ?: -1
        if (index < 0) return
        handleReleaseMainView(index, MenuAdapter.LIVETV_MENU_TYPE)
        showPage(R.id.fl_main_other, MainChannelFragment().apply {
            arguments = Bundle().apply {
                // The channel id falls back to contentId when channelId is null.
                putString("com.my.app.args.CHANNEL_ID", channelId ?: contentId)
                putString("com.my.app.args.CHANNEL_MESSAGE", notificationBroadcastingContent)
            }
        }, TagNames.MAIN_CHANNEL_FRAGMENT.tagName)
    }

    fun navigateToLiveStream(id: String?, isFromBanner: Boolean, isPreOrder: Boolean? = null) {
        // A null or empty id opens nothing.
        if (id.isNullOrEmpty()) return
        activityMainBinding.flLiveStreamPlayer.visibility = View.VISIBLE
        // Goes on the back stack, so BACK pops it and the back-stack listener in onCreate hides
        // the container.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_live_stream_player, LiveStreamFragment.newInstance(id), TagNames.LIVE_STREAM_FRAGMENT.tagName)
            .addToBackStack(TagNames.LIVE_STREAM_FRAGMENT.tagName)
            .commitAllowingStateLoss()
    }

    fun navigateToSubMenuPage(subMenu: SubMenu, menu: MenuResponseItem) {
        subMenuInfo = subMenu
        subMenuInfo_2 = subMenu
        showMainBorder(false)
        // The sub-menu's own position becomes mPostSubMenu.
        mPostSubMenu = subMenu.getPos()
        // The sub menu's page takes the home rows' place.
        activityMainBinding.flMain.visibility = View.GONE
        showPage(R.id.fl_category, CategoryFragment.newInstance(subMenu, menu), TagNames.CATEGORY_FRAGMENT.tagName)
    }

    fun getFromSubMenu(subMenu: Int, fromBack: Boolean) {
        // The menu item at mPostMenu, then its sub-menu at the given index. A missing item or a
        // null id stops without a request.
        menuResponse?.getOrNull(mPostMenu)?.sub_menu?.getOrNull(subMenu)?.let { sub ->
            mainViewModel.getFromSubMenu(sub.id ?: return)
        }
    }

    fun setSubMenuTitle(isShow: Boolean) {
        activityMainBinding.llTitleCategory.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setCategoryPosition(position: Int) {
        categoryPosition = position
    }

    fun setCategoryAction(action: ((ISubMenuCategory) -> Unit)?) {
        categoryAction = action
        // A null action only clears the stored one.
        action?.let { subMenuCategoryUpdateInfo(it) }
    }

    fun handleBackCategory(isRequestFocus: Boolean) {
        // Removes the sub-menu page, brings fl_main back and resets the sub-menu position.
        supportFragmentManager.findFragmentById(R.id.fl_category)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        activityMainBinding.flCategory.visibility = View.GONE
        activityMainBinding.flMain.visibility = View.VISIBLE
        mPostSubMenu = 0
        if (isRequestFocus) requestFocusRibbonPage(true)
    }

    /**
     * Asks the page in fl_category to reload, if it takes that call.
     */
    fun reloadSubMenuPage() {
        (supportFragmentManager.findFragmentById(R.id.fl_category) as? ISubMenuCategory)?.isReload(true)
    }

    fun openRibbonPage(ribbonId: String?, type: String? = null,
                       callback: ((Presenter.ViewHolder?, Any?, RowPresenter.ViewHolder?, Row?) -> Unit)? = null) {
        // A null or empty ribbon id opens nothing, and the collection flag stays as it was.
        if (ribbonId.isNullOrEmpty()) return
        hasCollectionOpened = true
        MoreDialog.newInstance(
            { _, _, _, _ -> }, { holder, item, rowHolder, row ->
                // Without a callback of its own, an item of the grid opens as a page's item does.
                callback?.invoke(holder, item, rowHolder, row) ?: onItemClicked(holder, item, rowHolder, row)
            },
            ribbonId, "", "", object : MoreDialog.CallBack {
                // The grid hides under the details that its card opens.
                override fun onCollectionItemClick() { collectionDialog()?.dialog?.hide() }
            }, type
        ).show(supportFragmentManager, TagNames.COLLECTION_FRAGMENT_DIALOG.tagName)
    }

    fun navigateMenu(type: String, flowName: String? = null) {
        // BACK_HOME resets to home. Any other value looks for a menu item whose id or slug equals
        // it and clicks it; no match does nothing.
        if (type == NavigateMenuType.BACK_HOME) resetBackToHome() else {
            menuResponse?.indexOfFirst { it.id == type || it.slug == type }?.takeIf { it >= 0 }?.let {
                MenuItemClick(it, menuResponse!![it], null)
            }
        }
    }

    /**
     * Each reload runs only when ReloadManager asks for it, and its flag is reset before the
     * reload starts.
     */
    fun reloadSubAndMainPage() {
        if (ReloadManager.instance.needReloadSubPage()) {
            ReloadManager.instance.resetSub()
            reloadSubMenuPage()
        }
        if (ReloadManager.instance.needReloadMainPage()) {
            ReloadManager.instance.resetMain()
            mainViewModel.reloadPage()
        }
    }

    fun checkReloadMainView(isLoadMain: Boolean, isClick: Boolean = false) {
        // Reloads when asked, or when ReloadManager says the main page needs it.
        if (isLoadMain || ReloadManager.instance.needReloadMainPage()) reloadMainView(isLoadMain, isClick)
    }

    fun reloadMainView(isLoadMain: Boolean, isClick: Boolean) {
        // Only an isLoadMain call reloads. isClick decides whether the menu reloads with it.
        if (isLoadMain) mainViewModel.reloadPage(isReloadMenu = isClick)
    }

    fun startTimerMainAndSubPage() {
        // Does nothing before onCreate has set the view model.
        if (!this::mainViewModel.isInitialized) return
        // Whether a dialog is on top is read once and given to both reload checks.
        val isDialogNotExist = !existDialogTopView()
        SetReloadMainPageCoroutine(this, isDialogNotExist).run()
        ReloadSubPageCheck(this, isDialogNotExist).run()
    }

    fun showMainBorder(isShow: Boolean) {
        // Showing is immediate. Hiding waits for the border's next pre-draw, where
        // MainBorderPreDraw handles it.
        if (isShow) findViewById<FrameLayout>(R.id.border_main)?.visibility = View.VISIBLE
        else findViewById<View>(R.id.border_main)?.let { it.doOnPreDraw { _ -> MainBorderPreDraw(it, this).run() } }
    }

    fun resetMainBorderMarginStart() {
        mainBorderMargin = 0
    }

    fun showNotifyView(isShow: Boolean) {
        findViewById<View>(R.id.img_info_main_view)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** The meta view's picture and title card at once (isAdd false), its texts when the focus has stayed (isAdd true). */
    fun updateMetaViewCallback(item: Any?, isAdd: Boolean, itemType: Int?) {
        // A null type keeps the binding's last ribbon type.
        itemType?.let { activityMainBinding.ribbonType = it }
        if (isAdd) activityMainBinding.updatedRibbonItemData = item else activityMainBinding.ribbonItemData = item
    }

    fun onItemClicked(holder: Presenter.ViewHolder?, item: Any?, rowHolder: RowPresenter.ViewHolder?, row: Row?) {
        // Details items open their page, a sub-menu opens under the menu item at mPostMenu, and
        // banners are tracked and then open as a live stream or as details. Any other item is
        // ignored.
        when (item) {
            is DetailsItem -> navigateToDetailView(item.id)
            is SubMenu -> menuResponse?.getOrNull(mPostMenu)?.let { navigateToSubMenuPage(item, it) }
            is BannerResponseItem -> {
                SegmentManager(this).trackingSelectedMasterBannerContent(currentPage, item.getId(), item.getTitle(),
                    item.getType()?.toString(), item.pos.toString(), menuInfo = getMenuItemInfo())
                if (item.getType() == RibbonItemType.LIVESTREAM) navigateToLiveStream(item.getId(), true) else navigateToDetailView(item.getId())
            }
        }
    }

    fun handleOnItemSelected(holder: Presenter.ViewHolder?, item: Any?, rowHolder: RowPresenter.ViewHolder?, row: Row?) {
        // The card and item are kept before the page checks below, even when the focus is not on a
        // ribbon page.
        currentItem = item
        card = holder?.view
        HandleOnItemSelectedAction(item, this).invoke(0, (item as? DetailsItem)?.pos)
        // A ribbon page (home or sub menu) sizes its rows to the focused ribbon and fills the meta view above them.
        val page = getCurrentListRibbonPage() ?: return
        if (holder != null && row != null && page is GameShowRowUtils)
            // Only with a holder and a row, and a page that is GameShowRowUtils, does the card get
            // the key listener, which receives the item both as itself and in an ObjectRef.
            holder.view.setOnKeyListener(MainActivityKeyListener(this, row, Ref.ObjectRef<Any?>().apply { element = item }, item, page, holder))
        val ribbonType = page.getCurrentRibbonType()
        activityMainBinding.ribbonInfo = Pair(item, ribbonType)
        setItemSelected(item, ribbonType)
        // The content-type handling runs only for items that isCheckItemSelected accepts.
        if (isCheckItemSelected(item)) handleRibbonContentType(item, ribbonType)
        // The page calls the first lambda for the picture and title card and the second for the
        // texts, and both go through updateMetaViewCallback.
        page.handleUpdateMetaDataView(item, ribbonType, { updateMetaViewCallback(it, false, ribbonType) },
            { updateMetaViewCallback(it, true, ribbonType) })
    }

    fun finishFlowOnBoarding() {
        // The menu shows again before the view model moves the start on to its next step.
        showMenuContainer(true)
        mainViewModel.nextStepAfterOnBoarding()
    }

    fun onDeviceManagementCallback(state: SingleTabState) {
        // Only the device-management tab's state leads back home. Other states are ignored.
        if (state is SingleTabState.DeviceManagementTab) backToHome()
    }

    // ---- Account, login and payment ----

    fun navigateToAccountView(
        callback: AccountFragment.AccountCallBack?, isAnonymous: Boolean, trigger: String?, page: String?,
        pageType: Int?, isFromRecentWatch: Boolean? = null, dialogType: String? = null,
        singleTabName: String? = null
    ) {
        // The first argument is the tab to open first (0, the watching list), not the menu position.
        val fragment = AccountFragment.newInstance(
            0, trigger, page, navigatedPage = pageType, fromDialogType = dialogType,
            isFromRecentWatch = isFromRecentWatch, singleTabName = singleTabName,
            accountTabName = singleTabName?.let { AccountFragment.AccountTabName.valueOf(it) }
        )
        fragment.setAccountCallBack(callback)
        fragment.setItemViewClickedListener { holder, item, rowHolder, row -> onItemClicked(holder, item, rowHolder, row) }
        // Only a single-tab account page gets the device-management callback.
        if (singleTabName != null) fragment.singleEnableTabCallback = DeviceManagementCallbackRef(this)
        // The account page shares the search's container, which must show before the replace.
        showOrHideMainSearch(true)
        // replace with a back-stack entry, so popping ACCOUNT_FRAGMENT brings back the search page
        // that was in the container before.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_main_search, fragment, TagNames.ACCOUNT_FRAGMENT.tagName)
            .addToBackStack(TagNames.ACCOUNT_FRAGMENT.tagName)
            .commitAllowingStateLoss()
    }

    fun closeAccountView() {
        // Pops back to the account entry, that entry included, and hides the shared container.
        supportFragmentManager.popBackStack(TagNames.ACCOUNT_FRAGMENT.tagName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        showOrHideMainSearch(false)
    }

    fun checkExistDetailFragmentAfterLogin() {
        // Closes the account page only when a details page exists under it.
        if (supportFragmentManager.findFragmentById(R.id.fl_detail) != null) closeAccountView()
    }

    fun requestLogin(popupName: String, code: String, id: Int?) {
        // Opens the login with no content and three callbacks, one of which runs
        // handleLoginSuccessfully.
        requestLogin(popupName, code, id, null, {}, { handleLoginSuccessfully() }, {})
    }

    fun requestPaymentLogin(code: Int, promotionNavigationController: PromotionNavigationController? = null) {
        // Opens the account page for login with the payment code as its page type and the
        // promotion's dialog type as the trigger.
        navigateToAccountView(null, isAnonymous = false, trigger = promotionNavigationController?.paymentDialogType,
            page = null, pageType = code)
    }

    fun requestPayment(isHbo: Boolean, type: String, pageName: String?) {
        openPaymentDialog(null, false, null, pageName)
    }

    fun openPaymentDialog(tierId: String?, isFromBanner: Boolean, item: Any?, pageName: String? = null) {
        // The callback is given the Ref, not the fragment, and reaches the dialog through it.
        val ref = Ref.ObjectRef<PaymentFragment_new>()
        ref.element = PaymentFragment_new.newInstance(tierId)
        ref.element.currentPage = pageName
        ref.element.setPaymentCallback(RequestPaymentCallback(ref, this))
        ref.element.show(supportFragmentManager, TagNames.PAYMENT_DIALOG.tagName)
    }

    fun showPaymentRequestDialog(
        isShow: Boolean, isFromLogin: Boolean? = null, isVoucher: Boolean? = false,
        promotionInfo: PromotionNavigationController? = null, isFromRegister: Boolean? = null
    ) {
        // A hide dismisses the payment dialog by its tag. With none shown, nothing happens.
        if (!isShow) {
            (supportFragmentManager.findFragmentByTag(TagNames.PAYMENT_DIALOG.tagName) as? PaymentFragment_new)
                ?.dismissAllowingStateLoss()
            return
        }
        // A voucher opens the payment dialog in voucher mode. Anything else opens it with the
        // promotion's dialog type as the page name.
        if (isVoucher == true) showVoucherDialog(true) else openPaymentDialog(null, false, null, promotionInfo?.paymentDialogType)
    }

    fun showVoucherDialog(isShow: Boolean) {
        // The voucher is the same payment dialog, with the voucher slug as both its item and its
        // page name, so hiding it dismisses the payment dialog.
        if (isShow) openPaymentDialog(null, false, MenuAdapter.VOUCHER_SLUG, MenuAdapter.VOUCHER_SLUG)
        else showPaymentRequestDialog(false)
    }

    fun showTVodRequestDialog() {
        showPaymentRequestDialog(true)
    }

    fun handlePromotionBanner(code: Int) {
        // A logged-in user goes straight to the payment dialog. Anyone else logs in first.
        if (UserManager(this).isLogin()) showPaymentRequestDialog(true) else requestPaymentLogin(code)
    }

    fun handlePaymentSuccessfully(any: Any, isBackToHome: Boolean? = null, isFromLobby: Boolean? = null) {
        showPaymentRequestDialog(false)
        // The string "backtohome", or isBackToHome true, resets to home. Anything else reloads the
        // main page.
        if (isBackToHome == true || any == "backtohome") resetBackToHome() else checkReloadMainView(true)
    }

    fun handleCancelRequestDialog() {
        hidePlayerPropertiesView()
        // The request dialogs pause the player, and a cancel resumes it.
        player?.playWhenReady = true
    }

    fun handleCancelRequestPermissionDialog() {
        handleCancelRequestDialog()
    }

    fun handleLoginSuccessfully() {
        // The account page closes before the profile reloads.
        closeAccountView()
        mainViewModel.getProfileLogin(isRefresh = true)
    }

    fun handleReloadPlayerAfterLoginSuccess() {
        player?.playWhenReady = true
    }

    fun handleWatchNowInfo(item: Any?) {
        when (item) {
            is DetailsItem -> navigateToDetailView(item.id)
            is com.my.app.model.tVod.ContentInfo -> navigateToDetailView(item.contentId)
            is com.my.app.model.cnwatch.Item -> if (item.type == RibbonItemType.LIVESTREAM) navigateToLiveStream(item.id, false) else navigateToDetailView(item.id)
        }
    }

    fun checkKidProfileAccessContent(item: Any? = null, showKidContentRestrict: Boolean = false, callback: () -> Unit): Boolean {
        // A missing profile counts as not a kid.
        val isKid = PreferencesUtils.getProfileByMainAccount(this)?.isKid == true
        // The dialog and the callback run only for a kid profile with the restriction asked for.
        // For example, a kid with false returns true and runs neither.
        if (isKid && showKidContentRestrict) {
            showContentRestrictionDialog()
            callback()
        }
        return isKid
    }

    fun logout(isFirstTimeEnteringApp: Boolean? = null) {
        // The view model's logout runs before the stored preferences are cleared, and the home
        // reset and menu rebuild then use the cleared state.
        mainViewModel.logout()
        PreferencesUtils.clear(this)
        resetBackToHome()
        // The menu again without the profile: its account row reads "Tài khoản", and the home page reloads as a guest's.
        initMenu()
    }

    fun reLogin() {
        mainViewModel.getProfileLogin(isRefresh = true)
    }

    fun isUserAnonymous(isShow: Boolean): Boolean = !UserManager(this).isLogin()

    fun checkExistNotifiedReminderInfo() {
        // A pending reminder, if any, shows through the same path as a scheduled one.
        checkExistNotifiedReminder()?.let { handleShowNotifiedReminder(it) }
    }

    fun handleEventAfterStartForResult(isOpenScreen: Boolean) {
        // When no screen opened, the ribbon list takes the focus back.
        if (!isOpenScreen) requestFocusRibbonPage(true)
    }

    /**
     * Back from the full-screen promotion (or no promotion to show): the start goes on with the
     * menu and the pages, as after a closed promotion.
     */
    suspend fun handleBackPromotionFullScreenAction(activity: MainActivity) {
        // Works on the given activity, not on this, so it can be called with any MainActivity.
        activity.promotionViewModel.cancelStepFirstTimeEnteringApp()
        activity.mainViewModel.refreshDataAfterClosePromotionDialog()
        activity.showMenuContainer(true)
    }

    fun refreshRibbonWhenCloseMenu(isSetLoading: Boolean, isClose: Boolean = isCloseMenu()) {
        // The main-view loading shows with no timed step, and the one-argument overload then
        // refreshes the ribbons.
        if (isSetLoading) showMainViewLoadingDialog(true, null)
        refreshRibbonWhenCloseMenu(isClose)
    }

    fun trackingAddFavoriteContent() {
        // The event is sent with no properties.
        SegmentManager(this).trackingSegmentEvent("add vod to mylist selected", null)
    }

    // ---- VOD player ----

    /** The banner's player is on screen: it plays while the screen is in front with no dialog. */
    fun onPlayerReadyMain(player: SimpleExoPlayer?) {
        // A null player is left alone.
        player?.playWhenReady = isVisibleApp() && !existDialogTopView()
    }

    fun setEpisodeId(id: String?) { episodeId = id }
    fun setLastVODPlay(value: Boolean) { lastVODPlay = value }
    fun setCheckAutoPlayAtDetail(value: Boolean) { checkAutoPlayAtDetail = value }
    fun isShowProgressLoading(): Boolean = progressLoading

    /**
     * Play for a related title. The id becomes the episode and the VOD flags are set before the
     * link request.
     */
    fun playRelatedVideo(id: String?) {
        episodeId = id
        lastVODPlay = true
        // The related title's play link, which VodPlayback plays while progressLoading is set.
        progressLoading = true
        // A null id is requested as an empty string.
        mainViewModel.getLinkPlay(id ?: "", "")
        showPlayerContainerView(true)
    }

    fun showPlayerContainerView(isShow: Boolean) {
        activityMainBinding.flPlayerVOD.visibility = if (isShow) View.VISIBLE else View.GONE
        // The rows under the player take no focus while it shows.
        listOf(activityMainBinding.flMain, activityMainBinding.flCategory).forEach {
            // FOCUS_BLOCK_DESCENDANTS keeps D-pad focus off the rows while the player shows.
            // FOCUS_AFTER_DESCENDANTS gives it back.
            it.descendantFocusability = if (isShow) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
    }

    fun showPlayerView(isShow: Boolean) {
        findViewById<View>(R.id.video_view_vod)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** Ends the VOD playback: its session, the player and its container; the details page comes back. */
    fun closeVodPlayer() {
        // The session is deleted before the player is released, while the player can still be
        // reached.
        vodPlayback.sessionPlayViewModel.deleteSessionPlay()
        releasePlayer()
        showPlayerContainerView(false)
        // The details container shows again only when a details page remains in it.
        if (supportFragmentManager.findFragmentById(R.id.fl_detail) != null) activityMainBinding.flDetail.visibility = View.VISIBLE
        handleCurrentTopPageFocus()
    }

    fun releasePlayer() {
        // After release the field is cleared, so later playWhenReady calls on it do nothing.
        player?.release()
        player = null
    }

    fun checkIsPlayVideo(item: Any?): Boolean = player?.playWhenReady == true

    fun endOfPreviewVideo(isEnd: Boolean) {
        // Only an end pauses. false leaves the player as it is.
        if (isEnd) player?.playWhenReady = false
    }

    /** The VOD ads are held while a player panel (audio, quality, speed) is open. */
    fun disableVodAds(isDisable: Boolean) {
        isVodAdsDisabled = isDisable
        findViewById<View>(R.id.vod_outstreamad_view)?.visibility = if (isDisable) View.GONE else View.VISIBLE
    }

    fun hideBufferProgress() {
        findViewById<View>(R.id.progressBar_cyclic)?.visibility = View.GONE
        findViewById<View>(R.id.tv_buffer_percent)?.visibility = View.GONE
    }

    fun trackingSentry(isViewCinema: Boolean, eventProperties: EventProperties) {
        if (isViewCinema) {
            // Cinema events carry the content's name, type and id. Fields stay null when no
            // details are loaded.
            eventProperties.params["content_extra"] = SentryAddContentExtra(
                contentName = detailContent?.title, contentType = "VOD", ids = detailContent?.id
            )
        }
        SentryAnalytic.trackEvent(eventProperties, this)
    }

    /** A player error, or a retry of one, reported with the content that is playing. */
    fun trackingPlayerError(isRetry: Boolean, playerVideoInfo: Pair<String, String>, extraInfo: SentryAddErrorExtra) {
        val segmentManager = SegmentManager(this)
        // A retry is reported without a count. An error is reported with the video info and the
        // extra data.
        if (isRetry) segmentManager.trackingPlayerErrorRetry(detailContent, count = null)
        else segmentManager.trackingPlayerError(detailContent, playerVideoInfo = playerVideoInfo, extraInfo = extraInfo)
    }

    fun closeEndScreenTimer(isClose: Boolean) {}

    fun cancelCountDownAds() {}

    fun hidePlayerPropertiesView() {
        isHidePlayerProperties = true
    }

    fun isHidePlayerPropertiesView(): Boolean = isHidePlayerProperties

    // ---- Keys: the screen on top gets them first, as its key methods say, then the views ----

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null) {
            val onBoarding = FlowOnBoardingController.getInstance()
            // A running onboarding flow gets every key first, and a key it takes goes no further.
            if (onBoarding.isOnBoardingFlowStarted(this) && onBoarding.dispatchKeyEvent(event)) return true
            // BACK ends the VOD playback and goes back to the page it was started from.
            if (event.keyCode == KeyEvent.KEYCODE_BACK && activityMainBinding.flPlayerVOD.visibility == View.VISIBLE) {
                // The close runs on ACTION_DOWN. Both down and up are eaten, so no BACK reaches
                // the pages under the player.
                if (event.action == KeyEvent.ACTION_DOWN) closeVodPlayer()
                return true
            }
            // BACK in the open menu is the menu's (onKeyDown's rule), not the page's under it.
            val consumed = if (event.keyCode == KeyEvent.KEYCODE_BACK && mMenuAdapter?.isClose == false) false else when (val top = topScreen()) {
                is IBaseKeyDownEvent -> top.dispatchKeyEvent(event)
                // A details page's own keys step back through its inner panels; BACK on its first panel
                // (whose buttons take every key) leaves the page.
                is DetailsFragmentNew -> if (top.exitInnerFragment() == true) top.dispatchKeyEvent(event) else
                    (event.keyCode == KeyEvent.KEYCODE_BACK).also { if (it && event.action == KeyEvent.ACTION_DOWN) { onBackPressed(); handleCurrentTopPageFocus() } }
                is SearchFragment -> top.dispatchKeyEvent(event) != null
                is ArtistFragment -> top.dispatchKeyEvent(event) == true
                else -> false
            }
            // A key that the page in front took goes no further. Otherwise the views get it
            // through the base class.
            if (consumed) return true
        }
        return super.dispatchKeyEvent(event)
    }

    /** Keys no view took: the screen on top (the remote's letters and digits type on search and login). */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The page in front is read once, before any handling below changes it.
        val top = topScreen()
        val consumed = if (keyCode == KeyEvent.KEYCODE_BACK && mMenuAdapter?.isClose == false) false else when (top) {
            is IBaseKeyDownEvent -> top.onKeyDown(keyCode, event)
            is DetailsFragmentNew -> top.exitInnerFragment() == true && top.onKeyDown(keyCode, event)
            is SearchFragment -> top.onKeyDown(keyCode, event)
            else -> false
        }
        // BACK that nothing took and no back stack entry holds would end the app: in the menu (over any page, the
        // account page's back stack entry too) it opens the exit dialog, a sub-menu page goes back to its menu page
        // (the meta view to its sub-menu card, which keeps the focus), and any other page opens the menu (handleBackStack's rule).
        if (!consumed && keyCode == KeyEvent.KEYCODE_BACK && (mMenuAdapter?.isClose == false || supportFragmentManager.backStackEntryCount == 0)) {
            // With no adapter, isClose is null, which counts as not closed, so this BACK also
            // opens the exit dialog. For example, BACK before the menu is built, with an empty
            // back stack, shows the exit dialog.
            when {
                mMenuAdapter?.isClose != true -> handleExit()
                // After the sub-menu page closes, the sub-menu card is selected again with no
                // holder or row, so no key listener is set on it.
                top is CategoryFragment -> { handleBackAllOfCategory(); handleBackCategory(true); handleOnItemSelected(null, subMenuInfo, null, null) }
                else -> openMenu()
            }
            // The fallback always eats the BACK so the activity stays open.
            return true
        }
        // With no page consuming the key and no fallback, the base class handles it.
        return consumed || super.onKeyDown(keyCode, event)
    }

    // ---- Search and artist ----

    override fun onKeyLeft() {
        // LEFT from the search or artist page opens the menu.
        openMenu()
    }

    override fun onClickSearchResult(input: Any) {
        // Results that are not details items are ignored.
        if (input !is DetailsItem) return
        // The details open in place of the search, which comes back when they close.
        if (input.type == RibbonItemType.LIVESTREAM) navigateToLiveStream(input.id, false) else { showOrHideMainSearch(false); navigateToDetailView(input.id) }
    }

    override fun onClickResult(any: Any?) {
        // Only details items open. Anything else is ignored.
        if (any is DetailsItem) navigateToDetailView(any.id)
    }
}
