package com.my.app.live

import androidx.leanback.widget.VerticalGridPresenter
import androidx.leanback.widget.VerticalGridView

/**
 * A VerticalGridPresenter that keeps the grid it builds, so its fragment can select and scroll
 * rows directly, and pads it by the given pixels. focusZoomFactor is a FocusHighlight zoom factor
 * (0: no zoom).
 */
class MyGridPresenter(
    focusZoomFactor: Int,
    private val paddingStart: Int,
    private val paddingTop: Int,
    private val paddingEnd: Int,
    private val paddingBottom: Int
) : VerticalGridPresenter(focusZoomFactor, false) {

    /** The grid of the last view holder built; null until the fragment's view exists. */
    var gridView: VerticalGridView? = null
        private set

    override fun initializeGridViewHolder(vh: ViewHolder) {
        super.initializeGridViewHolder(vh)
        gridView = vh.gridView
        vh.gridView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }
}
