package com.my.app.fragment.playerLive

import com.my.app.model.live.broadcasting.BroadcastingResponseItem
import com.my.app.model.live.category.LiveCaterogryItem

/**
 * Contract of the live player page: IView is what PlayerLiveViewModel and the channel list report
 * to it, IErrorCallbackHandle the retry of an error it shows.
 */
interface IPlayerLiveContact {
    interface IView {
        /** The live page or its ribbons failed (null: nothing to show). */
        fun showLiveError(error: Throwable?)
        /** The broadcasting ribbons failed (null: nothing to show). */
        fun handleBroadcastingError(error: Throwable?)
        fun getHighlightLiveTvResult(data: LiveCaterogryItem?, isReload: Boolean)
        fun getHighlightBroadcastingResult(data: BroadcastingResponseItem?, isReload: Boolean)
        fun setFocusCategoryList()
        fun showOrHideTabController(isShow: Boolean)
    }

    interface IErrorCallbackHandle {
        fun errorCallback()
    }
}
