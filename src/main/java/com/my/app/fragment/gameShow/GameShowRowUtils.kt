package com.my.app.fragment.gameShow

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.my.app.adapter.CustomHeaderItem
import com.my.app.enums.RibbonType
import com.my.app.fragment.banner.BannerRowUtils
import com.my.app.holder.OptionsAdapter
import com.my.app.model.ribbon.details.RibbonDetailsResponse
import com.my.app.utils.RibbonItemSizeConfig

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
