/*
 * Fills a Leanback ribbon screen lazily. Up and down key presses gather nearby ribbon rows that
 * have not loaded yet and request their details from the activity's MainViewModel. The results
 * arrive through loadMoreDetailItem and replace or drop the matching entries in itemListRibbon and
 * customRowAdapter near the row that asked for them. Left and right presses rotate items inside a
 * row's OptionsAdapter, so a long row wraps around while focus stays in the second slot. A focused
 * item, after a 500 ms debounce, requests 30-item pages through RibbonsViewModel, whose
 * updateLoadedRibbonItem callback writes each page over placeholder cards. initLoadMoreModule must
 * run after the view exists, and unSelectItem cancels scope permanently.
 */
package com.my.app.customview.customInfiniteLoop

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.ScreenUtils
import com.my.app.enums.RibbonType
import com.my.app.fragment.CategoryFragment
import com.my.app.fragment.banner.BannerRowUtils
import com.my.app.fragment.base.CommonRowsFragment
import com.my.app.fragment.ribbons.IRibbonsContact
import com.my.app.fragment.ribbons.RibbonsViewModel
import com.my.app.fragment.sport.LiveAndVideoFragment
import com.my.app.fragment.sport.SportFragment
import com.my.app.holder.ArtistInfoCardView
import com.my.app.holder.CardView
import com.my.app.holder.ExpanseCardView
import com.my.app.holder.ExpanseElevationNewCardViewHalfHeight
import com.my.app.holder.OptionsAdapter
import com.my.app.holder.SlideCardView
import com.my.app.holder.VerticalCardView
import com.my.app.model.artist.ArtistInfo
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.cnwatch.Item
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.utils.RibbonItemSizeConfig
import com.my.app.viewmodel.MainViewModel
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Implements IRibbonsContact.IView so the RibbonsViewModel created in initLoadMoreModule can call
 * updateLoadedRibbonItem back. The row-removal paths check whether this instance is a
 * BannerRowUtils and, if so, pass it the removed index.
 */
open class CustomRowInfiniteLoop : CommonRowsFragment(), IRibbonsContact.IView {

    companion object {
        /**
         * Debounce in milliseconds between a focus change and the paging checks started by
         * checkEventSelectedItem.
         */
        private const val LOAD_MORE_DELAY_TIMER = 500L
        const val MAX_THUMB_ITEM_CONFIG = 8
        /**
         * A row with at most this many items (10) wraps from its last item to its first on a right
         * press instead of rotating, unless the card kind switches the limit to
         * EXPANSE_CARDVIEW_MAX_ITEM.
         */
        private const val MAX_ITEM_CONFIG = 10

        /**
         * Serves two purposes: the wrap limit of 8 for expanse, artist and banner cards in
         * handleKeyRightRowItem, and the number of leading items that checkVisibilityItem scans
         * for placeholders.
         */
        private const val EXPANSE_CARDVIEW_MAX_ITEM = 8
        /**
         * Scan width used instead of 8 when the focused card is an
         * ExpanseElevationNewCardViewHalfHeight. It also sets the index of the last item that
         * endVisibilitySelectedItem inspects (4).
         */
        private const val EXPANSE_HALF_CARDVIEW_MAX_ITEM = 5
    }

    /**
     * Time in milliseconds of the last accepted left or right press. Any press within 300 ms of it
     * is swallowed by returning true.
     */
    private var delayTime = 0L
    var ribbonViewModel: RibbonsViewModel? = null
    private var apiSelectedRow = 0

