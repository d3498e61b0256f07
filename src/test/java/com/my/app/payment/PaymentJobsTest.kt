package com.my.app.payment

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.my.app.JobTest
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.promotion.PromotionFragment
import com.my.app.fragment.payment.paymentDialog.PaymentOverlapDialog
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.BillingState
import stubserver.PaymentState
import java.text.NumberFormat

/**
 * The payment jobs from the start: the package page, its payment methods (Google Play, QR), the
 * permission dialog and the full-screen promotion.
 */
class PaymentJobsTest : JobTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    /** Opens the payment page as the menu's payment button does and chooses its first package. */
    private fun choosePackage(activity: MainActivity) {
        activity.showPaymentRequestDialog(true)
        val page = await("the payment page") { shown<PaymentFragment_new>(activity) }
        val list = page.requireView().findViewById<RecyclerView>(R.id.rv_payment_packages)
        await("the package rows") { list.findViewHolderForAdapterPosition(0) }
            .itemView.findViewById<Button>(R.id.btn_payment_package).performClick()
    }

    /** Chooses the payment method [key] among those the chosen package shows. */
    private fun chooseMethod(activity: MainActivity, key: String) {
        val list = shown<PaymentFragment_new>(activity)!!.requireView().findViewById<RecyclerView>(R.id.rv_payment_methods)
        val position = await("the payment methods") { (list.adapter as? PaymentMethodAdapter)?.itemList?.indexOf(key)?.takeIf { it >= 0 } }
        await("the method $key") { list.findViewHolderForAdapterPosition(position) }.itemView.performClick()
    }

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
        choosePackage(activity)
        await("the login page") { shown<AccountFragment>(activity) }
        assertTrue(shown<PaymentFragment_new>(activity) == null)
    }

    @Test
    fun aPlayPurchaseThatTheStoreDoesNotCompleteLeavesThePackageUnpaid() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        choosePackage(activity)
        chooseMethod(activity, "google")
        await("the not-completed message") { screenTexts(activity).contains(context.getString(R.string.payment_not_completed)) }
        // The store has nothing to sell: no payment is made and the page stays open.
        assertTrue(server.state<BillingState>().of("u-1001").none { it.status == 1 })
        assertTrue(shown<PaymentFragment_new>(activity) != null)
    }

    @Test
    fun payingAPackageByQrShowsTheQrWhileItsTransactionStaysPending() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        choosePackage(activity)
        chooseMethod(activity, "zalopay")
        val qr = shown<PaymentFragment_new>(activity)!!.requireView().findViewById<ImageView>(R.id.iv_payment_qr)
        await("the QR") { qr.isShown }
        assertTrue(screenTexts(activity).toString(), screenTexts(activity).any { it.startsWith("Quét mã để thanh toán") && it.contains("70") })
        val transaction = server.state<BillingState>().of("u-1001").single { it.method == "ZALOPAY" }
        assertTrue(transaction.itemId == 101 && transaction.status == 0)
        // The first status poll finds it pending: the QR stays and nothing is bought.
        Thread.sleep(5_500)
        idle()
        assertTrue(qr.isShown && shown<PaymentFragment_new>(activity) != null)
        assertTrue(server.state<BillingState>().of("u-1001").none { it.status == 1 })
    }

    @Test
    fun theDailyLimitRefusesAQrPaymentInTheOverlapDialog() {
        signIn("0912345678", "matkhau123")
        val basic = server.data.file("billing.json").asJsonObject.getAsJsonArray("packages")[0].asJsonObject
        repeat(5) { server.state<BillingState>().addPending("u-1001", basic, basic.getAsJsonArray("items")[0].asJsonObject, "VNPAY") }
        val activity = startApp()
        choosePackage(activity)
        chooseMethod(activity, "zalopay")
        val dialog = await("the refusal") { shown<PaymentOverlapDialog>(activity)?.view?.takeIf { it.isShown } }
        assertTrue(texts(dialog).toString(), texts(dialog).any { it.contains("5 giao dịch trong ngày") })
        assertTrue(server.state<BillingState>().of("u-1001").none { it.method == "ZALOPAY" })
    }

    /** Enters [code] in the page's code field and sends it. */
    private fun enterCode(activity: MainActivity, code: String) {
        val page = await("the code field") { shown<PaymentFragment_new>(activity)?.view?.takeIf { it.findViewById<View>(R.id.ll_payment_code).isShown } }
        page.findViewById<EditText>(R.id.et_payment_code).setText(code)
        page.findViewById<Button>(R.id.btn_payment_code).performClick()
    }

    @Test
    fun aVoucherIsShownThenUsedAndStaysPending() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        // What the menu's voucher item does.
        activity.showVoucherDialog(true)
        enterCode(activity, "quatang30")
        val use = await("the voucher's package") {
            shown<PaymentFragment_new>(activity)?.view?.findViewById<Button>(R.id.btn_payment_voucher_use)?.takeIf { it.isShown }
        }
        assertTrue(screenTexts(activity).toString(), screenTexts(activity).contains("Gói Cơ bản 1 tháng - 30 ngày. Tặng 1 tháng Gói Cơ bản"))
        use.performClick()
        await("the outcome") { screenTexts(activity).contains("Mã quà tặng đang chờ xác nhận") }
        assertTrue(server.state<PaymentState>().usedVouchers.contains("QUATANG30"))
        assertTrue(server.state<BillingState>().of("u-1001").none { it.status == 1 })
    }

    @Test
    fun aPromotionCodeLowersTheChosenPackagesPriceAndItsQr() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        choosePackage(activity)
        enterCode(activity, "GIAM20")
        val price = NumberFormat.getInstance().format(56_000)
        await("the lower price") { screenTexts(activity).any { it.startsWith("Giá sau khuyến mãi: $price") } }
        // The QR is made at that price.
        chooseMethod(activity, "zalopay")
        await("the QR's transaction") { server.state<BillingState>().of("u-1001").singleOrNull { it.method == "ZALOPAY" } }
        assertTrue(server.state<BillingState>().of("u-1001").single().amount == 56_000)
    }

    @Test
    fun aRefusedPromotionCodeShowsTheServersReason() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        choosePackage(activity)
        enterCode(activity, "HETHAN")
        await("the refusal") { screenTexts(activity).contains("Mã khuyến mãi đã hết hạn") }
    }

    @Test
    fun fullScreenPromotionAtTheStartLeadsAGuestToLogIn() {
        server.state<PaymentState>().promotionOn = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val promotion = await("the promotion") { shown<PromotionFragment>(activity)?.view?.takeIf { it.isShown } }
        val accept = promotion.findViewById<Button>(R.id.btnAccept)
        await("its offer") { accept.text.toString() == "Nhận ưu đãi" }
        // The remote's OK on the offer's button, in the promotion's own window.
        accept.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        await("the login page") { shown<AccountFragment>(activity) }
    }
}
