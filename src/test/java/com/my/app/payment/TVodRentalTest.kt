package com.my.app.payment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.my.app.JobTest
import com.my.app.R
import com.my.app.detail.openDetail
import com.my.app.enums.TagNames
import com.my.app.fragment.notificationTVod.BindingNotificationTVodUtils
import com.my.app.fragment.notificationTVod.NotificationTVodDialogFragment
import com.my.app.fragment.notificationTVod.NotificationTVodType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.my.app.model.tVod.PersonalTVodInfo
import com.my.app.model.tVod.TVodShortInfo
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stubserver.AccountActivity
import stubserver.PaymentState

/** S16: renting a TVod title from its detail page (the TVod renting dialog and the store). */
class TVodRentalTest : JobTest() {

    @Test
    fun rentingATVodTitleThatTheStoreDoesNotSellLeavesItUnrented() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        // The rent dialog closes again once its outcome is known: note each one that opens, with
        // its tag and whether it is the renting one.
        val opened = mutableListOf<Pair<String?, Boolean>>()
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is NotificationTVodDialogFragment) opened.add(f.tag to f.isNotificationDialog(NotificationTVodType.RENTING))
            }
        }, false)
        // The title found by the search; its first button, focused, has the rent offer.
        val inner = openDetail(activity, "LAI", "Người lái đò").requireView()
        val offer = activity.getString(R.string.rent_now_tvod_movie, "").trim()
        await("the rent offer") { inner.findViewById<TextView>(R.id.tv_watch_now).text.toString().startsWith(offer) }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the rent dialog") { opened.firstOrNull() }
        assertEquals(listOf(TagNames.TVOD_NOTIFICATION_DIALOG.tagName to true), opened)
        // The store lists no product for the offer: the user is told and the dialog closes.
        val message = activity.getString(R.string.error_common_message)
        await("the error message") { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString() == message }
        await("the dialog closed") { shown<NotificationTVodDialogFragment>(activity) == null }
        // No rental was begun or paid, and the title does not play.
        assertTrue(server.state<PaymentState>().rentals.isEmpty())
        assertTrue(server.state<AccountActivity>().rentalsOf("u-1001").isEmpty())
        assertNull(activity.player)
    }

    @Test
    fun anExpiredLiveEventOrderSaysWhetherTheEventHasAReplay() {
        val context = RuntimeEnvironment.getApplication()
        fun message(vodId: String?) = TextView(context).apply { id = R.id.txt_tvod_order_benefit }.also {
            val order = PersonalTVodInfo().apply { contentTVodData = TVodShortInfo("e-1", "Đêm nhạc Mùa Thu", 8, null).apply { livestreamVODId = vodId } }
            BindingNotificationTVodUtils.setStatedRentingTVod(it, NotificationTVodType.EXPIRED, order)
        }.text.toString()
        assertEquals(context.getString(R.string.livestream_vod_expired_order_label), message("v-1"))
        assertEquals(context.getString(R.string.livestream_none_vod_expired_order_label), message(null))
    }
}
