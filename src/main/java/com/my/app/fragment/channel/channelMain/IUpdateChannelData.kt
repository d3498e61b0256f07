package com.my.app.fragment.channel.channelMain

import com.my.app.model.live.details.Item

/**
 * Receives the channel list that MainChannelFragment loads: each page as it arrives, the end of
 * the paging, a failed load and the start of a reload.
 */
interface IUpdateChannelData {
    fun updateChannelData(liveTVInfo: ArrayList<Item>)
    fun updateGetTotalChannelListComplete(totalChannelList: ArrayList<Item>?)
    fun showErrorChannelData()
    fun showLoading()
}
