/*
 * Decides whether to show a tVod notification dialog and which kind, then shows it through the
 * activity's fragment manager under a single shared tag. checkShowTVodNotification is the entry
 * point: for a non-local user it dismisses any open dialog. A logged-in user with tVod content
 * goes to the reminder path, which fetches data through the view model. Everyone else goes to the
 * onboarding path, which parses remote config JSON, syncs a start date in preferences and applies
 * repeat-day, per-day and total limits. Every show path first checks for an existing dialog under
 * the tag and shows only on a BaseActivity whose isVisibleApp is true, reporting success as a
 * Boolean.
 */
package com.my.app.fragment.notificationTVod

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.my.app.AppConfigs
import com.my.app.MyApp
import com.my.app.commons.PreferencesUtils
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseActivity
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.model.cnwatch.Item
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.tVod.ContentInfo
import com.my.app.model.tVod.NotificationInfo
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.model.tVod.ReminderNotificationInfo
import com.my.app.model.tVod.TVodNotificationInfo
import com.my.app.model.tVod.TVodShortInfo
import com.my.app.player.rest.model.detailcontent.DetailContent
import com.my.app.user.UserManager
import com.my.app.utils.GenerateDateUtils
import com.my.app.viewmodel.tVod.NotificationTVodViewModel
import java.util.Calendar

class NotificationTVodUtils {
    /**
     * Default callback handed to each dialog when a show call passes no callback of its own.
     */
    private var iNotificationTVodCallback: INotificationTVodCallback? = null
    /**
     * Created on the first reminder lookup and reused by every later one.
     */
    private var notificationTVodViewModel: NotificationTVodViewModel? = null
    /**
     * Last successfully parsed config, kept when a later read finds an empty string or parses to
     * null.
     */
    private var tVodOnBoardingInfo: TVodNotificationInfo? = null

    fun setNotificationTVodCallback(iNotificationTVodCallback: INotificationTVodCallback?) {
        this.iNotificationTVodCallback = iNotificationTVodCallback
    }

    /**
     * Reads the "tv_tvod_onboarding" string from remote config and parses it with Gson. On empty
     * or null input it returns the previously cached value, which may be null. Exceptions from
     * Gson on malformed JSON are not caught here and reach the caller.
     */
    private fun fetchData(): TVodNotificationInfo? {
        val remoteConfig = AppConfigs.getInstance().config
        val tvTVodOnBoarding = remoteConfig?.getString("tv_tvod_onboarding")
        if (!tvTVodOnBoarding.isNullOrEmpty()) {
            val tVodInfo = Gson().fromJson(tvTVodOnBoarding, TVodNotificationInfo::class.java)
            if (tVodInfo != null) {
                tVodOnBoardingInfo = tVodInfo
            }
        }
        return tVodOnBoardingInfo
    }

    /**
     * The result is decided from the stored state before checkFirstTimeOfUserHasTVod runs, and
     * that method runs in both branches. A user with tVod content therefore gets a first call
     * returning true, and the next call returns false because reminder info is now stored. A null
     * context returns false with no side effect.
     */
    fun isFirstTimeAfterReset(context: Context?): Boolean {
        context?.let {
            val tVodNotificationInfo = PreferencesUtils.getTVodOnBoardingStartDate(context)
            if (tVodNotificationInfo == 0 &&
                PreferencesUtils.getTVodReminderInfo(context) == null &&
                PreferencesUtils.getTLiveEventReminderInfo(context) == null &&
                PreferencesUtils.getTComingEventReminderInfo(context) == null) {
                checkFirstTimeOfUserHasTVod(context)
                return true
            } else {
                checkFirstTimeOfUserHasTVod(context)
                return false
            }
        }
        return false
    }

    /**
     * Stores a non-null tVod reminder value only when none is stored yet and the profile reports
     * tVod content. This makes the null check in isFirstTimeAfterReset fail on later calls.
     */
    private fun checkFirstTimeOfUserHasTVod(context: Context) {
        val userManager = UserManager(context)
        val localUser = userManager.getProfile()
        if (localUser != null && localUser.isHasTVodContent() && PreferencesUtils.getTVodReminderInfo(context) == null) {
            PreferencesUtils.setTVodReminderInfo(context, "")
        }
    }

