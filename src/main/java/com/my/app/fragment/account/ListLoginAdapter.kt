/*
 * Shows a list of LoginDirectType rows as text views and turns focus, clicks and D-pad keys on
 * each row into the owner's callbacks. setItems replaces the whole list and resets the remembered
 * row to the first one. The focus listener of each bound row keeps focusedPosition current, and
 * setFocusItem later uses it to put focus back on that row.
 */
package com.my.app.fragment.account

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R

/**
 * The login options of the account page. Focusing a row reports it through selectLoginCallback,
 * clicking it through onClickEventCallback; D-pad left leaves the list (isDpadLeft remembers it,
 * so focus can come back to the same row) and D-pad down on the last row moves to the terms.
 */
class ListLoginAdapter(private val context: Context) : RecyclerView.Adapter<ListLoginAdapter.ViewHolder>() {
    private val items = ArrayList<LoginDirectType>()
    /**
     * Adapter position of the row that last took focus; it is 0 after setItems.
     */
    private var focusedPosition = 0

    var isDpadLeft = false
    var dpadLeftCallback: () -> Unit = {}
    var selectLoginCallback: (LoginDirectType?) -> Unit = {}
    var onKeyDownCallback: () -> Unit = {}
    var onClickEventCallback: (LoginDirectType) -> Unit = {}

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setItems(list: List<LoginDirectType>) {
        items.clear()
        items.addAll(list)
        focusedPosition = 0
        notifyDataSetChanged()
    }

    /**
     * Focuses the row that had the focus last, or the first row.
     */
    fun setFocusItem(recyclerView: RecyclerView?) {
        recyclerView ?: return
        // Clamps the remembered row into the current list. With 5 items a stale 7 becomes 4, and
        // with no items the range is 0..0, so position is 0.
        val position = focusedPosition.coerceIn(0, (items.size - 1).coerceAtLeast(0))
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            holder.itemView.requestFocus()
        } else {
            recyclerView.scrollToPosition(position)
            recyclerView.post {
                recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_list_login, parent, false) as TextView
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = items[position]
        holder.textView.setText(type.titleRes)
        holder.textView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // adapterPosition can be NO_POSITION (-1) while the row is being removed. In that
                // case getOrNull passes null to selectLoginCallback.
                focusedPosition = holder.adapterPosition
                isDpadLeft = false
                selectLoginCallback(items.getOrNull(focusedPosition))
            }
        }
        holder.textView.setOnClickListener {
            items.getOrNull(holder.adapterPosition)?.let { onClickEventCallback(it) }
        }
        holder.textView.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyEvent.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    isDpadLeft = true
                    dpadLeftCallback()
                    true
                }
                // Right is consumed, so focus never moves sideways out of the list.
                KeyEvent.KEYCODE_DPAD_RIGHT -> true
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (holder.adapterPosition == items.size - 1) {
                        onKeyDownCallback()
                        true
                    } else {
                        false
                    }
                }
                // Up is consumed only on the first row, so focus stays in the list. On other rows
                // the RecyclerView moves focus up.
                KeyEvent.KEYCODE_DPAD_UP -> holder.adapterPosition == 0
                else -> false
            }
        }
    }
}
