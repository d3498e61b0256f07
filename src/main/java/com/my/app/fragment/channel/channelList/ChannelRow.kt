/*
 * Shows channel items in a single-column leanback grid. Each item gets a running number as it is
 * added, and after a short delay the item whose id matches currentChannelId is selected once.
 * setItemList stores new items in listItem and passes them to updateRowList, which numbers them
 * and adds them to the adapter. Listeners must be stored before the view is created, because
 * onViewCreated applies them. scrollFirstItem lets callers wrap navigation between the two ends.
 */
package com.my.app.fragment.channel.channelList

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.VerticalGridView

import com.my.app.R
import com.my.app.live.MyGridPresenter
import com.my.app.model.live.details.Item

class ChannelRow : VerticalGridSupportFragment() {
    private var mainWidth = 0
    var mainHeight = 100
    var listItem: ArrayList<Item>? = null
    private var presenter: MyGridPresenter? = null
    private var madapter: ArrayObjectAdapter? = null
    private var onSelectItem: OnItemViewSelectedListener? = null
    private var onClickItem: OnItemViewClickedListener? = null
    /**
     * Next number to give an item, starting at 1; a reset sets it back to 1 so numbering starts
     * over.
     */
    private var positionItem = 1
    /**
     * Once true, later list updates only refocus the grid and no longer jump to currentChannelId.
     */
    private var findOutSuccess: Boolean = false
    var currentChannelId: String? = null

    fun setSelectedItemEvent(onItemViewSelectedListener: OnItemViewSelectedListener?) {
        onSelectItem = onItemViewSelectedListener
    }

    fun setClickItemEvent(onItemClickedListener: OnItemViewClickedListener?) {
        onClickItem = onItemClickedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to 0 when the fragment was not created through newInstance.
        mainWidth = arguments?.getInt(ARG_ITEM_WIDTH) ?: 0
        this.mainHeight = resources.getDimensionPixelOffset(R.dimen.item_channel_schedule_image_height)
        presenter = MyGridPresenter(0, 0, 0, 0, 0)
        presenter?.setShadowEnabled(false);
        presenter?.let { it.setNumberOfColumns(1) }
        // The grid presenter is set in onCreate so that it is in place before the fragment builds
        // its view.
        gridPresenter = presenter
        gridPresenter.setShadowEnabled(false)
        val rowPresenter =ChannelRowPresenter(activity,this.mainHeight, mainWidth)
        madapter = ArrayObjectAdapter(rowPresenter)
        listItem = if (listItem == null) ArrayList() else listItem
        updateRowList(listItem)
        adapter = madapter
        presenter?.gridView?.setHasFixedSize(true)
        presenter?.gridView?.setItemViewCacheSize(50)
        presenter?.setShadowEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.gridView?.setHasFixedSize(true)
        presenter?.gridView?.setItemViewCacheSize(50)
        // Only listeners stored by the setters before this point are applied.
        setOnItemViewSelectedListener(onSelectItem)
        setOnItemViewClickedListener(onClickItem)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    fun resetItemList() {
        this.positionItem = 1
        this.listItem?.clear()
        this.madapter?.clear()
    }

    /**
     * A null list is ignored. With isReset, numbering, listItem and the adapter are cleared first.
     * For example, a reset followed by 3 items numbers them 1 to 3, and a later 2-item append
     * without reset gets 4 and 5.
     */
    fun setItemList(itemList: ArrayList<Item>?, isReset: Boolean){
        if (itemList != null) {
            if (listItem == null) {
                listItem = ArrayList()
            }
            if (isReset){
                this.positionItem = 1
                this.listItem?.clear()
                this.madapter?.clear()
            }
            this.listItem?.addAll(itemList)
            // Only the new items are passed on, so items already in the adapter are not added
            // twice.
            updateRowList(itemList)
        }
    }

    // Selects the current channel once; otherwise just refocuses the grid
    private fun findOutCurrentChannelPosition() {
        if (!findOutSuccess) {
            currentChannelId?.let { channelIdParam ->
                val gridAdapter = adapter
                // Linear scan; entries that are not Item are skipped, and ids are compared
                // ignoring case.
                for (index in 0 until gridAdapter.size()) {
                    val itemChannel = gridAdapter.get(index)
                    if (itemChannel is Item && channelIdParam.equals(itemChannel.id, true)) {
                        findOutSuccess = true
                        presenter?.gridView?.setSelectedPosition(index)
                        presenter?.gridView?.requestFocus()
                        // Returning here skips the generic refocus below.
                        return
                    }
                }
            }
        }
        // Reached when there is no currentChannelId, no item matches, or the match was already
        // done.
        requestFocus()
    }


    private fun updateRowList(itemLst: ArrayList<Item>?) {
        if (adapter != null && itemLst != null) {
            for (i in 0 until itemLst.size) {
                itemLst[i].pos = positionItem
                this.positionItem++
                madapter?.add(itemLst[i])
            }
            // A new delayed task is posted on the calling thread's looper after every added batch,
            // so each batch triggers its own search about 200 ms later.
            Handler().postDelayed(
                {
                    findOutCurrentChannelPosition()
                }, 200
            )
        }
    }
    private fun requestFocus(){
        // Scrolls back to the existing selection before the grid takes focus.
        presenter?.gridView?.selectedPosition?.let {
            presenter?.gridView?.smoothScrollToPosition(it)
        }
        presenter?.gridView?.requestFocus()
    }
    fun getCurrentPosition(): Int? = presenter?.gridView?.selectedPosition

    /**
     * With isFirst, being on the last item scrolls to position 0. Otherwise, being on position 0
     * scrolls to the last item. With 10 items and position 9, isFirst scrolls to 0 and returns
     * true. A true result means the wrap was done here.
     */
    fun scrollFirstItem(isFirst: Boolean): Boolean{
        if (isFirst){
            val current = getCurrentPosition()?:0
            if (current == (adapter?.size() ?: 0) - 1){
                this.presenter?.gridView?.scrollToPosition(0)
                return true
            }
        }else{
            // A missing selection counts as -1, so no wrap happens backwards.
            val current = getCurrentPosition()?:-1
            if (current == 0){
                // Without an adapter the size counts as 1, which gives position 0.
                this.presenter?.gridView?.scrollToPosition((adapter?.size() ?: 1) - 1)
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * The width goes into the arguments, and onCreate reads it back.
         */
        fun newInstance(
            mainWidth: Int
        ): ChannelRow {
            val args = Bundle()
            args.putInt(ARG_ITEM_WIDTH, mainWidth)
            val fragment = ChannelRow()
            fragment.arguments = args
            return fragment
        }

        const val ARG_ITEM_WIDTH = "com.vieon.tv.args.ARG_ITEM_WIDTH"
    }
}
