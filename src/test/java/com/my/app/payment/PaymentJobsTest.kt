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
import stubserver.GeoState
import stubserver.PaymentState
import java.text.NumberFormat

/**
 * The payment jobs from the start: the package page, its payment methods (Google Play, QR), the
 * permission dialog and the full-screen promotion.
 */
class PaymentJobsTest : JobTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    /** From the home page: LEFT into the menu, DOWN past its last item to the buttons under it, UP to [name], OK. */
    private fun openMenuButton(activity: MainActivity, name: String) {
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, context.getString(R.string.menu_setting))
        pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_UP, name)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** Opens the payment page by the menu's payment button and chooses its first package, which takes the focus. */
    private fun choosePackage(activity: MainActivity) {
        openMenuButton(activity, context.getString(R.string.menu_buy_package))
        await("the first package focused") { focused(activity)?.takeIf { texts(it).singleOrNull()?.startsWith("Gói Cơ bản - 1 tháng") == true } }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    /** RIGHT from the chosen package into its payment methods (or UP from the code's button), to the one titled [title], OK. */
    private fun chooseMethod(activity: MainActivity, title: String) {
        await("the payment methods") { shown<PaymentFragment_new>(activity)?.view?.findViewById<RecyclerView>(R.id.rv_payment_methods)?.findViewHolderForAdapterPosition(0) }
        if (focused(activity)?.id == R.id.btn_payment_package) press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
        val key = if (focused(activity)?.id == R.id.btn_payment_code) KeyEvent.KEYCODE_DPAD_UP else KeyEvent.KEYCODE_DPAD_DOWN
        repeat(6) { if (texts(focused(activity)).none { it.startsWith(title) }) press(activity, key) }
        assertTrue("$title is not focused", texts(focused(activity)).any { it.startsWith(title) })
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    }
    @Test
    fun paymentPageListsThePackagesWithTheirPrices() {
        val activity = startApp()
        openMenuButton(activity, context.getString(R.string.menu_buy_package))
        val page = await("the payment page") { shown<PaymentFragment_new>(activity) }
        val rows = await("the package rows") { texts(page.view).filter { it.contains(" - ") }.takeIf { it.size == 4 } }
        assertTrue(rows.toString(), rows[0].startsWith("Gói Cơ bản - 1 tháng") && rows[0].contains("70"))
        assertTrue(rows.toString(), rows[3].startsWith("Gói Cao cấp - 12 tháng"))
    }

    @Test
    fun permissionDialogAsksAGuestToLogInForVipContent() {
        // A guest abroad (a served country other than the home one); "Bản tin sáng" is VIP with its preview off.
        server.state<GeoState>().country = "US"
        val activity = startApp()
        openFromSearch(activity, "TIN", "Bản tin sáng")
        // Once the details are in, the watch button asks for a package.
        await("the watch button focused") { focused(activity)?.takeIf { it.id == R.id.btn_watch_now_detail && context.getString(R.string.global_vod_payment) in texts(it) } }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val dialog = await("the permission dialog") { shown<PaymentRequestPermissionDialog>(activity)?.view?.takeIf { it.isShown } }
        assertTrue(texts(dialog).toString(), texts(dialog).containsAll(listOf("Nội dung dành cho VIP", "Đăng ký ngay", "Đăng nhập")))
        moveFocusTo(activity, dialog.findViewById<Button>(R.id.btn_login))
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the login page") { shown<AccountFragment>(activity) }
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
        chooseMethod(activity, "Thẻ thanh toán quốc tế")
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
        chooseMethod(activity, "Ví điện tử ZaloPay")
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
        chooseMethod(activity, "Ví điện tử ZaloPay")
        val dialog = await("the refusal") { shown<PaymentOverlapDialog>(activity)?.view?.takeIf { it.isShown } }
        assertTrue(texts(dialog).toString(), texts(dialog).any { it.contains("5 giao dịch trong ngày") })
        assertTrue(server.state<BillingState>().of("u-1001").none { it.method == "ZALOPAY" })
    }

    /**
     * Types [code] by the remote's keys in the page's code field (focused on a voucher's page; under the
     * methods, LEFT of its button, for a package's promotion code) and sends it by the button on its RIGHT.
     */
    private fun enterCode(activity: MainActivity, code: String) {
        await("the code field") { shown<PaymentFragment_new>(activity)?.view?.takeIf { it.findViewById<View>(R.id.ll_payment_code).isShown } }
        if (focused(activity) !is EditText) {
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT)
            pressUntilFocused(activity, KeyEvent.KEYCODE_DPAD_DOWN, context.getString(R.string.str_next))
            press(activity, KeyEvent.KEYCODE_DPAD_LEFT)
        }
        code.forEach { press(activity, KeyEvent.keyCodeFromString("KEYCODE_${it.uppercaseChar()}")) }
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
    }

    @Test
    fun aVoucherIsShownThenUsedAndStaysPending() {
        signIn("0912345678", "matkhau123")
        val activity = startApp()
        openMenuButton(activity, context.getString(R.string.menu_voucher))
        enterCode(activity, "quatang30")
        val use = await("the voucher's package") {
            shown<PaymentFragment_new>(activity)?.view?.findViewById<Button>(R.id.btn_payment_voucher_use)?.takeIf { it.isShown }
        }
        assertTrue(screenTexts(activity).toString(), screenTexts(activity).contains("Gói Cơ bản 1 tháng - 30 ngày. Tặng 1 tháng Gói Cơ bản"))
        assertTrue(focused(activity) === use)
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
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
        chooseMethod(activity, "Ví điện tử ZaloPay")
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
        // The remote's OK on the offer's button, which has the focus.
        await("the offer focused") { focused(activity) === accept }
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        await("the login page") { shown<AccountFragment>(activity) }
        // The promotion waits hidden behind it: the keys go to the login page.
        await("the promotion hidden") { topDialog(activity) == null }
    }
}
