/*
 * Lists subtitle choices with a VIP badge and a check mark on the chosen one. The choice is stored
 * in each Subtitle's isSelected flag, which setOptionSelected rewrites so that only the given
 * index is true. setViewIndex sets that choice from outside and can ask the matching row to take
 * focus on its next bind. A click first checks login and the premium flags; a blocked row reports
 * a fixed number instead of its position and keeps the old choice. currentSelected remembers the
 * last check-mark view shown, so a click can move the mark without a full rebind.
 */
package com.my.app.player.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.player.rest.model.detailcontent.Subtitle
import com.my.app.user.UserManager

class SubtitleOptionAdapter(
    private val context: Context?,
    private var subtitles: List<Subtitle>?,
    listener: OnClickOptionItemListener
) :
    RecyclerView.Adapter<SubtitleOptionAdapter.MyViewHolder>() {

    private var index = 0
    private var focus = false
    private var listener: OnClickOptionItemListener = listener
    private var currentSelected: View? = null

    fun onClickSubtitleItemListener(onClickItemListener: OnClickOptionItemListener) {
        this.listener = onClickItemListener
    }

    fun setItems(subtitles: List<Subtitle>?) {
        if (subtitles == null) return
        this.subtitles = subtitles
        notifyDataSetChanged()
    }

    /**
     * An index outside the list leaves no subtitle selected. With focus true, the first later bind
     * of that row requests focus. For example, index 2 on three subtitles marks only the third.
     */
    fun setViewIndex(index: Int, focus: Boolean) {
        this.index = index
        this.focus = focus
        setOptionSelected(subtitles, index)
        notifyDataSetChanged()
    }

    /**
     * Returns null when the list is null or nothing is selected.
     */
    fun getSelectedSubtitleName(): String? {
        return subtitles?.firstOrNull { it.isSelected }?.title
    }

    /**
     * Mutates the Subtitle objects in place, so any other holder of the same list sees the new
     * flags.
     */
    private fun setOptionSelected(list: List<Subtitle>?, position: Int) {
        list ?: return
        val size = list.size
        for (i in 0 until size) {
            list[i].isSelected = (i == position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false)
        return MyViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // getOrNull makes an out-of-range position bind nothing.
        val subtitle = subtitles?.getOrNull(position) ?: return
        holder.tvItemOption.text = subtitle.title

        if(subtitle.isPremium == 1)
            holder.imgVIP.setVisibility(View.VISIBLE)
        else
            holder.imgVIP.setVisibility(View.GONE)

        // The flag is cleared here, so only one bind takes focus; later rebinds, such as after
        // scrolling, do not pull focus back.
        if (index == position && focus) {
            focus = false
            holder.tvItemOption.isFocusable = true
            holder.tvItemOption.requestFocus()
            holder.itemLayout.requestFocus()
        }

        if (subtitle.isSelected) {
            holder.imgCheck.setVisibility(View.VISIBLE)
            currentSelected = holder.imgCheck
        } else {
            holder.imgCheck.setVisibility(View.INVISIBLE)
        }

        // A non-logged-in user on a premium row gets one fixed code, and a premium row whose
        // permission is not 206 gets another. Only the remaining case reports the position and
        // changes the selection.
        holder.itemLayout.setOnClickListener {
            try
            {
                val userManager = UserManager(holder.itemView.context)
                if (!userManager.isLogin() && subtitle.isPremium == 1) {
                    listener.onClickSubtitleItem(101010000, position)
                } else if (subtitle.isPremium == 1 && subtitle.permission != 206) {
                    listener.onClickSubtitleItem(101010207, position)
                } else {
                    listener.onClickSubtitleItem(position, position)

                    // Updates flags and check marks directly without notifyDataSetChanged: the old
                    // mark is hidden and this row's is shown.
                    setOptionSelected(subtitles, position)
                    currentSelected?.setVisibility(View.INVISIBLE)
                    if (subtitle.isSelected) {
                        holder.imgCheck.setVisibility(View.VISIBLE)
                        currentSelected = holder.imgCheck
                    }
                }
            }
            catch (e:Exception)
            {}
        }

        holder.itemLayout.setOnFocusChangeListener { _, hasFocus ->
            context?.let {
                if (hasFocus) {
                    holder.tvItemOption.setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.colorPrimaryVariant
                        )
                    )
                } else {
                    holder.tvItemOption.setTextColor(ContextCompat.getColor(it, R.color.colorOption))
                }
            }
        }
    }

    /**
     * Does the same selection update as an allowed click, for a caller that holds the holder; it
     * does nothing when item or holder is null.
     */
    fun updateSelected(position: Int, item: Subtitle?, holder: MyViewHolder?) {
        if (item != null && holder != null) {
            setOptionSelected(subtitles, position)
            currentSelected?.setVisibility(View.INVISIBLE)
            if (item.isSelected) {
                holder.imgCheck.setVisibility(View.VISIBLE)
                currentSelected = holder.imgCheck
            }
        }
    }

    override fun getItemCount(): Int {
        return subtitles?.size ?: 0
    }

    /**
     * The fields are non-null, so item_option must contain all four ids.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemLayout: ViewGroup = view.findViewById(R.id.itemLayout)
        var tvItemOption: TextView = view.findViewById(R.id.tvItemOption)
        var imgCheck: ImageView = view.findViewById(R.id.imgCheck)
        var imgVIP: ImageView = view.findViewById(R.id.imgVIP)
    }


    interface OnClickOptionItemListener {
        /**
         * position is either the row index or one of the fixed codes from the click handler;
         * currentPosition is always the row index.
         */
        fun onClickSubtitleItem(position: Int, currentPosition: Int)
    }
}
