package com.my.app.fragment.payment.paymentRequest

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.OneShotPreDrawListener
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.customview.CustomListContentView
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.fragment.profile.ProfileTracking
import com.my.app.model.config.DialogConfigCategory
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.utils.GeneralUtils

// This file is an excerpt: one part of the class PaymentRequestPermissionDialog, which holds the
// code that fills the central, top and neutral views of the dialog and wires up its buttons.
// Members used here but declared in other parts of the class:
//   private fun initController()
//   private fun trackingControllerSegment(type: String?, isAccept: Boolean)
open class PaymentRequestPermissionDialog : BaseDialogFragment() {

    private var callback: IPaymentRequestPermissionCallback? = null
    private var isReset: Boolean? = false
    private var type: String? = null

    private fun initIssuesAccountView(
        dialogConfig: DialogConfigCategoryInfo? = null,
        title: String? = null,
        message: String? = null,
        buttonMsg: String? = null,
        bgDialog: Int? = null
    ) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility =
            View.VISIBLE
        //title
        requireView().findViewById<TextView>(R.id.txt_center_title)?.let {
            // Fallback order is config, then the argument, then the string resource, then an empty
            // string. The title view is always filled, never hidden, even when the activity is
            // gone.
            val titleDesc = dialogConfig?.title ?: title ?: activity?.resources?.getString(
                R.string.locked_account_title
            ) ?: ""
            it.text = HtmlCompat.fromHtml(titleDesc, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        //message
        requireView().findViewById<TextView>(R.id.txt_center_message)?.let {
            val messageDesc = dialogConfig?.message ?: message ?: activity?.resources?.getString(
                R.string.locked_account_message
            ) ?: ""
            it.text = HtmlCompat.fromHtml(messageDesc, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        // control
        requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility =
            View.GONE
        requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_neutral)?.text =
            dialogConfig?.buttonClose ?: buttonMsg ?: activity?.resources?.getString(R.string.got_it)
        // If a config image exists but the activity is null or not valid for Glide, nothing is
        // loaded and the background keeps whatever it showed before.
        dialogConfig?.image?.let {
            // The result is compared with true because activity?.let yields null when the fragment
            // is detached, which skips loading.
            if (activity?.let { act -> GeneralUtils.isValidGlideContext(act) } == true) {
                Glide.with(this).load(it)
                    .into(requireView().findViewById<ImageView>(R.id.img_background))
            }
        } ?: kotlin.run {
            // Without a config image, bgDialog wins and bg_lock_account is the default, so an
            // image is always set on this path.
            requireView().findViewById<ImageView>(
                R.id.img_background
            ).setImageResource(bgDialog ?: R.drawable.bg_lock_account)
        }
        // Runs last so that the controller sees the final visibility of the neutral button and
        // container.
        initController()
    }

    private fun initCentralView(
        dialogConfig: DialogConfigCategoryInfo?,
        titleDesc: String? = null,
        messageDesc: String? = null,
        messageDescHighlight: String? = null,
        messageHighlightColor: String? = null,
        buttonMsg: String? = null,
        buttonCloseMsg: String? = null,
        bgDialog: Int? = null
    ) {
        requireView().findViewById<ConstraintLayout>(R.id.cl_bottom_container)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_center_container)?.visibility = View.VISIBLE
        //set text

        var title: String? = dialogConfig?.let { it.title }
        // When a dialogConfig is present its fields are used as they are, even null ones, and
        // every parameter below is ignored. There is no per-field fallback as in
        // initIssuesAccountView, so a config without a title hides the title.
        var message: String? = dialogConfig?.let { it.message }
        var messageHighlight: String? = dialogConfig?.let { it.extraMessage }
        var btnMessage: String? = dialogConfig?.let { it.button }
        var btnCloseMessage: String? = dialogConfig?.let { it.buttonClose }
        if (dialogConfig == null) {
            title = titleDesc
            message = messageDesc
            messageHighlight = messageDescHighlight
            btnMessage = buttonMsg
            btnCloseMessage = buttonCloseMsg
        }

        // The colored text is built only when both the highlight and a color are given. Otherwise
        // the highlight is rendered below as plain HTML.
        val highlightMessage = messageHighlight?.let { highlight ->
            messageHighlightColor?.let {
                GeneralUtils.changeMultiColor(highlight, activity, it)
            }
        }

        title?.let {
            requireView().findViewById<TextView>(R.id.txt_center_title)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_center_title)?.text =
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.txt_center_title)?.visibility = View.GONE
        }

