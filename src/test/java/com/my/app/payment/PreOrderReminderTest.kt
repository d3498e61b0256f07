package com.my.app.payment

import android.view.KeyEvent
import com.my.app.JobTest
import com.my.app.R
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.livestream.LiveStreamFragment
import com.my.app.fragment.notificationTVod.NotificationTVodDialogFragment
import com.my.app.fragment.notificationTVod.NotificationTVodType
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubserver.PaymentState
import stubserver.PreOrder

/** The pre-order reminders of TVod live events, from the start signed in. */
class PreOrderReminderTest : JobTest() {

    /** Signs in the account with a pre-order of the live event Đêm nhạc Mùa Thu from [start] (epoch seconds); the backend then tells in its profile that it has TVod content. */
    private fun signInWithPreOrder(start: Long) {
        server.state<PaymentState>().preOrders.add(PreOrder("u-1001", "e-1", "Đêm nhạc Mùa Thu", start, start + 3600))
        signIn("0912345678", "matkhau123")
    }

    @Test
    fun preOrderedLiveEventIsRemindedWhenItStarts() {
        // The event starts a few seconds after the start.
        signInWithPreOrder(System.currentTimeMillis() / 1000 + 10)
        // The start's TVod-notification check fetches the account's reminders.
        val activity = startApp()
        val reminder = await("the reminder", 30_000) {
            shown<NotificationTVodDialogFragment>(activity)?.takeIf { it.isNotificationDialog(NotificationTVodType.NOTIFY) }
        }
        // Nothing is rented or unlocked by a reminder.
        assertTrue(server.state<PaymentState>().rentals.isEmpty())
        assertTrue(screenTexts(activity).toString(), screenTexts(activity).any { it.contains("Đêm nhạc Mùa Thu") })
        assertTrue(reminder.isAdded)
    }

    @Test
    fun preOrderedLiveEventAlreadyOnIsRemindedAtTheStartAndOpensOnWatch() {
        signInWithPreOrder(System.currentTimeMillis() / 1000 - 60)
        val activity = startApp()
        await("the reminder, its watch button focused") {
            shown<NotificationTVodDialogFragment>(activity)?.takeIf { it.isNotificationDialog(NotificationTVodType.REMINDER) }
                ?.takeIf { focused(activity)?.id == R.id.btn_try_now }
        }
        await("its label") { "Đêm nhạc Mùa Thu sắp phát sóng" in screenTexts(activity) }
        // "Xem ngay" goes home, then opens the live event's page, which takes the focus: OK there opens no title under it.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the live event's page focused") { shown<LiveStreamFragment>(activity)?.view?.hasFocus() }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        assertNull(shown<DetailsFragmentNew>(activity))
    }
}