    /**
     * Written only when the debounce timer fires in selectedItem, so it trails the real focus by
     * about 500 ms and stays null until the first debounced selection.
     */
    private var currentSelectedItem: Any? = null
    /**
     * Row offset applied in handleLoadMoreRibbonItem. The stored request row is shifted by it, and
     * the search window is widened by it, to cope with rows that have moved since the request.
     */
    var removeRow = 0
    /**
     * Number of rows scanned ahead of or behind the focused row when collecting unloaded ribbons.
     * handleLoadMoreRibbonItem doubles it to 16 when searching for rows to fill.
     */
    private val NEXT_RIBBON_CHECKED = 8
    /**
     * Minimum batch size that triggers a request on its own. A smaller non-empty batch is sent
     * only when canAccept was set.
     */
    private val NEXT_RIBBON_RANGE_LOAD = 5
    private val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Records the row at which the last batch was requested, together with that batch.
     */
    private var loadMoreInfo = Pair(-1, ArrayList<RibbonDetailsResponse>())
    /**
     * Holds the debounce timers from checkEventSelectedItem. unSelectItem clears it, which
     * disposes any timer still pending.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Work launched here runs on IO threads unless another dispatcher is given, until
     * unSelectItem cancels the scope.
     */
    protected val scope: CoroutineScope = kotlinx.coroutines.CoroutineScope(Job() + Dispatchers.IO)
    /**
     * Maps a row index to the pending timer for that row. CompositeDisposable.remove disposes the
     * old timer, so a new focus event in the same row cancels the earlier one, while timers for
     * other rows keep running.
     */
    private var disposableHashMap = HashMap<Int, Disposable>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the offset so a recreated view does not inherit row shifts from the previous
        // view.
        removeRow = 0
    }

    /**
     * Returns the item recorded after the debounce, not necessarily the item focused right now.
     */
    fun getRowSelectItem(): Any? {
        return currentSelectedItem
    }

    /**
     * Posts to the main thread through scope, so nothing happens once unSelectItem has cancelled
     * it. Only DPAD down and DPAD up start a scan; other key codes and a null event are ignored.
     */
    fun checkLoadMoreRibbon(event: KeyEvent?) {
        scope.launch(Dispatchers.Main) {
            when (event?.keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> handleLoadMoreDownEvent(itemListRibbon, getCurrentSelectedPosition())
                KeyEvent.KEYCODE_DPAD_UP -> handleLoadMoreUpEvent(itemListRibbon, getCurrentSelectedPosition())
            }
        }
    }

    /**
     * Clamps selectedPosition into the adapter's range. For example, with 12 rows, 15 becomes 11
     * and -3 becomes 0. With no adapter the raw value is returned. With an empty adapter, a
     * non-negative position returns -1.
     */
    internal fun getCurrentSelectedPosition(): Int {
        customRowAdapter?.let {
            if (selectedPosition < 0) {
                return 0
            }
            if (selectedPosition > it.size() - 1) {
                return it.size() - 1
            }
        }
        return selectedPosition
    }

    /**
     * Collects ribbon rows below the focus that still need details, sends them as one batch and
     * marks them so later presses skip them. The itemListRibbon indexes are used as row positions
     * here.
     */
    internal fun handleLoadMoreDownEvent(itemListRibbon: ArrayList<Any>?, selectedPosition: Int) {
        itemListRibbon?.let { list ->
            if (itemListRibbon.isNotEmpty()) {
                // Exclusive end of the forward window. For example, focus at row 3 scans rows 3 to
                // 10 when the list has more than 11 entries.
                val position = selectedPosition + NEXT_RIBBON_CHECKED
                val dataList = ArrayList<RibbonDetailsResponse>()
                // Id of the row right below the focus. If an unloaded row with that itemId falls
                // in the window, the batch may be sent even when it holds fewer than 5 rows.
                val currentRowId = getCurrentRibbonRowId(selectedPosition + 1)
                var canAccept = false
                // The full window fits inside the list. Otherwise the else branch takes every
                // remaining unloaded ribbon down to the end of the list, with no minimum batch
                // size.
                if (position < itemListRibbon.size) {
                    for (i in selectedPosition until position) {
                        val itemRow = itemListRibbon[i]
                        if (itemRow is RibbonDetailsResponse) {
                            // A row already requested with valid data is skipped. Meeting such a
                            // row after at least one unloaded row means the unloaded run has
                            // ended, so the smaller batch may still be sent.
                            if (itemRow.loadingFirst && itemRow.isValidData()) {
                                if (dataList.size > 0) {
                                    canAccept = true
                                }
                                continue
                            }
                            dataList.add(itemRow)
                            // Every unloaded ribbon has been added by this point. Only a match
                            // with the next row's id sets canAccept; a null or empty id never
                            // does.
                            if (currentRowId.isNullOrEmpty() || currentRowId != itemRow.itemId) {
                                continue
                            }
                            canAccept = true
                        }
                    }
                    // Example: 3 unloaded rows without a match wait for more presses, while 5
                    // rows, or 1 row matching the next row, are sent. The Pair carries the origin
                    // row and true for downward, which handleLoadMoreRibbonItem reads back.
                    if (dataList.size >= NEXT_RIBBON_RANGE_LOAD || (dataList.isNotEmpty() && canAccept)) {
                        (activity as? MainActivity)?.mainViewModel?.loadMoreDetailRibbonList(dataList, Pair(selectedPosition, true))
                        // Marks the rows as requested so the loadingFirst checks skip them on the
                        // next press.
                        dataList.forEach {
                            it.loadingFirst = true
                        }
                        loadMoreInfo = Pair(selectedPosition, dataList)
                    }
                } else {
                    // Near the end of the list, only loadingFirst is checked, without isValidData,
                    // and all remaining rows are taken.
                    for (i in selectedPosition until itemListRibbon.size) {
                        val itemRow = itemListRibbon[i]
                        if (itemRow is RibbonDetailsResponse && !itemRow.loadingFirst) {
                            dataList.add(itemRow)
                        }
                    }
                    if (dataList.isNotEmpty()) {
                        (activity as? MainActivity)?.mainViewModel?.loadMoreDetailRibbonList(dataList, Pair(selectedPosition, true))
                        dataList.forEach {
                            it.loadingFirst = true
                        }
                        loadMoreInfo = Pair(selectedPosition, dataList)
                    }
                }
            }
        }
    }

    /**
     * Asks the shared MainViewModel to refresh user data each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        mainViewModel.updateMe()
    }

    /**
     * This id only for InfiniteLoop
     */
    internal suspend fun getRibbonIndexByIdUpEvent(ribbonInfo: RibbonDetailsResponse, startSelectedIndex: Int, lastRibbonIndex: Int): Pair<Boolean?, Boolean?> {

        // Updates itemListRibbon on the main thread through the scope. It yields true if the entry
        // was replaced, false if it was removed, and null if it was left untouched.
        val index = scope.async(Dispatchers.Main) {
            // Matches the list entry by id, whereas the adapter loop below matches rows by
            // contentDescription.
            val rowIndex = itemListRibbon?.indexOfFirst { itemMetaData -> (itemMetaData is RibbonDetailsResponse && itemMetaData.id == ribbonInfo.id) } ?: -1

            itemListRibbon?.let { list ->
                if (rowIndex >= 0) {
                    if (!ribbonInfo.items.isNullOrEmpty()) {
                        list[rowIndex] = ribbonInfo
                        return@async true
                    }
                    // A special ribbon type with empty items is kept in the list, and the async
                    // block yields null for it.
                    if (!RibbonType.isSpecialRibbon(ribbonInfo.itemType)) {
                        list.removeAt(rowIndex)
                        return@async false
                    }
                }
            }
            return@async null
        }

        // Lower bound of the backward walk, clamped at 0 so a window computed below the top row
        // does not produce negative indexes.
        val startIndex = kotlin.math.max(lastRibbonIndex, 0)

        //update keep focus with new data
        for (i in startSelectedIndex downTo startIndex) {
            // startSelectedIndex can exceed the adapter after rows were removed, so each index is
            // range-checked and a non-ListRow entry is skipped.
            val listRow = if (i in 0 until (customRowAdapter?.size() ?: 0)) customRowAdapter?.get(i) as? ListRow else null
            listRow?.let { listRowNormal ->
                if (listRowNormal.contentDescription == ribbonInfo.id) {
                    val items = ribbonInfo.items
                    if (!items.isNullOrEmpty()) {
                        // Card size for a normal ribbon: width is the full-width value divided by
                        // 5.7 and truncated, and height keeps a 30:43 ratio. If getWPercent
                        // returned 1920, the width would be 336 and the height 336*43/30 = 481
                        // after integer division.
                        val ribbonItemW = (ScreenUtils.getWPercent(activity, 100.0) / 5.7).toInt()
                        val ribbonItemH = ribbonItemW * 43 / 30
                        val bannerItemW = ScreenUtils.getWPercent(activity, 90.0)
                        val bannerHeight = RibbonItemSizeConfig.BannerConfig.getHeight(activity)

                        // For types 9 and 14, the adapter holds the whole ribbon as its single
                        // entry and uses the banner width and height.
                        val adapter = if (ribbonInfo.type == 9 || ribbonInfo.type == 14) {
                            if (ribbonInfo.type == 9) {
                                OptionsAdapter(bannerItemW, bannerHeight, itemType = ribbonInfo.itemType, childFragmentManager).apply {
                                    add(ribbonInfo)
                                }
                            } else {
                                OptionsAdapter(bannerItemW, bannerHeight, itemType = ribbonInfo.itemType, childFragmentManager).apply {
                                    add(ribbonInfo)
                                }
                            }
                        } else {
                            // Other types hold the ribbon's items. In a ribbon of several items,
                            // each item gets its index as pos and the last gets -1. For example, 4
                            // items get 0, 1, 2 and -1. The paging code maps a negative pos back
                            // to size - 1.
                            OptionsAdapter(ribbonItemW, ribbonItemH, ribbonInfo.itemType, checkIsLiveStreamSubMenu()).apply {
                                if (items.size > 1) {
                                    for (j in items.indices) {
                                        val item = items[j]
                                        item.pos = if (j == items.size - 1 && j != 0) -1 else j
                                        item.isPromotionBanner = ribbonInfo.type == 9
                                        item.ribbonTypeId = ribbonInfo.id
                                        add(item)
                                        if (ribbonInfo.type == 9) {
                                            break
                                        }
                                    }
                                } else {
                                    // A lone item gets pos 0 and display_image_type 2 before it is
                                    // added.
                                    items[0].apply {
                                        pos = 0
                                        display_image_type = 2
                                        isPromotionBanner = ribbonInfo.type == 9
                                        ribbonTypeId = ribbonInfo.id
                                    }
                                    add(items[0])
                                }
                            }
                        }
                        // The new row keeps the old header and contentDescription, so later
                        // lookups by ribbon id still find it. replace keeps the row at index i,
                        // which keeps vertical focus in place.
                        val rowReplace = ListRow(listRowNormal.headerItem, adapter)
                        rowReplace.contentDescription = listRowNormal.contentDescription

                        customRowAdapter?.replace(i, rowReplace)
                        // Stops at the first matching row and waits for the list update, so the
                        // caller gets both outcomes: list replaced, removed or untouched, and row
                        // replaced.
                        return Pair(index.await(), true)
                    } else {
                        //handle remove item
                        customRowAdapter?.removeItems(i, 1)
                        // The row is removed from the adapter even when the list entry was kept
                        // for a special ribbon. A BannerRowUtils instance then receives the
                        // removed index and the ribbon.
                        when (this@CustomRowInfiniteLoop) {
                            is BannerRowUtils -> {
                                handleUpdateStaticIdPosition(i, true)
                                checkRegistrationTriggerRow(ribbonInfo, i)
                                checkFirstPayBannerRow(ribbonInfo, i)
                                checkUserTypeBannerRow(ribbonInfo, i)
                            }
                        }
                        return Pair(index.await(), false)
                    }
                }
            }
        }
        // No row in the window carried this id, so only the list outcome is reported.
        return Pair(index.await(), null)
    }

    /**
     * Mirrors handleLoadMoreDownEvent for upward movement. It scans from the focus toward the top
     * and matches against the id of the row above.
     */
    internal fun handleLoadMoreUpEvent(itemListRibbon: ArrayList<Any>?, selectedPosition: Int) {
        itemListRibbon?.let { list ->
            if (itemListRibbon.isNotEmpty()) {
                // Inclusive lower end of the window. For example, focus at row 12 scans rows 12
                // down to 4, nine rows in all.
                val position = selectedPosition - NEXT_RIBBON_CHECKED
                val dataList = ArrayList<RibbonDetailsResponse>()
                // Id of the row right above the focus. An unloaded row with that itemId sets
                // canAccept.
                val currentRowId = getCurrentRibbonRowId(selectedPosition - 1)
                var canAccept = false
                if (position >= 0) {
                    // The start is clamped to the last list index, because the focused row can lie
                    // past the end of itemListRibbon.
                    val startIndex = if (selectedPosition >= itemListRibbon.size) itemListRibbon.size - 1 else selectedPosition
                    for (i in startIndex downTo position) {
                        if (i >= 0 && i < itemListRibbon.size) {
                            itemListRibbon[i].let { itemRow ->
                                if (itemRow is RibbonDetailsResponse) {
                                    // A row already requested with valid data, met after at least
                                    // one unloaded row, allows the smaller batch to be sent.
                                    if (itemRow.loadingFirst && itemRow.isValidData()) {
                                        if (dataList.size > 0) {
                                            canAccept = true
                                        }
                                    } else {
                                        dataList.add(itemRow)
                                        if (!(currentRowId.isNullOrEmpty()) && currentRowId == (itemRow.itemId)) {
                                            canAccept = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same rule as downward: 5 or more rows, or a non-empty batch with canAccept.
                    // false in the Pair marks the upward direction.
                    if (dataList.size >= NEXT_RIBBON_RANGE_LOAD || (dataList.isNotEmpty() && canAccept)) {
                        (activity as? MainActivity)?.mainViewModel?.loadMoreDetailRibbonList(dataList, Pair(selectedPosition, false))
                        // Flags the batch so repeated presses do not request it again.
                        dataList.forEach {
                            it.loadingFirst = true
                        }
                        loadMoreInfo = Pair(selectedPosition, dataList)
                    }
                } else {
                    // Near the top, every remaining unloaded ribbon down to row 0 is taken, with
                    // no minimum.
                    for (i in selectedPosition downTo 0) {
                        if (i >= 0 && i < itemListRibbon.size) {
                            val itemRow = itemListRibbon[i]
                            if (itemRow is RibbonDetailsResponse && !itemRow.loadingFirst) {
                                dataList.add(itemRow)
                            }
                        }
                    }
                    if (dataList.isNotEmpty()) {
                        (activity as? MainActivity)?.mainViewModel?.loadMoreDetailRibbonList(dataList, Pair(selectedPosition, false))
                        dataList.forEach {
                            it.loadingFirst = true
                        }
                        loadMoreInfo = Pair(selectedPosition, dataList)
                    }
                }
            }
        }
    }

    /**
     * Applies a batch of loaded ribbons to the rows around the row where it was requested. An
     * origin outside the current adapter drops the whole batch.
     */
    private fun handleLoadMoreRibbonItem(moreInfo: Pair<Int, Boolean>, itemList: ArrayList<RibbonDetailsResponse>) {

        var moreInfoFirst = moreInfo.first
        if (moreInfoFirst >= 0 && moreInfoFirst < (customRowAdapter?.size() ?: 0)) {
            // Downward: the origin moves up by removeRow and is clamped at 0, and the window end
            // adds 16 rows plus removeRow. For example, origin 10 with removeRow 2 searches rows 8
            // up to 26 (exclusive).
            if (moreInfo.second) {
                moreInfoFirst -= removeRow
                if (moreInfoFirst < 0) moreInfoFirst = 0
                val position = moreInfoFirst + NEXT_RIBBON_CHECKED * 2 + removeRow
                // Runs on a main-thread scope of its own, not on scope, and processes the ribbons
                // one at a time. Each call suspends until its list update completes.
                CoroutineScope(Dispatchers.Main).launch {
                    itemList.forEach { ribbonInfo ->
                        getRibbonIndexByIdDownEvent(ribbonInfo, moreInfoFirst, position)
                    }
                }
            } else {
                // Upward: the origin moves down by removeRow and is clamped to the last row. The
                // window reaches 16 rows plus removeRow below it. For example, origin 20 with
                // removeRow 2 gives start 22 and a lower bound of 4.
                if (customRowAdapter != null && customRowAdapter!!.size() > 0) {
                    moreInfoFirst += removeRow
                    if (moreInfoFirst >= customRowAdapter!!.size()) {
                        moreInfoFirst = customRowAdapter!!.size() - 1
                    }
                }
                val position = moreInfoFirst - NEXT_RIBBON_CHECKED * 2 - removeRow
                CoroutineScope(Dispatchers.Main).launch {
                    itemList.forEach { ribbonInfo ->
                        getRibbonIndexByIdUpEvent(ribbonInfo, moreInfoFirst, position)
                    }
                }
            }
        }
    }

    /**
     * Downward counterpart of getRibbonIndexByIdUpEvent. It updates itemListRibbon, then walks the
     * adapter upward from startSelectedIndex to find the row to replace or remove.
     */
    internal suspend fun getRibbonIndexByIdDownEvent(ribbonInfo: RibbonDetailsResponse, startSelectedIndex: Int, lastRibbonIndex: Int): Pair<Boolean?, Boolean?> {

        // Yields true when the list entry was replaced, false when it was removed, and null when
        // the id was absent or the ribbon is special with no items.
        val index = scope.async(Dispatchers.Main) {
            val rowIndex = itemListRibbon?.indexOfFirst { item -> (item is RibbonDetailsResponse && item.id == ribbonInfo.id) } ?: -1
            itemListRibbon?.let { list ->
                if (rowIndex >= 0) {
                    if (!ribbonInfo.items.isNullOrEmpty()) {
                        list[rowIndex] = ribbonInfo
                        return@async true
                    }
                    if (!RibbonType.isSpecialRibbon(ribbonInfo.itemType)) {
                        list.removeAt(rowIndex)
                        return@async false
                    }
                }
            }
            return@async null
        }

        // The end is capped at the adapter size, so get(i) stays in range. startSelectedIndex is
        // expected to be non-negative, as handleLoadMoreRibbonItem clamps it.
        val endIndex = Math.min(lastRibbonIndex, customRowAdapter?.size() ?: 0)

        //update keep focus with new data
        for (i in startSelectedIndex until endIndex) {
            val listRow = customRowAdapter?.get(i) as? ListRow

            // Rows are identified by the contentDescription set from the ribbon id. A null listRow
            // never matches a non-null id.
            if (listRow?.contentDescription == ribbonInfo.id) {
                val items = ribbonInfo.items
                if (!items.isNullOrEmpty()) {
                    // Same sizing as the upward path: width is the full-width value / 5.7, and
                    // height is width * 43 / 30.
                    val ribbonItemW = (ScreenUtils.getWPercent(activity, 100.0) / 5.7).toInt()
                    val ribbonItemH = ribbonItemW * 43 / 30
                    val bannerItemW = ScreenUtils.getWPercent(activity, 90.0)
                    val bannerHeight = RibbonItemSizeConfig.BannerConfig.getHeight(activity)

                    // For types 9 and 14, the single adapter entry is the ribbon itself at banner
                    // size.
                    val adapter = if (ribbonInfo.type == 9 || ribbonInfo.type == 14) {
                        if (ribbonInfo.type == 9) {
                            OptionsAdapter(bannerItemW, bannerHeight, itemType = ribbonInfo.itemType, childFragmentManager).apply {
                                add(ribbonInfo)
                            }
                        } else {
                            OptionsAdapter(bannerItemW, bannerHeight, itemType = ribbonInfo.itemType, childFragmentManager).apply {
                                add(ribbonInfo)
                            }
                        }
                    } else {
                        // Items get pos set to their index, except the last of several, which gets
                        // -1. A single item gets pos 0 and display_image_type 2.
                        OptionsAdapter(ribbonItemW, ribbonItemH, ribbonInfo.itemType, checkIsLiveStreamSubMenu()).apply {
                            if (items.size > 1) {
                                for (j in items.indices) {
                                    val item = items[j]
                                    item.pos = if (j == items.size - 1 && j != 0) -1 else j
                                    item.isPromotionBanner = ribbonInfo.type == 9
                                    item.ribbonTypeId = ribbonInfo.id
                                    add(item)
                                    if (ribbonInfo.type == 9) {
                                        break
                                    }
                                }
                            } else {
                                items[0].apply {
                                    pos = 0
                                    display_image_type = 2
                                    isPromotionBanner = ribbonInfo.type == 9
                                    ribbonTypeId = ribbonInfo.id
                                }
                                add(items[0])
                            }
                        }
                    }

                    // Keeps the header and contentDescription so the replaced row can still be
                    // found by ribbon id.
                    val rowReplace = ListRow(listRow?.headerItem, adapter)
                    rowReplace.contentDescription = listRow?.contentDescription
                    customRowAdapter?.replace(i, rowReplace)
                    return Pair(index.await(), true)
                } else {
                    //handle remove item
                    customRowAdapter?.removeItems(i, 1)
                    when (this@CustomRowInfiniteLoop) {
                        is BannerRowUtils -> {
                            handleUpdateStaticIdPosition(i, true)
                            checkRegistrationTriggerRow(ribbonInfo, i)
                            checkFirstPayBannerRow(ribbonInfo, i)
                            checkUserTypeBannerRow(ribbonInfo, i)
                        }
                    }
                    return Pair(index.await(), false)
                }
            }
        }
        // No matching row between the start and the capped end.
        return Pair(index.await(), null)
    }

    /**
     * True only when this instance is a CategoryFragment whose isLiveStreamSubMenu is true. The
     * value is passed to OptionsAdapter for normal ribbons.
     */
    private fun checkIsLiveStreamSubMenu(): Boolean {
        return ((this as? CategoryFragment)?.isLiveStreamSubMenu == true)
    }

    /**
     * Returns true when the right press is consumed here and false to let Leanback move focus
     * normally. Presses within 300 ms of the last one, and any press with no valid selected row,
     * are consumed without action.
     */
    fun handleKeyRightRowItem(currentViewHolder: Presenter.ViewHolder?, currentItem: Any?): Boolean {
        if ((System.currentTimeMillis() - delayTime) < 300L) {
            return true
        } else {
            delayTime = System.currentTimeMillis()
        }

        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {

            // Only picks which sound is played. Both branches currently play NAVIGATION_RIGHT.
            val isBanner = if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
                ((getRowViewHolder(selectedPosition) as? ListRowPresenter.ViewHolder)?.selectedItemViewHolder?.view) is SlideCardView
            } else false
            currentViewHolder?.let {
                currentItem?.let { currentItemsNormal ->
                    //handle auto select next item
                    val rowItem = customRowAdapter?.get(selectedPosition) as? ListRow
                    val adapter = rowItem?.adapter as? OptionsAdapter

                    adapter?.let { adapterNormal ->

                        var currentIndex = adapterNormal.indexOf(currentItemsNormal)

                        // A head item whose id is null or empty is a placeholder card, and is
                        // handled as if focus were in the second slot.
                        if (currentIndex == 0) {
                            val currentItemId = when (currentItemsNormal) {
                                is DetailsItem -> currentItemsNormal.id
                                is Item -> currentItemsNormal.id
                                is SubMenu -> currentItemsNormal.id
                                is ArtistInfo -> currentItemsNormal.partnerId
                                is BannerResponseItem -> currentItemsNormal.id
                                else -> null
                            }
                            if (currentItemId.isNullOrEmpty()) {
                                //like more item in first position (You may like,...)
                                currentIndex = 1
                            }
                        }
                        // Expanse half-height cards, artist cards, and CardView or
                        // VerticalCardView showing a banner wrap at 8 items. All others wrap at
                        // 10.
                        val itemSize = if (it.view is ExpanseElevationNewCardViewHalfHeight ||
                            it?.view is ArtistInfoCardView ||
                            (it.view is CardView && currentItemsNormal is BannerResponseItem) ||
                            (it.view is VerticalCardView && currentItemsNormal is BannerResponseItem)
                        ) {
                            EXPANSE_CARDVIEW_MAX_ITEM
                        } else {
                            MAX_ITEM_CONFIG
                        }
                        // A short row wraps instead of rotating. On its last item, focus jumps to
                        // index 0, except in a top-content row, where the press is simply
                        // consumed. On any other item, false lets focus move normally.
                        if (adapterNormal.size() <= itemSize) {
                            //handle last item -> move to top
                            val isTopContent = if (selectedPosition in 0 until (customRowAdapter?.size() ?: 0)) {
                                RibbonType.isTopContent(((customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.contentDescription))
                            } else false

                            return if (currentIndex == adapterNormal.size() - 1) {
                                if (isTopContent) {
                                    true
                                } else {
                                    setSelectedPosition(
                                        selectedPosition,
                                        false,
                                        ListRowPresenter.SelectItemViewHolderTask(0)
                                    )
                                    true
                                }
                            } else {
                                false
                            }
                        }
                        // A long row rotates only while focus is in the second slot. Any other
                        // index falls through to return false.
                        if (currentIndex == 1) {
                            //handle auto select next item
                            if (currentIndex + 1 in 0 until adapterNormal.size()) {
                                // Captured before the rotation, because the rotation shifts every
                                // index by one.
                                val nextItem = adapterNormal.get(currentIndex + 1)
                                val nextItemPos = getPositionOfItem(nextItem)
                                val previousNode = adapterNormal.get(currentIndex - 1)
                                //move item
                                adapterNormal.remove(previousNode)
                                adapterNormal.add(previousNode)

                                // When getPositionOfItem reports 0 for the next item, focus goes
                                // to index 0 without smooth scrolling. The focused item is then
                                // sent to the tail as well.
                                if (nextItemPos == 0) {
                                    setSelectedPosition(
                                        selectedPosition,
                                        false,
                                        ListRowPresenter.SelectItemViewHolderTask(0)
                                    )

                                    adapterNormal.remove(currentItemsNormal)
                                    adapterNormal.add(currentItemsNormal)
                                } else {
                                    // Selects slot 1 with smooth scrolling, and the rotated row
                                    // now shows the next item there.
                                    setSelectedPosition(
                                        selectedPosition,
                                        true,
                                        ListRowPresenter.SelectItemViewHolderTask(currentIndex)
                                    )
                                    it?.apply {
                                        if (isBanner) {
                                            //play sound
                                            view?.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT)
                                        } else {
                                            //play sound
                                            view?.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT)
                                        }
                                    }
                                }
                            }
                            // Consumed even when the row had no item after the second slot.
                            return true
                        }
                    }
                }
            }
        } else {
            return true
        }
        return false
    }

    /**
     * Left-press counterpart of handleKeyRightRowItem. The return value has the same meaning, and
     * the same 300 ms debounce and range checks apply.
     */
    fun handleKeyLeftRowItem(currentViewHolder: Presenter.ViewHolder?, currentItem: Any?): Boolean {

        if ((System.currentTimeMillis() - delayTime) < 300L) {
            return true
        } else {
            delayTime = System.currentTimeMillis()
        }

        if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            val isBanner = if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
                ((getRowViewHolder(selectedPosition) as? ListRowPresenter.ViewHolder)?.selectedItemViewHolder?.view) is SlideCardView
            } else false

            currentViewHolder?.let {
                currentItem?.let { currentItemsNormal ->
                    //handle auto select next item
                    val rowItem = customRowAdapter?.get(selectedPosition) as? ListRow
                    val adapter = rowItem?.adapter as? OptionsAdapter

                    adapter?.let { adapterNormal ->
                        var currentIndex = adapterNormal.indexOf(currentItemsNormal)
                        // A head placeholder with no id is handled as if focus were in the second
                        // slot.
                        if (currentIndex == 0) {
                            val currentItemId = when (currentItemsNormal) {
                                is DetailsItem -> currentItemsNormal.id
                                is Item -> currentItemsNormal.id
                                is SubMenu -> currentItemsNormal.id
                                is ArtistInfo -> currentItemsNormal.partnerId
                                is BannerResponseItem -> currentItemsNormal.id
                                else -> null
                            }
                            if (currentItemId.isNullOrEmpty()) {
                                currentIndex = 1
                            }
                        }
                        // Only the second slot is handled here. Other indexes return false for
                        // default movement.
                        if (currentIndex == 1) {
                            val previousNode = adapterNormal.get(currentIndex - 1)
                            // The data position of the item to the left decides whether the row is
                            // at its real start, which is pos 0.
                            var previousPosition = when (previousNode) {
                                is DetailsItem -> {
                                    previousNode.pos
                                }

                                is Item -> {
                                    previousNode.pos
                                }

                                is SubMenu -> {
                                    previousNode.pos
                                }

                                is ArtistInfo -> {
                                    previousNode.pos
                                }

                                is BannerResponseItem -> {
                                    previousNode.pos
                                }

                                else -> 0
                            }
                            //if current item is like more item
                            if (previousNode is SubMenu && previousPosition == 1) previousPosition = 0

                            // Only chooses the sound. Both branches play NAVIGATION_LEFT.
                            if (isBanner) {
                                //play sound
                                currentViewHolder.view?.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT)
                            } else {
                                //play sound
                                currentViewHolder.view?.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT)
                            }

                            // The item to the left is not the real first item, so the row rotates
                            // right. Example: [X, C, D, L] focused on C becomes [L, X, C, D], and
                            // selecting index 1 lands on X. This needs at least two items.
                            if (previousPosition != 0) {
                                //handle auto select next item
                                val nextItemPosition = adapterNormal.size() - 1
                                //handle edit fake view id
                                if (nextItemPosition > 0 && nextItemPosition < adapterNormal.size()) {
                                    val nextItem = adapterNormal[nextItemPosition]

                                    //move item
                                    adapterNormal.remove(nextItem)
                                    adapterNormal.add(0, nextItem)

                                    setSelectedPosition(
                                        selectedPosition,
                                        true,
                                        ListRowPresenter.SelectItemViewHolderTask(currentIndex)
                                    )
                                }
                            } else {
                                // At the real start, focus simply moves to index 0 and nothing
                                // rotates.
                                setSelectedPosition(
                                    selectedPosition,
                                    true,
                                    ListRowPresenter.SelectItemViewHolderTask(0)
                                )
                            }
                            // Consumed whether or not a rotation took place.
                            return true
                        }
                    }
                }
            }
        } else {
            return true
        }

        return false
    }

    /**
     * Returns the id for DetailsItem, Item, SubMenu and BannerResponseItem. ArtistInfo and any
     * other type give null.
     */
    fun getCurrentItemId(currentItem: Any?) = when (currentItem) {
        is DetailsItem -> {
            currentItem.id
        }

        is Item -> {
            currentItem.id
        }

        is SubMenu -> {
            currentItem.id
        }
        is BannerResponseItem -> {
            currentItem.id
        }

        else -> null
    }

    /**
     * Finds the ribbon data behind a row by matching the row's contentDescription against a
     * ribbon's itemId, and the ribbon must also have a non-empty id. The result is null when the
     * row is out of range, has no header, has an adapter with mType 103 or -1, or has no
     * contentDescription.
     */
    internal fun getCurrentRibbonInfo(selectedRow: Int): RibbonDetailsResponse? {
        return if (selectedRow >= 0 && selectedRow < (customRowAdapter?.size() ?: 0)) {

            val ribbonHeaderModel = customRowAdapter?.get(selectedRow)

            val headerItem = (ribbonHeaderModel as? ListRow)?.headerItem
            val ribbonAdapter = (ribbonHeaderModel as? ListRow)?.adapter as? OptionsAdapter
            val isIconRibbonName = (headerItem == null || (ribbonAdapter != null && ribbonAdapter.mType == 103) || (ribbonAdapter != null && ribbonAdapter.mType == -1))
            val ribbonId = (ribbonHeaderModel as? ListRow)?.contentDescription


            if (!isIconRibbonName && !ribbonId.isNullOrEmpty()) {
                //get ribbonData info (static or id item)
                val ribbonInfo = itemListRibbon?.firstOrNull { item ->
                    (item is RibbonDetailsResponse && item.id.isNullOrEmpty() == false && item.itemId == ribbonId)
                }
                if (ribbonInfo is RibbonDetailsResponse) {
                    ribbonInfo
                } else null
            } else null
        } else null
    }

    /**
     * Must be called after the view exists, because viewLifecycleOwner throws before that. Each
     * call builds a new RibbonsViewModel that reports back to this view.
     */
    fun initLoadMoreModule(context: Context?, isCurrentSport: Boolean? = null) {
        RibbonItemSizeConfig.init(
            activity,
            marginPercent = marginPercent,
            isCurrentSport
        )
        ribbonViewModel = RibbonsViewModel(context)
        ribbonViewModel?.setIRibbonsView(this)

        (activity as? MainActivity)?.mainViewModel?.loadMoreDetailItem?.observe(viewLifecycleOwner, Observer { info ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                // Results are applied only while the view is RESUMED. Anything that arrives in
                // another state is ignored and is not retried. The list is copied before use.
                handleLoadMoreRibbonItem(info.first, ArrayList(info.second))
            }
        })
    }

    /**
     * With no explicit flag, sport sizing is chosen when this instance is a LiveAndVideoFragment.
     */
    fun updateItemSizeConfig(isCurrentSport: Boolean? = null) {
        RibbonItemSizeConfig.init(
            activity,
            marginPercent = marginPercent,
            if (isCurrentSport != null) isCurrentSport else this is LiveAndVideoFragment
        )
    }

    fun checkEventSelectedItem(
        currentViewHolder: Presenter.ViewHolder?,
        currentItem: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // Captured now, so the delayed work uses the row that was focused when the event happened,
        // even if focus has moved since.
        val position = selectedPosition

        // Removing the row's previous timer from the CompositeDisposable also disposes it, so only
        // the latest focus in a row reaches selectedItem.
        if (disposableHashMap[getSelectedPosition()] != null) {
            disposableHashMap[getSelectedPosition()]?.let {
                compositeDisposable.remove(it)
            }
        }
        // The timer fires off the main thread, and selectedItem switches to Main itself. Errors
        // reach an empty handler and are dropped.
        val stream = Observable.timer(LOAD_MORE_DELAY_TIMER, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe({
                selectedItem(currentViewHolder, currentItem, rowViewHolder, row, position)
            }, {

            })
        compositeDisposable.add(stream)
        disposableHashMap[getSelectedPosition()] = stream
    }

    /**
     * Records the item, then runs both paging checks on the main thread through scope. After
     * unSelectItem has cancelled scope, the checks no longer run.
     */
    private fun selectedItem(currentViewHolder: Presenter.ViewHolder?, currentItem: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?, selectedRow: Int) {
        currentSelectedItem = currentItem

        scope.launch(Dispatchers.Main) {
            checkVisibilityItem(currentViewHolder, currentItem, rowViewHolder, row, selectedRow, -1)
            endVisibilitySelectedItem(currentViewHolder, currentItem, rowViewHolder, row, selectedRow, -1, true)
        }
    }

    /**
     * Scans the first 5 or 8 adapter positions of the row for placeholder cards, meaning items
     * with no id. Each placeholder requests the 30-item page that holds its data position, unless
     * that page is already loaded or was requested earlier in this pass.
     */
    internal fun checkVisibilityItem(currentViewHolder: Presenter.ViewHolder?, currentItem: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?, selectedRow: Int, previousPage: Int) {
        // Five positions for half-height expanse cards and eight for all others.
        val itemCount = if (currentViewHolder?.view is ExpanseElevationNewCardViewHalfHeight) EXPANSE_HALF_CARDVIEW_MAX_ITEM else EXPANSE_CARDVIEW_MAX_ITEM
        var oldPage = previousPage
        for (i in 0 until itemCount) {
            if (selectedRow in 0 until (customRowAdapter?.size() ?: 0)) {
                val ribbonHeaderModel = customRowAdapter?.get(selectedRow)
                val ribbonAdapter = (ribbonHeaderModel as? ListRow)?.adapter as? OptionsAdapter

                ribbonAdapter?.let { adapter ->
                    if (i in 0 until (ribbonAdapter.size())) {
                        ribbonAdapter.get(i)?.let { normalItem ->
                            val id = when (normalItem) {
                                is DetailsItem -> {
                                    normalItem.id
                                }

                                is Item -> {
                                    normalItem.id
                                }

                                is SubMenu -> {
                                    normalItem.id
                                }

                                is ArtistInfo -> {
                                    normalItem.partnerId
                                }

                                is BannerResponseItem -> {
                                    normalItem.id
                                }

                                else -> null
                            }
                            val positionIndex = when (normalItem) {
                                is DetailsItem -> {
                                    normalItem.pos
                                }

                                is Item -> {
                                    normalItem.pos
                                }

                                is SubMenu -> {
                                    normalItem.pos
                                }

                                is ArtistInfo -> {
                                    normalItem.pos
                                }

                                is BannerResponseItem -> {
                                    normalItem.pos
                                }

                                else -> 0
                            }
                            // A pos of -1 marks the last item of the ribbon and maps to the
                            // adapter's last index. For example, with 40 items it maps to 39.
                            val dataPosition = if (positionIndex < 0) {
                                ribbonAdapter.size() - 1
                            } else {
                                positionIndex
                            }

                            if (id.isNullOrEmpty()) {
                                //get ribbonData info (static or id item)
                                val ribbonInfo = getCurrentRibbonInfo(selectedRow)

                                ribbonInfo?.run {
                                    // The page number is (dataPosition + 1) / 30 with integer
                                    // division. Positions 0 to 28 give page 0, 29 to 58 give page
                                    // 1, and 59 gives page 2.
                                    val page = (dataPosition + 1) / 30
                                    // oldPage remembers the page requested earlier in this loop,
                                    // so adjacent placeholders on the same page send one request.
                                    if (page != previousPage && page != oldPage) {
                                        //update old page
                                        if ((metadata?.total
                                                ?: 0) > 0 && (metadata?.loadedPage?.get(page) != true)
                                        ) {
                                            oldPage = page
                                            metadata?.checkAddPage(page)
                                            ribbonViewModel?.loadMoreItem(this, page, selectedRow)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks one position of the row for a placeholder: the last scanned slot (index 4 or 7) when
     * isEnd is true, otherwise index 0. It applies the same page rule as checkVisibilityItem.
     */
    private fun endVisibilitySelectedItem(currentViewHolder: Presenter.ViewHolder?, currentItem: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?, selectedRow: Int, previousPage: Int, isEnd: Boolean) {

        val maxItem = if (isEnd) {
            val itemCount = if (currentViewHolder?.view is ExpanseElevationNewCardViewHalfHeight) EXPANSE_HALF_CARDVIEW_MAX_ITEM else EXPANSE_CARDVIEW_MAX_ITEM

            itemCount - 1
        } else 0

        val ribbonHeaderModel = if (selectedRow in 0 until (customRowAdapter?.size() ?: 0)) customRowAdapter?.get(selectedRow) else null
        val ribbonAdapter = (ribbonHeaderModel as? ListRow)?.adapter as? OptionsAdapter

        ribbonAdapter?.let { adapter ->
            if (maxItem in 0 until (ribbonAdapter.size())) {
                // A row shorter than maxItem + 1 is skipped.
                ribbonAdapter.get(maxItem)?.let { normalItem ->
                    val id = when (normalItem) {
                        is DetailsItem -> {
                            normalItem.id
                        }

                        is Item -> {
                            normalItem.id
                        }

                        is SubMenu -> {
                            normalItem.id
                        }

                        is ArtistInfo -> {
                            normalItem.partnerId
                        }

                        is BannerResponseItem -> {
                            normalItem.id
                        }

                        else -> null
                    }
                    // A negative pos maps to the adapter's last index, as in checkVisibilityItem.
                    val dataPosition = when (normalItem) {
                        is DetailsItem -> {
                            normalItem.pos.run { if (this < 0) ribbonAdapter.size() - 1 else this }
                        }

                        is Item -> {
                            normalItem.pos.run { if (this < 0) ribbonAdapter.size() - 1 else this }
                        }

                        is SubMenu -> {
                            normalItem.pos.run { if (this < 0) ribbonAdapter.size() - 1 else this }
                        }

                        is ArtistInfo -> {
                            normalItem.pos.run { if (this < 0) ribbonAdapter.size() - 1 else this }
                        }

                        is BannerResponseItem -> {
                            normalItem.pos.run { if (this < 0) ribbonAdapter.size() - 1 else this }
                        }

                        else -> 0
                    }

                    if (id.isNullOrEmpty()) {
                        //get ribbonData info (static or id item)
                        val ribbonInfo = getCurrentRibbonInfo(selectedRow)

                        ribbonInfo?.run {
                            // For example, a placeholder at data position 59 requests page 2. The
                            // page is skipped when it equals previousPage, which is -1 when called
                            // from selectedItem.
                            val page = (dataPosition + 1) / 30
                            if (page != previousPage) {
                                //update old page
                                if ((metadata?.total
                                        ?: 0) > 0 && (metadata?.loadedPage?.get(page) != true)
                                ) {
                                    metadata?.checkAddPage(page)
                                    ribbonViewModel?.loadMoreItem(this, page, selectedRow)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * First item view of the focused row, or null when that row or item has no view holder.
     */
    fun getItemView(): View? {
        return (getRowViewHolder(selectedPosition) as? ListRowPresenter.ViewHolder)?.getItemViewHolder(0)?.view
    }

    /**
     * Load More item
     */
    override fun updateLoadedRibbonItem(data: RibbonDetailsResponse, page: Int, selectedRow: Int) {
        // Writes a loaded page into the row's adapter, replacing placeholders. It accounts for the
        // rotation done by the key handlers, using the pos of the adapter's head item.
        if (selectedRow >= 0 && selectedRow < (customRowAdapter?.size() ?: 0)) {
            val rowObject = customRowAdapter?.get(selectedRow)
            val adapter = (rowObject as? ListRow)?.adapter
            val adapterRibbon = if (adapter is OptionsAdapter) adapter else null

            //Load more
            val rowCurrentAdapter = (customRowAdapter?.get(selectedRow))?.let {
                (it as? ListRow)?.adapter
            }
            val ribbonRowAdapter = (rowCurrentAdapter as? OptionsAdapter)
            var previousPageSize = 0
            // Page p covers data indexes p*30 up to p*30 + 30. For example, page 2 covers 60 to
            // 89.
            val start = page * 30
            var end = start + 30

            // The cap is the smaller of the activity's ribbon item limit (75 when no MainActivity
            // or view model is available) and the ribbon's reported total.
            val maxItemSize = Math.min(
                (context as? MainActivity)?.run { if (mainViewModel != null) mainViewModel!!.getRibbonItemLimit() else 75 }
                    ?: 75, (data.metadata?.total ?: 0)
            )
            //edit max thumb
            if (end >= maxItemSize) {
                // A window reaching the cap is cut to the current adapter size. For example, with
                // total 100 and page 2, 90 >= 75, so the end becomes the adapter size.
                end = ribbonRowAdapter?.size() ?: maxItemSize
            }

            //check thumb item same card type
            val dataItems: ArrayList<Any?> = when (data.type) {
                // Types 100 and 101 take their items from cnWatchItems. All other types use items.
                100, 101 -> {
                    //cnwatch type have RibbonDetailsResponse / cnwatchItems
                    ArrayList(data.cnWatchItems ?: ArrayList())
                }

                else -> {
                    //data normal have RibbonDetailsResponse /  items
                    ArrayList(data.items ?: ArrayList())
                }
            }

            // Both the adapter and the data must reach the window end, otherwise the page is
            // ignored.
            if ((ribbonRowAdapter?.size() ?: 0) >= end && dataItems.size >= end) {
                val rowCurrentItem = ribbonRowAdapter?.get(0)
                rowCurrentItem?.let {
                    val rowCurrentPosition = when (it) {
                        is DetailsItem -> {
                            it.pos
                        }

                        is Item -> {
                            it.pos
                        }

                        is SubMenu -> {
                            it.pos
                        }

                        is ArtistInfo -> {
                            it.pos
                        }

                        is BannerResponseItem -> {
                            it.pos
                        }

                        else -> null
                    }
                    // Adapter index of data index start: start minus the head item's data
                    // position. Example: page 1 with head pos 0 writes at 30. With head pos 40
                    // after rotation, the offset is -10 and wraps to size - 10.
                    rowCurrentPosition?.let { previousPlus ->
                        previousPageSize = start - previousPlus
                    }
                }
                //check load MORE LOAD NEXT / NEXT_PAGE
                val isLastPage = isEndPage(data, page)

                //total
                val ribbonRowAdapterSize = ribbonRowAdapter?.size() ?: 0

                //add more item
                for (i in start until end) {
                    //update row adapter
                    if (i in 0 until dataItems.size && i < ribbonRowAdapterSize) {
                        //handle add more item on view
                        dataItems[i]?.let {
                            // A negative offset wraps from the tail. With an adapter of 75,
                            // offsets -2 and -1 map to 73 and 74, then the loop continues at 0 and
                            // 1 once the offset turns non-negative.
                            if (previousPageSize < 0) {
                                //add bad card (load previous)
                                val superAdRealSize = ribbonRowAdapter?.size() ?: 0
                                val superAdFakePosition = superAdRealSize + previousPageSize

                                if (superAdFakePosition >= 0 && superAdFakePosition < superAdRealSize) {
                                    var isDeleted = false
                                    // On the last page, a DetailsItem or Item with no id is
                                    // removed rather than written.
                                    if (isLastPage) {
                                        when (it) {
                                            is DetailsItem -> {
                                                if (it.id.isNullOrEmpty()) {
                                                    //delete item, IGNORE FIRST/LAST BAD CARD(CUSTOM/CATEGORY...)
                                                    ribbonRowAdapter?.removeItems(
                                                        superAdFakePosition,
                                                        1
                                                    )
                                                    isDeleted = true
                                                }
                                            }

                                            is Item -> {
                                                if (it.id.isNullOrEmpty()) {
                                                    //delete item, IGNORE FIRST/LAST BAD CARD(CUSTOM/CATEGORY...)
                                                    ribbonRowAdapter?.removeItems(
                                                        superAdFakePosition,
                                                        1
                                                    )
                                                    isDeleted = true
                                                }
                                            }
                                        }
                                    }
                                    //replace item , IGNORE FIRST/LAST BAD CARD(CUSTOM/CATEGORY...)
                                    if (!isDeleted) {
                                        // Any other non-null data item overwrites the card at the
                                        // wrapped position.
                                        ribbonRowAdapter?.replace(superAdFakePosition, it)
                                    }
                                }
                            } else {
                                val superAdRealSize = ribbonRowAdapter?.size() ?: 0
                                // Offsets at or past the adapter size are skipped, but still
                                // advance.
                                if (previousPageSize >= 0 && previousPageSize < superAdRealSize) {
                                    //add bad card (load next)
                                    var isDeleted = false
                                    if (isLastPage) {
                                        when (it) {
                                            is DetailsItem -> {
                                                if (it.id.isNullOrEmpty()) {
                                                    //delete item
                                                    ribbonRowAdapter?.removeItems(
                                                        previousPageSize,
                                                        1
                                                    )
                                                    // Steps back after a removal, so the increment below
                                                    // lands on the card that shifted into this slot.
                                                    previousPageSize--
                                                    isDeleted = true
                                                }
                                            }

                                            is Item -> {
                                                if (it.id.isNullOrEmpty()) {
                                                    //delete item
                                                    ribbonRowAdapter?.removeItems(
                                                        previousPageSize,
                                                        1
                                                    )
                                                    previousPageSize--
                                                    isDeleted = true
                                                }
                                            }
                                        }
                                    }

                                    //replace item
                                    if (!isDeleted) {
                                        // Overwrites the placeholder at the adapter index that
                                        // matches data index i.
                                        ribbonRowAdapter?.replace(previousPageSize, it)
                                    }
                                }
                            }
                        }

                        // Advances for every index in range, including a null data entry, which
                        // leaves its card unchanged.
                        previousPageSize++
                    }
                }
            }
        }
    }

    /**
     * checkEndPage / nextPage
     */
    private fun isEndPage(data: RibbonDetailsResponse, page: Int): Boolean {
        //load next
        val maxItemSize = Math.min(
            (context as? MainActivity)?.run { if (mainViewModel != null) mainViewModel!!.getRibbonItemLimit() else 75 }
                ?: 75, (data.metadata?.total ?: 0)
        )

        // The last page index is cap / 30, minus one when the cap divides evenly. A cap of 75
        // gives page 2, 60 gives page 1, and 0 gives -1, which is clamped to page 0.
        val haftPage = (maxItemSize % 30)
        val haftCurrentPage = maxItemSize / 30
        val totalPage = if (haftPage > 0) haftCurrentPage else haftCurrentPage - 1
        return (if (totalPage < 0) 0 else totalPage) == page
    }

    /**
     * Disposes every pending debounce timer, shuts down the ribbon view model and cancels scope.
     * Because scope is a val, code launched through it afterwards does not run for the rest of
     * this instance's life.
     */
    fun unSelectItem() {
        compositeDisposable.clear()
        ribbonViewModel?.onDestroy()
        scope.cancel()
    }

    /**
     * Adapter of the focused row, or null when the row is out of range or is not an OptionsAdapter
     * row.
     */
    fun selectedRowItem(): OptionsAdapter? {
        //Get current selected item
        return if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            val rowItem = customRowAdapter?.get(selectedPosition)
            val adapterItem = (rowItem as? ListRow)?.adapter
            (adapterItem as? OptionsAdapter)
        } else null
    }

    /**
     * View of the focused item inside the focused row. It is null when the row is out of range or
     * not yet bound.
     */
    private fun getSelectedItemInnerRow(): View? {
        //Get current selected item
        return if (selectedPosition >= 0 && selectedPosition < (customRowAdapter?.size() ?: 0)) {
            ((getRowViewHolder(selectedPosition) as? ListRowPresenter.ViewHolder)?.selectedItemViewHolder?.view)
        } else null
    }

    /**
     * Returns true for CardView, SlideCardView and ExpanseCardView, and null (never false) for any
     * other view or none.
     */
    fun isCurrentFullCardView(): Boolean? {
        //Get current selected item
        return when (getSelectedItemInnerRow()) {
            is CardView,
            is SlideCardView,
            is ExpanseCardView -> {
                true
            }

            else -> {
                null
            }
        }
    }

    /**
     * Height fraction of the ribbon area for the focused card kind. It is 1.0 in sport mode. The
     * fractions match those used by setBorderLayout for the same card kinds.
     */
    fun getRibbonConstraintHeight(isCurrentSport: Boolean? = null): Float {
        return if (true == isCurrentSport) {
            1.0f
        } else {
            when (val itemView = getSelectedItemInnerRow()) {
                is CardView,
                is SlideCardView,
                is ExpanseCardView -> {
                    0.93f
                }

                is VerticalCardView -> {
                    if (itemView.isMasterBannerView()) {
                        0.303f
                    } else {
                        0.463f
                    }
                }

                else -> {
                    0.463f
                }
            }
        }
    }

    /**
     * Sizes and places a focus border over the focused item. Width and height are the item size
     * plus dp_1. The bottom margin aligns the border within the ribbon area.
     */
    fun setBorderLayoutSlideCard(borderView: View?, isMaxRow: Boolean? = null, isCurrentSport: SportFragment? = null) {
        // Set border for item when focus
        val itemView = getSelectedItemInnerRow()
        itemView ?.let {
            // A SlideCardView reports its own item width, which replaces the view width.
            val slideItemWidth = if (it is SlideCardView) it.getItemWidth() else null
            // A non-null isMaxRow overrides the card-kind detection used to choose the 0.93
            // fraction.
            val isFullCardView = if (isMaxRow == null) {
                when (it) {
                    is CardView,
                    is SlideCardView,
                    is ExpanseCardView -> {
                        true
                    }

                    else -> {
                        false
                    }
                }
            } else {
                isMaxRow
            }

            val layoutParams = borderView?.layoutParams
            layoutParams?.width = (slideItemWidth ?: it.width).plus(activity?.resources?.getDimensionPixelOffset(R.dimen.dp_1) ?: 1)
            layoutParams?.height = it.height.plus(activity?.resources?.getDimensionPixelOffset(R.dimen.dp_1) ?: 1)
            (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = (activity as? MainActivity)?.mainBorderMargin ?: 0
            val ribbonHeight = when (it) {
                is VerticalCardView -> {
                    if (it.isMasterBannerView()) {
                        0.303f
                    } else {
                        0.463f
                    }
                }

                else -> {
                    0.463f
                }
            }

            // Sport mode, through a non-null SportFragment or a LiveAndVideoFragment instance,
            // uses SPORT_RIBBON_PERCENT regardless of card kind.
            val ribbonHeightPercent = if (isCurrentSport != null || this is LiveAndVideoFragment) {
                RibbonItemSizeConfig.SPORT_RIBBON_PERCENT
            } else {
                if (isFullCardView == true) 0.93f else ribbonHeight
            }

            // Bottom margin is the ribbon-area height minus marginPercent minus the border height,
            // then minus dp_5. For example, with values of 500, 40, 300 and 10, the margin is 150.
            var margin = ScreenUtils.getHeightPercent(activity, ribbonHeightPercent * 1.0) - marginPercent - (layoutParams?.height ?: 0)
            val detailClear = margin - (activity?.resources?.getDimensionPixelOffset(R.dimen.dp_5) ?: 10)
            (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                0,
                0,
                0,
                (detailClear).toInt()
            )
            borderView?.layoutParams = layoutParams
        }
    }

    /**
     * Same layout as setBorderLayoutSlideCard, but sized with the border_layout_width and
     * border_layout_height dimens. The bottom margin adds border_layout_margin_bottom after
     * subtracting ribbon_item_border.
     */
    private fun setBorderLayout(borderView: View?, isMaxRow: Boolean? = null, isCurrentSport: SportFragment? = null) {
        // Set border for item when focus
        val itemView = getSelectedItemInnerRow()
        itemView ?.let {
            // Slide cards contribute their item width instead of the view width.
            val slideItemWidth = if (it is SlideCardView) it.getItemWidth() else null
            val isFullCardView = if (isMaxRow == null) {
                when (it) {
                    is CardView,
                    is SlideCardView,
                    is ExpanseCardView -> {
                        true
                    }

                    else -> {
                        false
                    }
                }
            } else {
                isMaxRow
            }

            val layoutParams = borderView?.layoutParams
            layoutParams?.width = (slideItemWidth ?: it.width).plus(resources.getDimensionPixelOffset(R.dimen.border_layout_width))
            layoutParams?.height = it.height.plus(resources.getDimensionPixelOffset(R.dimen.border_layout_height))
            (layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = (activity as? MainActivity)?.mainBorderMargin ?: 0
            val ribbonHeight = when (it) {
                is VerticalCardView -> {
                    if (it.isMasterBannerView()) {
                        0.303f
                    } else {
                        0.463f
                    }
                }

                else -> {
                    0.463f
                }
            }

            val ribbonHeightPercent = if (isCurrentSport != null || this is LiveAndVideoFragment) {
                RibbonItemSizeConfig.SPORT_RIBBON_PERCENT
            } else {
                if (isFullCardView == true) 0.93f else ribbonHeight
            }

            // Ribbon-area height for the chosen fraction, minus marginPercent and the border
            // height. The resulting margin keeps the border level with the focused card.
            var margin = ScreenUtils.getHeightPercent(activity, ribbonHeightPercent * 1.0) - marginPercent - (layoutParams?.height ?: 0)
            val detailClear = margin - (activity?.resources?.getDimensionPixelOffset(R.dimen.ribbon_item_border) ?: 10)
            (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                0,
                0,
                0,
                (detailClear).toInt() + resources.getDimensionPixelSize(R.dimen.border_layout_margin_bottom)
            )
            borderView?.layoutParams = layoutParams
        }
    }

    /**
     * Re-lays out the border and hides the activity's notify view before the visibility checks. A
     * null borderView or a forceShow of false then leaves visibility unchanged. A null forceShow
     * or a forceShow of true makes the border visible.
     */
    fun setBorderView(borderView: View?, forceShow: Boolean? = null, isMaxRow: Boolean? = null, isCurrentSport: SportFragment? = null) {

        setBorderLayout(borderView, isMaxRow, isCurrentSport)
        (activity as? MainActivity)?.showNotifyView(false)

        if (borderView == null || forceShow == false) return

        if (!(borderView?.visibility == View.VISIBLE)) {
            borderView?.visibility = View.VISIBLE
        }
    }

    /**
     * Select above Ribbon
     */
    fun selectAboveRow(): Boolean {
        // Smooth-scrolls to the row above. It returns false on the top row or when no rows exist.
        val rowIndex = selectedPosition - 1
        return if (rowIndex >= 0 && rowIndex < (customRowAdapter?.size() ?: 0)) {
            (verticalGridView as? VerticalGridView)?.smoothScrollToPosition(rowIndex)
            true
        } else false
    }

    /**
     * Delegates to ribbonViewModel, so it does nothing before initLoadMoreModule has run.
     */
    fun handleUpdateMetaDataView(item: Any?, ribbonType: Int?, callback: ((Any?) -> Unit), updateCallback: (Any?) -> Unit) {
        ribbonViewModel?.handleScheduleUpdateItemUI(item, ribbonType, callback, updateCallback)
    }

    /**
     * Disposes the ribbon view model's work without cancelling scope or the debounce timers.
     */
    fun dispose() {
        ribbonViewModel?.dispose()
    }

    override fun onDestroyView() {
        // Cleared before the base class tears down the view, so a rebuilt view starts with no type
        // flag.
        hasOtherType = null
        super.onDestroyView()
    }

    /**
     * Sets the flag that onDestroyView resets.
     */
    fun setHasOtherType() {
        hasOtherType = true
    }
}
