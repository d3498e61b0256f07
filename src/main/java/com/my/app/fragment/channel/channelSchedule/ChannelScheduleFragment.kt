package com.my.app.fragment.channel.channelSchedule

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import com.my.app.R
import com.my.app.fragment.channel.channelMain.IUpdateChannelData
import com.my.app.fragment.channel.channelMain.MainChannelFragment
import com.my.app.fragment.playerLive.IPlayerLiveContact
import com.my.app.live.MyGridPresenter
import com.my.app.model.live.details.Item

/**
 * The schedule tab of MainChannelFragment: one ChannelScheduleCardView per channel, with the
 * programme on air and the upcoming ones. The channels come from the parent's load
 * (IUpdateChannelData); their EPG is then fetched in chunks by the schedule view model, the next
 * chunk when the selection nears the end. A click on a channel or a programme goes to the
 * parent's onItemClicked, which opens the channel.
 */
class ChannelScheduleFragment : VerticalGridSupportFragment(), IUpdateChannelData, ChannelScheduleItem {

    private var mainChannelFragment: MainChannelFragment? = null
    private val gridPresenter = MyGridPresenter(0, 0, 0, 0, 0)
    private var channelAdapter: ArrayObjectAdapter? = null
    private var isScheduleLoadStarted = false
    private var lastActionTime = 0L

    private val parent: MainChannelFragment? get() = parentFragment as? MainChannelFragment ?: mainChannelFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gridPresenter.numberOfColumns = 1
        gridPresenter.shadowEnabled = false
        setGridPresenter(gridPresenter)
        channelAdapter = ArrayObjectAdapter(ScheduleCardPresenter())
        adapter = channelAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnItemViewSelectedListener(itemSelectedListener)
        parent?.iUpdateChannelData = this
        // Channels the parent already holds are shown at once; later pages arrive through
        // updateChannelData.
        parent?.liveDataTVList?.takeIf { it.isNotEmpty() }?.let { updateChannelData(ArrayList(it)) }
    }

    /** Puts each channel in place (by id) or appends it, and starts the EPG load once. */
    override fun updateChannelData(liveTVInfo: ArrayList<Item>) {
        val adapter = channelAdapter ?: return
        liveTVInfo.forEach { item ->
            val index = (0 until adapter.size()).firstOrNull { (adapter.get(it) as? Item)?.id == item.id }
            if (index != null) adapter.replace(index, item) else adapter.add(item)
        }
        if (!isScheduleLoadStarted && adapter.size() > 0) {
            isScheduleLoadStarted = true
            parent?.channelScheduleViewModel?.getScheduleLiveTV()
        }
    }

    override fun updateGetTotalChannelListComplete(totalChannelList: ArrayList<Item>?) {
        totalChannelList?.let { updateChannelData(it) }
    }

    override fun showErrorChannelData() {
        parent?.showErrorScheduleMessage(null, getString(R.string.channel_list_empty_state),
            object : IPlayerLiveContact.IErrorCallbackHandle {
                override fun errorCallback() {
                    channelAdapter?.clear()
                    isScheduleLoadStarted = false
                    parent?.getChannelList()
                }
            })
    }

    override fun showLoading() {
        parent?.showLoadingDialog(true)
    }

    /** Vertical moves closer than ACTION_DELAY apart are swallowed. */
    override fun checkLastActionTime(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastActionTime < ACTION_DELAY) return true
        lastActionTime = now
        return false
    }

    override fun resetDelayTime() {
        lastActionTime = 0L
    }

    fun controlFocus() {
        gridPresenter.gridView?.requestFocus()
    }

    /** BACK scrolls a moved list back to its first channel before the parent handles it. */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) return false
        val grid = gridPresenter.gridView ?: return false
        if (grid.hasFocus() && grid.selectedPosition > 0) {
            grid.setSelectedPositionSmooth(0)
            return true
        }
        return false
    }

    private val itemSelectedListener = OnItemViewSelectedListener { _, _, _, _ ->
        val grid = gridPresenter.gridView ?: return@OnItemViewSelectedListener
        val loading = parent?.channelScheduleViewModel?.loadingEPGLiveTV?.value == true
        if (grid.selectedPosition >= (channelAdapter?.size() ?: 0) - LOAD_MORE_THRESHOLD) {
            parent?.channelScheduleViewModel?.loadMoreScheduleLiveTV(loading)
        }
    }

    private val itemClickListener = OnItemViewClickedListener { holder, item, rowHolder, row ->
        parent?.onItemClicked(holder, item, rowHolder, row)
    }

    /** UP on the first channel returns to the tabs; LEFT opens the menu. */
    private val cardKeyListener = View.OnKeyListener { _, keyCode, event ->
        if (event?.action != KeyEvent.ACTION_DOWN) return@OnKeyListener false
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> if (gridPresenter.gridView?.selectedPosition == 0) {
                parent?.handleCurrentFocus()
                true
            } else false
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                parent?.handleMenu()
                true
            }
            else -> false
        }
    }

    /** Keys inside a card's programme list: UP and DOWN leave it for the channel rows. */
    private val innerListKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (event?.action == KeyEvent.ACTION_DOWN &&
            (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
        ) {
            var card: View? = v
            while (card != null && card !is ChannelScheduleCardView) card = card.parent as? View
            (card as? ChannelScheduleCardView)?.let {
                it.hideFocusContainer()
                it.requestFocus()
            }
        }
        false
    }

    private inner class ScheduleCardPresenter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val card = ChannelScheduleCardView(parent.context, innerListKeyListener, itemClickListener, cardKeyListener)
            card.channelScheduleFragment = this@ChannelScheduleFragment
            card.setMainImageDimensions(ViewGroup.LayoutParams.MATCH_PARENT,
                parent.resources.getDimensionPixelSize(R.dimen.item_channel_schedule_image_height))
            return ViewHolder(card)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            val card = viewHolder.view as? ChannelScheduleCardView ?: return
            (item as? Item)?.let { card.initData(it) }
            card.setOnClickListener { itemClickListener.onItemClicked(viewHolder, item, null, null) }
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
    }

    override fun onDestroyView() {
        if (parent?.iUpdateChannelData === this) parent?.iUpdateChannelData = null
        super.onDestroyView()
    }

    companion object {
        private const val ACTION_DELAY = 150L
        private const val LOAD_MORE_THRESHOLD = 3

        fun newInstance(mainChannelFragment: MainChannelFragment): ChannelScheduleFragment =
            ChannelScheduleFragment().apply { this.mainChannelFragment = mainChannelFragment }
    }
}
