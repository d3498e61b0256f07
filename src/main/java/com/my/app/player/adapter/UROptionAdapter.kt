/*
 * Shows each ReportOption as a checkable row. The option's isSelected flag holds the selection;
 * the view only mirrors it. A click flips that flag in the shared list, rebinds the row and passes
 * the position and id to the listener.
 */
package com.my.app.player.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.model.player.ReportOption

/**
 * The report types of the user report dialog, each a tickable row. A click toggles the option's
 * isSelected and tells the listener its id.
 */
class UROptionAdapter(
    private val context: Context,
    private var reportItem: MutableList<ReportOption>,
    private val listener: OnItemEventListener?
) : RecyclerView.Adapter<UROptionAdapter.OptionVH>() {

    interface OnItemEventListener {
        fun onItemClick(position: Int, id: String)
    }

    class OptionVH(view: View) : RecyclerView.ViewHolder(view) {
        val option: CheckedTextView? = view.findViewById(R.id.ctv_ur_option)
    }

    /**
     * Only the list reference is swapped here; nothing is redrawn until the caller notifies the
     * adapter.
     */
    fun setReportItem(reportItem: MutableList<ReportOption>) {
        this.reportItem = reportItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionVH {
        return OptionVH(
            LayoutInflater.from(context).inflate(R.layout.item_ur_option, parent, false)
        )
    }

    override fun getItemCount(): Int = reportItem.size

    override fun onBindViewHolder(holder: OptionVH, position: Int) {
        val item = reportItem.getOrNull(position) ?: return
        // An option without a name shows its id.
        holder.option?.text = item.name ?: item.id
        holder.option?.isChecked = item.isSelected
        holder.itemView.setOnClickListener {
            // The position is read at click time, not the one captured at bind, so it stays
            // correct after the list shifts. NO_POSITION (-1) finds no option and the click is
            // ignored.
            val current = holder.adapterPosition
            val option = reportItem.getOrNull(current) ?: return@setOnClickListener
            option.isSelected = !option.isSelected
            // Rebinding the row makes the check mark follow the flipped flag.
            notifyItemChanged(current)
            listener?.onItemClick(current, option.id)
        }
    }
}
