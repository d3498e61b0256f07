package com.my.app.fragment.channel.channelSchedule

import android.content.Context
import com.my.app.model.live.category.LiveCaterogry
import com.my.app.model.live.details.Item

/**
 * Contract between ChannelScheduleViewModel and the live-TV screens: IView receives the channel
 * list as it pages in, IPlayerView the favourite, recently watched and ribbon results, and
 * IViewModule is what the screens ask of the view model.
 */
interface IChannelScheduleContact {
    interface IView {
        /**
         * The context the view model builds the special categories with; a Fragment answers with
         * its own.
         */
        fun getContext(): Context?
        fun updateLiveDataInfoResponse(liveTVInfoList: ArrayList<Item>?)
        fun updateGetTotalChannelListComplete(totalChannelList: ArrayList<Item>?)
        fun showErrorCode(t: Throwable?)
        fun setFocusCategoryList()
        fun showOrHideTabController(isShow: Boolean)
    }

    interface IPlayerView {
        fun addFavoriteResult(item: Any, isAdd: Boolean)
        fun addFavoriteError(error: Throwable)
        fun addRecentWatchedLiveTvResult(item: Any?, isChannelHasFocus: Boolean?)
        fun reGetLiveTvRibbonsResult(data: LiveCaterogry?, isChannelHasFocus: Boolean? = null)
        fun getFavoriteLiveTvResult(item: Any, data: List<Item>?)
        fun getRecentWatchedLiveTvResult(item: Any, data: List<Item>?)
    }

    interface IViewModule {
        fun isGetTotalChannelComplete(): Boolean
        fun resetChannelListData()
        fun getTotalChannelList(): ArrayList<Item>
        fun getChannelListData(isGetDetailRibbon: Boolean?)
        fun updateFavoriteDataForTotalChannelList(item: Any?, totalChannelList: ArrayList<Any>?)
        fun onDestroy()
    }
}
