package com.my.app.fragment.payment.paymentRequest

import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.fragment.base.BaseDialogFragment
import com.my.app.model.config.DialogConfigCategoryInfo
import com.my.app.utils.GeneralUtils

// This excerpt is one part of a larger class. It shows the center-info layout setup,
// background image loading, and the click and key listeners wired up for the dialog buttons.
// Members used here and declared in other parts of the class:
//   private fun isKidNotAccessContent(type: String?): Boolean
//   private fun trackingSegment(type: String?, state: Boolean?)
//   private fun trackingDialogSegment(isSelected: Boolean?)
//   private fun delayDismiss()
//   companion object
class PaymentRequestPermissionDialog : BaseDialogFragment() {

    private var type: String? = null
    private var callback: IPaymentRequestPermissionCallback? = null

    /**
     * Switches the dialog to the centered layout and fills its texts. Each label prefers the value
     * from info, then the matching default. If both are null, the label keeps its current text.
     * requireView() throws if the view is not created yet, so this must run after the view exists.
     * Null isNeutral or isRevert counts as false.
     */
    private fun showCenterInfo(
        info: DialogConfigCategoryInfo?,
        isNeutral: Boolean? = false,
        defaultTitle: String? = null,
        defaultMessage: String? = null,
        defaultPositive: String? = null,
        defaultNegative: String? = null,
        isRevert: Boolean? = false,
        placeholder: Int? = null
    ) {
        // Hide the back view and the bottom layout so that only the center container is visible.
        requireView().findViewById<View?>(R.id.back_view_main)?.visibility = View.GONE
        requireView().findViewById<ConstraintLayout?>(R.id.cl_bottom_container)?.visibility =
            View.GONE
        requireView().findViewById<LinearLayout?>(R.id.ll_center_container)?.visibility =
            View.VISIBLE

        // In revert mode buttonClose goes on the negative button and buttonRetry on the positive
        // one. This is the reverse of the normal mode below, where buttonClose labels the positive
        // button.
        if (isRevert == true) {
            if (info?.buttonClose != null) {
                // FROM_HTML_MODE_LEGACY lets config strings carry inline markup such as bold text.
                requireView().findViewById<Button?>(R.id.btn_negative)?.text =
                    HtmlCompat.fromHtml(info.buttonClose, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                defaultNegative?.let {
                    requireView().findViewById<Button?>(R.id.btn_negative)?.text =
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }
            if (info?.buttonRetry != null) {
                requireView().findViewById<Button?>(R.id.btn_positive)?.text =
                    HtmlCompat.fromHtml(info.buttonRetry, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                defaultPositive?.let {
                    requireView().findViewById<Button?>(R.id.btn_positive)?.text =
                        HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }
        } else {
            // Neutral mode hides the two-button row and shows a single button. It takes
            // buttonClose, or defaultNegative if that is null.
            if (isNeutral == true) {
                requireView().findViewById<LinearLayout?>(R.id.ll_control_container)?.visibility =
                    View.GONE
                requireView().findViewById<Button?>(R.id.btn_neutral)?.visibility = View.VISIBLE
                if (info?.buttonClose != null) {
                    requireView().findViewById<Button?>(R.id.btn_neutral)?.text =
                        HtmlCompat.fromHtml(info.buttonClose, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    defaultNegative?.let {
                        requireView().findViewById<Button?>(R.id.btn_neutral)?.text =
                            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
            } else {
                if (info?.button != null) {
                    requireView().findViewById<Button?>(R.id.btn_negative)?.text =
                        HtmlCompat.fromHtml(info.button, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    defaultNegative?.let {
                        requireView().findViewById<Button?>(R.id.btn_negative)?.text =
                            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
                if (info?.buttonClose != null) {
                    requireView().findViewById<Button?>(R.id.btn_positive)?.text =
                        HtmlCompat.fromHtml(info.buttonClose, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    defaultPositive?.let {
                        requireView().findViewById<Button?>(R.id.btn_positive)?.text =
                            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                }
            }
        }

        if (info?.title != null) {
            requireView().findViewById<TextView?>(R.id.txt_center_title)?.text =
                HtmlCompat.fromHtml(info.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            defaultTitle?.let {
                requireView().findViewById<TextView?>(R.id.txt_center_title)?.text =
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        if (info?.message != null) {
            requireView().findViewById<TextView?>(R.id.txt_center_message)?.text =
                HtmlCompat.fromHtml(info.message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            defaultMessage?.let {
                requireView().findViewById<TextView?>(R.id.txt_center_message)?.text =
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }

        // The image is loaded after the texts. A null info or a null image link leaves the current
        // background unchanged.
        loadBackGroundImage(info?.image, placeholder)

        initController()

    }

    /**
     * Loads nothing when the link is null, the fragment has no activity, or GeneralUtils rejects
     * the context for Glide. Glide.with(this) ties the request to this fragment's lifecycle.
     */
    private fun loadBackGroundImage(imageLink: String?, placeholder: Int? = null) {
        imageLink?.let {
            activity?.let {
                if (GeneralUtils.isValidGlideContext(it)) {
                    if (placeholder != null) {
                        Glide.with(this)
                            .load(imageLink)
                            .placeholder(placeholder)
                            .into(requireView().findViewById<ImageView>(R.id.img_background))
                    } else {
                        Glide.with(this)
                            .load(imageLink)
                            .into(requireView().findViewById<ImageView>(R.id.img_background))
                    }
                }
            }
        }
    }

    /**
     * Each key listener acts only on ACTION_DOWN of Enter, numpad Enter or D-pad center, and
     * returns true only then. Other keys return false so focus navigation still reaches the
     * default handling. Setting a listener again replaces the earlier one, so repeated calls do
     * not stack handlers.
     */
    private fun initController() {
        // btnNo and btnBackPreviousPage respond only to keys here. They call dismiss() right away
        // instead of delayDismiss().
        requireView().findViewById<Button?>(R.id.btnNo)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    callback?.handleSecondEvent(type)
                    dismiss()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        requireView().findViewById<Button?>(R.id.btnBackPreviousPage)
            ?.setOnKeyListener { _, code, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                        callback?.handleFirstEvent(type)
                        dismiss()
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }

        requireView().findViewById<Button?>(R.id.btn_register_package)?.setOnClickListener {
            callback?.handleFirstEvent(type)
            trackingDialogSegment(true)
            trackingSegment(type, true)
            delayDismiss()
        }
        requireView().findViewById<Button?>(R.id.btn_register_package)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Routing the key through performClick() keeps key and touch on the same
                    // handler and tracking.
                    requireView().findViewById<Button?>(R.id.btn_register_package)?.performClick()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        requireView().findViewById<Button?>(R.id.btn_login)?.setOnClickListener {
            callback?.handleThirdEvent(type)
            trackingSegment(type, false)
            delayDismiss()
        }
        requireView().findViewById<Button?>(R.id.btn_login)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    requireView().findViewById<Button?>(R.id.btn_login)?.performClick()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        requireView().findViewById<Button?>(R.id.btn_positive)?.setOnClickListener {
            callback?.handleFirstEvent(type)
            delayDismiss()
        }
        requireView().findViewById<Button?>(R.id.btn_positive)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // The positive key path does not go through the click handler. It adds
                    // trackingDialogSegment(true) for types 9a, 9b and 9c, which a touch click on
                    // this button does not send.
                    callback?.handleFirstEvent(type)
                    if (type == "9c" || type == "9b" || type == "9a") {
                        trackingDialogSegment(true)
                    }
                    delayDismiss()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }


        requireView().findViewById<Button?>(R.id.btn_negative)?.setOnClickListener {
            callback?.handleSecondEvent(type)
            delayDismiss()
        }
        requireView().findViewById<Button?>(R.id.btn_negative)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    callback?.handleSecondEvent(type)
                    delayDismiss()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        requireView().findViewById<Button?>(R.id.btn_neutral)?.setOnClickListener {
            // This multi-profile event is sent before the branch below, so it fires whatever path
            // the click then takes.
            if (type == "CONTENT_NOT_FOR_KID") {
                SegmentManager(requireContext())
                    .trackingMultiProfile(null, "dialog_not_spend_for_kid_return_homepage")
            } else if (isKidNotAccessContent(type)) {
                SegmentManager(requireContext())
                    .trackingMultiProfile(null, "dialog_cannot_access_content_return_homepage")
            }
            // Delegating to the negative button reuses handleSecondEvent and delayDismiss. The
            // dialog-segment tracking in the other branches is skipped on this path.
            if (checkIsNotLoginDefaultRequest(type)) {
                requireView().findViewById<Button?>(R.id.btn_negative)?.performClick()
            } else if (type == "9c" || type == "9b" || type == "9a") {
                trackingDialogSegment(false)
                callback?.handleThirdEvent(type)

                delayDismiss()
            } else {
                trackingDialogSegment(true)
                callback?.handleThirdEvent(type)

                delayDismiss()
            }
        }
        requireView().findViewById<Button?>(R.id.btn_neutral)?.setOnKeyListener { _, code, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (code == KeyEvent.KEYCODE_ENTER || code == KeyEvent.KEYCODE_NUMPAD_ENTER || code == KeyEvent.KEYCODE_DPAD_CENTER) {
                    requireView().findViewById<Button?>(R.id.btn_neutral)?.performClick()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // Runs on every showCenterInfo call, after all listeners are attached, with null meaning
        // no button chosen yet.
        trackingDialogSegment(null)
    }

}
