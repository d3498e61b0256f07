package com.my.app.fragment.gameShow

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.my.app.MainActivity
import com.my.app.adapter.CustomHeaderItem
import com.my.app.enums.RibbonType
import com.my.app.fragment.banner.BannerRowUtils
import com.my.app.holder.OptionsAdapter
import com.my.app.model.banner.BannerResponse
import com.my.app.model.cnwatch.CNWatchResponse
import com.my.app.model.ribbon.RibbonResponse
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.utils.RibbonItemSizeConfig
import com.my.app.viewmodel.MainViewModel

/**
 * Ribbon pages that can show the game show ribbon (type 104). The row holds the artists of the
 * active round, or the round itself while it has not started and has no artists yet.
 */
open class GameShowRowUtils : BannerRowUtils() {

    companion object {
        private const val GAME_SHOW_TYPE = 104
        private const val LAST_INDEX_OF_ITEM = -1
    }

    /**
     * Page state of MainFragment and CategoryFragment, whose ribbon requests go through the
     * shared MainViewModel. isWaitingRibbon is true from a request until its ribbon list is shown;
     * the resets (null) of the request must be seen before its values are taken, so values left
     * from an earlier page are not. staleRibbon and staleBanner are what the view model held when
     * the request was made: they belong to another page (a reset posted before the page observes
     * is not seen, so a ribbon list other than the stale one counts as this request's).
     */
    protected var isWaitingRibbon = false
    protected var isRibbonReset = false
    protected var staleRibbon: RibbonResponse? = null
    protected var isDetailReset = false
    protected var staleBanner: BannerResponse? = null
    protected var pageBanner: BannerResponse? = null
    protected var pageRibbons: List<RibbonDetailsResponse>? = null

    /**
     * Observes the page's results in MainViewModel and shows the page when its ribbons arrive.
     * isOwnResult tells whether the ribbon results are this page's; isPageBanner whether a banner
     * is this page's, isLate when it comes after the ribbons (the page is then built again with
     * it on top). buildRows adds the page's rows after the ribbon list is set; the init of the
     * rows is completed after it.
     */
    protected fun observeRibbonPage(
        mainViewModel: MainViewModel,
        isOwnResult: () -> Boolean,
        isPageBanner: (isLate: Boolean) -> Boolean,
        buildRows: () -> Unit
    ) {
        mainViewModel.ribbonResponse.observe(viewLifecycleOwner) { response: RibbonResponse? ->
            if (!isOwnResult()) return@observe
            if (response == null) {
                isRibbonReset = true
            } else if (isRibbonReset || response !== staleRibbon) {
                isRibbonReset = false
                staleRibbon = response
                mainViewModel.getListDetailsRibbon()
            }
        }
        mainViewModel.ribbonDetailResponseLiveData.observe(viewLifecycleOwner) { list: List<RibbonDetailsResponse>? ->
            if (!isOwnResult()) return@observe
            if (list == null) {
                isDetailReset = true
            } else if (isDetailReset) {
                isDetailReset = false
                isWaitingRibbon = false
                // The view model reuses its list, so a copy is kept.
                pageRibbons = ArrayList(list)
                showRibbonPage(buildRows)
            }
        }
        mainViewModel.bannerResponse.observe(viewLifecycleOwner) { banner: BannerResponse? ->
            if (banner == null || banner === staleBanner) return@observe
            if (isOwnResult()) {
                if (isPageBanner(false)) pageBanner = banner
            } else if (!isWaitingRibbon && pageRibbons != null && bannerResponse.isNullOrEmpty() && pageBanner == null
                && isPageBanner(true)
            ) {
                // The banner came after the ribbons: the page is built again with it on top.
                pageBanner = banner
                showRibbonPage(buildRows)
            }
        }
        mainViewModel.ml.observe(viewLifecycleOwner) { response: CNWatchResponse? ->
            if (isWaitingRibbon) ml = response?.let { CNWatchResponse(it.items?.let { items -> ArrayList(items) }, it.metadata) }
        }
        mainViewModel.cn.observe(viewLifecycleOwner) { response: CNWatchResponse? ->
            if (isWaitingRibbon) cn = response?.let { CNWatchResponse(it.items?.let { items -> ArrayList(items) }, it.metadata) }
        }
        mainViewModel.mlUpdate.observe(viewLifecycleOwner) { response: CNWatchResponse? ->
            if (isInitComplete && isCurrentPage()) update(false, true, response)
        }
        mainViewModel.cnUpdate.observe(viewLifecycleOwner) { response: CNWatchResponse? ->
            if (isInitComplete && isCurrentPage()) update(true, false, response)
        }
        mainViewModel.updateFirstRibbonRes.observe(viewLifecycleOwner) { response: Any? ->
            if (isCurrentPage()) (response as? RibbonDetailsResponse)?.let { updateFirstRibbonRow(it) }
        }
        mainViewModel.updateMasterBannerRes.observe(viewLifecycleOwner) { response: Any? ->
            if (isCurrentPage()) (response as? BannerResponse)?.let { updateDataMasterBannerRow(it) }
        }
        mainViewModel.updateSpecialRibbonRes.observe(viewLifecycleOwner) { response: Pair<Any, Int>? ->
            if (isCurrentPage()) (response?.first as? CNWatchResponse)?.let { updateSpecialRibbon(it, response.second) }
        }
    }

