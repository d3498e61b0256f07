package com.my.app.fragment

import android.os.Bundle
import android.view.View
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView
import com.my.app.holder.OptionsAdapter
import com.my.app.model.cnwatch.Item
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.search.SearchResult
import com.my.app.utils.RibbonItemSizeConfig

/**
 * A grid of cards, seven to a row: a ribbon's "see all" page, the account lists and the TVod
 * reminder lists. The type given to newInstance is the card type of the grid (3010 content
 * cards, 3020 rented TVod cards).
 *
 * Items get their grid index as pos, which the pages use to find the row and column of a card.
 * When the selection reaches the last row, the callback is asked to load more.
 */
class GridsFragment : VerticalGridSupportFragment() {

    /**
     * What the page of a grid is told: loadData when the selection reaches the last row (data is
     * the selected item), and handleRequestFocus to decide whether the grid takes focus once its
     * items are shown.
     */
    interface GridFragmentCallback {
        fun loadData(data: Any?)

        fun handleRequestFocus(): Boolean {
            return true
        }
    }

    /**
     * The grid presenter, keeping the grid view it creates so pages can reach it.
     */
    class GridsPresenter(focusZoomFactor: Int) : VerticalGridPresenter(focusZoomFactor, false) {
        var gridView: VerticalGridView? = null
            private set

        override fun initializeGridViewHolder(vh: ViewHolder?) {
            super.initializeGridViewHolder(vh)
            gridView = vh?.gridView
        }
    }

    companion object {
        private const val ARG_TYPE = "com.my.app.args.GRID_TYPE"
        private const val NUMBER_OF_COLUMNS = 7

        fun newInstance(type: Int): GridsFragment {
            return GridsFragment().apply {
                arguments = Bundle().apply { putInt(ARG_TYPE, type) }
            }
        }
    }

    val column: Int = NUMBER_OF_COLUMNS
    var presenter: GridsPresenter? = null
        private set

    private var mType = 0
    private var hasBorder = false
    private var itemList: ArrayList<Any>? = null
    private var gridAdapter: OptionsAdapter? = null
    private var selectedItemListener: OnItemViewSelectedListener? = null
    private var clickItemListener: OnItemViewClickedListener? = null
    private var callback: GridFragmentCallback? = null

    /**
     * Adapter index of the selected card, -1 before any selection.
     */
    var itemSelected: Int = -1
        private set

    /**
     * With a border the focused card is outlined, so it is not zoomed. Set before the fragment is
     * created.
     */
    fun setHasBorder(hasBorder: Boolean) {
        this.hasBorder = hasBorder
    }

    /**
     * The items shown when the grid is created, or at once when it already is.
     */
    fun setItemList(list: ArrayList<Any>?) {
        itemList = list
        gridAdapter?.let { adapter ->
            adapter.clear()
            list?.let { addItems(it) }
        }
    }

    fun setSelectedItemEvent(listener: OnItemViewSelectedListener?) {
        selectedItemListener = listener
    }

    fun setClickItemEvent(listener: OnItemViewClickedListener?) {
        clickItemListener = listener
        if (gridAdapter != null) onItemViewClickedListener = listener
    }

    fun setCallbackEvent(callback: GridFragmentCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mType = arguments?.getInt(ARG_TYPE) ?: 0
        presenter = GridsPresenter(if (hasBorder) FocusHighlight.ZOOM_FACTOR_NONE else FocusHighlight.ZOOM_FACTOR_SMALL).apply {
            numberOfColumns = NUMBER_OF_COLUMNS
            shadowEnabled = false
        }
        gridPresenter = presenter
        gridAdapter = OptionsAdapter(
            RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(activity),
            RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(activity),
            mType
        )
        itemList?.let { addItems(it) }
        adapter = gridAdapter
        onItemViewClickedListener = clickItemListener
        setOnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            itemSelected = gridAdapter?.indexOf(item) ?: -1
            selectedItemListener?.onItemSelected(itemViewHolder, item, rowViewHolder, row)
            if (itemSelected >= 0 && getRow(itemSelected) == getRow(itemCount() - 1)) {
                callback?.loadData(item)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (itemCount() > 0 && callback?.handleRequestFocus() != false) {
            view.post { requestFocus() }
        }
    }

    /**
     * Adds the items at the end of the grid, each with its grid index as pos.
     */
    private fun addItems(items: List<Any?>) {
        val adapter = gridAdapter ?: return
        items.forEach { item ->
            if (item == null) return@forEach
            val index = adapter.size()
            when (item) {
                is DetailsItem -> item.pos = index
                is Item -> item.pos = index
            }
            adapter.add(item)
        }
    }

    /**
     * Appends a further page of items.
     */
    fun updateData(items: List<Any?>?) {
        items?.let { addItems(it) }
    }

    /**
     * Appends further results: items as they are, and the items of a search result page.
     */
    fun refresh(results: ArrayList<Any?>?) {
        results?.forEach { result ->
            when (result) {
                is SearchResult -> updateData(result.items)
                is List<*> -> updateData(result)
                null -> {}
                else -> updateData(listOf(result))
            }
        }
    }

    /**
     * Removes every card; the list given to setItemList is left as it is.
     */
    fun clearData() {
        itemList = null
        itemSelected = -1
        gridAdapter?.clear()
    }

    fun itemCount(): Int = gridAdapter?.size() ?: 0

    fun itemSelectedPosition(): Int = presenter?.gridView?.selectedPosition ?: itemSelected

    private fun getRow(position: Int): Int = position / column

    /**
     * Row of the item counted from 1, 0 when the grid does not hold it.
     */
    fun getRowOfGridView(item: Any?): Int {
        val index = gridAdapter?.indexOf(item) ?: -1
        return if (index < 0) 0 else getRow(index) + 1
    }

    /**
     * True when the selected card is the last of its row or of the grid.
     */
    fun isLastRowItem(): Boolean {
        val position = itemSelectedPosition()
        if (position < 0) return false
        return position % column == column - 1 || position == itemCount() - 1
    }

    /**
     * Whether focus can still move inside the grid: down (isDown) when a row follows the
     * selected one, up when one precedes it.
     */
    fun isInnerFocus(isDown: Boolean): Boolean {
        val position = itemSelectedPosition()
        if (position < 0 || itemCount() == 0) return false
        val row = getRow(position)
        return if (isDown) row < getRow(itemCount() - 1) else row > 0
    }

    /**
     * Selects the first card of the selected card's row.
     */
    fun goToFirstPositionInRow() {
        val position = itemSelectedPosition()
        if (position < 0) return
        presenter?.gridView?.setSelectedPositionSmooth(getRow(position) * column)
    }

    fun requestFocus() {
        presenter?.gridView?.requestFocus()
    }
}
