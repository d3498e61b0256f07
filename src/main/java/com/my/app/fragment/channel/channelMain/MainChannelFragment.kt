/*
 * Hosts the Live TV screen: a radio group of three tabs (channel list, broadcasting, schedule)
 * whose checked tab decides which child fragment fills fl_child_container, either a
 * PlayerLiveFragment created with false or true, or a ChannelScheduleFragment. Channel data is
 * requested through ChannelCommonHandler. The reply arrives in updateLiveDataInfoResponse, is kept
 * in liveDataTVList and is forwarded to whatever IUpdateChannelData callback registered through
 * getLiveDataInfoList. D-pad and back keys pressed on the tabs are routed to the child fragment,
 * to the empty-state view or to MainActivity's menu handling. Focusing an unchecked tab starts a
 * 500 ms timer that checks it, and errors swap the child container for an empty-state view with a
 * retry button. onCreate must run before onViewCreated, because the schedule view model is taken
 * from the handler that onCreate initializes.
 */
package com.my.app.fragment.channel.channelMain

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.Lifecycle
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.CustomEmptyStateView
import com.my.app.customview.MyTextViewRegular
import com.my.app.enums.TagNames
import com.my.app.fragment.PlayerLiveFragment
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.channel.channelCommon.ChannelCommonHandler
import com.my.app.fragment.channel.channelCommon.IChannelCommonContact
import com.my.app.fragment.channel.channelSchedule.ChannelScheduleFragment
import com.my.app.fragment.channel.channelSchedule.ChannelScheduleViewModel
import com.my.app.fragment.channel.channelSchedule.IChannelScheduleContact
import com.my.app.fragment.dialog.LoadingDialog
import com.my.app.fragment.playerLive.IPlayerLiveContact
import com.my.app.holder.CardView
import com.my.app.live.ScheduleListDialog
import com.my.app.model.ErrorResponse
import com.my.app.model.live.details.Item
import com.my.app.model.live.epg.EpgResponseItem
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.segmentInfo.SegmentData
import com.my.app.viewmodel.promotion.PromotionNavigationController
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Acts as the tab group's check listener, as the key listener of all three tab buttons, as the
 * schedule view that ChannelCommonHandler reports back to, and as the click listener for row items
 * that open a channel.
 */
