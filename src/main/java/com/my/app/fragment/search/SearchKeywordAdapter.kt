package com.my.app.fragment.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.databinding.ItemSearchKeywordBinding
import com.my.app.interfaces.IItemFocusChangeListener
import com.my.app.interfaces.IItemKeyEvent

/**
 * The keyword column of the search screen: top keywords, history or suggestions. The last
 * focused row stays marked as selected while focus is on the results, so the user sees which
 * keyword the results belong to.
 */
class SearchKeywordAdapter(
    itemList: List<String>,
    private val listener: OnKeywordEventListener?,
    private val iKeyEvent: IItemKeyEvent? = null,
    private val iItemFocusChange: IItemFocusChangeListener? = null
) : RecyclerView.Adapter<SearchKeywordAdapter.MyViewHolder>() {

    var itemList: List<String> = itemList
        private set

    /**
     * The row that last had focus; -1 when none.
     */
    private var positionSelected = -1

    /**
     * Does not notify; the caller does.
     */
    fun setItemList(itemList: List<String>) {
        // A copy, so that clearing the caller's list does not change the rows shown.
        this.itemList = itemList.toList()
    }

    fun resetPositionSelected() {
        val previous = positionSelected
        positionSelected = -1
        if (previous in itemList.indices) {
            notifyItemChanged(previous)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder =
        MyViewHolder(ItemSearchKeywordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val keyword = itemList[position]
        holder.binding.tvKeyword.text = keyword
        holder.setTextColor(true, position)
        holder.setContainerColor(true, position)
        with(holder.binding.searchItemKeyword) {
            isFocusable = true
            isFocusableInTouchMode = true
            setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    positionSelected = holder.adapterPosition
                }
                holder.setTextColor(true, holder.adapterPosition)
                iItemFocusChange?.onFocusChange(v, hasFocus, holder.adapterPosition)
            }
            setOnKeyListener { v, keyCode, event ->
                iKeyEvent?.onKey(v, keyCode, event, holder.adapterPosition) ?: false
            }
            setOnClickListener {
                listener?.onClickKeyword(keyword)
            }
        }
    }

    inner class MyViewHolder(val binding: ItemSearchKeywordBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Focused and selected rows are dark on the light focus background; while the list is
         * disabled the other rows are greyed.
         */
        fun setTextColor(isEnable: Boolean, position: Int) {
            val context = binding.root.context
            val color = when {
                binding.searchItemKeyword.hasFocus() -> R.color.home_item_description_background_dark
                position == positionSelected && !isEnable -> R.color.keyboard_text_color
                isEnable -> R.color.keyboard_text_color
                else -> R.color.keyboard_text_color_disable
            }
            binding.tvKeyword.setTextColor(ContextCompat.getColor(context, color))
        }

        /**
         * Only the selected row keeps a background while the list is disabled.
         */
        fun setContainerColor(isEnable: Boolean, position: Int) {
            binding.searchItemKeyword.background =
                ContextCompat.getDrawable(binding.root.context, R.drawable.bg_keyboard_focus)
            binding.searchItemKeyword.isSelected = !isEnable && position == positionSelected
            if (!isEnable && position != positionSelected) {
                binding.searchItemKeyword.background = null
            }
        }
    }

    interface OnKeywordEventListener {
        fun onClickKeyword(keyword: String)
    }
}
