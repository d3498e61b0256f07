package com.my.app.viewmodel.payment

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.my.app.BuildConfig
import com.my.app.api.API
import com.my.app.api.BillingAPI
import com.my.app.enums.PaymentStatus
import com.my.app.fragment.payment.IPaymentContact
import com.my.app.fragment.payment.paymentDialog.PaymentOverlapDialog
import com.my.app.model.common.CommonErrorResponse
import com.my.app.model.payment.Items
import com.my.app.model.payment.PackageList
import com.my.app.model.payment.PaymentCallBackGgResponse
import com.my.app.model.payment.PromotionCodeModel
import com.my.app.model.payment.TransactionGgResponse
import com.my.app.model.tVod.PaymentResultInfo
import com.my.app.model.voucher.VoucherCodeModel
import com.my.app.model.voucher.VoucherUseModel
import com.my.app.user.UserManager
import com.my.app.utils.GeneralUtils.convertCommonError
import com.my.app.utils.GeneralUtils.retryTime
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Packages, the Google Play purchase and the QR payments of PaymentFragment_new. A plain object, not an
 * AndroidViewModel: callers set paymentView on it before the fragment is attached. A purchase is
 * paid only when the server answers status 1 to the Google payment callback.
 */
class PaymentViewModel : PurchasesUpdatedListener {

    companion object {
        private const val QR_POLL_SECONDS = 5L
    }

    var paymentView: IPaymentContact.IView? = null

    private val compositeDisposable = CompositeDisposable()
    private var context: Context? = null
    private var billingClient: BillingClient? = null
    private var googlePaymentHandler: GooglePaymentHandler? = null

    // The purchase in progress; onPurchasesUpdated reports against it.
    private var purchaseItem: Items? = null
    private var purchasePosition = -1
    private var productDetails: ProductDetails? = null
    private var transaction: TransactionGgResponse? = null
    private var purchaseCallback: ((Any, Boolean) -> Unit)? = null

    /** The QR payment shown: its creation, then the poll of its status. */
    private var qrPayment: Disposable? = null

    /** True from a launched purchase screen until the store reports its outcome. */
    var isStartBillingFlow = false
        private set

