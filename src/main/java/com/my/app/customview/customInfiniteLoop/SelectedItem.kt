/*
 * Reacts to an item selection by reading the item's id and position by its type and working out
 * the page they fall in. For items without an id, it requests that page of the row's ribbon when
 * the page is not yet loaded, then hands the page to checkVisibilityItem.
 */
package com.my.app.customview.customInfiniteLoop

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import com.my.app.holder.OptionsAdapter
import com.my.app.model.artist.ArtistInfo
import com.my.app.model.banner.BannerResponseItem
import com.my.app.model.cnwatch.Item
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.DetailsItem

suspend fun CustomRowInfiniteLoop.selectedItem(
    currentViewHolder: Presenter.ViewHolder?,
    currentItem: Any?,
    selectedRow: Int,
    rowViewHolder: RowPresenter.ViewHolder,
    row: Row
) {
    if (currentViewHolder == null) return
    val item = currentItem ?: return

    // Unmatched types give an empty id and position 0, so they take the page-load path for page 0.
    val (partId, position) = when (item) {
        is DetailsItem -> item.id to item.pos
        is Item -> item.id to item.pos
        is SubMenu -> item.id to item.pos
        is ArtistInfo -> item.partnerId to item.pos
        is BannerResponseItem -> item.id to item.pos
        else -> "" to 0
    }

    if (selectedRow < 0) return
    // A null customRowAdapter counts as size 0, so every row index returns here.
    if (selectedRow >= (customRowAdapter?.size() ?: 0)) return

    // A negative position falls back to the row's last index; for example, 45 items give 44 and
    // page 1, and a row without an OptionsAdapter gives -1 and page 0.
    val pos = if (position < 0) {
        val adapter = ((customRowAdapter?.get(selectedRow) as? ListRow)?.adapter as? OptionsAdapter)
        (adapter?.size() ?: 0) - 1
    } else position
    // Items are loaded in pages of 30
    val newPage = (pos + 1) / 30

    if (partId.isNullOrEmpty()) {
        getCurrentRibbonInfo(selectedRow)?.let { ribbonInfo ->
            val total = ribbonInfo.metadata?.total ?: 0
            if (total > 0) {
                // A missing loadedPage entry also counts as not loaded, so the request goes out.
                if (!(ribbonInfo.metadata?.loadedPage?.get(newPage) == true)) {
                    ribbonInfo.metadata?.checkAddPage(newPage)
                    ribbonViewModel?.loadMoreItem(ribbonInfo, newPage, selectedRow)
                }
            }
        }
    }

    checkVisibilityItem(currentViewHolder, currentItem, rowViewHolder, row, selectedRow, newPage)

}
