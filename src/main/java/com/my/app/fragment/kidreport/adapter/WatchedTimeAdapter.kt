package com.my.app.fragment.kidreport.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.databinding.ItemWatchedTimeBinding
import com.my.app.fragment.kidreport.SummaryDetail
import com.my.app.utils.GeneralUtils

/**
 * The watch summary of one kid, one row per day: the date and the time watched that day. The rows
 * share availableHeightPx, so the days of a week fit the panel without scrolling.
 */
class WatchedTimeAdapter(private val availableHeightPx: Int) :
    RecyclerView.Adapter<WatchedTimeAdapter.WatchedTimeViewHolder>() {

    private val details: MutableList<SummaryDetail> = mutableListOf()

    class WatchedTimeViewHolder(val binding: ItemWatchedTimeBinding) : RecyclerView.ViewHolder(binding.root) {
        val date: TextView? = binding.root.findViewById(R.id.tvWatchedDate)
        val duration: TextView? = binding.root.findViewById(R.id.tvWatchedDuration)
    }

    /**
     * Replaces the rows with the given days.
     */
    fun insert(list: List<SummaryDetail>) {
        val copy = list.toList()
        details.clear()
        details.addAll(copy)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WatchedTimeViewHolder {
        val holder = WatchedTimeViewHolder(
            ItemWatchedTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        if (availableHeightPx > 0)
            holder.itemView.layoutParams?.height = availableHeightPx / ROWS_PER_PAGE
        return holder
    }

    override fun getItemCount(): Int = details.size

    override fun onBindViewHolder(holder: WatchedTimeViewHolder, position: Int) {
        val detail = details[position]
        holder.date?.text = detail.date
        // A day without watching shows 0 rather than the one-minute floor of originTimeFormat.
        holder.duration?.text = if ((detail.duration ?: 0) > 0)
            GeneralUtils.originTimeFormat(detail.duration ?: 0, 1, holder.itemView.context)
        else "0"
    }

    companion object {
        /**
         * One week of days.
         */
        private const val ROWS_PER_PAGE = 7
    }
}
