/*
 * Categories sit in a RecyclerView driven by ChannelCategoryAdapter, and channels sit in a
 * VerticalGridView fed by an ItemBridgeAdapter over an ArrayObjectAdapter of ChannelRowPresenter
 * cards. New data goes into openCategory, which moves categoryPosition and calls showChannels to
 * fill the cards and preselect currentChannelId. Focus, click and key callbacks of both lists lead
 * back into openCategory and the focus helpers. A focused category opens through an Rx timer in
 * focusDisposable, which any newer focus change cancels.
 */
package com.my.app.customview.customLiveTVChannel

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.adapter.ChannelCategoryAdapter
import com.my.app.fragment.channel.channelList.ChannelRowPresenter
import com.my.app.interfaces.ICustomItemKeyEvent
import com.my.app.interfaces.IItemFocusChangeListener
import com.my.app.interfaces.IItemOnClickListener
import com.my.app.model.live.broadcasting.BroadcastingResponseItem
import com.my.app.model.live.category.LiveCaterogryItem
import com.my.app.model.live.details.Item
import com.my.app.model.menu.MenuResponseItem
import com.my.app.segmentInfo.SegmentData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The live-TV channel picker: the categories (LiveCaterogryItem or BroadcastingResponseItem) on
 * the left and the channels of the open category on the right. Focusing a category opens it after
 * FOCUS_TIMER ms; the favourite (102) and recently watched (103) categories get their channels
 * from the host through ICustomLiveTvListener.getCategoryChannelData and setSpecialCategoryChannelData.
 * A click on a channel goes to the OnItemViewClickedListener with the channel as item.
 */
class CustomLiveTVChannelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var customLiveTvListener: ICustomLiveTvListener? = null
    private var itemViewClickedListener: OnItemViewClickedListener? = null
    /**
     * Elements are LiveCaterogryItem or BroadcastingResponseItem; only the former carry channels,
     * so any other element opens as an empty category.
     */
    private var channelCategoryInfoList: ArrayList<Any>? = null
    private val categoryAdapter = ChannelCategoryAdapter(null)
    /**
     * Null only until init calls setLiveTvNew(false).
     */
    private var channelAdapter: ArrayObjectAdapter? = null
    /**
     * Index of the open category, which differs from the focused one while the focus timer is
     * pending; reads use getOrNull, so an index past the end gives no category.
     */
    private var categoryPosition = 0
    /**
     * Channel preselected whenever a category is shown; a click on a card moves it to that
     * channel.
     */
    private var currentChannelId: String? = null
    /**
     * Used only when setChannelCategoryInfoList receives a null channel id.
     */
    private var tempCurrentChannelId: String? = null
    private var isLiveTvNew = false
    /**
     * Read by the card key listener: true leaves RIGHT to the default focus search.
     */
    private var isBtnEpgHasFocus = false
    private var isFullLayout = true
    private var menuInfo: Pair<MenuResponseItem, Int>? = null
    private var subMenuInfo: Any? = null

    /** Position of the focused channel in the open category; null before any channel had focus. */
    var contentItemPosition: Int? = null
        private set

    private val categoryListView: RecyclerView? get() = findViewById(R.id.rv_channel_category)
    private val channelListView: VerticalGridView? get() = findViewById(R.id.vgv_channel_list)

    fun setCustomLiveTvListener(listener: ICustomLiveTvListener?) {
        customLiveTvListener = listener
    }

    fun setItemViewClickedListener(listener: OnItemViewClickedListener?) {
        itemViewClickedListener = listener
    }

    fun setCurrentMenu(menuInfo: Pair<MenuResponseItem, Int>?) {
        this.menuInfo = menuInfo
    }

    fun setSubMenuInfo(subMenuInfo: Any?) {
        this.subMenuInfo = subMenuInfo
    }

    fun setTempCurrentChannelId(channelId: String?) {
        tempCurrentChannelId = channelId
    }

    fun setBtnEpgHasFocus(isFocus: Boolean) {
        isBtnEpgHasFocus = isFocus
    }

    /**
     * The new layout (the channel-list page) uses the schedule card size for the channel cards;
     * the overlay over the player uses the smaller channel card. The cards are rebuilt.
     */
    fun setLiveTvNew(isNew: Boolean) {
        // The first call, from init, always builds because channelAdapter is null; later calls
        // rebuild only on a change, e.g. false then true rebuilds, true then true returns.
        if (channelAdapter != null && isNew == isLiveTvNew) return
        isLiveTvNew = isNew
        val height = resources.getDimensionPixelSize(
            if (isNew) R.dimen.item_channel_schedule_image_height else R.dimen.item_channel_height
        )
        val width = resources.getDimensionPixelSize(R.dimen.item_video_schedule_image_width)
        // Snapshot taken before the adapter is replaced, so the channels shown carry over into the
        // new presenter.
        val items = channelAdapter?.unmodifiableList<Any>()?.toList()
        channelAdapter = ArrayObjectAdapter(ChannelRowPresenter(context, height, width)).apply {
            items?.let { addAll(0, it) }
        }
        // The new bridge adapter gets channelBridgeListener again, so the rebuilt cards keep their
        // click, focus and key handling.
        channelListView?.adapter = ItemBridgeAdapter(channelAdapter).apply { setAdapterListener(channelBridgeListener) }
    }

    /** true: full page (no border); false: the overlay over the player, framed by the border. */
    fun updateLayoutCustomLiveTV(isFull: Boolean) {
        isFullLayout = isFull
        findViewById<View>(R.id.v_channel_border)?.visibility = if (isFull) View.GONE else View.VISIBLE
    }

    /**
     * Sizes the border to the channel list once the view is laid out; with isAutoOpenCategory the
     * category list takes focus.
     */
    fun initBorderSize(isAutoOpenCategory: Boolean) {
        val border = findViewById<View>(R.id.v_channel_border)
        channelListView?.let { list ->
            border?.layoutParams = border?.layoutParams?.apply {
                // Before the list is laid out its size is 0, so the border also gets 0;
                // reassigning layoutParams makes the border lay out again.
                width = list.width
                height = list.height
            }
        }
        if (isAutoOpenCategory) setFocusCategoryList()
    }

    /**
     * New data: the category holding the playing channel (else the given one) opens and that
     * channel is selected.
     */
    fun setChannelCategoryInfoList(list: ArrayList<Any>?, currentChannelId: String?) {
        // Fallback order: the given id, then the temporary one.
        this.currentChannelId = currentChannelId ?: tempCurrentChannelId
        channelCategoryInfoList = list
        categoryAdapter.setChannelCategoryList(list)
        categoryAdapter.notifyDataSetChanged()
        // First category whose channels include the current id; e.g. categories [A, B] with the
        // channel only in B give 1. BroadcastingResponseItem never matches, and a miss (-1) or a
        // null list falls back to 0.
        val position = list?.indexOfFirst { category ->
            getChannels(category)?.any { it.id == this.currentChannelId } == true
        }?.takeIf { it >= 0 } ?: 0
        openCategory(position)
    }

    /** The list changed under the same categories: the open category is kept by id. */
    fun reSetChannelCategoryInfoList(list: ArrayList<Any>?, channelHasFocus: Boolean?) {
        // Read from the old list before it is replaced; e.g. an open category moving from index 2
        // to 4 reopens at 4, and one that is gone falls back to 0.
        val openId = getCategoryId(channelCategoryInfoList?.getOrNull(categoryPosition))
        channelCategoryInfoList = list
        categoryAdapter.setChannelCategoryList(list)
        categoryAdapter.notifyDataSetChanged()
        openCategory(list?.indexOfFirst { getCategoryId(it) == openId }?.takeIf { it >= 0 } ?: 0)
        // Posted so the channels are focused after the new items are laid out; an empty channel
        // list sends focus to the categories.
        if (channelHasFocus == true) checkRequestFocus(false, true)
    }

    /** Channels of an on-demand category arrived; shown at once when that category is open. */
    fun setSpecialCategoryChannelData(item: Any?, data: List<Item>?) {
        if (item is LiveCaterogryItem) {
            // Null data is stored as an empty list, so the category shows its empty text rather
            // than old channels.
            item.items = data ?: arrayListOf()
            // Identity check: the channels appear now only if this same object is still open;
            // otherwise they wait on the item for its next opening.
            if (channelCategoryInfoList?.getOrNull(categoryPosition) === item) showChannels(item)
        }
    }

    fun reloadFavoriteChannelData() = reloadSpecialCategory(FAVORITE_TYPE)

    fun reloadRecentWatchChannelData() = reloadSpecialCategory(RECENT_WATCHED_TYPE)

    /**
     * The host's answer comes back through setSpecialCategoryChannelData; without data, such a
     * category or a listener nothing happens.
     */
    private fun reloadSpecialCategory(type: Int) {
        channelCategoryInfoList?.firstOrNull { it is LiveCaterogryItem && it.type == type }?.let {
            customLiveTvListener?.getCategoryChannelData(it)
        }
    }

    /** The open category and its position, or null without data. */
    fun getCategoryInfo(): Pair<Any, Int>? =
        channelCategoryInfoList?.getOrNull(categoryPosition)?.let { Pair(it, categoryPosition) }

    fun handleFirstFocusCategory() {
        openCategory(0)
        setFocusCategoryList()
    }

    fun setFocusCategoryList() {
        categoryListView?.let { list ->
            list.scrollToPosition(categoryPosition)
            // Scrolling first gives the open category a holder, which exists only after the next
            // layout, hence the post; if it is still missing the RecyclerView itself takes focus.
            list.post {
                (list.findViewHolderForAdapterPosition(categoryPosition) as? ChannelCategoryAdapter.ChannelCategoryVH)
                    ?.requestFocus() ?: list.requestFocus()
            }
        }
    }

    /**
     * isCategory true focuses the category list, false the channel list (at the selected channel);
     * isPost waits for the next layout pass.
     */
    fun checkRequestFocus(isCategory: Boolean, isPost: Boolean = false) {
        // An empty channel adapter has nothing to focus, so the request goes to the categories.
        val request = {
            if (isCategory || (channelAdapter?.size() ?: 0) == 0) setFocusCategoryList()
            else channelListView?.requestFocus()
        }
        if (isPost) post { request() } else request()
    }

    /**
     * BACK: from a channel, focus goes back to the category list and true is returned; anywhere
     * else false lets the host handle it.
     */
    fun checkCurrentFocus(v: View? = null): Boolean {
        val focused = v ?: findFocus()
        if (focused != null && channelListView?.let { isDescendant(focused, it) } == true) {
            setFocusCategoryList()
            return true
        }
        return false
    }

    private fun isDescendant(view: View, parent: View): Boolean {
        var current: View? = view
        while (current != null) {
            if (current === parent) return true
            current = current.parent as? View
        }
        return false
    }

    /** Cancels a pending category switch; isClear also forgets the focused channel. */
    fun disposeFocusTabEvent(isClear: Boolean) {
        focusDisposable.clear()
        if (isClear) contentItemPosition = null
    }

    private fun openCategory(position: Int) {
        // Null when position is out of range; showChannels then empties the cards and shows the
        // empty text.
        val category = channelCategoryInfoList?.getOrNull(position)
        (categoryListView?.findViewHolderForAdapterPosition(categoryPosition) as? ChannelCategoryAdapter.ChannelCategoryVH)
            ?.changeCategorySelectedView(false)
        // Moved between the two holder updates so the old category is unmarked and the new one
        // marked; holders not laid out are skipped.
        categoryPosition = position
        (categoryListView?.findViewHolderForAdapterPosition(position) as? ChannelCategoryAdapter.ChannelCategoryVH)
            ?.changeCategorySelectedView(true)
        // The host is reset on every opening, before categories 102 and 103 ask it for fresh
        // channels.
        customLiveTvListener?.resetGetCategoryChannelData()
        if (category is LiveCaterogryItem && (category.type == FAVORITE_TYPE || category.type == RECENT_WATCHED_TYPE)) {
            customLiveTvListener?.getCategoryChannelData(category)
        }
        // Cached channels show at once; for 102 and 103 fresher ones replace them when
        // setSpecialCategoryChannelData arrives.
        showChannels(category)
    }

    private fun showChannels(category: Any?) {
        val channels = getChannels(category).orEmpty()
        // A null DiffCallback makes setItems replace every card.
        channelAdapter?.setItems(channels, null)
        val selected = channels.indexOfFirst { it.id == currentChannelId }
        if (selected >= 0) channelListView?.selectedPosition = selected
        findViewById<View>(R.id.txt_empty_category)?.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun getChannels(category: Any?): List<Item>? = when (category) {
        is LiveCaterogryItem -> category.items
        is BroadcastingResponseItem -> null
        else -> null
    }

    private fun getCategoryId(category: Any?): String? = when (category) {
        is LiveCaterogryItem -> category.id
        is BroadcastingResponseItem -> category.id
        else -> null
    }

    // RX
    private val focusDisposable = CompositeDisposable()

    private val categoryFocusChange = object : IItemFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean, position: Int?) {
            // Any focus change, gained or lost, cancels the pending opening; e.g. focus passing
            // categories 0, 1, 2 within 300 ms opens only 2.
            focusDisposable.clear()
            if (hasFocus && position != null && position != categoryPosition) {
                // The timer ticks off the main thread, so observeOn brings openCategory back to
                // the UI thread; errors are dropped.
                focusDisposable.add(Observable.timer(FOCUS_TIMER, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ openCategory(position) }, {}))
            }
        }
    }

    private val categoryClick = object : IItemOnClickListener {
        override fun onClick(v: View?, position: Int?) {
            if (position == null) return
            // A still pending timer can no longer open another category after this one.
            focusDisposable.clear()
            openCategory(position)
            // The as? cast checks only that subMenuInfo is a Pair, not its element types; a name
            // is sent only for LiveCaterogryItem.
            @Suppress("UNCHECKED_CAST")
            SegmentManager(context).trackingSelectedCategory(
                "Truy\u1ec1n h\u00ecnh", menuInfo,
                subMenuInfo as? Pair<SegmentData.LiveTVSubMenu?, Int?>,
                (channelCategoryInfoList?.getOrNull(position) as? LiveCaterogryItem)?.name
            )
            // Focus moves to the channels, or stays on the categories when the opened one is
            // empty.
            checkRequestFocus(false)
        }
    }

    private val categoryKeyEvent = object : ICustomItemKeyEvent {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?, position: Int?, item: Any?): Boolean {
            if (event?.action != KeyEvent.ACTION_DOWN) return false
            return when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // RIGHT opens the focused category at once instead of waiting for the timer.
                    if (position != null && position != categoryPosition) openCategory(position)
                    checkRequestFocus(false)
                    true
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    customLiveTvListener?.checkCategoryBackFocus()
                    true
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // UP on the first category hands focus to the host; on other rows the default
                    // search moves up.
                    if (position == 0) {
                        customLiveTvListener?.setFocusCategoryList()
                        true
                    } else false
                }
                else -> false
            }
        }
    }

    private val channelBridgeListener = object : ItemBridgeAdapter.AdapterListener() {
        override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
            val itemView = viewHolder.itemView
            // Each bind sets the listeners again, replacing those of a recycled card's previous
            // item.
            itemView.isFocusable = true
            itemView.isFocusableInTouchMode = true
            itemView.setOnClickListener {
                val item = viewHolder.item
                // A non-Item click keeps the old id; an Item becomes the channel preselected by
                // later showChannels calls.
                currentChannelId = (item as? Item)?.id ?: currentChannelId
                itemViewClickedListener?.onItemClicked(viewHolder.viewHolder, item, null, null)
            }
            itemView.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) contentItemPosition = viewHolder.adapterPosition
                customLiveTvListener?.onFocusEvent(v, hasFocus, viewHolder.adapterPosition, viewHolder.item)
            }
            itemView.setOnKeyListener { v, keyCode, event ->
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            customLiveTvListener?.handleDLeft()
                            setFocusCategoryList()
                            return@setOnKeyListener true
                        }
                        // RIGHT leaves towards the EPG button only while it can take focus.
                        KeyEvent.KEYCODE_DPAD_RIGHT -> return@setOnKeyListener !isBtnEpgHasFocus
                    }
                }
                // Other keys and all key-up events reach the host; RIGHT key-downs never get here,
                // and without a listener nothing is consumed.
                customLiveTvListener?.onKeyDownEvent(v, keyCode, event, viewHolder.adapterPosition, viewHolder.item) ?: false
            }
        }
    }

    // Runs after the listeners above are built.
    init {
        LayoutInflater.from(context).inflate(R.layout.custom_live_tv_channel_view, this, true)
        categoryListView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        categoryListView?.adapter = categoryAdapter
        categoryAdapter.setActionListener(categoryKeyEvent, categoryFocusChange, categoryClick)
        // Builds the first channel adapter in the overlay card size.
        setLiveTvNew(false)
    }

    companion object {
        const val FAVORITE_TYPE = 102
        const val RECENT_WATCHED_TYPE = 103
        /**
         * Delay in milliseconds between a category gaining focus and its opening.
         */
        private const val FOCUS_TIMER: Long = 300
    }
}
