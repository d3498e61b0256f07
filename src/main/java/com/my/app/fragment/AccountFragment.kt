/*
 * Shows the signed-in account area of a TV app as a row of tabs. Each tab either loads a list into
 * a grid, swaps a child page into the cl_account container, or fills a panel that has a single
 * action button. setupTabNames builds accountTabNames from the profile and app config. initData
 * then creates one tab per entry, so a tab's position and its view id both equal its index in that
 * list, and getdata maps a position back to an AccountTabName to choose what to show. Focusing a
 * tab starts a 500 ms timer that selects it only if a tab view still has focus, and the
 * limit-content warning can hold back a selection through tempNextTab. Key handlers move D-pad
 * focus between the tab bar, the shown page and callback.DpadLeft, and back handling reads the
 * last focused tab position from tempPosition.
 */
package com.my.app.fragment

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.parseAsHtml
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.my.app.MainActivity
import com.my.app.MyApp
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.SettingActivity
import com.my.app.api.API
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.commons.StringUtils
import com.my.app.customview.CustomToast
import com.my.app.customview.MyTextViewRegular
import com.my.app.enums.TagNames
import com.my.app.fragment.account.accountVideo.AccountViewModel
import com.my.app.fragment.account.accountVideo.IAccountContact
import com.my.app.fragment.account.authetication.AuthenticationFragment
import com.my.app.fragment.account.promotion.MyPromotionFragment
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.device.DeviceFragment
import com.my.app.fragment.device.DeviceManagementStatus
import com.my.app.fragment.kidreport.KidReportFragment
import com.my.app.fragment.limitcontent.LimitContentFragment
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.model.SingleTabState
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.cnwatch.Item
import com.my.app.model.profile.ProfileDetailAccountResponse
import com.my.app.model.setting.SettingInfo
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils
import com.my.app.viewmodel.fullscreenPromotion.SonyManager
import com.vlonjatg.progressactivity.ProgressRelativeLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registers itself with the view model as its view in onCreate and with each new grid as its
 * item-selection listener, so grid key presses and further list pages come back to this fragment.
 */
