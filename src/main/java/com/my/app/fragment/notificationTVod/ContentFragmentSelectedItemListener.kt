package com.my.app.fragment.notificationTVod

import android.view.View
import android.widget.FrameLayout
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

/**
 * Selection listener of the reminder grids. The selected card gets the click: it reports the item
 * to the host with the dialog type and the more-info of the list that holds the card (the second
 * list or the first), then closes the dialog.
 */
class ContentFragmentSelectedItemListener(
    private val tVodFragmentDialog: NotificationTVodDialogFragment
) : OnItemViewSelectedListener {
    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        val cardView = itemViewHolder?.view ?: return
        cardView.setOnClickListener {
            val binding = tVodFragmentDialog.mainBinding
            val gridView = if (isInside(cardView, binding.flSecondList)) binding.flSecondList else binding.flRentingList
            tVodFragmentDialog.iNotificationTVodCallback?.getTVodItemClicked(
                itemViewHolder,
                item,
                rowViewHolder,
                row,
                tVodFragmentDialog.dialogType,
                tVodFragmentDialog.getItemSelectedMoreInfo(gridView)
            )
            tVodFragmentDialog.dismissAllowingStateLoss()
        }
    }

    private fun isInside(view: View, container: FrameLayout): Boolean {
        var parent = view.parent
        while (parent != null) {
            if (parent === container) return true
            parent = parent.parent
        }
        return false
    }
}
