/*
 * Binds channel Item objects to ChannelItemCardView cards sized by the height and width given at
 * construction. Each card shows a zero-padded number and the dark logo loaded with Glide. Entries
 * that are not Item leave the card unchanged.
 */
package com.my.app.fragment.channel.channelList

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.Presenter

import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.live.details.Item
import com.my.app.utils.GeneralUtils

class ChannelRowPresenter(var context: Context?, var height:Int, var width:Int) :
       Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val cardView = ChannelItemCardView(context)
        cardView.initViewSize(this.height, this.width)
        return ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        if (item is Item) {
            // Pads to three digits, so a value of 7 shows as 007.
            viewHolder?.view?.findViewById<TextView>(R.id.txt_counter)?.text = "%03d".format(item.getOrderInt())
            context?.let { c ->
                viewHolder?.let {
                    it.view?.findViewById<ImageView?>(R.id.img_video_icon_item)?.let { img ->
                        if (!item.images?.livetvLogoDark.isNullOrEmpty()) {
                            // Glide calls are skipped unless GeneralUtils.isValidGlideContext
                            // accepts the context.
                            if (GeneralUtils.isValidGlideContext(c)) {
                                Glide.with(c).load(item.images?.livetvLogoDark).into(img)
                            }
                        } else {
                            if (GeneralUtils.isValidGlideContext(c)) {
                                // Cancels any pending load and removes the image, so a reused card
                                // does not keep the logo of the channel it showed before.
                                Glide.with(c).clear(img)
                            }
                            img.setImageDrawable(null)
                        }
                    }
                }
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }
}