class AccountFragment : AuthenticationFragment(), OnItemViewSelectedListener,
    IBaseKeyDownEvent, IAccountContact.IView {
    /**
     * Start tab index from ARG_POSITION, used by initData only when no accountTabName was passed.
     * A value of 0 loads the watching list directly, and a value inside the tab count selects that
     * tab. Any other value leaves tab 0 selected with nothing loaded.
     */
    private var pos: Int = 0
    /**
     * Grid that shows the current watching, favorite or renting list.
     * handleAddFragmentToContainerView sets it and resetContainerView empties it. Its column count
     * and selected position drive the D-pad rules in onItemSelectedKey.
     */
    private var mainGridFragment: GridsFragment? = null
    /**
     * Tabs in display order. The tab position, the tab view id and the index here all match, so
     * this list must not change without rebuilding the tabs in initData, because lookups such as
     * accountTabNames[tab.position] depend on it.
     */
    private val accountTabNames: MutableList<AccountTabName> = mutableListOf()
    private var itemViewSelectedListener: OnItemViewSelectedListener? = null
    /**
     * Click listener handed to each new grid; while it is null, handleAddFragmentToContainerView
     * builds no new grid.
     */
    private var itemViewClickedListener: OnItemViewClickedListener? = null
    /**
     * Scoped to this fragment. It fetches the lists, runs the load-more check and publishes
     * SettingInfo for the info tabs.
     */
    private var accountViewModel: AccountViewModel? = null
    /**
     * Confirmation dialog for the two delete tabs, kept so the request callbacks and the logout
     * confirmation can dismiss it.
     */
    private var alertDialog: AlerDialog? = null
    /**
     * The page fragments below are kept so that requestFocus, the tab key handler and
     * dispatchKeyEvent can forward focus into the page built for the selected tab.
     */
    private var transactionHistoryFragment: TransactionHistoryFragment? = null
    private var packagePurchasedFragment: PackagePurchasedFragment? = null
    private var deviceManagementFragment: DeviceFragment? = null
    private var kidReportFragment: KidReportFragment? = null
    private var limitContentFragment: LimitContentFragment? = null
    /**
     * Chooses the tab label colour scheme in onfocus: 1 uses color_vip in both focus states, and
     * any other value uses the black, text_under and grey scheme.
     */
    private var mTypeBorder: Int = 0
    /**
     * Set by checkFavoriteChangeEvent while the favorite tab is selected, and consumed by
     * reloadFavoriteList on the next requestFocus, which refetches once and clears it. The
     * watching flag below works the same way.
     */
    private var isChangeFavoriteEvent: Boolean = false
    private var isChangeWatchingEvent: Boolean = false
    /**
     * A non-blank value switches on single-tab mode through isEnableSingleTab. In that mode the
     * tabs are built disabled and some pages report back through singleEnableTabCallback instead
     * of returning focus to the tab bar.
     */
    var singleTabName: String? = null
    /**
     * Tab the user tried to open while the limit-content warning was shown. While it is non-null
     * getdata does nothing, and the Yes and No handlers of that warning clear it.
     */
    var tempNextTab: AccountTabName? = null
    /**
     * Read with Bundle.getBoolean, which returns false for a missing key, so this is null only
     * when the fragment has no arguments at all.
     */
    var isFromPromotionFlow: Boolean? = null
    /**
     * Last tab position that gained or lost focus, set in startFocusTabEvent, or the selection
     * recorded at the end of initData; -1 before either. handleBackEvent uses it, so it can name a
     * focused tab whose 500 ms selection has not fired yet.
     */
    private var tempPosition: Int = -1
    /**
     * Receives page results in single-tab mode; the default does nothing.
     */
    var singleEnableTabCallback: (SingleTabState) -> Unit = {}
    /**
     * Last key pressed on a tab. onfocus uses DPAD_DOWN here to grey the label of the tab that
     * loses focus as focus drops into the page.
     */
    private var tabKeyCode: Int = KeyEvent.KEYCODE_DPAD_DOWN
    /**
     * Tab requested through the arguments; when set, initData selects it after layout instead of
     * using pos.
     */
    private var accountTabName: AccountTabName? = null
    var popupName: String? = null
        private set
    /**
     * True after a tab or btn_logout is clicked, false after any tab focus change. The LOGOUT page
     * moves focus to its button only when this is true, so browsing tabs with the D-pad leaves
     * focus on the tab bar.
     */
    private var isClickedTabLayout: Boolean = true
    /**
     * Main-account profile read in onCreate; a kid profile limits setupTabNames to the three list
     * tabs.
     */
    private var profileSelected: ProfileDetailAccountResponse? = null

    /**
     * Declaration order is the tab order for non-kid profiles, because setupTabNames adds values()
     * as they are. The enum is Serializable so it can travel in the arguments Bundle, and tabName
     * holds a string resource id.
     */
    enum class AccountTabName(private var tabName: Int) : Serializable {
        WATCHING_LIST(R.string.watching_label),
        FAVORITE_LIST(R.string.favorite_list_label),
        PROMOTION(R.string.my_promotion_label),
        PAID_PACKAGE(R.string.paid_package_label),
        RENTING_LIST(R.string.renting_history_label),
        PAYMENT_HISTORY(R.string.payment_history_label),
        DEVICE_MANAGEMENT(R.string.device_management),
        KID_MANAGEMENT(R.string.kid_management),
        LIMIT_CONTENT(R.string.limit_content),
        DELETE_WATCHING_HISTORY(R.string.delete_watching_history_label),
        DELETE_SEARCH_HISTORY(R.string.delete_searching_history_label),
        SUPPORTING(R.string.supporting_label),
        ERROR_REPORTING(R.string.error_reporting_label),
        TERMS(R.string.terms_label),
        COPY_RIGHT(R.string.copyright_label),
        LOGOUT(R.string.logout);

        fun getTabName(): Int = tabName
        /**
         * Enum constants are single shared instances, so a label changed here changes for every
         * later use in the process.
         */
        fun setTabName(tabName: Int) {
            this.tabName = tabName
        }

        /**
         * Returns an empty string without a context, so a tab built in that state has no visible
         * label.
         */
        fun getTabLabel(context: Context?): String {
            return if (context != null)
                context.getString(tabName)
            else ""
        }
    }

    fun setNavigationPage(navigatedPage: Int?) {
        this.navigatedPage = navigatedPage
    }

    fun setItemViewSelectedListener(itemViewSelectedListener: OnItemViewSelectedListener?) {
        this.itemViewSelectedListener = itemViewSelectedListener
    }

    fun setItemViewClickedListener(itemViewClickedListener: OnItemViewClickedListener?) {
        this.itemViewClickedListener = itemViewClickedListener
    }

    /**
     * Reads every argument before the view exists. Bundle getters fall back to 0 or false for
     * missing keys, so navigatedPage becomes 0 and isFromRecentWatch becomes false, not null, when
     * newInstance left them out.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            pos = arguments?.getInt(ARG_POSITION) ?: 0
            accountTabName = arguments?.getSerializable(ARG_ACCOUNT_TAB_NAME) as? AccountTabName
            currentPage = arguments?.getString(ARG_CURRENT_PAGE)
            popupName = arguments?.getString(ARG_POPUP_NAME)
            navigatedPage = arguments?.getInt(ARG_NAVIGATED_PAGE)
            fromDialogType = arguments?.getString("com.vieon.tv.args.PASSING_DATA_KEY")
            isFromRecentWatch = arguments?.getBoolean("com.vieon.tv.args.DATA_INFO")
            flowName = arguments?.getString(FLOW_NAME_KEY)
            isFromPromotionFlow = arguments?.getBoolean(FROM_PROMOTION_FLOW_KEY)
            singleTabName = arguments?.getString(SINGLE_TAB_NAME_KEY)
        }
        // check current profile selected
        profileSelected = PreferencesUtils.getProfileByMainAccount(requireContext())
        // check account view model
        activity?.apply {
            // The view model is created only when there is an activity with an application;
            // otherwise accountViewModel stays null and every ?. call on it is skipped.
            this.application?.apply {
                // Scoped to this fragment through ViewModelProvider, so the same instance is
                // returned when the view is recreated.
                accountViewModel = ViewModelProvider(this@AccountFragment).get(
                    AccountViewModel::class.java
                )
            }
        }
        // Makes this fragment the view model's view, so view callbacks such as loadMoreResult
        // reach it.
        accountViewModel?.iAccountView = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.account_fragment, container, false)
    }

    fun setMainGridFragment(mainGridFragment: GridsFragment?) {
        this.mainGridFragment = mainGridFragment
    }

    fun getMainGridFragment(): GridsFragment? {
        return mainGridFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // True when the container is null or was disposed by onDestroyView, so a view recreated
        // from the back stack gets a fresh container for its focus timers.
        if (focusDisposable?.isDisposed != false) {
            focusDisposable = CompositeDisposable()
        }
        // Bound to viewLifecycleOwner, so the observer stops with the view and is registered again
        // on each onViewCreated.
        initObserver()
        // Only a logged-in user gets the tab bar and its pages; without a login the inflated
        // layout is left as it is, and only the back view is shown.
        activity?.let { context ->
            if (PreferencesUtils.isLogin(context)) {
                // update promotion value
                PreferencesUtils.getOnBoardingFlow(context)?.finishPromotion(context)
                // setup the tab
                setupTabNames()
                // Hides the activity menu row and items while the account tabs are shown.
                val mainActivity = activity as? MainActivity
                mainActivity?.apply {
                    findViewById<RelativeLayout>(R.id.llMenu)?.visibility = View.GONE
                    this.hideItem()
                }
                requireView().findViewById<ImageView>(R.id.img_login_bg)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.cl_account).visibility = View.VISIBLE
                activity?.apply {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_account_total)
                        ?.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
                }
                // Must run after setupTabNames, because it creates one tab per entry of
                // accountTabNames.
                initData()
                requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
            }
            requireView().findViewById<View>(R.id.accountBackView).visibility = View.VISIBLE
        }
    }

    /**
     * Each SettingInfo the view model publishes for an info tab overwrites the static texts that
     * getdata set for that tab.
     */
    private fun initObserver() {
        accountViewModel?.getSettingInfoLiveData()?.observe(
            viewLifecycleOwner,
            Observer<SettingInfo> { settingInfo ->
                updateSettingInfoPage(settingInfo)
            })
    }

    /**
     * Rebuilds accountTabNames from scratch and then removes tabs step by step. Example: a non-kid
     * main-account profile with isShowPromotion false, isShowKidReportMenu true and
     * isShowTitleRestriction false, for a user who is not local, ends with 13 tabs. These are
     * WATCHING_LIST, FAVORITE_LIST, PAID_PACKAGE, PAYMENT_HISTORY, DEVICE_MANAGEMENT,
     * KID_MANAGEMENT, both delete tabs, the four info tabs and LOGOUT.
     */
    private fun setupTabNames() {
        // clear tab
        accountTabNames.clear()
        // check current profile which login in.
        if (profileSelected?.isKid != true) {
            // add all tab type
            accountTabNames.addAll(AccountTabName.values())
            // check to remove promotion
            val myApp = activity?.applicationContext as? MyApp
            // Only an explicit false removes PROMOTION here; a missing app or config keeps it,
            // although the local-user check below can still drop it.
            if (myApp?.appConfigInfo?.isShowPromotion == false) {
                accountTabNames.firstOrNull {
                    it == AccountTabName.PROMOTION
                }?.let { accountTabNames.remove(it) }
            }
        } else {
            // add to set of tab type
            accountTabNames.addAll(
                listOf(
                    AccountTabName.WATCHING_LIST,
                    AccountTabName.FAVORITE_LIST,
                    AccountTabName.RENTING_LIST
                )
            )
        }
        // check app config info
        val appConfigInfo = MyApp.myApp.appConfigInfo
        // Nullable; only true keeps KID_MANAGEMENT.
        val isEnableKidModePrimary =
            appConfigInfo?.isShowKidReportMenu

        // check whether the current profile is the main account's profile
        val isEnableChangeModeDisplayStatus =
            (UserManager(requireContext()).profile?.id == PreferencesUtils.getProfileByMainAccount(
                requireContext()
            )?.id)

        // KID_MANAGEMENT stays only when the active UserManager profile is the main account's
        // profile and the config flag is true. A kid profile never has this tab, so the removal
        // does nothing there.
        if (!isEnableChangeModeDisplayStatus || isEnableKidModePrimary != true) {
            // remove kid management
            accountTabNames.firstOrNull {
                it == AccountTabName.KID_MANAGEMENT
            }?.let { accountTabNames.remove(it) }
        }

        // check LIMIT_CONTENT
        val isEnableLimitContentDisplayStatus =
            (UserManager(requireContext()).profile?.id == PreferencesUtils.getProfileByMainAccount(
                requireContext()
            )?.id)
        // Same rule for LIMIT_CONTENT, keyed on isShowTitleRestriction being true.
        if (!isEnableLimitContentDisplayStatus ||
            (activity?.applicationContext as? MyApp)?.appConfigInfo?.isShowTitleRestriction != true
        ) {
            accountTabNames.firstOrNull {
                it == AccountTabName.LIMIT_CONTENT
            }?.let { accountTabNames.remove(it) }
        }

        // Users that PreferencesUtils does not report as local lose the renting and promotion
        // tabs. Removing a tab that is already absent changes nothing.
        if (!PreferencesUtils.isLocalUser(activity)) {
            accountTabNames.firstOrNull {
                it == AccountTabName.RENTING_LIST
            }?.let {
                accountTabNames.remove(it)
            }
            accountTabNames.firstOrNull {
                it == AccountTabName.PROMOTION
            }?.let {
                accountTabNames.remove(it)
            }
        }
    }

    /**
     * Returns null without an activity or when UserManager reports no login. It returns an empty
     * string when the selected tab has no text, and the visible label otherwise.
     */
    fun getCurrentTabName(): String? {
        activity?.apply {
            if (UserManager(this).isLogin()) {
                requireView().findViewById<TabLayout>(R.id.tabLayout)?.let { tabLayout ->
                    return tabLayout.getTabAt(tabLayout.selectedTabPosition)
                        ?.text
                        ?.toString() ?: ""
                }
            }
        }
        return null
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * When a transition animation is given, focus is requested only after an entering animation
     * ends, so focus moves into the page once it is in place. With nextAnim 0 the default
     * animation is used and no focus is requested here.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (nextAnim != 0) {
            val anim = AnimationUtils.loadAnimation(activity, nextAnim)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (enter) {
                        requestFocus()
                    }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            if (anim != null) {
                return anim
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * Runs when the user confirms leaving the limit-content page. The TabLayout already holds the
     * new tab as selected from the blocked onTabSelected, so select() only fires onTabReselected,
     * which does nothing. For that reason getdata is called directly, after tempNextTab is cleared
     * so that it does not return early.
     */
    internal fun handleLimitContentButtonYes() {
        limitContentFragment?.resetData()
        tempNextTab?.apply {
            tempNextTab = null
            val position = accountTabNames.indexOf(this)
            requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)?.select()
            getdata(position)
        }
    }

    private fun handleLimitContentBackAction() {
        limitContentFragment?.resetData()
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
        getdata(0)
    }

    internal fun handleLimitContentButtonNo() {
        val position = accountTabNames.indexOf(AccountTabName.LIMIT_CONTENT)
        // Reselecting LIMIT_CONTENT fires onTabSelected and skips the warning branch. getdata then
        // returns early because tempNextTab is still set, so the page already shown stays.
        // tempNextTab is cleared afterwards so later tab changes load again.
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)?.select()
        tempNextTab = null
        // Focus goes back to the selected tab, which is LIMIT_CONTENT again.
        requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
            getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                view?.requestFocus()
            }
        }
    }

    fun initData() {
        requireView().findViewById<ConstraintLayout>(R.id.clFirst).visibility = View.GONE
        // Clearing first keeps tab positions equal to indexes in accountTabNames when this runs
        // again.
        requireView().findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
        context?.apply {
            // In single-tab mode selected and unselected text share one colour, so no tab looks
            // active.
            if (isEnableSingleTab) {
                requireView().findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(
                    ContextCompat.getColor(this, R.color.text_under_60),
                    ContextCompat.getColor(this, R.color.text_under_60)
                )
            }
        }

        accountTabNames.forEach { item ->
            val tab = requireView().findViewById<TabLayout>(R.id.tabLayout).newTab()
            // The id is the tab count before adding, which equals the tab's index: the first tab
            // gets 0 and the second gets 1. onfocus later passes this id to startFocusTabEvent as
            // the position to select.
            tab.view.id = requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount
            // Focus changes drive the delayed selection described at onfocus.
            tab.view.onFocusChangeListener = onfocus
            tab.view.setOnClickListener(onTabClickListener)
            tab.text = item.getTabLabel(activity)
            tab.view.setOnKeyListener(tabOnKeyEvent)
            // Single-tab tabs can be neither focused nor clicked, so the focus timer never selects
            // another tab and the page stays on whatever initData selects.
            if (isEnableSingleTab) {
                tab.view.isEnabled = false
                tab.view.isClickable = false
                tab.view.isFocusable = false
                tab.view.isFocusableInTouchMode = false
            }
            requireView().findViewById<TabLayout>(R.id.tabLayout).addTab(tab)
        }
        if (isEnableSingleTab) {
            requireView().findViewById<TabLayout>(R.id.tabLayout)
                .setTabBackground(R.drawable.tab_bg_disable)
        }
        // The TabView child at index 1 is treated as the label. The first tab's label gets
        // grey_color_3, the same colour onfocus gives a tab left with DPAD_DOWN; with fewer than
        // two children nothing changes.
        val tabViewGroup =
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(0)?.view
        if ((tabViewGroup?.childCount ?: 0) > 1) {
            val childView = tabViewGroup?.getChildAt(1)
            (childView as? TextView)?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.grey_color_3
                )
            )
        }
        // Registered after all tabs exist. TabLayout selects the first tab as it is added, before
        // this listener is attached, so that selection loads nothing; this is why pos 0 calls
        // getWatchingVideo directly below.
        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Before moving to any tab other than LIMIT_CONTENT, the current limit-content
                    // page is asked whether it must warn. If it shows the warning, the target is
                    // parked in tempNextTab and nothing loads until Yes or No is chosen.
                    if (accountTabNames[tab.position] != AccountTabName.LIMIT_CONTENT) {
                        if (limitContentFragment?.handleShowDialogWarning(
                                {
                                    handleLimitContentButtonYes()
                                },
                                {
                                    handleLimitContentButtonNo()
                                }
                            ) == true
                        ) {
                            tempNextTab = accountTabNames[tab.position]
                            return
                        }
                    }
                    // Cancels pending focus timers so that a stale timer cannot select another tab
                    // after this selection.
                    disposeFocusTabEvent(false)
                    getdata(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

        // btn_logout serves as both the logout button and the delete button. Its key listener,
        // initDataKey, sends right, down and up back to the selected tab and consumes left.
        requireView().findViewById<Button>(R.id.btn_logout)?.setOnKeyListener { v, i, keyEvent ->
            initDataKey(v, i, keyEvent)
        }
        // What a click does depends on the selected tab; see handlePopup.
        requireView().findViewById<Button>(R.id.btn_logout).setOnClickListener {
            isClickedTabLayout = true
            handlePopup()
        }
        // A tab missing from accountTabNames gives index -1; getTabAt then returns null and
        // nothing is selected.
        accountTabName?.apply {
            // fetch the position of tab
            val position = accountTabNames.indexOf(this)
            // Posted so the selection runs after the tab bar is laid out; by then the listener is
            // registered, and onTabSelected loads the page.
            requireView().findViewById<TabLayout>(R.id.tabLayout).post {
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)?.select()
            }
        } ?: kotlin.run {
            // Every list that setupTabNames builds starts with WATCHING_LIST, and tab 0 is already
            // selected, so its list is fetched directly. Example: with six tabs, pos 3 selects tab
            // 3 through the listener, while pos 6 does nothing and leaves tab 0 selected with
            // nothing loaded.
            if (pos == 0)
                getWatchingVideo()
            else if (pos > 0 && pos < (requireView().findViewById<TabLayout>(R.id.tabLayout)?.tabCount
                    ?: 0)
            ) {
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(pos)?.select()
            }
        }
        // Read before any posted selection runs, so when accountTabName is set this still records
        // 0.
        val selectTabPosition =
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
        if (selectTabPosition != null)
            tempPosition = selectTabPosition
    }

    /**
     * On key down, right, down and up send focus back to the selected tab, and left is consumed so
     * focus stays on the button. Other keys and key-up events return false, so default handling
     * continues.
     */
    private fun initDataKey(v: View?, i: Int, keyEvent: KeyEvent?): Boolean {
        if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
            when (i) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
                        getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                            view?.requestFocus()
                        }
                    }
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    return true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
                        getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                            view?.requestFocus()
                        }
                    }
                    return true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
                        getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                            view?.requestFocus()
                        }
                    }
                    return true
                }
                else -> return false
            }
        }
        return false
    }

    /**
     * Runs the action behind btn_logout for the selected tab: the logout confirmation or one of
     * the two delete confirmations. On any other tab a click does nothing.
     */
    private fun handlePopup() {
        // Used only by the search-history success message; the watch-history branch shows its own
        // text.
        var message = this.getString(R.string.history_deleted_label)
        val position = requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition
        when (accountTabNames[position]) {
            AccountTabName.LOGOUT -> {
                requireActivity().apply {
                    // The logout event is tracked when the confirmation opens, before the user
                    // answers.
                    SegmentManager(this).trackingEvent(
                        eventname = "logout",
                        properties = null,
                    )
                }
                // Only the second button acts. It resets the complete-guest flag, asks callback to
                // log out, dismisses alertDialog and refreshes the tracking identity; the first
                // and third buttons do nothing.
                PaymentRequestPermissionDialog.newInstance("LOGOUT_DIALOG").apply {
                    setRequestCallback(object : IPaymentRequestPermissionCallback {
                        override fun handleFirstEvent(dialogType: String?) {}
                        override fun handleSecondEvent(dialogType: String?) {
                            this@AccountFragment.activity?.apply {
                                PreferencesUtils.setCompleteGuestFlow(this, false)
                            }
                            this@AccountFragment.callback?.Logout()
                            alertDialog?.dismiss()
                            SegmentManager(this@AccountFragment.requireContext()).identifyUser()
                        }

                        override fun handleThirdEvent(dialogType: String?) {}
                    })
                    this@AccountFragment.activity?.supportFragmentManager?.apply {
                        show(this, TagNames.IS_VIP_ALERT_DIALOG.tagName)
                    }
                }
            }
            // After confirmation, calls deleteHistoryWatch on an IO thread and handles the answer
            // on the main thread.
            AccountTabName.DELETE_WATCHING_HISTORY -> {
                val content = this.resources.getString(R.string.delete_history_message)
                alertDialog = AlerDialog(this.getString(R.string.close),
                    this.getString(R.string.delete_label),
                    content,
                    object : AlerDialog.CallBack {
                        override fun Cancel() {
                        }

                        override fun OK() {
                            API.getApi(requireActivity())
                                .deleteHistoryWatch(true)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { i ->
                                    alertDialog?.dismiss()
                                    MessageUtils(requireActivity()).showMessage(
                                        this@AccountFragment.getString(R.string.delete_watching_history_msg),
                                        CustomToast.SUCCESS
                                    )
                                    // When hosted by SettingActivity, passes 1 to
                                    // setIntentTransferData; the search-history branch passes 2.
                                    if (activity is SettingActivity)
                                        (activity as? SettingActivity)?.setIntentTransferData(1)
                                }, Consumer<Throwable> { throwable ->
                                    try {
                                        alertDialog?.dismiss()
                                        val messageUtils = MessageUtils(requireActivity())
                                        val errorResponse = API.parseError(throwable)
                                        messageUtils.showMessage(
                                            errorResponse?.message.toString(),
                                            CustomToast.ERROR
                                        )
                                    } catch (e: Exception) {
                                    }
                                })
                        }
                    }).newInstance()
                alertDialog!!.show(if (activity != null) activity!!.getSupportFragmentManager() else null!!, "alert")
            }
            // Same flow as the watch-history branch, using deleteHistorySearch and the message set
            // at the start of this method.
            AccountTabName.DELETE_SEARCH_HISTORY -> {
                val content = this.resources.getString(R.string.delete_history_message)
                alertDialog = AlerDialog(this.getString(R.string.close),
                    this.getString(R.string.delete_label),
                    content,
                    object : AlerDialog.CallBack {
                        override fun Cancel() {
                        }

                        override fun OK() {
                            API.getApi(requireActivity())
                                .deleteHistorySearch(true, "sony_androidtv")
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { i ->
                                    alertDialog?.dismiss()
                                    MessageUtils(requireActivity()).showMessage(
                                        message,
                                        CustomToast.SUCCESS
                                    )
                                    if (activity is SettingActivity)
                                        (activity as? SettingActivity)?.setIntentTransferData(2)
                                }, Consumer<Throwable> { throwable ->
                                    try {
                                        alertDialog?.dismiss()
                                        val messageUtils = MessageUtils(requireActivity())
                                        val errorResponse = API.parseError(throwable)
                                        messageUtils.showMessage(
                                            errorResponse?.message.toString(),
                                            CustomToast.ERROR
                                        )
                                    } catch (e: Exception) {
                                    }
                                })
                        }
                    }).newInstance()
                alertDialog!!.show(if (activity != null) activity!!.getSupportFragmentManager() else null!!, "alert")
            }
            else -> {}
        }
    }

    /**
     * Shows the page for the tab at position. Each call first removes the previous page, calls
     * clearCompositeDispose on the view model and empties the grid through resetContainerView,
     * then hides the version text and the settings panel. Each branch then decides which of
     * cl_account, cllogout, clFirst and settingsContainerView are visible. Throws if position is
     * outside accountTabNames.
     */
    private fun getdata(position: Int) {
        // A pending tab from the limit-content warning blocks every page change until that warning
        // is answered.
        if (tempNextTab != null) return
        resetContainerView()
        requireView().findViewById<TextView>(R.id.txt_app_version)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.settingsContainerView)?.visibility =
            View.GONE
        when (accountTabNames[position]) {
            // List tabs show the loading state first; the fetch callback later replaces it with
            // the grid or the empty state.
            AccountTabName.WATCHING_LIST -> {
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showLoading()
                // Action get data
                getWatchingVideo()
                segmentManager?.trackScreen(
                    screenName = "watching",
                    properties = null
                )
            }
            AccountTabName.FAVORITE_LIST -> {
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showLoading()
                // Action get data
                getFavoriteVideo()
                segmentManager?.trackScreen(
                    screenName = "mylist",
                    properties = null
                )
            }
            // The promotion page goes into cl_account through the activity's fragment manager,
            // which is why resetContainerView also checks that manager.
            AccountTabName.PROMOTION -> {
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                // Open promotion
                val fragment = MyPromotionFragment.newInstance()
                activity?.supportFragmentManager?.beginTransaction()?.apply {
                    this.replace(
                        requireView().findViewById<FrameLayout>(R.id.cl_account).id,
                        fragment,
                        TagNames.MY_PROMOTION_FRAGMENT.tagName
                    )?.let { it.commitFragment() }
                }
                // Keeps focus on this tab after the page is added.
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)
                    ?.apply { view?.requestFocus() }
                segmentManager?.trackingMenuSelected(
                    (activity?.getString(R.string.menu_setting)),
                    (activity?.getString(R.string.my_promotion_label))
                )
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
            }
            AccountTabName.PAID_PACKAGE -> {
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showLoading()
                // Action get data
                getPackagesPurchased()
            }

            AccountTabName.RENTING_LIST -> {
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showLoading()
                // Action get data
                getRentingContent()
                segmentManager?.trackScreen(
                    screenName = "mylist",
                    properties = null
                )
            }
            AccountTabName.PAYMENT_HISTORY -> {
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showLoading()
                // Action get data
                getTransactionHistory()
                segmentManager?.trackScreen(
                    screenName = "transaction",
                    properties = null
                )
            }

            // Device, kid and limit-content pages show no loading state; the methods that build
            // them switch the progress view to content.
            AccountTabName.DEVICE_MANAGEMENT -> {
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                getDeviceManagement()
                segmentManager?.apply {
                    trackingDeviceManagement((activity as? MainActivity)?.mMenuAdapter?.menuItem)
                }
            }

            AccountTabName.KID_MANAGEMENT -> {
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                getKidReportManagement()
            }

            AccountTabName.LIMIT_CONTENT -> {
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                getLimitContentFragment()
            }
            // Both delete tabs and LOGOUT share cllogout: an icon, two text lines and btn_logout,
            // whose click handlePopup resolves from the selected tab.
            AccountTabName.DELETE_SEARCH_HISTORY -> {
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivuser)
                    ?.setBackground(null)
                requireView().findViewById<ImageView>(R.id.ivuser)?.setImageResource(R.drawable.ic_history)
                requireView().findViewById<MyTextViewRegular>(R.id.tv_name)
                    ?.setText(getString(R.string.delete_searching_history_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone)
                    ?.setText(getString(R.string.delete_searching_history_desc_label))
                requireView().findViewById<Button>(R.id.btn_logout)?.apply {
                    setText(getString(R.string.delete_label))
                }
            }
            AccountTabName.DELETE_WATCHING_HISTORY -> {
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivuser)
                    ?.setBackground(null)
                requireView().findViewById<ImageView>(R.id.ivuser)
                    ?.setImageResource(R.drawable.ic_history)
                requireView().findViewById<MyTextViewRegular>(R.id.tv_name)
                    ?.setText(getString(R.string.delete_watching_history_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone)
                    ?.setText(getString(R.string.delete_watching_history_desc_label))
                requireView().findViewById<Button>(R.id.btn_logout)?.apply {
                    setText(getString(R.string.delete_label))
                }
            }
            AccountTabName.LOGOUT -> {
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivuser)?.setBackground(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_mask_user
                    )
                )
                requireView().findViewById<ImageView>(R.id.ivuser)
                    ?.setImageResource(R.drawable.ic_avatar_logout)
                requireView().findViewById<Button>(R.id.btn_logout)?.apply {
                    text = activity?.getString(R.string.logout)
                }
                // Only a click moves focus to the button; reaching this tab by focus alone leaves
                // focus on the tab bar.
                if (isClickedTabLayout)
                    requireView().findViewById<Button>(R.id.btn_logout)?.requestFocus()
                // Name and phone come from the stored UserManager profile; a null field leaves
                // that text empty.
                activity?.apply {
                    val user = UserManager(this).profile
                    requireView().findViewById<MyTextViewRegular>(R.id.tv_name)
                        ?.setText(user?.given_name)

                    requireView().findViewById<MyTextViewRegular>(R.id.tv_phone)
                        ?.setText(user?.mobile)
                    segmentManager?.trackScreen(
                        screenName = "logout",
                        properties = null
                    )
                }
            }
            // Info tabs first fill the panel with static texts and images, then ask the view model
            // for SettingInfo. When it arrives, updateSettingInfoPage shows settingsContainerView
            // and overwrites the fields it has.
            AccountTabName.SUPPORTING -> {
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
                requireView().findViewById<TextView>(R.id.txt_app_version).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txt_app_version)?.apply {
                    val versionName = "30.5.6"
                    this.text = String.format("%s(%s)", versionName, 2012340408)
                }
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.settingsContainerView).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.ivuser1)?.setImageResource(R.drawable.ic_fao)
                requireView().findViewById<ImageView>(R.id.ivqr)?.setImageResource(R.drawable.qr_trogiup)
                requireView().findViewById<MyTextViewRegular>(R.id.tv_name1)
                    ?.setText(getString(R.string.question_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone1)
                    ?.setText(getString(R.string.question_desc_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone2)
                    ?.setText("https://streaming.example/faqs")
                requireView().findViewById<TextView>(R.id.txt_app_version)?.visibility =
                    View.VISIBLE
                getSettingInfoPage(accountTabNames[position])
            }
            // Also loads extra device text off the main thread through applyDeviceMoreInfo.
            AccountTabName.ERROR_REPORTING -> {
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
                requireView().findViewById<TextView>(R.id.txt_app_version).visibility =
                    View.VISIBLE
                applyDeviceMoreInfo()
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.settingsContainerView).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.ivuser1)?.setImageResource(R.drawable.ic_fb)
                requireView().findViewById<ImageView>(R.id.ivqr)?.setImageResource(R.drawable.qr_baoloi)
                requireView().findViewById<MyTextViewRegular>(R.id.tv_name1)
                    ?.setText(getString(R.string.reporting_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone1)
                    ?.setText(getString(R.string.reporting_desc_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone2)
                    ?.setText("https://streaming.example/ho-tro")
                getSettingInfoPage(accountTabNames[position])
            }
            AccountTabName.TERMS -> {
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.settingsContainerView).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.ivuser1)?.setImageResource(R.drawable.ic_info)
                requireView().findViewById<ImageView>(R.id.ivqr)?.setImageResource(R.drawable.qr_dieu_khoan)
                requireView().findViewById<MyTextViewRegular>(R.id.tv_name1)
                    ?.setText(getString(R.string.policy_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone1)
                    ?.setText(getString(R.string.policy_desc_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone2)
                    ?.setText("https://streaming.example/dieu-khoan-su-dung")
                getSettingInfoPage(accountTabNames[position])
            }
            // Unlike the other info tabs, no ivuser1 image is set here, so it keeps whatever it
            // showed until SettingInfo supplies an icon.
            AccountTabName.COPY_RIGHT -> {
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
                requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.settingsContainerView).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.ivqr)?.setImageResource(R.drawable.qr_banquyen)
                requireView().findViewById<MyTextViewRegular>(R.id.tv_name1)
                    ?.setText(getString(R.string.rules_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone1)
                    ?.setText(getString(R.string.rules_desc_label))
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone2)
                    ?.setText("https://streaming.example/copyright")
                getSettingInfoPage(accountTabNames[position])
            }

            else -> {}
        }
    }

    /**
     * Reads the device text on Dispatchers.Default and switches to Main only to update the views.
     * Null or empty text leaves the panel as it is. The text is parsed as HTML and the scroll view
     * returns to the top. The coroutine runs in the fragment's lifecycleScope, so it is cancelled
     * when the fragment is destroyed.
     */
    private fun applyDeviceMoreInfo() {
        lifecycleScope.launch(Dispatchers.Default) {
            val application = activity?.application ?: return@launch
            val deviceMoreInfo = SonyManager.getSonyMoreInfo(application)
            if (deviceMoreInfo.isNullOrEmpty()) return@launch
            launch(Dispatchers.Main) {
                requireView().findViewById<TextView>(R.id.tvPrivacySony)?.text =
                    deviceMoreInfo.parseAsHtml()
                requireView().findViewById<NestedScrollView>(R.id.nestedScrollPrivacySony)
                    ?.scrollTo(0, 0)
            }
        }
    }

    /**
     * Nothing is returned here; the answer arrives through the LiveData observed in initObserver.
     */
    private fun getSettingInfoPage(accountTabName: AccountTabName) {
        accountViewModel?.getSettingMoreInfo(accountTabName)
    }

    /**
     * Each field is set only when present, so a missing title, link, subtitle or image keeps what
     * getdata put there. Images load with Glide only when GeneralUtils.isValidGlideContext accepts
     * the activity.
     */
    private fun updateSettingInfoPage(settingInfo: SettingInfo?) {
        requireView().findViewById<FrameLayout>(R.id.cl_account)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clFirst)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.settingsContainerView)?.visibility =
            View.VISIBLE
        settingInfo?.let { settingInfoResponse ->
            settingInfoResponse.icon?.let { icon ->
                requireView().findViewById<ImageView>(R.id.ivuser1)?.let { view ->
                    activity?.apply {
                        if (GeneralUtils.isValidGlideContext(this))
                            Glide.with(view.context).load(icon).into(view)
                    }
                }
            }
            settingInfoResponse.title?.let { description ->
                requireView().findViewById<MyTextViewRegular>(R.id.tv_name1)
                    ?.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY))
            }
            settingInfoResponse.description?.let { description ->
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone1)
                    ?.setText(HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_LEGACY))
            }
            settingInfoResponse.getPageLink(activity)?.let { pageLink ->
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone2)
                    ?.setText(HtmlCompat.fromHtml(pageLink, HtmlCompat.FROM_HTML_MODE_LEGACY))
            }
            settingInfoResponse.subtitle?.let { subtitle ->
                requireView().findViewById<MyTextViewRegular>(R.id.tv_phone3)
                    ?.setText(HtmlCompat.fromHtml(subtitle, HtmlCompat.FROM_HTML_MODE_LEGACY))
            }
            settingInfoResponse.getQRCodeImage(activity)?.let { qrCodeImage ->
                requireView().findViewById<ImageView>(R.id.ivqr)?.let { view ->
                    activity?.apply {
                        if (GeneralUtils.isValidGlideContext(this))
                            Glide.with(view.context).load(qrCodeImage).into(view)
                    }
                }
            }
        }
    }

    /**
     * Checks cl_account in both fragment managers, because pages are added through either one.
     * Lists, device and limit-content pages use childFragmentManager, while promotion, kid report,
     * payment history and purchased packages use the activity's manager. commitAllowingStateLoss
     * lets this run even after state was saved.
     */
    private fun resetContainerView() {
        val containerView = com.my.app.R.id.cl_account
        var fragment = childFragmentManager.findFragmentById(containerView)
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        fragment = activity?.supportFragmentManager?.findFragmentById(containerView)
        if (fragment != null) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
        }
        accountViewModel?.clearCompositeDispose()
        mainGridFragment?.clearData()
    }

    /**
     * The result arrives as Any. A CNWatchResponse whose metadata.total is above 0 shows the grid;
     * a total of 0, missing metadata or a Throwable shows the empty state. The grid is added under
     * the favorite tag, so loadMoreResult ignores it.
     */
    private fun getFavoriteVideo() {
        accountViewModel?.getFavoriteVideo { data ->
            when (data) {
                is CNWatchResponse -> {
                    if ((data.metadata?.total ?: 0) > 0) {
                        handleContentState(data = data, isWatching = false)
                    } else {
                        handleEmptyState(isWatching = false)
                    }
                }
                is Throwable -> {
                    handleEmptyState(isWatching = false)
                }
            }
        }
    }

    /**
     * Decides on items.size rather than metadata.total; renting lists are also added under the
     * favorite tag.
     */
    private fun getRentingContent() {
        accountViewModel?.getRentingVideo { data ->
            when (data) {
                is CNWatchResponse -> {
                    if ((data.items?.size ?: 0) > 0) {
                        handleContentState(data = data, isWatching = false)
                    } else {
                        handleEmptyState(isWatching = false)
                    }
                }
                is Throwable -> {
                    handleEmptyState(isWatching = true)
                }
            }
        }
    }

    /**
     * Moves focus back to the selected tab, then shows the empty view on a black background. The
     * renting tab gets its own icon and message, and every other tab uses the favorite ones.
     * cllogout is made visible with its cll1 group hidden.
     */
    private fun handleEmptyState(isWatching: Boolean) {
        requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
            getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                view?.requestFocus()
            }
        }
        var icon = R.drawable.ic_empty_fav
        var message = R.string.explore_other_content
        // True only while the renting tab is the selected one.
        if (accountTabNames.indexOf(AccountTabName.RENTING_LIST) == requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition) {
            icon = R.drawable.ic_empty_channel
            message = R.string.category_empty_state
        }
        requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showEmpty(
            icon,
            activity?.getString(message),
            ""
        )
        activity?.apply {
            requireView().findViewById<ProgressRelativeLayout>(R.id.progress)
                ?.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        }
        requireView().findViewById<ConstraintLayout>(R.id.cllogout)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.cll1)?.visibility = View.GONE
    }

    /**
     * Removes the current page again before deciding, so a late response replaces whatever was
     * shown.
     */
    private fun handleContentState(data: CNWatchResponse?, isWatching: Boolean) {
        // Reset activity child fragment container view
        resetContainerView()
        // An empty response shows the empty state only when the current grid is empty too.
        if (data?.items.isNullOrEmpty() && (mainGridFragment?.itemCount() ?: 0) == 0) {
            handleEmptyState(isWatching = false)
            return
        }
        data?.apply {

            val containerView = requireView().findViewById<FrameLayout>(R.id.cl_account)
            // The grid is added at once only when cl_account is laid out and no layout is pending.
            // Otherwise a one-shot layout listener adds it after the next layout pass.
            if (containerView?.let { con ->
                    ViewCompat.isLaidOut(con) && !con.isLayoutRequested
                } == true) {
                handleAddFragmentToContainerView(this, isWatching)
            } else {
                containerView?.addOnLayoutChangeListener(LayoutChangeListener(isWatching, this, this@AccountFragment))
            }

        }
        // Content is shown right away, even when the grid is added later.
        requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
    }

    /**
     * Holds the response and the list kind until cl_account is laid out. It removes itself before
     * adding the grid, so later layout passes do not add it again.
     */
    inner class LayoutChangeListener(isWatching : Boolean, data: CNWatchResponse,val fragment:AccountFragment): View.OnLayoutChangeListener {
        val isWatch = isWatching
        val data = data
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            v?.removeOnLayoutChangeListener(this)
            fragment.handleAddFragmentToContainerView(data, isWatch)

        }
    }

    private fun handleAddFragmentToContainerView(data: CNWatchResponse, isWatching: Boolean) {
        val containerView = R.id.cl_account
        // mark watching items
        if (isWatching) {
            // Watching items are flagged isCN before the grid receives them.
            data.items?.forEach { item ->
                item.isCN = true
            }
        }
        val transaction = childFragmentManager.beginTransaction()
        // A new grid is built only when a click listener was set through
        // setItemViewClickedListener. Without one, whatever mainGridFragment held before is placed
        // again, and a null grid leaves the transaction empty.
        itemViewClickedListener?.apply {
            // Grid container fragment
            setMainGridFragment(GridsFragment.newInstance(3010))
            data.items?.apply {
                // The as? cast gives null when items is not an ArrayList, and the grid then gets
                // no list.
                @Suppress("UNCHECKED_CAST")
                getMainGridFragment()?.setItemList(this as? ArrayList<Any>)
            }
            // This fragment receives item selection so that onItemSelected can attach key handling
            // to each selected item.
            getMainGridFragment()?.setSelectedItemEvent(this@AccountFragment)
            getMainGridFragment()?.setClickItemEvent(this)
            getMainGridFragment()?.setCallbackEvent(gridsFragmentCallback)
        }
        // set border item
        getMainGridFragment()?.setHasBorder(true)
        // A loading state that is still showing is switched to content.
        getMainGridFragment()?.apply {
            // check if progress bar view is showing
            if (this@AccountFragment.requireView().findViewById<ProgressRelativeLayout>(R.id.progress)
                    ?.isLoadingCurrentState() == true
            ) {
                // Change content view
                this@AccountFragment.requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.showContent()
            }
            // The tag records the list kind; loadMoreResult appends only to a grid tagged as the
            // watching list.
            if (isWatching) {
                transaction.replace(
                    containerView, this, TagNames.ACCOUNT_WATCHING_FRAGMENT.tagName
                )
            } else {
                transaction.replace(
                    containerView, this, TagNames.ACCOUNT_FAVORITE_FRAGMENT.tagName
                )
            }
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * An empty or failed response shows the empty state. A non-empty list goes in with isWatching
     * true, so its items are marked isCN and later pages are appended by loadMoreResult.
     */
    private fun getWatchingVideo() {
        accountViewModel?.getWatchingVideo { data ->
            when (data) {
                is CNWatchResponse -> {
                    if (!data.items.isNullOrEmpty()) {
                        handleContentState(data = data, isWatching = true)
                    } else {
                        handleEmptyState(isWatching = true)
                    }
                }
                is Throwable -> {
                    handleEmptyState(isWatching = true)
                }
            }
        }
    }

    override fun handleFocus() {}

    /**
     * Appends a further page to the grid found in cl_account through childFragmentManager, not
     * through the mainGridFragment field. It does so only when that grid carries the watching tag;
     * pages for any other list are dropped.
     */
    override fun loadMoreResult(data: Any) {
        when (data) {
            is CNWatchResponse -> {
                var mainGridFragment: GridsFragment? = null
                val fragment = childFragmentManager.findFragmentById(com.my.app.R.id.cl_account)
                if (fragment is GridsFragment)
                    mainGridFragment = fragment
                mainGridFragment?.apply {
                    if (TagNames.ACCOUNT_WATCHING_FRAGMENT.tagName == this.tag) {
                        this.updateData(data.items)
                    }
                }
            }
        }
    }

    /**
     * Builds a new kid report page on every visit and adds it through the activity's fragment
     * manager. Its callback returns focus to the selected tab, and openMenu forwards to
     * callback.DpadLeft.
     */
    private fun getKidReportManagement() {
        val transaction = this.activity?.supportFragmentManager?.beginTransaction()
        this.kidReportFragment = KidReportFragment.newInstance()
        kidReportFragment?.callback = {
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
                getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                    view?.requestFocus()
                }
            }
        }
        kidReportFragment?.openMenu = {
            callback?.DpadLeft()
        }

        kidReportFragment?.apply {
            transaction?.replace(
                this@AccountFragment.requireView().findViewById<FrameLayout>(R.id.cl_account).id,
                this,
                TagNames.KID_REPORT_MANAGEMENT_FRAGMENT.tagName
            )
            transaction?.commitAllowingStateLoss()
        }
        requireView().findViewById<ProgressRelativeLayout>(R.id.progress).apply {
            showContent()
        }
    }

    /**
     * If the renting tab is already selected, select() would only fire onTabReselected, which does
     * nothing, so the list is reloaded directly. Otherwise the tab is focused and selected, and
     * onTabSelected loads it.
     */
    fun navigateToRentingPage() {
        val position = accountTabNames.indexOf(AccountTabName.RENTING_LIST)
        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == position) {
            getdata(position)
            return
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)?.apply {
            this.view?.requestFocus()
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)?.select()
    }

    /**
     * Builds a new page on each visit. In single-tab mode the page hides its profile picker,
     * focuses its first item and reports results through singleEnableTabCallback. In normal mode a
     * result leaves through handleBack, and focus requests go back to the selected tab.
     */
    private fun getLimitContentFragment() {
        limitContentFragment = LimitContentFragment.newInstance(isEnableSingleTab)
        limitContentFragment?.setCallback { status ->
            if (isEnableSingleTab) {
                singleEnableTabCallback(SingleTabState.LimitContentTab(status))
            } else {
                handleBack()
            }
        }
        limitContentFragment?.setFocusTabCallback {
            if (!isEnableSingleTab) {
                requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
                    getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                        view?.requestFocus()
                    }
                }
            }
        }
        // in case of single
        if (isEnableSingleTab) {
            limitContentFragment?.showOrHideSelectProfileView(false)
            limitContentFragment?.setFirstItemFocus()
        }
        // This is the instance that onTabSelected and handleBackEvent later ask about the leave
        // warning.
        childFragmentManager.beginTransaction().apply {
            replace(
                requireView().findViewById<FrameLayout>(R.id.cl_account).id,
                limitContentFragment!!,
                TagNames.LIMIT_CONTENT_FRAGMENT.tagName
            ).commitAllowingStateLoss()
        }
        // hide progress
        requireView().findViewById<ProgressRelativeLayout>(R.id.progress).apply {
            showContent()
        }
    }

    /**
     * Builds a new device page on each visit and adds it through childFragmentManager. Outside
     * single-tab mode its callback returns focus to the selected tab, and setOpenMenu forwards to
     * callback.DpadLeft.
     */
    private fun getDeviceManagement() {
        deviceManagementFragment = DeviceFragment.newInstance()
        deviceManagementFragment?.setEnableSingleTab(isEnableSingleTab)
        deviceManagementFragment?.setCallback {
            if (!isEnableSingleTab) {
                requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
                    getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                        view?.requestFocus()
                    }
                }
            }
        }
        deviceManagementFragment?.setOpenMenu {
            callback?.DpadLeft()
        }
        deviceManagementFragment?.setRequestEvent(gridsFragmentCallback)
        deviceManagementFragment?.let { deviceFragment ->
            childFragmentManager.beginTransaction().apply {
                replace(
                    requireView().findViewById<FrameLayout>(R.id.cl_account).id,
                    deviceFragment,
                    TagNames.DEVICE_MANAGEMENT_FRAGMENT.tagName
                ).commitAllowingStateLoss()
            }
        }
        requireView().findViewById<ProgressRelativeLayout>(R.id.progress).apply {
            showContent()
        }
    }

    /**
     * Builds a new payment history page added through the activity's fragment manager. Up returns
     * focus to the selected tab, left goes to callback.DpadLeft, and paymentSuccess asks callback
     * to navigate with back_home.
     */
    private fun getTransactionHistory() {
        val transaction = this.activity?.supportFragmentManager?.beginTransaction()
        this.transactionHistoryFragment = TransactionHistoryFragment.newInstance()
        transactionHistoryFragment?.setRequestEvent(gridsFragmentCallback)
        transactionHistoryFragment?.setCallbackEvent(object :
            TransactionHistoryFragment.TransactionCallBack {
            override fun DpadUp() {
                requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
                    getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                        view?.requestFocus()
                    }
                }
            }

            override fun DpadLeft() {
                callback?.DpadLeft()
            }

            override fun paymentSuccess() {
                callback?.navigateMenu("back_home")
            }
        })
        transactionHistoryFragment?.apply {
            transaction?.replace(
                this@AccountFragment.requireView().findViewById<FrameLayout>(R.id.cl_account).id,
                this,
                TagNames.TRANSACTION_HISTORY_FRAGMENT.tagName
            )
            transaction?.commitAllowingStateLoss()
        }
        requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.apply {
            showContent()
        }
    }

    /**
     * Same wiring as getTransactionHistory, for the purchased packages page.
     */
    private fun getPackagesPurchased() {
        val transaction = this.activity?.supportFragmentManager?.beginTransaction()
        this.packagePurchasedFragment = PackagePurchasedFragment.newInstance()
        packagePurchasedFragment?.setRequestEvent(gridsFragmentCallback)
        packagePurchasedFragment?.setCallbackEvent(object :
            PackagePurchasedFragment.PackagesPurchasedCallBack {
            override fun dpadUp() {
                requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
                    getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                        view?.requestFocus()
                    }
                }
            }

            override fun dpadLeft() {
                callback?.DpadLeft()
            }

            override fun paymentSuccess() {
                callback?.navigateMenu("back_home")
            }
        })
        packagePurchasedFragment?.apply {
            transaction?.replace(
                this@AccountFragment.requireView().findViewById<FrameLayout>(R.id.cl_account).id,
                this,
                TagNames.PACKAGE_PURCHASED_FRAGMENT.tagName
            )
            transaction?.commitAllowingStateLoss()
        }
        requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.apply {
            showContent()
        }
    }

    /**
     * Sends focus into the page of the selected tab. For list tabs it also applies any reloads
     * recorded by checkFavoriteChangeEvent and checkWatchingChangeEvent, after focus has moved.
     * Without a login it restores focus among the login list and rule button instead. Any
     * exception, such as requireView with no view, is printed and ignored.
     */
    fun requestFocus() {
        try {
            val tabPosition =
                requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition
            activity?.apply {
                val isLogin = UserManager(this).isLogin()
                if (isLogin) {
                    when (accountTabNames[tabPosition]) {
                        // These tabs take no focus here, so focus stays where it is.
                        AccountTabName.LOGOUT, AccountTabName.PROMOTION -> {
                        }
                        AccountTabName.PAID_PACKAGE -> {
                            packagePurchasedFragment?.apply {
                                requestFocus()
                            }
                        }
                        AccountTabName.PAYMENT_HISTORY -> {
                            transactionHistoryFragment?.apply {
                                requestFocus()
                            }
                        }
                        AccountTabName.DEVICE_MANAGEMENT -> {
                            deviceManagementFragment?.apply {
                                requestFocus()
                            }
                        }
                        AccountTabName.KID_MANAGEMENT, AccountTabName.LIMIT_CONTENT -> {
                        }
                        else -> {
                            mainGridFragment?.apply {
                                // An empty list has nothing to focus, so the tab bar takes focus
                                // instead; with no grid at all the same applies.
                                if (this@AccountFragment.requireView().findViewById<ProgressRelativeLayout>(R.id.progress)?.isEmptyCurrentState() == true) {
                                    this@AccountFragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
                                        ?.requestFocus()
                                } else
                                    requestFocus()
                            } ?: run {
                                requireView().findViewById<TabLayout>(R.id.tabLayout)
                                    ?.requestFocus()
                            }
                            reloadFavoriteList()
                            reloadWatchingList()
                        }
                    }
                } else {
                    if (isCheckDpadLeftFromListLogin()) {
                        clearRuleButtonFocus()
                        resetDpadLeftFromListLogin()
                        setFocusListLogin()
                    } else if (isCheckBtnRuleFocus()) {
                        setFocusRule()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches a key listener to each grid item as it is selected. isDpadLeft marks items in the
     * first column: with 4 columns, items at pos 0, 4 and 8 leave remainder 0 and count as first
     * column.
     */
    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        if (itemViewHolder == null)
            return
        if (item is Item) {
            val isDpadLeft =
                (item.pos % (mainGridFragment?.column ?: 0)) == 0
            itemViewHolder.view.setOnKeyListener { v, keyCode, event ->
                onItemSelectedKey(item, isDpadLeft, v, keyCode, event)
            }
        }
    }

    private fun onItemSelectedKey(
        item: Any?,
        isDpadLeft: Boolean,
        v: View?,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Left from the first column leaves the grid through callback.DpadLeft;
                    // anywhere else, left moves within the grid.
                    if (isDpadLeft) {
                        callback?.DpadLeft()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // Right is consumed when isLastRowItem reports true, so focus does not move.
                    if (mainGridFragment?.isLastRowItem() == true) {
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // Not consumed, so the grid moves down first. The check is posted so that it
                    // reads the selected position after that move and passes it, with the tab
                    // index, to checkLoadMoreItem.
                    mainGridFragment?.presenter?.gridView?.post {
                        accountViewModel?.checkLoadMoreItem(
                            mainGridFragment?.itemSelectedPosition() ?: 0,
                            requireView().findViewById<TabLayout>(R.id.tabLayout)
                                ?.selectedTabPosition ?: 0
                        )
                    }
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Up from the row that getRowOfGridView reports as 1 returns focus to the
                    // selected tab instead of moving inside the grid.
                    if (mainGridFragment?.getRowOfGridView(item) == 1) {
                        requireView().findViewById<TabLayout>(R.id.tabLayout)?.apply {
                            getTabAt(requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.apply {
                                view?.requestFocus()
                            }
                        }
                        return true
                    }
                }
                else -> {}
            }
        }
        return false
    }

    fun getMTypeBorder(): Int {
        return mTypeBorder
    }

    /**
     * Runs on both focus gain and focus loss for every tab view. handelFocusEvent first clears the
     * selected look of the selected tab and schedules selection of this tab's position. Labels
     * then follow focus: a focused tab is black, an unfocused one is text_under, or grey_color_3
     * when the last tab key was DPAD_DOWN. On loss, the selected tab's view is marked selected
     * again.
     */
    private val onfocus: View.OnFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        isClickedTabLayout = false
        handelFocusEvent(v)
        val tabViewGroup: ViewGroup? = (v as? TabLayout.TabView)
        var txtTabItem: TextView? = null
        if ((tabViewGroup?.childCount ?: 0) > 1) {
            txtTabItem = tabViewGroup?.getChildAt(1) as? TextView
        }
        activity?.apply {
            // Colours are resolved only while the fragment is attached.
            if (this@AccountFragment.isAdded) {
                if (mTypeBorder == 1)
                {
                    if (hasFocus) {
                        txtTabItem?.setTextColor(ContextCompat.getColor(this, R.color.color_vip))

                    } else {
                        txtTabItem?.setTextColor(ContextCompat.getColor(this, R.color.color_vip))
                        val cm = requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(
                            requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
                                ?: 0
                        )?.view
                        (cm)?.isSelected = true
                    }

                } else {
                    if (hasFocus) {
                        txtTabItem?.setTextColor(ContextCompat.getColor(this, R.color.black))
                    } else {
                        txtTabItem?.setTextColor(ContextCompat.getColor(this, R.color.text_under))
                        val cm =
                            requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(
                                requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
                                    ?: 0
                            )?.view
                        (cm)?.isSelected = true
                        if (tabKeyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                            txtTabItem?.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.grey_color_3
                                )
                            )
                    }
                }
            }
        }
    }

    /**
     * Handed to grids and to the payment, package and device pages; its loadData does nothing.
     */
    private val gridsFragmentCallback = object : GridsFragment.GridFragmentCallback {
        override fun loadData(data: Any?) {
        }
    }

    /**
     * Debounces tab selection. Each call stores the position in tempPosition, cancels the previous
     * timer and starts a new 500 ms one. Example: moving focus across tabs 1, 2 and 3 within half
     * a second selects only tab 3, 500 ms after focus reached it.
     */
    private fun startFocusTabEvent(position: Int) {
        tempPosition = position
        disposeFocusTabEvent(false)
        val disposable =
            Observable.timer(FOCUS_TIMER, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    startFocusTabEventSelect(position)
                }, { })
        focusDisposable?.add(disposable)
    }

    private fun startFocusTabEventSelect(position: Int) {
        // Focus loss also starts a timer, for the tab being left. That timer selects nothing if
        // focus has gone into the page, because this check requires a tab view to hold focus.
        if (view?.findFocus() is TabLayout.TabView) {
            setFocusEvent(position)
        }
    }

    /**
     * selectTab fires onTabSelected, which loads the page; the activity menu is then closed if
     * MainActivity reports it open.
     */
    private fun setFocusEvent(position: Int) {
        requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectTab(
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(
                position
            )
        )
        if ((activity as? MainActivity)?.isCloseMenu() == false) {
            (activity as? MainActivity)?.closeMenu(true)
        }
    }

    /**
     * clear cancels pending timers but keeps the container usable. With isExit the container is
     * also disposed, after which onViewCreated must create a new one.
     */
    private fun disposeFocusTabEvent(isExit: Boolean) {
        focusDisposable?.clear()
        if (isExit)
            focusDisposable?.dispose()
    }

    /**
     * Stops the view model, cancels and disposes the focus timers, and drops compositeDisposable
     * before super.onDestroyView, so this work ends while the views still exist.
     */
    override fun onDestroyView() {
        accountViewModel?.onDestroy()
        disposeFocusTabEvent(true)
        compositeDisposable?.clear()
        compositeDisposable?.dispose()
        compositeDisposable = null
        super.onDestroyView()
    }

    /**
     * v.id is the tab index assigned in initData, so it serves directly as the position to select.
     */
    private fun handelFocusEvent(v: View?) {
        val viewGroup: ViewGroup? = (requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0
        )?.view)
        viewGroup?.isSelected = false
        if (v != null)
            startFocusTabEvent(v.id)
    }

    /**
     * If the login list has focus, sets isDpadLeft on its adapter before leaving through
     * callback.DpadLeft.
     */
    private fun handleBack() {
        val listLayout = requireView().findViewById<RecyclerView>(R.id.rvListLogin)
        if (listLayout != null && listLayout.hasFocus()) {
            listLoginAdapter?.isDpadLeft = true
        }
        callback?.DpadLeft()
    }
    override fun handleTopRequestFocus() {
        requestFocus()
    }

    /**
     * Records a favorites change only while the favorite tab is selected; the refetch happens on
     * the next requestFocus through reloadFavoriteList.
     */
    fun checkFavoriteChangeEvent() {
        if (UserManager(activity).isLogin()) {
            if (accountTabNames.indexOf(AccountTabName.FAVORITE_LIST) == requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition) {
                isChangeFavoriteEvent = true
            }
        }
    }

    fun checkWatchingChangeEvent() {
        if (UserManager(activity).isLogin()) {
            if (accountTabNames.indexOf(AccountTabName.WATCHING_LIST) == requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition) {
                isChangeWatchingEvent = true
            }
        }
    }

    /**
     * Refetches at most once per recorded change and only while the favorite tab is still
     * selected; otherwise the flag stays set.
     */
    private fun reloadFavoriteList() {
        val indexTemp = accountTabNames.indexOf(AccountTabName.FAVORITE_LIST)
        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == indexTemp && isChangeFavoriteEvent) {
            isChangeFavoriteEvent = false
            getFavoriteVideo()
        }
    }

    /**
     * Same rule as reloadFavoriteList, for the watching list and its flag.
     */
    private fun reloadWatchingList() {
        val indexTemp = accountTabNames.indexOf(AccountTabName.WATCHING_LIST)
        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition == indexTemp && isChangeWatchingEvent) {
            isChangeWatchingEvent = false
            getWatchingVideo()
        }
    }

    /**
     * When the tab bar has focus, passes the key to dispatchKeyEvent and reports it handled,
     * whatever that call returns; otherwise returns false.
     */
    fun isCheckKidManageTabHasFocus(event: KeyEvent?): Boolean {
        if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.hasFocus() == true) {
            dispatchKeyEvent(event)
            return true
        }
        return false
    }

    /**
     * Back always goes through handleBackEvent and is consumed. Down while a tab view has focus
     * sends focus into the page through requestFocus.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            val focus = view?.findFocus()
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                handleBackEvent()
                return true
            }
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (focus is TabLayout.TabView) {
                    requestFocus()
                    return true
                }
            }
        }
        return false
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            // Enter or centre on the tab bar, while KID_MANAGEMENT or LIMIT_CONTENT is selected,
            // moves focus to that page's first item. getOrNull returns null for -1, so with no tab
            // selected the key falls through.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                val selectTabPosition =
                    requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0
                if (accountTabNames.getOrNull(selectTabPosition) == AccountTabName.KID_MANAGEMENT) {
                    if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.hasFocus() == true) {
                        kidReportFragment?.setFirstItemFocus()
                        return true
                    }
                }
                if (accountTabNames.getOrNull(selectTabPosition) == AccountTabName.LIMIT_CONTENT) {
                    if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.hasFocus() == true) {
                        limitContentFragment?.setFirstItemFocus()
                        return true
                    }
                }
            }

            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left leaves through callback.DpadLeft only while btn_back is visible.
                if (requireView().findViewById<ImageView>(R.id.btn_back)?.visibility == View.VISIBLE) {
                    callback?.DpadLeft()
                    return true
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                return handleBackEvent()
            }
        }
        return false
    }

    /**
     * Cancels any pending tab selection, then picks the tab whose back rule applies. That is the
     * selected tab in single-tab mode, the last focused tab from tempPosition when the tab bar is
     * visible, and none (-1) otherwise.
     */
    private fun handleBackEvent(): Boolean {
        disposeFocusTabEvent(false)
        val tempPositionHandle = if (isEnableSingleTab) {
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition ?: 0
        } else {
            if (requireView().findViewById<TabLayout>(R.id.tabLayout)?.visibility == View.VISIBLE)
                tempPosition
            else
                -1
        }

        if (tempPositionHandle != -1) {
            // The limit-content page keeps the user on it when handleCheckWarning returns true,
            // and in single-tab mode the device page reports BACK_TO_HOME. Every other case tracks
            // the cancel and leaves through handleBack, and the method returns true in every case.
            when (accountTabNames[tempPositionHandle]) {
                AccountTabName.LIMIT_CONTENT -> {
                    if (limitContentFragment?.handleCheckWarning(true) == true)
                        return true
                }

                AccountTabName.DEVICE_MANAGEMENT -> {
                    if (isEnableSingleTab) {
                        singleEnableTabCallback(
                            SingleTabState.DeviceManagementTab(
                                DeviceManagementStatus.BACK_TO_HOME
                            )
                        )
                        return true
                    }
                }
                else -> {}
            }
        }
        trackingRegistrationTriggerBannerCancel()
        handleBack()
        return true
    }


    /**
     * Recomputed on each read; a null or blank singleTabName means normal mode.
     */
    val isEnableSingleTab: Boolean get() = StringUtils.isNotBlank(singleTabName)

    /**
     * Reads the selected position, not the focused one. Pressing down on a focused tab whose timer
     * has not fired yet therefore enters the previously selected tab's page.
     */
    private val tabOnKeyEvent: View.OnKeyListener = View.OnKeyListener { _, keyCode, event ->
        val position =
            requireView().findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            // Stored before any focus move, so onfocus sees it when the tab loses focus to the
            // page.
            tabKeyCode = keyCode
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    when (accountTabNames[position]) {
                        // List tabs consume down even when the list is empty, so focus then stays
                        // on the tab bar.
                        AccountTabName.WATCHING_LIST, AccountTabName.FAVORITE_LIST, AccountTabName.RENTING_LIST -> {
                            if (requireView().findViewById<ProgressRelativeLayout>(R.id.progress)
                                    ?.isEmptyCurrentState() != true
                            ) {
                                getMainGridFragment()?.requestFocus()
                            }
                            return@OnKeyListener true
                        }
                        AccountTabName.PAYMENT_HISTORY -> {
                            // Check if empty state
                            if (requireView().findViewById<LinearLayout>(R.id.empty_transaction)?.visibility == View.VISIBLE) {
                                requireView().findViewById<Button>(R.id.btnPayment)?.requestFocus()
                            } else {
                                transactionHistoryFragment?.focusFirstItem()
                            }
                            return@OnKeyListener true
                        }
                        AccountTabName.LOGOUT -> {
                            if (!requireView().findViewById<Button>(R.id.btn_logout).isFocused)
                                requireView().findViewById<Button>(R.id.btn_logout).requestFocus()
                            return@OnKeyListener true
                        }
                        // Kid and limit pages get their first item focused, but the key is not
                        // consumed: the listener returns false below, so default handling also
                        // runs.
                        AccountTabName.KID_MANAGEMENT -> {
                            kidReportFragment?.setFirstItemFocus()
                        }
                        AccountTabName.LIMIT_CONTENT -> {
                            limitContentFragment?.setFirstItemFocus()
                        }
                        AccountTabName.DELETE_WATCHING_HISTORY -> {
                            requireView().findViewById<Button>(R.id.btn_logout).requestFocus()
                            return@OnKeyListener true
                        }
                        AccountTabName.DELETE_SEARCH_HISTORY -> {
                            requireView().findViewById<Button>(R.id.btn_logout).requestFocus()
                            return@OnKeyListener true
                        }
                        // The device page picks its first item itself through firstFocusItem.
                        AccountTabName.DEVICE_MANAGEMENT -> {
                            deviceManagementFragment?.firstFocusItem()
                            return@OnKeyListener true
                        }
                        else -> return@OnKeyListener false
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    tempPosition
                }
                else -> {
                }
            }
        }
        false
    }

    companion object {
        const val ARG_CURRENT_PAGE = "com.vieon.tvarg.ARG_CURRENT_PAGE"
        private const val ARG_POSITION = "com.vieon.tv.args.ARG_POSITION"
        private const val ARG_POPUP_NAME = "com.vieon.tvarg.ARG_POPUP_NAME"
        private const val ARG_ACCOUNT_TAB_NAME = "com.vieon.tv.args.ACCOUNT_TAB_NAME"
        private const val ARG_NAVIGATED_PAGE = "com.vieon.tvarg.ARG_NAVIGATED_PAGE"
        const val FLOW_NAME_KEY = "flow_name_key"
        const val AUTHEN_STARTED = "started"
        const val FROM_PROMOTION_FLOW_KEY = "from_promotion_flow_key"
        const val SINGLE_TAB_NAME_KEY = "single_tab_name_key"
        const val LOGIN_BY_PHONE_OR_EMAIL = "login1"
        const val LOGIN_BY_APP_OR_WEB = "login2"
        const val BG_LOGIN_LINK = "https://static.streaming.example/images/login-bg.jpg"

        /**
         * Optional values are put only when non-null, so onCreate reads Bundle defaults for them,
         * 0 or false, instead of null.
         */
        fun newInstance(
            position: Int,
            currentPage: String?,
            popupName: String?,
            navigatedPage: Int? = null,
            fromDialogType: String? = null,
            isFromRecentWatch: Boolean? = null,
            accountTabName: AccountTabName? = null,
            flowNameKey : String? = null,
            fromPromotionFlow : Boolean? = null,
            singleTabName: String? = null
        ): AccountFragment {
            val args = Bundle()
            args.putInt(ARG_POSITION, position)
            args.putSerializable(ARG_ACCOUNT_TAB_NAME, accountTabName)
            args.putString(ARG_CURRENT_PAGE, currentPage)
            args.putString(ARG_POPUP_NAME, popupName)
            singleTabName?.apply {
                args.putString(SINGLE_TAB_NAME_KEY, this)
            }
            fromPromotionFlow?.apply {
                args.putBoolean(FROM_PROMOTION_FLOW_KEY, this)
            }
            navigatedPage?.apply {
                args.putInt(ARG_NAVIGATED_PAGE, this)
            }
            flowNameKey?.apply {
                args.putString(FLOW_NAME_KEY, this)
            }
            fromDialogType?.apply {
                args.putString("com.vieon.tv.args.PASSING_DATA_KEY", this)
            }
            isFromRecentWatch?.apply {
                args.putBoolean("com.vieon.tv.args.DATA_INFO", this)
            }
            return AccountFragment().apply { arguments = args }
        }

        const val REGISTER = 1410
        const val LOGIN = 1409
        const val PROMOTION_LOGIN_ACCOUNT = -1
        const val PROMOTION_REGISTER_ACCOUNT = 1412
        const val REGISTER_VOUCHER_ACCOUNT = 1408
        const val LOGIN_VOUCHER_ACCOUNT = 1407
        const val REGISTER_OTP_ACCOUNT = 14013
        const val REGISTER_FOCUS = 1411
        const val REGISTER_ACCOUNT = 1406
        const val LOGIN_ACCOUNT = 1405
    }

    /**
     * Milliseconds a tab must keep focus before startFocusTabEvent selects it.
     */
    private val FOCUS_TIMER = 500L

    /**
     * Holds the pending tab selection timer; onViewCreated replaces it once onDestroyView has
     * disposed it.
     */
    private var focusDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * updateLogoutStatus has an empty default body, so implementers need not override it.
     */
    interface AccountCallBack {
        fun reload()
        fun Logout()
        fun DpadLeft()
        fun navigateMenu(any: Any)
        fun logoutStatus(isSuccess: Boolean, isFromRegister: Boolean? = null)
        fun updateLogoutStatus(isSuccess: Boolean, isFromRegister: Boolean? = null) {}
    }

    /**
     * Marks the interaction as a click, so the LOGOUT page moves focus onto its button.
     */
    private val onTabClickListener = View.OnClickListener {
        isClickedTabLayout = true
    }
}

// Applies the given background drawable to every tab of this layout
fun TabLayout.setTabBackground(resId: Int) {
    // With no tabs the loop does nothing; initData calls this after all tabs are added, so every
    // tab gets the drawable.
    for (index in 0 until tabCount) {
        getTabAt(index)?.view?.setBackgroundResource(resId)
    }
}
