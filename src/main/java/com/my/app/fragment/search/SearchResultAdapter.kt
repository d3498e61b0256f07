package com.my.app.fragment.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.interfaces.IItemFocusChangeListener
import com.my.app.interfaces.IItemKeyEvent
import com.my.app.model.ads.outstreamAds.AdItemInfo
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.utils.GeneralUtils

/**
 * The result grid of the search and artist screens: content cards (DetailsItem) mixed with
 * native-ad cards (AdItemInfo). Key and focus events go to the screen with the item's position.
 */
class SearchResultAdapter(
    itemList: List<Any>,
    private val context: Context,
    private val listener: OnResultEventListener?,
    private val iKeyEvent: IItemKeyEvent? = null,
    private val iItemFocusChange: IItemFocusChangeListener? = null
) : RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder>() {

    /**
     * Which list the rows come from, so the search screen knows what to page on load-more.
     */
    var searchResultType: SearchFragment.SearchResultType? = null

    var itemList: List<Any> = itemList
        private set

    /**
     * Does not notify; the caller does.
     */
    fun setItemList(itemList: List<Any>) {
        // A copy, so that later changes to the caller's list reach the grid only through a new
        // setItemList.
        this.itemList = itemList.toList()
    }

    fun getItemData(position: Int): Any? = itemList.getOrNull(position)

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder =
        ResultViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false))

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val item = itemList[position]
        val (title, image) = when (item) {
            is DetailsItem -> item.title to (item.images?.thumbnail_v4 ?: item.images?.thumbnail)
            is AdItemInfo -> null to item.adImageUrl
            else -> null to null
        }
        holder.title.text = title ?: ""
        holder.title.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (GeneralUtils.isValidGlideContext(context)) {
            Glide.with(context).load(image)
                .placeholder(R.drawable.pic_tooltip_live)
                .into(holder.thumbnail)
        }
        with(holder.itemView) {
            isFocusable = true
            isFocusableInTouchMode = true
            setOnFocusChangeListener { v, hasFocus ->
                iItemFocusChange?.onFocusChange(v, hasFocus, holder.adapterPosition)
            }
            setOnKeyListener { v, keyCode, event ->
                iKeyEvent?.onKey(v, keyCode, event, holder.adapterPosition) ?: false
            }
            setOnClickListener {
                getItemData(holder.adapterPosition)?.let { data -> listener?.onClickResult(data) }
            }
        }
    }

    class ResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.iv_search_result_thumb)
        val title: TextView = itemView.findViewById(R.id.tv_search_result_title)
    }

    interface OnResultEventListener {
        fun onClickResult(any: Any)
    }
}
