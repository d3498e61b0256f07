/*
 * Shows a full-screen dialog that the user cannot cancel, and an integer type from the fragment
 * arguments decides its images, texts and buttons. A caller builds it with newInstance, which
 * packs the type, an optional message and an optional ContentType into a Bundle. onCreate unpacks
 * them, onCreateView inflates one shared layout and attaches the key listener, and onViewCreated
 * fills that layout for the chosen type. Text comes first from config objects held on the MyApp
 * application and otherwise from string resources. The message argument wins over config text only
 * in type 0; the other types use it only when their config has no message. User choices go back
 * through the CallBack set with setConnectionDialog, and countDownTimer throttles the retry button
 * of type 0.
 */
package com.my.app.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.my.app.MyApp
import com.my.app.R
import com.my.app.commons.MyCountDownTimer
import com.my.app.enums.ContentType
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.utils.GeneralUtils

class ConnectionDialog : BaseDialogFragment() {

    /**
     * Receives OK and Exit. It stays null until setConnectionDialog is called, and every call on
     * it is null-safe, so without a callback the buttons still dismiss but nobody is told. It is a
     * plain field, not part of the arguments, so a recreated fragment starts without it.
     */
    private var callback: CallBack? = null
    /**
     * Selects the branch in onViewCreated: 0, 1, 2, 3, INVALID_NETWORK_CONNECTION or
     * ISSUES_NETWORK_CONNECTION. Any other value dismisses at once, and a missing argument gives
     * 0.
     */
    private var type = 0
    /**
     * Optional text from the arguments. Null or empty means the config or resource text is used
     * instead.
     */
    private var message: String? = null
    /**
     * Only type 0 reads this, to pick which error config to show. Null falls through to the VOD
     * config, and the two-argument newInstance never stores it.
     */
    private var contentType: ContentType? = null

    /**
     * The owner should call this before showing the dialog, since buttons and Back report only
     * through this callback.
     */
    fun setConnectionDialog(callback: CallBack?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones newInstance writes. A missing Bundle or key yields type
        // 0.
        type = arguments?.getInt("com.vieon.tv.args.REQUEST_DIALOG_TYPE")?:0
        message = arguments?.getString("com.vieon.tv.args.REQUEST_DIALOG_MESSAGE")
        // The safe cast turns a missing or non-ContentType value into null instead of throwing.
        contentType = arguments?.getSerializable("com.vieon.tv.args.ITEM_TYPE") as? ContentType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A DialogFragment creates its Dialog before onCreateView runs, so dialog is available
        // here to take the key listener.
        dialog?.setOnKeyListener(keyEventListener)
        // Every type shares dialog_disconnect; onViewCreated shows or hides its parts per type.
        return inflater.inflate(R.layout.dialog_disconnect, container)
    }

    /**
     * Disables the type 0 retry button for five seconds after each retry tap and shows the count
     * in its label. The label uses millisUntilFinished / 1000 with integer division, so 4200 ms
     * left shows 4 and 999 ms shows 0. The isAdded and isShowing checks keep a late tick from
     * calling requireView after the view is gone.
     */
    val countDownTimer: MyCountDownTimer = object : MyCountDownTimer(5000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            if (isAdded && dialog?.isShowing!!) {
                requireView().findViewById<Button>(R.id.btn_accept_dialog).text = "Thử lại (${millisUntilFinished / 1000})"
                requireView().findViewById<Button>(R.id.btn_accept_dialog).isEnabled = false
            }
        }