    fun getPackages(context: Context, callback: (PackageList?, Throwable?) -> Unit) {
        compositeDisposable.add(
            BillingAPI.getApi(context).getPackage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback(it, null) }, { callback(null, it.convertCommonError()) })
        )
    }

    /**
     * The daily check, then the overlap check of [item]: the callback gets (null, type) when both
     * pass, else the server's refusal and the PaymentOverlapDialog type that shows it.
     */
    fun checkPermission(context: Context, item: Items, callback: (String?, Int) -> Unit) {
        val api = BillingAPI.getApi(context)
        var type = PaymentOverlapDialog.PACKAGE_PAYMENT_DENY
        compositeDisposable.add(
            api.checkDailyPermission()
                .flatMap { type = PaymentOverlapDialog.PACKAGE_OVERLAP; api.checkOverlapPackage(item.id.toString(), BuildConfig.PLATFORM) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback(null, type) }, { callback(API.parseError(it).message, type) })
        )
    }

    /**
     * Creates the QR of [item] by [method] (momo, vnpay, zalopay or moca); onQr gets its image URL
     * and message. Its status is then polled every QR_POLL_SECONDS while it is pending; the
     * callback gets (status, isPaid) once it is not, or the error.
     */
    fun payByQr(context: Context, item: Items, method: String, promotionCode: String, onQr: (String, String) -> Unit, callback: (Any, Boolean) -> Unit) {
        val api = BillingAPI.getApi(context)
        // (transaction id, QR image, message) of the method's answer, and its status by the id.
        val create = when (method) {
            "momo" -> api.getQRMoMo(item.id, promotionCode).map { Triple(it.orderId, it.qrCodeImg, it.message) }
            "vnpay" -> api.getQRVNPay(item.id, promotionCode).map { Triple(it.orderId, it.qrCodeImg, it.message) }
            "zalopay" -> api.getQRZalo(item.id, promotionCode).map { Triple(it.orderId, it.qrCodeImg, it.message) }
            else -> api.getQRMoca(item.id, promotionCode).map { Triple(it.tnxId, it.qrCodeImg, it.message) }
        }
        fun status(id: String) = when (method) {
            "momo" -> api.getStatustransactionMoMo(id, BuildConfig.PLATFORM)
            "vnpay" -> api.getStatustransactionVNPay(id, BuildConfig.PLATFORM)
            "zalopay" -> api.getStatusTransactionZalo(id, BuildConfig.PLATFORM)
            else -> api.getStatustransactionMoca(id, id)
        }
        qrPayment?.dispose()
        qrPayment = create.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onQr(it.second, it.third) }
            .switchMap { qr -> Observable.interval(QR_POLL_SECONDS, TimeUnit.SECONDS).concatMap { status(qr.first).subscribeOn(Schedulers.io()) } }
            .filter { it.status != 0 }
            .take(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it, it.status == 1) }, { callback(it.convertCommonError(), false) })
            .also { compositeDisposable.add(it) }
    }

    /** The package, duration and gift of the voucher [code]; else the server's refusal. */
    fun getVoucherInfo(context: Context, code: String, callback: (VoucherCodeModel?, String?) -> Unit) =
        request(BillingAPI.getApi(context).getInformVoucherCode(code), callback)

    /** Uses the voucher [code]: the outcome, else the server's refusal (unknown or used code). */
    fun useVoucher(context: Context, code: String, callback: (VoucherUseModel?, String?) -> Unit) =
        request(BillingAPI.getApi(context).getUseVoucherCode(code), callback)

    /** The price of [item] with the promotion [code]; else the server's refusal. */
    fun getPromotionCode(context: Context, item: Items, code: String, callback: (PromotionCodeModel?, String?) -> Unit) =
        request(API.getApi(context).getPromotionCodeDetail(item.id, code), callback)

    private fun <T : Any> request(request: Observable<T>, callback: (T?, String?) -> Unit) {
        compositeDisposable.add(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ callback(it, null) }, { callback(null, API.parseError(it).message) })
        )
    }

    private fun getHandler(context: Context): GooglePaymentHandler {
        this.context = context.applicationContext
        return googlePaymentHandler ?: GooglePaymentHandler(
            BillingClient.newBuilder(context.applicationContext)
                .setListener(this)
                .enablePendingPurchases()
                .build().also { billingClient = it }
        ).also { googlePaymentHandler = it }
    }

    /**
     * Queries the store product of the item, opens the server transaction at the store price and
     * launches the purchase screen. The callback gets (result, isPaid): a Throwable when a step
     * fails, else the server's PaymentCallBackGgResponse once the store reports the purchase.
     */
    fun purchase(activity: Activity, item: Items, position: Int, callback: (Any, Boolean) -> Unit) {
        val userId = UserManager(activity).profile?.id
        val handler = getHandler(activity)
        purchaseItem = item
        purchasePosition = position
        purchaseCallback = callback
        productDetails = null
        transaction = null
        // Gson may leave the id null although it is typed as non-null.
        if ((item.google_product_id as String?).isNullOrEmpty()) {
            handlePurchaseError(CommonErrorResponse(
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "The item has no store product"))
            return
        }
        compositeDisposable.add(
            handler.getListSkuDetail(listOf(item.google_product_id), BillingClient.ProductType.INAPP)
                .map { list ->
                    list.find { it.productId.equals(item.google_product_id, true) }
                        ?: throw CommonErrorResponse(
                            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                            "Product ${item.google_product_id} is not available in the store"
                        )
                }
                .flatMap { details ->
                    productDetails = details
                    val offer = details.oneTimePurchaseOfferDetails
                    BillingAPI.getApi(activity).transactionGoogle(
                        item.id,
                        offer?.priceAmountMicros ?: item.getItemStorePriceMicros(),
                        offer?.priceCurrencyCode ?: item.price_currency_code
                    ).firstOrError()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.orderID.isNullOrEmpty()) {
                        handlePurchaseError(CommonErrorResponse(result.errorCode, result.message))
                        return@subscribe
                    }
                    transaction = result
                    paymentView?.handleTransactionGoogleResult(result, item, position)
                    launchBillingFlow(activity, handler, userId ?: "")
                }, {
                    handlePurchaseError(it.convertCommonError())
                })
        )
    }

    private fun launchBillingFlow(activity: Activity, handler: GooglePaymentHandler, userId: String) {
        val details = productDetails ?: return
        compositeDisposable.add(
            handler.launchBillingFlow(details, userId, activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The outcome arrives later through onPurchasesUpdated.
                    isStartBillingFlow = true
                }, {
                    handlePurchaseError(it)
                })
        )
    }

    private fun handlePurchaseError(error: Throwable) {
        isStartBillingFlow = false
        purchaseItem?.let { paymentView?.handleTransactionGoogleError(error, it, purchasePosition) }
        purchaseCallback?.invoke(error, false)
    }

    /**
     * Sends the store outcome (the purchase of the current product, or the billing code when there
     * is none) to the server under the transaction's order id, and reports the server's answer.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        isStartBillingFlow = false
        val item = purchaseItem ?: return
        val order = transaction ?: return
        val productId = productDetails?.productId
        val purchase = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            purchases?.find { productId != null && it.products.contains(productId) }
        } else null
        val paymentResult = if (purchase != null) {
            PaymentResultInfo(PaymentStatus.convertPaymentStatus(purchase.purchaseState),
                purchase.purchaseToken, billingResult.responseCode, billingResult.debugMessage)
        } else {
            PaymentResultInfo(PaymentStatus.convertBillingStatus(billingResult.responseCode), "",
                billingResult.responseCode, billingResult.debugMessage)
        }
        val appContext = context ?: return
        compositeDisposable.add(
            BillingAPI.getApi(appContext).paymentCallbackGoogle(
                order.orderID, item.id, order.signature, paymentResult.status,
                BillingClient.ProductType.INAPP, paymentResult.purchaseToken, appContext.packageName
            ).retryTime(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: PaymentCallBackGgResponse ->
                    val isPaid = response.status == 1
                    if (isPaid && paymentResult.status == 1) {
                        // Consumed so the in-app product can be bought again; the server already
                        // granted it, so a failure here changes nothing.
                        compositeDisposable.add(
                            getHandler(appContext).validatePaymentFlow(paymentResult, BillingClient.ProductType.INAPP)
                                .subscribe({ }, { })
                        )
                    }
                    if (!isPaid) {
                        paymentView?.handleTransactionGoogleError(
                            CommonErrorResponse(response.status, response.message), item, purchasePosition)
                    }
                    purchaseCallback?.invoke(response, isPaid)
                }, {
                    handlePurchaseError(it.convertCommonError())
                })
        )
    }

    fun destroy() {
        compositeDisposable.clear()
        googlePaymentHandler?.closeConnection()
        googlePaymentHandler = null
        billingClient = null
        purchaseCallback = null
        isStartBillingFlow = false
    }
}
