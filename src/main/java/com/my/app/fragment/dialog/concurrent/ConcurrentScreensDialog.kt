/*
 * Reuses the payment-permission dialog layout to tell the user that too many screens are in use,
 * driven by a ConcurrentScreensDialogConfig passed through newInstance. onCreate reads the config
 * from the arguments, and onViewCreated runs setupUI. setupUI hides and shows shared containers,
 * then sets the icon, title, description, a single action button and the device list, in that
 * order. The button's choice of view (setup or cancel) and its label (device management or close)
 * both come from isAllowAccessDevicesManagement, which excludes guest users and kid profiles. The
 * listener goes to the parent class through setRequestCallback.
 */
package com.my.app.fragment.dialog.concurrent

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.my.app.R
import com.my.app.commons.ImageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.fragment.payment.paymentRequest.PaymentRequestPermissionDialog
import com.my.app.model.ConcurrentScreensDialogConfig
import com.my.app.model.asDeviceNames
import com.my.app.utils.ViewUtils
import com.my.app.utils.spanbuilder.SpanBuilderApp

class ConcurrentScreensDialog : PaymentRequestPermissionDialog() {

    private var config: ConcurrentScreensDialogConfig? = null
    private var deviceNameAdapter: DeviceNameAdapter? = null
    /**
     * Lazy, so binding is first read on first use, which must come after the view is created; the
     * context is then cached.
     */
    private val resourceContext: Context by lazy {
        binding.root.context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = arguments?.getParcelable<ConcurrentScreensDialogConfig>(CONFIG_CONCURRENT_SCREENS_DIALOG)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
    }

    /**
     * goneCommonView must run before showCommonView, and setButton hides both buttons before
     * showing one, so exactly one action button stays visible.
     */
    private fun setupUI() {
        goneCommonView()
        showCommonView()
        setBackground()
        setTitleAndDescription()
        setButton()
        initAdapter()
        initTopController()
    }

    private fun initAdapter() {
        val binding = binding
        deviceNameAdapter = DeviceNameAdapter()
        binding.listMoreDesc.layoutManager = LinearLayoutManager(
            resourceContext,
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.listMoreDesc.adapter = deviceNameAdapter
        // asDeviceNames is called on a possibly null value; when it yields an empty list, the list
        // view is hidden instead of filled.
        val devices = config?.devicesSessionTracking.asDeviceNames(resourceContext)
        if (devices.isNotEmpty()) {
            deviceNameAdapter?.submit(devices, false)
            ViewUtils.show(binding.listMoreDesc)
        } else {
            ViewUtils.gone(binding.listMoreDesc)
        }
    }

    private fun showCommonView() {
        val binding = binding
        ViewUtils.show(binding.llTopContainer)
        ViewUtils.show(binding.backViewMain.root)
    }

    private fun goneCommonView() {
        val binding = binding
        ViewUtils.gone(binding.clBottomContainer)
        ViewUtils.gone(binding.llControlContainer)
    }

    private fun setBackground() {
        val binding = binding
        ViewUtils.show(binding.viewLargeEndIcon)
        ImageUtils.loadView(binding.viewLargeEndIcon, R.drawable.ic_concurrent_screens)
        binding.imgBackground.setBackgroundColor(ContextCompat.getColor(resourceContext, R.color.black))
    }

    private fun setTitleAndDescription() {
        val binding = binding
        binding.txtTopTitle.maxLines = 2
        binding.txtTopTitle.text =
            getString(R.string.msg_you_are_using_too_many_screens_at_the_same_time)
        binding.txtTopMessage.maxLines = 2
        // Falls back to the default text when the config is null or getDescriptionMessage returns
        // null.
        binding.txtTopMessage.text =
            config?.getDescriptionMessage(resourceContext) ?: getMessageDefault()
    }

    private fun setButton() {
        val binding = binding
        ViewUtils.gone(binding.btnTopSetup)
        ViewUtils.gone(binding.btnTopCancel)
        val labelButton = getActionLabel(resourceContext)
        val textColor = ContextCompat.getColor(resourceContext, R.color.grey_color)
        val backgroundDrawable =
            ContextCompat.getDrawable(resourceContext, R.drawable.background_sport_selected)
        // Uses the same check as getActionLabel, so a guest or kid-profile user gets a close label
        // on the cancel button.
        if (isAllowAccessDevicesManagement(context)) {
            binding.btnTopSetup.bindView(labelButton, textColor, backgroundDrawable)
        } else {
            binding.btnTopCancel.bindView(labelButton, textColor, backgroundDrawable)
        }
    }

    private fun isAllowAccessDevicesManagement(context: Context?): Boolean {
        return !PreferencesUtils.isGuestUser(context) && !PreferencesUtils.isKidProfileLogin(context)
    }

    private fun getActionLabel(context: Context?): String? {
        val labelRes = if (isAllowAccessDevicesManagement(context)) {
            R.string.device_management
        } else {
            R.string.close
        }
        // Returns null when the context is null, which leaves the button with empty text.
        return context?.getString(labelRes)
    }

    private fun getMessageDefault(): String {
        // Joins the two strings with one space; toString yields plain text.
        return SpanBuilderApp().append(getString(R.string.msg_to_continue_please_stop_watching_the_content))
            .append(" ")
            .append(getString(R.string.txt_disconnect_other_devices))
            .toString()
    }

    /**
     * Sets background, label and color together and makes the button visible.
     */
    private fun Button.bindView(label: String?, textColor: Int, background: Drawable?) {
        this.background = background
        this.text = label
        this.setTextColor(textColor)
        ViewUtils.show(this)
    }

    companion object {
        private const val CONFIG_CONCURRENT_SCREENS_DIALOG = "config_concurrent_screens_dialog"

        fun newInstance(
            config: ConcurrentScreensDialogConfig?,
            listener: IPaymentRequestPermissionCallback? = null,
        ): ConcurrentScreensDialog {
            // The config may be null; onCreate then reads null, and the description falls back to
            // getMessageDefault.
            return ConcurrentScreensDialog().apply {
                arguments = bundleOf(CONFIG_CONCURRENT_SCREENS_DIALOG to config)
                setRequestCallback(listener)
                setStyle(STYLE_NORMAL, R.style.AppTheme)
            }
        }
    }
}
