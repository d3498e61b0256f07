package com.my.app.fragment.payment.paymentResult

import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.my.app.R
import com.my.app.customview.customKeyboard.CustomKeyboard
import com.my.app.customview.customKeyboard.IKeyboardListener
import com.my.app.customview.customKeyboard.KeyItemInfo
import com.my.app.customview.customKeyboard.KeyboardType
import com.my.app.databinding.FragmentDialogNotificationTvodBinding
import com.my.app.enums.ServerPaymentStatus
import com.my.app.model.payment.tVod.TVodRetrieveTransactionResponse
import com.my.app.utils.ViewUtils

/**
 * Drives the payment result part (layout_payment_result) of the TVOD notification dialog. The
 * binding shows the success, pending or fail layout from the result status; this class wires
 * their buttons and, for a successful payment, the keyboard that types the email the transaction
 * is sent to. One instance is kept per dialog binding and reused for every result.
 */
class PaymentResultControlView(
    private val activity: FragmentActivity,
    private val binding: FragmentDialogNotificationTvodBinding
) : IKeyboardListener {

    private val resultBinding get() = binding.layoutPaymentResult
    private val emailBuilder = StringBuilder()
    private var isCapsLock = false
    private var isSpecialKeyboard = false
    private var keyboard: CustomKeyboard? = null
    private var emailCallback: ((String) -> Unit)? = null
    private var status: Int? = null

    /**
     * Shows the result and binds its buttons: content plays the paid content, home leaves the
     * dialog, retry goes back to the offer and email receives a valid typed email when the update
     * key of the keyboard is pressed. Focus then goes to the first button of the shown result.
     */
    fun handlePaymentResultView(
        result: TVodRetrieveTransactionResponse,
        content: () -> Unit,
        home: () -> Unit,
        email: (String) -> Unit,
        retry: () -> Unit
    ) {
        status = result.status
        emailCallback = email
        // The dialog has set existPaymentResult and paymentResult on its binding, which hands them
        // to the result layout; running the bindings now shows the right result before focusing.
        binding.executePendingBindings()

        val successView = resultBinding.layoutPaymentSuccess.root
        val failView = resultBinding.layoutPaymentFail.root
        val pendingView = resultBinding.layoutPaymentPending.root

        successView.findViewById<Button>(R.id.btn_payment_watch)?.setOnClickListener { content() }
        successView.findViewById<Button>(R.id.btn_payment_success_home)?.setOnClickListener { home() }
        failView.findViewById<Button>(R.id.btn_payment_retry)?.setOnClickListener { retry() }
        failView.findViewById<Button>(R.id.btn_payment_fail_home)?.setOnClickListener { home() }
        pendingView.findViewById<Button>(R.id.btn_payment_pending_home)?.setOnClickListener { home() }

        // The email keyboard belongs to the success result only.
        if (ServerPaymentStatus.isPaymentSuccess(status)) {
            emailBuilder.clear()
            showEmail()
            showEmailError(null)
            initKeyboard()
            ViewUtils.show(resultBinding.clKeyboard)
            ViewUtils.show(resultBinding.rlKeyboard)
        } else {
            ViewUtils.gone(resultBinding.clKeyboard)
            ViewUtils.gone(resultBinding.rlKeyboard)
        }
        checkRequestFocus()
    }

    /**
     * Focuses the first button of the result being shown: watch for a success, retry for a
     * failure and home for a pending payment.
     */
    fun checkRequestFocus() {
        val focusView: View? = when {
            ServerPaymentStatus.isPaymentSuccess(status) ->
                resultBinding.layoutPaymentSuccess.root.findViewById(R.id.btn_payment_watch)
            ServerPaymentStatus.isPaymentPending(status) ->
                resultBinding.layoutPaymentPending.root.findViewById(R.id.btn_payment_pending_home)
            else -> resultBinding.layoutPaymentFail.root.findViewById(R.id.btn_payment_retry)
        }
        focusView?.requestFocus()
    }

    private fun initKeyboard() {
        val customKeyboard = keyboard ?: CustomKeyboard(activity).also {
            it.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            resultBinding.rlKeyboard.addView(it)
            it.setIKeyboardListener(this)
            keyboard = it
        }
        isCapsLock = false
        isSpecialKeyboard = false
        customKeyboard.isCapsLock = false
        drawKeyboard(KeyboardType.PAYMENT)
    }

    private fun drawKeyboard(keyboardType: KeyboardType) {
        val customKeyboard = keyboard ?: return
        val resources = activity.resources
        customKeyboard.initKeyboard(
            resources.getDimension(R.dimen.keyboard_text_height),
            resources.getDimension(R.dimen.payment_result_keyboard_width),
            resources.getDimension(R.dimen.keyboard_icon_padding_default),
            10
        )
        customKeyboard.setDataList(keyboardType)
        customKeyboard.drawKeyboardView()
    }

    override fun onClickKey(view: View?, text: String?) {
        val key = view?.tag as? KeyItemInfo
        showEmailError(null)
        when (key?.id) {
            KeyboardType.KeyId.CLEAR.idFormat -> {
                if (emailBuilder.isNotEmpty()) emailBuilder.deleteCharAt(emailBuilder.length - 1)
            }
            KeyboardType.KeyId.CLEAR_ALL.idFormat -> emailBuilder.clear()
            // An email has no spaces.
            KeyboardType.KeyId.SPACE.idFormat -> return
            KeyboardType.KeyId.CAPSLOCK.idFormat -> {
                isCapsLock = !isCapsLock
                keyboard?.isCapsLock = isCapsLock
                keyboard?.drawKeyboardView()
                return
            }
            KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat -> {
                isSpecialKeyboard = !isSpecialKeyboard
                drawKeyboard(
                    if (isSpecialKeyboard) KeyboardType.PAYMENT_SPECIAL_CHARACTER else KeyboardType.PAYMENT
                )
                keyboard?.requestSpecificKeyView(KeyboardType.KeyId.SPECIAL_CHARACTER.idFormat)
                return
            }
            KeyboardType.KeyId.NEXT.idFormat -> {
                submitEmail()
                return
            }
            else -> {
                val label = text ?: return
                // Mail domains and ".com" are typed as they are; letters follow caps lock.
                emailBuilder.append(
                    if (key?.isMail == true || label.length > 1) label
                    else if (isCapsLock) label.uppercase() else label.lowercase()
                )
            }
        }
        showEmail()
    }

    override fun topFocus(): Boolean = false

    override fun bottomFocus(): Boolean {
        checkRequestFocus()
        return true
    }

    private fun submitEmail() {
        val email = emailBuilder.toString().trim()
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showEmailError(activity.getString(R.string.email_error_msg))
            return
        }
        emailCallback?.invoke(email)
    }

    private fun showEmail() {
        resultBinding.layoutPaymentSuccess.root.findViewById<TextView>(R.id.txt_payment_email)?.text =
            emailBuilder.toString()
    }

    private fun showEmailError(message: String?) {
        resultBinding.layoutPaymentSuccess.root.findViewById<TextView>(R.id.txt_payment_email_error)?.let {
            it.text = message
            it.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
