/*
 * Builds and maintains a leanback screen made of horizontal rows: a master banner, a sub-menu row,
 * ribbon rows of several numeric types, rows filled from ml, cn or a ribbon's cnWatchItems, and a
 * banner row kept after every other row. The handle* methods create rows from itemListRibbon and
 * bannerResponse and append them to customRowAdapter, with rowId counting them. The grid receives
 * the adapter only in completeInitRibbonRow. Later refreshes call getIdRibbonPair first, which
 * records firstPositionOfRow; the update* methods then compare the first ten ids of new data with
 * the rows on screen and rebuild the affected rows in place. The remaining methods read the
 * selected row's adapter type, header and content description to answer navigation and tracking
 * queries, and animate the grid's alignment offset.
 */
package com.my.app.fragment.base

import android.animation.ValueAnimator
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter.SelectItemViewHolderTask
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Row
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.my.app.R
import com.my.app.adapter.CustomHeaderItem
import com.my.app.api.UserAPI
import com.my.app.commons.ScreenUtils
import com.my.app.enums.AutoScrollType
import com.my.app.enums.Ribbon
import com.my.app.enums.RibbonType
import com.my.app.fragment.MainFragment
import com.my.app.fragment.banner.BannerRowUtils
import com.my.app.fragment.gameShow.GameShowRowUtils
import com.my.app.holder.ListRowPresenter
import com.my.app.holder.OptionsAdapter
import com.my.app.interfaces.IHandleResultAction
import com.my.app.model.artist.ArtistInfo
import com.my.app.model.banner.BannerResponse
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.cnwatch.Item
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.ListSubscribe
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.utils.RibbonItemSizeConfig
import com.my.app.viewmodel.MainViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Several methods cast this to MainFragment, GameShowRowUtils or BannerRowUtils. The extra step
 * runs only when the cast succeeds, so a plain instance skips those hooks.
 */
@Suppress("UNCHECKED_CAST")
open class CommonRowsFragment : RowsSupportFragment() {
    /**
     * Acts as a filter: handleRibbonRow builds ribbon rows only while this is 0.
     */
    var mType: Int = 0
    private var iHandleResultAction: IHandleResultAction? = null
    var menuPosition = 0
    /**
     * Item count of the banner row being auto-scrolled. isLastIndexOfItem treats pos itemSize - 1
     * as the end, as well as the -1 marker.
     */
    internal var itemSize = 0
    var category: MenuResponseItem? = null
    var isInitComplete = false
    /**
     * Only the value true lets ribbon rows request a content tag, and then only when the ribbon
     * has a first item.
     */
    var hasOtherType: Boolean? = null
    /**
     * Source list walked by handleRibbonRow. It can also receive the combined sub-menu list and
     * CNWatchResponse objects, which the ribbon loop passes over because they are not
     * RibbonDetailsResponse.
     */
    var itemListRibbon: ArrayList<Any>? = null
    /**
     * Replaced as a whole by each successful checkSubscribe response.
     */
    private var listSubscribe: HashMap<String, Boolean>? = null
    /**
     * Header id for the next appended row. Each handler that appends without ignoreId increments
     * it, so it counts the rows appended that way. Rows inserted by the update paths leave it
     * unchanged.
     */
    var rowId: Long = 0
    var currentSubMenu: SubMenu? = null

    var ml: CNWatchResponse? = null
    var cn: CNWatchResponse? = null
    /**
     * Adapter indexes where update expects the rows of type 101 and 100. They are taken from rowId
     * when those ribbons are handled and stay -1 until then.
     */
    protected var idOfCN = -1
    protected var idOfML = -1
    /**
     * Ribbon ids of the type 101 and 100 ribbons. The tracking getters report these as the ribbon
     * id of those rows.
     */
    private var idRibbonCN: String? = null
    private var idRibbonML: String? = null
    /**
     * Adapter index of the first content ribbon, set by getIdRibbonPair. When it is null or -1,
     * getPositionFirstRibbon refuses every first-ribbon and special-ribbon update.
     */
    private var firstPositionOfRow: Int? = null

    /**
     * One row presenter shared by every row of customRowAdapter. onCreate creates it with no focus
     * zoom and turns off shadows and child rounded corners.
     */
    var presenter: ListRowPresenter? = null
    var customRowAdapter: ArrayObjectAdapter? = null
    /**
     * Default data for both banner builders when no response is passed. It is also the list whose
     * first ten ids updateDataMasterBannerRow compares against.
     */
    var bannerResponse: BannerResponse? = null

    /**
     * setupEventListeners copies these into the fragment's listeners; clearData nulls them.
     */
    var itemClick: OnItemViewClickedListener? = null
    var itemSelect: OnItemViewSelectedListener? = null
    private var currentSelectedItem: Any? = null

    /**
     * Parent Job of the auto-scroll coroutine. Cancelling it ends the pending step, so
     * resetAutoScrollingJob replaces it with a fresh Job each time.
     */
    private var autoScrollingJob: CompletableJob = Job()
    private var autoScrollType: AutoScrollType = AutoScrollType.ON_START

    private val mainViewModel: MainViewModel by activityViewModels()
    private var apiSelectedRow = 0

    companion object {
        /**
         * Value stored in pos for the last item of a row that has more than one item.
         */
        private const val LAST_INDEX_OF_ITEM_BANNER = -1
        private const val AUTO_SCROLL_DELAY_TIME = 1000L
    }
    /**
     * Used as a pixel alignment offset for setAlignment; onCreate sets it from two dimensions.
     */
    var marginPercent = 2.0
    private var marginClosePercent = 2.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sum of the pixel sizes of two dimension resources. When activity is null the fallbacks
        // give 34 + 10 = 44. marginClosePercent receives the same value.
        marginPercent = ((activity?.resources?.getDimensionPixelSize(R.dimen.dp_17)?:34) + (activity?.resources?.getDimensionPixelSize(R.dimen.dp_6)?:10)).toDouble()
        marginClosePercent = ((activity?.resources?.getDimensionPixelSize(R.dimen.dp_17)?:34) + (activity?.resources?.getDimensionPixelSize(R.dimen.dp_6)?:10)).toDouble()

        isInitComplete = false
        // Runs before any rows exist and copies itemClick and itemSelect. Those fields take effect
        // here only if they were assigned before onCreate; otherwise setupEventListeners must be
        // called again.
        setupEventListeners()

