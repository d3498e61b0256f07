/*
 * Drives the banner area at the top of the home screen. When a ribbon item or sub-menu gains
 * focus, it decides whether to play a preview through the shared BannerPlayerManager singleton,
 * run a thumbnail slide show through BannerViewModel, or just show the thumbnail and metadata. The
 * fields itemSelected, ribbonType, previousId, previousIndex and posOfSection carry state from the
 * focus handlers (handleRibbonContentType, isCheckItemSelected) to the refresh paths that run when
 * the menu closes or a dialog goes away. As a BannerPlayerEvent it answers player callbacks by
 * swapping the player view and thumbnail, retrying livestreams on backup links and animating the
 * title card. initBannerViewModel must run before anything that reads the lateinit view models.
 */
package com.my.app.model.banner

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.exoplayer2.ui.PlayerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieTask
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.exoplayer2.SimpleExoPlayer
import com.my.app.MainActivity
import com.my.app.MainActivityControlView
import com.my.app.MyApp
import com.my.app.R
import com.my.app.databinding.ActivityMainBinding
import com.my.app.enums.RibbonItemType
import com.my.app.enums.TagNames
import com.my.app.fragment.CategoryFragment
import com.my.app.fragment.gameShow.GameShowRowUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.promotion.PromotionFragment
import com.my.app.fragment.sport.SportFragment
import com.my.app.holder.CardView
import com.my.app.holder.ExpanseCardView
import com.my.app.holder.HorizontalCardView
import com.my.app.holder.SlideCardView
import com.my.app.holder.VerticalCardView
import com.my.app.model.content.CommonLiveContentInfo
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.rest.model.LiveStream
import com.my.app.player.rest.model.LiveStreamStatusModel
import com.my.app.utils.ReloadManager
import com.my.app.viewmodel.BannerViewModel
import com.my.app.viewmodel.promotion.FullScreenPromotionUtils
import com.my.app.viewmodel.promotion.PromotionNavigation
import com.my.app.viewmodel.promotion.PromotionNavigationController
import com.my.app.viewmodel.promotion.PromotionViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Most methods act only when the instance is a MainActivity and otherwise do nothing. previousId
 * and previousIndex remember the last sub-menu or type-7 collection whose slide show was started.
 * posOfSection is compared with the manager's stored section to tell a repeated focus apart from a
 * new one.
 */
open class BannerControllerView : MainActivityControlView(), BannerPlayerEvent {
    var itemSelected: Any? = null
    var ribbonType: Int? = null
    var previousIndex: Int? = null
    var previousId: String? = null
    var posOfSection: Int? = null
    /**
     * Reading either lateinit view model before initBannerViewModel throws
     * UninitializedPropertyAccessException; getValidBannerViewModel offers a null-returning
     * alternative.
     */
    lateinit var bannerViewModel: BannerViewModel
    lateinit var promotionViewModel: PromotionViewModel

    // The views of activity_main (and the layouts it includes), looked up in the activity.
    private val award_data_container: View get() = requireViewById(R.id.award_data_container)
    /**
     * Each of these is a get() property, so every read runs a fresh requireViewById lookup.
     * Nothing is cached, and an id absent from the current content view throws
     * IllegalArgumentException.
     */
    private val border_main: FrameLayout get() = requireViewById(R.id.border_main)
    private val fl_category: FrameLayout get() = requireViewById(R.id.fl_category)
    private val fl_detail: FrameLayout get() = requireViewById(R.id.fl_detail)
    private val fl_main: FrameLayout get() = requireViewById(R.id.fl_main)
    private val img_info_main_view: ImageView get() = requireViewById(R.id.img_info_main_view)
    private val img_title_card_info: ImageView get() = requireViewById(R.id.img_title_card_info)
    private val img_vip_live: ImageView get() = requireViewById(R.id.img_vip_live)
    private val layout_tlive_price_container: View get() = requireViewById(R.id.layout_tlive_price_container)
    private val live_data_container: View get() = requireViewById(R.id.live_data_container)
    private val ll_category_container: View get() = requireViewById(R.id.ll_category_container)
    private val ll_meta_view: View get() = requireViewById(R.id.ll_meta_view)
    private val ll_title_category: View get() = requireViewById(R.id.ll_title_category)
    private val meta_data_container: View get() = requireViewById(R.id.meta_data_container)
    private val player_view_content_info: PlayerView get() = requireViewById(R.id.player_view_content_info)
    private val recent_watch_data_container: View get() = requireViewById(R.id.recent_watch_data_container)
    private val top_data_container: View get() = requireViewById(R.id.top_data_container)
    private val tv_title_category: TextView get() = requireViewById(R.id.tv_title_category)
    private val tvod_expired_time_container: View get() = requireViewById(R.id.tvod_expired_time_container)
    private val txt_content_info_description: TextView get() = requireViewById(R.id.txt_content_info_description)
    private val txt_live_description: TextView get() = requireViewById(R.id.txt_live_description)
    private val txt_livestream_info: TextView get() = requireViewById(R.id.txt_livestream_info)
    private val txt_warning_tag: TextView get() = requireViewById(R.id.txt_warning_tag)
    private val v_blur_content: View get() = requireViewById(R.id.v_blur_content)

    /**
     * True only when isFirstTimeEnteringApp is non-null, the app is in the foreground, and the
     * fragment tagged "PromotionFragment" has neither accepted a promotion nor been added. When no
     * such fragment exists, it passes both fragment checks.
     */
    fun isRecallRequestPromotion(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag("PromotionFragment") as? PromotionFragment
        return promotionViewModel.isFirstTimeEnteringApp != null && MyApp.isAppInForeground
                && fragment?.isAcceptedPromotion() != true
                && fragment?.isAdded != true
    }

    /**
     * While promotions are still allowed (a stored max of 0 ends them), asks for one for this flow
     * and returns true: the promotion screen, or the flow's own next step, follows.
     */
    fun checkShowFullScreenPromotion(
        promotionViewModel: PromotionViewModel,
        promotionNavigationController: PromotionNavigationController
    ): Boolean {
        if (PreferencesUtils.getPromotionMaxTimes(this) == 0) return false
        // A true return means only that the permission check was started with this controller.
        // What is shown next depends on the view model and the controller.
        promotionViewModel.checkPromotionPermission(promotionNavigationController)
        return true
    }

    fun isFirstTimeEnteringApp(): Boolean {
        // The inverse of the null test in isRecallRequestPromotion: true while
        // isFirstTimeEnteringApp is still null.
        return promotionViewModel.isFirstTimeEnteringApp == null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the shared BannerPlayerManager singleton as an observer of this activity's
        // lifecycle, so the manager receives its lifecycle events.
        lifecycle.addObserver(BannerPlayerManager.instance)
    }

