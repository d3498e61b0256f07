/*
 * An open base activity that gathers navigation, dialog, advertising and playback coordination on
 * top of BaseActivity. Nearly every method acts only when the running instance is a MainActivity.
 * It decides what is on top by checking which frame containers (detail, main, category, search,
 * other, live stream player) are visible and which fragments are found by tag or container id.
 * Work that must survive a reset travels through fields. tVodInfo names content to open after
 * returning home, recommendationItem comes from a view intent, promotionNavigationController
 * carries a promotion flow across logout or back-to-home, and playerActivityConfig holds a player
 * result that can be processed later. onStop clears most of this state.
 */
package com.my.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.reload.ribbon.RibbonEvent
import com.my.app.customview.CustomToast
import com.my.app.enums.RibbonItemType
import com.my.app.enums.TagNames
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.MainFragment
import com.my.app.fragment.MoreDialog
import com.my.app.fragment.UnderConstructionFragment
import com.my.app.fragment.artist.ArtistFragment
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.channel.channelMain.MainChannelFragment
import com.my.app.fragment.dialog.LoadingDialog
import com.my.app.fragment.livestream.LiveStreamFragment
import com.my.app.fragment.lobby.LobbyNavigationController
import com.my.app.fragment.login.forgotPassword.ForgotPasswordFragment
import com.my.app.fragment.login.genre.GenreFragment
import com.my.app.fragment.login.mainLogin.MainLoginFragment
import com.my.app.fragment.login.register.RegisterFragment
import com.my.app.fragment.notificationTVod.INotificationTVodCallback
import com.my.app.fragment.notificationTVod.NotificationTVodType
import com.my.app.fragment.onboarding.FlowOnBoardingController
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.fragment.promotion.PromotionFragment
import com.my.app.fragment.search.SearchFragment
import com.my.app.fragment.sport.SportFragment
import com.my.app.interfaces.IHandleResultAction
import com.my.app.interfaces.ISubMenuCategory
import com.my.app.model.RecommendationItems
import com.my.app.model.ads.Ads
import com.my.app.model.ads.outstreamAds.AdCommonConfig
import com.my.app.model.ads.outstreamAds.OutStreamAdsController
import com.my.app.model.ads.outstreamAds.WelcomeAdMenuInfo
import com.my.app.model.banner.BannerControllerView
import com.my.app.model.cnwatch.Item
import com.my.app.model.config.PlayerActivityConfig
import com.my.app.model.content.CommonLiveContentInfo
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.tVod.ContentInfo
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.model.tVod.TVodOnBoardingType
import com.my.app.model.tVod.TVodShortInfo
import com.my.app.payment.PaymentFragment_new
import com.my.app.player.PlayerLiveActivity
import com.my.app.player.rest.model.detailcontent.DetailContent
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.user.UserManager
import com.my.app.utils.ReloadManager
import com.my.app.utils.RibbonItemSizeConfig
import com.my.app.viewmodel.outstreamAds.NativeAdsFullScreenManager
import com.my.app.viewmodel.promotion.PromotionController
import com.my.app.viewmodel.promotion.PromotionNavigation
import com.my.app.viewmodel.promotion.PromotionNavigationController

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements INotificationTVodCallback, so the notification dialogs call back into the
 * handleTVod*, handlePreOrder and handleBack* methods below. Those methods either act on the
 * visible home page at once or store tVodInfo and reset to home first.
 */
open class MainActivityControlView : BaseActivity(), INotificationTVodCallback {
    /**
     * Three states: true means the pending welcome-ad check came from a menu click, false means it
     * came from opening the app, and null means no check is pending. Both checkShowWelcomeAds
     * overloads read it and reset it to null, so each check fires once.
     */
    var isFromMenuClick: Boolean? = null
    /**
     * first is the content to open later (a ContentInfo or a ribbon item) and second marks a
     * watch-now or pre-order request. It is set just before backToHome, and
     * handleTVodFlowAfterResetHome and existReminderTVodInfo both reset it to null after reading
     * it.
     */
    private var tVodInfo: Pair<Any?, Boolean?>? = null
    var isFromRecommendation: Boolean = false
    /**
     * Set to true only in showNativeAds and reset to null by the ad completion callback, the focus
     * helpers and onStop. While it is true, checkPlayPreview returns false and dispatchKeyEvent
     * consumes input.
     */
    private var isLoadWelcomeAds: Boolean? = null
    /**
     * Raised by checkIgnoreAnonymous when a recommendation is handled.
     * handleBackRecommendationChannelContent acts only while it is set and lowers it once the home
     * page is confirmed on top.
     */
    private var ignoreTrialDialog = false
    /**
     * Becomes true only when handleTVodFlowAfterResetHome opens stored non-ContentInfo content as
     * watch-now. existAccessPlay reports it, and onStop resets it when this activity is the task
     * root.
     */
    private var accessPlayer: Boolean = false
    /**
     * Holds a promotion flow across screens. getPromotionRegisterFlow is the only method that
     * reads or replaces it; it swaps in a new value and returns the old one.
     */
    private var promotionNavigationController: PromotionNavigationController? = null
    /**
     * Copied from activityRequestCode when a started activity returns without a background
     * restart. checkShowWelcomeAds skips the app-open notification check for two specific codes.
     */
    var previousStartedActivity: Int? = null
    /**
     * Built from a player activity result. When the result comes after a return from the
     * background, the value is kept so that the no-argument handleLiveTVActivityResult can process
     * it later; otherwise it is processed and cleared at once.
     */
    private var playerActivityConfig: PlayerActivityConfig? = null

    /**
     * Only an explicit false from showPersonalTVodInfo shows the error toast and runs failEvent. A
     * null result, which happens when notificationTVodUtils is null, does nothing, and so does a
     * caller that is not a MainActivity.
     */
    fun requestNotificationTVodHeadUp(
        detailContent: DetailContent? = null,
        linkPlayVod: LinkPlayVod? = null,
        failEvent: () -> Unit
    ) {
        if (this is MainActivity) {
            val isSuccess =
                notificationTVodUtils?.showPersonalTVodInfo(this, detailContent, linkPlayVod)
            if (isSuccess == false) {
                MessageUtils(this).showMessage(
                    getString(R.string.error_common_message), CustomToast.ERROR
                )
                failEvent.invoke()
            }
        }
    }

    fun showRequestDialog(
        trialDuration: Int,
        type: String,
        popupName: String? = null,
        firstEvent: (commonTitle: String?) -> Unit,
        secondEvent: (commonTitle: String?) -> Unit,
        thirdEvent: (
            commonTitle: String?,
            screenWidth: Int?
        ) -> Unit,
        isFromRecentWatch: Boolean? = null,
        moreInfo: String? = null,
        packageId: String? = null,
        currentPage: String? = null
    ) {
        // The order of branches sets the priority. A non-empty moreInfo wins even when a trial
        // applies. A trial dialog needs both trialDuration > 0 and a trial-request type. Example:
        // trialDuration 7 with moreInfo "x" builds the moreInfo variant; trialDuration 0 falls
        // through to the plain variant.
        val dialog: PaymentRequestPermissionDialog? = when {
            moreInfo.isNullOrEmpty().not() -> {
                PaymentRequestPermissionDialog.newInstance(
                    type,
                    moreInfo,
                    packageId
                )
            }
            trialDuration > 0 && PaymentRequestPermissionDialog.checkIsTrialRequest(type) -> {
                PaymentRequestPermissionDialog.newInstance(
                    type, trialDuration, isFromRecentWatch, packageId
                )
            }
            else -> {
                PaymentRequestPermissionDialog.newInstance(
                    type, isFromRecentWatch, packageId
                )
            }
        }
        // Adapts the two-argument callbacks of RequestCallback to the caller's lambdas. The second
        // callback drops its extra value, and the third forwards that value as thirdEvent's second
        // argument.
        dialog?.setRequestCallback(RequestCallback({
            firstEvent.invoke(it)
        }, { commonTitle, stringId ->
            secondEvent.invoke(commonTitle)
        }, { commonTitle, stringId ->
            thirdEvent.invoke(commonTitle, stringId)
        }))
        // The dialog is built and wired even when the app is not visible, but it is shown only
        // when visible. Otherwise it is dropped and none of the events fire.
        if (isVisibleApp()) {
            dialog?.show(
                supportFragmentManager, TagNames.PAYMENT_LOGIN_DIALOG.tagName
            )
        }
    }

    /**
     * Returns false when no AccountFragment is registered under the account tag, as well as when
     * it reports that it was not opened from the registration trigger.
     */
    fun isExistRegistrationLoginPage(): Boolean {
        return (supportFragmentManager.findFragmentByTag(TagNames.ACCOUNT_FRAGMENT.tagName) as? AccountFragment)?.isFromFlowRegistrationTrigger()
            ?: false
    }

    fun requestLogin(
        popupName: String?,
        dialogType: String? = null,
        accountPageType: Int? = null,
        detailContent: Any? = null,
        cancelEvent: () -> Unit,
        successEvent: () -> Unit,
        failEvent: () -> Unit,
        isPreOrder: Boolean? = null,
        isFromRecentWatch: Boolean? = null
    ) {
        // A sign-up dialog type replaces whatever account page type the caller passed with the
        // fixed value 1411. Every other type keeps accountPageType, which may be null.
        var pageType = accountPageType
        if (PaymentRequestPermissionDialog.isSignUpDialog(dialogType)) {
            pageType = 1411
        }
        if (this is MainActivity) {
            // checkIsCurrentMainSearch runs before navigating to the account view, so the search
            // container is dealt with before the account screen opens.
            this.checkIsCurrentMainSearch()
            // LoginAccountCallBack receives every outcome callback along with the dialog type,
            // content and pre-order flag, so the account flow can resume the original request. The
            // trigger label depends on whether the dialog is the default TVod not-logged-in
            // request, and the page label falls back to a fixed string when popupName is null.
            this.navigateToAccountView(
                LoginAccountCallBack(
                    cancelEvent,
                    this,
                    dialogType,
                    detailContent,
                    isPreOrder,
                    successEvent,
                    failEvent
                ),
                isAnonymous = false,
                trigger = if (PaymentRequestPermissionDialog.checkIsTVodNotLoginDefaultRequest(
                        dialogType
                    )
                ) {
                    "tvod"
                } else {
                    "VOD Player"
                },
                page = popupName ?: "B\u1ea5m ch\u1ecdn VOD/Livestream VIP",
                pageType = pageType,
                isFromRecentWatch = isFromRecentWatch,
                dialogType = dialogType
            )
        }
    }

    /**
     * handleLoginSuccessfully runs first when login succeeded, before any content dispatch. Only
     * DetailContent and ContentInfo reach showPersonalTVodInfo. Any other content type, a null
     * utils object or a caller that is not a MainActivity leaves the result false.
     */
    fun handleRentingTVodFlowAfterLoginSuccess(
        detailContent: Any? = null,
        isLoginSuccess: Boolean? = null,
        isFromRegister: Boolean? = null
    ): Boolean {
        var isExistInfo = false
        if (this is MainActivity) {
            if (isLoginSuccess == true) {
                this.handleLoginSuccessfully()
            }
            when (detailContent) {
                is DetailContent ->
                    isExistInfo = this.notificationTVodUtils?.showPersonalTVodInfo(
                        this,
                        detailContent,
                        isLoginSuccess,
                        isFromRegister
                    ) ?: false
                is ContentInfo ->
                    isExistInfo = this.notificationTVodUtils?.showPersonalTVodInfo(
                        this,
                        detailContent,
                        isLoginSuccess,
                        isFromRegister
                    ) ?: false
            }
        }
        return isExistInfo
    }

    /**
     * border_main is hidden on every call. The collection MoreDialog is dismissed, and
     * MainActivity notified, only when that dialog is added and the app is visible.
     */
    private fun existCollectionPage() {
        findViewById<FrameLayout>(R.id.border_main)?.visibility = View.GONE
        val moreDialog =
            supportFragmentManager.findFragmentByTag(TagNames.COLLECTION_FRAGMENT_DIALOG.tagName) as? MoreDialog
        if (moreDialog != null && moreDialog.isAdded && isVisibleApp()) {
            moreDialog.dismissAllowingStateLoss()
            (this as? MainActivity)?.checkCloseCollectionPage()
        }
    }

