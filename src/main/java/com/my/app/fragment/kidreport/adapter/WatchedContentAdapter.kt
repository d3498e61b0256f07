package com.my.app.fragment.kidreport.adapter

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.databinding.ItemWatchedContentBinding
import com.my.app.databinding.ItemWatchedLoadMoreBinding
import com.my.app.fragment.kidreport.DataDetailWatch
import com.my.app.utils.GeneralUtils

/**
 * The contents one kid watched, newest first, paged by the fragment. Below the loaded rows it
 * always holds LOAD_MORE_ROWS placeholder rows (itemCount - LOAD_MORE_ROWS is the loaded count),
 * drawn while the next page loads. Row heights share availableHeightPx.
 */
class WatchedContentAdapter(
    private val context: Context,
    private val availableHeightPx: Int,
    private val totalReportContainer: View?,
    private val recyclerView: RecyclerView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val watchedContents: MutableList<DataDetailWatch> = mutableListOf()
    private var keyUpFirstItemCallback: () -> Unit = {}
    private var keyLeftCallback: () -> Unit = {}

    /**
     * The row that holds, or last held, focus.
     */
    var pos: Int = 0

    /**
     * True while a page is being requested; the placeholders are drawn only then.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            if (watchedContents.isNotEmpty())
                recyclerView?.post { notifyItemRangeChanged(watchedContents.size, LOAD_MORE_ROWS) }
        }

    class WatchedContentViewHolder(val binding: ItemWatchedContentBinding) : RecyclerView.ViewHolder(binding.root)

    class LoadMoreViewHolder(val binding: ItemWatchedLoadMoreBinding) : RecyclerView.ViewHolder(binding.root)

    fun setKeyUpFirstItemCallback(callback: () -> Unit) {
        keyUpFirstItemCallback = callback
    }

    fun setKeyLeftCallback(callback: () -> Unit) {
        keyLeftCallback = callback
    }

    fun setWatchedContentList(list: List<DataDetailWatch>) {
        val copy = list.toList()
        watchedContents.clear()
        watchedContents.addAll(copy)
        notifyDataSetChanged()
    }

    /**
     * The report panel keeps its top margin while the list shows its first row, and gives it up
     * once the list is scrolled, so more rows fit.
     */
    fun updateMarginTopReportContainer(isTop: Boolean) {
        val params = totalReportContainer?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val margin = if (isTop) context.resources.getDimensionPixelSize(R.dimen.dp_24) else 0
        if (params.topMargin != margin) {
            params.topMargin = margin
            totalReportContainer.layoutParams = params
        }
    }

    override fun getItemViewType(position: Int): Int =
        if (position < watchedContents.size) TYPE_CONTENT else TYPE_LOAD_MORE

    override fun getItemCount(): Int =
        if (watchedContents.isEmpty()) 0 else watchedContents.size + LOAD_MORE_ROWS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (viewType == TYPE_CONTENT)
            WatchedContentViewHolder(ItemWatchedContentBinding.inflate(inflater, parent, false))
        else
            LoadMoreViewHolder(ItemWatchedLoadMoreBinding.inflate(inflater, parent, false))
        if (availableHeightPx > 0)
            holder.itemView.layoutParams?.height = availableHeightPx / ROWS_PER_PAGE
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LoadMoreViewHolder -> {
                holder.itemView.visibility = if (loading) View.VISIBLE else View.INVISIBLE
            }
            is WatchedContentViewHolder -> bindContent(holder, position)
        }
    }

    private fun bindContent(holder: WatchedContentViewHolder, position: Int) {
        val item = watchedContents[position]
        holder.binding.tvName.text = item.title
        holder.binding.tvDateTime.text = item.date
        holder.binding.tvData.text = GeneralUtils.originTimeFormat(item.duration ?: 0, 1, context)
        holder.itemView.isFocusable = true
        updateFocusColor(holder, holder.itemView.hasFocus())
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) pos = holder.adapterPosition.coerceAtLeast(0)
            updateFocusColor(holder, hasFocus)
        }
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            val adapterPosition = holder.adapterPosition
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (adapterPosition == 0) {
                        keyUpFirstItemCallback()
                        true
                    } else false
                }
                // Placeholders take no focus: DOWN stops at the last loaded row.
                KeyEvent.KEYCODE_DPAD_DOWN -> adapterPosition >= watchedContents.size - 1
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    keyLeftCallback()
                    true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> true
                else -> false
            }
        }
    }

    private fun updateFocusColor(holder: WatchedContentViewHolder, hasFocus: Boolean) {
        val color = ContextCompat.getColor(context, if (hasFocus) R.color.black else R.color.text_under)
        holder.binding.tvName.setTextColor(color)
        holder.binding.tvDateTime.setTextColor(color)
        holder.binding.tvData.setTextColor(color)
        holder.binding.contentContainer.isSelected = hasFocus
    }

    companion object {
        /**
         * Placeholder rows kept below the loaded rows; the fragment's paging math relies on it.
         */
        const val LOAD_MORE_ROWS = 10
        private const val ROWS_PER_PAGE = 6
        private const val TYPE_CONTENT = 0
        private const val TYPE_LOAD_MORE = 1
    }
}