    fun getValidBannerViewModel(): BannerViewModel? {
        // Lets callers reach bannerViewModel without risking the exception a lateinit read throws
        // before initBannerViewModel has run.
        return  if (::bannerViewModel.isInitialized) bannerViewModel else null
    }

    /**
     * With previousId null afterwards, isCheckTypeCollection and isCheckSubMenuDuplicate return
     * false for any item, so the next focus is never treated as a repeat.
     */
    fun resetData() {
        itemSelected = null
        ribbonType = null
        previousIndex = null
        previousId = null
        posOfSection = null
    }

    fun initBannerViewModel() {
        // Both view models are scoped to this activity through ViewModelProvider(this), so
        // repeated calls return the same instances.
        bannerViewModel = ViewModelProvider(this)[BannerViewModel::class.java]
        promotionViewModel = ViewModelProvider(this)[PromotionViewModel::class.java]
    }

    fun initBannerObserver() {
        lifecycleScope.launch {
            // The block starts each time the activity reaches RESUMED and is cancelled when it
            // drops below, so observeBannerState only runs while the activity is resumed.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                bannerViewModel.observeBannerState(this@BannerControllerView)
            }
        }
        promotionViewModel.isUserVipLogin
            .observe(this@BannerControllerView, userVipLoginObserver())

        promotionViewModel.promotionConfigResponse
            .observe(this@BannerControllerView) { response ->
                val navigationController = PromotionNavigationController(PromotionNavigation.HOME_PROMOTION).apply {
                    setFirstStartedApp(promotionViewModel.isFirstStartedApp.value)
                    setOnStart(promotionViewModel.isOnStart.value)
                    if (promotionViewModel.isReloadHome.value == true) setReloadHome(promotionViewModel.isReloadHome.value)
                }

                // Reload-home is cleared right after it is read, so it applies to this one
                // response only.
                promotionViewModel.setIsReloadHome(false)
                // A non-null response refreshes the banner in menu-open mode (false). It then
                // rechecks geo data if a promotion or onboarding dialog already exists, and
                // otherwise shows the full-screen promotion. A null response cancels through
                // pushCancelActionController.
                response?.let {
                    refreshRibbonWhenCloseMenu(false)
                    if (existPromotionDialog() || existOnBoardingDialog()) {
                        (this as? MainActivity)?.recheckGeoData()
                    } else showFullScreenPromotion(navigationController)
                } ?: FullScreenPromotionUtils.pushCancelActionController(navigationController)
            }

        // The pair's first is a top menu item and its second a sub-menu. A non-null first wins and
        // jumps to that menu entry. Otherwise the sub-menu, or the current item when it is a
        // SubMenu, opens as a category page. With neither, the current sub-menu position is
        // reloaded.
        bannerViewModel.quickDirection.observe(this@BannerControllerView) { it ->
            if (this is MainActivity) {
                val subMenu = it.second ?: this.currentItem as? SubMenu
                if (it.first != null) {
                    ll_title_category.visibility = View.GONE
                    // A null menuResponse skips the click; otherwise the index from indexOf is
                    // passed on unchanged.
                    val position = this.menuResponse?.indexOf(it.first)
                    position?.let { pos -> MenuItemClick(pos, it.first!!, null) }
                } else if (subMenu != null) {
                    // The category list is cleared and the border, menu container and main frame
                    // are hidden before the category page loads.
                    listCategory.clear()
                    border_main.visibility = View.GONE
                    showMenuContainer(false)
                    fl_main.visibility = View.GONE

                    // A position of -1 picks the last entry of the current menu's sub_menu list: a
                    // list of 5 gives mPostSubMenu 4. Any other position is used as is. A null
                    // sub_menu leaves mPostSubMenu unchanged.
                    if (subMenu.getPos() == -1) {
                        this.menuResponse?.get(this.mPostMenu)?.sub_menu?.size?.let { size ->
                            this.mPostSubMenu = size - 1
                        }
                    } else {
                        this.mPostSubMenu = subMenu.getPos()
                    }

                    tv_title_category.text = subMenu.getName()
                    this.categoryPosition = 1
                    this.subMenuInfo = subMenu
                    // categoryPosition, subMenuInfo and isBackToUp are set before getFromSubMenu,
                    // which loads with fromBack = true using the mPostSubMenu just computed.
                    activityMainBinding.backViewMain.isBackToUp = false
                    ll_title_category.visibility = View.VISIBLE
                    getFromSubMenu(subMenu = this.mPostSubMenu, fromBack = true)
                } else {
                    ll_title_category.visibility = View.VISIBLE
                    getFromSubMenu(subMenu = this.mPostSubMenu, fromBack = true)
                }
            }
        }

