/*
 * Shows a remote-friendly list of purchased packages, or an empty state with a payment button when
 * there are none. Once the view exists it sizes the package list from the scroll view and asks the
 * view model for purchases; the view model answers through getPurchasedPackageResult or
 * getPurchasedPackageError. A non-empty result builds PurchasedPackageAdapter with the current
 * maxHeight and a key handler that treats each package's inner items as a grid three wide. Moves
 * off the top or left edge, and a successful payment, are passed to the host through
 * PackagesPurchasedCallBack. Focus helpers pick the button or the list depending on whether the
 * empty layout is visible.
 */
package com.my.app.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.VerticalGridView
import com.my.app.R
import com.my.app.adapter.InnerPurchasedPackageAdapter
import com.my.app.adapter.PurchasedPackageAdapter
import com.my.app.fragment.account.purchasedPackage.IPackagePurchasedContact
import com.my.app.fragment.account.purchasedPackage.PackagePurchasedViewModel
import com.my.app.fragment.base.BaseFragment
import com.my.app.model.payment.transaction.PackagesPurchasedResponse
import com.my.app.model.payment.transaction.PurchasedPackageType
import com.my.app.payment.PaymentFragment_new

/**
 * Registered as the view model's view in onCreate, so the view model's results come back to
 * getPurchasedPackageResult and getPurchasedPackageError.
 */
