/*
 * Declares two contracts for the channel screen. IHandlerContact receives loaded channel data, a
 * load error or a finished special category, all as untyped lists. IView exposes operations for
 * category data, favorites and reloading recent or favorite channels.
 */
package com.my.app.fragment.channel.channelCommon

import com.my.app.model.live.details.Item

interface IChannelCommonContact {
    interface IHandlerContact {
        fun getLiveTvChannelDataResult(liveTvChannelTotalData: ArrayList<Any>?)
        fun getLiveTvChannelDataError()
        fun getSpecialCategoryComplete(liveTvChannelTotalData: ArrayList<Any>?)
    }

    interface IView {
        fun isClickToViewFull(): Boolean
        fun setCategoryChannelData(item: Any?, data: List<Item>?)
        fun updateCategoryType(categoryType: String?)
        fun reloadRecentWatchChannelData()
        fun reSetChannelCategoryInfoList(data: ArrayList<Any>?, channelHasFocus: Boolean? = null)
        fun reloadFavoriteChannelData()
        fun addFavoriteResult(item: Any?, isFavorite: Boolean?, isAdd: Boolean)
        fun isAllowAddFavoriteContent(): Boolean
    }
}