        bannerViewModel.thumbsOfSubMenu.observe(this@BannerControllerView) {
            // Each new value is cross-faded into the background image; a failed load shows
            // video_default instead.
            Glide.with(this@BannerControllerView).load(it).transition(
                DrawableTransitionOptions.withCrossFade())
                .error(R.drawable.video_default).into(img_info_main_view)
        }
    }

    /**
     * Returns true when the caller should handle the item as a new focus, and false when it was
     * handled here. Returns false in three cases. First, the same item in the same section is
     * focused again while the player view is visible, and playback simply resumes. Second, the
     * item repeats the last type-7 collection. Third, it repeats the last sub-menu. Both repeats
     * release the player and restart the slide show.
     */
    fun isCheckItemSelected(item: Any?): Boolean {

        if (player_view_content_info.visibility == View.VISIBLE
            && item !is SubMenu
        )
            // Ribbon type 10 never takes the resume path and falls through to the repeat checks.
            if (ribbonType != 10)
                // getId(item) is compared with the id the manager returns when called without an
                // argument, and the manager's section with posOfSection.
                if (BannerPlayerManager.instance.getTempPosOfSection() == posOfSection &&
                    BannerPlayerManager.instance.getId(item) == BannerPlayerManager.instance.getId()
                ) {
                    BannerPlayerManager.instance.handleHighLightView(v_blur_content, false)
                    BannerPlayerManager.instance.getPlayer()?.playWhenReady = true
                    return false
                }
        // Defaults to false when this is not a MainActivity.
        val isCloseMenu = (this as? MainActivity)?.isCloseMenu() ?: false
        // Every item that gets past the resume path resets the slide show job, including items for
        // which true is returned and no slide show restarts.
        bannerViewModel.resetJobSlideShowBySubMenu()
        if (isCheckTypeCollection(item)) {

            BannerPlayerManager.instance.release()
            resetAllAutoScrollAndPlayer()
            bannerViewModel.handleSlideShowBySubMenu(item, isCloseMenu = isCloseMenu)
            BannerPlayerManager.instance.handleHighLightView(v_blur_content, false)
            return false
        } else if (isCheckSubMenuDuplicate(item)){
            BannerPlayerManager.instance.release()
            resetAllAutoScrollAndPlayer()
            bannerViewModel.handleSlideShowBySubMenu(item, isCloseMenu = isCloseMenu)
            BannerPlayerManager.instance.handleHighLightView(v_blur_content, false)
            return false
        }
        return true
    }

    /**
     * True only for a DetailsItem while ribbonType is 7, when its id and pos both match previousId
     * and previousIndex and the manager's section equals posOfSection. Example: previousId "a",
     * previousIndex 3 and an item with id "a" at pos 3 in the same section give true; pos 4 gives
     * false.
     */
    private fun isCheckTypeCollection(item: Any?): Boolean {

        val isSameId =
            previousId != null && item is DetailsItem && ribbonType == 7 && previousId == item.getId()
        val isSamePos =
            previousIndex != null && ribbonType == 7 && item is DetailsItem && previousIndex == item.getPos()

        return isSameId && isSamePos && BannerPlayerManager.instance.getTempPosOfSection() == posOfSection

    }

    /**
     * The sub-menu counterpart compares only the id with previousId, not the position, and adds
     * the same section check.
     */
    private fun isCheckSubMenuDuplicate(item: Any?): Boolean {
        return (previousId != null && item is SubMenu && previousId == item.getId() && BannerPlayerManager.instance.getTempPosOfSection() == posOfSection)
    }

    /**
     * Only a show request acts, and it hides the thumbnail image; isShow false leaves all views as
     * they are.
     */
    override fun showOrHideThumb(isShow: Boolean) {
        if (isShow) {
            if (img_info_main_view == null || img_info_main_view.visibility != View.GONE) img_info_main_view?.visibility =
                View.GONE
        }
    }

    /**
     * An ended livestream releases the player and falls back to the thumbnail. Any other status
     * tries backup links through retryLivestream for the ribbon item in the pair's second.
     */
    internal fun handlePlayerError(it: Pair<LiveStreamStatusModel, CommonRibbonDetail>){
        if (it.first.isEndLiveStream) {
            BannerPlayerManager.instance.release()
            showVideoOrThumbnail(false)
        } else {
            retryLivestream(it.second)
        }
    }

    /**
     * Backups are considered in this order: h265 backup 1, h265 backup 2, h264 backup 1, h264
     * backup 2. A link already in the manager's cache counts as absent, so it is not chosen again.
     * Example: if the cache holds only h265 backup 1, link1 is null and link2 is played. When no
     * backup remains, the player is released and the player view hidden.
     */
    private fun retryLivestream(item: CommonRibbonDetail) {
        BannerPlayerManager.instance.setRepeat(false)
        val listLinkPlayLiveStreams = BannerPlayerManager.instance.getCacheLinkPlayLiveStreams()
        val livestream = BannerPlayerManager.instance.getLiveStream()
        val link1 = getLinkBackup(listLinkPlayLiveStreams, livestream?.playLinks?.h265?.hls_backup_1)
        val link2 = getLinkBackup(listLinkPlayLiveStreams, livestream?.playLinks?.h265?.hls_backup_2)

        if (!link1.isNullOrEmpty() || !link2.isNullOrEmpty()) {
            handleLinkBackupForLivestream(item,livestream, link1, link2)
            return
        }

        val link3 = getLinkBackup(listLinkPlayLiveStreams, livestream?.playLinks?.h264?.hls_backup_1)
        val link4 = getLinkBackup(listLinkPlayLiveStreams, livestream?.playLinks?.h264?.hls_backup_2)

        if (!link3.isNullOrEmpty() || !link4.isNullOrEmpty()) {
            handleLinkBackupForLivestream(item, livestream, link3, link4)
            return
        }
        BannerPlayerManager.instance.release()
        showOrHidePlayerViewContent(false)
    }

    /**
     * A null backup returns null either way; a cached one is suppressed.
     */
    private fun getLinkBackup(cache: List<String>, backup: String?): String? {
        return if (cache.contains(backup)) null
        else backup
    }

    private fun handleLinkBackupForLivestream(
        item: CommonRibbonDetail,
        livestream: LiveStream?,
        backup1: String?,
        backup2: String?
    ) {
        // Plays backup1 if it is non-empty, otherwise backup2, otherwise restarts the trailer with
        // repeat on. A null livestream does nothing, not even the trailer restart.
        livestream?.let {
            when {
                !backup1.isNullOrEmpty() -> initLiveStreamPlayer(
                    livestream,
                    backup1,
                    true
                )

                !backup2.isNullOrEmpty() -> initLiveStreamPlayer(
                    livestream,
                    backup2,
                    true
                )

                else -> reinitTrailerLiveStream(item, true)
            }
        }
    }

    internal fun reinitTrailerLiveStream(item: CommonRibbonDetail, isRepeat: Boolean) {
        // Repeat is set on the manager first, then the banner player is set up again with the
        // item's own type in place of the ribbon type.
        BannerPlayerManager.instance.setRepeat(isRepeat)
        initBannerManager(item, item.getType())
    }

    internal fun initLiveStreamPlayer(
        livestream: LiveStream?,
        linkPlay: String? = null,
        isRetry: Boolean = false
    ) {
        // Registers this activity as the event listener and turns repeat off. It then
        // reinitialises with an explicit link on retry, or initialises from the livestream. With
        // isRetry true, linkPlay must be non-null or the !! throws.
        if (this is MainActivity) {
            BannerPlayerManager.instance.let { manager ->
                manager.setBannerEventListener(this@BannerControllerView)
                manager.setRepeat(false)
                if (isRetry) {
                    manager.reinitPlayerLiveStream(this@BannerControllerView, livestream, linkPlay!!)
                } else manager.initPlayerLiveStream(
                    this@BannerControllerView,
                    livestream
                )
            }
        }
    }

    fun reloadBillboardData(
        exceptDialog: List<String>? = null,
        isCheckShowBorder: Boolean? = null,
        ignoreCheckDialogTopView: Boolean? = null
    ) {

        // Runs only when checkFirstController accepts the given exceptions. It reloads the item
        // data, then resumes the meta view and list. The focus and border step follows only for
        // isCheckShowBorder true; null and false both skip it.
        if (checkFirstController(exceptDialog, ignoreCheckDialogTopView)) {
            reloadDataContentAfterBack()
            resumeDataByMasterBannerItem()
            if (this is MainActivity) {
                isCheckShowBorder?.let {
                    if (it) {
                        homeRibbonListRequestFocus()
                        (this@BannerControllerView).handleShowMainBorder(this)
                    }
                }
            }
        }
    }

    /**
     * The -1 defaults mean the live flags are left unchanged. Both are written to the current item
     * only when is_live and isComingSoon both differ from -1, and only if the item is a
     * CommonRibbonDetail. A null argument counts as a value, since null is not -1.
     */
    fun reloadDataContentAfterBack(is_live:Int? = -1,isComingSoon: Int? = -1) {
        if (this is MainActivity) {
            val page = getCurrentListRibbonPage()
            val itemView = page?.getItemView()
            // Card, slide and expanse card views hide the meta view; any other item view, or none,
            // shows it.
            if (itemView !is CardView && itemView !is SlideCardView && itemView !is ExpanseCardView) {
                ll_meta_view.visibility = View.VISIBLE
            } else ll_meta_view.visibility = View.GONE

            val currentItem = getCurrentItem()
            currentItem?.let {
                if (is_live != -1 && isComingSoon != -1) {
                    val item = it as? CommonRibbonDetail
                    item?.let { detail ->
                        detail.set_live(is_live)
                        detail.set_coming_soon(isComingSoon)
                    }
                }
                activityMainBinding.ribbonItemData = currentItem
                activityMainBinding.updatedRibbonItemData = currentItem
                bannerViewModel.resetJobSlideShowBySubMenu()
                // After the slide show job is reset, it restarts only for a SubMenu or ribbon type
                // 7.
                if ( it is SubMenu || (ribbonType != null && ribbonType == 7)) {
                    val isCloseMenu = (this as? MainActivity)?.isCloseMenu() ?: false
                    bannerViewModel.handleSlideShowBySubMenu(it, isCloseMenu = isCloseMenu)
                }
            }
        }
    }

    fun resumeDataByMasterBannerItem() {
        if (this is MainActivity) {
            // Pages are reloaded first. The method stops when neither the main frame nor the
            // category frame is visible.
            this.reloadSubAndMainPage()
            if (fl_main.visibility == View.GONE && fl_category.visibility == View.GONE) return
            // mPostSubMenu 0 means the ribbon list sits in fl_main, and any other value means
            // fl_category. Its fragment is used only if it implements GameShowRowUtils.
            val view = if (mPostSubMenu == 0) {
                fl_main
            } else fl_category
            val fragment = supportFragmentManager.findFragmentById(view.id)
            val homeList = fragment as? GameShowRowUtils
            // ribbonType is refreshed from the current page before the metadata update. The
            // callbacks read the property when they run, so they use this new value.
            ribbonType = getCurrentListRibbonPage()?.mType
            getCurrentListRibbonPage()?.handleUpdateMetaDataView(
                getCurrentItem(),
                homeList?.getCurrentRibbonType(),
                {
                    updateMetaViewCallback(
                        it,
                        isAdd = false,
                        itemType = ribbonType
                    )
                },
                {
                    updateMetaViewCallback(
                        it,
                        isAdd = true,
                        itemType = ribbonType
                    )
                })
            // The selected-item event is re-sent only while the detail frame is hidden and the
            // chosen frame is visible. It passes only the old item, with null handlers.
            if (fl_detail.visibility == View.GONE && view.visibility != View.GONE) {
                homeList?.checkEventSelectedItem(
                    newEventHandler = null,
                    oldItem = getCurrentItem(),
                    oldEventHandler = null,
                    oldUpdatedInfo = null
                )
            }
        }
    }

    /**
     * Hides the loading dialog and runs the close-menu refresh. When dialogList is null, the
     * welcome ads dialog is the allowed top dialog. An explicit list replaces it, and an empty
     * list falls back to checkFirstController alone.
     */
    fun handleBackWhenFocusAds(isCheckShowBorder: Boolean? = null, dialogList: List<String>? = null) {
        if (this is MainActivity) {
            showMainViewLoadingDialog(false)
            this@BannerControllerView.checkRefreshRibbonWhenCloseMenu(dialogList ?: listOf(
                TagNames.WELCOME_ADS_FRAGMENT_DIALOG.getTagName() ),isCheckShowBorder)
        }
    }

    fun setItemSelected(item: Any?, ribbonType: Int?) {

        if (this is MainActivity) {
            // SubMenu items and ribbon type 7 store null, because those show a slide show rather
            // than a preview. ribbonType is stored in every case. A non-MainActivity changes
            // neither.
            itemSelected = if (item is SubMenu || ribbonType == 7) null else item
            this.ribbonType = ribbonType
        }
    }

    /**
     * The entry point when focus lands on a ribbon item. It first clears everything tied to the
     * previous item: the stored section is updated, the highlight removed, retries and link cache
     * cleared, repeat turned off, the livestream released, the livestream and slide show jobs
     * cleared, and previousId and previousIndex nulled. It then picks one of three paths.
     */
    fun handleRibbonContentType(item: Any?, ribbonType: Int?) {
        if (this is MainActivity) {
            BannerPlayerManager.instance.let {
                it.setTempPosOfSection(posOfSection)
                it.handleHighLightView(v_blur_content, false)
                it.resetRetryCount()
                it.clearCacheLinkPlayLiveStreams()
                it.setRepeat(false)
                it.releaseLiveStream()
                bannerViewModel.clearJobLiveStream()
                bannerViewModel.resetJobSlideShowBySubMenu()
                previousId = null
                previousIndex = null

                when {
                    // This first test holds for any ribbonType other than 0, null included. So the
                    // border branch is reached only with ribbonType 0 and an item that is neither
                    // a SubMenu nor a DetailsItem.
                    ribbonType == null || ribbonType != 0 ||
                            ribbonType == 7 || item is SubMenu || item is DetailsItem -> {
                        // Sub-menus and type-7 DetailsItems record their pos and id for the repeat
                        // checks, release the player and start a slide show. Other items, unless
                        // of type 10, go to the view model as possible livestreams. Type 10 items
                        // do nothing further here.
                        if (item is SubMenu || (item is DetailsItem && ribbonType != null && ribbonType == 7)) {
                            bannerViewModel.resetPositionOfThumbs()
                            item.let { data ->
                                if (data is SubMenu) {
                                    previousIndex = data.getPos()
                                    previousId = data.getId()
                                } else if (data is DetailsItem) {
                                    previousIndex = data.getPos()
                                    previousId = data.getId()
                                }
                            }

                            BannerPlayerManager.instance.release()
                            resetAllAutoScrollAndPlayer()

                            ll_meta_view.visibility = View.VISIBLE
                            bannerViewModel.handleSlideShowBySubMenu(item, isCloseMenu = (this as MainActivity).isCloseMenu())
                        } else if (ribbonType != 10) {
                            resetAllAutoScrollAndPlayer()
                            ll_meta_view.visibility = View.VISIBLE
                            bannerViewModel.handleRibbonContentLiveStream(item)
                        }
                    }

                    // With ribbonType 0, a visible main border shows the player view and sets up a
                    // preview; otherwise only playback and animations are reset.
                    border_main.visibility != View.GONE -> {
                        showOrHidePlayerViewContent(true)
                        initBannerManager(item, ribbonType)
                    }

                    else -> resetAllAutoScrollAndPlayer()
                }
            }
        }
    }

    fun showOrHidePlayerViewContent(isShowing: Boolean) {
        // Showing only makes the meta and player views visible. Hiding also resets animations,
        // auto-scroll and playback through resetAllAutoScrollAndPlayer.
        if (isShowing) {
            ll_meta_view.visibility = View.VISIBLE
            player_view_content_info.visibility = View.VISIBLE

        } else {
            ll_meta_view.visibility = View.GONE
            resetAllAutoScrollAndPlayer()
            player_view_content_info.visibility = View.GONE
        }
    }

    /**
     * Stops everything the banner drives without releasing the player. Animations are reset, the
     * player is detached from the view, main-fragment auto-scroll is cancelled, playback is paused
     * and the listener cleared. refreshRibbonWhenCloseMenu can later resume that same player.
     */
    fun resetAllAutoScrollAndPlayer() {
        if (this is MainActivity) {
            resetAllAnimation()
            player_view_content_info.player = null
            getMainfragment()?.resetAutoScrollingJob()
            BannerPlayerManager.instance.getPlayer()?.playWhenReady = false
            BannerPlayerManager.instance.setBannerEventListener(null)
            showVideoOrThumbnail(false)
        }
    }

    fun releaseBannerPlayer() {
        BannerPlayerManager.instance.release()
    }

    /**
     * Sets up a fresh preview. The old player job is reset and the thumbnail shown, then the
     * listener, link and ribbon type are handed to the manager before initPlayer and initEvents
     * run.
     */
    fun initBannerManager(item: Any?, ribbonType: Int?) {
        if (this is MainActivity) {
            BannerPlayerManager.instance.let {
                it.resetJobPlayer()
                showVideoOrThumbnail(false)
                it.setBannerEventListener(this@BannerControllerView)
                it.setLinkPlay(item)
                it.setRibbonType(ribbonType)
                it.initPlayer(this@BannerControllerView)
                it.initEvents()
            }
        }
    }

    /**
     * Returns false, stopping the close-menu refresh, when the current item is a regular item the
     * player is not showing: not a SubMenu, not ribbon type 7, and with an id different from the
     * manager's. In that case only the metadata is refreshed through the page. Any other case, or
     * a non-MainActivity, returns true.
     */
    private fun handleItemWhenCloseMenu(): Boolean {
        if (this is MainActivity) {
            val page = getCurrentListRibbonPage()
            if (getCurrentItem() !is SubMenu &&
                (ribbonType == null || ribbonType != 7) &&
                BannerPlayerManager.instance.getId(
                    getCurrentItem()
                ) != BannerPlayerManager.instance.getId()
            ) {
                page?.handleUpdateMetaDataView(getCurrentItem(),
                    page.getCurrentRibbonType(),
                    {
                        bannerViewModel.updateMetadata(
                            it,
                            isAdd = false,
                            itemType = ribbonType
                        )
                    },
                    {
                        bannerViewModel.updateMetadata(
                            it,
                            isAdd = true,
                            itemType = ribbonType
                        )
                    })
                return false
            }
            return true
        }
        return true
    }

    /**
     * Handles a current SubMenu or repeated type-7 collection and returns false; any other item
     * returns true. A new sub-menu only refreshes metadata. A repeat of the last sub-menu or
     * collection releases the player and restarts the slide show.
     */
    private fun handleSubMenuWhenCloseMenu(): Boolean {
        if (this is MainActivity) {
            val page = getCurrentListRibbonPage()
            if (getCurrentItem() is SubMenu || isCheckTypeCollection(getCurrentItem())
            ) {
                if (
                    !isCheckTypeCollection(getCurrentItem()) &&
                    !isCheckSubMenuDuplicate(getCurrentItem())
                ) {
                    page?.handleUpdateMetaDataView(getCurrentItem(),
                        page.getCurrentRibbonType(),
                        {
                            bannerViewModel.updateMetadata(
                                it,
                                isAdd = false,
                                itemType = ribbonType
                            )
                        },
                        {
                            bannerViewModel.updateMetadata(
                                it,
                                isAdd = true,
                                itemType = ribbonType
                            )
                        })
                } else {
                    BannerPlayerManager.instance.release()
                    resetAllAutoScrollAndPlayer()
                    BannerPlayerManager.instance.handleHighLightView(v_blur_content, false)
                    bannerViewModel.handleSlideShowBySubMenu(getCurrentItem(), isCloseMenu = isCloseMenu())
                }

                return false
            }
            return true
        }
        return true
    }

    /**
     * With exceptions given, either the top controller matching one of them or
     * checkFirstController is enough; with none, only checkFirstController counts. The border is
     * shown first. reloadBillboardData then applies its own checkFirstController with no
     * exceptions.
     */
    fun checkRefreshBillboard(exceptDialog: List<String>? = null) {
        if (this is MainActivity) {
            if (!exceptDialog.isNullOrEmpty()) {
                if (checkTopController(exceptDialog) || checkFirstController()) {
                    handleShowMainBorder(this)
                    reloadBillboardData()
                }
            } else if (checkFirstController()) {
                handleShowMainBorder(this)
                reloadBillboardData()
            }

        }
    }

    /**
     * Uses the same gate as checkRefreshBillboard. A pending main or sub page reload from
     * ReloadManager replaces the banner refresh entirely. Otherwise the banner is refreshed in
     * close mode, and for isCheckShowBorder true the focus and border follow.
     */
    fun checkRefreshRibbonWhenCloseMenu(exceptDialog: List<String>? = null, isCheckShowBorder: Boolean? = null) {
        if (!exceptDialog.isNullOrEmpty()) {
            if (checkTopController(exceptDialog) || checkFirstController()) {
                if (ReloadManager.instance.needReloadMainPage()
                    || ReloadManager.instance.needReloadSubPage()) {
                    (this as? MainActivity)?.reloadSubAndMainPage()
                } else {
                    refreshRibbonWhenCloseMenu(true)
                    isCheckShowBorder?.let { check ->
                        if (check && this is MainActivity) {
                            homeRibbonListRequestFocus()
                            this@BannerControllerView.handleShowMainBorder(this)
                        }
                    }
                }
            }
        } else if (checkFirstController()) {
            if (ReloadManager.instance.needReloadMainPage() || ReloadManager.instance.needReloadSubPage())
                (this as? MainActivity)?.reloadSubAndMainPage()
            else {
                refreshRibbonWhenCloseMenu(true)
                isCheckShowBorder?.let { check ->
                    if (check && this is MainActivity) {
                        homeRibbonListRequestFocus()
                        this@BannerControllerView.handleShowMainBorder(this)
                    }
                }
            }
        }

    }

    /**
     * Sport pages take focus themselves instead of showing the main border; with no current page,
     * nothing happens.
     */
    private fun handleShowMainBorder(activity: MainActivity) {
        activity.getCurrentRibbonPage()?.let { page ->
            when (page) {
                is SportFragment ->  page.requestFocus()
                else -> activity.showMainBorder(true)
            }
        }
    }

    fun refreshRibbonWhenCloseMenu(isClose: Boolean) {
        if (this is MainActivity) {
            // isClose true resumes the preview. Either handler above may take over and stop the
            // refresh, and a hidden meta view also stops it. isClose false pauses: the player and
            // slide show jobs are reset and playback paused.
            if (isClose) {
                if (!handleItemWhenCloseMenu()) return
                if (!handleSubMenuWhenCloseMenu()) return

                if (ll_meta_view.visibility == View.GONE) return
                val player = BannerPlayerManager.instance.getPlayer()

                if (player != null) {
                    // The player holds a different item, so a new preview is set up for
                    // itemSelected.
                    if (BannerPlayerManager.instance.getId(itemSelected) != BannerPlayerManager.instance.getId()) {
                        initBannerManager(itemSelected, ribbonType)
                    } else {
                        // The listener was cleared by resetAllAutoScrollAndPlayer, so it is
                        // reattached and the manager is asked to handle the ready state again.
                        if (BannerPlayerManager.instance.getBannerEventListener() == null) {
                            BannerPlayerManager.instance.setBannerEventListener(this@BannerControllerView)
                            BannerPlayerManager.instance.handlePlayerReady()
                        } else {
                            // The listener is still set: the player is bound to the view if
                            // needed, the view is shown and playback resumes.
                            if (player_view_content_info.player == null) player_view_content_info.player =
                                player
                            if (player_view_content_info.visibility == View.GONE) player_view_content_info.visibility =
                                View.VISIBLE
                            BannerPlayerManager.instance.getPlayer()?.playWhenReady = true
                        }
                    }
                } else {
                    // With no player, a stored item gets a new preview. A null itemSelected, as
                    // kept for sub-menus and type 7, leaves the banner as it is.
                    itemSelected?.let {
                        showOrHidePlayerViewContent(true)
                        initBannerManager(itemSelected, ribbonType)
                    }
                }
            } else {
                BannerPlayerManager.instance.resetJobPlayer()
                bannerViewModel.resetJobSlideShowBySubMenu()
                // runOnUiThread runs the block at once when already on the main thread, and
                // otherwise posts it.
                runOnUiThread {
                    BannerPlayerManager.instance.getPlayer()?.playWhenReady = false
                }
            }
        }
    }

    private fun resetAllAnimation() {
        // Covers the thirteen views that showTitleCard animates or shows.
        val array = arrayOf(
            img_title_card_info,
            top_data_container,
            award_data_container,
            ll_category_container,
            recent_watch_data_container,
            tvod_expired_time_container,
            meta_data_container,
            txt_content_info_description,
            txt_live_description,
            live_data_container,
            txt_livestream_info,
            layout_tlive_price_container,
            img_vip_live
        )

        // Remember each view's visibility in its tag before the animation is reset
        for (v in array) {
            // The Boolean tag is what showTitleCard compares with true to restore views that were
            // visible. A second call after those views were hidden overwrites true with false.
            v.tag = v.visibility == View.VISIBLE
            BannerPlayerManager.instance.resetAnimation(v)
        }
    }

    private fun resumeData() {
        // Restores the banner after the title card: the thumbnail returns, animations are reset,
        // and the binding gets itemSelected and ribbonType when they are set. Null values leave
        // the binding as it was.
        if (this is MainActivity) {
            showVideoOrThumbnail(false)
            resetAllAnimation()
            itemSelected?.let {
                activityMainBinding.updatedRibbonItemData = it
            }

            ribbonType?.let {
                activityMainBinding.ribbonType = it
            }
        }
    }

    private fun showVideoOrThumbnail(isOK: Boolean) {

        // The player is always detached first, even when the video is shown; onPlayerReady binds
        // it again right after calling this with true.
        player_view_content_info.player = null
        if (isOK) {
            player_view_content_info.visibility = View.VISIBLE
            img_info_main_view.visibility = View.GONE
        } else {
            player_view_content_info.visibility = View.GONE
            img_info_main_view.visibility = View.VISIBLE
        }

    }

    fun removeBillBoardView(activityMainBinding: ActivityMainBinding?) {
        // Hides the meta view and clears both bound items; a null binding only hides the view.
        ll_meta_view.visibility = View.GONE
        activityMainBinding?.let {
            it.ribbonItemData = null
            it.updatedRibbonItemData = null
        }
    }

    override fun handleShowAndHideMetadataRibbon(item: CommonRibbonDetail) {
        if (this is MainActivity) {
            // Reads the live flags from the manager's current livestream; a missing flag becomes
            // -1 and is therefore left unchanged. The live tag uses str_to_time, with 0 when it is
            // absent.
            BannerPlayerManager.instance.getLiveStream()?.let {
                reloadDataContentAfterBack(it.is_live() ?: -1, it.is_coming_soon() ?: -1)
                updateTagLiveRibbonCardView(it.isLiveContent(it.str_to_time ?: 0L) || it.isPremiereContent())
            }
        }
    }

    internal fun updateTagLiveRibbonCardView(isLiveContent: Boolean) {
        if (this is MainActivity) {
            // Only horizontal and vertical cards take a live tag; other card types are left as
            // they are.
            when {
                (this.card is HorizontalCardView)-> (card as? HorizontalCardView)?.updateTagLive(isLiveContent)
                (this.card is VerticalCardView) -> (card as? VerticalCardView)?.updateTagLive(isLiveContent)
            }
        }
    }

    private fun setTextTranslateAnimation(startY: Float, endY: Float): Animation {
        // Slides vertically from startY to endY over 800 ms, and fillAfter keeps the view at the
        // end position.
        val animationSet = AnimationSet(false)
        val translateAnimation = TranslateAnimation(0F, 0F, startY, endY)
        animationSet.addAnimation(translateAnimation)
        animationSet.fillAfter = true
        animationSet.duration = 800L
        return animationSet

    }

    /**
     * Moves down by dp_80 plus top_container_margin while scaling to 60%. Since no pivot is given,
     * the scale is around the view's top-left corner. Both run over 800 ms and hold their end
     * state.
     */
    fun setTranslateAnimation(): Animation {
        val animationSet = AnimationSet(false)
        val translateAnimation = TranslateAnimation(
            0F, 0F, 0F, resources.getDimension(
                R.dimen.dp_80
            ) + resources.getDimension(R.dimen.top_container_margin)
        )
        val scaleAnimation = ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f)
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(scaleAnimation)
        animationSet.fillAfter = true
        animationSet.duration = 800L
        return animationSet
    }

    fun setAutoScrollMasterBanner(item: Any?) {
        // Acts only while the current item is a BannerResponseItem. A CategoryFragment in
        // fl_category takes precedence over the main fragment. Each resets its running auto-scroll
        // job before starting a new one, and a non-banner item is passed on as null.
        if (this is MainActivity &&
            getCurrentItem() is BannerResponseItem
        ) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fl_category)
            val categoryFragment = fragment as? CategoryFragment
            categoryFragment?.let {
                categoryFragment.resetAutoScrollingJob()
                categoryFragment.setAutoScrollMasterBanner(item as? BannerResponseItem, isCloseMenu())
            } ?: run {
                if (getMainfragment() != null) {
                    getMainfragment()?.resetAutoScrollingJob()
                    getMainfragment()?.setAutoScrollMasterBanner(item as? BannerResponseItem, isCloseMenu())
                }
            }
        }
    }

    private fun handleVisibilityLastItem(item: Any?) {
        if (this is MainActivity) {
            val billboard = item as? BannerResponseItem
            // A billboard at pos -1 with a stored selection is put back into the binding together
            // with the ribbon type.
            if (billboard != null &&
                billboard.getPos() == -1 &&
                itemSelected != null
            ) {
                activityMainBinding.updatedRibbonItemData = item
                ribbonType?.let {
                    activityMainBinding.ribbonType = it
                }
            }
        }
    }

    override fun endedLivestream(item: CommonRibbonDetail?, isLive: Int?) {
        // Writes isLive and a coming-soon value of 0 to the current item unless isLive is -1.
        reloadDataContentAfterBack(isLive, 0)
        // The live tag stays on for any isLive other than 0, and for 0 only on premiere content.
        // For example, isLive 0 on a non-premiere item turns the tag off.
        val isLiveInCalendar = if (isLive == 0)  {
            val detail = (item as? CommonLiveContentInfo)
            detail?.isPremiereContent() ?: false
        } else true
        this@BannerControllerView.updateTagLiveRibbonCardView(isLiveInCalendar)
        BannerPlayerManager.instance.release()
        showVideoOrThumbnail(false)
    }

    override fun showOrHideLoadingView(isShow: Boolean) {
        // The view is looked up as nullable, so a layout without loadingView is simply skipped.
        findViewById<ProgressBar?>(R.id.loadingView)?.apply {
            if (isShow) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun linkPlayEmpty(item: CommonRibbonDetail?) {
        item?.let {
            // With no link to play, the same item is tried again with repeat on, using its own
            // type as the ribbon type.
            BannerPlayerManager.instance.setRepeat(true)
            this@BannerControllerView.initBannerManager(it, it.getType())
        }
    }

    override fun linkPlayError(item: CommonRibbonDetail?) {
        if (this is MainActivity) {
            item?.let {
                // Asks the view model for the item's livestream status; nothing else changes here.
                bannerViewModel.checkStatusLiveStream(it)
            }
        }
    }

    override fun onLinkPlayerError(item: Any?) {
        if (this is MainActivity) {
            // Falls back to the thumbnail. On a banner item, auto-scroll restarts so the carousel
            // can move on.
            showVideoOrThumbnail(false)
            if (getCurrentItem() !is BannerResponseItem) return
            setAutoScrollMasterBanner(item)
        }
    }

    override fun onPlayerReady(player: SimpleExoPlayer?) {
        if (this is MainActivity) {
            // Auto-scroll is stopped while the preview plays, and the player view is shown without
            // controls and bound to the player.
            getMainfragment()?.resetAutoScrollingJob()
            showVideoOrThumbnail(true)
            player_view_content_info.hideController()
            player_view_content_info.player = player
            // After 500 ms, with the delay on the IO dispatcher and the call switched back to
            // Main, onPlayerReadyMain runs. lifecycleScope cancels this if the activity is
            // destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(500)
                withContext(Dispatchers.Main) {
                    this@BannerControllerView.onPlayerReadyMain(player)
                }
            }
        }
    }

    /**
     * The warning tag is shown through the player's controller overlay. A non-empty tag from a
     * CommonRibbonDetail or LiveStream enables the controller with a 3,600,000 ms timeout. isShow
     * false, any other type or an empty tag disables the controller and clears the text.
     */
    override fun showWaringTag(item: Any?, isShow: Boolean) {
        if (isShow) {
            val warningTag = when (item) {
                is CommonRibbonDetail -> item.getWarningTag()
                is LiveStream -> item.getWarningTag()
                else -> null
            }
            if (warningTag.isNullOrEmpty().not()) {
                player_view_content_info?.setUseController(true)
                player_view_content_info?.controllerShowTimeoutMs = 3600000
                player_view_content_info?.showController()
                txt_warning_tag?.text = warningTag
                return
            }
        }
        player_view_content_info?.setUseController(false)
        player_view_content_info?.hideController()
        txt_warning_tag?.text = ""
    }

    override fun onPlaybackEnded(item: Any?) {
        // Unlike resetAllAutoScrollAndPlayer, this releases the player. For banner items the
        // carousel restarts, animations reset, saving visibility in tags, and a last item at pos
        // -1 is rebound.
        if (this is MainActivity) {
            showVideoOrThumbnail(false)
            BannerPlayerManager.instance.release()
            if (getCurrentItem() !is BannerResponseItem) return
            setAutoScrollMasterBanner(item)
            resetAllAnimation()
            handleVisibilityLastItem(item)
        }
    }

    /**
     * Acts for banner items only. Showing resets animations, saving visibility, hides the info
     * texts, moves the title image down while shrinking it, and slides one info block in. The
     * block is chosen in this order: coming-soon live data, watch progress, ranking, award,
     * category, livestream data. Hiding calls resumeData.
     */
    override fun showTitleCard(item: Any?, isShowing: Boolean) {
        if (this is MainActivity) {
            if (this@BannerControllerView.getCurrentItem() !is BannerResponseItem) return
            val titleCardAnimation = setTranslateAnimation()
            val ribbonDetail = item as? CommonRibbonDetail
            val timeWatched = ribbonDetail?.getItemUpdatedInfo()?.getItemProgress() ?: 0

            resetAllAnimation()
            if (isShowing) {
                txt_livestream_info?.visibility = View.GONE
                meta_data_container?.visibility = View.GONE
                txt_content_info_description?.visibility = View.GONE
                img_title_card_info?.animation = titleCardAnimation
                // The block slides from just under the title image to dp_25 lower. Example: a
                // title at y 100 with height 60 starts at 160 and ends at 160 plus dp_25.
                val yFromParent = img_title_card_info.y + img_title_card_info.measuredHeight
                val diff = resources.getDimension(R.dimen.dp_25)
                val descriptionYPosition = yFromParent + diff

                if (ribbonDetail?.isCommingSoon() == true) {
                    txt_live_description?.visibility = View.GONE
                    live_data_container?.visibility = View.VISIBLE
                    // These tags hold the visibility saved by resetAllAnimation just above, so
                    // only views that were visible before come back.
                    if (txt_livestream_info?.tag == true) {
                        txt_livestream_info?.visibility = View.VISIBLE
                    }

                    if (layout_tlive_price_container?.tag  == true) {
                        layout_tlive_price_container?.visibility = View.VISIBLE
                    }

                    if (img_vip_live?.tag == true) {
                        img_vip_live?.visibility = View.VISIBLE
                    }
                    live_data_container?.animation = setTextTranslateAnimation(yFromParent, descriptionYPosition)
                    return
                }

                // Any non-zero progress takes precedence over ranking, award and category.
                if (timeWatched != 0) {
                    recent_watch_data_container?.visibility = View.VISIBLE
                    recent_watch_data_container?.animation =
                        setTextTranslateAnimation(yFromParent, descriptionYPosition)
                } else {
                    when {
                        (ribbonDetail?.getRanking() ?: 0) > 0 -> {
                            award_data_container?.visibility = View.GONE
                            top_data_container?.visibility = View.VISIBLE
                            top_data_container?.animation =
                                setTextTranslateAnimation(yFromParent, descriptionYPosition)
                        }

                        ribbonDetail?.getItemUpdatedInfo()?.getAward() != null -> {
                            // At this point progress is 0 or null: 0 shows the award block, while
                            // null shows nothing.
                            if (ribbonDetail.getItemUpdatedInfo()?.getItemProgress() == 0) {
                                award_data_container?.visibility = View.VISIBLE
                                award_data_container?.animation =
                                    setTextTranslateAnimation(yFromParent, descriptionYPosition)
                            }
                        }

                        ribbonDetail?.getItemUpdatedInfo()?.getCategory(this) != null -> {

                            ll_category_container?.visibility = View.VISIBLE
                            ll_category_container?.animation =
                                setTextTranslateAnimation(yFromParent, descriptionYPosition)

                        }
                        ribbonDetail != null && ribbonDetail.getType() == RibbonItemType.LIVESTREAM -> {
                            txt_live_description?.visibility =View.GONE
                            if (layout_tlive_price_container?.tag  == true) {
                                layout_tlive_price_container?.visibility = View.VISIBLE
                            }
                            if (img_vip_live?.tag  == true) {
                                img_vip_live?.visibility = View.VISIBLE
                            }
                            live_data_container?.visibility =  View.VISIBLE

                            // Live or premiere content always animates. Otherwise the block
                            // animates only when the price or VIP view was just restored.
                            when {
                                (ribbonDetail as CommonLiveContentInfo).isLiveContent() || ribbonDetail.isPremiereContent() -> live_data_container?.animation =
                                    setTextTranslateAnimation(yFromParent, descriptionYPosition)
                                layout_tlive_price_container?.visibility ==  View.VISIBLE || img_vip_live?.visibility ==  View.VISIBLE ->
                                    live_data_container?.animation =
                                        setTextTranslateAnimation(yFromParent, descriptionYPosition)
                            }

                        }
                    }
                }
            } else {
                resumeData()
            }
        }
    }

    /**
     * A login as a VIP user refreshes the profile and the pages, as closing a promotion does.
     */
    private fun userVipLoginObserver() = Observer<Boolean?> { isVipLogin ->
        if (isVipLogin == true) requestProfile()
    }

    fun requestProfile(){
        // Reached from the VIP login observer only on true; a non-MainActivity does nothing.
        if (this is MainActivity) {
            showMainBorder(true)
            promotionViewModel.cancelStepFirstTimeEnteringApp()
            mainViewModel.refreshDataAfterClosePromotionDialog()
        }
    }

    fun isStateResume(): Boolean{
        // RESUMED is the highest lifecycle state, so this is true exactly when the activity is
        // resumed.
        return lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    /**
     * Plays the splash Lottie composition from a raw resource and invokes callback at most once.
     * That happens immediately if loading fails, on cancel, or after the animation ends plus the
     * stored splash delay. isShowSplash is the one-shot guard shared by all three paths.
     */
    fun initSplashView(callback: () -> Unit){
        if (this is MainActivity) {
            val task: LottieTask<LottieComposition> = LottieCompositionFactory.fromRawRes(
                this@BannerControllerView,
                R.raw.vieon_splash_animation
            )

            var isShowSplash = false
            task.addListener {
                activityMainBinding.ivFirst.setComposition(it)
                activityMainBinding.ivFirst.playAnimation()
            }
            task.addFailureListener {
                if (!isShowSplash)  callback.invoke()
                isShowSplash = true
            }
            activityMainBinding.ivFirst.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The flag is checked when the delayed runnable runs, not when it is posted,
                    // so a cancel in between has already invoked callback and blocks a second
                    // call.
                    val animationDelay = sharedPref.getSplashScreenDelay()
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!isShowSplash)  callback.invoke()
                        isShowSplash = true
                    }, animationDelay)
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (!isShowSplash)  callback.invoke()
                    isShowSplash = true
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }


    }
}
