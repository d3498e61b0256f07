/*
 * Shows a full-screen payment notice whose title, description, button labels, visibility and focus
 * all depend on an integer type passed with the message through newInstance arguments. onCreate
 * reads the message and type back from the arguments. onViewCreated then builds the view for that
 * type and wires both buttons and the back key to an IsVipAlertDialog.CallBack set through
 * setRequestCallback. For the daily-permission type, acknowledging the notice also records a
 * preference through PreferencesUtils. For PACKAGE_INCREMENTAL the two buttons report swapped
 * results, so each label still matches the result it sends.
 */
package com.my.app.fragment.payment.paymentDialog

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.my.app.R
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.IsVipAlertDialog
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.utils.GeneralUtils

class PaymentOverlapDialog : BaseDialogFragment() {
    companion object {
        private const val PAYMENT_MESSAGE_DIALOG =
            "com.vieon.tv.args.PAYMENT_MESSAGE_DIALOG"
        private const val PAYMENT_TYPE_DIALOG =
            "com.vieon.tv.args.PAYMENT_TYPE_DIALOG"
        /**
         * Any type value outside these four falls into the else branch of onViewCreated, which
         * renders the daily-permission layout.
         */
        const val DAILY_PERMISSION = 0
        const val PACKAGE_OVERLAP = 1
        const val PACKAGE_INCREMENTAL = 2
        const val PACKAGE_PAYMENT_DENY = 3

        /**
         * A null or empty message hides the title. The theme is set before the arguments are
         * attached, and both are applied before the fragment is shown.
         */
        fun newInstance(message: String?, type: Int): PaymentOverlapDialog {
            val args = Bundle()
            args.putString(PAYMENT_MESSAGE_DIALOG, message)
            args.putInt(PAYMENT_TYPE_DIALOG, type)
            val frag = PaymentOverlapDialog()
            frag.setStyle(STYLE_NORMAL, R.style.AppTheme)
            frag.arguments = args
            return frag
        }
    }

    /**
     * Every call on the callback is null-safe, so if none is set the buttons only dismiss the
     * dialog.
     */
    private var callback: IsVipAlertDialog.CallBack? = null
    private var paymentMessage: String? = null
    /**
     * Holds DAILY_PERMISSION until onCreate reads the real type from the arguments.
     */
    private var type = DAILY_PERMISSION

