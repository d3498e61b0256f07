/*
 * Inflates the item_channel layout into a leanback card and lets callers give its inner container
 * a fixed size.
 */
package com.my.app.fragment.channel.channelList

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.leanback.widget.BaseCardView

import com.my.app.R

class ChannelItemCardView(context: Context?) : BaseCardView(context!!) {
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.item_channel, this)
    }

    /**
     * Values are in pixels and go to ll_channel_container_item; if that view is missing, its size
     * stays as it is. Assigning layoutParams again makes the view request a new layout, which
     * changing the fields alone would not do.
     */
    fun initViewSize(height: Int, width: Int) {
        var layoutAuto = findViewById<RelativeLayout>(R.id.ll_channel_container_item)
        var layoutParams = layoutAuto?.layoutParams
        layoutParams?.height = height
        layoutParams?.width = width
        layoutAuto = findViewById<RelativeLayout>(R.id.ll_channel_container_item)
        layoutAuto?.layoutParams = layoutParams
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tranf));
    }

}