    /**
     * Only fragments with the tVod tag that are also BaseDialogFragment are dismissed. Allowing
     * state loss lets this run even after the activity has saved its state.
     */
    private fun dismissNotificationTVodDialog(activity: FragmentActivity?) {
        activity?.supportFragmentManager?.let {
            val listFragment = it.fragments
            listFragment?.filter { fragment -> fragment.tag == TagNames.TVOD_NOTIFICATION_DIALOG.tagName }?.forEach { dialog ->
                val baseDialogFragment = dialog as? BaseDialogFragment
                baseDialogFragment?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * The callback fires synchronously on every path except the reminder path, where it fires once
     * the view model returns data. A null activity yields false.
     */
    fun checkShowTVodNotification(context: FragmentActivity?, callback: (Boolean) -> Unit){
        context?.let {
            if (!PreferencesUtils.isLocalUser(it)) {
                dismissNotificationTVodDialog(it)
                callback(false)
                return
            }
            val userManager = UserManager(it)
            val user = userManager.getProfile()
            var tVodOnBoardingInfoItem: NotificationInfo? = null
            var showTVodNotification = false
            if (userManager.isLogin() && user != null) {
                if (user.isHasTVodContent()) {
                    getReminderInfo(it, callback)
                    return
                }
                fetchData()?.loggedInUser?.let {
                    tVodOnBoardingInfoItem = it
                }
                // Onboarding is skipped, leaving the result false, when isContentNotForKidProfile
                // reports true for the content's age range. The guest branch below makes no such
                // check.
                if (!PreferencesUtils.isContentNotForKidProfile(it, tVodOnBoardingInfoItem?.contentInfo?.contentAgeRange, true)) {
                    showTVodNotification = checkShowOnBoarding(it, tVodOnBoardingInfoItem)
                }
            }  else {
                fetchData()?.guestUser?.let {
                    tVodOnBoardingInfoItem = it
                }
                showTVodNotification = checkShowOnBoarding(it, tVodOnBoardingInfoItem)
            }
            callback(showTVodNotification)
        } ?: callback(false)
    }

    /**
     * isSameStartDate receives the stored start date and yields the date to use, or null, which
     * means no show. Any nonzero result resets the stored onboarding counters and saves that date
     * before the rules are checked. A zero result skips the reset but is still checked, and it
     * passes the start-date test immediately.
     */
    private fun checkShowOnBoarding(context: Context, tVodInfo: NotificationInfo?): Boolean {
        tVodInfo?.let {
            it.isSameStartDate(PreferencesUtils.getTVodOnBoardingStartDate(context))?.let { startDate->
                if (startDate != 0) {
                    PreferencesUtils.resetTVodBoardingInfo(context)
                    PreferencesUtils.setTVodOnBoardingStartDate(context, startDate)
                }
                return checkRuleShowOnBoardingDialog(context, startDate, it)
            } ?: return false
        } ?: return false
    }

    /**
     * Dates are epoch seconds truncated to Int. A show needs the start date reached, a repeatDay
     * present, and the current time before the valid end date when one exists.
     */
    private fun checkRuleShowOnBoardingDialog(context: Context, startedDate: Int, tVodInfo: NotificationInfo): Boolean {
        val currentDate = (Calendar.getInstance().timeInMillis / 1000).toInt()
        val repeatDay = tVodInfo.getScheduleInfo()?.repeatDay
        val endExpiredDate = tVodInfo.getValidEndDate()
        if (currentDate >= startedDate && repeatDay != null && (endExpiredDate == null || currentDate < endExpiredDate)) {
            tVodInfo.getScheduleInfo()?.let {
                var showedDate = PreferencesUtils.getTVodOnBoardingScheduleShowedDate(context)
                // Integer division counts whole days only. For example, with repeatDay 3 and
                // showedDate 1000000, at 1259200 the result is (259200)/86400 = 3, so the per-day
                // info is reset and re-read. At 2.9 days the result is 2 and nothing is reset.
                if ((currentDate - showedDate) / 86400 >= repeatDay) {
                    PreferencesUtils.resetTVodBoardingPerDayInfo(context)
                    showedDate = PreferencesUtils.getTVodOnBoardingScheduleShowedDate(context)
                }
                // Because the saved showed date is firstOfCurrentDate, a same-day check gives a
                // difference of 0 and shows continue until frequencyPerDay is reached. On a later
                // day the difference is positive, which blocks shows until the repeat window above
                // resets the stored date. For example, with frequencyPerDay 2 and maxRepeat 5,
                // counts 0 and 1 allow two shows today, and the total stops all shows at 5 across
                // days.
                val firstOfCurrentDate = GenerateDateUtils.getFirstOfCurrentDate()
                val countPerDay = PreferencesUtils.getTVodOnBoardingAppearancePerDay(context)
                val totalCount = PreferencesUtils.getTVodOnBoardingAppearance(context)
                // Show only if never shown or shown today, within the per-day and total limits
                if (((showedDate <= 0) || firstOfCurrentDate - showedDate < 1) &&
                    countPerDay < it.frequencyPerDay && totalCount < it.maxRepeat) {
                    // Both counters are stored only once the dialog is actually shown. A show
                    // refused, for example while the app is not visible, uses up no appearance.
                    if (showOnBoardingDialog(context, tVodInfo)) {
                        PreferencesUtils.setTVodBoardingPerDayInfo(context, firstOfCurrentDate, countPerDay + 1, totalCount + 1)
                        return true
                    }
                    return false
                }
            }
            return false
        } else {
            return false
        }
    }

    /**
     * Any dialog already under the tVod tag blocks the onboarding dialog. Nothing is replaced
     * here.
     */
    private fun showOnBoardingDialog(context: Context, tVodInfo: NotificationInfo): Boolean {
        if (!exitsTVodNotificationDialog(context)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(
                NotificationTVodType.ONBOARDING, tVodInfo))
        }
        return false
    }

    /**
     * Reminder dialog built from a list of items. It gets the same blocking rule as onboarding.
     */
    private fun showReminderDialog(context: Context, reminderList: ArrayList<Item>?): Boolean {
        if (!exitsTVodNotificationDialog(context)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(
                NotificationTVodType.REMINDER, reminderList))
        }
        return false
    }

    /**
     * Reminder dialog built from the view model's reminder data. It is the overload used by
     * getReminderInfo.
     */
    private fun showReminderDialog(context: Context, data: ReminderNotificationInfo?): Boolean {
        if (!exitsTVodNotificationDialog(context)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(
                NotificationTVodType.REMINDER, reminderNotificationInfo = data))
        }
        return false
    }

