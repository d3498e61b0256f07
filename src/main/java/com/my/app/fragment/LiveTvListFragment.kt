/*
 * Shows a single horizontal row of live TV cards inside a Leanback row list, built from the first
 * element of listItem, which is either a category item or a broadcasting response item, with
 * out-stream ads spliced into the row. onViewCreated sizes the cards from the screen width,
 * creates the presenter and the rows adapter, builds the row through initData, and then asks for
 * focus once the grid has been laid out. Callers supply data with setDataList or reloadDataList,
 * and reloadDataList either rebuilds at once or sets a flag that checkNeedToReload consumes later.
 * Other public methods patch the existing row in place (favourite toggles, ad removal, row
 * replacement) or restore focus to a chosen item. clearData drops adapters and listeners and runs
 * from onDestroy.
 */
package com.my.app.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import com.my.app.R
import com.my.app.adapter.LiveTvAdapter
import com.my.app.commons.ScreenUtils
import com.my.app.fragment.GridsFragment.GridFragmentCallback
import com.my.app.holder.ListRowPresenter
import com.my.app.model.GeneralError
import com.my.app.model.ads.Ads
import com.my.app.model.ads.outstreamAds.AdItemInfo
import com.my.app.model.ads.outstreamAds.OutStreamAdsController
import com.my.app.model.live.broadcasting.BroadcastingResponseItem
import com.my.app.model.live.category.LiveCaterogryItem
import com.my.app.model.live.details.Item
import com.my.app.player.rest.model.LiveTv
import kotlin.math.roundToInt

class LiveTvListFragment : RowsSupportFragment() {
    /**
     * Passed to every LiveTvAdapter built for content rows; setType turns a null into 0.
     */
    private var mType = 0
    /**
     * itemClick and itemSelect only reach the fragment through setupEventListeners, which runs in
     * onViewCreated, so they must be set before the view is created or setupEventListeners must be
     * called again.
     */
    private var itemClick: OnItemViewClickedListener? = null
    private var itemSelect: OnItemViewSelectedListener? = null
    /**
     * When set, its handleRequestFocus() decides whether focus requests go through; when null,
     * focus is requested unconditionally.
     */
    private var callback: GridFragmentCallback? = null
    lateinit var mRowsAdapter: ArrayObjectAdapter
    var presenter: ListRowPresenter? = null
    /**
     * initData reads only element 0; getCurrentRibbonId indexes it by the selected row position.
     */
    var listItem: ArrayList<Any> = arrayListOf()
    /**
     * Incremented for each row that initData adds; nothing in this class resets it.
     */
    var id: Long = 0
    /**
     * fullWeight, width and height keep these defaults until onViewCreated recomputes them from
     * the screen.
     */
    var fullWeight: Int = 100
    var width: Int = 100
    var height: Int = 100
    var adsItem: Ads? = null

    /**
     * Set by a deferred reloadDataList and cleared by checkNeedToReload, so a deferred rebuild
     * runs at most once.
     */
    private var isNeedToReload: Boolean = false
    var isMore: Boolean = false
    fun setType(type: Int?) {
        this.mType = type ?: 0
    }

    fun setItemClick(itemClick: OnItemViewClickedListener?) {
        this.itemClick = itemClick
    }

    fun setItemSelect(itemSelect: OnItemViewSelectedListener?) {
        this.itemSelect = itemSelect
    }

    fun setCallbackEvent(callback: GridFragmentCallback?) {
        this.callback = callback
    }

