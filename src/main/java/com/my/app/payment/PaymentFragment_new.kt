package com.my.app.payment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.adapter.MenuAdapter
import com.my.app.fragment.IsVipAlertDialog
import com.my.app.fragment.base.BaseFullDialogFragment
import com.my.app.fragment.payment.paymentDialog.PaymentOverlapDialog
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.model.payment.Items
import com.my.app.model.payment.PackageListItem
import com.my.app.model.payment.PaymentCallBackGgResponse
import com.my.app.user.UserManager
import com.my.app.viewmodel.payment.PaymentViewModel
import com.my.app.viewmodel.promotion.PromotionNavigationController
import java.text.NumberFormat

/**
 * Full-screen payment dialog: lists the price options of the billing packages and, for the chosen
 * one, its payment methods: Google Play buys through the store, the others show a QR after the
 * daily and overlap checks. paymentSuccess is called only when the server reports the purchase as
 * paid; paymentError when the user closes the dialog with back. Opened for the voucher (currentPage
 * MenuAdapter.VOUCHER_SLUG), it takes a voucher code instead: its package, then its use.
 */
class PaymentFragment_new : BaseFullDialogFragment() {

    companion object {
        private const val ARG_TIER_ID = "com.my.app.args.PAYMENT_TIER_ID"
        private const val ARG_PAYMENT_REFERRAL = "com.my.app.args.PAYMENT_REFERRAL"

        /** PaymentRequestPermissionDialog's type for a login asked for by payment. */
        private const val PAYMENT_LOGIN_DIALOG_TYPE = "0z"
        private const val PAYMENT_LOGIN_PAGE_TYPE = 1405
        const val PAYMENT_CANCEL = "cancel"
        /** The method key of a package that buys through Google Play. */
        private const val GOOGLE_PLAY_METHOD = "google"

        /**
         * tierId is the id of the package to focus first; paymentReferral the label of the place
         * the payment was asked from.
         */
        fun newInstance(tierId: String? = null, paymentReferral: String? = null): PaymentFragment_new {
            val args = Bundle()
            args.putString(ARG_TIER_ID, tierId)
            args.putString(ARG_PAYMENT_REFERRAL, paymentReferral)
            val frag = PaymentFragment_new()
            frag.arguments = args
            return frag
        }
    }

    interface PaymentCallBack {
        fun paymentSuccess(any: Any)
        fun paymentError(any: Any)
    }

    /** Instance form of the companion's newInstance; the receiver itself is not used. */
    fun newInstance(): PaymentFragment_new = Companion.newInstance()

    var currentPage: String? = null
    var paymentGlobalCurrentPage: String? = null
    var contentId: String? = null
    var promotionController: PromotionNavigationController? = null
    var paymentCallback: PaymentCallBack? = null
    var paymentRequestPermissionCallback: IPaymentRequestPermissionCallback? = null

    /** Built with the fragment, so callers can set its paymentView before the dialog is shown. */
    val paymentViewModel = PaymentViewModel()

    /** True while the store's purchase screen is open. */
    val startBillingFlow: Boolean
        get() = paymentViewModel.isStartBillingFlow

    val paymentReferral: String?
        get() = arguments?.getString(ARG_PAYMENT_REFERRAL)

    // Callers use both the property and the setter forms.
    @JvmName("setCurrentPageValue")
    fun setCurrentPage(currentPage: String?) {
        this.currentPage = currentPage
    }

    @JvmName("setContentIdValue")
    fun setContentId(contentId: String?) {
        this.contentId = contentId
    }

    @JvmName("setPaymentCallbackValue")
    fun setPaymentCallback(paymentCallback: PaymentCallBack?) {
        this.paymentCallback = paymentCallback
    }

    /** One row per price option: the package and one of its items. */
    private val rows = ArrayList<Pair<PackageListItem, Items>>()
    private val packagesAdapter = PaymentPackagesAdapter()

    /** The row last clicked; focus goes back to it when the dialog is shown again. */
    private var selectedPosition = 0

    private val isVoucher: Boolean
        get() = currentPage == MenuAdapter.VOUCHER_SLUG