    /**
     * An explicit callback takes precedence over the stored default. True means show() was called,
     * and false means the context is not a BaseActivity or the app is not visible.
     */
    private fun showTVodNotificationDialog(context: Context, onBoardingDialogFragment : NotificationTVodDialogFragment, callback : INotificationTVodCallback? = null): Boolean {
        (context as? BaseActivity)?.let {
            if (it.isVisibleApp) {
                callback?.let {
                    onBoardingDialogFragment.setNotificationTVodCallback(it)
                } ?: run {
                    onBoardingDialogFragment.setNotificationTVodCallback(iNotificationTVodCallback)
                }
                onBoardingDialogFragment.show(it.supportFragmentManager, TagNames.TVOD_NOTIFICATION_DIALOG.getTagName())
                return true
            }
            return false
        } ?: return false
    }

    /**
     * Any fragment under the tag, of any type, counts as existing.
     */
    private fun exitsTVodNotificationDialog(context: Context): Boolean {
        (context as? BaseActivity)?.let {
            it.supportFragmentManager.findFragmentByTag(TagNames.TVOD_NOTIFICATION_DIALOG.getTagName())?.let {
                return true
            }
            return false
        } ?: return false
    }

    /**
     * Clears MyApp's pre-order schedule handler before requesting reminders. Null reminder data,
     * or a context that is not an Activity, reports false without showing anything.
     */
    private fun getReminderInfo(context: Context, callback: (Boolean) -> Unit) {
        (context as? Activity)?.application?.let {
            (it as? MyApp)?.preOrderScheduleHandler?.onCleared()
            if (notificationTVodViewModel == null) {
                notificationTVodViewModel = NotificationTVodViewModel(it)
            }
            notificationTVodViewModel!!.getTVodReminderListInfo { reminderData ->
                val showReminderDialog = reminderData?.let { data ->
                    showReminderDialog(context, data)
                } ?: false
                callback(showReminderDialog)
            }
        } ?: callback(false)
    }

    /**
     * Returns true only when the tagged dialog is a NotificationTVodDialogFragment and
     * isNotificationDialog(exceptionDialog) holds, which makes the caller back off. Otherwise,
     * while the app is visible, an existing NotificationTVodDialogFragment is dismissed, and false
     * is returned so the caller can show its own dialog. A tagged fragment of another type is
     * neither dismissed nor blocking here.
     */
    private fun exitsTVodNotificationDialog(context: Context, exceptionDialog: NotificationTVodType): Boolean {
        (context as? BaseActivity)?.let { app->
            val fragmentDialog = app.supportFragmentManager.findFragmentByTag(TagNames.TVOD_NOTIFICATION_DIALOG.getTagName())
            val notificationTVodDialog = if (fragmentDialog is NotificationTVodDialogFragment) {
                if (fragmentDialog.isNotificationDialog(exceptionDialog)) {
                    return true
                }
                fragmentDialog
            } else {
                null
            }
            if (app.isVisibleApp) {
                notificationTVodDialog?.dismiss()
            }
            return false
        } ?: return false
    }

