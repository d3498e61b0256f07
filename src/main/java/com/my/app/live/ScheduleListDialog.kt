/*
 * Lists the given programmes in a RecyclerView, one focusable row per programme with its title and
 * time text, or shows the empty text instead when there are none. newInstance stores the list on
 * the fragment before it is added, and onViewCreated reads it once to build the adapter. Keys
 * reach the panel only through onKeyEvent, which acts on key-down alone.
 */
package com.my.app.live

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.model.live.epg.EpgResponseItem

/**
 * The programmes of the playing channel, shown over the live player in its fl_schedule_list.
 * The host routes D-pad keys here first through onKeyEvent: RIGHT moves into the list, LEFT and
 * BACK close the panel.
 */
class ScheduleListDialog : Fragment() {

    /**
     * Set only by newInstance; the empty default makes onViewCreated show the empty text and an
     * empty list.
     */
    private var programmes: List<EpgResponseItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_schedule_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.txt_schedule_empty)?.visibility =
            if (programmes.isEmpty()) View.VISIBLE else View.GONE
        view.findViewById<RecyclerView>(R.id.rv_schedule_list)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ProgrammeAdapter(programmes)
        }
    }

    /** true when the key was used here. */
    fun onKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        // The key-up of the same press returns false, so only the down event is consumed here.
        if (event?.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Before the view exists or after it is gone this finds nothing, yet the key still
                // counts as used.
                view?.findViewById<RecyclerView>(R.id.rv_schedule_list)?.requestFocus()
                true
            }
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_BACK -> {
                // isAdded guards parentFragmentManager, which throws once the fragment is
                // detached; a second LEFT after removal is still consumed.
                if (isAdded) parentFragmentManager.beginTransaction().remove(this).commit()
                true
            }
            else -> false
        }
    }

    private class ProgrammeAdapter(private val items: List<EpgResponseItem>) : RecyclerView.Adapter<ProgrammeAdapter.VH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
            VH(LayoutInflater.from(parent.context).inflate(R.layout.item_video_schedule, parent, false).apply {
                // Rows must take focus so the D-pad can move through the list after RIGHT focuses
                // it.
                isFocusable = true
            })

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.txt_video_schedule_title)?.text = item.title
            holder.itemView.findViewById<TextView>(R.id.txt_video_schedule_time)?.text =
                item.getRemainTimeFormat(holder.itemView.context)
        }

        class VH(view: View) : RecyclerView.ViewHolder(view)
    }

    companion object {
        /**
         * The list is assigned right after construction, so it must be passed here before the
         * fragment is added.
         */
        fun newInstance(programmes: List<EpgResponseItem>): ScheduleListDialog =
            ScheduleListDialog().apply { this.programmes = programmes }
    }
}