        message?.let {
            requireView().findViewById<TextView>(R.id.txt_center_message)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_center_message)?.text =
                HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.txt_center_message)?.visibility = View.GONE
        }

        messageHighlight?.let {
            requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.visibility =
                View.VISIBLE
            highlightMessage?.let {
                requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.text =
                    highlightMessage
            } ?: kotlin.run {
                requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.text =
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.txt_center_message_extra)?.visibility =
                View.GONE
        }

        btnMessage?.let {
            requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility =
                View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
            // Registers the one-shot pre-draw action that calls initController a second time
            // later.
            initNeutralButton()
            requireView().findViewById<Button>(R.id.btn_positive)?.text = it
        } ?: kotlin.run {
            requireView().findViewById<LinearLayout>(R.id.ll_control_container)?.visibility =
                View.GONE
        }

        // Runs after the btnMessage block, so this decides the neutral button's final visibility
        // even though initNeutralButton just made it visible.
        btnCloseMessage?.let {
            requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_neutral)?.text = it
        } ?: kotlin.run {
            requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.GONE
        }

        dialogConfig?.image?.let {
            if (activity?.let { act -> GeneralUtils.isValidGlideContext(act) } == true) {
                Glide.with(this).load(it)
                    .into(requireView().findViewById<ImageView>(R.id.img_background))
            }
        } ?: kotlin.run {
            // With neither a config image nor bgDialog, the background is left untouched.
            bgDialog?.let {
                requireView().findViewById<ImageView>(
                    R.id.img_background
                ).setImageResource(it)
            }
        }

        initController()
    }

    private fun setUpViewForNotLoginDefaultRequest() {
        requireView().findViewById<Button>(R.id.btn_negative)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.txt_center_suggestion)?.visibility = View.VISIBLE
        initNeutralButton()
    }

    private fun initNeutralButton() {
        requireView().findViewById<Button>(R.id.btn_neutral)?.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_neutral)?.let { view ->
            OneShotPreDrawListener.add(
                view,
                InitNeutralButtonPreDrawAction(
                    view,
                    this
                )
            )
        }
    }

    private fun handleConfirmAgeContainer(dialogConfigs: DialogConfigCategory?) {
        // Tracked on every load of the age-confirm content, before any view is filled.
        ProfileTracking.trackConfirmLoad(requireContext())
        val dialogConfig = dialogConfigs?.let { it.ageConfirmDialog }
        requireView().findViewById<LinearLayout>(R.id.ll_top_container)?.visibility = View.VISIBLE
        setCenterTopView()
        requireView().findViewById<ImageView>(R.id.img_top_logo)?.visibility =
            View.VISIBLE
        // Uses resources directly, which throws if the fragment is not attached. This differs from
        // the activity?.resources fallbacks above.
        requireView().findViewById<TextView>(R.id.txt_top_title)?.text = HtmlCompat.fromHtml(
            dialogConfig?.title ?: resources.getString(R.string.confirm_age_title),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        requireView().findViewById<TextView>(R.id.txt_top_message)?.text = HtmlCompat.fromHtml(
            dialogConfig?.message ?: resources.getString(R.string.confirm_age_decs),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        requireView().findViewById<CustomListContentView>(R.id.list_more_desc)?.visibility =
            View.GONE
        requireView().findViewById<Button>(R.id.btn_top_setup)?.text = HtmlCompat.fromHtml(
            dialogConfig?.button ?: resources.getString(R.string.confirm_age_button_above),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        requireView().findViewById<Button>(R.id.btn_top_cancel)?.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_top_cancel)?.text = HtmlCompat.fromHtml(
            dialogConfig?.buttonClose ?: resources.getString(R.string.confirm_age_button_below),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        initTopController()
    }

    private fun setCenterTopView() {
        // Only applies when the container sits in a ConstraintLayout. It pins the end to the
        // parent and drops the start margin so the block centers horizontally.
        val lp =
            (requireView().findViewById<LinearLayout>(R.id.ll_top_container)?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = 0
            }
        lp?.let {
            // Reassigning the params is what makes the changes take effect on layout.
            requireView().findViewById<LinearLayout>(R.id.ll_top_container)?.layoutParams = it
        }
        requireView().findViewById<LinearLayout>(R.id.ll_top_container)?.gravity =
            Gravity.CENTER
        requireView().findViewById<TextView>(R.id.txt_top_title)?.gravity = Gravity.CENTER
        requireView().findViewById<TextView>(R.id.txt_top_message)?.gravity =
            Gravity.CENTER
    }

    protected fun initTopController() {
        requireView().findViewById<Button>(R.id.btn_top_setup)?.requestFocus()
        requireView().findViewById<Button>(R.id.btn_top_setup)?.setOnClickListener {
            // Cleared before dismissing so the dismissal is not treated as a reset.
            isReset = false
            // Allows dismissal even after the state has been saved. Tracking and the callback
            // still run afterwards, and a null callback is skipped.
            dismissAllowingStateLoss()
            trackingControllerSegment(type, true)
            callback?.handleFirstEvent(type)

        }
        requireView().findViewById<Button>(R.id.btn_top_cancel)?.setOnClickListener {
            isReset = false
            dismissAllowingStateLoss()
            trackingControllerSegment(type, false)
            callback?.handleSecondEvent(type)
        }
    }

    private fun isKidNotAccessContent(type: String?): Boolean {
        // Exactly these two type strings count; any other value, including null, returns false.
        return type == "KID_NOT_ACCESS_CONTENT" || type == "KID_NOT_ACCESS_FEATURE"
    }

    private class InitNeutralButtonPreDrawAction(
        val view: View,
        val fragment: PaymentRequestPermissionDialog
    ) : Runnable {
        override fun run() {
            // Runs once just before the next draw, then waits 100 ms more, so initController runs
            // again after the call at the end of initCentralView. The posted lambda holds the
            // fragment until it runs.
            view.postDelayed({ fragment.initController() }, 100)
        }
    }
}
