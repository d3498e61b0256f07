/*
 * Lists age ranges for the age drawer and keeps the selection in the items' own check flags, so
 * the AgeData objects given to setData are changed in place. A click checks only the clicked item,
 * redraws all rows and reports it to the listener; Back or D-pad left on a row calls ageBackEvent.
 */
package com.my.app.fragment.profile.adapter

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.model.config.AgeData

/**
 * The age drawer: one row per age range; the checked range is the selected one.
 */
class AgeAdapter : RecyclerView.Adapter<AgeAdapter.ViewHolder>() {

    private val ageList = mutableListOf<AgeData>()
    private var listener: AgeEventListener? = null

    fun setAgeEventListener(listener: AgeEventListener) {
        this.listener = listener
    }

    /** The checked range, -1 when none is checked. */
    fun getPositionSelected(): Int = ageList.indexOfFirst { it.check }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(ages: List<AgeData>) {
        ageList.clear()
        // The items are kept by reference, so check changes are seen by whoever supplied the list.
        ageList.addAll(ages)
        notifyDataSetChanged()
    }

    /**
     * The gender row layout is reused; its root must be a TextView or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gender, parent, false) as TextView)

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = ageList[position]
        holder.textView.text = item.name
        holder.textView.isSelected = item.check
        holder.textView.setOnClickListener {
            // Compares by identity, so only the clicked object ends up checked even when another
            // item equals it.
            ageList.forEach { it.check = it === item }
            // Redraws every row, since the previously checked position is not stored.
            notifyDataSetChanged()
            listener?.onAgeItemSelected(item)
        }
        holder.textView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                listener?.ageBackEvent()
                true
            } else false
        }
    }

    override fun getItemCount(): Int = ageList.size

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    interface AgeEventListener {
        fun onAgeItemSelected(item: AgeData)

        fun ageBackEvent()
    }
}