class PackagePurchasedFragment : BaseFragment(),
    IPackagePurchasedContact.IView {

    /**
     * Receives payment success and the D-pad left and up moves that leave this screen; every call
     * goes through a null check, so an unset callback just drops these events.
     */
    var callback: PackagesPurchasedCallBack? = null
    /**
     * Only consulted in handleEmptyState. When it is null, or its handleRequestFocus returns true,
     * the payment button takes focus.
     */
    private var handleRequestCallBack: GridsFragment.GridFragmentCallback? = null
    private var purchasedPackagesPurchasedAdapter: PurchasedPackageAdapter? = null
    private var packagePurchasedViewModel: PackagePurchasedViewModel? = null
    /**
     * Stays 920 until the scroll view has been measured. The adapter gets whatever value is
     * current when data arrives.
     */
    private var maxHeight: Int = 920

    var presenter: ListRowPresenter? = null

    fun setCallbackEvent(callback: PackagesPurchasedCallBack?) {
        this.callback = callback
    }

    fun setRequestEvent(requestCallBack: GridsFragment.GridFragmentCallback?) {
        handleRequestCallBack = requestCallBack
    }

    /**
     * The view model needs the activity, so when activity is null no view model is made and
     * initTransaction later requests nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            packagePurchasedViewModel = PackagePurchasedViewModel(it)
            packagePurchasedViewModel?.run {
                setIPackagePurchasedView(this@PackagePurchasedFragment)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.package_purchased, container, false)
    }

    /**
     * initView() must run before initTransaction, so that the list height and maxHeight are set
     * up, or a layout listener is waiting, before any result arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initTransaction()
    }

    /**
     * Builds the adapter for a non-empty result and decides whether the list must grow past the
     * scroll-view-based height.
     */
    private fun initView(data: ArrayList<PurchasedPackageType>) {
        purchasedPackagesPurchasedAdapter =
            PurchasedPackageAdapter(activity, data, onInnerItemKeyEvent)
        purchasedPackagesPurchasedAdapter?.setMaxScreenHeight(maxHeight)

        val gridView = requireView().findViewById<VerticalGridView>(R.id.listPackages)
        val params: ViewGroup.LayoutParams? = gridView?.layoutParams
        var isOverflow = false
        var totalItemListHeightTotal = 0
        // Each row's height is read to build a running total, and any single row taller than
        // maxHeight marks the list as overflowing.
        data.map {
            if (it.getRowListHeight(activity) > maxHeight) {
                isOverflow = true
            }
            totalItemListHeightTotal += it.getRowListHeight(activity)
        }
        // For example, with maxHeight 841 and rows of 400 and 1000 px, the 1000 row overflows and
        // the list height becomes 1400. With rows of 400 and 500 nothing overflows, and the layout
        // params keep the height they already had.
        if (isOverflow) {
            params?.run {
                height = totalItemListHeightTotal
            }
        }
        requireView().findViewById<VerticalGridView?>(R.id.listPackages)
            ?.setAdapter(purchasedPackagesPurchasedAdapter)
    }

    /**
     * Sizes the list from the scroll view and wires the payment button's keys. Measuring needs a
     * finished layout, so it is done at once only if the scroll view is already laid out with no
     * pending layout request; otherwise it waits for the first layout change.
     */
    private fun initView() {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.scroll_view)
        if (scrollView != null && ViewCompat.isLaidOut(scrollView) && !scrollView.isLayoutRequested) {
            // The 920 fallback is used only when the scroll view is not found. Its measured height
            // is used otherwise.
            val scrollViewHeight =
                requireView().findViewById<NestedScrollView>(R.id.scroll_view)?.height
                    ?: 920
            // the package list is made one pixel taller than the scroll view
            val scrollViewBufferResetHeight = scrollViewHeight + 1
            requireView().findViewById<VerticalGridView>(R.id.listPackages)
                ?.layoutParams
                ?.run {
                    height = scrollViewBufferResetHeight
                }
            // maxHeight is the list height minus two dimension resources, each falling back to 30
            // px. For example, if the scroll view is 900 px and both dimensions are 30 px, the
            // result is 901 - 30 - 30 = 841.
            val maxHeightBetween = scrollViewBufferResetHeight - (context?.resources?.getDimensionPixelSize(R.dimen.text_size_xxxhsmall_extra)
                ?: 30)
            maxHeight = maxHeightBetween - (context?.resources?.getDimensionPixelSize(R.dimen.purchased_package_item_margin_bottom)
                ?: 30)
        } else {
            // Same measurement as the branch above, deferred until the scroll view reports a
            // layout change.
            scrollView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed on its first call, so the measurement runs once and later layout
                    // passes do not reset the list height or maxHeight.
                    view.removeOnLayoutChangeListener(this)
                    val scrollViewHeight =
                        requireView().findViewById<NestedScrollView>(R.id.scroll_view)?.height
                            ?: 920
                    // the package list is made one pixel taller than the scroll view
                    val scrollViewBufferResetHeight = scrollViewHeight + 1
                    requireView().findViewById<VerticalGridView>(R.id.listPackages)
                        ?.layoutParams
                        ?.run {
                            height = scrollViewBufferResetHeight
                        }
                    val maxHeightBetween = scrollViewBufferResetHeight - (context?.resources?.getDimensionPixelSize(R.dimen.text_size_xxxhsmall_extra)
                        ?: 30)
                    maxHeight = maxHeightBetween - (context?.resources?.getDimensionPixelSize(R.dimen.purchased_package_item_margin_bottom)
                        ?: 30)
                }
            })
        }

        // The listener returns true for every event, so the button consumes all keys, including
        // key-up events and keys not matched below.
        requireView().findViewById<Button>(R.id.btnPaymentPurchased)?.setOnKeyListener { view, int, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (int) {
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER -> {
                        // Centre or Enter opens the payment dialog. Only a successful payment is
                        // passed on, through callback.paymentSuccess.
                        val fragment = PaymentFragment_new().newInstance()
                        fragment?.setCurrentPage("Tài khoản")
                        fragment?.setPaymentCallback(object : PaymentFragment_new.PaymentCallBack {
                            override fun paymentSuccess(any: Any) {
                                callback?.paymentSuccess()
                            }

                            override fun paymentError(any: Any) {
                            }
                        })

                        activity?.run {
                            fragment?.show(this.supportFragmentManager, "payment")
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        callback?.dpadLeft()
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        callback?.dpadUp()
                    }
                }
            }
            return@setOnKeyListener true
        }
    }

    /**
     * A null or empty package list is treated the same as a request error. Otherwise the empty
     * layout is hidden and the list is shown before its adapter is built.
     */
    override fun getPurchasedPackageResult(data: PackagesPurchasedResponse) {
        val listPackagePurchased: ArrayList<PurchasedPackageType>? =
            data.generatePurchasedPackageList()
        if (listPackagePurchased.isNullOrEmpty()) {
            handleEmptyState()
        } else {
            requireView().findViewById<LinearLayout>(R.id.empty_transaction_purchased)?.visibility =
                View.GONE
            requireView().findViewById<VerticalGridView>(R.id.listPackages)?.visibility =
                View.VISIBLE
            initView(listPackagePurchased)
        }
    }

    override fun getPurchasedPackageError(error: Throwable) {
        handleEmptyState()
    }

    /**
     * Swaps the list for the empty layout and then decides, via handleRequestCallBack, whether the
     * payment button should take focus.
     */
    private fun handleEmptyState() {
        requireView().findViewById<LinearLayout>(R.id.empty_transaction_purchased)?.visibility =
            View.VISIBLE
        requireView().findViewById<VerticalGridView>(R.id.listPackages)?.visibility = View.GONE
        if (handleRequestCallBack == null || handleRequestCallBack?.handleRequestFocus() == true) {
            requireView().findViewById<Button>(R.id.btnPaymentPurchased)?.requestFocus()
        }
    }

    /**
     * Runs only when onCreate created a view model. The answer arrives later through the IView
     * methods.
     */
    private fun initTransaction() {
        packagePurchasedViewModel?.getPurchasedPackageInfo()
    }

    /**
     * Moves focus to the list as a whole, without choosing a row.
     */
    fun requestFirstItem() {
        requireView().findViewById<VerticalGridView?>(R.id.listPackages)
            ?.requestFocus()
    }

    /**
     * Tells the host whether focus is already at the start. It returns true when the button has
     * focus, or when row 0 is selected and its first inner item is focused. It returns false after
     * pulling a focused list back to the top, and null when the list has no children or neither
     * view has focus.
     */
    fun checkFirstItemFocusBackEvent(): Boolean? {
        return when {
            requireView().findViewById<Button?>(R.id.btnPaymentPurchased)?.hasFocus() == true -> true
            requireView().findViewById<VerticalGridView?>(R.id.listPackages)?.hasFocus() == true -> {
                return when {
                    (requireView().findViewById<VerticalGridView?>(R.id.listPackages)?.selectedPosition == 0)
                            && isFirstItemFocus() -> true
                    (requireView().findViewById<VerticalGridView?>(R.id.listPackages)?.childCount
                        ?: 0) > 0 -> {
                        // Both the outer scroll view and the list are reset to the top before the
                        // first row's first inner item is refocused, so a second back press can
                        // then answer true.
                        requireView().findViewById<NestedScrollView?>(R.id.scroll_view)?.scrollTo(
                            0,
                            0
                        )
                        requireView().findViewById<VerticalGridView?>(R.id.listPackages)
                            ?.scrollToPosition(0)
                        resetPackageListFocus()
                        false
                    }
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * Defaults to true, so an empty list or an unbound row 0 counts as being at the first item;
     * only a bound row 0 lets the adapter decide.
     */
    private fun isFirstItemFocus(): Boolean {
        var result = true
        when {
            (requireView().findViewById<VerticalGridView>(R.id.listPackages)
                ?.childCount ?: 0) > 0 -> {
                val holder = requireView().findViewById<VerticalGridView>(R.id.listPackages)
                    ?.findViewHolderForAdapterPosition(0)
                if (holder is PurchasedPackageAdapter.PurchasedPackageVH) {
                    result = purchasedPackagesPurchasedAdapter?.isFirstItem(holder) ?: true
                }
            }
        }
        return result
    }

    /**
     * Unlike requestFocus, this also selects row 0 and scrolls to it when the list has children,
     * so focus always starts from the top.
     */
    fun handleRequestFocus() {
        when {
            requireView().findViewById<LinearLayout?>(R.id.empty_transaction_purchased)?.visibility == View.VISIBLE -> {
                requireView().findViewById<Button?>(R.id.btnPaymentPurchased)?.requestFocus()
            }
            else -> {
                requireView().findViewById<VerticalGridView?>(R.id.listPackages)?.requestFocus()
                when {
                    (requireView().findViewById<VerticalGridView?>(R.id.listPackages)?.childCount
                        ?: 0) > 0 -> {
                        requireView().findViewById<VerticalGridView?>(R.id.listPackages)
                            ?.setSelectedPosition(0)
                        requireView().findViewById<VerticalGridView?>(R.id.listPackages)
                            ?.scrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * Focuses the button when the empty layout is visible, otherwise the list, keeping whatever
     * row it had selected.
     */
    fun requestFocus() {
        when {
            requireView().findViewById<LinearLayout?>(R.id.empty_transaction_purchased)?.visibility == View.VISIBLE -> {
                requireView().findViewById<Button?>(R.id.btnPaymentPurchased)?.requestFocus()
            }
            else -> {
                requireView().findViewById<VerticalGridView?>(R.id.listPackages)?.requestFocus()
            }
        }
    }

    /**
     * Asks the adapter to focus the first inner item of row 0. This does nothing if that row has
     * no bound view holder.
     */
    private fun resetPackageListFocus() {
        when {
            (requireView().findViewById<VerticalGridView>(R.id.listPackages)?.childCount
                ?: 0) > 0 -> {
                val viewHolder = requireView().findViewById<VerticalGridView>(R.id.listPackages)
                    ?.findViewHolderForAdapterPosition(0)
                if (viewHolder is PurchasedPackageAdapter.PurchasedPackageVH) {
                    purchasedPackagesPurchasedAdapter?.requestFocusFirstInnerItem(viewHolder)
                }
            }
        }
    }

    /**
     * Handles key-down events from the inner items. Returning true tells the caller the key was
     * handled here; false leaves it to default focus search. Key-up events and keys other than the
     * four arrows always return false.
     */
    private val onInnerItemKeyEvent = object : InnerPurchasedPackageAdapter.OnInnerItemKeyEvent {
        override fun onKeyEvent(
            view: View?,
            keyCode: Int?,
            event: KeyEvent,
            purchasedPackageType: PurchasedPackageType?,
            innerPackagePosition: Int
        ): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> return notExistBelowItem(
                        purchasedPackageType,
                        innerPackagePosition
                    )
                    KeyEvent.KEYCODE_DPAD_UP -> return isFirstRow(
                        purchasedPackageType,
                        innerPackagePosition
                    )
                    KeyEvent.KEYCODE_DPAD_LEFT -> return isFirstColumn(
                        purchasedPackageType,
                        innerPackagePosition
                    )
                    KeyEvent.KEYCODE_DPAD_RIGHT -> return isLastRowItem(
                        purchasedPackageType,
                        innerPackagePosition
                    )
                }
            }
            return false
        }

    }

    /**
     * Handles Down with inner items three per row. It returns false when an item exists three
     * places further on; otherwise it moves focus and returns true. If a shorter last row lies
     * below, focus goes to this package's last inner item. If already on the last row, focus goes
     * to the next package's first inner item.
     */
    private fun notExistBelowItem(
        purchasedPackageType: PurchasedPackageType?,
        innerPackagePosition: Int
    ): Boolean {
        val innerItemSize = purchasedPackageType?.packageList?.items?.size ?: 0
        val lastRowIndex = innerItemSize - 1
        // For example, with 5 inner items the last index is 4. From position 2, 2 + 3 = 5 > 4 and
        // 2 / 3 = 0 < 4 / 3 = 1, so the last item is focused. From position 3, 3 / 3 = 1 is not
        // less than 1, so the next package is used. From position 1, 1 + 3 = 4 is not above 4, so
        // false is returned.
        if (innerPackagePosition + 3 > lastRowIndex) {
            if (innerPackagePosition / 3 < lastRowIndex / 3) {
                val currentPosition =
                    requireView().findViewById<VerticalGridView>(R.id.listPackages)?.selectedPosition
                        ?: 0
                // The target row must be within the list's current child count and have a bound
                // view holder of the package type; otherwise false is returned and nothing moves.
                return if (currentPosition >= 0 && currentPosition < (requireView().findViewById<VerticalGridView>(
                        R.id.listPackages
                    )?.childCount ?: 0)
                ) {
                    val viewHolder = requireView().findViewById<VerticalGridView>(R.id.listPackages)
                        ?.findViewHolderForAdapterPosition(currentPosition)
                    if (viewHolder is PurchasedPackageAdapter.PurchasedPackageVH) {
                        purchasedPackagesPurchasedAdapter?.requestFocusLastInnerItem(viewHolder)
                        true
                    } else false
                } else false
            } else {
                val currentPosition =
                    (requireView().findViewById<VerticalGridView>(R.id.listPackages)?.selectedPosition
                        ?: 0) + 1
                return if (currentPosition >= 0 && currentPosition < (requireView().findViewById<VerticalGridView>(
                        R.id.listPackages
                    )?.childCount ?: 0)
                ) {
                    val viewHolder = requireView().findViewById<VerticalGridView>(R.id.listPackages)
                        ?.findViewHolderForAdapterPosition(currentPosition)
                    if (viewHolder is PurchasedPackageAdapter.PurchasedPackageVH) {
                        purchasedPackagesPurchasedAdapter?.requestFocusFirstInnerItem(viewHolder)
                        true
                    } else false
                } else false
            }
        }
        return false
    }

    /**
     * Up from the first three inner items of the first package leaves the screen through
     * callback.dpadUp. Any other Up returns false.
     */
    private fun isFirstRow(
        purchasedPackageType: PurchasedPackageType?,
        innerPackagePosition: Int
    ): Boolean {
        if ((requireView().findViewById<VerticalGridView>(R.id.listPackages)?.selectedPosition
                ?: 0) == 0 && innerPackagePosition < 3
        ) {
            callback?.dpadUp()
            return true
        }
        return false
    }

    /**
     * Left from the first column (positions 0, 3, 6…) of any package goes to callback.dpadLeft, so
     * Left never moves between inner items in that column.
     */
    private fun isFirstColumn(
        purchasedPackageType: PurchasedPackageType?,
        innerPackagePosition: Int
    ): Boolean {
        if (innerPackagePosition % 3 == 0) {
            callback?.dpadLeft()
            return true
        }
        return false
    }

    /**
     * Right is consumed only when the selected row's view holder is bound and the adapter's
     * isLastItem returns true for it; otherwise false is returned.
     */
    private fun isLastRowItem(
        purchasedPackageType: PurchasedPackageType?,
        innerPackagePosition: Int
    ): Boolean {
        val currentPosition =
            requireView().findViewById<VerticalGridView>(R.id.listPackages)?.selectedPosition ?: 0
        return when {
            currentPosition < 0 -> false
            currentPosition >= (requireView().findViewById<VerticalGridView>(R.id.listPackages)?.childCount
                ?: 0) -> false
            else -> {
                val viewHolder = requireView().findViewById<VerticalGridView>(R.id.listPackages)
                    ?.findViewHolderForAdapterPosition(currentPosition)
                return if (viewHolder is PurchasedPackageAdapter.PurchasedPackageVH) {
                    purchasedPackagesPurchasedAdapter?.isLastItem(viewHolder) ?: false
                } else false
            }
        }
    }

    /**
     * Implemented by the host to learn of a successful payment and of Left or Up moves that leave
     * this screen.
     */
    interface PackagesPurchasedCallBack {
        fun paymentSuccess()
        fun dpadLeft()
        fun dpadUp()
    }

    companion object {
        /**
         * Returns a fragment with an empty argument bundle; it carries no parameters.
         */
        fun newInstance(): PackagePurchasedFragment {
            val args = Bundle()
            val fragment = PackagePurchasedFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The host's top-level focus request uses the same button-or-list choice as requestFocus.
     */
    override fun handleTopRequestFocus() {
        requestFocus()
    }

    /**
     * The view model is released before the base class tears the view down, and the field is
     * cleared so later calls through it do nothing.
     */
    override fun onDestroyView() {
        packagePurchasedViewModel?.onDestroy()
        packagePurchasedViewModel = null
        super.onDestroyView()
    }
}
