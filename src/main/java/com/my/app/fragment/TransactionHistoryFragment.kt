/*
 * Shows a transaction history list in a VerticalGridView, or an empty panel with a payment button
 * when there is nothing to list. onCreate builds the view model, onCreateView registers the
 * LiveData observer, and onViewCreated starts the fetch, so each emission switches the layout
 * between the list and the empty panel. D-pad Left, and Up on the first row or on the payment
 * button, are consumed and passed to the host through TransactionCallBack. The host can also read
 * or move focus through the public focus methods. An optional GridFragmentCallback decides whether
 * a layout switch takes focus.
 */
package com.my.app.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.leanback.widget.VerticalGridView
import com.my.app.R
import com.my.app.adapter.TransactionItemAdapter
import com.my.app.fragment.base.BaseFragment
import com.my.app.model.payment.TransactionHistoryItem
import com.my.app.payment.PaymentFragment_new
import com.my.app.viewmodel.account.TransactionHistoryViewModel

class TransactionHistoryFragment : BaseFragment(),
    TransactionItemAdapter.OnItemClicked,
    TransactionItemAdapter.OnItemSelectedListener {
    /**
     * Holds the last non-null, non-empty list from the observer; it is what the adapter is built
     * from.
     */
    private var transactionItem: List<TransactionHistoryItem>? = null
    private var itemAdapter: TransactionItemAdapter? = null
    /**
     * When null, layout switches always take focus; see handleValidPage.
     */
    private var handleRequestCallBack: GridsFragment.GridFragmentCallback? = null
    var callback : TransactionCallBack? = null
    private var transactionHistoryViewModel: TransactionHistoryViewModel? = null
    companion object{
        /**
         * Arguments are an empty Bundle, and the result is never actually null despite the
         * nullable type.
         */
        fun newInstance(): TransactionHistoryFragment? {
            val args = Bundle()
            val fragment = TransactionHistoryFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
    fun setCallbackEvent( callback: TransactionCallBack? ){
        this.callback = callback
    }
    fun setRequestEvent(callBack: GridsFragment.GridFragmentCallback?){
        this.handleRequestCallBack = callBack
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Without an attached activity the view model stays null, and every later safe call on
            // it does nothing.
            transactionHistoryViewModel = TransactionHistoryViewModel(it.application)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the view is returned, but LiveData only delivers once the view lifecycle is
        // started, so requireView inside the observer already has a view.
        initObserver()
        return inflater.inflate(
            R.layout.transaction_history,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTransaction()
    }
    private fun initObserver(){
        transactionHistoryViewModel?.transactionLiveData?.observe(viewLifecycleOwner) {
            // A null or empty list shows the empty panel instead of an empty grid.
            if(it == null || it.isEmpty()) {
                handleEmptyPage()
                return@observe
            }
            transactionItem = it
            handleValidPage()
        }
    }

    fun initTransaction(){
        // Only a Throwable result is handled here; other results are ignored, and the list is
        // filled only from the transactionLiveData observer.
        transactionHistoryViewModel?.getTransactionHistory {
            if( it is Throwable) {
                handleEmptyPage()
                return@getTransactionHistory
            }
        }
    }
    /**
     * Only requests focus on the grid; unlike handleRequestFocus it does not reset the selected
     * row.
     */
    fun focusFirstItem(){
        requireView().findViewById<VerticalGridView>(R.id.listItem)?.requestFocus()
    }

    private fun handleValidPage(){
        requireView().findViewById<LinearLayout>(R.id.empty_transaction)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.transactionLayout)?.visibility = View.VISIBLE
        requireView().findViewById<VerticalGridView>(R.id.listItem)?.visibility = View.VISIBLE

        // A new adapter is built on every emission, replacing the previous one, and this fragment
        // receives both click and selection events.
        itemAdapter = TransactionItemAdapter(transactionItem,context,this,this)
        requireView().findViewById<VerticalGridView>(R.id.listItem)?.adapter = itemAdapter
        requireView().findViewById<VerticalGridView>(R.id.listItem)?.scrollToPosition(0)
        // The check is true when the callback is null or returns true, so only an explicit false
        // skips taking focus.
        if( handleRequestCallBack?.handleRequestFocus() != false){
            requireView().findViewById<VerticalGridView>(R.id.listItem)?.requestFocus()
        }
    }
    private fun handleEmptyPage() {
        requireView().findViewById<LinearLayout>(R.id.empty_transaction)?.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.transactionLayout)?.visibility = View.GONE
        requireView().findViewById<VerticalGridView>(R.id.listItem)?.visibility = View.GONE
        // Uses the same null-or-true rule as handleValidPage, but focuses the payment button.
        if( handleRequestCallBack?.handleRequestFocus() != false){
            requireView().findViewById<Button?>(R.id.btnPayment)?.requestFocus()
        }
        val buttonPayment = requireView().findViewById<Button?>(R.id.btnPayment)
        // Returns true only for the keys listed here; any other key is left to the default
        // handling, so back navigation and normal focus movement still work.
        buttonPayment?.setOnKeyListener{ _:View?,keycode:Int,event:KeyEvent->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keycode) {
                    KeyEvent.KEYCODE_DPAD_CENTER,KeyEvent.KEYCODE_ENTER,-> {
                        // The payment dialog is created on each confirm key press, and only a
                        // successful payment is forwarded to the host.
                        val paymentFragment = PaymentFragment_new().newInstance()
                        paymentFragment?.setCurrentPage("Tài khoản")
                        paymentFragment?.setPaymentCallback(object :PaymentFragment_new.PaymentCallBack{
                            override fun paymentSuccess(any: Any) {
                                callback?.paymentSuccess()
                            }

                            override fun paymentError(any: Any) {
                            }

                        })
                        // The dialog is shown under the tag "payment" only when both the fragment
                        // manager and the new fragment exist.
                        activity?.supportFragmentManager?.also { fragmentManager ->
                            if (fragmentManager != null && paymentFragment != null) {
                                paymentFragment.show(fragmentManager, "payment")
                            }
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        callback?.DpadLeft()
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        callback?.DpadUp()
                    }
                }
            }
            return@setOnKeyListener keycode == KeyEvent.KEYCODE_DPAD_CENTER || keycode == KeyEvent.KEYCODE_ENTER ||
                    keycode == KeyEvent.KEYCODE_DPAD_LEFT || keycode == KeyEvent.KEYCODE_DPAD_UP
        }
    }

    /**
     * Returns true when the payment button has focus or the grid has focus on row 0. Returns false
     * after scrolling to the top when the grid has focus on another row and has children. Returns
     * null otherwise, for example when the grid is unfocused or has no children.
     */
    fun checkFirstItemFocusBackEvent( ): Boolean? {
        if(requireView().findViewById< Button?>(R.id.btnPayment)?.hasFocus() == true){
            return true
        }
        if(requireView().findViewById<VerticalGridView?>(R.id.listItem)?.hasFocus() == true) {
            if (requireView().findViewById<VerticalGridView>(R.id.listItem)?.selectedPosition == 0) {
                return true
            } else if ((requireView().findViewById<VerticalGridView>(R.id.listItem)?.childCount ?: 0) > 0) {
                requireView().findViewById<VerticalGridView>(R.id.listItem)?.scrollToPosition(0)
                return false
            }
        }
        return null
    }
    /**
     * With the list visible, this focuses the grid and, if it has children, selects and scrolls to
     * row 0.
     */
    fun handleRequestFocus(){
        if( requireView().findViewById<LinearLayout?>(R.id.empty_transaction)?.visibility == View.VISIBLE ){
            requireView().findViewById<Button?>(R.id.btnPayment)?.requestFocus()
        }else{
            requireView().findViewById<VerticalGridView>(R.id.listItem)?.requestFocus()
            if( (requireView().findViewById<VerticalGridView>(R.id.listItem)?.childCount ?: 0 ) > 0){
                requireView().findViewById<VerticalGridView>(R.id.listItem)?.setSelectedPosition(0)
                requireView().findViewById<VerticalGridView>(R.id.listItem)?.scrollToPosition(0)
            }
        }
    }
    /**
     * The same choice of target as handleRequestFocus, but the current selection is kept.
     */
    fun requestFocus(){
        if( requireView().findViewById<LinearLayout?>(R.id.empty_transaction)?.visibility == View.VISIBLE ){
            requireView().findViewById<Button?>(R.id.btnPayment)?.requestFocus()
        }else{
            requireView().findViewById<VerticalGridView>(R.id.listItem)?.requestFocus()
        }
    }

    /**
     * Receives edge key presses and successful payments from this fragment.
     */
    interface TransactionCallBack{
        fun DpadLeft()
        fun DpadUp()
        fun paymentSuccess()
    }
    override fun onItemClicked(id: String?, position: Int) {
    }
    /**
     * Each time a row is selected, its view gets a key listener that keeps the position from that
     * moment.
     */
    override fun onItemSelect(holder: TransactionItemAdapter.MyViewHolder?, mItems1: TransactionHistoryItem?, position: Int) {
        if (holder != null && mItems1!= null) {
            holder.itemView.setOnKeyListener{ _:View?,keycode:Int,event:KeyEvent->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keycode) {
                        // Left is always consumed, from any row.
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            callback?.DpadLeft()
                            return@setOnKeyListener true
                        }
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // Up is consumed only on row 0; on row 3, for example, the listener
                            // returns false and the grid moves focus to row 2.
                            if(position == 0){
                                callback?.DpadUp()
                                return@setOnKeyListener true
                            }
                        }
                    }
                }
                return@setOnKeyListener false
            }
        }
    }

    /**
     * Focuses whichever view is showing, without resetting the list selection.
     */
    override fun handleTopRequestFocus() {
        requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observer added in initObserver, so the next onCreateView registers a single
        // new one.
        transactionHistoryViewModel?.transactionLiveData?.removeObservers(viewLifecycleOwner)
    }
}