class MainChannelFragment : BaseFragment(), RadioGroup.OnCheckedChangeListener, View.OnKeyListener,
        IChannelScheduleContact.IView, OnItemViewClickedListener {

    /**
     * Stored here and also passed on to channelCommonHandler by setChannelCommonContact.
     */
    private var iChannelCommonContact: IChannelCommonContact.IView? = null
    private var iChannelCommonHandler : IChannelCommonContact.IHandlerContact? = null
    /**
     * Created with the fragment instance and initialized with the activity in onCreate. onDestroy
     * releases it and sets it to null, so every later ?. call through it does nothing and the
     * getters that use it return null.
     */
    private var channelCommonHandler: ChannelCommonHandler? = ChannelCommonHandler()
    /**
     * Passed along only with the next channel opened from onItemClicked, then cleared, so each
     * message is used at most once.
     */
    private var channelScheduleNotificationMessage: String? = null
    /**
     * Read from the handler in onCreate, and only if an activity is attached at that point;
     * otherwise it stays null and the null checks elsewhere treat the total channel load as
     * complete.
     */
    var channelScheduleViewModel: ChannelScheduleViewModel? = null
    /**
     * Tracks at most one loading dialog; only showLoadingDialog creates it and sets it back to
     * null.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Receives channel lists, errors and loading state; getLiveDataInfoList replaces it with the
     * newest caller.
     */
    var iUpdateChannelData: IUpdateChannelData? = null
    /**
     * Set when the empty-state retry button is pressed. showEmptyStateView resets it after using
     * it to move focus, and handleGetClickRetryButton reads and resets it.
     */
    private var isClickRetryButton: Boolean = false

    /**
     * True while one of the tab radio buttons holds focus. onFocusChange sets it and a DPAD_DOWN
     * from a tab clears it; checkHandleCurrentFocus uses it to choose between refocusing a tab and
     * refocusing the child content.
     */
    private var tabFocus: Boolean = false
    /**
     * Starts at 600 and is overwritten once, at the first layout change, with the container's
     * declared layout width (layoutParams.width), not its measured width.
     */
    private var mainWidth: Int = 600
    /**
     * Menu item and its index as MainActivity reports them, sent with every tracked tab selection.
     */
    var menuInfo : Pair<MenuResponseItem, Int>? = null
        private set
    /**
     * Sub-menu and index of the tab last handled by onCheckedChanged: 0 for the channel list, 1
     * for broadcasting, 2 for the schedule.
     */
    private var subMenuInfo : Pair<SegmentData.LiveTVSubMenu, Int>? = null
    /**
     * Lets the first check change after the view is created, which comes from init selecting the
     * default tab, go untracked.
     */
    private var firstInit = true


    /**
     * Order matters: the handler is initialized with the activity before its view model is read,
     * and this fragment is then registered as the schedule view so the handler's replies, such as
     * updateLiveDataInfoResponse, come back here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelCommonHandler?.onCreate(activity)

        if (activity != null){
            channelScheduleViewModel = channelCommonHandler?.channelScheduleViewModel
        }
        channelCommonHandler?.setIChannelScheduleContact(this)


    }

    /**
     * Only inflates the layout; every view lookup happens later through requireView().
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_channel, container, false)
    }

    /**
     * Prepares focus timers, layout width and menu info, then selects the default tab and requests
     * the channel list, in that order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The condition is true for both null and disposed. onDestroyView disposes the composite,
        // and a disposed CompositeDisposable immediately disposes anything added to it, so the
        // focus timers of a recreated view need a fresh one.
        if (focusDisposable?.isDisposed != false) {
            focusDisposable = CompositeDisposable()
        }

        // Reset on every new view so the default-tab selection made by init is never tracked.
        firstInit = true

        // Starts with the child container visible and the empty-state view hidden.
        showEmptyStateView(false)
        // A one-shot listener: it copies the container width at the first layout change, then
        // removes itself, so later layouts never change mainWidth.
        requireView().findViewById<RelativeLayout>(R.id.ll_channel_container)?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                mainWidth = requireView().findViewById<RelativeLayout>(R.id.ll_channel_container)?.layoutParams?.width ?: mainWidth
                requireView().findViewById<RelativeLayout>(R.id.ll_channel_container)?.removeOnLayoutChangeListener(this)
            }
        })

        menuInfo = (activity as? MainActivity)?.getMenuItemInfo()

        // Checking rb_channel_list inside init fires onCheckedChanged when that button was not
        // already checked, which adds the channel PlayerLiveFragment before any data is requested.
        init()

        // Clears liveDataTVList and asks the handler for channels; the result comes back through
        // updateLiveDataInfoResponse.
        getChannelList()

    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Gives the three tabs the same key, focus and click listeners, selects the channel list tab,
     * subscribes to the under-construction error and sets the broadcasting tab's visibility.
     */
    private fun init() {
        requireView().findViewById<RadioGroup>(R.id.rg_options)?.setOnCheckedChangeListener(this)
        // Sets the default tab; the radio group listener is registered on the line above so it
        // sees this change.
        requireView().findViewById<RadioButton>(R.id.rb_channel_list)?.isChecked = true
        requireView().findViewById<RadioButton>(R.id.rb_channel_schedule)?.setOnKeyListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_broadcasting)?.setOnKeyListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_channel_list)?.setOnKeyListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_channel_schedule)?.onFocusChangeListener = onFocusChange
        requireView().findViewById<RadioButton>(R.id.rb_channel_list)?.onFocusChangeListener = onFocusChange
        requireView().findViewById<RadioButton>(R.id.rb_broadcasting)?.onFocusChangeListener = onFocusChange

        requireView().findViewById<RadioButton>(R.id.rb_channel_schedule)?.setOnClickListener(onClickListener)
        requireView().findViewById<RadioButton>(R.id.rb_channel_list)?.setOnClickListener(onClickListener)
        requireView().findViewById<RadioButton>(R.id.rb_broadcasting)?.setOnClickListener(onClickListener)

        // Acts only while the view is resumed. It hides the loading dialog and the menu container,
        // removes the current child fragment, runs the back-stack handling and passes the error to
        // the main view model's onLoadFail; a null error skips only that last step.
        channelScheduleViewModel?.fiveOneOneUnderConstructionError?.observe(viewLifecycleOwner, { error ->
            if (isAdded && viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                showLoadingDialog(false)
                (activity as? MainActivity)?.showMenuContainer(false)
                handleDestroyView()
                handleBackStack()
                error?.let { (activity as? MainActivity)?.getMainViewModel()?.onLoadFail(it) }
            }
        })

        // Called last, after the default tab is checked, so it can move focus away from a hidden
        // broadcasting tab.
        checkHideBroadcastView()
    }

    /**
     * Does nothing unless the current child is a PlayerLiveFragment; a schedule child has no
     * session to delete.
     */
    fun deleteSessionPlay() {
        val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
        (fragment as? PlayerLiveFragment)?.deleteSession()
    }

    /**
     * Besides hiding the button, it disables it and makes it unfocusable, so D-pad navigation
     * skips a hidden tab.
     */
    private fun checkShowView(imageView: RadioButton, isShow: Boolean) {
        imageView.visibility = if (isShow) View.VISIBLE else View.GONE
        imageView.isEnabled = isShow
        imageView.isFocusable = isShow
    }

    /**
     * The broadcasting tab is shown only for local users. For other users it is hidden, and if it
     * was the checked tab, focus moves to the channel list tab while the checked id stays
     * unchanged.
     */
    private fun checkHideBroadcastView() {
        if (!PreferencesUtils.isLocalUser(activity)){
            checkShowView(requireView().findViewById<RadioButton>(R.id.rb_broadcasting), false)
            val checkedId = requireView().findViewById<RadioGroup>(R.id.rg_options)?.checkedRadioButtonId
            if (checkedId == requireView().findViewById<RadioButton>(R.id.rb_broadcasting)?.id){
                requireView().findViewById<RadioButton>(R.id.rb_channel_list)?.requestFocus()
            }

        }else{
            checkShowView(requireView().findViewById<RadioButton>(R.id.rb_broadcasting), true)
        }
    }

    fun isTabFocus(): Boolean {
        return tabFocus
    }

    /**
     * Public entry that restores a tab's normal text color and background.
     */
    fun setRadioButtonBackground(view: View?) {
        setRadioButtonBackground(view, R.color.text_color_channel_tab, R.drawable.bg_channel_tab_live_tv)
    }

    /**
     * For a RadioButton, the smart cast selects the RadioButton overload below instead of
     * recursing. For anything else, including null, it restyles the checked tab, found by id in
     * the activity's views; with no checked tab the id is -1 and the lookup finds nothing.
     */
    private fun setRadioButtonBackground(view: View?, textColor: Int?, background: Int?) {
        if(view is RadioButton) {
            setRadioButtonBackground(view, textColor, background)
        }else{
            val checkedRadioButtonId = requireView().findViewById<RadioGroup>(R.id.rg_options)?.checkedRadioButtonId
            activity?.findViewById<RadioButton>(checkedRadioButtonId ?: -1)?.let {
                setRadioButtonBackground(it, textColor, background)
            }
        }
    }

    /**
     * A null background becomes resource 0, which clears the background; the text color comes from
     * a color state list resource.
     */
    private fun setRadioButtonBackground(radioButton: RadioButton, textColor: Int?, background: Int?) {
        radioButton.setBackgroundResource(background ?: 0)
        radioButton.setTextColor(ContextCompat.getColorStateList(radioButton.context, textColor ?: 0))
    }

    /**
     * True after a tab click and false after focus moves onto an unchecked tab. While true, an
     * error view takes focus on its retry button.
     */
    private var isClickedTabLayout = true
    /**
     * Not a pure getter: while the flag is true, each call also restyles the checked tab with its
     * normal colors.
     */
    fun isClickedTabLayout(): Boolean{
        if (isClickedTabLayout){
            setRadioButtonBackground(null)
        }

        return isClickedTabLayout
    }
    /**
     * Overrides the flag that tab clicks and focus moves set on their own.
     */
    fun setClickedTabLayout(isClicked: Boolean){
        this.isClickedTabLayout = isClicked
    }

    /**
     * Gaining focus on the already checked tab only cancels a pending tab switch. Gaining focus on
     * another tab hides the favorite views, clears the click flag and starts the delayed switch.
     * Losing focus while tabFocus is set and focus is still on one of the tabs (a move between
     * tabs) gives the tab that lost focus the text_under color and no background.
     */
    private val onFocusChange = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus){
            tabFocus = true
            setRadioButtonBackground(view)
            if (requireView().findViewById<RadioGroup>(R.id.rg_options)?.checkedRadioButtonId == view.id){
                disposeFocusTabEvent(false)
            }else{
                showFavoriteViewMainChanel(false)
                isClickedTabLayout = false
                if(view is RadioButton) {
                    handleFocusEvent(view)
                }
            }
        }else if (tabFocus){
            val checkedRadioButton = (requireView().findViewById<RadioButton>(R.id.rb_broadcasting)?.hasFocus() == true || requireView().findViewById<RadioButton>(R.id.rb_channel_schedule)?.hasFocus() == true || requireView().findViewById<RadioButton>(R.id.rb_channel_list)?.hasFocus() == true)
            if (checkedRadioButton){
                setRadioButtonBackground(view, R.color.text_under, null)
            }
        }
    }
    /**
     * Marks that the tab was clicked rather than only focused; showEmptyStateView then moves focus
     * to the retry button.
     */
    private val onClickListener = View.OnClickListener {
        isClickedTabLayout = true
    }

    /**
     * Shows the loading dialog unless isNotShowLoading is true; null and false both show it. The
     * list is recreated if a failed reply set it to null, and it is cleared before the request so
     * the reply does not append to old channels.
     */
    fun getChannelList(isNotShowLoading: Boolean? = null){
        if (true != isNotShowLoading) {
            showLoadingDialog(true)
        }
        if (liveDataTVList == null){
            liveDataTVList = arrayListOf()
        }
        liveDataTVList?.clear()
        channelCommonHandler?.getLiveTvChannelData()
    }

    /**
     * Null means the last load failed; an empty list means a load is pending or returned nothing.
     * getLiveDataInfoList reports an error for null.
     */
    var liveDataTVList: ArrayList<Item>? = arrayListOf()
        private set
    /**
     * Always hides the loading dialog. A non-null reply is appended and forwarded to the
     * registered callback, while a null reply marks the list as failed and tells the callback to
     * show its error.
     */
    override fun updateLiveDataInfoResponse(items: ArrayList<Item>?) {
        showLoadingDialog(false)
        if (items != null) {
            liveDataTVList?.addAll(items)

            handleChannelScheduleData(items)
        } else {
            liveDataTVList = null
            iUpdateChannelData?.showErrorChannelData()
        }
    }

    /**
     * Stored and passed to the handler. After onDestroy the handler is null, so the value is only
     * stored.
     */
    fun setChannelCommonContact(iChannelCommonContact: IChannelCommonContact.IView?) {
        this.iChannelCommonContact = iChannelCommonContact
        channelCommonHandler?.setIChannelCommonContact(iChannelCommonContact)
    }

    fun getChannelCommonHandler(): ChannelCommonHandler? {
        return channelCommonHandler
    }

    /**
     * Same pattern as setChannelCommonContact: stored, and forwarded to the handler while it
     * exists.
     */
    fun setChannelCommonHandler(iChannelCommonHandler: IChannelCommonContact.IHandlerContact?) {
        this.iChannelCommonHandler = iChannelCommonHandler
        channelCommonHandler?.setIChannelCommonHandler(iChannelCommonHandler)
    }

    /**
     * Delegates to the handler; returns null once onDestroy has released it.
     */
    fun checkLiveTvChannelCategory(): Boolean?{
        return channelCommonHandler?.checkLiveTvChannelData()
    }

    /**
     * Also delegates to the handler, with the same null after onDestroy.
     */
    fun getLiveTvChannelCategory(): ArrayList<Any>?{
        return channelCommonHandler?.getLiveTvChannelDataList()
    }

    /**
     * Registers the caller and answers it at once from the cached list. A null list reports an
     * error. A list of at least FIRST_LIST_DATA_LOAD items is delivered. A shorter list is
     * delivered only when there is no view model or the total channel load has finished; otherwise
     * the caller is shown loading, and updateGetTotalChannelListComplete later forwards the total
     * list to this same callback.
     */
    fun getLiveDataInfoList(callback: IUpdateChannelData) {
        this.iUpdateChannelData = callback
        if (liveDataTVList == null) {
            callback.showErrorChannelData()
        } else {
            if (liveDataTVList!!.size >= ChannelScheduleViewModel.FIRST_LIST_DATA_LOAD){
                handleChannelScheduleData(liveDataTVList!!)
            } else {
                if ((channelScheduleViewModel == null) || channelScheduleViewModel!!.isGetTotalChannelComplete()) {
                    handleChannelScheduleData(liveDataTVList!!)
                } else{
                    showLoading()
                }
            }
        }
    }

    /**
     * Reads the group's current checked id rather than the checkedId argument, and does nothing
     * for a null group. Any pending focus switch is cancelled and the empty state is hidden before
     * the child fragment is replaced for the new tab.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        showEmptyStateView(false)
        disposeFocusTabEvent(false)
        when (group?.checkedRadioButtonId) {
            R.id.rb_channel_list -> {
                handlePlayerLiveEvent()
                subMenuInfo = Pair(SegmentData.LiveTVSubMenu.LIVE_TV_CHANNEL, 0)
            }

            R.id.rb_broadcasting -> {
                handlePlayerBroadcastingEvent()
                subMenuInfo = Pair(SegmentData.LiveTVSubMenu.LIVE_TV_BROADCASTING, 1)
            }

            R.id.rb_channel_schedule -> {
                handleChannelScheduleEvent()
                subMenuInfo = Pair(SegmentData.LiveTVSubMenu.LIVE_TV_SCHEDULE, 2)
            }

        }

        // Tracking needs the activity as context. Without an activity, firstInit is not consumed,
        // so the next change with an activity is the one that goes untracked.
        val context = activity
        if (context != null) {
            if (!firstInit) {
                // Sends a fixed category label together with the menu info, the sub-menu pair set
                // above and the checked tab's text.
                SegmentManager(context).trackingSelectedCategory(
                    "Truy\u1ec1n h\u00ecnh",
                    menuInfo,
                    subMenuInfo,
                    getRadioOptionName()
                )
            } else {
                firstInit = false
            }
        }
    }

    fun isShowFavoriteView(): Boolean{
        return requireView().findViewById<View>(R.id.add_favorite_view_main_channel)?.visibility == View.VISIBLE
    }

    /**
     * Both checks read the live checked id of the group, not subMenuInfo.
     */
    fun isPlayerBroadcastingView(): Boolean{
        return requireView().findViewById<RadioGroup>(R.id.rg_options)?.checkedRadioButtonId == R.id.rb_broadcasting
    }

    fun isStreamChannelView(): Boolean{
        return requireView().findViewById<RadioGroup>(R.id.rg_options)?.checkedRadioButtonId == R.id.rb_channel_list
    }

    /**
     * Text of the checked tab, found through the activity's views; null when nothing is checked or
     * the text is null.
     */
    fun getRadioOptionName(): String? {
        return activity?.findViewById<RadioButton>(requireView().findViewById<RadioGroup>(R.id.rg_options)?.checkedRadioButtonId ?: -1)?.text?.toString()
    }

    /**
     * Returns the pair stored by the last onCheckedChanged, not a value read from the group now.
     */
    fun getRadioOptionMoreInfo(): Pair<SegmentData.LiveTVSubMenu, Int>? {
        return subMenuInfo
    }

    /**
     * Builds the same pair as onCheckedChanged, but straight from the group's current checked id;
     * it returns null when the group is missing or nothing is checked.
     */
    private fun getRadioOptionInfo(): Pair<SegmentData.LiveTVSubMenu, Int>? {
        val rgOption = requireView().findViewById<RadioGroup>(R.id.rg_options)?: return null
        return when (rgOption.checkedRadioButtonId) {
            R.id.rb_broadcasting -> Pair(SegmentData.LiveTVSubMenu.LIVE_TV_BROADCASTING, 1)
            R.id.rb_channel_list -> Pair(SegmentData.LiveTVSubMenu.LIVE_TV_CHANNEL, 0)
            R.id.rb_channel_schedule -> Pair(SegmentData.LiveTVSubMenu.LIVE_TV_SCHEDULE, 2)
            else -> null
        }
    }

    /**
     * Copy of MainActivity.isCloseMenu, refreshed on each key-down handled by onKey and read by
     * the DPAD_DOWN branch.
     */
    var isCloseMenu = true

    /**
     * Only key-down events are handled; key-up and null events return false. While the player
     * child is loading, every key is swallowed. Keys that no branch consumes fall through to the
     * schedule child, provided focus is not on a tab.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
            val playerFragment = (fragment as? PlayerLiveFragment)
            val scheduleFragment = (fragment as? ChannelScheduleFragment)

            if(playerFragment?.isShowLoading() == true) {
                return true
            }

            isCloseMenu = (activity as MainActivity).isCloseMenu()

            when (keyCode) {
                // LEFT on the channel list tab, the leftmost tab, leaves through handleBackStack.
                // With a player child, LEFT on its first highlight card (position 0) stops
                // playback and leaves the same way; otherwise the key goes to an open schedule
                // list dialog, or to the player when it is in full view.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (v?.id == R.id.rb_channel_list) {
                        handleBackStack()
                        return true
                    } else if (playerFragment != null) {
                        val scheduleList = playerFragment.childFragmentManager.findFragmentById(R.id.fl_schedule_list)

                        if (view?.findFocus() is CardView) {
                            val highlightItemSelectedPosition = playerFragment.getHighlightItemSelectedPosition()
                            if (highlightItemSelectedPosition != null && highlightItemSelectedPosition == 0){
                                playerFragment.getPlayer()?.playWhenReady = false
                                playerFragment.showHighlightBorder(false)
                                handleBackStack()
                                return true
                            }
                        }

                        if (scheduleList is ScheduleListDialog && scheduleList != null) {
                            scheduleList.onKeyEvent(keyCode, event)
                        } else {
                            if (playerFragment?.isClickToViewFull() == true) {
                                return playerFragment.onKeyDown(keyCode, event)
                            }
                        }
                    }
                }

                // RIGHT is consumed with no action on the schedule tab, and on the channel list
                // tab when both other tabs are hidden, so focus cannot leave the tab row to the
                // right. Otherwise it is forwarded like LEFT.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (v?.id == R.id.rb_channel_list && v?.hasFocus() == true &&
                            requireView().findViewById<RadioButton>(R.id.rb_broadcasting)?.visibility != View.VISIBLE &&
                            requireView().findViewById<RadioButton>(R.id.rb_channel_schedule)?.visibility != View.VISIBLE){
                        return true
                    }else if (v?.id == R.id.rb_channel_schedule){
                        return true
                    } else if (playerFragment != null) {
                        val scheduleList = playerFragment.childFragmentManager.findFragmentById(R.id.fl_schedule_list)

                        if (scheduleList is ScheduleListDialog && scheduleList != null) {
                            scheduleList.onKeyEvent(keyCode, event)
                        } else if (playerFragment != null && playerFragment.isClickToViewFull()) {
                            return playerFragment.onKeyDown(keyCode, event)
                        }
                    }
                }

                // Moving down from a tab first restores the checked tab's normal style and clears
                // tabFocus. Only when isCloseMenu is true does focus go on: to the retry button if
                // the empty state is showing, to the player child, or to the schedule child when
                // focus is still on a tab.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (v?.id == R.id.rb_broadcasting || v?.id == R.id.rb_channel_list || v?.id == R.id.rb_channel_schedule){
                        requireView().findViewById<RadioGroup>(R.id.rg_options)?.let { group ->
                            group.checkedRadioButtonId.let {
                                activity?.findViewById<RadioButton>(it)?.let {
                                    setRadioButtonBackground(it, R.color.text_color_channel_tab, R.drawable.bg_channel_tab_live_tv)
                                }
                            }
                        }
                        tabFocus = false
                    }

                    if (isCloseMenu) {
                        // The retry button has priority, so while an error is showing the player
                        // never receives DOWN.
                        if (requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state).visibility == View.VISIBLE){
                            requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.requestRetryButtonFocus()
                        } else if (playerFragment != null) {
                            return playerFragment.onKeyDown(keyCode, event)
                        }else if (scheduleFragment != null){
                            view?.findFocus()?.let { focusView ->
                                if (focusView.id == R.id.rb_channel_schedule || focusView.id == R.id.rb_channel_list || focusView.id == R.id.rb_broadcasting) {
                                    scheduleFragment.controlFocus()
                                    return true
                                }
                            }
                        }
                    }
                }

                // With a player child, UP always goes to the player and its result is returned;
                // without one it falls through to the schedule check below.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (playerFragment != null) {
                        return playerFragment.onKeyDown(keyCode, event)
                    }
                }

                // BACK is always consumed. In order: from a focused retry button, focus returns to
                // the tab; with a player child, hidden tabs lead to handleCloseTab and visible
                // tabs let the player decide after its highlight border is hidden; a schedule
                // child may handle it first. In every remaining case handleBackStack runs.
                KeyEvent.KEYCODE_BACK -> {
                    if (requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.visibility == View.VISIBLE && requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.istRetryButtonFocus() == true){
                        handleCurrentFocus()
                        return true
                    }else if (playerFragment != null) {

                        val channelList = requireView().findViewById<RadioGroup>(R.id.rg_options)
                        if (channelList == null || channelList?.visibility != View.VISIBLE) {
                            playerFragment.handleCloseTab()
                            return true
                        }

                        playerFragment.showHighlightBorder(false)
                        return playerFragment.onKeyDown(keyCode, event)
                    } else if (scheduleFragment != null) {
                        if (scheduleFragment.onKeyDown(keyCode, event)) return true
                    }

                    handleBackStack()
                    return true
                }
                else -> {
                    if (playerFragment != null) {
                        if (playerFragment.isClickToViewFull()) {
                            playerFragment.onKeyDown(keyCode, event)
                            return true
                        }
                    }
                }
            }

            // Catches keys that no branch above returned for, such as UP without a player, RIGHT
            // on the channel list tab while another tab is visible, or DOWN while isCloseMenu is
            // false. The schedule child receives them unless focus is on a tab.
            if (scheduleFragment != null) {
                val currentFocus = this@MainChannelFragment.view?.findFocus()
                val checkTabRadioButton = (currentFocus?.id == R.id.rb_channel_schedule || currentFocus?.id == R.id.rb_channel_list || currentFocus?.id == R.id.rb_broadcasting)
                if (!checkTabRadioButton) {
                    if (scheduleFragment.onKeyDown(keyCode, event)) return true
                }
            }
        }

        // Reached for key-up events and for keys no child consumed, so the default focus handling
        // can run.
        return false
    }


    /**
     * Moves focus back to the tab that matches the current child: for a player, whichever of the
     * channel list or broadcasting tabs is checked; for a schedule, the schedule tab. The favorite
     * views are hidden in every case.
     */
    fun handleCurrentFocus() {
        val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
        if (fragment is PlayerLiveFragment) {
            val rgOptions = requireView().findViewById<RadioGroup>(R.id.rg_options)
            if (rgOptions?.checkedRadioButtonId == R.id.rb_channel_list) {
                requireView().findViewById<RadioButton>(R.id.rb_channel_list)?.requestFocus()
            } else if (rgOptions?.checkedRadioButtonId == R.id.rb_broadcasting){
                requireView().findViewById<RadioButton>(R.id.rb_broadcasting)?.requestFocus()
            }
        } else if (fragment is ChannelScheduleFragment) {
            requireView().findViewById<RadioButton>(R.id.rb_channel_schedule)?.requestFocus()
        }
        showFavoriteViewMainChanel(false)
    }

    /**
     * Gives focus to the child content. A visible empty state takes priority with its retry
     * button; with no child fragments at all, focus goes to the tab group.
     */
    private fun handleCurrentChildFocus(){
        if (isExistState() && childFragmentManager.fragments.size > 0) {
            val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
            if (fragment is PlayerLiveFragment) {
                if (requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state) != null && requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.visibility == View.VISIBLE){
                    requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.requestRetryButtonFocus()
                } else{
                    (fragment as? PlayerLiveFragment)?.checkControlFocus()
                }
            } else if (fragment is ChannelScheduleFragment) {
                if (requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state) != null && requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.visibility == View.VISIBLE){
                    requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.requestRetryButtonFocus()
                } else{
                    (fragment as? ChannelScheduleFragment)?.controlFocus()
                }
            }
        } else {
            requireView().findViewById<RadioGroup>(R.id.rg_options)?.requestFocus()
        }
    }

    /**
     * tabFocus decides the target. When a tab had focus, focus returns to it and the player
     * resumes through pauseVideoPlayer(false); otherwise the child content gets focus.
     */
    fun checkHandleCurrentFocus() {
        if (tabFocus) {
            handleCurrentFocus()
            pauseVideoPlayer(false)
        } else {
            handleCurrentChildFocus()
        }
    }

    /**
     * True only for a player child that is in full view; a schedule child or no child gives false.
     */
    fun checkPlayVideo(): Boolean{
        val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
        val playerFragment = (fragment as? PlayerLiveFragment)

        return ( playerFragment != null && playerFragment.isClickToViewFull())
    }

    /**
     * Forwards to the player child and does nothing without one. isBlock is passed through
     * unchanged, including null.
     */
    fun pauseVideoPlayer(isPause: Boolean, isBlock: Boolean? = null){
        val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
        val playerFragment = (fragment as? PlayerLiveFragment)

        return playerFragment?.pausePlayer(isPause, isBlock)?: return
    }

    /**
     * A call with two non-null Booleans resolves to this overload, because its second parameter is
     * more specific than Boolean?. To reach the (isPause, isBlock) overload with a second
     * argument, name isBlock or pass a nullable value.
     */
    fun pauseVideoPlayer(isTrackingTimeContinueWatch: Boolean, fromPopupAnonymous: Boolean) =
        (childFragmentManager.findFragmentById(R.id.fl_child_container) as? PlayerLiveFragment)?.pauseVideoPlayer(isTrackingTimeContinueWatch, fromPopupAnonymous)

    /**
     * Returns false when the child is not a player; otherwise returns the player's answer, which
     * may be null.
     */
    fun checkIsPlayVideo(item: PreOrderReminderInfo): Boolean?{
        val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
        val playerFragment = (fragment as? PlayerLiveFragment)
        if(playerFragment != null) {
            return playerFragment.checkIsPlayVideo(item)
        }
        return false
    }

    /**
     * No-op without a player child. isLoginFlow chooses between asking the player to log in (with
     * request code -1) and asking it to request payment; the promotion info goes to both.
     */
    fun handleLiveTVRequestPayment(promotionInfo: PromotionNavigationController? = null, isLoginFlow: Boolean) {
        val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
        val playerFragment = (fragment as? PlayerLiveFragment)
        if (playerFragment != null) {
            if (!isLoginFlow) {
                playerFragment.requestPayment(false, promotionInfo)
            }else {
                playerFragment.requestLogin(requestCode = -1, promotionInfo = promotionInfo)
            }
        }
    }

    /**
     * Sets the added or removed hint from string resources; a missing text view is skipped.
     */
    fun setFavoriteTextSuggestion(isAdd: Boolean) {
        val favoriteTextSuggestions = requireView().findViewById<MyTextViewRegular>(R.id.txt_favorite_live_suggestion)
        if (isAdd) {
            favoriteTextSuggestions?.text = getString(R.string.remote_added_favorite)
        } else {
            favoriteTextSuggestions?.text = getString(R.string.remote_remove_favorite)
        }

    }

    /**
     * Visibility changes only when isShow is false, hiding both the favorite view and v_container;
     * with isShow true nothing changes.
     */
    fun showFavoriteViewMainChanel(isShow: Boolean, hasBackground: Boolean? = null){
        val addFavoriteView = requireView().findViewById<View>(R.id.add_favorite_view_main_channel)
        if(!isShow) {
            addFavoriteView?.visibility = View.GONE
        }

        val channelListView = requireView().findViewById<View>(R.id.v_container)
        if(!isShow) {
            channelListView?.visibility = View.GONE
        }
    }

    /**
     * v_container is hidden in every case; the favorite view is hidden only when isShow is true.
     */
    fun showChannelListViewMainChanel(isShow: Boolean){
        if(isShow) {
            val addFavoriteView = requireView().findViewById<View>(R.id.add_favorite_view_main_channel)
            addFavoriteView?.visibility = View.GONE
        }

        val channelListView = requireView().findViewById<View>(R.id.v_container)
        channelListView?.visibility = View.GONE
    }

    /**
     * Shows or hides the back view directly from the flag.
     */
    fun showBackViewMainChannel(isShow: Boolean){
        requireView().findViewById<View>(R.id.back_view_main_channel)?.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    /**
     * Without a view model this reports true, so callers treat the total load as finished instead
     * of waiting.
     */
    fun checkGetTotalChannelListComplete(): Boolean{
        return channelScheduleViewModel?.isGetTotalChannelComplete()?: true
    }

    /**
     * Null when there is no view model.
     */
    fun getTotalChannelList(): ArrayList<Item>? {
        return channelScheduleViewModel?.getTotalChannelList()
    }

    /**
     * Passes the finished total list to the callback registered through getLiveDataInfoList; it is
     * dropped if none is registered.
     */
    override fun updateGetTotalChannelListComplete(totalChannelList: ArrayList<Item>?) {
        iUpdateChannelData?.updateGetTotalChannelListComplete(totalChannelList)
    }

    /**
     * Removes the current child first so the container and back stack hold one child, then adds a
     * channel-mode player (false) under the player tag with a back-stack entry.
     */
    private fun handlePlayerLiveEvent() {
        removePreviousView()

        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        val fragment = PlayerLiveFragment.newInstance(false)
        transaction.add(requireView().findViewById<FrameLayout>(R.id.fl_child_container).id, fragment, TagNames.PLAYER_LIVE_FRAGMENT.getTagName())
        transaction.addToBackStack(TagNames.PLAYER_LIVE_FRAGMENT.getTagName())
        transaction.commit()
    }

    /**
     * Same sequence as handlePlayerLiveEvent, but creates the player with true for the
     * broadcasting tab.
     */
    private fun handlePlayerBroadcastingEvent() {
        removePreviousView()

        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        val fragment = PlayerLiveFragment.newInstance(true)
        transaction.add(requireView().findViewById<FrameLayout>(R.id.fl_child_container).id, fragment, TagNames.PLAYER_LIVE_FRAGMENT.getTagName())
        transaction.addToBackStack(TagNames.PLAYER_LIVE_FRAGMENT.getTagName())
        transaction.commit()
    }

    /** The channel MainActivity.navigateToLiveTvChannel opened the page for. */
    fun getStartChannelId(): String? = arguments?.getString("com.my.app.args.CHANNEL_ID")

    /**
     * Stored until the next channel click in onItemClicked uses and clears it.
     */
    fun setChannelScheduleNotificationMessage(data: String?) {
        channelScheduleNotificationMessage = data
    }

    /**
     * Hides the favorite view and v_container before the swap, then adds a schedule child that is
     * given this fragment as its host.
     */
    private fun handleChannelScheduleEvent() {
        if(requireView().findViewById<View>(R.id.add_favorite_view_main_channel)?.visibility != View.GONE) {
            requireView().findViewById<View>(R.id.add_favorite_view_main_channel)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.v_container)?.visibility = View.GONE
        }

        removePreviousView()

        val fragment = ChannelScheduleFragment.newInstance(this)

        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        transaction.add(R.id.fl_child_container, fragment, TagNames.CHANNEL_SCHEDULE_FRAGMENT.getTagName())
        transaction.addToBackStack(TagNames.CHANNEL_SCHEDULE_FRAGMENT.getTagName())

        transaction.commit()
    }

    /**
     * Removes the current child and pops one back-stack entry. Both the commit and the pop run
     * later on the fragment manager's queue, so until they run findFragmentById can still return
     * the old child.
     */
    private fun removePreviousView() {
        val currentFragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
        if (currentFragment != null) {
            childFragmentManager.beginTransaction().remove(currentFragment).commit()
            childFragmentManager.popBackStack()
        }
    }

    /**
     * Without a registered callback, the list is not delivered; otherwise the callback object is
     * used as the lock for the delivery.
     */
    private fun handleChannelScheduleData(liveTVInfo: ArrayList<Item>) {
        synchronized(iUpdateChannelData ?: return) {
            iUpdateChannelData?.updateChannelData(liveTVInfo)
        }
    }

    private fun showLoading() {
        iUpdateChannelData?.showLoading()
    }

    /**
     * The BACK branch of onKey reads this visibility: with the tabs hidden, BACK goes to the
     * player's handleCloseTab.
     */
    fun showTabView(isShow: Boolean){
        requireView().findViewById<RadioGroup>(R.id.rg_options)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Showing first runs an internal hide (isFromShow = true) that drops any existing dialog. That
     * hide neither marks the app as loaded nor cancels the schedule loading. Outside the
     * foreground no dialog is made, shown or dismissed, and the reference is kept.
     */
    fun showLoadingDialog(isShow: Boolean, isFromShow: Boolean? = null){
        // Only an explicit hide (isFromShow null) sets the app-wide finished-loading flag, and
        // only while it is still unset; a show never sets it.
        if(!MainActivity.isFinishedLoadApp() && !isShow && isFromShow == null){
            MainActivity.setFinishedLoadApp(true)
        }

        if(isShow) {
            // Discards any previous dialog first. A hide outside the foreground keeps the old
            // reference, which then blocks creating a new dialog on the next line.
            showLoadingDialog(false, true)
            if (loadingDialog == null) {
                if (isAppForeground){
                    loadingDialog = LoadingDialog.newInstance()
                    // The isAdded check keeps a dialog from being shown twice; with no activity
                    // the dialog is created but not shown.
                    if (loadingDialog != null && loadingDialog?.isAdded != true) {
                        activity?.supportFragmentManager?.let {
                            loadingDialog?.show(it, TagNames.LOADING_DIALOG.getTagName())
                        }
                    }
                }
            }
        } else {
            if (isAppForeground && activity != null) {
                // The schedule loading is cancelled only for an explicit hide, and only while a
                // dialog is actually attached.
                if (true != isFromShow && loadingDialog?.isAdded == true) {
                    channelScheduleViewModel?.cancelLoadingDialogSchedule()
                }
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }
    }

    /**
     * Restores focus only when MainActivity reports isCloseMenu as true; otherwise it does
     * nothing.
     */
    override fun handleTopRequestFocus() {

        (activity as? MainActivity)?.let {
            if(it.isCloseMenu()) {
                checkHandleCurrentFocus()
            }
        }


    }

    /**
     * When isCloseMenu is true, calls closeMenu(false) and pauses the player; otherwise asks
     * MainActivity to handle exit.
     */
    fun handleBackStack() {
        if ((activity as? MainActivity)?.isCloseMenu() == true) {
            (activity as? MainActivity)?.closeMenu(false)
            pauseVideoPlayer(true)
        } else {
            (activity as MainActivity).handleExit()
        }
    }

    /**
     * Same as the first branch of handleBackStack, with no exit path when isCloseMenu is false.
     */
    fun handleMenu() {
        (activity as? MainActivity)?.let {
            if (it.isCloseMenu()) {
                it.closeMenu(false)
                pauseVideoPlayer(true)
            }
        }
    }

    /**
     * Removes the child fragment if there is one.
     */
    fun handleDestroyView() {
        val currentFragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
        if (currentFragment != null) {
            removePreviousView()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Disposes the focus timer for good; onViewCreated makes a new one for a new view.
     */
    override fun onDestroyView() {
        // Passing true disposes the composite itself, not only its timers; onViewCreated creates a
        // new one.
        disposeFocusTabEvent(true)
        super.onDestroyView()
    }

    /**
     * Releases the handler, which onCreate made. After this, calls through channelCommonHandler
     * do nothing.
     */
    override fun onDestroy() {
        // The view model is told first, then the handler, which is then set to null.
        channelScheduleViewModel?.onDestroy()
        channelCommonHandler?.onDestroy()
        channelCommonHandler = null
        super.onDestroy()
    }

    // Handle event when user view detail categories/highlights
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?) {
        // Ignored while detached, since navigation goes through the activity.
        if (activity == null) {
            return
        }

        // Id and premium flag come from an Item or an EpgResponseItem; any other item navigates
        // with both null.
        val liveId: String?
        val isPremium : Int?
        when (item) {
            is Item -> {
                liveId = item.getId()
                isPremium = item.is_premium
            }
            is EpgResponseItem -> {
                liveId = item.id
                isPremium = item.is_premium
            }
            else -> {
                liveId = null
                isPremium = null
            }
        }

        (activity as? MainActivity)?.navigateToLiveTvChannel(liveId, null, isPremium, channelScheduleNotificationMessage, null, true)
        // Cleared after navigation so the message applies to one channel only.
        channelScheduleNotificationMessage = null

    }

    /**
     * The error object is not used; the content text and the channel icon are shown with the given
     * retry callback.
     */
    fun showErrorMessage(error: ErrorResponse?, content: String?, callback : IPlayerLiveContact.IErrorCallbackHandle?) {
        showEmptyStateView(isShow = true, content = content, image = R.drawable.ic_empty_channel, callback =   callback)
    }

    /**
     * Same as showErrorMessage, but with the schedule icon.
     */
    fun showErrorScheduleMessage(error: ErrorResponse?, content: String?, callback : IPlayerLiveContact.IErrorCallbackHandle?) {
        showEmptyStateView(isShow = true, content = content, image = R.drawable.ic_empty_schedule, callback = callback)
    }

    /**
     * Read-and-reset: returns whether retry was pressed since the last reset, then clears the
     * flag.
     */
    fun handleGetClickRetryButton() : Boolean {
        val clickRetryButton = isClickRetryButton
        isClickRetryButton = false
        return clickRetryButton
    }

    /**
     * Reads the flag without clearing it.
     */
    fun getIsClickRetryButton(): Boolean {
        return isClickRetryButton
    }

    /**
     * Shows the empty state in place of the child container, or restores the container. Fragment
     * show and hide transactions are committed only while isAppForeground; otherwise they are
     * dropped, and only the view visibility changes.
     */
    private fun showEmptyStateView(isShow: Boolean, content: String? = null, image: Int? = null, callback: IPlayerLiveContact.IErrorCallbackHandle?=null) {
        if (isShow) {
            // The container is hidden as a view, and the child fragment is also hidden through a
            // transaction.
            requireView().findViewById<FrameLayout>(R.id.fl_child_container)?.visibility = View.GONE
            val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
            if (fragment != null) {
                val fragmentTransaction = childFragmentManager.beginTransaction().hide(fragment)
                if (isAppForeground) {
                    fragmentTransaction.commit()
                }
            }
            requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.visibility = View.VISIBLE

            // Inside the empty state, BACK and UP return focus to the tab, LEFT calls
            // closeMenu(false), and other keys are left unhandled. Retry sets the flag, calls the
            // error callback, then hides the empty state.
            requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.setEventKey({_, keyCode, event ->
                var isHandle = false
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_UP -> {
                            handleCurrentFocus()
                            isHandle = true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            activity?.let {
                                (it as? MainActivity)?.closeMenu(false)
                            }
                            isHandle = true
                        }

                    }
                }
                return@setEventKey isHandle

            }, {
                // The flag is set before the callback runs, so an error shown again in response
                // focuses the retry button.
                isClickRetryButton = true
                callback?.errorCallback()
                showEmptyStateView(isShow = false)
            })

            requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.showEmptyStateDefault()

            // Focus goes to retry only after a tab click or a retry; the retry flag is consumed
            // here.
            if (isClickedTabLayout || isClickRetryButton) {
                requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.requestRetryButtonFocus()
                setRadioButtonBackground(null)
                isClickRetryButton = false
            }

            // The back view stays hidden while the empty state is showing.
            showBackViewMainChannel(false)
        } else {
            // Reverses the show path: the empty state is hidden, then the container and the child
            // fragment are shown again.
            requireView().findViewById<CustomEmptyStateView>(R.id.ll_empty_state)?.visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_child_container)?.visibility = View.VISIBLE
            val fragment = childFragmentManager.findFragmentById(R.id.fl_child_container)
            if (fragment != null) {
                val fragmentTransaction = childFragmentManager
                    .beginTransaction()
                    .show(fragment)
                if (isAppForeground){
                    fragmentTransaction.commit()
                }
            }
        }
    }

    // RX
    private val FOCUS_TIMER: Long = 500
    /**
     * Holds the pending tab-switch timers; clear cancels them and onDestroyView disposes the whole
     * container.
     */
    private var focusDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Focus on an unchecked tab goes straight to the delayed switch.
     */
    private fun handleFocusEvent(view: RadioButton) {
        startFocusTabEvent(view)
    }

    // Checks the focused tab after a short delay, so quick focus moves don't switch content
    private fun startFocusTabEvent(view: RadioButton) {
        // Cancels the earlier timer, so only the last focused tab is checked. Example: focus moves
        // from the channel list to the schedule tab 200 ms after reaching broadcasting;
        // broadcasting's timer is cancelled, and the schedule tab is checked 500 ms after it
        // gained focus.
        disposeFocusTabEvent(false)
        val disposable = Observable.timer(FOCUS_TIMER, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Checking the tab fires onCheckedChanged, which swaps the child fragment.
                    view.isChecked = true
                    activity?.let {
                        // Focus is taken back only while isCloseMenu is true.
                        if ((it as? MainActivity)?.isCloseMenu() == true) {
                            view.requestFocus()
                        }
                    }
                }, {

                })
        // A disposed composite would dispose this timer at once, which is why onViewCreated
        // replaces a disposed one.
        focusDisposable?.add(disposable)
    }

    /**
     * clear cancels pending timers but keeps the composite usable; dispose (on exit only) makes it
     * unusable.
     */
    private fun disposeFocusTabEvent(isExit: Boolean) {
        focusDisposable?.clear()
        if(isExit) {
            focusDisposable?.dispose()
        }
    }
    // End RX

    override fun setFocusCategoryList() {
    }

    /**
     * No-op here; thrown errors reported through this callback change nothing on this screen.
     */
    override fun showErrorCode(t: Throwable?) {
    }

    /**
     * Also a no-op; the tab row is shown and hidden through showTabView instead.
     */
    override fun showOrHideTabController(isShow: Boolean) {
    }
}
