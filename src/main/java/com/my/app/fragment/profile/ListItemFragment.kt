/*
 * Shows avatar groups as Leanback rows of cards, one horizontal row per AvatarHeader, loaded page
 * by page through a ProfileViewModel shared with the parent fragment. onViewCreated configures the
 * vertical grid, builds the presenters and then observes avatarResponse; each non-empty response
 * appends headers to avatarList and loadRows adds rows only for the new ones. A key listener
 * attached to the selected card drives paging on down presses and endless horizontal scrolling on
 * right presses. The isLoad flag gates paging so a new page is requested only after a non-empty
 * page has arrived, and UI events go to the host through ListItemEventListener.
 */
package com.my.app.fragment.profile

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.my.app.R
import com.my.app.enums.ResponseErrorCode
import com.my.app.fragment.base.IBaseKeyDownEvent
import com.my.app.fragment.profile.presenter.CardPresenter
import com.my.app.model.profile.AvatarHeader
import com.my.app.model.profile.AvatarItem
import com.my.app.viewmodel.profile.ProfileViewModel

class ListItemFragment : RowsSupportFragment(),
    OnItemViewClickedListener,
    OnItemViewSelectedListener, IBaseKeyDownEvent {
    /**
     * Holds every header loaded so far; loadRows adds one row per header in order, so an index
     * here equals the row index used as selectedPosition.
     */
    private val avatarList: MutableList<AvatarHeader> = mutableListOf()
    /**
     * Scoped to the parent fragment so the parent and this list share one instance;
     * requireParentFragment throws if there is no parent.
     */
    private val viewModel: ProfileViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )
    private var listItemEventListener: ListItemEventListener? = null
    /**
     * Count from the latest non-empty page; zero stops further paging in shouldLoadNextPage.
     */
    private var countItems = 0
    private var page = 1
    private lateinit var rowAdapter: ArrayObjectAdapter
    private var avatarFragment: AvatarFragment? = null
    /**
     * Set true only after a non-empty page is added, and cleared when a request is sent or any
     * response arrives.
     */
    private var isLoad = false
    private lateinit var listRowPresenter: AvatarListRowPresenter
    private lateinit var cardPresenter: CardPresenter
    private var itemSelected: AvatarItem? = null

    companion object {
        /**
         * Rows with at least this many cards are doubled, and handleScrollInfinite ignores cards
         * whose first index is below six.
         */
        const val ITEM_SIZE_LOOP = 7

        fun newInstance(): ListItemFragment {
            return ListItemFragment()
        }
    }

    private fun setIsLoadPage(isLoad: Boolean) {
        this.isLoad = isLoad
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUIElements()
        initAdapter()
        initObserver()
    }

    private fun initObserver() {
        // Loading is hidden and paging blocked before validation, so a failed or empty response
        // leaves isLoad false.
        viewModel.avatarResponse.observe(viewLifecycleOwner) { it ->
            listItemEventListener?.showOrHideLoading(false)
            setIsLoadPage(false)
            val isResult = ProfileValidator.isShowErrorMessage(
                this.requireContext(),
                it?.let { response -> ResponseErrorCode.getErrorMessage(response, activity) }
            )
            // A false result is handled as a failure: the empty layout appears only if nothing is
            // loaded yet, and the failure is tracked.
            if (!isResult) {
                handleShowEmptyLayout(true)
                ProfileTracking.trackAvatarNotLoad(requireContext())
                return@observe
            }
            val avatarRes = it?.data
            avatarRes?.let { data ->
                handleShowEmptyLayout(data.avatarHeader.isEmpty())
                if (data.avatarHeader.isEmpty().not()) {
                    setIsLoadPage(true)
                    countItems = data.count
                    // Rows for earlier headers already exist, so with 5 loaded and 5 more
                    // arriving, loadRows builds rows for indices 5 to 9 only.
                    val sizeOld = avatarList.size
                    avatarList.addAll(data.avatarHeader)
                    loadRows(sizeOld)
                }
            }
        }
    }

    /**
     * Earlier pages stay visible when a later page fails, because the layout also requires an
     * empty avatarList.
     */
    private fun handleShowEmptyLayout(isError: Boolean) {
        listItemEventListener?.showOrHideEmptyLayout(isError && avatarList.isEmpty())
    }

    private fun setupUIElements() {
        // Null when the parent is not an AvatarFragment, in which case Back does nothing here.
        this.avatarFragment = parentFragment as? AvatarFragment
        // initAdapter creates a fresh rowAdapter for each new view, so the header list must
        // restart empty to keep indices aligned.
        this.avatarList.clear()
        verticalGridView.windowAlignment = BaseGridView.WINDOW_ALIGN_NO_EDGE
        verticalGridView.windowAlignmentOffset = 0
        // Keeps the selected row 17.5% down from the top instead of snapping to the grid edges.
        verticalGridView.windowAlignmentOffsetPercent = 17.5f
        verticalGridView.itemAlignmentOffsetPercent = 0f
        verticalGridView.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.tranf
            )
        )
        verticalGridView.setPadding(resources.getDimensionPixelSize(R.dimen.dp_18), 0, 0, 0)
        onItemViewSelectedListener = this
        onItemViewClickedListener = this
        verticalGridView.requestFocus()
    }

    private fun initAdapter() {
        // No focus zoom and no dimming of unselected rows.
        listRowPresenter = AvatarListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false)
        listRowPresenter.shadowEnabled = false
        rowAdapter = ArrayObjectAdapter(listRowPresenter)
        cardPresenter = CardPresenter()
    }

    private fun loadRows(sizeOld: Int) {
        avatarList.forEachIndexed { index, avatarHeader ->
            if (index >= sizeOld) {
                // pos records the header's row index.
                avatarHeader.pos = index
                val avatarListRowAdapter = ArrayObjectAdapter(
                    cardPresenter
                )
                avatarHeader.avatarList.forEachIndexed { subIndex, data ->
                    data.pos = subIndex
                    avatarListRowAdapter.add(data)
                }
                val headerItem = HeaderItem(avatarHeader.id, avatarHeader.name)
                // Long rows get a second copy of their items so they can scroll endlessly
                if (avatarListRowAdapter.size() >= ITEM_SIZE_LOOP) {
                    // The same objects are appended again, so indexOf on any card returns its
                    // first-copy index; 7 cards become 14 entries.
                    avatarListRowAdapter.addAll(
                        avatarListRowAdapter.size(),
                        avatarHeader.avatarList
                    )
                }
                val row = ListRow(headerItem, avatarListRowAdapter)
                rowAdapter.add(row)
            }
        }
        // The same rowAdapter is reassigned after each page, now holding the old and new rows.
        adapter = rowAdapter
        if (!verticalGridView.hasFocus()) {
            verticalGridView.requestFocus()
        }
    }

    fun setListItemEventListener(listener: ListItemEventListener) {
        listItemEventListener = listener
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Relies on the row index matching the header's index in avatarList.
        listItemEventListener?.onAvatarSelected(
            item as? AvatarItem,
            avatarList[selectedPosition]
        )
    }

    /**
     * Places each row's focused card at the row's left edge plus 5.5% instead of centering it.
     */
    inner class AvatarListRowPresenter(scale: Int, anim: Boolean) : ListRowPresenter(
        scale,
        anim
    ) {
        override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
            val rvh = super.createRowViewHolder(parent)
            if (rvh is ViewHolder) {
                val gridView = rvh.gridView
                gridView.windowAlignment = HorizontalGridView.WINDOW_ALIGN_LOW_EDGE
                gridView.windowAlignmentOffset = 0
                gridView.windowAlignmentOffsetPercent = 5.5f
                gridView.itemAlignmentOffsetPercent = 0f
            }
            return rvh
        }
    }

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        // Reports the current row index on every selection change.
        listItemEventListener?.backEvent(selectedPosition)
        // The listener is replaced on every selection, so the key handler always refers to the
        // card just selected.
        initKeyEventItemView(itemViewHolder, item as? AvatarItem)
    }

    private fun goToFirstItem() {
        setSelectedPosition(0, false, ListRowPresenter.SelectItemViewHolderTask(0))
    }

    private fun initKeyEventItemView(
        itemViewHolder: Presenter.ViewHolder?,
        item: AvatarItem?
    ) {
        this.itemSelected = item
        // Returning true consumes the key; returning false lets Leanback move focus normally.
        itemViewHolder?.view?.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Up on the first row is swallowed so focus cannot leave the list upward.
                        if (selectedPosition == 0) return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // A page may be requested even when the press is then consumed on the last
                        // row.
                        handleLoadMore()
                        val beforeSelectedPosition = selectedPosition
                        if (beforeSelectedPosition == rowAdapter.size() - 1) return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        item?.let { handleScrollInfinite(it) }
                    }
                }
            }
            return@setOnKeyListener false
        }
    }

    /**
     * With 10 headers and buffer 2, selecting row 7 gives 8 >= 8, so the next page is due; fewer
     * than two headers never page.
     */
    private fun shouldLoadNextPage(): Boolean {
        if (avatarList.isEmpty() || avatarList.size < 2) {
            return false
        }
        val buffer = 2
        val nearEndThreshold = selectedPosition + 1 >= avatarList.size - buffer
        return nearEndThreshold && (countItems != 0) && isLoad
    }

    private fun handleLoadMore() {
        if (shouldLoadNextPage()) {
            // Clearing isLoad first stops repeated down presses from sending duplicate requests
            // before the response arrives.
            setIsLoadPage(false)
            page += 1
            viewModel.getAvatarList(page)
        }
    }

    private fun handleScrollInfinite(item: AvatarItem) {
        // The casts hold because loadRows builds every row as a ListRow over an
        // ArrayObjectAdapter.
        val selectedRow = rowAdapter[selectedPosition] as ListRow
        val listRowAdapter = selectedRow.adapter as ArrayObjectAdapter
        val currentPos = listRowAdapter.indexOf(item)
        // Rows with fewer than seven cards never pass this check, because their highest first
        // index is at most five.
        if (currentPos + 1 < ITEM_SIZE_LOOP) return
        // When item is the last of a copy, adapter[item.pos + 1] is the first item again, so
        // indexOf finds it at 0. For 8 items (16 entries), moving right from pos 7 reads entry 8,
        // whose first index is 0.
        val nextItem = listRowAdapter[item.pos + 1] as AvatarItem
        val nextPos = listRowAdapter.indexOf(nextItem)
        // The real index of the focused card in the row's grid, or 0 if the row's view holder is
        // not a ListRowPresenter.ViewHolder.
        val focusedPos = (getRowViewHolder(selectedPosition) as? ListRowPresenter.ViewHolder)?.gridView?.selectedPosition ?: 0
        // On the second copy's last card the first copy is dropped and a fresh copy appended, so
        // the row keeps two copies and the same index pattern, which lets scrolling right continue
        // without end. From the first copy's last card the focus simply moves on to the second.
        if (nextPos == 0 && focusedPos >= listRowAdapter.size() / 2) {
            // With 8 cards and focus on entry 15, removing entries 0 to 7 shifts focus to 7, and
            // appending 8 restores 16 entries.
            listRowAdapter.removeItems(0, listRowAdapter.size() / 2)
            repeatItems(listRowAdapter.size(), listRowAdapter)
        }
    }

    private fun repeatItems(lastPosition: Int, adapter: ArrayObjectAdapter) {
        // Appends the selected row's original cards again, the same objects used when the row was
        // built.
        adapter.addAll(lastPosition, avatarList[selectedPosition].avatarList)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the Back key-down is forwarded to the parent, with a null position.
        if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            avatarFragment?.backEvent(null)
        }
        // Every event, including Back, is reported as handled.
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun handleFocus() {

    }

    /**
     * Implemented by the host and installed through setListItemEventListener; every call here is
     * skipped while no listener is set.
     */
    interface ListItemEventListener {
        fun showOrHideLoading(isShow: Boolean, isAlpha: Boolean = false)
        fun onAvatarSelected(item: AvatarItem?, avatarHeader: AvatarHeader)
        fun backEvent(position: Int?)
        fun showOrHideEmptyLayout(isShow: Boolean)
    }
}