    private fun isCurrentPage(): Boolean =
        (activity as? MainActivity)?.getCurrentListRibbonPage() === this

    /**
     * Builds the page from its ribbons and banner: the rows are cleared, the ribbon list set,
     * buildRows adds the rows and the init is completed.
     */
    private fun showRibbonPage(buildRows: () -> Unit) {
        val ribbons = pageRibbons ?: return
        val menu = category
        val recentWatch = ml
        val favorite = cn
        // clearRibbonList clears these objects, so they are detached first and set back after.
        ml = null
        cn = null
        bannerResponse = null
        clearRibbonList()
        category = menu
        ml = recentWatch
        cn = favorite
        bannerResponse = pageBanner?.let { BannerResponse().apply { addAll(it) } }

        itemListRibbon = ArrayList<Any>(ribbons)
        buildRows()
        completeInitRibbonRow()
    }

    /**
     * Set when the page goes back to its top. The next game show row rebuilt on the selected row
     * then selects its first card, and the flag is cleared.
     */
    private var isGameShowRequestFocus = false

    fun setGameShowRequestFocus(isRequestFocus: Boolean) {
        isGameShowRequestFocus = isRequestFocus
    }

    /**
     * Builds the game show row. A refresh (ignoreId set) inserts it at position and leaves rowId
     * unchanged. Returns false when the ribbon has no round, so no row is added.
     */
    fun handleGameShowRibbon(
        item: RibbonDetailsResponse,
        ignoreId: Boolean? = null,
        position: Int? = null
    ): Boolean {
        val round = item.roundActive ?: return false
        val rowAdapter = OptionsAdapter(
            RibbonItemSizeConfig.ExpanseCardViewConfig.getWidth(activity),
            RibbonItemSizeConfig.ExpanseCardViewConfig.getHeight(activity),
            GAME_SHOW_TYPE
        )
        val artists = round.artistInfoList
        if (!artists.isNullOrEmpty()) {
            for (i in artists.indices) {
                // Same pos rule as the other rows: the last of several items is marked -1.
                artists[i].pos = if (i == artists.size - 1 && i != 0) LAST_INDEX_OF_ITEM else i
                rowAdapter.add(artists[i])
            }
        } else {
            rowAdapter.add(round)
        }
        val headerItem = CustomHeaderItem(position?.toLong() ?: rowId, item.name).apply {
            contentDescription = RibbonType.getRibbonHeaderContentDescription(GAME_SHOW_TYPE)
            itemRibbonDetail = item
        }
        val row = ListRow(headerItem, rowAdapter)
        row.contentDescription = item.id
        if (position != null) {
            customRowAdapter?.add(position, row)
            if (isGameShowRequestFocus && position == selectedPosition) {
                isGameShowRequestFocus = false
                setSelectedPosition(position, false, ListRowPresenter.SelectItemViewHolderTask(0))
            }
        } else {
            customRowAdapter?.add(row)
        }
        if (ignoreId == null) rowId++
        return true
    }

    /**
     * Sends the selection of the current row again, for example when the page comes back into
     * view. The holders and the row that are not given are taken from the grid's selection; the
     * row is also taken from oldUpdatedInfo when that is a Row.
     */
    fun checkEventSelectedItem(
        newEventHandler: Presenter.ViewHolder?,
        oldItem: Any?,
        oldEventHandler: RowPresenter.ViewHolder?,
        oldUpdatedInfo: Any?
    ) {
        val position = selectedPosition
        val size = customRowAdapter?.size() ?: 0
        if (position < 0 || position >= size) return
        val rowViewHolder = oldEventHandler ?: getRowViewHolder(position)
        val itemViewHolder = newEventHandler
            ?: (rowViewHolder as? ListRowPresenter.ViewHolder)?.selectedItemViewHolder
        val row: Row? = (oldUpdatedInfo as? Row) ?: (customRowAdapter?.get(position) as? Row)
        checkEventSelectedItem(itemViewHolder, oldItem, rowViewHolder, row)
    }
}