    /**
     * Shows a RENTING dialog built from the short info generated by the DetailContent.
     */
    fun showPersonalTVodInfo(context: Context, detailContent: DetailContent, isLoginSuccess: Boolean? = null, isFromRegister: Boolean? = null): Boolean {
        if (!exitsTVodNotificationDialog(context, NotificationTVodType.RENTING)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(NotificationTVodType.RENTING, detailContent.generateTVodShortInfo(), isLoginSuccess = isLoginSuccess, isFromRegister = isFromRegister))
        }
        return false
    }

    /**
     * A callback passed here replaces the default for this dialog only.
     */
    fun showPersonalTVodInfo(context: Context, tVodShortInfo: TVodShortInfo?, isLoginSuccess: Boolean? = null, callback: INotificationTVodCallback? = null, isFromRegister: Boolean? = null): Boolean {
        if (!exitsTVodNotificationDialog(context, NotificationTVodType.RENTING)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(NotificationTVodType.RENTING, tVodShortInfo, isLoginSuccess = isLoginSuccess, isFromRegister = isFromRegister), callback)
        }
        return false
    }

    fun showPersonalTVodInfo(context: Context, contentInfo: ContentInfo, isLoginSuccess: Boolean? = null, isFromRegister: Boolean? = null): Boolean {
        if (!exitsTVodNotificationDialog(context, NotificationTVodType.RENTING)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(NotificationTVodType.RENTING, contentInfo, isLoginSuccess = isLoginSuccess, isFromRegister = isFromRegister))
        }
        return false
    }

    /**
     * Shows a HEADUP dialog, but the existence check still tests against RENTING.
     */
    fun showPersonalTVodInfo(context: Context, detailContent: DetailContent?, commonContentDetail: CommonContentDetail?): Boolean {
        if (!exitsTVodNotificationDialog(context, NotificationTVodType.RENTING)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(NotificationTVodType.HEADUP, detailContent?.generateTVodShortInfo(), commonContentDetail))
        }
        return false
    }

    fun showPersonalTVodInfo(context: Context, tVodShortInfo: TVodShortInfo?, commonContentDetail: CommonContentDetail?, callback: INotificationTVodCallback? = null): Boolean {
        if (!exitsTVodNotificationDialog(context, NotificationTVodType.RENTING)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(NotificationTVodType.HEADUP, tVodShortInfo, commonContentDetail), callback)
        }
        return false
    }

    /**
     * EXIT dialog, with the existence check tested against RENTING.
     */
    fun showEndRentedTVodInfo(context: Context, tVodShortInfo: TVodShortInfo?, commonContentDetail: CommonContentDetail?, callback: INotificationTVodCallback? = null): Boolean {
        if (!exitsTVodNotificationDialog(context, NotificationTVodType.RENTING)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(NotificationTVodType.EXIT, tVodShortInfo, commonContentDetail), callback)
        }
        return false
    }

    /**
     * EXPIRED dialog, with no content detail.
     */
    fun showEndRentedTVodInfo(context: Context, tVodShortInfo: TVodShortInfo?, callback: INotificationTVodCallback? = null): Boolean {
        if (!exitsTVodNotificationDialog(context, NotificationTVodType.RENTING)) {
            return showTVodNotificationDialog(context, NotificationTVodDialogFragment.newInstance(NotificationTVodType.EXPIRED, tVodShortInfo), callback)
        }
        return false
    }

    /**
     * Shows a NOTIFY dialog for a pre-order reminder. A null context returns false.
     */
    fun showNotificationReminder(context: Context?, preOrderInfo: PreOrderReminderInfo, callback: INotificationTVodCallback? = null): Boolean {
        context?.let {
            if (!exitsTVodNotificationDialog(it, NotificationTVodType.RENTING)) {
                return showTVodNotificationDialog(it, NotificationTVodDialogFragment.newInstance(NotificationTVodType.NOTIFY, preOrderInfo), callback)
            }
        }
        return false
    }
}