        // Restores the plain retry label and enables the button again. onStop also calls this
        // directly.
        override fun onFinish() {
            if (isAdded && dialog != null && dialog?.isShowing!!) {
                requireView().findViewById<Button>(R.id.btn_accept_dialog).text = "Thử lại"
                requireView().findViewById<Button>(R.id.btn_accept_dialog).isEnabled = true
            }
        }
    }

    override fun onStop() {
        // onFinish runs first so the button is reset, and only then does cancel stop further
        // ticks. With cancel alone, the button would stay disabled with a stale count if the
        // dialog came back.
        countDownTimer.onFinish()
        countDownTimer.cancel()
        super.onStop()
    }

    /**
     * Back is always consumed. For every type except the two network types it reports Exit and
     * dismisses. For the network types it does nothing, so only the neutral button closes those
     * dialogs. Keys that GeneralUtils.isThrowKeyCode flags are also consumed; all other keys
     * return false and get normal handling.
     */
    private val keyEventListener: DialogInterface.OnKeyListener = DialogInterface.OnKeyListener { dialog, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isInternetType()) {
                callback?.Exit()
                dismissAllowingStateLoss()
            }
            return@OnKeyListener true
        }
        if (GeneralUtils.isThrowKeyCode(keyCode, event)) return@OnKeyListener true
        false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window lets the layout's own background fill the screen. Cancel and
        // outside touch are turned off, so only the buttons, Back handling or onResume close the
        // dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // Each branch fills the same views from a different config entry. The else branch
        // dismisses unknown types right away.
        when (type) {
            // Playback error, with retry and close buttons
            0 ->{
                // Type 0 reads dialogConfig, while the other types read appDialogConfig. Either is
                // null when the application is not MyApp or the config is unset, and then the
                // resource strings are used.
                val dialogConfig = (activity?.application as? MyApp)?.dialogConfig

                // LIVE_TV, LIVE_STREAM and PREMIERE each map to their own error config. Any other
                // value, null included, uses the VOD entry.
                val dialogItem = when (contentType) {
                    ContentType.LIVE_TV -> dialogConfig?.catErrorLiveTvDialog
                    ContentType.LIVE_STREAM -> dialogConfig?.catErrorLiveStreamDialog
                    ContentType.PREMIERE -> dialogConfig?.catErrorPremiereDialog
                    else -> dialogConfig?.catErrorVODDialog
                }

                activity?.let {
                    // Glide starts only when isValidGlideContext accepts the activity; otherwise
                    // img_background keeps what the layout gives it.
                    if (GeneralUtils.isValidGlideContext(it)) {
                        val imgBackground = requireView().findViewById<ImageView?>(R.id.img_background)
                        imgBackground?.let {
                            Glide.with(it.context)
                                .load(dialogItem?.image)
                                .into(it)
                        }
                    }
                }

                requireView().findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
                // If dialogItem is null, the elvis falls back to the plain resource title string.
                val titleText =
                    dialogItem?.getTitleSpanned(activity?.getString(R.string.error_dialog_title)) ?: activity?.getString(R.string.error_dialog_title)
                requireView().findViewById<TextView>(R.id.tv_title).text = titleText
                // In this type a non-empty argument message takes precedence over config text, the
                // reverse of the other types.
                if (this.message.isNullOrEmpty()) {
                    val messageText =
                        dialogItem?.getMessageSpanned(activity?.getString(R.string.error_dialog_message))
                            ?: activity?.getString(R.string.error_dialog_message)
                    requireView().findViewById<TextView>(R.id.tv_description).text = messageText
                } else {
                    requireView().findViewById<TextView>(R.id.tv_description).text = this.message
                }
                requireView().findViewById<Button>(R.id.btn_accept_dialog)?.visibility = View.VISIBLE
                // Each button label below is the config text when present, otherwise the resource
                // string, and both are parsed as legacy-mode HTML.
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.visibility = View.VISIBLE

                //update txt retry
                dialogItem?.buttonRetry?.let {
                    requireView().findViewById<Button>(R.id.btn_accept_dialog)?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    val retryText = activity?.getString(R.string.retry)
                    retryText?.let { requireView().findViewById<Button>(R.id.btn_accept_dialog)?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }

                //update txt close
                dialogItem?.buttonClose?.let {
                    requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    val closeText = activity?.getString(R.string.close)
                    closeText?.let { requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }

                // Retry starts the countdown and then reports OK, but it leaves the dialog open.
                // The owner decides whether to dismiss it once the retry has run.
                requireView().findViewById<Button>(R.id.btn_accept_dialog)?.setOnClickListener {
                    countDownTimer.start()
                    callback?.OK()
                }

                // Close reports Exit and then dismisses with state loss allowed, so the dismiss
                // still works after onSaveInstanceState.
                requireView().findViewById<Button>(R.id.btn_cancel_dialog)?.setOnClickListener {
                    callback?.Exit()
                    dismissAllowingStateLoss()
                }

            }

            // Account limit reached
            1 ->{
                // Types 1, 2 and 3 follow one pattern: hide ll_control_container, use the single
                // btn_neutral, and fill title, message and button label from one config entry with
                // resource fallbacks.
                val appDialogConfig = (activity?.application as? MyApp)?.appDialogConfig
                val dialogConfig = appDialogConfig?.limitAccountDialog

                // These types use btn_neutral instead of the accept and cancel buttons of type 0.
                requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.GONE
                activity?.let {
                    if (GeneralUtils.isValidGlideContext(it)) {
                        val imgBackground = requireView().findViewById<ImageView?>(R.id.img_background)
                        imgBackground?.let {
                            Glide.with(it.context)
                                .load(dialogConfig?.image)
                                .into(it)
                        }
                    }
                }
                // Title
                dialogConfig?.title?.let {
                    requireView().findViewById<TextView>(R.id.tv_title).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    activity?.getString(R.string.connection_pending_title)?.let { keyTitle -> requireView().findViewById<TextView>(R.id.tv_title)?.text = HtmlCompat.fromHtml(keyTitle, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }
                // Message
                dialogConfig?.message?.let {
                    requireView().findViewById<TextView>(R.id.tv_description).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    // Reached only when the config has no message. A non-empty argument message
                    // then beats the resource text.
                    if (this.message.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_description).text =
                            context?.getString(R.string.connection_detach)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_description).text = this.message
                    }
                }
                // Button close
                dialogConfig?.buttonClose?.let {
                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    activity?.getString(R.string.close)?.let { keyClose -> requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(keyClose, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }

                requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                // The only way out of this dialog besides Back: it reports Exit and dismisses.
                requireView().findViewById<Button>(R.id.btn_neutral)?.setOnClickListener {
                    callback?.Exit()
                    dismissAllowingStateLoss()
                }
            }

            // License limit reached
            2 ->{
                val appDialogConfig = (activity?.application as? MyApp)?.appDialogConfig
                val dialogConfig = appDialogConfig?.limitLicenseDialog

                requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.GONE
                activity?.let {
                    if (GeneralUtils.isValidGlideContext(it)) {
                        val imgBackground = requireView().findViewById<ImageView?>(R.id.img_background)
                        imgBackground?.let {
                            Glide.with(it.context)
                                .load(dialogConfig?.image)
                                .into(it)
                        }
                    }
                }
                dialogConfig?.title?.let { // TITLE
                    requireView().findViewById<TextView>(R.id.tv_title).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    // The fallback title is parsed as HTML, like the config title.
                    activity?.getString(R.string.connection_privacy_block_title)?.let { keyTitle ->requireView().findViewById<TextView>(R.id.tv_title)?.text = HtmlCompat.fromHtml(keyTitle, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }
                dialogConfig?.message?.let { // MESSAGE
                    requireView().findViewById<TextView>(R.id.tv_description).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?:run {
                    if (this.message.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_description).text =
                            context?.getString(R.string.connection_privacy_block)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_description).text = this.message
                    }
                }
                // Button close
                dialogConfig?.buttonClose?.let {
                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    activity?.getString(R.string.close)?.let { keyClose ->requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(keyClose, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }
                requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_neutral)?.setOnClickListener {
                    callback?.Exit()
                    dismissAllowingStateLoss()
                }
            }
            // Blocked account
            3 ->{
                val appDialogConfig = (activity?.application as? MyApp)?.appDialogConfig
                val dialogConfig = appDialogConfig?.blockedAccountDialog

                requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.GONE
                activity?.let {
                    if (GeneralUtils.isValidGlideContext(it)) {
                        val imgBackground = requireView().findViewById<ImageView?>(R.id.img_background)
                        imgBackground?.let {
                            Glide.with(it.context)
                                .load(dialogConfig?.image)
                                .into(it)
                        }
                    }
                }
                dialogConfig?.title?.let {
                    requireView().findViewById<TextView>(R.id.tv_title).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    activity?.getString(R.string.account_blocked_title)?.let { keyTitle -> requireView().findViewById<TextView>(R.id.tv_title)?.text = HtmlCompat.fromHtml(keyTitle, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }
                dialogConfig?.message?.let {
                    requireView().findViewById<TextView>(R.id.tv_description).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    if (this.message.isNullOrEmpty()) {
                        // The fallback message here is set as plain text, not parsed as HTML.
                        requireView().findViewById<TextView>(R.id.tv_description).text = context?.getString(R.string.account_blocked)
                    } else {
                        this.message?.let {
                            requireView().findViewById<TextView>(R.id.tv_description).text = it
                        }
                    }
                }

                // Button close
                dialogConfig?.buttonClose?.let {
                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    activity?.getString(R.string.close)?.let { keyClose -> requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(keyClose, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }

                requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_neutral)?.setOnClickListener {

                    callback?.Exit()
                    dismissAllowingStateLoss()
                }
            }

            // The network types use the values 1405 and 1406 rather than small integers. Their
            // neutral button reports OK instead of Exit, and its fallback label is the retry
            // string, not the close string.
            INVALID_NETWORK_CONNECTION -> {
                val appDialogConfig = (activity?.application as? MyApp)?.appDialogConfig
                val dialogConfig = appDialogConfig?.invalidInternetDialog

                requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.GONE
                activity?.let {
                    if (GeneralUtils.isValidGlideContext(it)) {
                        val imgBackground = requireView().findViewById<ImageView?>(R.id.img_background)
                        imgBackground?.let {
                            // Unlike types 0 to 3, a placeholder drawable shows until the config
                            // image is ready.
                            Glide.with(it.context)
                                .load(dialogConfig?.image)
                                .placeholder(R.drawable.bg_network_issuse)
                                .into(it)
                        }
                    }
                }
                dialogConfig?.title?.let {
                    requireView().findViewById<TextView>(R.id.tv_title).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    // The fallback title is set as plain text, without the HTML parsing used by
                    // types 1 to 3.
                    requireView().findViewById<TextView>(R.id.tv_title).text =
                        activity?.getString(R.string.invalid_connect_title)
                }

                dialogConfig?.message?.let {
                    requireView().findViewById<TextView>(R.id.tv_description).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    if (this.message.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_description).text = context?.getString(R.string.invalid_connect_message)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_description).text = this.message
                    }
                }

                dialogConfig?.buttonClose?.let {
                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    activity?.getString(R.string.retry)?.let { keyClose ->requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(keyClose, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }

                requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_neutral)?.setOnClickListener {
                    // OK is reported before dismiss, so the owner's retry runs while this dialog
                    // is still attached.
                    callback?.OK()
                    dismissAllowingStateLoss()
                }
            }

            // Same flow as INVALID_NETWORK_CONNECTION apart from the config entry and the fallback
            // title. The fallback message is also invalid_connect_message.
            ISSUES_NETWORK_CONNECTION -> {
                val appDialogConfig = (activity?.application as? MyApp)?.appDialogConfig
                val dialogConfig = appDialogConfig?.issuesInternetDialog

                requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility = View.GONE
                activity?.let {
                    if (GeneralUtils.isValidGlideContext(it)) {
                        val imgBackground =
                            requireView().findViewById<ImageView?>(R.id.img_background)
                        imgBackground?.let {
                            Glide.with(it.context)
                                .load(dialogConfig?.image)
                                .placeholder(R.drawable.bg_network_issuse)
                                .into(it)
                        }
                    }
                }
                dialogConfig?.title?.let {
                    requireView().findViewById<TextView>(R.id.tv_title).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_title).text =
                        activity?.getString(R.string.issues_connect_title)
                }

                dialogConfig?.message?.let {
                    requireView().findViewById<TextView>(R.id.tv_description).text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    if (this.message.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_description).text = context?.getString(R.string.invalid_connect_message)
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_description).text = this.message
                    }
                }
                dialogConfig?.buttonClose?.let {
                    requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } ?: run {
                    activity?.getString(R.string.retry)?.let { keyClose ->requireView().findViewById<Button>(R.id.btn_neutral)?.text = HtmlCompat.fromHtml(keyClose, HtmlCompat.FROM_HTML_MODE_LEGACY) }
                }

                requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_neutral)?.setOnClickListener {
                    callback?.OK()
                    dismissAllowingStateLoss()
                }
            }
            else -> dismiss()
        }
    }

    /**
     * Used by the Back handler: true only for 1405 and 1406, the two types where Back does
     * nothing.
     */
    fun isInternetType(): Boolean {
        return INVALID_NETWORK_CONNECTION == type || ISSUES_NETWORK_CONNECTION == type
    }

    override fun onStart() {
        super.onStart()
        // Setting isCancelable on the fragment keeps the DialogFragment's own flag matching the
        // dialog settings made in onViewCreated, and this runs again on every start.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onResume() {
        super.onResume()
        // For types 0, 1 and 2, this dialog closes itself on resume whenever a fragment tagged
        // ACCOUNT_ISSUES_DIALOG is in the activity's fragment manager. It does so without calling
        // the callback. Type 3 and the network types stay open.
        if (type == 0 || type == 1 || type == 2){
            if(activity?.supportFragmentManager?.findFragmentByTag(TagNames.ACCOUNT_ISSUES_DIALOG.tagName) != null){
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Only type 3, the blocked-account dialog, counts as a logout dialog.
     */
    fun isLogoutDialog() : Boolean{
        return type == 3
    }

    /**
     * OK comes from the type 0 retry button and the network neutral button. Exit comes from the
     * type 0 close button, Back outside the network types, and the neutral button of types 1 to 3.
     */
    interface CallBack {
        fun OK()
        fun Exit()
    }

    companion object {
        const val INVALID_NETWORK_CONNECTION = 1405
        const val ISSUES_NETWORK_CONNECTION = 1406

        /**
         * Builds the dialog without a ContentType, so type 0 shows the VOD error config. setStyle
         * takes effect only if called before the dialog is created, which is why it happens here
         * in the factory.
         */
        fun newInstance(type: Int, message: String?): ConnectionDialog {
            val b = Bundle()
            b.putInt("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            b.putString("com.vieon.tv.args.REQUEST_DIALOG_MESSAGE", message)

            val fragment = ConnectionDialog()
            fragment.setStyle(STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = b
            return fragment
        }

        /**
         * Same as the two-argument factory, but it also stores the ContentType that selects the
         * type 0 error config.
         */
        fun newInstance(type: Int, message: String?,contentType:ContentType?): ConnectionDialog {
            val b = Bundle()
            b.putInt("com.vieon.tv.args.REQUEST_DIALOG_TYPE", type)
            b.putString("com.vieon.tv.args.REQUEST_DIALOG_MESSAGE", message)

            // A null ContentType leaves the key absent, and onCreate reads that back as null.
            contentType?.let {
                b.putSerializable("com.vieon.tv.args.ITEM_TYPE", it)
            }
            val fragment = ConnectionDialog()
            fragment.setStyle(STYLE_NORMAL, R.style.AppTheme)
            fragment.arguments = b
            return fragment
        }
    }


}
