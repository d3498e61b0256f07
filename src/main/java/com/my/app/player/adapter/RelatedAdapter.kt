/*
 * Turns a mixed list of content items and ad entries into end-screen cards. onBindViewHolder picks
 * the binding by runtime type. An Item gets its thumbnail, a price or rental-time tag, a focus
 * border and a click callback. An AdItemInfo gets its thumbnail, both tags hidden, no click
 * handler, and the same focus border. Focus and click events go to the listener with the adapter
 * position captured at bind time. setItems swaps the whole list and rebinds every row.
 */
package com.my.app.player.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.ads.outstreamAds.AdItemInfo
import com.my.app.model.detailvod.TVODInfo
import com.my.app.player.rest.model.Item
import com.my.app.player.utils.Utils

/**
 * Entries in itemList are expected to be Item or AdItemInfo, the two types onBindViewHolder
 * handles.
 */
class RelatedAdapter(private var context: Context, private var itemList: List<Any>,
                     mOnClickItemListener: OnClickRelatedItemListener
) : RecyclerView.Adapter<RelatedAdapter.MyViewHolder>() {

    private var listener: OnClickRelatedItemListener = mOnClickItemListener
    private var index = 0
    private var focus = false
    private var position = 1

    fun onClickRelatedItemListener(onClickItemListener: OnClickRelatedItemListener) {
        this.listener = onClickItemListener
    }
    /**
     * A null argument keeps the current list. Otherwise the reference is replaced and every row is
     * rebound, because notifyDataSetChanged carries no per-item diff.
     */
    fun setItems(items: List<Any>?){
        if (items == null) return
        this.itemList = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_endscreen, parent, false)
        return MyViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val context = context ?: return
        // The index is in range because getItemCount reports the size of this same list.
        val item = itemList?.get(position)
        if (item is Item){
            holder.imgVod?.let {
                Glide.with(context)
                    .load(Utils.replaceExtension(item.images?.thumbnail_v4))
                    .placeholder(R.drawable.video_default)
                    .centerCrop()
                    .into(it)
            }
            setTVODInfo(item, holder.tVodPrice, holder.tVodExpired)
            // Focus draws the border and reports the position, so the host can react to the card
            // under the remote's focus. Losing focus clears the background.
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.border_main_item)
                    listener?.onSelectedRelateItem(position)
                } else {
                    holder.itemView.background = null
                }
            }
            holder.itemView.setOnClickListener {
                listener?.onClickRelatedItem(position, item)
            }
        }else if (item is AdItemInfo){
            holder.imgVod?.let {
                Glide.with(context)
                    .load(item.endScreenThumb)
                    .placeholder(R.drawable.video_default)
                    .centerCrop()
                    .into(it)
            }
            // Passing null hides both tags, so a holder recycled from a TVOD Item does not keep
            // showing that item's price or time.
            setTVODInfo(null, holder.tVodPrice, holder.tVodExpired)
            // Clearing the click listener stops a recycled holder from firing the previous Item's
            // click for an ad card.
            holder.itemView.setOnClickListener(null)
            holder.itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.border_main_item)
                    listener?.onSelectedRelateItem(position)
                } else {
                    holder.itemView.background = null
                }
            }
        }
    }

    /**
     * Shows at most one tag. The price tag shows when the content is TVOD, not being rented, and
     * getTVodPrice is non-null. The expired tag shows when it is being rented and
     * getRemainTime(true) is non-null. Every other case reaches the end and hides both. For
     * example, TVOD not rented with a null price falls through, and neither tag is visible.
     */
    private fun setTVODInfo(
        data: Item?,
        tagPrice: View?,
        tagExpired: View?
    ) {
        val isTVODContent: Boolean? = data?.isTVodContent
        val tVODInfo: TVODInfo? = data?.tVodInfo

        if (isTVODContent == true && tVODInfo != null) {
            if (tVODInfo.isRentingContent.not()) {
                val price = tVODInfo.getTVodPrice()
                if (price != null) {
                    tagPrice?.isVisible = true
                    tagExpired?.isVisible = false

                    val tvOldPrice = tagPrice.getPriceText()
                    tvOldPrice?.text = price

                    return
                }
            } else {
                val time = tVODInfo.getRemainTime(true)
                if (tVODInfo.isRentingContent && time != null) {
                    tagPrice?.isVisible = false
                    tagExpired?.isVisible = true

                    // The text is set only when the expired container is itself a TextView;
                    // otherwise the tag becomes visible but keeps its layout text.
                    val tvLeftTime = tagExpired as? TextView
                    tvLeftTime?.text = context?.getString(
                        R.string.item_tvod_expired_time_caps,
                        time.toString()
                    )

                    return
                }
            }
        }

        tagPrice?.isVisible = false
        tagExpired?.isVisible = false
    }

    /**
     * Walks from a RelativeLayout to its first child, which must also be a RelativeLayout, and
     * returns that child's first child if it is a TextView. Any mismatch or empty level yields
     * null, and the caller then skips setting the price text.
     */
    private fun View?.getPriceText(): TextView? {
        val view = this as? RelativeLayout
        return view?.children?.let {
            if (it.count() > 0) {
                val product = it.elementAtOrNull(0) as? RelativeLayout
                val productInfo = product?.children?.let { productsInfo ->
                    if (productsInfo.count() > 0) {
                        productsInfo.elementAtOrNull(0) as? TextView
                    } else {
                        null
                    }
                }

                productInfo
            } else {
                null
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList?.size ?: 0
    }

    /**
     * The fields are nullable, and every use goes through a safe call, so a layout missing an id
     * just skips that part of the binding.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imgVod: ImageView? = view.findViewById(R.id.img_vod)
        var tVodPrice: View? = view.findViewById(com.my.app.R.id.layout_tvod_price_container)
        var tVodExpired: View? = view.findViewById(R.id.layout_tvod_expired_time_container)
    }

    interface OnClickRelatedItemListener {
        /**
         * data is the bound Item; ad cards never call this.
         */
        fun onClickRelatedItem(position: Int, data: Item?)
        fun onSelectedRelateItem(position: Int)
    }
}
