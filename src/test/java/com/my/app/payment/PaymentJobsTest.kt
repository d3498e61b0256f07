package com.my.app.payment

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.my.app.JobTest
import com.my.app.R
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The payment jobs from the start: the package page and the permission dialog. */
class PaymentJobsTest : JobTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun paymentPageListsThePackagesWithTheirPrices() {
        val activity = startApp()
        // What the menu's payment button does.
        activity.showPaymentRequestDialog(true)
        val page = await("the payment page") { shown<PaymentFragment_new>(activity) }
        val rows = await("the package rows") { texts(page.view).filter { it.contains(" - ") }.takeIf { it.size == 4 } }
        assertTrue(rows.toString(), rows[0].startsWith("Gói Cơ bản - 1 tháng") && rows[0].contains("70"))
        assertTrue(rows.toString(), rows[3].startsWith("Gói Cao cấp - 12 tháng"))
    }

    @Test
    fun permissionDialogAsksAGuestToLogInForVipContent() {
        val activity = startApp()
        var loginChosen = false
        activity.showRequestDialog(0, PaymentRequestPermissionDialog.VIP_LOGIN_REQUEST,
            firstEvent = {}, secondEvent = {}, thirdEvent = { _, _ -> loginChosen = true })
        val dialog = await("the permission dialog") { shown<PaymentRequestPermissionDialog>(activity) }
        val shownTexts = await("its texts") { screenTexts(activity).takeIf { it.contains(context.getString(R.string.btn_login)) } }
        assertTrue(shownTexts.toString(), shownTexts.contains(context.getString(R.string.payment_package)))
        dialog.requireView().findViewById<Button>(R.id.btn_login).performClick()
        await("the login choice") { loginChosen }
    }

    @Test
    fun guestChoosingAPackageIsAskedToLogIn() {
        val activity = startApp()
        activity.showPaymentRequestDialog(true)
        val page = await("the payment page") { shown<PaymentFragment_new>(activity) }
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_payment_packages)
        await("the package rows") { list.findViewHolderForAdapterPosition(0) }
            .itemView.findViewById<Button>(R.id.btn_payment_package).performClick()
        await("the login page") { shown<AccountFragment>(activity) }
        assertTrue(shown<PaymentFragment_new>(activity) == null)
    }
}
