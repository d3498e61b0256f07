/*
 * Lists genders for the gender drawer, storing the choice both as positionSelected and in the
 * items' check flags. A click moves both to the clicked row, redraws only the old and new rows and
 * passes the item and its position to the listener. setData keeps the choice across new data while
 * it is still in range. Back or D-pad left on a row calls genderBackEvent.
 */
package com.my.app.fragment.profile.adapter

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.model.config.GenderData

/**
 * The gender drawer: one row per gender; the chosen one is remembered as positionSelected.
 */
class GenderAdapter : RecyclerView.Adapter<GenderAdapter.ViewHolder>() {

    private val genderList = mutableListOf<GenderData>()
    /**
     * Matched against the bound position to draw the selected state.
     */
    private var positionSelected = -1
    private var listener: GenderEventListener? = null

    fun setGenderEventListener(listener: GenderEventListener) {
        this.listener = listener
    }

    /** -1 while no gender is chosen. */
    fun getPositionSelected(): Int = positionSelected

    @SuppressLint("NotifyDataSetChanged")
    fun setData(genders: List<GenderData>) {
        genderList.clear()
        genderList.addAll(genders)
        // A choice of 3 with a new list of 2 genders falls back to -1; a position still in range
        // is kept, even if another gender now sits there.
        if (positionSelected >= genderList.size) positionSelected = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gender, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = genderList[position]
        holder.textView.text = item.name
        holder.textView.isSelected = position == positionSelected
        holder.textView.setOnClickListener {
            val previous = positionSelected
            // Takes the holder's position at click time, not the position it was bound at.
            positionSelected = holder.adapterPosition
            item.setCheck(true)
            // getOrNull skips -1; clicking the already chosen row leaves it checked.
            genderList.getOrNull(previous)?.takeIf { previous != positionSelected }?.setCheck(false)
            // With -1 there is no earlier row to redraw.
            if (previous != -1) notifyItemChanged(previous)
            notifyItemChanged(positionSelected)
            listener?.onGenderItemSelected(item, positionSelected)
        }
        holder.textView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                listener?.genderBackEvent()
                true
            } else false
        }
    }

    override fun getItemCount(): Int = genderList.size

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    interface GenderEventListener {
        fun onGenderItemSelected(item: GenderData, position: Int)

        fun genderBackEvent()
    }
}
