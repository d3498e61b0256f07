package com.my.app.fragment.notificationTVod

import android.view.View
import android.widget.FrameLayout
import com.my.app.fragment.GridsFragment
import kotlin.math.min

/**
 * Builds a reminder list once its container has its height: a new grid goes into gridView, an
 * existing one gets the new items. The grid shows up to six cards of wContent x hContent a row; a
 * shorter row is centred by padding the container. The grid is handed back through callback.
 * Nothing happens once the dialog has left its activity.
 */
class GridPreDrawRunnable(
    private val rootView: View,
    private val size: Int,
    private val contentFragment: GridsFragment?,
    private val wContent: Double,
    private val hContent: Double,
    private val reminderList: ArrayList<*>,
    private val tVodFragmentDialog: NotificationTVodDialogFragment,
    private val isRequestFocus: Boolean,
    private val callback: (GridsFragment?) -> Unit,
    private val gridView: FrameLayout,
) : Runnable {
    override fun run() {
        if (!tVodFragmentDialog.isAdded) return

        // Centre a row that holds fewer than six cards; a full row fills the width.
        val columns = min(size, 6)
        val sidePadding = ((rootView.width - columns * wContent) / 2).toInt().coerceAtLeast(0)
        gridView.setPadding(sidePadding, gridView.paddingTop, sidePadding, gridView.paddingBottom)
        gridView.minimumHeight = hContent.toInt()

        val items = ArrayList<Any>(reminderList.filterNotNull())
        val fragment = contentFragment ?: GridsFragment.newInstance(3010)
        fragment.setHasBorder(true)
        fragment.setItemList(items)
        fragment.setSelectedItemEvent(tVodFragmentDialog.contentFragmentSelectedItem)
        fragment.setCallbackEvent(tVodFragmentDialog.contentFragmentCallback(isRequestFocus))
        if (contentFragment == null) {
            tVodFragmentDialog.childFragmentManager.beginTransaction()
                .replace(gridView.id, fragment)
                .commitAllowingStateLoss()
        }
        callback(fragment)
    }
}