    companion object {
        /**
         * The arguments Bundle is empty; all configuration comes through the setters.
         */
        fun newInstance(): LiveTvListFragment {
            val args = Bundle()

            val fragment = LiveTvListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fullWeight = ScreenUtils.getWPercent(activity, 100.0)
        // Card width is the full-width value divided by 3.75, and height is width times 0.56249.
        // For example, a value of 1920 gives width 512 and height about 288.
        val widthRatio = ScreenUtils.getWPercent(activity, 100.0) * 1.0f / 3.75
        width = widthRatio.roundToInt()
        height = (widthRatio * 0.5624891024274948).roundToInt()

        // Installs whatever listeners the setters stored before this point.
        setupEventListeners()

        presenter = ListRowPresenter(
            FocusHighlight.ZOOM_FACTOR_NONE, false
        )
        presenter!!.enableChildRoundedCorners(false)
        mRowsAdapter = ArrayObjectAdapter(presenter)
        mRowsAdapter.clear()
        // Must run after width, height and mRowsAdapter are set, because it reads all three.
        initData()
        presenter?.shadowEnabled = false
        adapter = mRowsAdapter
        // The row alignment offset is 5% of the screen height.
        setAlignment(ScreenUtils.getHPercent(activity, 5.0))

        verticalGridView.setHasFixedSize(true)
        verticalGridView.setItemViewCacheSize(100)
        verticalGridView.setPadding(resources.getDimension(R.dimen.livetv_list_margin_start).toInt(), 0, 0, 0)
        // If the grid is already laid out, focus is requested now. Otherwise a one-shot layout
        // listener removes itself and requests focus after the first layout. The height check
        // skips focusing a grid that has collapsed to zero height.
        verticalGridView?.let {
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                if (it.height > 0) {
                    requestFocus()
                }
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        if (view.height > 0) {
                            requestFocus()
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds at most one row, from listItem[0]. An empty list or any other element type adds
     * nothing. The adapter created here is used only by the broadcasting branch; the category
     * branch makes its own.
     */
    private fun initData() {
        val liveTvAdapter = LiveTvAdapter(width, height, mType)

        if (listItem.size > 0) {
            when (val data = listItem[0]) {
                is LiveCaterogryItem -> {
                    val it = data.items
                    if (!it.isNullOrEmpty()) {
                        val gridItemPresenter1 = LiveTvAdapter(width, height, mType)
                        it.indices.forEach { index ->
                            it[index].pos = index
                            gridItemPresenter1.add(it[index])
                        }
                        val liveTvAdapter = handleOutStreamAds(gridItemPresenter1)

                        val row = ListRow(null, liveTvAdapter)
                        mRowsAdapter.add(row)
                        id++
                    } else if (data.type == 102) {
                        // empty favourite category
                        val errorAdapter =
                            LiveTvAdapter(fullWeight, height, LiveTvAdapter.EMPTY_LIVE_FAVORITE).apply {
                                // An empty category of this type gets a one-cell row holding a
                                // GeneralError, sized to fullWeight. An empty category of any
                                // other type adds no row.
                                add(GeneralError())
                            }

                        val row = ListRow(null, errorAdapter)
                        mRowsAdapter.add(row)
                        id++
                    }
                }
                is BroadcastingResponseItem -> {
                    data.items?.let { items ->
                        if (items.isNotEmpty()) {
                            items.indices.forEach { index ->
                                items[index].let {
                                    it.pos = index
                                    // Every broadcasting item has display_image_type forced to 2
                                    // and pos set to its index before being added.
                                    it.display_image_type = 2
                                    liveTvAdapter.add(it)
                                }
                            }
                            val liveTvAdapter = handleOutStreamAds(liveTvAdapter)
                            mRowsAdapter.add(ListRow(null, liveTvAdapter))
                            id++
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutates and returns the same adapter it was given; with no activity it returns it untouched.
     * Ads with a null adPosition are skipped, and an out-of-range position appends. Insertions run
     * in list order against the growing adapter. With 5 channels and ads at 1 and 3, the first ad
     * goes to index 1, and the second lands at index 3 with two channels before it. An ad at
     * position 9 is appended.
     */
    private fun handleOutStreamAds(outStreamAdapter: LiveTvAdapter): LiveTvAdapter {
        val adsList = OutStreamAdsController.validLiveTvAdsInfoList(activity ?: return outStreamAdapter)
        if (!adsList.isNullOrEmpty() && outStreamAdapter.size() > 0) {
            adsList.forEach { ads ->
                ads.adPosition?.let { position ->
                    if (position in 0..outStreamAdapter.size() - 1) {
                        outStreamAdapter.add(position, ads)
                    } else {
                        outStreamAdapter.add(ads)
                    }
                }
            }
        }
        return outStreamAdapter
    }

    /**
     * Searches only the row at selectedPosition and removes the first entry equal to item. If it
     * is not found, or adPosition is null, nothing changes.
     */
    fun removeAdsItem(item: AdItemInfo) {
        val adsPosition = item.adPosition ?: return

        if (mRowsAdapter.size() > 0) {
            // This local is the fragment's adapter property, which initData sets to mRowsAdapter.
            val adapter = adapter
            val selectedAdapter = (adapter?.get(selectedPosition) as? ListRow)?.adapter as? LiveTvAdapter

            val currentIndex = selectedAdapter?.indexOf(item) ?: -1
            if (currentIndex in 0 until (selectedAdapter?.size() ?: 0)) {
                selectedAdapter?.removeItems(currentIndex, 1)
            }
        }
    }

    fun setupEventListeners() {
        onItemViewClickedListener = itemClick
        onItemViewSelectedListener = itemSelect
    }

    /**
     * Returns the index of item within the currently selected row. A null item or an out-of-range
     * row gives 0. An item absent from a LiveTvAdapter row gives -1, because the fallback only
     * applies when a cast fails.
     */
    fun getCurrentSelectedPosition(item: Any?): Int {
        if (item == null) {
            return 0
        }
        if (selectedPosition < 0 || selectedPosition >= (adapter?.size() ?: 0)) {
            return 0
        }
        return ((adapter?.get(selectedPosition) as? ListRow)?.adapter as? LiveTvAdapter)?.indexOf(
            item
        ) ?: 0
    }

    /**
     * Appends the object as a new row without building a ListRow around it.
     */
    fun refresh(list: Any?) {
        mRowsAdapter.add(list)
    }

    fun hasFocus(): Boolean {
        return verticalGridView?.hasFocus() ?: false
    }

    /**
     * With a callback, focus is requested only when handleRequestFocus() returns true.
     */
    fun requestFocus() {
        callback?.let {
            if (it.handleRequestFocus()) {
                verticalGridView?.requestFocus()
            }
        } ?: run {
            verticalGridView?.requestFocus()
        }
    }

    /**
     * Reads only row 0. It returns null when that row is not bound or its selected entry is not an
     * Item, such as an ad or an error cell.
     */
    fun getItemSelected(): Item? {
        return if (mRowsAdapter.size() > 0) {
            (getRowViewHolder(0) as? androidx.leanback.widget.ListRowPresenter.ViewHolder)?.selectedItem as? Item
        } else null
    }

    /**
     * Rows built by initData have a null header, so this yields null for them. reloadData(list,
     * pos) keeps whatever header the replaced row had.
     */
    fun getCurrentHeaderSelected(): String? {
        if (selectedPosition < 0 || selectedPosition >= mRowsAdapter.size()) {
            return null
        }
        return (mRowsAdapter.get(selectedPosition) as? ListRow)?.headerItem?.name
    }

    fun getCurrentPosition(): Int {
        return selectedPosition
    }

    /**
     * Maps the selected row position straight onto listItem; elements of other types give null.
     */
    fun getCurrentRibbonId(): String? {
        if (selectedPosition < 0 || selectedPosition >= listItem.size) {
            return null
        }
        val list = listItem[selectedPosition]
        return when (list){
            is LiveCaterogryItem -> list.id
            is BroadcastingResponseItem -> list.id
            else -> null
        }
    }

    fun clearData() {
        // Any exception is swallowed, so a throw partway through silently skips the remaining
        // resets. mRowsAdapter stays initialized but empty.
        try {
            mRowsAdapter.clear()
            listItem.clear()
            adsItem = null
            onItemViewClickedListener = null
            onItemViewSelectedListener = null
            adapter = null
            presenter = null
        } catch (e: Exception) {

        }
    }

    /**
     * Removes the first entry whose id matches ignoring case. The immediate return keeps the index
     * shift after removeAt from mattering.
     */
    private fun removeFavoriteItem(list: ArrayList<Item>, itemHandle: Item) {
        list.indices.forEach { index ->
            if (list[index].id.equals(itemHandle.id, true)) {
                list.removeAt(index)
                return
            }
        }
    }

    /**
     * Moves a matching id to the front, or inserts a new one at the front. For example, [A, B, C]
     * with B gives [B, A, C], holding the passed object rather than the old one.
     */
    private fun addFavoriteItem(list: ArrayList<Item>, itemHandle: Item) {
        list.indices.forEach { index ->
            if (list[index].id.equals(itemHandle.id, true)) {
                // item already exists
                list.removeAt(index)
                list.add(0, itemHandle)
                return
            }
        }
        list.add(0, itemHandle)
    }

    /**
     * Replaces the row at the grid's current selection with any, whatever its type.
     */
    fun reloadData(any: Any) {
        val firstVisibleItemIndex = verticalGridView.selectedPosition
        mRowsAdapter.replace(firstVisibleItemIndex, any)
        mRowsAdapter.notifyItemRangeChanged(
            firstVisibleItemIndex, 1
        )
    }

    /**
     * Rebuilds row pos from list with fresh pos values and keeps its header. Unlike initData, no
     * ads are inserted. An empty list produces the full-width GeneralError row instead, and an
     * out-of-range pos leaves the rows unchanged.
     */
    fun reloadData(list: ArrayList<Item>, pos: Int) {
        val headerItem = (mRowsAdapter.get(pos) as? ListRow)?.headerItem
        if (list.isNotEmpty()) {
            val liveTvAdapter = LiveTvAdapter(width, height, mType)
            list.indices.forEach { index ->
                list[index].pos = index
                liveTvAdapter.add(list[index])
            }
            val row = ListRow(headerItem, liveTvAdapter)
            if (pos in 0..(mRowsAdapter.size() - 1)) {
                mRowsAdapter.replace(pos, row)
                mRowsAdapter.notifyItemRangeChanged(pos, 1)
            }
        } else {
            val liveTvAdapter =
                LiveTvAdapter(fullWeight, height, LiveTvAdapter.EMPTY_LIVE_FAVORITE)
            liveTvAdapter.add(GeneralError())
            val row = ListRow(headerItem, liveTvAdapter)
            if (pos in 0..(mRowsAdapter.size() - 1)) {
                mRowsAdapter.replace(pos, row)
                mRowsAdapter.notifyItemRangeChanged(pos, 1)
            }
        }
    }

    fun removeData(any: Any) {
        // Removes the first row equal to any.
        mRowsAdapter.remove(any)

        var firstVisibleItemIndex = verticalGridView.getSelectedPosition()

        var i = 0
        val lastIndex = mRowsAdapter.size() - 1
        // Renumbers pos for rows that are themselves Items so it matches their new adapter index.
        while (i <= lastIndex) {
            // Only rows that are Items are renumbered; other rows, such as a ListRow, are skipped.
            (mRowsAdapter.get(i) as? Item)?.let { item ->
                item.pos = i
                mRowsAdapter.replace(i, item)
            }
            i++
        }
        // Notifies the one row just above the grid's selected position.
        mRowsAdapter.notifyItemRangeChanged(firstVisibleItemIndex - 1, 1)
    }

    /**
     * Rows are cleared immediately. Unless isReloadImmediate is true, the list stays empty until
     * checkNeedToReload runs initData.
     */
    fun reloadDataList(listItem: ArrayList<Any>, isReloadImmediate: Boolean? = null) {
        mRowsAdapter.clear()
        setDataList(listItem)
        if (true == isReloadImmediate) {
            initData()
        } else {
            isNeedToReload = true
        }
    }

    fun setDataList(listItem: ArrayList<Any>) {
        this.listItem = listItem
    }

    /**
     * Returns true only when it actually rebuilt, which happens once per deferred reload.
     */
    fun checkNeedToReload(): Boolean {
        if (isNeedToReload) {
            initData()
            isNeedToReload = false
            return true
        }
        return false
    }

    /**
     * Looks in row 0 for an Item whose id equals selectedId, matched case-sensitively. If found,
     * that item is selected with a SelectItemViewHolderTask and the method returns without calling
     * requestFocus. Otherwise focus goes to the grid. With a callback, nothing happens unless
     * handleRequestFocus() returns true. The same logic runs at once when the grid is laid out, or
     * once after the next layout.
     */
    fun handleRequestFocus(selectedId: String?) {
        verticalGridView?.let {
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                callback?.let {
                    if (it.handleRequestFocus()) {
                        if (selectedId != null && mRowsAdapter.size()>0){
                            ((mRowsAdapter.get(0) as? ListRow)?.adapter as? LiveTvAdapter)?.run {
                                (0 until this.size()).forEach {
                                    if (this.get(it) is Item && (this.get(it) as Item).id.equals(selectedId)){
                                        setSelectedPosition(
                                            0,
                                            true,
                                            androidx.leanback.widget.ListRowPresenter.SelectItemViewHolderTask(it)
                                        )
                                        // forEach and run are inline, so this return leaves
                                        // handleRequestFocus itself.
                                        return
                                    }
                                }
                            }
                        }
                        requestFocus()
                    }
                } ?: run {
                    if (selectedId != null && mRowsAdapter.size()>0){
                        ((mRowsAdapter.get(0) as? ListRow)?.adapter as? LiveTvAdapter)?.run {
                            (0 until this.size()).forEach {
                                if (this.get(it) is Item && (this.get(it) as Item).id.equals(selectedId)){
                                    setSelectedPosition(
                                        0,
                                        true,
                                        androidx.leanback.widget.ListRowPresenter.SelectItemViewHolderTask(it)
                                    )
                                    return
                                }
                            }
                        }
                    }
                    requestFocus()
                }
            } else {
                // The listener removes itself first, so the deferred selection runs only once. The
                // returns inside it leave only onLayoutChange.
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)

                        callback?.let {
                            if (it.handleRequestFocus()) {
                                if (selectedId != null && mRowsAdapter.size()>0){
                                    ((mRowsAdapter.get(0) as? ListRow)?.adapter as? LiveTvAdapter)?.run {
                                        (0 until this.size()).forEach {
                                            if (this.get(it) is Item && (this.get(it) as Item).id.equals(selectedId)){
                                                setSelectedPosition(
                                                    0,
                                                    true,
                                                    androidx.leanback.widget.ListRowPresenter.SelectItemViewHolderTask(it)
                                                )
                                                return
                                            }
                                        }
                                    }
                                }
                                requestFocus()
                            }
                        } ?: run {
                            if (selectedId != null && mRowsAdapter.size()>0){
                                ((mRowsAdapter.get(0) as? ListRow)?.adapter as? LiveTvAdapter)?.run {
                                    (0 until this.size()).forEach {
                                        if (this.get(it) is Item && (this.get(it) as Item).id.equals(selectedId)){
                                            setSelectedPosition(
                                                0,
                                                true,
                                                androidx.leanback.widget.ListRowPresenter.SelectItemViewHolderTask(it)
                                            )
                                            return
                                        }
                                    }
                                }
                            }
                            requestFocus()
                        }
                    }
                })
            }
        }
    }

    /**
     * Moves focus to the first item of the first row, waiting for layout if needed.
     */
    fun resetInnerFocus(){
        verticalGridView?.let {
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                // An empty grid with no children gets neither focus nor selection.
                if ((verticalGridView?.childCount ?: 0) > 0){
                    verticalGridView.selectedPosition = 0
                    verticalGridView.requestFocus()

                    ((mRowsAdapter.get(0) as? ListRow)?.adapter as? LiveTvAdapter)?.let{ adapter ->
                        if(adapter.size() > 0){
                            // Selects the first card in row 0, but only when that row has entries.
                            setSelectedPosition(
                                0,
                                true,
                                androidx.leanback.widget.ListRowPresenter.SelectItemViewHolderTask(0)
                            )
                        }
                    }
                }
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Same steps as the laid-out path, run once after the next layout.
                        view.removeOnLayoutChangeListener(this)
                        if ((verticalGridView?.childCount ?: 0) > 0){
                            verticalGridView.selectedPosition = 0
                            verticalGridView.requestFocus()

                            ((mRowsAdapter.get(0) as? ListRow)?.adapter as? LiveTvAdapter)?.let{ adapter ->
                                if(adapter.size() > 0){
                                    setSelectedPosition(
                                        0,
                                        true,
                                        androidx.leanback.widget.ListRowPresenter.SelectItemViewHolderTask(0)
                                    )
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Stops at the first entry that matches. Non-Item entries such as ads are passed as null and
     * never match.
     */
    fun updateFavoriteData(data: Any?) {
        if (mRowsAdapter.size() > 0) {
            ((mRowsAdapter.get(0) as? ListRow)?.adapter as? LiveTvAdapter)?.run {
                (0 until this.size()).forEach { index ->
                    val item = this.get(index) as? Item
                    val isUpdated = updateFavoriteItem(this, item, index, data)
                    if (isUpdated){
                        return
                    }
                }
            }
        }
    }

    /**
     * Takes the id and favourite flag from an Item or a LiveTv; any other data type returns false.
     * A null flag toggles the current state, so a LiveTv whose isFavorite() is null flips a
     * favourite card to unfavourite. The replace call makes the adapter rebind that card.
     */
    private fun updateFavoriteItem(liveTvAdapter: LiveTvAdapter, item: Item?, currentIndex: Int, data: Any?): Boolean {
        item?.let { shelf ->
            var id: String? = null
            var isFavorites: Boolean? = null
            when (data){
                is Item -> {
                    id = data.id
                    isFavorites = data.is_favorite()
                }
                is LiveTv -> {
                    id = data.id
                    isFavorites = data.isFavorite()
                }
            }
            if (id != null && id == shelf.id) {
                shelf.set_favorite(isFavorites ?: !shelf.is_favorite())
                liveTvAdapter.replace(currentIndex, shelf)
                return true
            }
        }

        return false
    }

    override fun onDestroy() {
        // Runs before super.onDestroy(), so listeners and adapters are released while the fragment
        // is still being torn down.
        clearData()
        super.onDestroy()
    }
}
