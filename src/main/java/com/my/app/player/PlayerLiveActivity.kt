package com.my.app.player

import android.content.Intent
import android.os.Bundle
import com.my.app.R
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.channel.channelCommon.ChannelCommonHandler
import com.my.app.fragment.channel.channelMain.ILoadChannelData
import com.my.app.fragment.dialog.LoadingDialog
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.segmentInfo.SegmentData

/**
 * The live-TV player screen opened for a channel. It owns the channel state shared with the
 * fragments it hosts (the channel list and the login screens raised over it): one
 * ChannelCommonHandler and the menu the screen was opened from. Those fragments are added to
 * frameChannelsId.
 */
class PlayerLiveActivity : BaseActivity(), ILoadChannelData {

    var channelCommonHandler: ChannelCommonHandler? = ChannelCommonHandler()
        private set

    /**
     * The menu item the screen was opened from and its position, from EXTRA_MENU_ITEM and
     * EXTRA_MENU_POSITION. Null without a menu item.
     */
    var menuInfo: Pair<MenuResponseItem, Int>? = null
        private set

    /**
     * The live-TV tab and its position, from EXTRA_SUB_MENU and EXTRA_SUB_MENU_POSITION. Null
     * without a tab.
     */
    var subMenuInfo: Pair<SegmentData.LiveTVSubMenu, Int>? = null
        private set

    /**
     * The container the hosted fragments are added to and looked up in.
     */
    val frameChannelsId: Int
        get() = R.id.fl_channels

    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_live)
        intent?.let {
            menuInfo = it.getParcelableExtra<MenuResponseItem>(EXTRA_MENU_ITEM)?.let { item ->
                Pair(item, it.getIntExtra(EXTRA_MENU_POSITION, 0))
            }
            subMenuInfo = (it.getSerializableExtra(EXTRA_SUB_MENU) as? SegmentData.LiveTVSubMenu)?.let { subMenu ->
                Pair(subMenu, it.getIntExtra(EXTRA_SUB_MENU_POSITION, 0))
            }
        }
        channelCommonHandler?.onCreate(this)
    }

    /**
     * Showing first drops any dialog already shown (an internal hide, isFromShow = true), and shows
     * nothing while the screen is not visible. Only an external hide (isFromShow not true) of a
     * dialog that is attached also cancels the schedule's pending loading timer.
     */
    fun showLoadingDialog(isShow: Boolean, isFromShow: Boolean? = null) {
        if (isShow) {
            showLoadingDialog(false, true)
            if (isVisibleApp() && !supportFragmentManager.isStateSaved) {
                loadingDialog = LoadingDialog.newInstance().also {
                    it.show(supportFragmentManager, TagNames.LOADING_DIALOG.tagName)
                }
            }
        } else {
            if (isFromShow != true && loadingDialog?.isAdded == true) {
                channelCommonHandler?.channelScheduleViewModel?.cancelLoadingDialogSchedule()
            }
            loadingDialog?.dismissAllowingStateLoss()
            loadingDialog = null
        }
    }

    /**
     * Watch-now on a live-event reminder: the screen closes and hands the event to its caller,
     * which opens it.
     */
    fun finishActivityForLiveEvent(item: PreOrderReminderInfo) {
        setResult(RESULT_OK, Intent().putExtra(PASSING_DATA_KEY, item))
        finish()
    }

    override fun onDestroy() {
        showLoadingDialog(false)
        channelCommonHandler?.onDestroy()
        channelCommonHandler = null
        super.onDestroy()
    }

    companion object {
        // Extras of the starting intent
        const val EXTRA_MENU_ITEM = "com.my.app.args.MENU_ITEM"
        const val EXTRA_MENU_POSITION = "com.my.app.args.MENU_POSITION"
        const val EXTRA_SUB_MENU = "com.my.app.args.SUB_MENU"
        const val EXTRA_SUB_MENU_POSITION = "com.my.app.args.SUB_MENU_POSITION"

        // The result key the caller reads the reminder from (as SettingActivity writes it)
        const val PASSING_DATA_KEY = "com.my.app.args.PASSING_DATA_KEY"
    }
}