    /** The promotion code accepted for the chosen row, with its price; the QR is made with it. */
    private var promotion: Pair<String, Double>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_payment_packages)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = packagesAdapter
        }
        view.findViewById<Button>(R.id.btn_payment_code)?.setOnClickListener { onCodeEntered() }
        if (!isVoucher) return loadPackages()
        view.findViewById<View>(R.id.rv_payment_packages)?.visibility = View.GONE
        view.findViewById<View>(R.id.ll_payment_code)?.visibility = View.VISIBLE
        view.findViewById<EditText>(R.id.et_payment_code)?.apply { setHint(R.string.menu_voucher); requestFocus() }
    }

    override fun onStart() {
        super.onStart()
        if (hiddenState) dialog?.hide()
    }

    private fun showLoading(isShow: Boolean) {
        view?.findViewById<ProgressBar>(R.id.pb_payment_loading)?.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    private fun showMessage(message: String?) {
        view?.findViewById<TextView>(R.id.tv_payment_message)?.apply {
            text = message
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun loadPackages() {
        val context = context ?: return
        showLoading(true)
        showMessage(null)
        paymentViewModel.getPackages(context) { packageList, error ->
            if (!isAdded) return@getPackages
            showLoading(false)
            rows.clear()
            packageList?.forEach { packageItem ->
                packageItem.items?.forEach { rows.add(Pair(packageItem, it)) }
            }
            packagesAdapter.notifyDataSetChanged()
            when {
                error != null -> showMessage(getString(R.string.error_common_message))
                rows.isEmpty() -> showMessage(getString(R.string.payment_packages_empty))
                else -> {
                    selectedPosition = rows.indexOfFirst {
                        it.first.id.toString() == arguments?.getString(ARG_TIER_ID)
                    }.coerceAtLeast(0)
                    focusRow(selectedPosition)
                }
            }
        }
    }

    /** Refocuses the chosen package row, e.g. when the dialog is shown again after a login. */
    fun focusGlobalPackageButton() {
        if (isAdded && rows.isNotEmpty()) focusRow(selectedPosition.coerceIn(0, rows.size - 1))
    }

    fun checkRequestFocus(isRequestFocus: Boolean) {
        if (isRequestFocus) focusGlobalPackageButton()
    }

    private fun focusRow(position: Int) {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rv_payment_packages) ?: return
        recyclerView.scrollToPosition(position)
        recyclerView.post { recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
    }

    private fun onRowClicked(position: Int) {
        val activity = activity ?: return
        if (position !in rows.indices || paymentViewModel.isStartBillingFlow) return
        selectedPosition = position
        if (!UserManager(activity).isLogin()) {
            requestLogin()
            return
        }
        val (packageItem, item) = rows[position]
        showMessage(null)
        view?.findViewById<ImageView>(R.id.iv_payment_qr)?.visibility = View.GONE
        view?.findViewById<View>(R.id.ll_payment_code)?.visibility = View.VISIBLE
        promotion = null
        view?.findViewById<RecyclerView>(R.id.rv_payment_methods)?.adapter = PaymentMethodAdapter(
            packageItem.payment_methods.toTypedArray(), activity, methodListener, item.recurring, false, 0)
    }

    /** The code entered: the voucher's package, or the chosen row's price after the promotion code. */
    private fun onCodeEntered() {
        val context = context ?: return
        val code = view?.findViewById<EditText>(R.id.et_payment_code)?.text?.toString()?.trim()
        if (code.isNullOrEmpty()) return
        showLoading(true)
        showMessage(null)
        if (isVoucher) return paymentViewModel.getVoucherInfo(context, code) { info, error ->
            if (!isAdded) return@getVoucherInfo
            showLoading(false)
            showMessage(error ?: info?.let { getString(R.string.voucher_info_format, it.name, it.duration, it.gift) })
            view?.findViewById<Button>(R.id.btn_payment_voucher_use)?.apply {
                visibility = if (info != null) View.VISIBLE else View.GONE
                setOnClickListener { useVoucher(code) }
                requestFocus()
            }
        }
        val item = rows.getOrNull(selectedPosition)?.second ?: return showLoading(false)
        paymentViewModel.getPromotionCode(context, item, code) { promotion, error ->
            if (!isAdded) return@getPromotionCode
            showLoading(false)
            this.promotion = promotion?.let { code to it.data.price }
            showMessage(error ?: promotion?.let { getString(R.string.payment_promotion_price_format, priceText(item, it.data.price)) })
        }
    }

    private fun useVoucher(code: String) {
        val context = context ?: return
        showLoading(true)
        view?.findViewById<View>(R.id.btn_payment_voucher_use)?.visibility = View.GONE
        paymentViewModel.useVoucher(context, code) { result, error ->
            if (!isAdded) return@useVoucher
            showLoading(false)
            showMessage(error ?: if (result?.success == true) {
                getString(R.string.voucher_use_success_format, result.getDateFormat(true), result.getDateFormat(false))
            } else result?.error_string)
        }
    }

    /** A payment method of the chosen row. */
    private val methodListener = object : PaymentMethodAdapter.OnItemClickedMethod {
        override fun onItemClickedMethod(id: String, position: Int) {
            val activity = activity ?: return
            if (selectedPosition !in rows.indices || paymentViewModel.isStartBillingFlow) return
            val (packageItem, item) = rows[selectedPosition]
            val row = selectedPosition
            showLoading(true)
            showMessage(null)
            if (id == GOOGLE_PLAY_METHOD) {
                paymentViewModel.purchase(activity, item, row) { result, isPaid -> onPaymentResult(packageItem, row, result, isPaid) }
                return
            }
            paymentViewModel.checkPermission(activity, item) { refusal, type ->
                if (!isAdded) return@checkPermission
                showLoading(false)
                if (refusal == null) return@checkPermission payByQr(id, packageItem, item, row)
                PaymentOverlapDialog.newInstance(refusal, type).apply {
                    // Only an overlap may be accepted; the user then goes on to the QR.
                    setRequestCallback(object : IsVipAlertDialog.CallBack {
                        override fun OK() { if (type == PaymentOverlapDialog.PACKAGE_OVERLAP) payByQr(id, packageItem, item, row) }
                        override fun Cancel() {}
                    })
                }.show(childFragmentManager, PaymentOverlapDialog::class.java.simpleName)
            }
        }
    }

    /** Shows the QR of [item] by [method] with its amount until the transaction is no longer pending. */
    private fun payByQr(method: String, packageItem: PackageListItem, item: Items, position: Int) {
        val context = context ?: return
        paymentViewModel.payByQr(context, item, method, promotion?.first.orEmpty(), { image, message ->
            if (!isAdded) return@payByQr
            showLoading(false)
            showMessage("$message: ${priceText(item, promotion?.second ?: item.price)}")
            view?.findViewById<ImageView>(R.id.iv_payment_qr)?.let {
                it.visibility = View.VISIBLE
                Glide.with(it).load(image).into(it)
            }
        }) { result, isPaid -> onPaymentResult(packageItem, position, result, isPaid) }
    }

    private fun onPaymentResult(packageItem: PackageListItem, position: Int, result: Any, isPaid: Boolean) {
        if (isPaid) {
            // The bought package's name; a String, so callers that reload on a String do so.
            paymentCallback?.paymentSuccess(
                (result as? PaymentCallBackGgResponse)?.package_name?.ifEmpty { null } ?: packageItem.name
            )
            if (isAdded) dismissAllowingStateLoss()
            return
        }
        if (!isAdded) return
        showLoading(false)
        showMessage(getString(R.string.payment_not_completed))
        view?.findViewById<ImageView>(R.id.iv_payment_qr)?.visibility = View.GONE
        focusRow(position)
    }

    /**
     * The caller's permission callback handles the login; without one, the dialog closes and the
     * main screen opens the login for payment.
     */
    private fun requestLogin() {
        val callback = paymentRequestPermissionCallback
        if (callback != null) {
            callback.handleFirstEvent(PAYMENT_LOGIN_DIALOG_TYPE)
            return
        }
        val mainActivity = activity as? MainActivity
        if (mainActivity != null) {
            dismissAllowingStateLoss()
            mainActivity.requestPaymentLogin(PAYMENT_LOGIN_PAGE_TYPE, promotionController)
        } else {
            showMessage(getString(R.string.payment_not_login_yet_content))
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        paymentCallback?.paymentError(PAYMENT_CANCEL)
    }

    override fun onDestroy() {
        paymentViewModel.destroy()
        super.onDestroy()
    }

    private fun priceText(item: Items, price: Double = item.price): String {
        val currency = item.currencySymbol ?: item.currencyCode ?: item.price_currency_code ?: ""
        return "${NumberFormat.getInstance().format(price)} $currency".trim()
    }

    private inner class PaymentPackagesAdapter : RecyclerView.Adapter<PaymentPackagesAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val button: Button = view.findViewById(R.id.btn_payment_package)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_payment_package, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val (packageItem, item) = rows[position]
            holder.button.text = "${packageItem.name} - ${item.name}: ${priceText(item)}"
            holder.button.setOnClickListener { onRowClicked(holder.adapterPosition) }
        }

        override fun getItemCount(): Int = rows.size
    }
}
