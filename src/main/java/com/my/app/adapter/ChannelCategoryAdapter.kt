/*
 * Lists channel categories as radio buttons for either live or broadcast data, with the list
 * holding LiveCaterogryItem or BroadcastingResponseItem objects. onBindViewHolder writes each
 * item's name into its button and routes key, focus and click events to the listeners supplied
 * through setActionListener. Every callback carries the row position, and key events also carry
 * the item. Selection is shown with the button's selected state, which the holder sets and which
 * is cleared whenever a row leaves the window.
 */
package com.my.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.interfaces.ICustomItemKeyEvent
import com.my.app.interfaces.IItemFocusChangeListener
import com.my.app.interfaces.IItemOnClickListener
import com.my.app.model.live.broadcasting.BroadcastingResponseItem
import com.my.app.model.live.category.LiveCaterogryItem

/**
 * Channel Category Adapter
 */
class ChannelCategoryAdapter(private var channelCategoryList: ArrayList<Any>?) : RecyclerView.Adapter<ChannelCategoryAdapter.ChannelCategoryVH>() {
    /**
     * The listeners are read when an event fires, not when the row is bound, so replacing them
     * later also affects rows already on screen.
     */
    private var onKeyDownListener: ICustomItemKeyEvent? = null
    private var onFocusChangeListener: IItemFocusChangeListener? = null
    private var onClickListener: IItemOnClickListener? = null

    /*
    * For Category List Live
    * For Category List Broadcast
    * */
    fun setChannelCategoryList(channelCategoryList: java.util.ArrayList<Any>?) {
        // Only swaps the reference. No rows are rebound until the caller notifies the adapter.
        this.channelCategoryList = channelCategoryList
    }

    fun setActionListener(onKeyDownListener: ICustomItemKeyEvent?, onFocusChangeListener: IItemFocusChangeListener?, onClickListener: IItemOnClickListener?){
        this.onKeyDownListener = onKeyDownListener
        this.onFocusChangeListener = onFocusChangeListener
        this.onClickListener = onClickListener
    }

    fun setOnFocusChannelListener(onFocusChangeListener: IItemFocusChangeListener?) {
        this.onFocusChangeListener = onFocusChangeListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelCategoryVH =
        ChannelCategoryVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_channel_category, parent, false)
        )

    override fun getItemCount(): Int =
        channelCategoryList?.size ?: 0

    override fun onBindViewHolder(holder: ChannelCategoryVH, position: Int) {
        val itemData = channelCategoryList?.get(position)
        if(itemData != null)
        {
            // Items of any other type leave the button's text as it was.
            when (itemData) {
                is LiveCaterogryItem -> {
                    holder.itemView.findViewById<RadioButton>(R.id.viewRadioCategory)?.text = itemData.name
                }
                is BroadcastingResponseItem -> {
                    holder.itemView.findViewById<RadioButton>(R.id.viewRadioCategory)?.text = itemData.name
                }
            }
        }
        // The listeners are set again on every bind so that the position and itemData they capture
        // match the row now shown. With no key listener the lambda returns false, and normal key
        // handling continues.
        holder.itemView.findViewById<RadioButton>(R.id.viewRadioCategory).setOnKeyListener { v, keyCode, event ->
            return@setOnKeyListener onKeyDownListener?.onKey(v, keyCode, event, position, itemData) ?: false
        }

        holder.itemView.findViewById<RadioButton>(R.id.viewRadioCategory).setOnFocusChangeListener { v, hasFocus ->
            onFocusChangeListener?.onFocusChange(v, hasFocus, position)
        }

        holder.itemView.findViewById<RadioButton>(R.id.viewRadioCategory).setOnClickListener {
            onClickListener?.onClick(it, position)
        }
    }

    /**
     * Clearing the selected state here keeps a recycled view from showing an old selection when it
     * is reused.
     */
    override fun onViewDetachedFromWindow(holder: ChannelCategoryVH) {
        super.onViewDetachedFromWindow(holder)
        holder.changeCategorySelectedView(false)
    }

    /**
     * View Holder
     */
    class ChannelCategoryVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both properties look the button up on each access rather than caching it.
         */
        val categoryView: View get() = itemView.findViewById<RadioButton>(R.id.viewRadioCategory)
        val isSelected get() = itemView.findViewById<RadioButton>(R.id.viewRadioCategory).isSelected
        fun requestFocus(){
            categoryView.requestFocus()
        }

        /* Set selection for Category*/
        fun changeCategorySelectedView(isCheck: Boolean) {
            this.itemView.findViewById<RadioButton>(R.id.viewRadioCategory).isSelected = isCheck
        }
    }
}