        presenter = ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE,false).apply { shadowEnabled = false}
        presenter?.enableChildRoundedCorners(false)

        // Created once here and filled by the handle* methods. The grid sees it only after
        // completeInitRibbonRow assigns it.
        customRowAdapter = ArrayObjectAdapter(presenter).apply { clear() }
    }

    fun setIHandleResultAction(iHandleResultAction: IHandleResultAction?) {
        this.iHandleResultAction = iHandleResultAction
    }

    /**
     * Marks the rows ready. Then, 50 ms later on the grid's message queue, it reports success to
     * the registered IHandleResultAction. Nothing is posted when the grid view is null.
     */
    fun handleIsInitComplete() {
        isInitComplete = true
        verticalGridView?.postDelayed({ iHandleResultAction?.nextActionResult(true, null) }, 50)

    }

     /**
      * Sets each listener only when none is set yet, so an existing listener is never replaced.
      * Subclasses may override this.
      */
     open fun setupEventListeners() {

        if (onItemViewClickedListener == null) setOnItemViewClickedListener(itemClick)
        if (onItemViewSelectedListener == null) setOnItemViewSelectedListener(itemSelect)
    }

    //region Master Banner
    fun handleMasterBannerRow(
        ignoreId: Boolean?=null,
        res: BannerResponse? = null,
        optionsAdapter: OptionsAdapter? = null,
        ribbonTypeId: String? = null
    ) {
        (res ?: bannerResponse)?.let { bannerData ->
            if (bannerData.isEmpty()) return

            // create the adapter list for option menu
            val adapter = optionsAdapter ?: OptionsAdapter(
                RibbonItemSizeConfig.MasterBannerConfig.getWidth(activity),
                RibbonItemSizeConfig.MasterBannerConfig.getHeight(activity),
                0
            )
            // Items are appended to the adapter that was passed in, so a reused adapter keeps its
            // old items. Numbering example: three banners get pos 0, 1, -1; two get 0, -1; a
            // single banner gets 0.
            adapter.let { adt ->
                if (bannerData.size > 1) {
                    for (i in bannerData.indices) {
                        val item = bannerData[i]
                        item.pos = if (i == bannerData.size - 1 && i != 0) -1 else i
                        adt.add(item)
                    }
                } else {
                    val item = bannerData[0]
                    item.pos = 0
                    adt.add(item)
                }
            }
            // With ignoreId unset, the row is appended with header id rowId and rowId advances.
            // With any ignoreId value, the row gets header id 0 and is inserted at index 0.
            // updateDataMasterBannerRow uses the second path to put the rebuilt banner back on
            // top.
            val headerItem = CustomHeaderItem(
                if (ignoreId == null) rowId else 0,
                null
            )
            // A non-null ribbonTypeId keeps the previous banner id across a rebuild; otherwise the
            // id comes from the shared MainViewModel.
            if (ribbonTypeId != null) {
                headerItem.masterBannerId = ribbonTypeId
            } else {
                headerItem.masterBannerId = mainViewModel.masterBannerId
            }
            val listRow = ListRow(
                headerItem,
                adapter
            )
            if (ignoreId == null) {
                customRowAdapter?.add(listRow)
                rowId++

            } else {
                customRowAdapter?.add(0, listRow)
            }
        }

    }
    //endregion

    /**
     * Property form of getIdRibbonPair, read by the activity when it asks for a ribbon update.
     */
    @get:JvmName("idRibbonPairValue")
    val idRibbonPair: Triple<String?, String?, Int?>
        get() = getIdRibbonPair()

    /**
     * Returns (master banner id, first content ribbon id, that row's adapter type). The first
     * content ribbon is the first RibbonDetailsResponse in itemListRibbon whose type is not 12 and
     * that has items or cnWatchItems. The loop stops at the first row whose header ribbon id
     * equals that id; if no such ribbon exists, null equals null, so the first row without a
     * ribbon detail matches. Call this before updateFirstRibbonRow and updateSpecialRibbon,
     * because it resets and then sets firstPositionOfRow.
     */
    fun getIdRibbonPair(): Triple<String?, String?, Int?> {
        var idRibbon: String? = null
        var idRibbonMaster: String? = null
        var idRibbonType: Int? = null
        firstPositionOfRow = null

        if (itemListRibbon != null) {
            customRowAdapter?.let { adapter ->
                for (i in 0..<adapter.size()) {
                    val item = adapter[i] as? ListRow
                    val headerItem = (item?.headerItem as? CustomHeaderItem)
                    // first ribbon that has content and is not a backup ribbon
                    val firstRibbon = itemListRibbon?.find { it is RibbonDetailsResponse && it.type != 12 && (!it.items.isNullOrEmpty() || !it.cnWatchItems.isNullOrEmpty()) } as? RibbonDetailsResponse
                    if(headerItem?.itemRibbonDetail?.id == firstRibbon?.id) {
                        idRibbon = headerItem?.itemRibbonDetail?.id
                        idRibbonType = (item?.adapter as? OptionsAdapter)?.mType
                        firstPositionOfRow = customRowAdapter?.indexOf(item)
                        break
                    }
                }
            }
        }
        // The master id is read only when row 0's adapter has type 0, the type
        // handleMasterBannerRow creates.
        if ((customRowAdapter?.size() ?: 0) > 0) {
            val firstRow = (customRowAdapter?.get(0) as? ListRow)
            if ((firstRow?.adapter as? OptionsAdapter)?.mType == 0) {
                idRibbonMaster = ((customRowAdapter
                    ?.unmodifiableList<Any>()
                    ?.get(0) as? ListRow)?.headerItem as? CustomHeaderItem)?.masterBannerId
            }
        }

        return Triple(idRibbonMaster, idRibbon, idRibbonType)
    }

    /**
     * Returns true when the banner ids changed and a rebuild is due. Examples: shown [a, b] with
     * new [a, c] gives true at index 1; new [a, b] gives false; an empty list on either side gives
     * false. A different size alone returns true.
     */
    private fun isCheckIdItemsMasterBanner(res: List<String?>): Boolean {
        if (res.isEmpty()) {
            return false
        }
        val idMasterBannerList = getIdMasterBannerList()

        if (idMasterBannerList.isEmpty()) {
            return false
        }
        if (idMasterBannerList.size != res.size) {
            return true
        }
        res.forEachIndexed { index, value ->
            if (value != idMasterBannerList[index]) {
                return true
            }
        }
        return false
    }
    /**
     * Same comparison, made against the row at position. isSpecial lets an empty id list through,
     * so a special ribbon that became empty while ids are still on screen counts as changed by the
     * size check. A row showing no ids never counts as changed.
     */
    private fun isCheckIdItemsFirstRibbon(res: List<String?>, position: Int?=null, isSpecial: Boolean?=null): Boolean {
        if(isSpecial != true && res.isEmpty()) {
            return false
        }
        val idFirstRibbonList = getIdFirstRibbonList(position)

        if(idFirstRibbonList.isEmpty()) return false
        if(idFirstRibbonList.size != res.size) {
            return true
        }
        res.forEachIndexed { index, value ->
            if(value != idFirstRibbonList[index]) {
                return true
            }
        }
        return false
    }

    /**
     * Types 9 and 14 keep their ids in listRibbonId, set by handlePromotionBannerRow. Other rows
     * use the first ten ids of the header's ribbon detail items. This matches the ten ids the
     * update methods take from new data.
     */
    private fun getIdFirstRibbonList(position: Int?): List<String?> {
        if(position == null || position == -1) {
            return emptyList()
        }
        val item = customRowAdapter?.get(position) as? ListRow

        return if((item?.adapter as? OptionsAdapter)?.mType == 9 || (item?.adapter as? OptionsAdapter)?.mType == 14) {
            (item?.headerItem as? CustomHeaderItem)?.listRibbonId?:emptyList()
        } else {
            (item?.headerItem as? CustomHeaderItem)?.itemRibbonDetail?.items?.take(10)?.map { it.id } ?: emptyList()
        }
    }
    private fun getIdMasterBannerList(): List<String?> {
        return bannerResponse?.take(10)?.map { it.id } ?: emptyList()
    }

    /**
     * Returns firstPositionOfRow only when the data there changed. Callers return early on null
     * and leave the row alone.
     */
    private fun getPositionFirstRibbon(ids: List<String?>, isSpecial: Boolean?=null): Int? {
        if(firstPositionOfRow==null || firstPositionOfRow==-1) {
            return null
        }

        return if(isCheckIdItemsFirstRibbon(ids,firstPositionOfRow,isSpecial))  {
            firstPositionOfRow
        } else {
            null
        }
    }

    /**
     * Order matters: the old row is removed first, then a handler inserts the new row at the same
     * index. Types 9 and 14 are rebuilt by handlePromotionBannerRow; any other type falls through
     * to updateCommonRibbon, and the game show and ad hooks may also insert at position. An empty
     * items list never gets this far, because it yields no ids and getPositionFirstRibbon returns
     * null.
     */
    fun updateFirstRibbonRow(res: RibbonDetailsResponse) {
        try {
            // Check if first ribbon is present in adapter
            val listId = res.items?.take(10)?.map { it.id }?: emptyList()
            val position = getPositionFirstRibbon(listId)?:return

            // Remove the selected ribbon
            customRowAdapter?.remove(customRowAdapter?.get(position))

            // A type 12 ribbon is only removed. This matches handleRibbonRow, which builds no row
            // for that type.
            var isComeBack = (res.type != null && res.type == 12)
            if (!isComeBack) {
                // ignoreId true keeps rowId unchanged during a rebuild; the same holds for the
                // other handlers called here.
                isComeBack = handlePromotionBannerRow(res, true, position)


                if (currentSubMenu?.isLiveStreamSubMenu() != true) {
                    handleComingSoon(res)
                }
                handleGameShowRow(res, true, position)
                handleOutStreamAdBannerRow(res, true, position)

                when {
                    isComeBack -> {}
                    else -> {
                        updateCommonRibbon(res, position, currentSubMenu?.isLiveStreamSubMenu())
                    }
                }
            }

            // Refreshes the single row at the reused index. Any exception from the steps above is
            // caught and printed.
            customRowAdapter?.notifyItemRangeChanged(position, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 100 stores the response in ml and type 101 in cn, where the row handlers read it. Type
     * 111 copies non-empty items into the ribbon's cnWatchItems, which handleRentingTVodRibbon
     * reads. Other types change nothing.
     */
    private fun updateCnWatchResponse(res: CNWatchResponse,type: Int,item: RibbonDetailsResponse) {
        when(type) {
            100 -> {
                ml = res
            }
            101 -> {
                cn = res
            }
            111 -> {
                if (res.items != null) {
                    if (!res.items.isNullOrEmpty()) {
                        item.cnWatchItems = res.items
                    }
                }
            }
        }
    }

    /**
     * Finds the row by the new items' ids with isSpecial true, so an empty response can still
     * replace a row. The ribbon detail is read from the old header before the row is removed. The
     * three handlers then check item.type, not the type argument, and only the matching one
     * inserts at position. When the header has no ribbon detail, the row is only removed.
     */
    fun updateSpecialRibbon(res: CNWatchResponse, type: Int) {
        try {
            // Check if the special ribbon is present in adapter
            val listId = res.items?.take(10)?.map { it.id }?: emptyList()
            val position = getPositionFirstRibbon(listId,true)?:return

            val header = (customRowAdapter?.get(position) as? ListRow)?.headerItem as? CustomHeaderItem
            val item = header?.itemRibbonDetail
            customRowAdapter?.remove(customRowAdapter?.get(position))
            if (item != null) {
                updateCnWatchResponse(res,type,item)

                handleRecentWatchRow(
                    item,
                    currentSubMenu?.isLiveStreamSubMenu(),
                    true,
                    position,
                )
                handleFavoriteRow(
                    item,
                    currentSubMenu?.isLiveStreamSubMenu(),
                    true,
                    position,
                )
                handleTVODRow(
                    item,
                    currentSubMenu?.isLiveStreamSubMenu(),
                    true,
                    position,
                )

            }
            customRowAdapter?.notifyItemRangeChanged(position, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Assumes row 0 is the master banner. It is skipped for live stream sub-menus and when the
     * first ten ids match. The old banner id is read before row 0 is removed and passed on, so the
     * rebuilt rows keep it. The master row is rebuilt only when row 0 held an OptionsAdapter.
     */
    fun updateDataMasterBannerRow(res: BannerResponse) {
        if (currentSubMenu?.isLiveStreamSubMenu() == true) return
        // Only the first ten ids are compared, so a change further down the list triggers no
        // rebuild.
        val listId = res.take(10).map { it.id }
        if(!isCheckIdItemsMasterBanner(listId)) return
        val adapter = (customRowAdapter?.get(0) as? ListRow)?.adapter as? OptionsAdapter

        val newId = (customRowAdapter?.get(0) as? ListRow)?.headerItem as? CustomHeaderItem
        val oldRibbonId = newId?.masterBannerId

        customRowAdapter?.remove(customRowAdapter?.get(0))
        bannerResponse = res

        adapter?.let {
            // ignoreId true inserts the new banner row at index 0 without touching rowId.
            handleMasterBannerRow(true, res,null,oldRibbonId)
            customRowAdapter?.notifyItemRangeChanged(0, 1)
        }

        updateDataMasterBannerBelowRow(res,oldRibbonId)

    }

    /**
     * Searches from the end for the row whose adapter type is -1. That row is removed and a new
     * one is appended at the end, with the old index as its header id.
     */
    private fun updateDataMasterBannerBelowRow(res: BannerResponse, ribbonTypeId: String?) {
        val adapter =
            customRowAdapter
                ?.unmodifiableList<Any>()
                ?.reversed()
                ?.find { ((it as? ListRow)?.adapter as? OptionsAdapter)?.mType == -1 }
        val mRowA = adapter as? ListRow
        val mAdapter =
            mRowA?.adapter as? OptionsAdapter
        // indexOf gives -1 when no such row exists. In that case nothing is rebuilt, since
        // mAdapter is null.
        val position = customRowAdapter?.indexOf(mRowA)?:-1
        customRowAdapter?.remove(mRowA)

        mAdapter?.let {
            // create the super interface for banner small height
            handleBelowMasterBannerRow(res, true, null, position,ribbonTypeId)
            customRowAdapter?.notifyItemRangeChanged(position, res.size)
        }
    }

    /**
     * Cancelling the old Job ends any auto-scroll coroutine launched with it; the new Job serves
     * the next launch.
     */
    fun resetAutoScrollingJob() {
        autoScrollingJob.cancel()
        autoScrollingJob = Job()
    }

    /**
     * Acts only when isCloseMenu is true. On the IO dispatcher, each time the lifecycle reaches
     * RESUMED, it waits one second and then, unless item is the last banner, selects the next item
     * in the selected row. Example: item.pos 2 selects index 3. setNextItemView then cancels this
     * Job, so each call advances at most one item.
     */
    fun setAutoScrollMasterBanner(item: BannerResponseItem?,
                                  isCloseMenu: Boolean
    ) {
        if (!isCloseMenu) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO + autoScrollingJob) {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The delay starts over after each resume, so leaving the screen and returning
                // postpones the step.
                delay(AUTO_SCROLL_DELAY_TIME)
                if (!stopAutoScroll(item)) {
                    setNextItemView((item?.pos ?: 0) + 1)
                }
            }
        }
    }
    /**
     * A null item counts as pos -1, which stops auto-scroll.
     */
    internal fun stopAutoScroll(item: BannerResponseItem?): Boolean {
        val currentSize = item?.pos ?: -1
        return isLastIndexOfItem(currentSize)
    }

    /*
     * Return true if the index is the last item of the banner
     */
    private fun isLastIndexOfItem(currentIndex: Int): Boolean {
        // Example: with itemSize 5, pos 4 or -1 stops scrolling while pos 3 continues.
        return currentIndex == LAST_INDEX_OF_ITEM_BANNER || currentIndex == itemSize - 1
    }
    /**
     * Returns the stored pos, so the last item of a multi-item row yields -1. A SubMenu with pos 1
     * maps to 0: handleSubMenuRow leaves out listMenu[0], so the item numbered 1 sits at adapter
     * index 0. Unknown types give -1.
     */
    fun getPositionOfItem(item: Any) : Int{
        return when(item){
            is DetailsItem -> {
                item.pos
            }

            is Item -> {
                item.pos
            }

            is SubMenu -> {
                if (item.pos == 1) 0 else item.pos
            }

            is ArtistInfo -> {
                item.pos
            }

            is BannerResponseItem -> {
                item.pos
            }

            else -> {
                -1
            }
        }
    }
    /**
     * Moves item to the end of adapter on the main thread, where adapter changes are made.
     */
    internal suspend fun removeAndAddRowItem(adapter: OptionsAdapter, item: Any?) {
        withContext(Dispatchers.Main) {
            adapter.remove(item)
            adapter.add(item)
        }
    }

    /**
     * Keeps the selected row and smooth-selects the item at itemPosition within it. It then resets
     * the auto-scroll Job, which also cancels the coroutine that called it.
     */
    internal suspend fun setNextItemView(itemPosition: Int){
        withContext(Dispatchers.Main) {
            setSelectedPosition(
                selectedPosition,
                true,
                SelectItemViewHolderTask(itemPosition)
            )
            resetAutoScrollingJob()
        }
    }
    /*
     * Banner below master banner
     */
    fun handleBelowMasterBannerRow(
        res: BannerResponse? = null,
        ignoreId: Boolean?=null,
        optionsAdapter: OptionsAdapter? = null,
        position: Int? = null,
        ribbonTypeId: String? = null
    ) {
        (res ?: bannerResponse)?.let { bannerData ->
            if (bannerData.isEmpty()) return

            // create the adapter list for option menu
            val adapter = optionsAdapter ?: OptionsAdapter(RibbonItemSizeConfig.MasterBannerConfig.getWidth(activity),RibbonItemSizeConfig.MasterBannerConfig.getHeight(activity), -1)
            // Uses the same numbering rule as the master banner, with LAST_INDEX_OF_ITEM_BANNER as
            // the last marker.
            adapter.let { adt ->
                if (bannerData.size > 1) {
                    for (i in bannerData.indices) {
                        val item = bannerData[i]
                        item.pos = if (i == bannerData.size - 1 && i != 0) LAST_INDEX_OF_ITEM_BANNER else i
                        adt.add(item)
                    }
                } else {
                    val item = bannerData[0]
                    item.pos = 0
                    adt.add(item)
                }
            }
            // The header id is position when given, otherwise rowId. isMasterBannerContent
            // recognises this row by the header name top_ribbon_label.
            val headerItem = CustomHeaderItem(
                position?.toLong()?:rowId,
                activity?.getString(R.string.top_ribbon_label)
            )
            if (!ribbonTypeId.isNullOrEmpty()) {
                headerItem.masterBannerId = ribbonTypeId
            } else {
                headerItem.masterBannerId = mainViewModel.masterBannerId
            }
            val listRow = ListRow(
                headerItem,
                adapter
            )
            // Always appended, even when position is given. This keeps it the last row, as
            // isLastRow, gotoEnd and isExistBelowMasterBanner expect.
            customRowAdapter?.add(listRow)
            if(ignoreId == null) rowId++
        }

    }


    //region Common Ribbon Handle
    fun handleSubMenuRow() {
        // listMenu holds all sub-menus, followed by the sub_menu_ribbon entries of sub-menus 1
        // onward. Nothing is built unless there are at least two sub-menus. The row shows listMenu
        // from index 1, so the first sub-menu is left out. Example: a listMenu of size 4 adds
        // indices 1, 2, 3 with pos 1, 2, -1; with size 2, the one item shown gets pos 0.
        category?.let { category ->

            val listMenu: ArrayList<SubMenu> = arrayListOf()
            // Add new item sub menu for new tab item selection
            category.sub_menu?.let { listMenu.addAll(it) }
            category.sub_menu?.let { listSub ->
                if (listSub.isNotEmpty() && listSub.size > 1) {
                    // Filter the sub menu ribbon for sub menu item
                    for (i in 1..<listSub.size) {
                        listSub[i].sub_menu_ribbon?.let { listMenu.addAll(it) }
                    }

                    // The combined list also goes into itemListRibbon, where handleRibbonRow
                    // passes over it.
                    itemListRibbon?.add(listMenu)
                    // create the adapter list for sub menu
                    val optionsAdapter = OptionsAdapter(RibbonItemSizeConfig.SubMenuConfig.getWidth(activity),RibbonItemSizeConfig.SubMenuConfig.getHeight(activity), 103)
                    optionsAdapter.let { adt ->
                        for (i in 1..<listMenu.size) {
                            adt.add(
                                listMenu[i].apply {
                                    name = listMenu[i].name
                                    pos =
                                        if (listMenu.size <= 2) 0 else if (i == listMenu.size - 1) {
                                            LAST_INDEX_OF_ITEM_BANNER
                                        } else {
                                            i
                                        }
                                }
                            )

                        }
                    }
                    // Uses a plain HeaderItem with the fixed id -1001. The tracking getters give
                    // no ribbon id for its adapter type 103.
                    val listRow = ListRow(
                        HeaderItem(
                            -1001L,
                            null,
                        ),
                        optionsAdapter
                    )

                    customRowAdapter?.add(listRow)
                    rowId++

                }
            }


        }
    }

    /**
     * Walks itemListRibbon with a manual index because handleCommonRibbon may remove the current
     * entry and return an index one lower. The i++ at the end then lands on the entry that moved
     * into its place. The size is re-read on every pass, so entries appended during the walk are
     * also visited and skipped when they are not RibbonDetailsResponse.
     */
    fun handleRibbonRow(isLiveStreamSubMenu: Boolean? = false) {
        if(mType != 0) return

        // Add Ribbon list to item Adapter if handling ribbon data
        if (itemListRibbon == null) return
        var i = 0
        while (i in 0..<itemListRibbon!!.size) {

            val item = itemListRibbon!![i]

            if (item is RibbonDetailsResponse) {
                // create the super interface for user data status -> trigger
                (this as? MainFragment)?.checkAddUserRegistrationTrigger(item, rowId.toInt())

                var isComeBack = item.type == 12
                if (!isComeBack) {
                    // Update item type
                    val itemType = if (isLiveStreamSubMenu==true && 8 == item.itemType) 3 else item.itemType

                    // Check condition for create/see the tag type in ribbon item
                    val isPutContentTag = hasOtherType == true && item.items?.getOrNull(0) != null

                    // Init OptionsAdapter
                    var rowAdapt = OptionsAdapter(RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(activity),
                        RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(activity), itemType, categoryType = isLiveStreamSubMenu, isPutContentTag = isPutContentTag)
                    // For types 9 and 14, a banner-sized adapter replaces the card adapter.
                    // handlePromotionBannerRow builds its own adapter, so this one is used only
                    // when that handler declines because the ribbon has no items.
                    if (item.type == 9
                        || item.type == 14
                    ) {
                        rowAdapt = OptionsAdapter(RibbonItemSizeConfig.BannerConfig.getWidth(activity),RibbonItemSizeConfig.BannerConfig.getHeight(activity), item.itemType, fragmentManager = childFragmentManager)
                    }

                    // Every handler below checks its own type and does nothing for other types.
                    // Only the promotion result stops the common ribbon row from being built.
                    isComeBack = handlePromotionBannerRow(item)

                    // Create the super interface for handle Coming soon type
                    if (isLiveStreamSubMenu != true) {
                        handleComingSoon(item)
                    }


                    // Create the super interface for recent watch type.
                    handleRecentWatchRow(item,isLiveStreamSubMenu)

                    // Create the super interface for favorite type.
                    handleFavoriteRow(item,isLiveStreamSubMenu)

                    // Create the super interface for recent tvod type.
                    handleTVODRow(item,isLiveStreamSubMenu)

                    // Create the super interface for Game Show
                    handleGameShowRow(item)
                    // Create the super interface for out stream ad banner
                    handleOutStreamAdBannerRow(item)

                    when {
                        isComeBack -> {}
                        else -> {
                            // Special types also reach this call. With an empty items list, types
                            // 100, 101 and 104 stay in itemListRibbon and any other type is
                            // removed from it.
                            i = handleCommonRibbon(item, rowAdapt, i,isLiveStreamSubMenu)
                        }
                    }

                    (this as? MainFragment)?.checkAddUserFirstMonthPay(item, rowId.toInt())

                }
            }

            i++

        }
    }
    /**
     * Handles types 9 and 14 that have at least one item: the whole ribbon becomes the single
     * element of a banner-sized adapter. Returns true when a row was added; callers use this to
     * skip the common ribbon row. The header keeps the first ten item ids for later change checks,
     * plus a description such as type_9.
     */
    fun handlePromotionBannerRow(
        item: RibbonDetailsResponse,
        ignoreId: Boolean?=null,
        position: Int?=null
    ): Boolean {
        if (item.items.isNullOrEmpty()) return false

        when (item.type) {
            9, 14 -> {
                val rowAdap = OptionsAdapter(
                    RibbonItemSizeConfig.BannerConfig.getWidth(activity), RibbonItemSizeConfig.BannerConfig.getHeight(activity), item.itemType,
                    fragmentManager = childFragmentManager
                )
                rowAdap.add(item)
                val headerItem = CustomHeaderItem(rowId, null).apply {
                    contentDescription = "type_${item.type}"
                    itemRibbonDetail = item

                    listRibbonId = item.items?.take(10)?.map { it.id } ?: emptyList()

                }
                val row = ListRow(headerItem, rowAdap)
                row.contentDescription = item.id

                // With a position the row is inserted there, otherwise it is appended. rowId
                // advances only when ignoreId is unset. The other row handlers follow the same
                // pattern.
                position?.let {
                    customRowAdapter?.add(
                        it,
                        row
                    )
                }?:run {
                    customRowAdapter?.add(
                        row
                    )
                }
                if (ignoreId == null) rowId++
                return true
            }
        }
        return false
    }

    /**
     * For type 8 with items, sends their itemIds to checkSubscribe. The result reaches
     * listSubscribe later, asynchronously.
     */
    fun handleComingSoon(item: RibbonDetailsResponse) {
        when (item.type) {

         8 -> {
                item.items?.let {
                    if (it.isNotEmpty()) {
                        val listId = ArrayList<String>()
                        for (models in it) {
                            listId.add(models.itemId)
                        }
                        checkSubscribe(listId)
                    }
                }
            }
        }
    }

    /**
     * Returns true for every type 100 ribbon, even when ml is null or empty and no row is added.
     * idOfML is set to rowId up front, so update can later insert the row at that index. When ml
     * has items, ml is added to itemListRibbon (a previous copy is removed first only when
     * ignoreId is set), and each item is marked isCN and numbered: one item gets pos 0, three get
     * 0, 1, -1.
     */
    fun handleRecentWatchRow(
        item: RibbonDetailsResponse,
        isLiveStreamSubMenu: Boolean? = false,
        ignoreId: Boolean?=null,
        position: Int?=null
    ): Boolean {
        when (item.type) {
            100 -> {

                idOfML = rowId.toInt()
                idRibbonML = item.id
                ml?.let { cnData ->
                    if (!cnData.items.isNullOrEmpty()) {
                        if(ignoreId != null)
                        itemListRibbon?.let {
                            if (it.contains(cnData)) {
                                val idx = it.indexOf(cnData)
                                if (idx != -1) itemListRibbon?.removeAt(idx)
                            }
                        }
                        itemListRibbon?.add(cnData)
                        cnData.items?.let { cnItems ->
                            val rowAdap = OptionsAdapter(RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(activity),RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(activity), 100, categoryType = isLiveStreamSubMenu)
                            for (i in cnItems.indices) {
                                val itemCN = cnItems[i]
                                itemCN.pos =
                                    if (cnItems.size == 1) 0 else if (i == cnItems.size - 1 && i != 0) {
                                        LAST_INDEX_OF_ITEM_BANNER
                                    } else {
                                        i
                                    }
                                itemCN.isCN = true
                                rowAdap.add(itemCN)
                            }
                            val headerItem =
                                CustomHeaderItem(rowId, activity?.getString(R.string.my_recent_watch)).apply {
                                    itemRibbonDetail = item
                                }
                            idOfML = rowId.toInt()
                            val row = ListRow(headerItem, rowAdap)
                            row.contentDescription = item.id

                            position?.let {
                                customRowAdapter?.add(
                                    it,
                                    row
                                )
                            }?:run {
                                customRowAdapter?.add(
                                    row
                                )
                            }
                            if(ignoreId == null)
                            rowId++
                            item.setCNWatchItems(ArrayList(cnItems))
                            item.setMetaData(ml?.metadata)
                        }
                    }
                }
                (this as? MainFragment)?.addUserTypeBannerRow(rowId)
                return true
            }
        }
        return false
    }

    /**
     * Mirrors handleRecentWatchRow for type 101, using cn and idOfCN. Items are not marked isCN
     * and there is no MainFragment hook. pos is computed against cn's item count, which is the
     * same list being walked.
     */
    fun handleFavoriteRow(
        item: RibbonDetailsResponse,
        isLiveStreamSubMenu: Boolean? = false,
        ignoreId: Boolean?=null,
        position: Int?=null
    ): Boolean {
        when (item.type) {
            101 -> {

                idOfCN = rowId.toInt()
                idRibbonCN = item.id
                cn?.let { cnData ->
                    if (!cnData.items.isNullOrEmpty()) {
                        if(ignoreId != null)
                        itemListRibbon?.let {
                            if (it.contains(cnData)) {
                                val idx = it.indexOf(cnData)
                                if (idx != -1) itemListRibbon?.removeAt(idx)
                            }
                        }
                        itemListRibbon?.add(cnData)
                        cnData.items?.let { cnItems ->
                            val rowAdap = OptionsAdapter(RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(activity),RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(activity), 101, categoryType = isLiveStreamSubMenu)
                            for (i in cnItems.indices) {
                                val itemCN = cnItems[i]
                                itemCN.pos =
                                    if (i == cn?.items?.size?.minus(1) && i != 0) {
                                        LAST_INDEX_OF_ITEM_BANNER
                                    } else {
                                        i
                                    }
                                rowAdap.add(itemCN)
                            }
                            val headerItem =
                                CustomHeaderItem(rowId, activity?.getString(R.string.my_playlist)).apply {
                                    itemRibbonDetail = item
                                }
                            idOfCN = rowId.toInt()
                            val row = ListRow(headerItem, rowAdap)
                            row.contentDescription = item.id
                            position?.let {
                                customRowAdapter?.add(
                                    it,
                                    row
                                )
                            }?:run {
                                customRowAdapter?.add(
                                    row
                                )
                            }
                            if(ignoreId == null) rowId++
                            item.setCNWatchItems(ArrayList(cnItems))
                            item.setMetaData(cn?.metadata)
                        }
                    }
                }

                return true
            }
        }
        return false
    }

    /**
     * rowId advances only when handleRentingTVodRibbon added a row and ignoreId is unset. The
     * return value reports whether a row was added.
     */
    fun handleTVODRow(
        item: RibbonDetailsResponse,
        isLiveStreamSubMenu: Boolean? = false,
        ignoreId: Boolean?=null,
        position: Int?=null
    ): Boolean {
        when (item.type) {
            111 -> {
                val isCreate = handleRentingTVodRibbon(item, rowId,isLiveStreamSubMenu,position)
                if (isCreate && ignoreId == null){
                    rowId++
                }
                return isCreate
            }
        }
        return false
    }

    /**
     * Builds the row from cnWatchItems, which come from earlier data or from
     * updateCnWatchResponse. A null or empty list adds nothing and returns false. The header uses
     * the ribbon's own name and the given ribbonIndex as its id.
     */
    private fun handleRentingTVodRibbon(
        item: RibbonDetailsResponse,
        ribbonIndex: Long,
        isLiveStreamSubMenu: Boolean? = false,
        position: Int?=null
    ): Boolean {
        when (item.type) {
            111 -> {
                val cnItems = item.cnWatchItems
                if (cnItems.isNullOrEmpty()) return false
                val rowAdap = OptionsAdapter(RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(
                    activity
                ),
                    RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(activity), 111, categoryType = isLiveStreamSubMenu)
                for (i in cnItems.indices) {
                    val itemCN = cnItems[i]
                    itemCN.pos = if (cnItems.size == 1) 0 else if (i == cnItems.size - 1 && i != 0) {
                        LAST_INDEX_OF_ITEM_BANNER
                    } else {
                        i
                    }
                    rowAdap.add(itemCN)
                }
                val headerItem =
                    CustomHeaderItem(
                        ribbonIndex, item.name
                    ).apply {
                        itemRibbonDetail = item
                    }
                val row = ListRow(headerItem, rowAdap)
                row.contentDescription = item.id
                position?.let {
                    customRowAdapter?.add(
                        it,
                        row
                    )
                }?:run {
                    customRowAdapter?.add(
                        row
                    )
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns true for every type 104 ribbon. The row is built only when this fragment implements
     * GameShowRowUtils.
     */
    fun handleGameShowRow(
        item: RibbonDetailsResponse,
        ignoreId: Boolean?=null,
        position: Int?=null
    ): Boolean {
        when (item.type) {
            104 -> {
                (this as? GameShowRowUtils)?.handleGameShowRibbon(item,ignoreId,position)
                return true
            }
        }
        return false
    }

    /**
     * Passes every ribbon to BannerRowUtils when this fragment implements it; nothing here filters
     * by type.
     */
    fun handleOutStreamAdBannerRow(
        item: RibbonDetailsResponse,
        ignoreId: Boolean?=null,
        position: Int?=null
    ) {
        (this as? BannerRowUtils)?.handleOutStreamAdBanner(item,ignoreId,position)
    }


    /**
     * Rebuild counterpart of handleCommonRibbon, used by updateFirstRibbonRow. It inserts at
     * position, never advances rowId and does not set listRibbonId. Its header description uses
     * the item type (8 becomes 3 in live stream sub-menus) rather than the ribbon type. A null
     * isLiveStreamSubMenu keeps item.itemType.
     */
    private fun updateCommonRibbon(
        item: RibbonDetailsResponse,
        position: Int? = null,
        isLiveStreamSubMenu: Boolean? = null
    ) {
        // Update item type
        val itemType = isLiveStreamSubMenu?.let { isLive ->
            if (isLive && 8 == item.itemType) 3 else item.itemType
        }?:run {
            item.itemType
        }

        // Check condition for create/see the tag type in ribbon item
        val isPutContentTag = hasOtherType == true && item.items?.getOrNull(0) != null

        // Init OptionsAdapter
        val rowAdap = OptionsAdapter(RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(activity),
            RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(activity), itemType, isPutContentTag = isPutContentTag)

        // Check content of ribbon item list
        val items = item.items ?: emptyList()
        // Type 9 stops after the first item. For three items of another type, pos becomes 0, 1,
        // -1.
        if (items.size > 1) {
            for (i in items.indices) {
                val itemTmp = items[i]

                // Get position for each item
                itemTmp.pos = if (i == items.size - 1 && i != 0) {
                    LAST_INDEX_OF_ITEM_BANNER
                } else {
                    i
                }

                // Set type promotion banner for add in to data map (create promotion tag)
                itemTmp.isPromotionBanner = item.type == 9
                itemTmp.ribbonTypeId = item.id
                rowAdap.add(itemTmp)

                // Ignore item not first in ribbon
                if (item.type == 9) break
            }
        } else {
            // Reached with exactly one item, since updateFirstRibbonRow returns early on an empty
            // list. That item also gets display_image_type 2.
            val itemTmp = items[0]
            // Get position for each item
            itemTmp.pos = 0

            // Set type promotion banner for add in to data map (create promotion tag)
            itemTmp.display_image_type = 2
            itemTmp.isPromotionBanner = item.type == 9
            itemTmp.ribbonTypeId = item.id

            rowAdap.add(itemTmp)
        }

        // Create header item for ribbon row
        val headerItem = CustomHeaderItem(rowId, item.name).apply {
            contentDescription = "type_${itemType}"
            itemRibbonDetail = item
        }
        val row = ListRow(headerItem, rowAdap)
        row.contentDescription = item.id
        // Add ribbon to ribbon list
        position?.let {
            customRowAdapter?.add(
                it,
                row
            )
        }?:run {
            customRowAdapter?.add(
                row
            )
        }

    }
    /**
     * When items is non-empty, fills rowAdapt, appends a row and advances rowId. Otherwise the
     * entry at ribbonIndex is removed from itemListRibbon, except for types 100, 101 and 104, and
     * the returned index is one lower so the caller's loop skips nothing. Example: removing entry
     * 3 returns 2, and the loop's i++ then visits the entry now at 3.
     */
    private fun handleCommonRibbon(
        item: RibbonDetailsResponse,
        rowAdapt: OptionsAdapter,
        ribbonIndex: Int,
        isLiveStreamSubMenu: Boolean? = false
    ): Int {
        var index = ribbonIndex

        // Check content of ribbon item list
        val items = item.items
        if (!items.isNullOrEmpty()) {
            if ((items.size) > 1) {
                for (i in items.indices) {
                    val itemTmp = items[i]

                    // Get position for each item
                    itemTmp.pos = if (i == items.size - 1 && i != 0) {
                        LAST_INDEX_OF_ITEM_BANNER
                    } else {
                        i
                    }

                    // Set type promotion banner for add in to data map (create promotion tag)
                    itemTmp.isPromotionBanner = item.type == 9
                    itemTmp.ribbonTypeId = item.id
                    rowAdapt.add(itemTmp)

                    // Ignore item not first in ribbon
                    if (item.type == 9) break
                }
            } else {
                val itemTmp = items[0]

                // Get position for each item
                itemTmp.pos = 0

                // Set type promotion banner for add in to data map (create promotion tag)
                itemTmp.display_image_type = 2
                itemTmp.isPromotionBanner = item.type == 9
                itemTmp.ribbonTypeId = item.id

                rowAdapt.add(itemTmp)
            }

            // Create header item for ribbon row
            val headerItem = CustomHeaderItem(rowId, item.name).apply {
                // The header description uses the ribbon type, with 8 shown as 3 in live stream
                // sub-menus.
                val itemType = if (isLiveStreamSubMenu == true && item.type == 8) 3 else item.type
                contentDescription = "type_${itemType}"
                itemRibbonDetail = item
                // Stored for later change checks by getIdFirstRibbonList.
                listRibbonId = items.take(10).map { it.id }
            }
            val row = ListRow(headerItem, rowAdapt)
            row.contentDescription = item.id
            // Add ribbon to ribbon list
            customRowAdapter?.add(
                row
            )
            rowId++
        } else {
            when(item.type) {
                100,
                101,
                104 -> {

                }
                else -> {
                    itemListRibbon?.removeAt(index)
                    index -= 1
                }
            }

        }
        return index
    }
    /**
     * Runs the request on the IO scheduler and stores the resulting map on the main thread. Errors
     * are ignored, and listSubscribe keeps its previous value. Nothing is sent without a context.
     */
    private fun checkSubscribe(listId: MutableList<String>) {
        if (listId.isNotEmpty()) {
            context?.let {
                UserAPI
                    .getUserApi(it)
                    .checkSubscribeContent(ListSubscribe(listId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        listSubscribe = it
                    }, {

                    })

            }

        }
    }

    /**
     * Uses verticalGridView directly, so the view must exist. The transparent case also needs an
     * attached activity.
     */
    fun setBackground(isShow: Boolean) {

        if(isShow) {
            verticalGridView.setBackgroundResource(R.drawable.bg_rapviet_ribbon)
        } else {

            activity?.let {
                verticalGridView.setBackgroundColor(ContextCompat.getColor(it, R.color.transparent))
            }
        }
    }

    /**
     * Both overloads animate to a stored offset; after onCreate, marginClosePercent and
     * marginPercent hold the same value.
     */
    fun refreshMarginClosePercent(fromBottom:Boolean = false, fromWatchNow: Boolean = false) {
        refreshMargin(marginClosePercent,fromBottom,fromWatchNow)
    }
    fun refreshMargin(fromBottom:Boolean = false, fromWatchNow: Boolean = false) {
        refreshMargin(marginPercent,fromBottom,fromWatchNow)
    }

    /**
     * Posted to the grid, so it runs after pending layout. The start offset is 0 % of the height
     * for fromWatchNow (which wins over fromBottom), 100 % for fromBottom, and the current
     * windowAlignmentOffset otherwise. It then animates over 300 ms to value truncated to an int,
     * calling setAlignment on each frame.
     */
    fun refreshMargin(value: Double, fromBottom:Boolean = false, fromWatchNow: Boolean = false) {
        val valueCurrent = value.toInt()
        verticalGridView?.post {
            val animator = if(fromBottom || fromWatchNow) {
                if(fromWatchNow) {
                ValueAnimator.ofInt(ScreenUtils.getHPercent(activity,0.0) , valueCurrent)
                } else {
                    ValueAnimator.ofInt(ScreenUtils.getHPercent(activity,100.0) , valueCurrent)
                }
            } else {
                ValueAnimator.ofInt(verticalGridView?.windowAlignmentOffset?:0 , valueCurrent)
            }
            animator.duration = 300
            animator.interpolator = FastOutSlowInInterpolator()
            animator.addUpdateListener { valueAnimator ->
                setAlignment(valueAnimator.animatedValue as Int)
            }
            animator.start()
        }
    }
     /**
      * Sets an initial alignment and tunes the grid. It then attaches customRowAdapter, reports
      * completion and animates to marginPercent.
      */
     fun completeInitRibbonRow() {
        // Update UI is init completed and notify view refresh
        if (bannerResponse != null && bannerResponse!!.size > 0) {

            // With banners, the offset is the fixed pixel margin; without them, it is 10 % of the
            // screen height.
            setAlignment(marginPercent.toInt())
        } else {
            setAlignment(ScreenUtils.getHPercent(activity, 10.0))
        }

        verticalGridView?.setHasFixedSize(true)
        // Keeps up to 50 off-screen row views cached.
        verticalGridView?.setItemViewCacheSize(50)
        verticalGridView?.setPadding(
            resources.getDimension(R.dimen.margin_left).toInt(),
            0,
            0,
            0
        )
        verticalGridView?.setClipToPadding(false)

        activity?.resources?.getDimensionPixelSize(R.dimen.ribbon_vertical_space)?.let {
            verticalGridView?.setVerticalSpacing(it)
        }
        // The grid receives the adapter only here, after the rows have been built.
        adapter = customRowAdapter

        setBackground(false)
        handleIsInitComplete()
        refreshMargin(marginPercent)


    }
    /**
     * Smooth-selects item 0 of the last row.
     */
    fun fistCheck() {
        val adapter = customRowAdapter
        if (adapter != null && adapter.size()>0) {
            setSelectedPosition(
                adapter.size() - 1,
                true,
                SelectItemViewHolderTask(0)
            )
        }
    }

    /**
     * Example: with 6 rows and the below-master banner last, the last ribbon row is index 4.
     */
    fun isLastRow(): Boolean {
        val size = (customRowAdapter?.size() ?: 0)
        var isLastRow: Boolean = selectedPosition == size - 1
        if (isExistBelowMasterBanner()) {
            // the banner below the master banner is the last row, so the last ribbon is one above it
            isLastRow = selectedPosition == (size-2)
        }
        return isLastRow
    }

    /**
     * Only the final row is checked, because handleBelowMasterBannerRow always appends this
     * banner.
     */
    fun isExistBelowMasterBanner(): Boolean {
        var isExistBelowMasterBanner = false
        val size = customRowAdapter?.size()?:0
        if (size>0) {
            // Check whether the last row is the banner below the master banner
            val firstRow = (customRowAdapter?.get(size-1) as? ListRow)
            firstRow?.let { row ->
                val bannerSmallHeight = (row.adapter as? OptionsAdapter)?.mType
                if (bannerSmallHeight == -1) {
                    isExistBelowMasterBanner = true
                }
            }
        }
        return isExistBelowMasterBanner
    }

    /**
     * First requests game show focus when this fragment implements GameShowRowUtils, then jumps to
     * row 0 without animation.
     */
    fun gototop() {
        try {
            (this as? GameShowRowUtils)?.setGameShowRequestFocus(true)
            setSelectedPosition(0,false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the close offset, then jumps to the last ribbon row. That is size - 2 when the final
     * row is the below-master banner (only if another row exists), and size - 1 otherwise.
     */
    fun gotoEnd() {
        try {
            setAlignment(marginClosePercent.toInt())
            val size = (customRowAdapter?.size() ?: 0)
            if (size > 0) {

                // Check whether the last row is the banner below the master banner
                val bannerSmallHeight = ((customRowAdapter?.get(size-1) as? ListRow)?.adapter as? OptionsAdapter)?.mType
                if (bannerSmallHeight == -1) {
                    if (size > 1) {
                        setSelectedPosition(size - 2,false)
                    }
                } else {
                    setSelectedPosition(size - 1,false)
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Ignores positions outside the adapter; otherwise smooth-selects item 0 of that row.
     */
    open fun goToFirstPositionInRow(position: Int) {
        if(position>=0 && position < (customRowAdapter?.size()?:0)) {
            setSelectedPosition(
                position,
                true,
                SelectItemViewHolderTask(0)
            )
        }
    }
    fun goToFirstPositionInRow() {
        if(selectedPosition>=0 && selectedPosition < (customRowAdapter?.size()?:0)) {
            setSelectedPosition(
                selectedPosition,
                true,
                SelectItemViewHolderTask(0)
            )
        }
    }

    /**
     * Recognises the below-master banner by its header name, compared case-insensitively with
     * top_ribbon_label.
     */
    fun isMasterBannerContent(): Boolean {
        if(selectedPosition>=0 && selectedPosition < (customRowAdapter?.size()?:0)) {
            val item = (customRowAdapter?.get(selectedPosition) as? ListRow)
            if (item?.headerItem?.name?.equals(activity?.getString(R.string.top_ribbon_label)?:"empty", true) == true) {
                return true
            }

        }
        return false
    }

    /**
     * Acts only on that banner row: it moves one row up and returns true. It returns false at row
     * 0 and on any other row.
     */
    fun checkSelectPreviousRow() :Boolean{
        var check = false
        if(isMasterBannerContent()) {
            val currentSelect = selectedPosition
            if((currentSelect-1)>=0 && (currentSelect-1) < (customRowAdapter?.size()?:0)) {
                setSelectedPosition(currentSelect-1,false)
                check = true
            }
        }
        return check
    }

    /**
     * Full teardown: empties and drops the adapter, banners, lists and listeners, and detaches the
     * adapter from the grid. rowId is left unchanged. clearRibbonList differs: it keeps the
     * adapter object and resets rowId to 0 for a rebuild. After clearData, handle* calls add
     * nothing until a new adapter exists.
     */
    fun clearData() {
        customRowAdapter?.clear()
        customRowAdapter = null
        bannerResponse?.clear()
        bannerResponse = null
        category = null
        itemClick = null
        itemSelect = null
        adapter = null
        presenter = null
        setOnItemViewClickedListener(null)
        setOnItemViewSelectedListener(null)
        itemListRibbon?.clear()
        itemListRibbon = null
        ml?.clear()
        ml = null
        cn?.clear()
        cn = null
    }
    fun clearRibbonList() {

        rowId = 0
        customRowAdapter?.clear()
        bannerResponse?.clear()
        bannerResponse = null
        category = null
        itemListRibbon?.clear()
        itemListRibbon = null
        ml?.clear()
        ml = null
        cn?.clear()
        cn = null
    }

    /**
     * Refreshes the type 101 row (isCN without isML) or the type 100 row (isML) at the index in
     * idOfCN or idOfML. New data with items is built into a fresh adapter. With no items, the
     * existing row is removed and the stored response cleared. Whether the new row replaces the
     * old one or is inserted depends on whether the previous cn or ml had items. Finally, the
     * matching ribbon in itemListRibbon gets the new items.
     */
    fun update(isCN: Boolean, isML: Boolean, item: CNWatchResponse?) {
        if (isCN && !isML) {
            val adapter = OptionsAdapter(RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(activity),RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(activity), 101)

            if (item != null && !item.items.isNullOrEmpty()) {
                item.items?.let { cnItems ->
                    itemListRibbon?.add(item)
                    for (i in cnItems.indices) {
                        val itemCN = cnItems[i]
                        itemCN.pos =
                                if (cnItems.size == 1) 0 else if (i == cnItems.size - 1 && i != 0) {
                                    LAST_INDEX_OF_ITEM_BANNER
                                } else {
                                    i
                                }
                        adapter.add(itemCN)
                    }
                }
            } else if (idOfCN >= 0 && idOfCN < (customRowAdapter?.size()?:0)) {
                cn?.items?.let {
                    // minOf(size, 1) removes exactly one row, and only when the previous cn had
                    // items; the change notification is sent either way.
                    customRowAdapter?.removeItems(idOfCN, minOf(it.size, 1))
                    (this as? BannerRowUtils)?.handleUpdateStaticRowPosition(idOfCN,true,false)
                }
                customRowAdapter?.notifyItemRangeChanged(idOfCN, 1)
                cn = null
                return
            }

            if (!cn?.items.isNullOrEmpty() && idOfCN >= 0 && idOfCN < (customRowAdapter?.size()?:0)) {
                val headerItem =
                        CustomHeaderItem(idOfCN.toLong(), activity?.getString(R.string.my_playlist))
                val row = ListRow(headerItem, adapter)
                row.contentDescription = idRibbonCN
                // The previous data had items, so a row exists at idOfCN and is replaced.
                customRowAdapter?.replace(idOfCN, row)
                customRowAdapter?.notifyItemRangeChanged(idOfCN, 1)
            } else if (idOfCN >= 0 && idOfCN < (customRowAdapter?.size()?:0)) {
                val headerItem =
                        HeaderItem(idOfCN.toLong(), activity?.getString(R.string.my_playlist))
                val row = ListRow(headerItem, adapter)
                row.contentDescription = idRibbonCN
                customRowAdapter?.let {
                    // No previous row exists, so it is inserted and BannerRowUtils is given the
                    // inserted index.
                    it.add(idOfCN, row)
                    (this as? BannerRowUtils)?.handleUpdateStaticRowPosition(idOfCN,false,false)
                }

                customRowAdapter?.notifyItemRangeChanged(idOfCN, 1)
            }
            if (item?.items?.isNotEmpty() == true) updateRibbonList(isCN, isML, item)
            cn = item
        } else if (isML) {
            val adapter =
                    OptionsAdapter(RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(activity),RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(activity), 100)

            if (item != null && !item.items.isNullOrEmpty()) {
                item.items?.let { cnItems ->
                    itemListRibbon?.add(item)
                    for (i in cnItems.indices) {
                        val itemCN = cnItems[i]
                        itemCN.pos =
                                if (cnItems.size == 1) 0 else if (i == cnItems.size - 1 && i != 0) {
                                    LAST_INDEX_OF_ITEM_BANNER
                                } else {
                                    i
                                }
                        adapter.add(itemCN)
                    }
                }
            } else if (idOfML >= 0 && idOfML < (customRowAdapter?.size()?:0)) {
                ml?.items?.let {
                    customRowAdapter?.removeItems(idOfML, minOf(it.size, 1))
                    (this as? BannerRowUtils)?.checkUpdateUserTypeBannerRowByRecentWatch(null)
                }
                customRowAdapter?.notifyItemRangeChanged(idOfML, 1)
                ml = null
                return
            }

            if (!ml?.items.isNullOrEmpty() && idOfML >= 0 && idOfML < (customRowAdapter?.size()?:0)) {
                val headerItem =
                        HeaderItem(idOfML.toLong(), activity?.getString(R.string.my_recent_watch))
                val row = ListRow(headerItem, adapter)
                row.contentDescription = idRibbonML

                customRowAdapter?.replace(idOfML, row)
                customRowAdapter?.notifyItemRangeChanged(idOfML, 1)
            } else if (idOfML >= 0 && idOfML < (customRowAdapter?.size()?:0)) {
                // Adds the response only when it is not already present. It was already added
                // above when it had items.
                if (item != null && itemListRibbon?.contains(item) != true) itemListRibbon?.add(item)
                val headerItem =
                    HeaderItem(idOfML.toLong(), activity?.getString(R.string.my_recent_watch))
                val row = ListRow(headerItem, adapter)
                row.contentDescription = idRibbonML
                customRowAdapter?.let {
                    it.size()
                    it.add(idOfML, row)
                    (this as? BannerRowUtils)?.checkUpdateUserTypeBannerRowByRecentWatch(idOfML)
                }

                customRowAdapter?.notifyItemRangeChanged(idOfML, 1)
            }
            if (item?.items?.isNotEmpty() == true) updateRibbonList(isCN, isML, item)
            ml = item
        }
    }
    /**
     * Copies the new items and metadata into the first ribbon of type 101 or 100, so that ribbon
     * matches what the row shows.
     */
    private fun updateRibbonList(isCN: Boolean, isML: Boolean, item: CNWatchResponse?) {
        if (isCN && !isML) {
            (itemListRibbon?.firstOrNull { it is RibbonDetailsResponse && it.type == 101 } as? RibbonDetailsResponse)?.let {
                item?.items?.let { items -> it.setCNWatchItems(ArrayList(items)) }
                it.setMetaData(item?.metadata)
            }
        } else if (isML) {
            (itemListRibbon?.firstOrNull { it is RibbonDetailsResponse && it.type == 100 } as? RibbonDetailsResponse)?.let {
                item?.items?.let { items -> it.setCNWatchItems(ArrayList(items)) }
                it.setMetaData(item?.metadata)
            }
        }
    }

    /**
     * Returns (ribbon id, header name) for the selected row, or null when nothing valid is
     * selected. Sub-menu (103) and below-banner (-1) rows give a null id. Types 101 and 100 use
     * idRibbonCN and idRibbonML. Other rows use the row's content description, which the handlers
     * set to the ribbon id.
     */
    fun getCurrentRibbonTrackingInfo() : Pair<String?,String?>? {
    if(selectedPosition>=0 && selectedPosition < (customRowAdapter?.size()?:0)) {
        val item = (customRowAdapter?.get(selectedPosition) as? ListRow)
        val mHeaderItem = item?.headerItem
        val mAdapter = (item?.adapter as? OptionsAdapter)
        // A row with no header and adapter type 0 reports fixed tracking values.
        if(mHeaderItem == null && mAdapter?.mType == 0){
            return Pair("master_banner_id","master_banner")
        }
        return if(mHeaderItem != null && (mAdapter?.mType != 103) && (mAdapter?.mType != -1)) {
            when(mAdapter?.mType) {
                101 -> Pair(idRibbonCN,mHeaderItem.name)
                100 -> Pair(idRibbonML,mHeaderItem.name)
                else -> {
                    val contentDes = item?.contentDescription
                    if(!contentDes.isNullOrEmpty()) Pair(contentDes.toString(),mHeaderItem.name) else Pair(null,mHeaderItem.name)
                }
            }
        } else {
            Pair(null,mHeaderItem?.name)
        }

    }
        return null
    }

    /**
     * A null or true argument focuses now; false waits for the next pre-draw, after layout.
     */
    fun requestFocus(isImmediate: Boolean? = true) {
        if(isImmediate == null || isImmediate) {
            verticalGridView?.requestFocus()
        } else {
            verticalGridView?.doOnPreDraw {
                it.requestFocus()
            }
        }

    }

    fun getCurrentHeaderSelected() : String? {
        if(selectedPosition>=0 && selectedPosition < (customRowAdapter?.size()?:0)) {
            val mRowA = (customRowAdapter?.get(selectedPosition) as? ListRow)
            return mRowA?.headerItem?.name
        }
        return null
    }

    fun getCurrentPosition(): Int? {
        return selectedPosition
    }

    /**
     * Same rules as the id part of getCurrentRibbonTrackingInfo, without the case of a row with no
     * header.
     */
    fun getCurrentRibbonId(): String? {
        if(selectedPosition>=0 && selectedPosition < (customRowAdapter?.size()?:0)) {
            val mRowA = (customRowAdapter?.get(selectedPosition) as? ListRow)
            val mHeaderItem = mRowA?.headerItem
            val mAdapter = (mRowA?.adapter as? OptionsAdapter)
            return if(mHeaderItem != null && (mAdapter?.mType!= 103) && (mAdapter?.mType != -1)) {
                when(mAdapter?.mType) {
                    101 -> idRibbonCN
                    100 -> idRibbonML
                    else -> {
                        mRowA?.contentDescription?.let { contentDes->
                            if(!contentDes.isNullOrEmpty()) contentDes.toString() else null
                        }
                    }
                }
            } else {
                null
            }
        }
        return null
    }

    /**
     * True when the selected row's adapter type is 100.
     */
    fun isFromRecentWatchRibbon(): Boolean {
        if(selectedPosition>=0 && selectedPosition < (customRowAdapter?.size()?:0)) {
            val mRowA = (customRowAdapter?.get(selectedPosition) as? ListRow)
            val mAdapter = (mRowA?.adapter as? OptionsAdapter)

            if (mAdapter?.mType == 100) {
                return true
            }

        }
        return false
    }

    /**
     * Reads the row at the given index rather than the selection. Unlike getCurrentRibbonId, it
     * returns the content description for types 100 and 101 as well.
     */
    fun getCurrentRibbonRowId(selectedPosition: Int): String? {
        if(selectedPosition>=0 && selectedPosition < (customRowAdapter?.size()?:0)) {
            val mRowA = (customRowAdapter?.get(selectedPosition) as? ListRow)
            val mHeaderItem = mRowA?.headerItem
            val mAdapter = (mRowA?.adapter as? OptionsAdapter)
            return if(mHeaderItem != null && (mAdapter?.mType!= 103) && (mAdapter?.mType != -1)) {

                    mRowA?.contentDescription?.let { contentDes->
                        if(!contentDes.isNullOrEmpty()) contentDes.toString() else null
                    }

            } else {
                null
            }
        }
        return null
    }

    /**
     * Compares the selected row's header name, case-insensitively, with the content description
     * RibbonType gives for the category ribbon.
     */
    fun isCategory(): Boolean {
        if(selectedPosition>=0 && selectedPosition < (customRowAdapter?.size()?:0)) {
            val categoryDes = RibbonType.getRibbonHeaderContentDescription(Ribbon.CATEGORY.value)
            val item = (customRowAdapter?.get(selectedPosition) as? ListRow)?.headerItem?.name
            return categoryDes.equals(item, true)
        }
        return false
    }

    /**
     * Finds the first row whose adapter type is 8 and whose content description equals the ribbon
     * id, renumbers the new items (three get 0, 1, -1; one gets 0) and swaps them in. Rows built
     * in live stream sub-menus, where 8 became 3, are not matched. Nothing changes when no row
     * matches.
     */
    fun updateComingSoonContent(itemList: RibbonDetailsResponse?) {
        val cn = itemList?: return
        val newCN = cn.items?:return
        val adapter = customRowAdapter?:return
        for (index in 0..<adapter.size()) {
            val itemAdapter = adapter[index] as? ListRow
            val optionsAdapter = (itemAdapter?.adapter as? OptionsAdapter)?:continue
            if (8 == optionsAdapter.mType && itemAdapter?.contentDescription == cn.id) {
                for (i in 0..<newCN.size) {
                    val itemItem = newCN[i]
                    if (newCN.size > 1) {
                        itemItem.pos = if (i == newCN.size - 1 && i != 0) {
                            LAST_INDEX_OF_ITEM_BANNER
                        } else {
                            i
                        }
                    } else {
                        itemItem.pos = i
                    }
                }

                optionsAdapter.clear()
                optionsAdapter.addAll(0, newCN)
                return
            }
        }
    }

    fun getSize(): Int {
        return customRowAdapter?.size()?:0
    }
    /**
     * Returns the header description, such as type_9, not the row's ribbon id.
     */
    fun getContentDescription(position: Int): String? {
        if(position>=0 && position < (customRowAdapter?.size()?:0)) {
            return (customRowAdapter?.get(position) as? Row)?.headerItem?.contentDescription?.toString()
        }
        return null
    }

    /**
     * The selected row's adapter type, or null when nothing valid is selected or the row has no
     * OptionsAdapter.
     */
    fun getCurrentRibbonType(): Int? {
        if(selectedPosition>=0 && selectedPosition < (customRowAdapter?.size()?:0)) {
            val mRowA = (customRowAdapter?.get(selectedPosition) as? ListRow)
            val mAdapter = (mRowA?.adapter as? OptionsAdapter)
            return mAdapter?.mType
        }
        return null
    }

    /**
     * Also true for -1, when nothing is selected.
     */
    fun isFirstRow(): Boolean {
        return selectedPosition<=0
    }
    /**
     * Only MainFragment instances report a first row.
     */
    fun isFirstRowMainRow(): Boolean {
        return if(this is MainFragment) {
            isFirstRow()
        } else false
    }

    /**
     * Runs callback once before the next draw; nothing runs when the grid view is null.
     */
    fun handleOnPreDraw(callback: () -> Unit) {
        verticalGridView?.doOnPreDraw {
            callback()
        }
    }

    /**
     * True while the fragment is added and not being removed.
     */
    fun isExistState(): Boolean {
        if( !isRemoving && isAdded) {
            return true
        }

        return false
    }
}
