/*
 * Lets a channel list report back navigation and hand over channel data.
 */
package com.my.app.fragment.channel.channelList

interface ChanelListCallBack {
    fun onBack(categoryType: String? = null)
    fun checkAutoSubmitFavorite(liveTvChannelTotalData:  ArrayList<Any>)
}
