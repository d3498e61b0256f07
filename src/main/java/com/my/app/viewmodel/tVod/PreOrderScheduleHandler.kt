/*
 * Schedules pre-order live-event reminders and shows them as a notification dialog over whatever
 * activity is current. A caller hands in a list with initStartPreOrderScheduleHandler, which
 * cancels earlier timers and starts one delayed coroutine per future event; each posts its item to
 * publicPreOrderSchedule when its start time arrives. Observers then call handleShowReminder,
 * which marks the item notified and shows a NOTIFY dialog whose Watch Now click is routed to the
 * current activity. handleShowNotifiedReminder scans the same list against the device clock for an
 * event already running but not yet notified. The list and parent job are shared state, released
 * on reinit or onCleared.
 */
package com.my.app.viewmodel.tVod

import android.app.Application
import android.content.Context
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.my.app.MainActivity
import com.my.app.MyApp
import com.my.app.SettingActivity
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.notificationTVod.INotificationTVodCallback
import com.my.app.fragment.notificationTVod.NotificationTVodDialogFragment
import com.my.app.fragment.notificationTVod.NotificationTVodType
import com.my.app.model.tVod.ContentInfo
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.player.PlayerLiveActivity
import com.my.app.utils.SingleLiveEvent
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PreOrderScheduleHandler(application: Application) : AndroidViewModel(application) {

    /**
     * Emits each scheduled item once its start time is reached; observers decide whether to show
     * the reminder.
     */
    val publicPreOrderSchedule = SingleLiveEvent<PreOrderReminderInfo>()
    /**
     * Parent of every per-item timer, so one cancel stops all pending reminders.
     */
    private var scheduleJob: Job? = null
    /**
     * Read by the timers, handleShowNotifiedReminder and setNotifiedReminder; replaced on each
     * init.
     */
    private var comingSoonLiveStream: ArrayList<PreOrderReminderInfo>? = null

    fun initStartPreOrderScheduleHandler(comingSoonLiveStream: ArrayList<PreOrderReminderInfo>?) {
        // Must run before the new list is stored: it cancels the old timers and clears and drops
        // the previous list, so stale events cannot fire.
        destroyScheduleEvent()
        this.comingSoonLiveStream = comingSoonLiveStream
        startScheduleEvent()
    }

    /**
     * Handle Schedule event
     * */

    private fun startScheduleEvent() {
        scheduleJob = viewModelScope.launch(Dispatchers.IO) {
            comingSoonLiveStream?.forEach {
                // Each item gets its own child coroutine so the delays run concurrently rather
                // than one after another.
                launch(Dispatchers.IO) {
                    val timeStart = it.eventTime
                    val currentTime = it.serverTime
                    // Only events with positive times that start after the server time are
                    // scheduled; past, missing or zero times are skipped.
                    if (timeStart != null && timeStart > 0 && currentTime != null && currentTime > 0 && timeStart > currentTime) {
                        // Times are in seconds, e.g. eventTime 1000 and serverTime 940 give 60, so
                        // the delay is 60000 ms.
                        val schedule = timeStart - currentTime
                        delay((schedule).times(1000L))
                        launch(Dispatchers.Main) {
                            publicPreOrderSchedule.postValue(it)
                        }
                    }
                }
            }
        }
    }

    //region :: Show Reminder Notification Dialog
    private fun exitsTVodNotificationDialog(
        context: Context?, exceptionDialog: NotificationTVodType?
    ): Boolean {
        // Stays false when the context is not a BaseActivity or no fragment holds the tag.
        var exist = false
        (context as? BaseActivity)?.let { activity ->
            val fragment =
                activity.supportFragmentManager.findFragmentByTag(TagNames.TVOD_NOTIFICATION_DIALOG.tagName)
            fragment?.let {
                // True only when the tagged fragment is a NotificationTVodDialogFragment and
                // reports that it matches exceptionDialog.
                exist = (fragment is NotificationTVodDialogFragment) && fragment.isNotificationDialog(
                    exceptionDialog
                )
            }
        }
        return exist
    }

    private fun showTVodNotificationDialog(
        context: Context?,
        onBoardingDialogFragment: NotificationTVodDialogFragment,
        callback: INotificationTVodCallback? = null
    ): Boolean {
        val activity = context as? BaseActivity
        // Shows only while the app is visible; otherwise returns false and attaches no callback.
        return if (activity?.isVisibleApp == true) {
            callback?.let { onBoardingDialogFragment.setNotificationTVodCallback(callback) }
            onBoardingDialogFragment.show(
                activity.supportFragmentManager, TagNames.TVOD_NOTIFICATION_DIALOG.tagName
            )
            true
        } else {
            false
        }
    }

    private fun showNotificationReminder(
        context: Context?,
        preOrderInfo: PreOrderReminderInfo,
        callback: INotificationTVodCallback? = null
    ): Boolean {

        // Skips, without marking the item, when there is no context or an existing dialog matches
        // RENTING.
        if (context == null || exitsTVodNotificationDialog(
                context, NotificationTVodType.RENTING
            )
        ) {
            return false
        }
        // Set before the show attempt, so the item counts as notified even if the app is not
        // visible and nothing is shown.
        preOrderInfo.isNotifiedReminder = true

        return showTVodNotificationDialog(
            context, NotificationTVodDialogFragment.newInstance(
                NotificationTVodType.NOTIFY,
                preOrderInfo
            ), callback
        )
    }

    fun handleShowReminder(item: PreOrderReminderInfo) {
        (getApplication() as? MyApp)?.currentActivity?.let {
            showNotificationReminder(it, item, callback)
        }
    }

    fun handleShowNotifiedReminder(): PreOrderReminderInfo? {
        val calendar = Calendar.getInstance()
        // Converted to seconds so it compares directly with eventTime and eventEndTime.
        val currentTime = calendar.timeInMillis / 1000

        // The last running event that has not been notified yet
        val item = comingSoonLiveStream?.lastOrNull {
            val startTime = it.eventTime
            if (it.isNotifiedReminder != true && startTime != null && startTime > 0 && startTime <= currentTime) {
                var endTime = it.eventEndTime
                val fiveHoursInSeconds = 18000
                if (endTime == null || endTime <= 0) {
                    // Without a valid end time the event is treated as lasting five hours, e.g.
                    // start 1000 gives end 19000.
                    endTime = startTime + fiveHoursInSeconds
                }

                // The end is exclusive: at currentTime equal to endTime the event no longer counts
                // as running.
                currentTime < endTime
            } else {
                false
            }
        }
        return item
    }

    fun setNotifiedReminder(preOrderInfo: PreOrderReminderInfo?) {
        // Only the first item with a matching contentId is marked.
        comingSoonLiveStream?.firstOrNull { it.contentId == preOrderInfo?.contentId }?.isNotifiedReminder = true
    }

    /**
     * Handle Reminder click
     * */
    private val callback = object : INotificationTVodCallback {
        override fun handleContinueWatchContent(contentInfo: ContentInfo?) {

        }

        override fun handleTVodTryNow(
            id: String?,
            tVodType: String?,
            dialogType: NotificationTVodType?
        ) {
        }

        override fun handleBackEvent(
            dialogType: NotificationTVodType?,
            isLoginSuccess: Boolean?,
            contentInfo: ContentInfo?,
            isFromDenyDialog: Boolean?
        ) {

        }

        override fun handlePreOrder(
            item: Any?,
            dialogType: NotificationTVodType?
        ) {

        }

        override fun getTVodItemClicked(
            itemViewHolder: Presenter.ViewHolder?,
            item: Any?,
            rowViewHolder: RowPresenter.ViewHolder?,
            row: Row?,
            dialogType: NotificationTVodType?,
            moreInfo: HashMap<String, String>?
        ) {

        }

        override fun handleTVodWatchNow(item: Any?, dialogType: NotificationTVodType?) {
            // Only NOTIFY dialogs act on Watch Now; the other callbacks here do nothing.
            if (NotificationTVodType.NOTIFY == dialogType) {
                (item as? PreOrderReminderInfo)?.let {
                    // get current activity
                    (getApplication() as? MyApp)?.currentActivity?.let {
                        // Any other activity type ignores the click.
                        when (it) {
                            is PlayerLiveActivity -> {
                                it.finishActivityForLiveEvent(item)
                            }

                            is MainActivity -> {
                                it.handleWatchNowReminderTVod(item)
                            }

                            is SettingActivity -> {
                                it.finishActivityForLiveEvent(item)
                            }
                        }
                    }
                }
            }
        }

        override fun handleBackToHome(isFromLobby: Boolean?) {

        }
    }

    //endregion

    //region :: Stop & Destroy All Event
    private fun stopScheduleEvent() {
        // Cancelling the parent also cancels every per-item child, so pending posts never fire.
        scheduleJob?.cancel()
    }

    private fun destroyScheduleEvent() {
        // Stop Event
        stopScheduleEvent()
        // Empties the list object itself, not just this reference.
        comingSoonLiveStream?.clear()
        comingSoonLiveStream = null
    }
    //endregion

    public override fun onCleared() {
        super.onCleared()
        destroyScheduleEvent()
    }
}
