/*
 * Shows a live-TV channel category list inside a CustomLiveTVChannelView, together with a loading
 * indicator, an empty state and a back button. In onCreate the fragment takes its
 * ChannelCommonHandler, menu info and sub-menu info from its host. The host is the parent
 * PlayerLiveFragment when running in MainActivity, or the PlayerLiveActivity itself. The fragment
 * then registers two callback objects on that handler. Channel data arrives through
 * getLiveTvChannelDataResult, goes through setChannelCategoryInfoList, which asks the handler for
 * special categories, and returns through getSpecialCategoryComplete into
 * handleChannelCategoryInfoList, which fills liveTVInfoList and pushes it into the view. Favorite
 * and tooltip actions are posted as ChannelFavoriteType pairs to the handler's
 * channelScheduleViewModel.addFavoriteListener.
 */
package com.my.app.fragment.channel.channelList

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

import com.my.app.MainActivity
import com.my.app.R
import com.my.app.customview.customLiveTVChannel.CustomLiveTVChannelView
import com.my.app.customview.customLiveTVChannel.ICustomLiveTvListener
import com.my.app.fragment.PlayerLiveFragment
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.channel.channelCommon.ChannelCommonHandler
import com.my.app.fragment.channel.channelCommon.IChannelCommonContact
import com.my.app.fragment.channel.channelMain.ILoadChannelData
import com.my.app.fragment.channel.channelMain.IUpdateChannelData
import com.my.app.fragment.channel.channelSchedule.ChannelFavoriteType
import com.my.app.fragment.channel.channelSchedule.IChannelScheduleContact
import com.my.app.fragment.playerLive.IPlayerLiveContact
import com.my.app.interfaces.IItemKeyEvent
import com.my.app.model.live.category.LiveCaterogryItem
import com.my.app.model.live.details.Item
import com.my.app.model.menu.MenuResponseItem
import com.my.app.player.PlayerLiveActivity

import java.util.ArrayList

import kotlin.Pair

