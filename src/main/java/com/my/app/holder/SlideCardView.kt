package com.my.app.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.BaseCardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.app.adapter.BannerSlideAdapter
import com.my.app.databinding.LayoutSlideItemBinding
import com.my.app.model.ribbon.details.RibbonDetailsResponse

/**
 * The promotion banner row (ribbon types 9 and 14) as one card: the ribbon's banners side by
 * side, moving on by one banner every duration_trans seconds while the row is shown.
 */
class SlideCardView(
    context: Context,
    private val itemWidth: Int,
    itemHeight: Int
) : BaseCardView(context) {

    private val binding = LayoutSlideItemBinding.inflate(LayoutInflater.from(context), this, true)
    private val slideAdapter = BannerSlideAdapter(itemWidth, itemHeight)
    private val recyclerView = RecyclerView(context)
    private var currentPosition = 0
    private var durationMs = DEFAULT_DURATION_MS
    private var isRowVisible = true
    private val updateRunnable = Runnable { showNextSlide() }

    init {
        isFocusable = true
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = slideAdapter
        (binding.root as ViewGroup).addView(
            recyclerView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Shows the ribbon's banners from the first one and starts moving them on.
     */
    fun initData(ribbon: RibbonDetailsResponse) {
        removeCallbacks(updateRunnable)
        slideAdapter.swapData(ribbon.items.orEmpty().toMutableList())
        durationMs = ribbon.getDurationTrans_2() * 1000L
        currentPosition = 0
        recyclerView.scrollToPosition(0)
        checkStartUpdateSchedule(false)
    }

    /**
     * The width of one banner, which the focus border takes instead of the whole row's width.
     */
    fun getItemWidth(): Int = itemWidth

    /**
     * The row was hidden (isStop) or shown again: the banners stop, or move on again.
     */
    fun checkVisibleRow(isStop: Boolean) {
        isRowVisible = !isStop
        checkStartUpdateSchedule(isStop)
    }

    /**
     * Stops moving the banners, or schedules the next move when the row is shown and holds more
     * than one banner.
     */
    fun checkStartUpdateSchedule(isStop: Boolean) {
        removeCallbacks(updateRunnable)
        if (!isStop && isRowVisible && slideAdapter.itemCount > 1) {
            postDelayed(updateRunnable, durationMs)
        }
    }

    // After the last banner the row starts again from the first.
    private fun showNextSlide() {
        val count = slideAdapter.itemCount
        if (count <= 1) return
        currentPosition = (currentPosition + 1) % count
        recyclerView.smoothScrollToPosition(currentPosition)
        postDelayed(updateRunnable, durationMs)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(updateRunnable)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val DEFAULT_DURATION_MS = 5000L
    }
}