    /**
     * Only ACTION_DOWN events are handled, and every ACTION_UP returns false. Back records the
     * daily-permission acknowledgement, then reports OK for DAILY_PERMISSION and Cancel for every
     * other type. The listener never calls dismiss itself.
     */
    private val keyEventListener = DialogInterface.OnKeyListener { dialog, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleDailyPermissionGotIt()
                if (type == DAILY_PERMISSION) {
                    callback?.OK()
                } else {
                    callback?.Cancel()
                }
            }
            // consume keys that should not reach the dialog
            if (GeneralUtils.isThrowKeyCode(keyCode, event)) {
                // Returning true stops the dialog's default handling of this key.
                return@OnKeyListener true
            }
        }
        return@OnKeyListener false
    }

    fun isPackageDailyPermission(): Boolean {
        return type == DAILY_PERMISSION
    }

    fun setRequestCallback(callback: IsVipAlertDialog.CallBack?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentMessage = arguments?.getString(PAYMENT_MESSAGE_DIALOG)
        // The default argument covers a missing key, and the elvis operator covers null arguments.
        type = arguments?.getInt(PAYMENT_TYPE_DIALOG, DAILY_PERMISSION) ?: DAILY_PERMISSION
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists when onCreateView runs, so the key listener can be attached
        // here.
        dialog?.setOnKeyListener(keyEventListener)
        return inflater.inflate(R.layout.dialog_payment_daily_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = dialog?.window
        window?.setBackgroundDrawableResource(R.color.black_50)

        if (paymentMessage.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txt_title)?.visibility = View.GONE
        } else {
            // The message is parsed as HTML. The fallback to "" is only needed for the type
            // system, because this branch runs only for a non-empty message.
            requireView().findViewById<TextView>(R.id.txt_title)
                ?.let { txtTitle ->
                    txtTitle.text = HtmlCompat.fromHtml(
                        paymentMessage ?: "",
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            requireView().findViewById<TextView>(R.id.txt_title)?.visibility = View.VISIBLE
        }
        when (type) {
            // Accept is labelled yes and reports OK; cancel is labelled no and reports Cancel.
            // Focus starts on no.
            PACKAGE_OVERLAP -> {
                requireView().findViewById<TextView>(R.id.txt_description)
                    ?.text = getString(R.string.payment_overlap_note)
                requireView().findViewById<Button>(R.id.btn_accept_dialog)?.visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_accept_dialog)
                    ?.text = getString(R.string.yes_option)
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)
                    ?.text = getString(R.string.no_option)
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)
                    ?.requestFocus()
            }
            // Only the cancel button stays, relabelled got it, so acknowledging reports Cancel.
            PACKAGE_PAYMENT_DENY -> {
                requireView().findViewById<TextView>(R.id.txt_description)?.visibility =
                    View.GONE
                requireView().findViewById<Button>(R.id.btn_accept_dialog)?.visibility =
                    View.GONE
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.text =
                    getString(R.string.got_it)
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)
                    ?.requestFocus()
            }
            // Here accept shows no and cancel shows yes. The click handlers below swap their
            // results, so yes still reports OK, and focus starts on yes.
            PACKAGE_INCREMENTAL -> {
                requireView().findViewById<TextView>(R.id.txt_description)?.visibility =
                    View.GONE
                requireView().findViewById<Button>(R.id.btn_accept_dialog)?.visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_accept_dialog)
                    ?.text = getString(R.string.no_option)
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)
                    ?.text = getString(R.string.yes_option)
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)
                    ?.requestFocus()
            }
            else -> {
                // Each label's first occurrence in the note is made bold: a 13-character label
                // found at index 20 gets a bold span from 20 to 33.
                val message = SpannableString(getString(R.string.payment_permission_note))
                val boldSubscriptions = getString(R.string.subscriptions_label)
                var start = message.toString().indexOf(boldSubscriptions)
                message.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    start + boldSubscriptions.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val boldChPlay = getString(R.string.chplay_label)
                start = message.toString().indexOf(boldChPlay)
                message.setSpan(
                    StyleSpan(Typeface.BOLD),
                    start,
                    start + boldChPlay.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                requireView().findViewById<TextView>(R.id.txt_description)
                    ?.text = message
                requireView().findViewById<Button>(R.id.btn_accept_dialog)?.visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_accept_dialog)
                    ?.text = getString(R.string.got_it)
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.visibility =
                    View.GONE
                // Got it is the only visible button here, so it takes focus.
                requireView().findViewById<Button>(R.id.btn_accept_dialog)
                    ?.requestFocus()
            }
        }
        // These two types hide the description. A vertical bias of 0.75 places the content block
        // lower than the layout's own bias.
        if (type == PACKAGE_PAYMENT_DENY || type == PACKAGE_INCREMENTAL) {
            requireView().findViewById<ConstraintLayout>(R.id.constraintLayout)?.layoutParams?.apply {
                if (this is ConstraintLayout.LayoutParams)
                    this.verticalBias = 0.75f
            }
        }
        // For PACKAGE_INCREMENTAL this button shows no, so it reports Cancel. For every other type
        // it records the daily-permission acknowledgement and reports OK.
        requireView().findViewById<Button>(R.id.btn_accept_dialog)?.setOnClickListener {
            if (type == PACKAGE_INCREMENTAL) {
                callback?.Cancel()
            } else {
                handleDailyPermissionGotIt()
                callback?.OK()
            }
            dismiss()
        }

        // For PACKAGE_INCREMENTAL this button shows yes, so it reports OK. For every other type it
        // reports Cancel, without recording the acknowledgement.
        requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.setOnClickListener {
            if (type == PACKAGE_INCREMENTAL) {
                callback?.OK()
            } else {
                callback?.Cancel()
            }
            dismiss()
        }
    }

    /**
     * Writes the preference only for the daily-permission type. It is called both from the accept
     * button and from the back key.
     */
    fun handleDailyPermissionGotIt() {
        if (isPackageDailyPermission()) {
            PreferencesUtils.setShowPaymentDailyPermission(activity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
