package com.my.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.GeneralError
import com.my.app.model.live.details.Item
import com.my.app.model.live.epg.EpgResponseItem
import com.my.app.utils.GeneralUtils

/**
 * The item adapter of one live-TV row: channels (Item, the logo and number), programmes of the
 * broadcasting rows (EpgResponseItem, the thumbnail and title) and, for type EMPTY_LIVE_FAVORITE,
 * the empty-favourites card (a GeneralError placeholder). Other items (out-stream ads) get a blank
 * card. Cards are itemWidth x itemHeight pixels; mType is the row's card type.
 */
class LiveTvAdapter(val itemWidth: Int, val itemHeight: Int, val mType: Int) : ArrayObjectAdapter() {

    init {
        presenterSelector = androidx.leanback.widget.SinglePresenterSelector(LiveTvPresenter())
    }

    private inner class LiveTvPresenter : Presenter() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_tv, parent, false)
            view.layoutParams = view.layoutParams.apply {
                width = itemWidth
                height = itemHeight
            }
            view.isFocusable = true
            view.isFocusableInTouchMode = true
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
            val view = viewHolder.view
            val image = view.findViewById<ImageView>(R.id.img_live_tv_thumb)
            val title = view.findViewById<TextView>(R.id.txt_live_tv_title)
            val url: String?
            when (item) {
                is Item -> {
                    url = item.images?.livetvLogoDark
                    title.text = "%03d".format(item.getOrderInt())
                }
                is EpgResponseItem -> {
                    url = item.images?.thumbnail_v4 ?: item.image_link
                    title.text = item.title
                }
                is GeneralError -> {
                    url = null
                    title.setText(R.string.live_tv_empty_favorite)
                }
                else -> {
                    url = null
                    title.text = null
                }
            }
            title.visibility = if (title.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!url.isNullOrEmpty() && GeneralUtils.isValidGlideContext(view.context)) {
                Glide.with(view.context).load(url).into(image)
            } else {
                // A recycled card must not keep another item's image.
                image.setImageDrawable(null)
            }
        }

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
    }

    companion object {
        /** The row type of an empty favourites category: one full-width message card. */
        const val EMPTY_LIVE_FAVORITE = -102
    }
}
