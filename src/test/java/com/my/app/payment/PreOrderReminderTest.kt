package com.my.app.payment

import com.google.gson.JsonParser
import com.my.app.JobTest
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.notificationTVod.NotificationTVodDialogFragment
import com.my.app.fragment.notificationTVod.NotificationTVodType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stubserver.PaymentState
import stubserver.PreOrder
import stubserver.Sessions

/** The pre-order reminders of TVod live events, from the start signed in. */
class PreOrderReminderTest : JobTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    /** Signs in the account, which has TVod content (its pre-orders), as the backend tells in its profile. */
    private fun signInWithPreOrders() {
        signIn("0912345678", "matkhau123")
        val token = PreferencesUtils.getString(context, PreferencesUtils.SF_TOKEN_USER)!!
        server.state<Sessions>().profiles[token]!!.addProperty("had_tvod", true)
        val stored = JsonParser.parseString(PreferencesUtils.getString(context, PreferencesUtils.SF_USER_INFO)).asJsonObject
        PreferencesUtils.putString(context, PreferencesUtils.SF_USER_INFO, stored.apply { addProperty("had_tvod", true) }.toString())
    }

    @Test
    fun preOrderedLiveEventIsRemindedWhenItStarts() {
        signInWithPreOrders()
        // The event starts a few seconds after the start.
        val now = System.currentTimeMillis() / 1000
        server.state<PaymentState>().preOrders.add(PreOrder("u-1001", "t-3", "Bản tin sáng", now + 10, now + 3600))
        // The start's TVod-notification check fetches the account's reminders.
        val activity = startApp()
        val reminder = await("the reminder", 30_000) {
            shown<NotificationTVodDialogFragment>(activity)?.takeIf { it.isNotificationDialog(NotificationTVodType.NOTIFY) }
        }
        // Nothing is rented or unlocked by a reminder.
        assertTrue(server.state<PaymentState>().rentals.isEmpty())
        assertTrue(screenTexts(activity).toString(), screenTexts(activity).any { it.contains("Bản tin sáng") })
        assertTrue(reminder.isAdded)
    }

    @Test
    fun preOrderedLiveEventAlreadyOnIsRemindedAtTheStart() {
        signInWithPreOrders()
        val now = System.currentTimeMillis() / 1000
        server.state<PaymentState>().preOrders.add(PreOrder("u-1001", "t-3", "Bản tin sáng", now - 60, now + 3600))
        val activity = startApp()
        await("the reminder") { shown<NotificationTVodDialogFragment>(activity)?.takeIf { it.isNotificationDialog(NotificationTVodType.REMINDER) } }
        assertTrue(screenTexts(activity).toString(), screenTexts(activity).any { it.contains("Bản tin sáng") })
    }
}