class ChannelListFragment : BaseFragment(), IUpdateChannelData, OnItemViewSelectedListener,
    IChannelScheduleContact.IView {
    /**
     * Focus and tab-controller calls are forwarded to this listener and to
     * channelScheduleContactView; both stay null until their setters are called, and the calls
     * then do nothing.
     */
    private var playerLiveViewListener: IPlayerLiveContact.IView? = null
    private var channelScheduleContactView: IChannelScheduleContact.IView? = null
    /**
     * Resolved in onCreate; its concrete type decides the result of isClickToViewFull.
     */
    private var loadChannelData: ILoadChannelData? = null
    /**
     * Taken from the host, not created here; while it is null, every handler call and every post
     * to the favorite view model is skipped.
     */
    private var channelCommonHandler: ChannelCommonHandler? = null
    private var menuInfo: Pair<MenuResponseItem, Int>? = null
    private var subMenuInfo: Any? = null
    /**
     * Given to the view as its temporary current channel id, both in init and each time a
     * non-empty category list arrives.
     */
    var tmpCurrentChannel: String? = null
    var currentChannelId: String? = null
    /**
     * Holds the last non-empty value from updateCategoryType and is handed to callback.onBack when
     * the view is destroyed.
     */
    private var categoryType: String? = null
    /**
     * Created in init only if still null, and afterwards cleared and refilled in place rather than
     * replaced, so the same instance is passed to the view each time.
     */
    var liveTVInfoList: ArrayList<Any>? = null
    var currentPosition = 0
    var onKeyDownEvent: IItemKeyEvent? = null
    var onItemViewClickListener: OnItemViewClickedListener? = null
    var callback: ChanelListCallBack? = null

    fun setPlayLiveViewListener(listener: IPlayerLiveContact.IView) {
        playerLiveViewListener = listener
    }

    fun setChannelScheduleContactView(listener: IChannelScheduleContact.IView) {
        channelScheduleContactView = listener
    }

    /**
     * Receives data results from the handler and turns them into the two-stage fill: first the
     * total list, then the special-category list.
     */
    private val iChannelCommonHandler = object : IChannelCommonContact.IHandlerContact {
        override fun getLiveTvChannelDataResult(liveTvChannelTotalData: ArrayList<Any>?) {
            // A null result becomes an empty list, which makes setChannelCategoryInfoList show the
            // empty state; the list is copied with ArrayList(...) before use.
            setChannelCategoryInfoList(ArrayList(liveTvChannelTotalData ?: arrayListOf()))
            // The callback gets the handler's list (or an empty one), not the copy.
            callback?.checkAutoSubmitFavorite(liveTvChannelTotalData ?: arrayListOf())
            showLoadingView(false)
        }

        // An error is handled like an empty result: the empty state is shown and special
        // categories are still requested with an empty list.
        override fun getLiveTvChannelDataError() {
            setChannelCategoryInfoList(arrayListOf())
            showLoadingView(false)
        }

        // Second stage: only this path stores the data in liveTVInfoList and hands it to the
        // channel view.
        override fun getSpecialCategoryComplete(liveTvChannelTotalData: ArrayList<Any>?) {
            handleChannelCategoryInfoList(ArrayList(liveTvChannelTotalData ?: arrayListOf()))
            showLoadingView(false)
        }

    }

    /**
     * Installed on the channel view only after its first layout pass inside init.
     */
    private val iCustomLiveTvListener = object : ICustomLiveTvListener {
        override fun setFocusCategoryList() {
            playerLiveViewListener?.setFocusCategoryList()
            channelScheduleContactView?.setFocusCategoryList()
        }

        override fun showLiveMainBorder(isShow: Boolean) {
            // Do nothing
        }

        // Only the show case posts, and it sends SHOW_CHANNEL_TOOLTIP with null data.
        override fun showLiveMainContent(isShow: Boolean) {
            if (isShow) {
                val channelScheduleViewModel = channelCommonHandler?.channelScheduleViewModel
                channelScheduleViewModel?.addFavoriteListener?.postValue(ChannelFavoriteType.SHOW_CHANNEL_TOOLTIP to null)
            }
        }

        override fun focusLiveMainContent() {
            view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.setFocusCategoryList()
        }

        // Goes through a back-button click, so it ends in backOnClickListener's synthetic BACK
        // key.
        override fun checkCategoryBackFocus() {
            view?.findViewById<ImageView>(R.id.btn_back)?.performClick()
        }

        override fun checkReSetRequestFirstFocus(isSetupFocus: Boolean): Boolean {
            return false
        }

        override fun requestFirstFocus(): Boolean {
            return true
        }

        // The red programme key posts ADD_CHANNEL with the focused item and consumes the key;
        // every other key returns false so default handling continues.
        override fun onKeyDownEvent(v: View, keyCode: Int, event: KeyEvent?, position: Int?, item: Any?): Boolean {
            when (keyCode) {
                KeyEvent.KEYCODE_PROG_RED -> {
                    val channelScheduleViewModel = channelCommonHandler?.channelScheduleViewModel
                    channelScheduleViewModel?.addFavoriteListener?.postValue(ChannelFavoriteType.ADD_CHANNEL to item)
                    return true
                }

            }
            return false
        }

        // Posts on every focus change, for both gain and loss, with the focused data as payload.
        override fun onFocusEvent(v: View?, hasFocus: Boolean, position: Int?, data: Any?) {
            val channelScheduleViewModel = channelCommonHandler?.channelScheduleViewModel
            channelScheduleViewModel?.addFavoriteListener?.postValue(ChannelFavoriteType.SHOW_CHANNEL_TOOLTIP to data)
        }

        override fun handleDLeft() {
        }

        // Type 102 loads favorites and type 103 loads recently watched channels; any other item or
        // type is ignored. For example, an item of type 103 first resets the pending special
        // request and then calls getRecentWatchedLiveTvList.
        override fun getCategoryChannelData(item: Any) {
            if (item is LiveCaterogryItem && item.type == 102) {
                resetGetCategoryChannelData()
                channelCommonHandler?.getFavoriteLiveTvList(item)
            } else if (item is LiveCaterogryItem && item.type == 103) {
                resetGetCategoryChannelData()
                channelCommonHandler?.getRecentWatchedLiveTvList(item)
            }
        }

        override fun resetGetCategoryChannelData() {
            // Clears the handler's special-channel disposables so a previous favorite or recent
            // request does not deliver over a new one.
            channelCommonHandler?.resetSpecialChannelCompositeDisposable()
        }

        override fun handleFavoriteViewStatus(isShow: Boolean) {
        }
    }

    /**
     * Tints the back icon with the whilte color while it has focus and text_under otherwise; it
     * does nothing while the fragment has no activity.
     */
    private val backFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        activity?.let {
            if (hasFocus) {
                (v as? ImageView)?.setColorFilter(
                    ContextCompat.getColor(it, R.color.whilte),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
            } else {
                (v as? ImageView)?.setColorFilter(
                    ContextCompat.getColor(it, R.color.text_under),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    private val backOnClickListener = View.OnClickListener {
        // Builds an ACTION_DOWN KEYCODE_BACK event with null position and hands it to
        // onKeyDownEvent; if onKeyDownEvent is unset, a click does nothing.
        onKeyDownEvent?.onKey(it, KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), null)
    }

    /**
     * Only key-down events are handled. Left acts as a back click, right moves focus into the
     * channel view, and both consume the key; up, down and the rest return false so the default
     * focus search runs.
     */
    private val backOnKeyDownListener = View.OnKeyListener { v, keyCode, event ->
        when (event?.action) {
            KeyEvent.ACTION_DOWN -> {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        view?.findViewById<ImageView>(R.id.btn_back)?.performClick()
                        true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.checkRequestFocus(false)
                        true
                    }

                    else -> {
                        false
                    }
                }
            }

            else -> {
                false
            }
        }
    }

    /**
     * View-side callbacks the handler uses to refresh parts of the channel view and to report
     * favorite results.
     */
    private val iChannelCommonContact = object : IChannelCommonContact.IView {
        override fun reloadFavoriteChannelData() {
            view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.reloadFavoriteChannelData()
        }

        override fun reloadRecentWatchChannelData() {
            view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                ?.reloadRecentWatchChannelData()
        }

        override fun setCategoryChannelData(item: Any?, data: List<Item>?) {
            view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                ?.setSpecialCategoryChannelData(item, data)
        }

        // Replaces the contents in place; before init has created liveTVInfoList nothing is
        // stored, and the view receives null.
        override fun reSetChannelCategoryInfoList(data: ArrayList<Any>?, channelHasFocus: Boolean?) {
            liveTVInfoList?.clear()
            liveTVInfoList?.addAll(data ?: arrayListOf())
            view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                ?.reSetChannelCategoryInfoList(liveTVInfoList, channelHasFocus)
        }

        // Posts SHOW_CHANNEL_RESULT with the nested pair (item to isAdd).
        override fun addFavoriteResult(item: Any?, isFavorite: Boolean?, isAdd: Boolean) {
            val channelScheduleViewModel = channelCommonHandler?.channelScheduleViewModel
            channelScheduleViewModel?.addFavoriteListener?.postValue(
                ChannelFavoriteType.SHOW_CHANNEL_RESULT to (item to isAdd)
            )
        }

        override fun isClickToViewFull(): Boolean {
            // Returns false unless the host is a PlayerLiveFragment.
            return (loadChannelData as? PlayerLiveFragment)?.isClickToViewFull() ?: false
        }

        override fun updateCategoryType(categoryType: String?) {
            // Null or empty values are ignored, so the last non-empty category survives until
            // onDestroyView.
            if (!categoryType.isNullOrEmpty()) {
                this@ChannelListFragment.categoryType = categoryType
            }
        }

        override fun isAllowAddFavoriteContent(): Boolean {
            return false
        }
    }

    /**
     * The host lookups must run before the two registrations below, otherwise the handler would
     * still be null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isComeFromLive = (activity is MainActivity)
        // When hosted in MainActivity, a parent fragment that is not ILoadChannelData leaves the
        // handler and menu fields null.
        if (isComeFromLive) {
            loadChannelData = parentFragment as? ILoadChannelData
            channelCommonHandler = (loadChannelData as? PlayerLiveFragment)?.channelCommonHandler
            menuInfo = (loadChannelData as? PlayerLiveFragment)?.menuInfo
            subMenuInfo = (loadChannelData as? PlayerLiveFragment)?.subMenuInfo
        } else if (activity is PlayerLiveActivity) {
            loadChannelData = activity as? ILoadChannelData
            channelCommonHandler = (loadChannelData as? PlayerLiveActivity)?.channelCommonHandler
            menuInfo = (loadChannelData as? PlayerLiveActivity)?.menuInfo
            subMenuInfo = (loadChannelData as? PlayerLiveActivity)?.subMenuInfo
        }
        // Handler results reach this fragment only after these registrations.
        channelCommonHandler?.setIChannelCommonContact(iChannelCommonContact)
        channelCommonHandler?.setIChannelCommonHandler(iChannelCommonHandler)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_channel_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The valid-data container is made visible before init, so the loading view appears inside
        // it while data loads.
        showValidView(true)
        init()
    }


    fun setBtnEPGHasFocus(isFocus: Boolean) {
        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.setBtnEpgHasFocus(isFocus)
    }

    fun setCustomLiveListener(listener: ICustomLiveTvListener) {
        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.setCustomLiveTvListener(listener)
    }

    fun init() {
        if (liveTVInfoList == null) {
            liveTVInfoList = arrayListOf()
        }
        // Tells both possible listeners to show the tab controller; either may be null.
        playerLiveViewListener?.showOrHideTabController(true)
        channelScheduleContactView?.showOrHideTabController(true)


        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
            ?.updateLayoutCustomLiveTV(true)

        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
            ?.setLiveTvNew(true)

        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
            ?.setTempCurrentChannelId(tmpCurrentChannel)

        // Stays visible until one of the handler result callbacks hides it.
        showLoadingView(true)
        // A one-shot listener: it removes itself on the first layout change, so the setup below
        // runs once per init call.
        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                        ?.removeOnLayoutChangeListener(this)
                    view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                        ?.initBorderSize(isAutoOpenCategory = false)

                    view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                        ?.setCustomLiveTvListener(iCustomLiveTvListener)

                    view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                        ?.setCurrentMenu(menuInfo)

                    view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                        ?.setSubMenuInfo(subMenuInfo)

                    view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                        ?.setItemViewClickedListener(onItemViewClickListener)

                    // Cached channel data is pushed at once only when checkLiveTvChannelData
                    // returns non-null; otherwise the list waits for getLiveTvChannelDataResult.
                    if (channelCommonHandler?.checkLiveTvChannelData() != null) {
                        channelCommonHandler?.getLiveTvChannelDataList()?.let {
                            setChannelCategoryInfoList(it)
                        }
                    }
                }
            })

        // The back button gets focus tinting, click and left/right key handling together.
        view?.findViewById<ImageView>(R.id.btn_back)?.setOnFocusChangeListener(backFocusChangeListener)
        view?.findViewById<ImageView>(R.id.btn_back)?.setOnClickListener(backOnClickListener)
        view?.findViewById<ImageView>(R.id.btn_back)?.setOnKeyListener(backOnKeyDownListener)
    }

    private fun showLoadingView(isShow: Boolean) {
        if (isShow) {
            view?.findViewById<View>(R.id.ll_channel_loading)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.ll_channel_loading)?.visibility = View.GONE
        }
    }

    fun handleFirstFocusCategory() {
        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.handleFirstFocusCategory()
    }

    /**
     * An empty list shows the empty state and a non-empty one shows the valid view; in both cases
     * special categories are requested, so the handler's completion callback always follows.
     */
    private fun setChannelCategoryInfoList(liveTvChannelTotalData: ArrayList<Any>) {
        if (liveTvChannelTotalData.isNullOrEmpty()) {
            showErrorChannelData()
        } else {
            showValidView(true)
        }
        getSpecialCategoryData(liveTvChannelTotalData)
    }

    /**
     * The list and the view are updated only for non-empty data; an empty result shows the empty
     * state and leaves liveTVInfoList as it was.
     */
    private fun handleChannelCategoryInfoList(liveTvChannelTotalData: ArrayList<Any>) {
        if (liveTvChannelTotalData.isNullOrEmpty()) {
            showErrorChannelData()
        } else {
            showValidView(true)
            liveTVInfoList?.clear()
            liveTVInfoList?.addAll(liveTvChannelTotalData)

            view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                ?.setLiveTvNew(true)
            view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                ?.setTempCurrentChannelId(tmpCurrentChannel)
            view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
                ?.setChannelCategoryInfoList(liveTVInfoList, currentChannelId)
        }
    }

    private fun getSpecialCategoryData(liveTvChannelTotalData: ArrayList<Any>) {
        channelCommonHandler?.getSpecialCategoryData(liveTvChannelTotalData)
    }

    /**
     * This and the next two getters delegate to the channel view and return null or false once the
     * view is gone.
     */
    fun getCategoryInfo(): Pair<Any, Int>? {
        return view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.getCategoryInfo()
    }

    fun getContentPosition(): Int? {
        return view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.contentItemPosition
    }

    fun checkCurrentFocus(v: View? = null): Boolean {
        return view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.checkCurrentFocus(v) ?: false
    }

    private fun showLoadingDialog(isShow: Boolean) {
        if (loadChannelData is PlayerLiveFragment) {
            (loadChannelData as? PlayerLiveFragment)?.showLoadingDialog(isShow)
        } else if (loadChannelData is PlayerLiveActivity) {
            (loadChannelData as? PlayerLiveActivity)?.showLoadingDialog(isShow, false)
        }
    }

    fun requestFocusChannelList(isPost: Boolean = false) {
        // isPost is passed through unchanged; the first argument is always false here.
        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.checkRequestFocus(false, isPost)
    }

    private fun resetLiveTVData() {
        liveTVInfoList?.clear()
        (childFragmentManager.findFragmentById(com.my.app.R.id.fl_channel_list) as? ChannelRow)?.resetItemList()
    }

    /**
     * Appends the batch to liveTVInfoList (clearing first only when isReset is set), but the
     * ChannelRow receives just the new batch. For example, with 3 stored items and a batch of 2,
     * the field holds 5 and setItemList gets 2.
     */
    private fun updateLiveTVData(liveTVInfoList: ArrayList<Item>, isReset: Boolean) {
        if (isReset) {
            this.liveTVInfoList?.clear()
        }
        this.liveTVInfoList?.addAll(liveTVInfoList)
        // Both this fragment and the child row must be added before the row is touched.
        if (this.isAdded) {
            (childFragmentManager.findFragmentById(com.my.app.R.id.fl_channel_list) as? ChannelRow)?.let {
                if (it.isAdded) {
                    it.setItemList(liveTVInfoList, false)
                }
            }
        }
    }

    override fun updateChannelData(liveTVInfo: ArrayList<Item>) {
        updateLiveDataInfoResponse(liveTVInfo)
    }

    /**
     * A null batch is ignored; a non-null one is appended without a reset.
     */
    override fun updateLiveDataInfoResponse(liveTVInfoList: ArrayList<Item>?) {
        liveTVInfoList?.let {
            updateLiveTVData(it, false)
        }
    }

    override fun updateGetTotalChannelListComplete(totalChannelList: ArrayList<Item>?) {
    }

    /**
     * The empty-state image is set only while attached to an activity; the text and the container
     * switch follow in any case.
     */
    override fun showErrorChannelData() {
        if (activity != null) {
            view?.findViewById<ImageView>(R.id.img_empty_state_blur)?.setImageResource(R.drawable.ic_empty_schedule)
        }
        view?.findViewById<TextView>(R.id.txt_empty_state_blur)?.text =
            getString(R.string.channel_list_empty_state)
        showValidView(false)
    }

    private fun showValidView(isShow: Boolean) {
        if (isShow) {
            val vChannelData = view?.findViewById<ConstraintLayout>(R.id.ll_valid_data_container)
            // The show path changes visibility only when the valid container is missing or not
            // visible; if it is already VISIBLE, the empty container is left as it is.
            if (vChannelData == null || vChannelData.visibility != View.VISIBLE) {
                view?.findViewById<ConstraintLayout>(R.id.ll_valid_data_container)?.visibility = View.VISIBLE
                view?.findViewById<View>(R.id.ll_empty_data_container)?.visibility = View.GONE
            }
        } else {
            view?.findViewById<ConstraintLayout>(R.id.ll_valid_data_container)?.visibility = View.GONE
            view?.findViewById<View>(R.id.ll_empty_data_container)?.visibility = View.VISIBLE
        }
    }

    /**
     * Selection events re-check whether the selected row item sits at either end of the list.
     */
    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        if (item is Item) {
            item.getCurrentProgramme()
        }
        checkItemPosition(itemViewHolder)
    }

    /**
     * At position 0 the item's up arrow calls scrollFirstItem(isFirst = false), and at the last
     * position the down arrow calls scrollFirstItem(isFirst = true). With an adapter of 5, the
     * last index is 4; with no adapter the target is -1 and never matches. With one item both
     * apply, and because setOnKeyListener replaces the previous listener, only down stays active.
     */
    private fun checkItemPosition(itemViewHolder: Presenter.ViewHolder?) {
        val fragment = (childFragmentManager.findFragmentById(com.my.app.R.id.fl_channel_list) as? ChannelRow)
        if (fragment != null) {
            val currentPosition = fragment.getCurrentPosition()
            if (currentPosition != null) {
                val selectedPosition = currentPosition

                if (selectedPosition == 0 && itemViewHolder != null) {
                    itemViewHolder.view?.setOnKeyListener(
                        View.OnKeyListener { v, keyCode, event ->
                            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                                return@OnKeyListener fragment.scrollFirstItem(isFirst = false)
                            }
                            return@OnKeyListener false
                        }
                    )
                }
                if (selectedPosition == ((fragment.adapter?.size()
                        ?: 0) - 1) && itemViewHolder != null
                ) {
                    itemViewHolder.view?.setOnKeyListener(
                        View.OnKeyListener { v, keyCode, event ->
                            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                return@OnKeyListener fragment.scrollFirstItem(isFirst = true)
                            }
                            return@OnKeyListener false
                        }
                    )
                }
            }
        }
    }

    /**
     * Back is consumed only when the channel view's checkCurrentFocus returns true; otherwise
     * false lets the caller handle it.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (event?.action) {
            KeyEvent.ACTION_DOWN -> {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)?.checkCurrentFocus() == true) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    override fun showLoading() {
        // Do nothing
    }

    override fun showErrorCode(throwable: Throwable?) {
        // Do nothing
    }

    override fun showOrHideTabController(isShow: Boolean) {
        //do nothing
    }

    /**
     * Focus returns to the channel list without posting.
     */
    override fun handleTopRequestFocus() {
        requestFocusChannelList(false)
    }

    /**
     * The channel view's focus events are disposed and the loading view is hidden before
     * super.onDestroyView, while view lookups still work; the callback receives the last non-empty
     * categoryType, which may be null.
     */
    override fun onDestroyView() {
        view?.findViewById<CustomLiveTVChannelView>(R.id.custom_live_tv_channel_view)
            ?.disposeFocusTabEvent(isClear = true)
        showLoadingView(false)
        callback?.onBack(categoryType)
        super.onDestroyView()
    }

    override fun setFocusCategoryList() {
        // do nothing
    }
}