    /**
     * Walks every fragment in the activity manager whose container id matches and whose tag is
     * non-empty; untagged fragments are skipped. If the fragment has children and is a
     * BaseFragment reporting isExistState true, its whole child back stack is popped first. Then
     * the activity back stack is popped up to and including the entry named by its tag. A null id
     * does nothing.
     */
    private fun popBackStackById(id: Int?) {
        id?.let { mId ->
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment.id == mId) {
                    if (!fragment.tag.isNullOrEmpty()) {
                        if (fragment.childFragmentManager.fragments.isNotEmpty()) {
                            val isExist =
                                if (fragment is BaseFragment) {
                                    true == fragment.isExistState()
                                } else {
                                    false
                                }
                            if (isExist) {
                                fragment.childFragmentManager.popBackStack(
                                    null,
                                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                                )
                            }
                        }
                        supportFragmentManager.popBackStack(
                            fragment.tag, FragmentManager.POP_BACK_STACK_INCLUSIVE
                        )
                    }
                }
            }
        }
    }

    /**
     * Clears, in order, the under-construction screen, the live channel view and any sport page
     * from the top of the main area.
     */
    fun removeTopMainView() {
        if (this is MainActivity) {
            removeUnderConstructionScreen()
            removeLiveChannelView()
            removeAllOffSportPage()
        }
    }

    /**
     * A SportFragment held as the current ribbon page is removed directly and its "SportFragment"
     * back-stack entry is popped. Separately, a FrameLayout ribbon view is passed to
     * RibbonItemSizeConfig with a null controller.
     */
    private fun removeAllOffSportPage() {
        (this as? MainActivity)?.currentRibbonPage?.apply {
            val sportFragment = (this as? SportFragment)
            if (sportFragment != null) {
                supportFragmentManager.beginTransaction().remove(sportFragment).commit()
                supportFragmentManager.popBackStack(
                    "SportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
        }
        (this as? MainActivity)?.currentRibbonView?.apply {
            (this as? FrameLayout)?.apply {
                RibbonItemSizeConfig.handleRibbonControllerView(this, null)
            }
        }
    }

    /**
     * Only the listed account, login, search, artist and genre fragment types are removed
     * explicitly. popBackStackById still runs for any fragment found in fl_main_search, and the
     * container is hidden even when it holds nothing.
     */
    private fun removeAllOfSearchLayoutView() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val searchFragment = supportFragmentManager.findFragmentById(R.id.fl_main_search)
        if (searchFragment != null) {
            when (searchFragment) {
                is AccountFragment,
                is MainLoginFragment,
                is RegisterFragment,
                is ForgotPasswordFragment,
                is SearchFragment,
                is ArtistFragment,
                is GenreFragment -> {
                    fragmentTransaction.remove(searchFragment).commitAllowingStateLoss()
                }
            }
            popBackStackById(R.id.fl_main_search)
        }
        findViewById<FrameLayout>(R.id.fl_main_search)?.visibility = View.GONE
    }

    /**
     * Acts only when fl_detail currently holds a DetailsFragmentNew. The tagged detail fragment
     * has its login implementation reset before the back stack is popped.
     */
    private fun removeAllOfDetailPage() {
        if (this is MainActivity) {
            val fragment = supportFragmentManager.findFragmentById(R.id.fl_detail)
            if (fragment is DetailsFragmentNew) {
                val dFragment =
                    supportFragmentManager.findFragmentByTag(TagNames.DETAILS_FRAGMENT.tagName) as? DetailsFragmentNew
                dFragment?.resetImplementLogin()
                popBackStackById(R.id.fl_detail)
                findViewById<FrameLayout>(R.id.fl_detail)?.visibility = View.GONE
                this.showMenuContainer(true)
                // Restores the home containers to alpha 1 and x offset 0 and makes fl_main
                // visible, so the home page reappears in place once the detail container is gone.
                findViewById<FrameLayout>(R.id.fl_main)?.visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_main)?.alpha = 1F
                findViewById<FrameLayout>(R.id.fl_main)?.x = 0F
                findViewById<RelativeLayout>(R.id.llMenu)?.alpha = 1f
                findViewById<FrameLayout>(R.id.fl_main_search)?.alpha = 1F
                findViewById<FrameLayout>(R.id.fl_main_search)?.x = 0F
                findViewById<FrameLayout>(R.id.fl_main_other)?.alpha = 1F
                findViewById<FrameLayout>(R.id.fl_main_other)?.x = 0F
                findViewById<FrameLayout>(R.id.fl_category)?.alpha = 1F
            }
        }
    }

    private fun checkRemoveLiveStreamView() {
        if (this is MainActivity) {
            val streamPlayer = findViewById<FrameLayout>(R.id.fl_live_stream_player)
            if (streamPlayer != null && streamPlayer.visibility == View.VISIBLE) {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                val liveStreamFragment =
                    supportFragmentManager.findFragmentById(R.id.fl_live_stream_player)
                if (liveStreamFragment != null && liveStreamFragment is LiveStreamFragment) {
                    fragmentTransaction.remove(liveStreamFragment).commit()
                    findViewById<FrameLayout>(R.id.fl_live_stream_player)?.visibility = View.GONE
                }
                supportFragmentManager.popBackStack(
                    TagNames.LIVE_STREAM_FRAGMENT.tagName, FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                findViewById<FrameLayout>(R.id.fl_live_stream_player)?.visibility = View.GONE
            }

        }
    }

    /**
     * popBackStack is queued, so right after it the fragment can still be found in the container.
     * The explicit remove and the extra pop also clear a fragment that was never added under a
     * tag.
     */
    private fun removeAllOfLiveStreamView() {
        if (this is MainActivity) {
            popBackStackById(R.id.fl_live_stream_player)
            val liveStreamFragment =
                supportFragmentManager.findFragmentById(R.id.fl_live_stream_player)
            if (liveStreamFragment != null) {
                supportFragmentManager.beginTransaction().remove(liveStreamFragment)
                    .commitAllowingStateLoss()
                supportFragmentManager.popBackStack()
            }
            findViewById<FrameLayout>(R.id.fl_live_stream_player)?.visibility = View.GONE
        }
    }

    /**
     * Same sequence as the live stream teardown, applied to the fl_main_other container that hosts
     * channel pages.
     */
    private fun removeAllOfLiveChannelView() {
        if (this is MainActivity) {
            popBackStackById(R.id.fl_main_other)
            val channelFragment = supportFragmentManager.findFragmentById(R.id.fl_main_other)
            if (channelFragment != null) {
                supportFragmentManager.beginTransaction().remove(channelFragment)
                    .commitAllowingStateLoss()
                supportFragmentManager.popBackStack()
            }
            findViewById<FrameLayout>(R.id.fl_main_other)?.visibility = View.GONE
        }
    }

    /**
     * The order matters: timers, overlays and the ad countdown are stopped before releasePlayer,
     * and then the player container is hidden and the thumbnail is shown in its place.
     */
    private fun endOfMainPlayer() {
        if (this is MainActivity) {
            this.closeEndScreenTimer(true)
            this.hidePlayerPropertiesView()
            this.cancelCountDownAds()
            this.releasePlayer()
            this.showPlayerContainerView(false)
            findViewById<ImageView>(R.id.img_thumbnail)?.visibility = View.VISIBLE
        }
    }

    /**
     * Picks one target by priority. A visible fl_main_other pauses its channel or live stream
     * fragment. Otherwise a visible live stream player is paused. Otherwise the main player stops
     * playing and the banner player is released. Fragment pauses keep tracking continue-watch time
     * and mark the pause as coming from an anonymous popup.
     */
    fun pauseOfVideoPlayer() {
        if (this is MainActivity) {
            if (findViewById<FrameLayout>(R.id.fl_main_other).visibility == View.VISIBLE) {
                val channelFragment =
                    supportFragmentManager.findFragmentById(R.id.fl_main_other)
                if (channelFragment != null) {
                    if (channelFragment is MainChannelFragment) {
                        channelFragment.pauseVideoPlayer(
                            isTrackingTimeContinueWatch = true,
                            fromPopupAnonymous = true
                        )
                    } else if (channelFragment is LiveStreamFragment) {
                        channelFragment.pauseVideoPlayer(
                            isTrackingTimeContinueWatch = true,
                            fromPopupAnonymous = true
                        )
                    }
                }
            } else {
                val streamPlayer = findViewById<FrameLayout>(R.id.fl_live_stream_player)
                if (streamPlayer != null &&
                    streamPlayer.visibility == View.VISIBLE
                ) {
                    val liveStreamFragment =
                        supportFragmentManager.findFragmentById(R.id.fl_live_stream_player)
                    if (liveStreamFragment != null && liveStreamFragment is LiveStreamFragment) {
                        liveStreamFragment.pauseVideoPlayer(
                            isTrackingTimeContinueWatch = true,
                            fromPopupAnonymous = true
                        )
                    }
                } else {
                    if (this.player != null) {
                        this.player?.playWhenReady = false
                    }
                    this.releaseBannerPlayer()
                }
            }
        }
    }

    /**
     * True when any payment, login, permission or TVod notification dialog is found by tag, or
     * when MainActivity reports the account view on top of the screen.
     */
    fun existPermissionView(): Boolean {
        return supportFragmentManager.findFragmentByTag(TagNames.PAYMENT_DIALOG.tagName) != null ||
                (this as? MainActivity)?.existAccountViewTopScreen() == true ||
                supportFragmentManager.findFragmentByTag(TagNames.PAYMENT_LOGIN_DIALOG.tagName) != null ||
                supportFragmentManager.findFragmentByTag(TagNames.PERMISSION_REQUEST_DIALOG.tagName) != null ||
                supportFragmentManager.findFragmentByTag(TagNames.TVOD_NOTIFICATION_DIALOG.tagName) != null
    }

    /**
     * The preview plays only when the app is visible, no non-loading dialog is showing and no
     * welcome ad is loading (isLoadWelcomeAds not true).
     */
    fun checkPlayPreview(): Boolean {
        return this is MainActivity && this.isVisibleApp() && !this.existDialogTopView() &&
                this.isLoadWelcomeAds != true
    }

    /**
     * Looks only at fragments of the activity fragment manager, not at child managers. Any
     * DialogFragment other than LoadingDialog counts as a dialog on top.
     */
    fun existDialogTopView(): Boolean {
        supportFragmentManager.fragments.forEach {
            if (it is DialogFragment) {
                if (it !is LoadingDialog) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Dialogs whose tag is in exceptDialog are ignored. A null list falls back to the no-argument
     * check. Example: with only the TVod notification dialog open, passing that dialog's tag
     * returns false, while passing null returns true.
     */
    private fun existDialogTopView(exceptDialog: List<String?>?): Boolean {
        exceptDialog?.apply {
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment is DialogFragment) {
                    if (fragment !is LoadingDialog && !this.contains(fragment.tag)) {
                        return true
                    }
                }
            }
        } ?: return existDialogTopView()
        return false
    }

    /**
     * When there is no account fragment, or its isFromPromotionFlow is null, the result is simply
     * whether a PromotionFragment or account-issues fragment exists. Otherwise isFromPromotionFlow
     * must also be true. Example: an account fragment with the flag false makes this false even
     * while PromotionFragment is shown.
     */
    fun existPromotionDialog(): Boolean {
        val accountFragment = (
                supportFragmentManager.findFragmentByTag(TagNames.ACCOUNT_FRAGMENT.tagName) as? AccountFragment
                )
        val existPromotionFragment = supportFragmentManager.fragments.any {
            when (it.tag) {
                "PromotionFragment",
                TagNames.ACCOUNT_ISSUES_DIALOG.tagName
                -> true
                else -> false
            }
        }
        return when (accountFragment?.isFromPromotionFlow) {
            null -> existPromotionFragment
            else -> (accountFragment?.isFromPromotionFlow == true && existPromotionFragment)
        }
    }

    fun existOnBoardingDialog(): Boolean {
        return supportFragmentManager.findFragmentByTag("OnBoardingFragment") != null
    }

    /**
     * True when onboarding, a promotion dialog or the onboarding promotion check is active. This
     * is the group of top dialogs that blocks other home popups.
     */
    fun checkExistTopDialogPermission(): Boolean {
        return this.existOnBoardingDialog() || this.existPromotionDialog() ||
                this.isOnBoardingCheckPromotionExist()
    }

    /**
     * The collection page is closed first. A null exceptDialog dismisses every DialogFragment,
     * including LoadingDialog. Fragments that are not dialogs fail the safe cast and stay in
     * place.
     */
    fun dismissDialogTopView(exceptDialog: List<String?>?) {
        existCollectionPage()
        supportFragmentManager.fragments.forEach { fragment ->
            val isDismiss = if (exceptDialog != null) {
                exceptDialog.contains(fragment.tag).not()
            } else {
                true
            }
            if (isDismiss) {
                (fragment as? DialogFragment)?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Acts only when a sub-menu is selected (mPostSubMenu > 0). It resets the selection to 0, pops
     * the category and sport entries, empties and hides the category area and its title, and then
     * resets data, auto-scroll and players so nothing from the category keeps playing.
     */
    fun handleBackAllOfCategory() {
        if (this is MainActivity) {
            if (this.mPostSubMenu > 0) {
                this.mPostSubMenu = 0
                this.setCategoryPosition(0)
                supportFragmentManager.popBackStack(
                    TagNames.CATEGORY_FRAGMENT.tagName,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                supportFragmentManager.popBackStack(
                    "SportFragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                findViewById<FrameLayout>(R.id.fl_category)?.removeAllViews()
                this.showPlayerContainerView(false)
                findViewById<FrameLayout>(R.id.fl_category)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_title_category)?.visibility = View.GONE
                this.resetData()
                this.resetAllAutoScrollAndPlayer()
                this.releaseBannerPlayer()
            }
        }
    }

    private fun resetReloadManager() {
        ReloadManager.instance.apply {
            resetMain()
            resetSub()
        }
    }

    /**
     * The full home reset that the back-to-home paths share. The detail page goes first so its
     * transition offsets are restored before the other containers are torn down. Dialogs are
     * dismissed before the main player is ended.
     */
    private fun commonResetHome() {
        if (this is MainActivity) {
            this.removeAllOfDetailPage()
            this.resetMainBorderMarginStart()
            this.resetLiveTVActivityReloadResult()
            resetReloadManager()
            this.resetData()
            this.setCategoryAction(null)
            existCollectionPage()
            // The account-issues dialog is told to hide through showAccountIssuesDialog before
            // every DialogFragment, including that one, is dismissed.
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment.tag == TagNames.ACCOUNT_ISSUES_DIALOG.tagName) {
                    this.showAccountIssuesDialog(this, false)
                }
                (fragment as? DialogFragment)?.dismissAllowingStateLoss()
            }
            this.endOfMainPlayer()
            this.showPlayerContainerView(false)
            findViewById<PlayerView>(R.id.video_view_vod)?.player = null
            this.showPlayerView(false)
            // Leaves any sub-menu category through handleBackCategory(false) before the main
            // fragment data and billboard are cleared.
            if (this.mPostSubMenu > 0) {
                this.handleBackCategory(false)
            }
            this.mainfragment?.clearData()
            this.removeBillBoardView(this.activityMainBinding)
            findViewById<FrameLayout>(R.id.fl_main)?.visibility = View.VISIBLE
            this.removeUnderConstructionScreen()
            removeAllOfSearchLayoutView()
            LobbyNavigationController.removeAllOfLobby(this)
            removeAllOffSportPage()
            findViewById<RecyclerView>(R.id.rvMenu)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvMenu)?.alpha = 1F
            removeAllOfLiveChannelView()
            removeAllOfLiveStreamView()
            if (findViewById<FrameLayout>(R.id.border_main)?.visibility == View.VISIBLE) {
                findViewById<FrameLayout>(R.id.border_main)?.visibility = View.GONE
            }
            // Popping with a null name and INCLUSIVE empties the whole activity back stack, after
            // the per-container removals above.
            supportFragmentManager.popBackStack(
                null, FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            this.releaseBannerPlayer()
        }
    }

    /**
     * After the full reset, the home menu is chosen by slug (null lets setHomeMenu decide), the
     * sub-menu index returns to 0 and the menu is closed.
     */
    fun resetBackToHome(slugMenu: String? = null) {
        if (this is MainActivity) {
            this.commonResetHome()
            this.positionMenuApp
            this.setHomeMenu(slugMenu)
            this.mPostSubMenu = 0
            this.closeMenu(true, false)
            this.releaseBannerPlayer()
        }
    }

    /**
     * Runs the full reset for menu position pos, then hides the home layout and fl_main so a
     * search or account container can take the screen.
     */
    fun handleReleaseSearchControllerView(pos: Int, menuType: String? = null) {
        if (this is MainActivity) {
            handleReleaseMainView(pos)
            findViewById<ConstraintLayout>(R.id.clHome)?.visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_main)?.visibility = View.GONE
        }
    }

    /**
     * With a single Int argument, Kotlin prefers this overload to the one with a default menuType,
     * so handleReleaseMainView(pos) calls this full-reset version. It then selects menu pos,
     * clears the sub-menu, closes the menu and refreshes the adapter.
     */
    fun handleReleaseMainView(pos: Int) {
        if (this is MainActivity) {
            this.commonResetHome()
            mPostMenu = pos
            mPostSubMenu = 0
            mMenuAdapter?.setPositionSelected(mPostMenu)
            this.closeMenu(true)
            mMenuAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * A lighter release that skips commonResetHome. It empties fl_main, removes the search layout,
     * pops the channel and live stream entries only when their fragments report isExistState,
     * removes MainFragment after clearing its data, and hides the search container.
     */
    fun handleReleaseMainView(pos: Int, menuType: String? = null) {
        if (this is MainActivity) {
            mPostMenu = pos
            mPostSubMenu = 0
            mMenuAdapter?.setPositionSelected(mPostMenu)
            this.closeMenu(true)
            mMenuAdapter?.notifyDataSetChanged()
            findViewById<FrameLayout>(R.id.fl_main)?.removeAllViews()
            removeSearchLayoutView()
            val mainChannelFragment =
                supportFragmentManager.findFragmentByTag(TagNames.MAIN_CHANNEL_FRAGMENT.tagName)
            if (mainChannelFragment != null) {
                if ((mainChannelFragment as? MainChannelFragment)?.isExistState() == true) {
                    supportFragmentManager.popBackStack(
                        TagNames.MAIN_CHANNEL_FRAGMENT.tagName,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                }
            }
            val liveStreamFragment =
                supportFragmentManager.findFragmentByTag(TagNames.LIVE_STREAM_FRAGMENT.tagName)
            if (liveStreamFragment != null) {
                if ((liveStreamFragment as? LiveStreamFragment)?.isExistState() == true) {
                    supportFragmentManager.popBackStack(
                        TagNames.LIVE_STREAM_FRAGMENT.tagName,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                }
            }
            val mainFragment =
                supportFragmentManager.findFragmentByTag(TagNames.MAIN_FRAGMENT.tagName)
            (mainFragment as? MainFragment)?.apply {
                clearData()
                supportFragmentManager.beginTransaction().remove(this)
                    .commitAllowingStateLoss()
            }
            findViewById<FrameLayout>(R.id.fl_main_search).visibility = View.GONE
        }
    }

    private fun handleActionViewFromHomeRecommend(intent: Intent?) {
        if (intent?.action == Intent.ACTION_VIEW) {
            val data: Uri = intent.data ?: Uri.EMPTY
            val type = data.pathSegments?.firstOrNull()
            if (type == "program") {
                // Runs on GlobalScope with the main dispatcher, so recommendationItem is set on the
                // main thread and may land after onCreate returns. The reload managers are reset
                // even when parsing then fails.
                GlobalScope.launch(Dispatchers.Main) {
                    ReloadManager.instance.apply {
                        resetSub()
                        resetMain()
                    }
                    try {
                        val baseUrl = getString(R.string.host_name)
                        val json = data.toString().replace(
                            "https://$baseUrl/program/", "", false
                        )
                        val response = Gson().fromJson(
                            json, RecommendationItems::class.java
                        )
                        recommendationItem = response
                        val segmentManager = SegmentManager(this@MainActivityControlView)
                        segmentManager.trackingHomePreview(response)
                    } catch (ex: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Handles a launch intent from a home-screen recommendation once the base activity setup has
     * run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleActionViewFromHomeRecommend(intent)
    }

    /**
     * New intents that arrive during the onboarding flow are ignored; any other intent goes
     * through the same recommendation parsing as onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (FlowOnBoardingController.getInstance().isOnBoardingFlowStarted(this)) return
        handleActionViewFromHomeRecommend(intent)
    }

    /**
     * Raises ignoreTrialDialog so that handleBackRecommendationChannelContent runs its
     * anonymous-user check once the home page is back on top.
     */
    private fun checkIgnoreAnonymous() {
        ignoreTrialDialog = true
        if (!UserManager(this).isLogin && !PreferencesUtils.getCompleteGuestFlow(this)) {
            ignoreTrialDialog = true
        } else if (UserManager(this).isLogin) {
            val profile = UserManager(this).profile
            if (profile?.checkShowGuestFlow() != false) {
                ignoreTrialDialog = true
            }
        }
    }

    /**
     * Re-selects the home menu and replays a click on mPostMenu only when that index lies within
     * menuResponse. An empty or null menu list clicks nothing.
     */
    fun backToMenuHome() {
        if (this is MainActivity) {
            this.positionMenuApp
            this.setHomeMenu()
            this.mPostSubMenu = 0
            if (this.mPostMenu >= 0 && this.mPostMenu < this.menuResponse?.size ?: 0) {
                this.MenuItemClick(this.mPostMenu, this.menuResponse?.get(mPostMenu)!!, null)
            }
        }
    }

    /**
     * Swaps the stored flow and returns the previous one. Passing null works as "take and clear";
     * passing the currently stored value leaves it unchanged. Example: with flow A stored, calling
     * with null returns A and leaves nothing stored.
     */
    fun getPromotionRegisterFlow(data: PromotionNavigationController? = null): PromotionNavigationController? {
        val tmp = this.promotionNavigationController
        if (data != null) {
            this.promotionNavigationController = data
        } else {
            this.promotionNavigationController = null
        }
        return tmp
    }

    fun forceLogoutAccountIssues() {
        // Passing the stored flow back to itself keeps it in place through the home reset and
        // logout.
        this.getPromotionRegisterFlow(this.promotionNavigationController)
        this.resetBackToHome(null)
        if (this is MainActivity) {
            this.logout(this.isFirstTimeEnteringApp())
        }
    }

    /**
     * Stores the given promotion flow (null clears it), resets to home and then logs out.
     */
    fun forceLogout(promotionNavigationController: PromotionNavigationController? = null) {
        this.getPromotionRegisterFlow(promotionNavigationController)
        this.resetBackToHome(null)
        if (this is MainActivity) {
            this.logout()
        }
    }

    /**
     * Like forceLogout but without the home reset, so the current screens stay while logout runs.
     */
    fun forceHomeLogout(promotionNavigationController: PromotionNavigationController? = null) {
        this.getPromotionRegisterFlow(promotionNavigationController)
        if (this is MainActivity) {
            this.logout()
        }
    }

    fun navigateToMenuPage(type: String, flowName: String? = null) {
        this.resetBackToHome(null)
        if (this is MainActivity) {
            this.navigateMenu(type, flowName)
        }
    }

    /**
     * The PromotionFragment is dismissed at once. The rest waits for getAnonymousInfo, after which
     * preferences are cleared. A register login starts only for a logout-flow promotion. The new
     * REGISTER_PROMOTION controller copies the start flags, and previousNavigate keeps the
     * earliest origin: the input's previousNavigate if it has one, otherwise its own navigation.
     */
    fun navigationRegistrationAccount(promotionInfo: PromotionNavigationController) {
        val promotionView =
            supportFragmentManager.findFragmentByTag("PromotionFragment") as? PromotionFragment
        promotionView?.dismissAllowingStateLoss()
        (this as? MainActivity)?.apply {
            mainViewModel?.getAnonymousInfo {
                PreferencesUtils.clear(this@MainActivityControlView)
                if (promotionInfo.promotionController == PromotionController.LOGOUT_FLOW) {
                    this@MainActivityControlView.handleHideLeftMenuBar(true, promotionInfo)
                    this.requestPaymentLogin(
                        1412,
                        promotionNavigationController = PromotionNavigationController(PromotionNavigation.REGISTER_PROMOTION).apply {
                            this.isFirstStartedApp = promotionInfo.isFirstStartedApp
                            this.isOnStart = promotionInfo.isOnStart
                            this.previousNavigate = if (promotionInfo.previousNavigate == null) {
                                promotionInfo.promotionNavigation
                            } else {
                                promotionInfo.previousNavigate
                            }
                        }
                    )
                }
            }
        }
    }

    fun resetHome() {
        this.resetBackToHome(null)
        if (this is MainActivity) {
            this.reLogin()
        }
    }

    /**
     * Unlike resetHome, this does not log in again. It reloads the menu data, and the completion
     * shows the under-construction dialog through RequestMenuDataCallback.
     */
    fun resetHomeFromSwitchProfile() {
        this.resetBackToHome(null)
        this.requestMenuData()
    }

    private fun requestMenuData() {
        if (this is MainActivity) {
            mainModel?.getMenuData {
                this.showUnderConstructionDialog(RequestMenuDataCallback(this))
            }
        }
    }

    /**
     * With isInitMenu true, it shows the loading overlay, re-initialises the menu, hides the
     * loading and calls itself with null, which takes the other branch. That branch resets home
     * and replays a click on the item at mPostMenu, or on the item at positionMenuApp when
     * mPostMenu is out of range. The click still reports mPostMenu as the position.
     */
    fun backToHome(isInitMenu: Boolean? = null) {
        if (this is MainActivity && isInitMenu == true) {
            showMainViewLoadingDialog(isVisiable = true)
            this.initMenu(isCheckDeeplink = true) {
                showMainViewLoadingDialog(isVisiable = false)
                this.backToHome(null)
            }
        } else {
            this.resetBackToHome(null)
            if (this is MainActivity) {
                val menuItem = this.menuResponse?.getOrNull(this.mPostMenu) ?: run {
                    val positionMenuApp = this.positionMenuApp
                    this.menuResponse?.get(positionMenuApp)
                }
                menuItem?.let { this.MenuItemClick(this.mPostMenu, it, null) }
            }
        }
    }

    /**
     * Resets to home and then simulates the Enter key on the menu entry with id "id_setting".
     */
    fun backToAccountPage() {
        this.resetBackToHome(null)
        if (this is MainActivity) {
            this.handleKeyCodeEnterByMenu("id_setting")
        }
    }

    fun resetRecommendationItem() {
        recommendationItem = null
    }

    /**
     * Acts only when a recommendation is pending, isRestartApp is true and menus are loaded. A
     * payment dialog that is not PaymentFragment_new, or one that has already started billing,
     * causes the recommendation to be dropped; otherwise backToHome replays the menu.
     */
    fun checkRecommendationChannelEvent() {
        if (recommendationItem != null && isRestartApp()) {
            if (this is MainActivity) {
                if (!this.menuResponse.isNullOrEmpty()) {
                    val paymentDialog =
                        this.supportFragmentManager.findFragmentByTag(TagNames.PAYMENT_DIALOG.tagName)
                    if (paymentDialog != null && (paymentDialog !is PaymentFragment_new ||
                                paymentDialog.startBillingFlow)
                    ) {
                        recommendationItem = null
                    } else {
                        this.backToHome(null)
                    }
                }
            }
        }
    }

    /**
     * A destroyed fragment manager drops the pending item and returns false. The return value is
     * true whenever an item was pending, even when the caller is not a MainActivity, and in that
     * case the item is left in place. The type and id come from either DetailsItem or
     * RecommendationItems; any other item gives null for both.
     */
    fun handleRecommendationChannelEvent(): Boolean {
        val itemInfo = recommendationItem
        if (supportFragmentManager.isDestroyed) {
            recommendationItem = null
            return false
        }
        if (itemInfo != null) {
            if (this is MainActivity) {
                this.startTimerMainAndSubPage()
                checkIgnoreAnonymous()
                val type: Int?
                val id: String?
                when (itemInfo) {
                    is DetailsItem -> {
                        type = itemInfo.type
                        id = itemInfo.id
                    }
                    is RecommendationItems -> {
                        type = itemInfo.type
                        id = itemInfo.id
                    }
                    else -> {
                        type = null
                        id = null
                    }
                }
                // CHANNEL and EPG open live TV, and only EPG also passes broadcasting content.
                // LIVESTREAM opens the live stream player. Any other type, including null, opens
                // the detail view. The last two need a non-empty id.
                val isLiveHomeContent =
                    (type == RibbonItemType.CHANNEL || type == RibbonItemType.EPG)
                if (isLiveHomeContent) {
                    val notificationContent = if (type == RibbonItemType.EPG) {
                        when (itemInfo) {
                            is DetailsItem -> {
                                itemInfo.getNotificationBroadcastingContent(this)
                            }
                            is RecommendationItems -> {
                                itemInfo.getNotificationBroadcastingContent(this)
                            }
                            else -> {
                                null
                            }
                        }
                    } else {
                        null
                    }
                    // The item id is passed as both the channel id and the content id.
                    this.navigateToLiveTvChannel(
                        channelId = id, contentType = type,
                        notificationBroadcastingContent = notificationContent, contentId = id
                    )
                } else if (type == RibbonItemType.LIVESTREAM) {
                    if (id.isNullOrEmpty().not()) {
                        this.navigateToLiveStream(id, false)
                    }
                } else {
                    if (id.isNullOrEmpty().not()) {
                        isFromRecommendation = true
                        this.navigateToDetailViewFromRecommendation(isStartDetailFromAction = false,id)
                    }
                }
                // Cleared after routing even when an empty id meant that no navigation happened.
                recommendationItem = null
            }
            return true
        } else {
            return false
        }
    }

    /**
     * The pending recommendation and ignoreTrialDialog are cleared only when the home container is
     * on top with no category fragment, no collection opened and the app visible.
     * isUserAnonymous(false) runs unless this is a reload. isFromRecommendation is reset for every
     * MainActivity call.
     */
    fun handleBackRecommendationChannelContent(isReload: Boolean? = null) {
        if (this is MainActivity) {
            if (ignoreTrialDialog) {
                if (this.mMenuAdapter?.isHomeContainer() == true &&
                    this.supportFragmentManager.findFragmentById(R.id.fl_category) == null &&
                    hasCollectionOpened.not() && isVisibleApp()
                ) {
                    if (isReload != true) {
                        isUserAnonymous(false)
                    }
                    recommendationItem = null
                    ignoreTrialDialog = false
                }
            }
            isFromRecommendation = false
        }

    }

    /**
     * True only when no genre fragment exists, the detail, search, other and live stream
     * containers are all hidden, and no dialog is on top apart from those listed in exceptDialog.
     */
    fun checkFirstControllerRequestFocus(exceptDialog: List<String?>? = null): Boolean {
        return if (this is MainActivity) {
            if (this.supportFragmentManager.findFragmentByTag(TagNames.GENRE_FRAGMENT.tagName) == null &&
                findViewById<FrameLayout>(R.id.fl_detail)?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(R.id.fl_main_search)?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(R.id.fl_main_other)?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(R.id.fl_live_stream_player)?.visibility != View.VISIBLE &&
                !existDialogTopView(exceptDialog)
            ) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    fun checkFirstController(
        exceptDialog: List<String?>? = null,
        ignoreCheckDialogTopView: Boolean? = null
    ): Boolean {
        return if (this is MainActivity) {
            // && binds tighter than ||, so this reads (VOD menu and fl_main visible) or
            // fl_category visible. A visible category counts as home even under another menu type.
            if ((
                        this.mMenuAdapter?.isVODMenu() == true && findViewById<FrameLayout>(R.id.fl_main)?.visibility == View.VISIBLE
                        || findViewById<FrameLayout>(R.id.fl_category)?.visibility == View.VISIBLE
                        ) &&
                this.currentRibbonPage !is UnderConstructionFragment &&
                this.existCurrentSportPage() == null &&
                findViewById<FrameLayout>(
                    R.id.fl_detail
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_main_search
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_main_other
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_live_stream_player
                )?.visibility != View.VISIBLE &&
                (existDialogTopView(exceptDialog).not() || ignoreCheckDialogTopView == true) &&
                this.isVisibleMainViewLoading().not()
            ) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * The same test as checkFirstController but without the sport-page condition and without a way
     * to skip the dialog check.
     */
    fun checkTopController(exceptDialog: List<String?>?): Boolean {
        return if (this is MainActivity) {
            if ((
                        this.mMenuAdapter?.isVODMenu() == true && findViewById<FrameLayout>(R.id.fl_main)?.visibility == View.VISIBLE
                        || findViewById<FrameLayout>(R.id.fl_category)?.visibility == View.VISIBLE
                        ) &&
                findViewById<FrameLayout>(
                    R.id.fl_detail
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_main_search
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_main_other
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_live_stream_player
                )?.visibility != View.VISIBLE &&
                this.currentRibbonPage !is UnderConstructionFragment &&
                !existDialogTopView(exceptDialog) &&
                !this.isVisibleMainViewLoading()
            ) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Needs fl_main or fl_category visible under any menu type, plus a current ribbon list page,
     * with the overlay containers hidden and no dialog on top apart from the listed exceptions.
     */
    fun checkIsRibbonTopView(exceptDialog: List<String?>? = null): Boolean {
        return if (this is MainActivity) {
            if ((
                        findViewById<FrameLayout>(R.id.fl_main)?.visibility == View.VISIBLE ||
                        findViewById<FrameLayout>(
                            R.id.fl_category
                        )?.visibility == View.VISIBLE
                        ) &&
                this.currentListRibbonPage != null &&
                findViewById<FrameLayout>(
                    R.id.fl_detail
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_main_search
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_main_other
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_live_stream_player
                )?.visibility != View.VISIBLE &&
                !existDialogTopView(exceptDialog)
            ) {
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    fun setIsFromMenuClick(value: Boolean?) {
        isFromMenuClick = value
    }

    /**
     * Maps the tri-state flag: true gives the menu-click ad config, false gives the app-open
     * config, and null gives no config.
     */
    private fun getWelcomeAdConfig(isMenuCLick: Boolean?): WelcomeAdMenuInfo? {
        return if (isMenuCLick == true) {
            OutStreamAdsController.validWelcomeAdsMenuInfo(this)
        } else if (isMenuCLick == false) {
            OutStreamAdsController.validWelcomeAdsOpenInfo(this)
        } else {
            null
        }
    }

    /**
     * Skipped while any non-loading dialog is on top, so a loading overlay is not scheduled over a
     * visible popup. The constant is passed unchanged to showLoadingDialogSchedule.
     */
    private fun showLoadingSchedule() {
        if (this is MainActivity) {
            if (existDialogTopView()) return
            this.bannerViewModel.showLoadingDialogSchedule(60000L)
        }
    }

    /**
     * The flag is copied and reset to null first, so every exit leaves no pending check. Nothing
     * more happens while a recommendation is pending. With a menu-click or app-open origin and
     * home on top (the package-overlap dialog is ignored), it tries a welcome ad, then the TVod
     * notification, and otherwise hides loading and refreshes ribbons.
     */
    fun checkShowWelcomeAds() {
        val isFromMenuClick = isFromMenuClick
        this.isFromMenuClick = null
        if (this is MainActivity && isFromMenuClick != null && recommendationItem == null) {
            if (this.checkFirstControllerRequestFocus(
                    arrayListOf(TagNames.PAYMENT_PACKAGE_OVERLAP_DIALOG.tagName)
                )
            ) {
                showLoadingSchedule()
                val welcomeAdMenuInfo = getWelcomeAdConfig(isFromMenuClick)
                // The config is valid only when it exists and matches the current menu type.
                // Example: isFromMenuClick false uses the app-open config, and the ad is shown
                // with isFirstLoaded true.
                val isValidWelcome = welcomeAdMenuInfo?.let {
                    OutStreamAdsController.validWelcomeAdsMenuType(
                        mMenuAdapter?.getMenuType(
                            mPostMenu
                        ), it
                    ) == true
                } ?: run {
                    false
                }

                if (isValidWelcome) {
                    // isValidWelcome is true only when welcomeAdMenuInfo is non-null, so the
                    // non-null assertion holds here.
                    showWelcomeAds(welcomeAdMenuInfo!!, !isFromMenuClick)
                } else if (isCheckRuleTVodNotification(isFromMenuClick.not())) {
                    checkShowTVodNotification(
                        isFirstLoaded = isFromMenuClick.not(), callback = { }
                    )
                } else {
                    showLoadingDialog(false)
                    showMainViewLoadingDialog(isVisiable = false)
                    this.checkRefreshRibbonWhenCloseMenu(
                        arrayListOf(TagNames.PAYMENT_PACKAGE_OVERLAP_DIALOG.tagName),
                        true
                    )
                }
            }
        } else if (this is MainActivity && isFromMenuClick == null && recommendationItem == null) {
            // With no menu-click or app-open origin, a return from either of the two listed
            // request codes skips the notification check. Any other case schedules loading and
            // checks TVod notifications as coming from another page.
            if (previousStartedActivity == 14006 ||
                previousStartedActivity == 272
            ) {
                return
            } else {
                showLoadingSchedule()
                this.checkShowTVodNotification(true, null) { }
            }
        }
    }

    /**
     * Used when switching menus. A null origin is treated as a menu click. The ad shows for a
     * main-other menu type only while search is hidden, and for a search or account menu type only
     * while the other container is hidden. The flag is reset to null on every path.
     */
    fun checkShowWelcomeAds(menuType: String?) {
        val isFromMenuClick = this.isFromMenuClick
        this.isFromMenuClick = null
        if (this is MainActivity && recommendationItem == null && this.supportFragmentManager.findFragmentByTag(TagNames.GENRE_FRAGMENT.tagName) == null &&
            findViewById<FrameLayout>(
                R.id.fl_detail
            )?.visibility != View.VISIBLE &&
            findViewById<FrameLayout>(
                R.id.fl_live_stream_player
            )?.visibility != View.VISIBLE &&
            !existDialogTopView()
        ) {
            val welcomeAdMenuInfo = getWelcomeAdConfig(isFromMenuClick ?: true)
            if (welcomeAdMenuInfo != null && true == OutStreamAdsController.validWelcomeAdsMenuType(
                    menuType, welcomeAdMenuInfo
                )
            ) {
                if (this.mMenuAdapter?.isMainOtherType(menuType) == true &&
                    findViewById<FrameLayout>(
                        R.id.fl_main_search
                    )?.visibility != View.VISIBLE
                ) {
                    showWelcomeAds(welcomeAdMenuInfo, !(isFromMenuClick ?: true))
                    this.isFromMenuClick = null
                    return
                } else if (this.mMenuAdapter?.isSearchAccountType(menuType) == true &&
                    findViewById<FrameLayout>(
                        R.id.fl_main_other
                    )?.visibility != View.VISIBLE
                ) {
                    showWelcomeAds(welcomeAdMenuInfo, !(isFromMenuClick ?: true))
                }
            }
        }
        this.isFromMenuClick = null
    }

    /**
     * Onboarding or a promotion dialog suppresses the ad and only hides loading. Native ads end
     * the preview before going full screen and then chain to handleNextAdsAction. Interstitial ads
     * are handed to the full-screen manager. An unknown type just hides loading.
     */
    private fun showWelcomeAds(
        outStreamWelcomeAdMenuInfo: WelcomeAdMenuInfo,
        isFirstLoaded: Boolean
    ) {
        if (this is MainActivity) {
            if (this.existOnBoardingDialog()) {
                this.showLoadingDialog(false)
                return
            }
            if (this.existPromotionDialog()) {
                this.showLoadingDialog(false)
                return
            }
            val adId = outStreamWelcomeAdMenuInfo.adId ?: ""
            if (OutStreamAdsController.isNativeAdsType(outStreamWelcomeAdMenuInfo.adType)) {
                this.showNativeAds(
                    isFirstLoaded, {
                        this.endOfPreviewVideo(false)
                    },
                    adCommonConfig = outStreamWelcomeAdMenuInfo, object : IHandleResultAction {
                        override fun nextActionResult(isSuccess: Boolean, note: String?) {
                            this@MainActivityControlView.handleNextAdsAction(isFirstLoaded)
                        }
                    }
                )
            } else if (OutStreamAdsController.isInterstitialType(outStreamWelcomeAdMenuInfo.adType)) {
                NativeAdsFullScreenManager.initNativeAdsFullScreenManager()
                    ?.loadInterstitialAdGAM(this, adId)
            } else {
                this.showLoadingDialog(false)
            }
        }
    }

    /**
     * After a native ad, the TVod notification is tried when its rule allows, and the ad flag is
     * cleared from its callback. Otherwise the flag is cleared at once and focus returns, ignoring
     * the welcome-ad dialog.
     */
    private fun handleNextAdsAction(isFirstLoaded: Boolean) {
        if (this is MainActivity) {
            if (this.isCheckRuleTVodNotification(isFirstLoaded)) {
                this.checkShowTVodNotification(
                    isFirstLoaded = isFirstLoaded,
                    callback = {
                        isLoadWelcomeAds = null
                    })
            } else {
                isLoadWelcomeAds = null
                this.handleFocusAfterDismissDialog(
                    listOf(TagNames.WELCOME_ADS_FRAGMENT_DIALOG.tagName)
                )
            }
        }
    }

    /**
     * Focus is restored first; the billboard reloads only when the home page is the top controller
     * with the listed dialogs ignored.
     */
    fun requestFocusHomeMain(exceptDialog: List<String>) {
        if (this is MainActivity) {
            this.handleFocusAfterDismissDialog(exceptDialog)
            if (checkTopController(exceptDialog)) {
                this.reloadBillboardData()
            }

        }
    }

    /**
     * Clears the ad-loading flag and hides both loading overlays on every call. Focus moves only
     * when no dialog outside exceptDialog remains, so a popup that is still open keeps focus.
     */
    fun handleFocusAfterDismissDialog(exceptDialog: List<String>) {
        this.isLoadWelcomeAds = null
        if (this is MainActivity) {
            this.showLoadingDialog(false)
            this.showMainViewLoadingDialog(isVisiable = false)
            if (this.existDialogTopView(exceptDialog).not()) {
                focusAfterDismissDialog(exceptDialog)
            }
        }
    }

    fun handleFocusAfterDismissHomeDialog() {
        if (this is MainActivity) {
            // These home popups can still be registered while they close, so they are excluded
            // from the dialog check before focus and ad-focus handling run.
            val exceptDialog = listOf(
                TagNames.TVOD_NOTIFICATION_DIALOG.tagName,
                TagNames.WELCOME_ADS_FRAGMENT_DIALOG.tagName,
                TagNames.PAYMENT_PACKAGE_OVERLAP_DIALOG.tagName,
                TagNames.MULTI_PROFILE_WELCOME_SCREEN.tagName
            )
            this.handleFocusAfterDismissDialog(exceptDialog)
            this.handleBackWhenFocusAds(true, exceptDialog)
        }
    }

    /**
     * A ribbon page on top gets focus after the menu is fully collapsed without taking focus
     * itself. Otherwise a live stream in fl_main_other is asked to refocus its item.
     */
    private fun focusAfterDismissDialog(exceptDialog: List<String>) {
        if (this is MainActivity) {
            if (this.checkIsRibbonTopView(exceptDialog)) {
                if (!this.isCloseMenu) {
                    this.closeMenu(isFullMenu = true, needFocus = false)
                }
                this.requestCurrentRibbonFocus()
            } else {
                checkFocusLiveStreamAfterDismissDialog()
            }
        }
    }

    /**
     * Resolves to null unless fl_main_other is visible and holds a LiveStreamFragment, in which
     * case that fragment refocuses its live stream item.
     */
    private fun checkFocusLiveStreamAfterDismissDialog() {
        val liveChannelFragment: LiveStreamFragment? =
            findViewById<FrameLayout>(
                R.id.fl_main_other
            )?.takeIf { it.visibility == View.VISIBLE }?.let {
                this.supportFragmentManager.findFragmentById(R.id.fl_main_other) as? LiveStreamFragment
            }

        liveChannelFragment?.checkRefocusLiveStreamItem()
    }

    fun requestCurrentRibbonFocus() {
        (this as? MainActivity)?.requestFocusRibbonPage(forceRequestFocus = true)
    }

    /**
     * Raises isLoadWelcomeAds before loading, so input and previews stay blocked until the
     * loader's completion clears it. On a null result with the TVod rule met, the notification
     * flow takes over and returns early; that flow then hides the loading dialog itself. Otherwise
     * a live stream is refocused and loading is hidden.
     */
    private fun showNativeAds(
        isFirstLoaded: Boolean,
        actionBeforeFullScreen: () -> Unit,
        adCommonConfig: AdCommonConfig,
        callback: IHandleResultAction? = null
    ) {
        isLoadWelcomeAds = true
        NativeAdsFullScreenManager.checkLoadNativeAds(
            isFirstLoaded, this, adCommonConfig,
            actionBeforeFullScreen, callback
        ) {
            isLoadWelcomeAds = null
            if (this is MainActivity && it == null) {
                if (it != true && isCheckRuleTVodNotification(isFirstLoaded)) {
                    checkShowTVodNotification(
                        isFirstLoaded = isFirstLoaded,
                        callback = ShowNativeAdsTVodCallback(this)
                    )
                    return@checkLoadNativeAds
                }
                checkFocusLiveStreamAfterDismissDialog()
            }
            (this as? MainActivity)?.showLoadingDialog(false)
        }
    }

    /**
     * Returns early, hiding loading, when onboarding or a promotion dialog is present or the VOD
     * player is visible; in those cases the callback is not invoked. fromOtherPage schedules a
     * loading overlay first. When a notification is shown, ribbons refresh without a loading
     * overlay. When none is shown, the ad flag clears and home focus is restored.
     */
    private fun checkShowTVodNotification(
        fromOtherPage: Boolean? = null,
        isFirstLoaded: Boolean? = null,
        callback: (isShowTVodNotification: Boolean) -> Unit
    ) {
        if (this is MainActivity) {
            if (this.existOnBoardingDialog() || this.existPromotionDialog()) {
                this.showLoadingDialog(false)
                return
            }
            if (findViewById<FrameLayout>(
                    R.id.fl_playerVOD
                )?.visibility == View.VISIBLE
            ) {
                this.showMainViewLoadingDialog(isVisiable = false)
                this.showLoadingDialog(false)
                return
            }
            if (fromOtherPage == true) {
                showLoadingSchedule()
            }
            notificationTVodUtils?.checkShowTVodNotification(this) {
                this.showLoadingDialog(false)
                this.showMainViewLoadingDialog(isVisiable = false)
                callback.invoke(it)
                if (it) {
                    this.refreshRibbonWhenCloseMenu(isSetLoading = false)
                } else {
                    isLoadWelcomeAds = null
                    this.handleFocusAfterDismissHomeDialog()
                }
            }
        }
    }

    /**
     * True on the first load, or when notificationTVodUtils reports the first time after a reset.
     * False for a caller that is not a MainActivity.
     */
    private fun isCheckRuleTVodNotification(isFirstLoaded: Boolean): Boolean {
        if (this is MainActivity) {
            return if (isFirstLoaded || this.notificationTVodUtils?.isFirstTimeAfterReset(this) == true) {
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Besides answering whether a VOD menu page shows home or a category with no detail on top, it
     * closes the collection page as a side effect unless isExistCollection is true. isHomePage
     * passes true to skip that side effect.
     */
    private fun isVodMenuPage(isExistCollection: Boolean? = null): Boolean {
        if (this is MainActivity) {
            if (this.mMenuAdapter?.isVODMenu() == true &&
                findViewById<FrameLayout>(R.id.fl_detail)?.visibility != View.VISIBLE
            ) {
                if (
                    findViewById<FrameLayout>(R.id.fl_main)?.visibility == View.VISIBLE ||
                    findViewById<FrameLayout>(R.id.fl_category)?.visibility == View.VISIBLE
                ) {
                    if (isExistCollection != true) {
                        existCollectionPage()
                    }
                    return true
                }
            }
        }
        return false
    }

    /**
     * True for the account menu when no detail is on top and no dialog other than the TVod
     * notification is open.
     */
    private fun isAccountMenuPage(): Boolean {
        if (this is MainActivity) {
            return if (this.mMenuAdapter?.isAccountMenu() == true &&
                findViewById<FrameLayout>(
                    R.id.fl_detail
                )?.visibility != View.VISIBLE &&
                existDialogTopView(listOf(TagNames.TVOD_NOTIFICATION_DIALOG.tagName)).not()
            ) {
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Tracking runs for every click. On the home page the item opens at once. Elsewhere it is
     * stored as a non-watch-now request and home is reset; handleTVodFlowAfterResetHome reads and
     * clears that stored value.
     */
    override fun getTVodItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?,
        dialogType: NotificationTVodType?,
        moreInfo: HashMap<String, String>?
    ) {
        this.trackingTVodSelectedContent(item, dialogType, moreInfo)
        if (this is MainActivity) {
            if (isVodMenuPage()) {
                handleTVodItemClick(item, dialogType)
            } else {
                tVodInfo = Pair(item, false)
                backToHome()
            }
        }
    }

    override fun handleTVodTryNow(
        tVodId: String?,
        tVodType: String?,
        dialogType: NotificationTVodType?
    ) {
        if (this is MainActivity) {
            // A reminder with no content id opens the renting page directly when the account page
            // is on top. Otherwise a ContentInfo with a null id is stored and the account page is
            // opened.
            if (tVodId == null && dialogType == NotificationTVodType.REMINDER) {
                val accountFragment =
                    supportFragmentManager.findFragmentById(R.id.fl_main_search) as? AccountFragment
                if (isAccountMenuPage() && accountFragment != null) {
                    accountFragment.navigateToRentingPage()
                } else {
                    tVodInfo = Pair(
                        ContentInfo(type = tVodType, contentId = tVodId),
                        false
                    )
                    backToAccountPage()
                }
            } else {
                if (isVodMenuPage()) {
                    handleTVodInfo(tVodType, tVodId, dialogType)
                } else {
                    tVodInfo = Pair(
                        ContentInfo(type = tVodType, contentId = tVodId),
                        false
                    )
                    backToHome()
                }
            }
        }
    }

    /**
     * A null isWatchNow is stored as false, so second is never null for values set here.
     */
    fun setTVodInfo(
        tVodId: String?,
        tVodType: String? = null,
        isWatchNow: Boolean? = null
    ) {
        tVodInfo = Pair(
            ContentInfo(type = tVodType, contentId = tVodId),
            isWatchNow ?: false
        )
    }

    /**
     * Reads and clears tVodInfo on every call. It reports the renting-list tab (its index in
     * AccountTabName and the tab itself) only for stored multi-content ContentInfo with a null or
     * empty id; anything else gives (null, null).
     */
    fun existReminderTVodInfo(): Pair<Int?, AccountFragment.AccountTabName?> {
        return if (tVodInfo != null && ((tVodInfo?.first as? ContentInfo)?.isMultiContent == true &&
                    (tVodInfo?.first as? ContentInfo)?.contentId.isNullOrEmpty())
        ) {
            tVodInfo = null
            Pair(
                AccountFragment.AccountTabName.values().indexOf(
                    AccountFragment.AccountTabName.RENTING_LIST
                ),
                AccountFragment.AccountTabName.RENTING_LIST
            )
        } else {
            tVodInfo = null
            Pair<Int?, AccountFragment.AccountTabName?>(
                null,
                null
            )
        }
    }

    override fun handleTVodWatchNow(item: Any?, dialogType: NotificationTVodType?) {
        if (this is MainActivity) {
            // RENTING and HEADUP dialogs return early. Renting livestream content navigates only
            // when home is on top, while other renting content reloads the player. HEADUP reopens
            // the TVod request dialog. Other dialog types fall through to watch-now handling.
            if (dialogType == NotificationTVodType.RENTING) {
                when (item) {
                    is TVodShortInfo -> {
                        if (RibbonItemType.isLiveStreamContent(item.contentType)) {
                            this.handleLoginSuccessfully()
                            if (isHomePage()) {
                                navigateToLiveStream(item.contentId ?: "", false)
                            }
                        } else {
                            this.handleReloadPlayerAfterLoginSuccess()
                        }
                    }
                    else -> {
                        this.handleReloadPlayerAfterLoginSuccess()
                    }
                }
                return
            } else if (dialogType == NotificationTVodType.HEADUP) {
                this.showTVodRequestDialog()
                return
            }
            this.isFromRecommendation = false
            if (isVodMenuPage()) {
                this.handleWatchNowInfo(item)
            } else {
                tVodInfo = Pair<Any?, Boolean?>(
                    item, true
                )
                backToHome()
            }
        }
    }

    override fun handleContinueWatchContent(contentInfo: ContentInfo?) {
        if (this is MainActivity) {
            val tVodId = contentInfo?.contentId
            // The livestream path needs a non-empty id. A null contentInfo makes tVodId null, so
            // the && stops before the non-null assertion and the content-reload payment path runs.
            if (tVodId.isNullOrEmpty().not() && TVodOnBoardingType.isLivestreamContent(contentInfo!!.type)) {
                this.handleLoginSuccessfully()
                this.checkNavigationLivestreamContent(
                    tVodId, true
                )
            } else {
                handlePaymentSuccessfully("reload_content")
            }
        }
    }

    /**
     * Clears the recommendation origin and reuses the payment-success path with the "backtohome"
     * action, forwarding whether the request came from the lobby.
     */
    override fun handleBackToHome(isFromLobby: Boolean?) {
        if (this is MainActivity) {
            this.isFromRecommendation = false
            this.handlePaymentSuccessfully("backtohome", true, isFromLobby)
        }
    }

    /**
     * Home navigates to the live stream. Otherwise a LiveStreamFragment in the search container,
     * when the menu is a live stream container, or one in the live stream player container is told
     * the login result.
     */
    private fun checkNavigationLivestreamContent(tVodId: String?, isLoginSuccess: Boolean?) {
        if (this is MainActivity) {
            if (isHomePage()) {
                this.navigateToLiveStream(tVodId, false)
            } else if (this.mMenuAdapter?.isLiveStreamContainer() == true &&
                this.supportFragmentManager.findFragmentById(R.id.fl_main_search) is LiveStreamFragment
            ) {
                val liveStreamFragment =
                    this.supportFragmentManager.findFragmentById(R.id.fl_main_search) as? LiveStreamFragment
                liveStreamFragment?.checkLoginSuccess(isLoginSuccess)
            } else if (this.supportFragmentManager.findFragmentById(R.id.fl_live_stream_player) is LiveStreamFragment) {
                val liveStreamFragment =
                    this.supportFragmentManager.findFragmentById(R.id.fl_live_stream_player) as? LiveStreamFragment
                liveStreamFragment?.checkLoginSuccess(isLoginSuccess)
            }
        }
    }

    /**
     * A null type does nothing. Multiple-content types open a ribbon page whose item selection
     * closes the collection, opens the item and tracks it. A single type needs a non-empty id and
     * opens either the live stream or the detail view.
     */
    private fun handleTVodInfo(
        tVodType: String?,
        tVodId: String?,
        dialogType: NotificationTVodType?
    ) {
        if (this is MainActivity) {
            tVodType?.let { type ->
                if (TVodOnBoardingType.isTVodMultipleType(type)) {
                    this.openRibbonPage(
                        ribbonId = tVodId,
                        type = type
                    ) { _, selectedItem, _, _, ->
                        existCollectionPage()
                        handleTVodItemClick(selectedItem, dialogType)
                        this@MainActivityControlView.trackingTVodSelectedContent(
                            selectedItem,
                            dialogType
                        )
                    }
                } else {
                    if (tVodId.isNullOrEmpty().not()) {
                        if (TVodOnBoardingType.isLivestreamContent(type)) {
                            navigateToLiveStream(tVodId!!, false)
                        } else {
                            isFromRecommendation = true
                            this.navigateToDetailViewFromRecommendation(
                                isStartDetailFromAction = false,
                                contentId = tVodId
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Only livestream content is handled. Its id, with null replaced by an empty string, opens the
     * live stream with the third flag set; other types are ignored.
     */
    private fun handlePreOrderItem(data: ContentInfo) {
        if (this is MainActivity) {
            if (TVodOnBoardingType.isLivestreamContent(data.type)) {
                this.navigateToLiveStream(data.contentId ?: "", false, true)
            }
        }
    }

    private fun checkOpenMenuView(detailContent: Any? = null, isPreOrder: Boolean? = null) {
        if (this is MainActivity) {
            if (detailContent is ContentInfo && isPreOrder == true) {
                this.showMenuContainer(true)
                findViewById<RelativeLayout>(R.id.llMenu)?.alpha = 1f
            }
        }
    }

    private fun isHomePage(): Boolean {
        return isVodMenuPage(true)
    }

    override fun handleBackEvent(
        dialogType: NotificationTVodType?,
        isLoginSuccess: Boolean?,
        contentInfo: ContentInfo?,
        isFromDenyDialog: Boolean?
    ) {
        // Ribbons are refreshed first, ignoring the closing notification dialog. RENTING applies
        // the login result and cancels the request dialog, and reloads the main view only after a
        // successful login on home. HEADUP only cancels. Any other type restores home focus when
        // home is on top.
        if (this is MainActivity) {
            this.checkRefreshRibbonWhenCloseMenu(
                exceptDialog = listOf(TagNames.TVOD_NOTIFICATION_DIALOG.tagName)
            )
            if (dialogType == NotificationTVodType.RENTING) {
                if (isLoginSuccess == true) {
                    this.handleLoginSuccessfully()
                }
                this.handleCancelRequestDialog()
                if (isLoginSuccess == true && isHomePage()) {
                    this.checkReloadMainView(true)
                }
            } else if (dialogType == NotificationTVodType.HEADUP) {
                this.handleCancelRequestDialog()
            } else if (isHomePage()) {
                this.handleFocusAfterDismissDialog(listOf(TagNames.TVOD_NOTIFICATION_DIALOG.tagName))
            }
        }
    }

    /**
     * Anything other than a ContentInfo is ignored. On home the pre-order opens at once; elsewhere
     * it is stored as a watch-now request before returning home.
     */
    override fun handlePreOrder(item: Any?, dialogType: NotificationTVodType?) {
        if (item is ContentInfo) {
            if (isVodMenuPage()) {
                handlePreOrderItem(item)
            } else {
                tVodInfo = Pair<Any?, Boolean?>(
                    item, true
                )
                backToHome()
            }
        }
    }

    /**
     * With isReset true the flag is lowered before it is read, so the call then returns false.
     */
    fun existAccessPlay(isReset: Boolean? = null): Boolean {
        if (isReset == true) {
            accessPlayer = false
        }
        return accessPlayer
    }

    /**
     * Dispatch on the stored pair: a watch-now ContentInfo opens as a pre-order, another
     * ContentInfo goes through handleTVodInfo with its own dialog type, other watch-now content
     * raises accessPlayer and plays, and the rest opens as a clicked item. Returns true only when
     * something was stored.
     */
    fun handleTVodFlowAfterResetHome(): Boolean {
        if (this is MainActivity) {
            if (tVodInfo != null) {
                val contentInfo = tVodInfo?.first
                val isWatchNow = tVodInfo?.second
                when (contentInfo) {
                    is ContentInfo -> if (isWatchNow == true) {
                        handlePreOrderItem(contentInfo)
                    } else {
                        handleTVodInfo(contentInfo.type, contentInfo.contentId, contentInfo.dialogType)
                    }
                    else -> if (isWatchNow == true) {
                        accessPlayer = true
                        this.handleWatchNowInfo(contentInfo)
                    } else {
                        this.handleTVodItemClick(contentInfo)
                    }
                }
                tVodInfo = null
                return true
            }
        }
        return false
    }

    fun handleReminderTVod(item: PreOrderReminderInfo): Boolean? {
        // Uses the same container priority as pauseOfVideoPlayer. The result stays false when no
        // matching player is found, including when the main player is null.
        var isPlaying: Boolean? = false
        if (this is MainActivity) {
            if (findViewById<FrameLayout>(R.id.fl_main_other).visibility == View.VISIBLE) {
                val channelFragment =
                    supportFragmentManager.findFragmentById(R.id.fl_main_other)
                if (channelFragment != null) {
                    if (channelFragment is MainChannelFragment) {
                        isPlaying = channelFragment.checkIsPlayVideo(item)
                    } else if (channelFragment is LiveStreamFragment) {
                        isPlaying = channelFragment.checkIsPlayVideo(item)
                    }
                }
            } else {
                val streamPlayer = findViewById<FrameLayout>(R.id.fl_live_stream_player)
                if (streamPlayer != null && streamPlayer.visibility == View.VISIBLE) {
                    val liveStreamFragment =
                        supportFragmentManager.findFragmentById(R.id.fl_live_stream_player)
                    if (liveStreamFragment != null && liveStreamFragment is LiveStreamFragment) {
                        isPlaying = liveStreamFragment.checkIsPlayVideo(item)
                    }
                } else if (this.player != null) {
                    isPlaying = this.checkIsPlayVideo(item)
                }
            }
        }
        return isPlaying
    }

    fun handleWatchNowReminderTVod(item: PreOrderReminderInfo) {
        setTVodInfo(
            tVodId = item.contentId,
            tVodType = TVodOnBoardingType.LIVESTREAM.value
        )
        backToHome()
    }

    /**
     * The three reminder helpers pass through to the application's preOrderScheduleHandler and do
     * nothing when the application is not a MyApp.
     */
    fun handleShowNotifiedReminder(item: PreOrderReminderInfo) {
        ((this.application) as? MyApp)?.preOrderScheduleHandler?.handleShowReminder(item)
    }

    fun checkExistNotifiedReminder(): PreOrderReminderInfo? {
        return ((this.application) as? MyApp)?.preOrderScheduleHandler?.handleShowNotifiedReminder()
    }

    fun setNotifiedReminder(item: PreOrderReminderInfo) {
        ((this.application) as? MyApp)?.preOrderScheduleHandler?.setNotifiedReminder(item)
    }

    /**
     * Returns true whenever a notified reminder exists, whatever the callback answers. The
     * reminder is shown through the scheduler only when the callback returns false.
     */
    fun handleExistNotifiedReminder(playerShowCallback: (PreOrderReminderInfo) -> Boolean): Boolean {
        if (this is MainActivity) {
            this.checkExistNotifiedReminder()?.let {
                val isShow = playerShowCallback(it)
                if (isShow == false) {
                    handleShowNotifiedReminder(it)
                }
                return true
            }
        }
        return false
    }

    /**
     * Only Item and DetailsItem supply a type, id and premium flag; other data gives a null id.
     * Any non-empty id navigates and returns before the collection page is closed. An empty id, or
     * a caller that is not a MainActivity, only closes the collection page.
     */
    private fun handleTVodItemClick(
        data: Any?,
        dialogType: NotificationTVodType? = null,
    ) {
        if (this is MainActivity) {
            val type: Int?
            var id: String?
            var isPremium: Int? = 0
            when (data) {
                is Item -> {
                    type = data.type
                    id = data.id
                    isPremium = data.is_premium
                }
                is DetailsItem -> {
                    type = data.type
                    id = data.id
                    isPremium = data.is_premium
                }
                else -> {
                    type = null
                    id = null
                }
            }
            if (id.isNullOrEmpty().not()) {
                val isLiveHomeContent = (
                        type == RibbonItemType.CHANNEL ||
                                type == RibbonItemType.EPG)
                if (isLiveHomeContent) {
                    if (type == RibbonItemType.EPG) {
                        // For EPG the id is replaced by the channel id, which becomes null unless
                        // the data is a CommonLiveContentInfo.
                        id = (data as? CommonLiveContentInfo)?.channelId
                    }
                    this.navigateToLiveTvChannel(
                        channelId = id,
                        contentType = type,
                        isPremium = isPremium,
                        notificationBroadcastingContent = null
                    )
                } else if (type == RibbonItemType.LIVESTREAM) {
                    this.navigateToLiveStream(id, false)
                } else {
                    this.isFromRecommendation = true
                    this.navigateToDetailViewFromRecommendation(
                        isStartDetailFromAction = false,
                        contentId = id
                    )
                }
                return
            }
        }
        existCollectionPage()
    }

    private fun trackingTVodSelectedContent(
        data: Any?,
        dialogType: NotificationTVodType? = null,
        trackingInfo: HashMap<String, String>? = null
    ) {
        // Onboarding-dialog selections are not tracked; every other dialog type, including null,
        // is sent to SegmentManager.
        if (dialogType != NotificationTVodType.ONBOARDING) {
            SegmentManager(this).trackingTVodSelectedContent(
                data, dialogType, trackingInfo = trackingInfo
            )
        }
    }

    /**
     * The callback runs only when the fragment in fl_category implements ISubMenuCategory.
     */
    fun subMenuCategoryUpdateInfo(callback: (categoryFragment: ISubMenuCategory) -> Unit) {
        if (this is MainActivity) {
            this.supportFragmentManager.findFragmentById(R.id.fl_category)?.apply {
                if (this is ISubMenuCategory) {
                    callback(this)
                }
            }
        }
    }

    /**
     * null when no detail fragment is registered under the details tag.
     */
    fun isVideoDetailFromRecentWatch(): Boolean? {
        return (
                supportFragmentManager.findFragmentByTag(TagNames.DETAILS_FRAGMENT.tagName) as? DetailsFragmentNew
                )?.isFromRecentWatch
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Swallow key events while welcome ads are loading
        if (isLoadWelcomeAds == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * The pending recommendation, TVod content, previous activity code and player access are
     * cleared only when this activity is the task root. The promotion flow, menu-click flag and ad
     * flag are cleared on every stop, and the ad countdown is stopped.
     */
    override fun onStop() {
        super.onStop()
        if (this.isTaskRoot) {
            recommendationItem = null
            tVodInfo = null
            previousStartedActivity = null
            this.existAccessPlay(isReset = true)
        }
        this.getPromotionRegisterFlow(null)
        isFromMenuClick = null
        isLoadWelcomeAds = null
        NativeAdsFullScreenManager.stopLoadAdsCountDown()
    }

    fun handleLiveTVActivityResult(
        resultCode: Int,
        data: Intent?,
        activityRequestCode: Int?
    ) {
        if (this is MainActivity) {
            // A returned reminder has the highest priority: it is stored as livestream content,
            // marked as notified, and home is reset. The method then returns without building a
            // player config or updating ribbons.
            data?.run {
                this.getParcelableExtra<PreOrderReminderInfo>(
                    PlayerLiveActivity.PASSING_DATA_KEY
                )?.let {
                    this@MainActivityControlView.setTVodInfo(
                        tVodId = it.contentId,
                        tVodType = TVodOnBoardingType.LIVESTREAM.value
                    )
                    this@MainActivityControlView.setNotifiedReminder(it)
                    backToHome()
                    return
                }
            }
            // Returning inside apply leaves the whole method, because these scope functions are
            // inline. A set reminder flag only checks the stored reminder information.
            data?.run {
                this.getBooleanExtra(
                    "com.vieon.tv.args.EXIST_TVOD_REMINDER_KEY", false
                ).apply {
                    if (this) {
                        this@MainActivityControlView.checkExistNotifiedReminderInfo()
                        return
                    }
                }
            }
            // Returned ads are stored and the menu is re-initialised, and handling then continues
            // with the normal result below.
            data?.getParcelableExtra<Ads>(MainActivity.ADS_DATA)?.let {
                this.setAdsItem(it)
                this.initMenu(isCheckDeeplink = true)
            }
            val isBackFromOnStart =
                data?.extras?.getBoolean("com.vieon.tv.args.IS_BACK_FROM_ON_START")
            val openScreen = data?.getStringExtra("open")
            val hasChangeLiveTVItemFavorite =
                data?.extras?.getBoolean("com.vieon.tv.args.HAS_CHANGE_LIVETV_ITEM_FAVORITE")
            this.playerActivityConfig = PlayerActivityConfig().apply {
                this.isFromBackground = isBackFromOnStart
                this.resultCode = resultCode
                // isReload is true when the "open" extra is non-empty.
                this.isReload = openScreen.isNullOrEmpty().not()
                this.hasFavoriteContent = hasChangeLiveTVItemFavorite
            }
            // A return from the background keeps playerActivityConfig for later processing, marks
            // the app as in the foreground and sets the request code to 14007. Otherwise the
            // current request code is recorded as the previous activity, and the config is
            // processed and cleared at once.
            if (isBackFromOnStart == true) {
                MyApp.isAppInForeground = true
                this.activityRequestCode = 14007
                this.notificationMultiProfileUtils?.resetCallbackInfo(true)
                this.handleEventAfterStartForResult(openScreen.isNullOrEmpty().not())
            } else {
                this.previousStartedActivity = this.activityRequestCode
                handleLiveTVActivityResult(this.playerActivityConfig)
                this.playerActivityConfig = null
            }
            this.updateRibbon(RibbonEvent.BACK_FROM_OTHER_PAGE)
        }
    }

    /**
     * Sends the ribbon event together with the current ribbon page's id pair, which is null when
     * no ribbon list page exists.
     */
    fun updateRibbon(event: RibbonEvent) {
        (this as? MainActivity)?.apply {
            mainViewModel.updateRibbon(event, this.currentListRibbonPage?.idRibbonPair)
        }
    }

    /**
     * Processes a config that was kept after a return from the background; it does nothing when
     * none is stored.
     */
    fun handleLiveTVActivityResult() {
        handleLiveTVActivityResult(playerActivityConfig)
    }

    /**
     * A pending recommendation takes over. The border is hidden, and unless the result came from
     * the background, a reload goes home while anything else rechecks the recommendation. Then
     * both values clear and the method returns. A reload or favorite change with a channel page
     * showing reloads only the channel list. Otherwise a reload resets and reloads the main view,
     * and the sub and main pages reload.
     */
    private fun handleLiveTVActivityResult(playerActivityConfig: PlayerActivityConfig?) {
        playerActivityConfig ?: return
        (this as? MainActivity)?.apply {
            if (recommendationItem != null) {
                showMainBorder(false)
                if (playerActivityConfig.isFromBackground != true) {
                    if (playerActivityConfig.isReload == true) {
                        this.backToHome()
                    } else {
                        this.checkRecommendationChannelEvent()
                    }
                }
                recommendationItem = null
                this@MainActivityControlView.playerActivityConfig = null
                return
            } else {
                this@MainActivityControlView.handleBackRecommendationChannelContent()
            }

            if (playerActivityConfig.isReload == true || playerActivityConfig.hasFavoriteContent == true) {
                if (this.activityMainBinding.flMainOther.visibility == View.VISIBLE) {
                    val mainChannelFragment =
                        supportFragmentManager.findFragmentById(this.activityMainBinding.flMainOther.id) as? MainChannelFragment
                    if (mainChannelFragment != null) {
                        this@MainActivityControlView.resetReloadManager()
                        mainChannelFragment.getChannelList()
                        this@MainActivityControlView.playerActivityConfig = null
                        return
                    }
                }
                if (playerActivityConfig.isReload == true) {
                    this@MainActivityControlView.resetReloadManager()
                    this.checkReloadMainView(false)
                }
            }
            this@MainActivityControlView.playerActivityConfig = null
            this.reloadSubAndMainPage()
        }
    }

    private fun checkLiveTVActivityResult() {
        this.playerActivityConfig?.isReload = null
    }

    /**
     * commonResetHome calls this, so a full home reset discards any player result still waiting to
     * be processed.
     */
    fun resetLiveTVActivityReloadResult() {
        (this as? MainActivity)?.let { activity ->
            this.playerActivityConfig?.apply {
                if (activity.activityMainBinding.flMainOther.visibility != View.VISIBLE ||
                    activity.supportFragmentManager.findFragmentById(
                        activity.activityMainBinding.flMainOther.id
                    ) !is MainChannelFragment
                ) {
                    this.isReload = null
                }
            }
            this.playerActivityConfig = null
        }
    }

    /**
     * A register promotion brings the home view back first. The follow-up suspending action runs
     * in the activity's lifecycle scope, so it stops if the activity is destroyed.
     */
    fun handleBackPromotionFullScreen(promotionNavigationController: PromotionNavigationController) {
        (this as? MainActivity)?.apply {
            if (promotionNavigationController.promotionNavigation == PromotionNavigation.REGISTER_PROMOTION) {
                this@MainActivityControlView.handleHideHomeView(false)
            }
            this.lifecycleScope.launch {
                this@MainActivityControlView.handleBackPromotionFullScreenAction(this@apply)
            }
        }
    }

    /**
     * false when this activity is not a BannerControllerView; otherwise the check runs against its
     * promotion view model.
     */
    fun checkShowFullScreenPromotion(promotionNavigationController: PromotionNavigationController): Boolean {
        return (this as? BannerControllerView)
            ?.checkShowFullScreenPromotion(
                (this as BannerControllerView).promotionViewModel,
                promotionNavigationController
            ) ?: false
    }

    fun handleHideLeftMenuBar(
        isHide: Boolean, promotionInfo: PromotionNavigationController? = null
    ) {
        if (isHide) {
            findViewById<RelativeLayout>(R.id.llMenu)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvMenu)?.visibility = View.GONE
            // Only a home promotion has the hidden state recorded on its controller as
            // leftMenuBarState 1.
            if (promotionInfo?.promotionNavigation == PromotionNavigation.HOME_PROMOTION) {
                promotionInfo.leftMenuBarState = 1
            }
        } else {
            findViewById<RelativeLayout>(R.id.llMenu)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvMenu)?.visibility = View.VISIBLE
        }
    }

    /**
     * Closes the payment request dialog, hides the left menu bar, marks the controller as coming
     * from a promotion and starts a payment login with -1 as the request value.
     */
    fun navigateToHomeLoginFlow(promotionInfo: PromotionNavigationController) {
        if (this is MainActivity) {
            showPaymentRequestDialog(false)
            this.handleHideLeftMenuBar(
                isHide = true, promotionInfo = promotionInfo
            )
            promotionInfo.fromPromotionFlow = true
            this.requestPaymentLogin(
                -1,
                promotionNavigationController = promotionInfo
            )
        }
    }

    /**
     * Unlike the home variant, it hides the menu view only for left payment, left voucher and
     * banner payment navigations.
     */
    fun navigateToLoginFlow(promotionInfo: PromotionNavigationController) {
        if (this is MainActivity) {
            showPaymentRequestDialog(false)
            if (promotionInfo.promotionNavigation == PromotionNavigation.LEFT_PAYMENT ||
                promotionInfo.promotionNavigation == PromotionNavigation.LEFT_VOUCHER ||
                promotionInfo.promotionNavigation == PromotionNavigation.BANNER_PAYMENT
            ) {
                showMenuView(false)
            }
            promotionInfo.fromPromotionFlow = true
            this.requestPaymentLogin(
                -1,
                promotionNavigationController = promotionInfo
            )
        }
    }

    /**
     * Shows the menu view again only for the three navigations whose login flow hid it.
     */
    fun handleLoginFlowSuccessfully(promotionInfo: PromotionNavigationController?) {
        if (this is MainActivity &&
            promotionInfo != null &&
            (
                    promotionInfo.promotionNavigation == PromotionNavigation.LEFT_PAYMENT
                            || promotionInfo.promotionNavigation == PromotionNavigation.LEFT_VOUCHER
                            || promotionInfo.promotionNavigation == PromotionNavigation.BANNER_PAYMENT
                    )
        ) {
            this.showMenuView(true)
        }
    }

    fun handleCancelLoginFlow(promotionInfo: PromotionNavigationController? = null) {
        promotionInfo?.let {
            when (it.promotionNavigation) {
                PromotionNavigation.LEFT_PAYMENT,
                PromotionNavigation.LEFT_VOUCHER,
                PromotionNavigation.BANNER_PAYMENT -> {
                    (this as? MainActivity)?.showMenuView(true)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Closes the payment request dialog, then forwards the request to a MainChannelFragment in
     * fl_main_other. Nothing is forwarded when that container holds another fragment.
     */
    fun handleLiveTVRequestPayment(
        promotionInfo: PromotionNavigationController? = null,
        isLoginFlow: Boolean
    ) {
        if (this is MainActivity) {
            showPaymentRequestDialog(false)
        }
        val channelFragment = supportFragmentManager.findFragmentById(R.id.fl_main_other)
        val mainChannelFragment = (channelFragment as? MainChannelFragment)
        mainChannelFragment?.handleLiveTVRequestPayment(promotionInfo, isLoginFlow)
    }

    fun handleVODQualityRequestPayment(
        promotionInfo: PromotionNavigationController? = null,
        isLoginFlow: Boolean
    ) {
        if (this is MainActivity) {
            showPaymentRequestDialog(false)
        }
        val detailFragment = supportFragmentManager.findFragmentById(R.id.fl_detail)
        val detailsFragment = (detailFragment as? DetailsFragmentNew)
        detailsFragment?.handleVODQualityRequestPayment(promotionInfo, isLoginFlow)
    }

    fun handleLiveEventRequestPayment(
        promotionInfo: PromotionNavigationController? = null,
        isLoginFlow: Boolean
    ) {
        if (this is MainActivity) {
            showPaymentRequestDialog(false)
        }
        // The other container is checked first; the live stream player container is used only when
        // the other container is not visible.
        if (findViewById<FrameLayout>(R.id.fl_main_other)?.isVisible == true) {
            val channelFragment = supportFragmentManager.findFragmentById(R.id.fl_main_other)
            val mainChannelFragment = (channelFragment as? LiveStreamFragment)
            mainChannelFragment?.handleLiveEventRequestPayment(promotionInfo, isLoginFlow)
        } else if (findViewById<FrameLayout>(R.id.fl_live_stream_player)?.isVisible == true) {
            val channelFragment = supportFragmentManager.findFragmentById(R.id.fl_live_stream_player)
            val mainChannelFragment = (channelFragment as? LiveStreamFragment)
            mainChannelFragment?.handleLiveEventRequestPayment(promotionInfo, isLoginFlow)
        }
    }

    /**
     * Applies one visibility to the home layout, the main frame, both menu views and the border
     * together.
     */
    fun handleHideHomeView(isHide: Boolean) {
        val visibility = if (isHide) {
            View.GONE
        } else {
            View.VISIBLE
        }
        findViewById<ConstraintLayout>(R.id.clHome)?.visibility = visibility
        findViewById<FrameLayout>(R.id.fl_main)?.visibility = visibility
        findViewById<RelativeLayout>(R.id.llMenu)?.visibility = visibility
        findViewById<RecyclerView>(R.id.rvMenu)?.visibility = visibility
        findViewById<FrameLayout>(R.id.border_main)?.visibility = visibility
    }

    fun navigateToRegisterFlow(promotionInfo: PromotionNavigationController?) {
        if (this is MainActivity) {
            // A logout flow hides home and starts register login with a new REGISTER_PROMOTION
            // controller that links back to this flow and keeps the earliest previousNavigate. A
            // login flow marks the main page for reload and starts the home login flow. A null
            // controller or any other controller does nothing.
            if (promotionInfo != null && promotionInfo.promotionController == PromotionController.LOGOUT_FLOW) {
                this.handleHideHomeView(true)
                this.requestPaymentLogin(
                    1412,
                    promotionNavigationController = PromotionNavigationController(PromotionNavigation.REGISTER_PROMOTION).apply {
                        this.registerFlow = promotionInfo
                        this.previousNavigate = if (promotionInfo.previousNavigate == null) {
                            promotionInfo.promotionNavigation
                        } else {
                            promotionInfo.previousNavigate
                        }
                    }
                )
            } else if (promotionInfo != null && promotionInfo.promotionController == PromotionController.LOGIN_FLOW) {
                promotionInfo.reloadMain = true
                this.navigateToHomeLoginFlow(promotionInfo)
            }
        }
    }

    fun handleRegisterFlowSuccessfully(promotionNavigationController: PromotionNavigationController) {
        if (this is MainActivity) {
            if (promotionNavigationController.promotionNavigation == PromotionNavigation.REGISTER_PROMOTION) {
                this.handleHideHomeView(false)
            }
            this.showFullScreenPromotion(
                promotionNavigationController
            )
        }
    }

    /**
     * When the search container holds a key-handling fragment, home is hidden behind it. An
     * AccountFragment also gets focus.
     */
    fun checkExistRegisterFlow() {
        if (this is MainActivity) {
            this.supportFragmentManager.findFragmentById(
                R.id.fl_main_search
            )?.apply {
                if (this is IBaseKeyDownEvent) {
                    this@MainActivityControlView.handleHideHomeView(true)
                    when (this) {
                        is AccountFragment -> {
                            this.requestFocus()
                        }
                    }
                }
            }
        }
    }

    /**
     * Stricter than isVodMenuPage: fl_main itself must be visible, and the search, other and live
     * stream containers must all be hidden.
     */
    private fun isVODMenuPageTopView(): Boolean {
        if (this is MainActivity) {
            if (this.mMenuAdapter?.isVODMenu() == true &&
                findViewById<FrameLayout>(
                    R.id.fl_main
                )?.visibility == View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_detail
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_main_search
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_main_other
                )?.visibility != View.VISIBLE &&
                findViewById<FrameLayout>(
                    R.id.fl_live_stream_player
                )?.visibility != View.VISIBLE
            ) {
                return true
            }
        }
        return false
    }

    fun checkNavigateAccountFlow(): Boolean {
        if (this is MainActivity) {
            // Takes and clears the stored flow. A logout flow is stored again through forceLogout.
            // A login flow starts at once when the VOD home is on top, after dismissing every
            // dialog except PromotionFragment; otherwise the flow is stored again and home is
            // reset first. Returns true when a flow was handled.
            this.getPromotionRegisterFlow(null)?.let {
                if (it.promotionController == PromotionController.LOGOUT_FLOW) {
                    this.forceLogout(it)
                    return true
                } else if (it.promotionController == PromotionController.LOGIN_FLOW) {
                    if (isVODMenuPageTopView()) {
                        this.dismissDialogTopView(listOf("PromotionFragment"))
                        this.navigateToHomeLoginFlow(it)
                    } else {
                        this.getPromotionRegisterFlow(it)
                        this.backToHome()
                    }
                    return true
                }
            }
        }
        return false
    }

    fun handleCheckShowUserOnBoarding(callback: () -> Unit) {
        // Marks this as the first time entering the app before the onboarding check runs.
        this.notificationMultiProfileUtils?.setFirstTimeEnteringApp(true)
        this.checkShowUserOnBoardingFlow(null, callback)
    }

    fun checkShowUserOnBoardingFlow(
        promotionInfo: PromotionNavigationController? = null, callback: () -> Unit,
    ) {
        (this as? MainActivity)?.let { activity ->
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // The utils call runs inside a coroutine on the main dispatcher. Ribbons then
                // refresh with a loading overlay only when no user id came back, including when
                // notificationMultiProfileUtils is null.
                val userId = this@MainActivityControlView.notificationMultiProfileUtils
                    ?.handleShowUserMultiProfileOnBoarding(this@MainActivityControlView, promotionInfo, callback)
                activity.refreshRibbonWhenCloseMenu(isSetLoading = userId.isNullOrEmpty())
            }
        }
    }

    fun saveOnBoardingFlow(isReloadHome: Boolean? = null) {
        if (this is MainActivity) {
            // Only a MainActivity saves the onboarding state; isReloadHome is passed through
            // unchanged.
            this.notificationMultiProfileUtils?.saveUserMultiProfileOnBoarding(isReloadHome)
        }
    }
}
