/*
 * Shows the device list from DeviceViewModel's LiveData and drives the logout of checked devices.
 * onViewCreated shows the progress bar and requests the list. onDeviceList binds the current
 * device and the adapter, switches views on whether other devices exist, and refreshes the
 * selection state. logoutSelectedDevices sends the checked ids, and logoutOtherRes answers with a
 * toast. Focus moves among select-all, logout and the rows through hand-written key handlers, and
 * binding is null after onDestroyView, so every view access goes through a safe call.
 */
package com.my.app.fragment.device

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.app.commons.MessageUtils
import com.my.app.customview.CustomToast
import com.my.app.databinding.FragmentDeviceBinding
import com.my.app.fragment.GridsFragment
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.device.model.DeviceResponse
import com.my.app.fragment.device.model.LogoutDeviceItem

/**
 * The device-management tab: the device in use, the other devices of the account, and logging
 * out the ones the user checks ("select all" checks every one). UP from the top goes back to the
 * tab strip (callback), LEFT from the left edge opens the menu (openMenu).
 */
class DeviceFragment : BaseFragment() {

    private var binding: FragmentDeviceBinding? = null
    private val viewModel: DeviceViewModel by viewModels()
    private var deviceAdapter: DeviceAdapter? = null
    /**
     * Host hooks, and they do nothing until the host sets them.
     */
    private var callback: () -> Unit = {}
    private var openMenu: () -> Unit = {}
    /**
     * When handleRequestFocus returns false, a list load in single-tab mode does not take focus.
     */
    private var handleRequestCallBack: GridsFragment.GridFragmentCallback? = null
    /**
     * In single-tab mode an empty list keeps focus instead of calling callback.
     */
    private var isEnableSingleTab = false

    fun setEnableSingleTab(isEnableSingleTab: Boolean) {
        this.isEnableSingleTab = isEnableSingleTab
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun setOpenMenu(openMenu: () -> Unit) {
        this.openMenu = openMenu
    }

    fun setRequestEvent(requestCallBack: GridsFragment.GridFragmentCallback?) {
        handleRequestCallBack = requestCallBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeviceBinding.inflate(inflater, container, false)
        // Lets data binding expressions in the layout follow the view's lifecycle.
        binding?.lifecycleOwner = viewLifecycleOwner
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initList()
        initEvents()
        // Both observers are tied to viewLifecycleOwner, so they stop once the view is destroyed.
        viewModel.deviceRes.observe(viewLifecycleOwner) { onDeviceList(it) }
        viewModel.logoutOtherRes.observe(viewLifecycleOwner) { messageRes ->
            val success = messageRes == com.my.app.R.string.logout_success_message
            MessageUtils(requireContext()).showMessage(
                getString(messageRes), if (success) CustomToast.SUCCESS else CustomToast.ERROR
            )
            // A failed attempt gives the button back; a success reloads the list.
            if (!success) binding?.progressBar?.visibility = View.GONE
        }
        // Shown before the request; onDeviceList hides it again.
        binding?.progressBar?.visibility = View.VISIBLE
        viewModel.requestDeviceList()
    }

    private fun initList() {
        // The selection callback keeps the buttons in step, and the key callback routes row keys
        // through onDeviceKey.
        deviceAdapter = DeviceAdapter({ updateSelectionViews() }) { position, keyCode -> onDeviceKey(position, keyCode) }
        binding?.rvDevice?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding?.rvDevice?.adapter = deviceAdapter
        binding?.rvDevice?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(-1) means more content above and (1) more below, so each
                // shadow shows only while the list can scroll that way.
                binding?.viewShadowTop?.visibility =
                    if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.GONE
                binding?.viewShadowBottom?.visibility =
                    if (recyclerView.canScrollVertically(1)) View.VISIBLE else View.GONE
            }
        })
    }

    private fun initEvents() {
        binding?.btnSelectedAll?.setOnClickListener {
            // Toggles the selection: if every device is checked, all are unchecked, otherwise all
            // are checked. With 2 of 3 checked, all 3 become checked.
            deviceAdapter?.let { it.selectAll(!it.isAllSelected()) }
        }
        // Every direction handled here returns true, so the framework's own focus search never
        // runs for it.
        binding?.btnSelectedAll?.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> { callback(); true }
                KeyEvent.KEYCODE_DPAD_LEFT -> { openMenu(); true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // RIGHT is consumed even while logout is disabled, so focus stays on
                    // select-all.
                    if (binding?.btnLogout?.isEnabled == true) binding?.btnLogout?.requestFocus()
                    true
                }
                // focusRow only reaches row 0 if it is laid out; otherwise the key is consumed and
                // focus does not move.
                KeyEvent.KEYCODE_DPAD_DOWN -> { focusRow(0); true }
                else -> false
            }
        }
        binding?.btnLogout?.setOnClickListener { logoutSelectedDevices() }
        binding?.btnLogout?.setOnKeyListener { _, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> { callback(); true }
                KeyEvent.KEYCODE_DPAD_LEFT -> { binding?.btnSelectedAll?.requestFocus(); true }
                // RIGHT is swallowed at the right edge.
                KeyEvent.KEYCODE_DPAD_RIGHT -> true
                KeyEvent.KEYCODE_DPAD_DOWN -> { focusRow(0); true }
                else -> false
            }
        }
    }

    private fun onDeviceList(response: DeviceResponse?) {
        // Hidden through the safe call before the early return.
        binding?.progressBar?.visibility = View.GONE
        val binding = binding ?: return
        // A reload after a logout hides the focused buttons when no device is left: the focus goes where firstFocusItem puts it.
        val hadFocus = binding.root.hasFocus()
        response?.currentDevice?.let { DeviceAdapter.bindDevice(binding.deviceUsedView, it, false) }
        // The current-device view is hidden when the response has none.
        binding.deviceUsedView.root.visibility = if (response?.currentDevice != null) View.VISIBLE else View.GONE
        val others = response?.otherDevices.orEmpty()
        deviceAdapter?.setDevices(others)
        val hasOthers = others.isNotEmpty()
        binding.deviceEmptyView.visibility = if (hasOthers) View.GONE else View.VISIBLE
        binding.rvDevice.visibility = if (hasOthers) View.VISIBLE else View.GONE
        binding.btnSelectedAll.visibility = if (hasOthers) View.VISIBLE else View.GONE
        binding.cbSelected.visibility = if (hasOthers) View.VISIBLE else View.GONE
        binding.btnLogout.visibility = if (hasOthers) View.VISIBLE else View.GONE
        // Runs after setDevices, since the list and its selection flags were just replaced.
        updateSelectionViews()
        // Shown alone, the page is all there is to focus; in the tab strip, DOWN brings focus here.
        if (hadFocus || isEnableSingleTab && handleRequestCallBack?.handleRequestFocus() != false)
            // && binds tighter than ||. A null handleRequestCallBack gives null != false, which is
            // true, so single-tab mode focuses. With hadFocus true, focus is always placed again.
            firstFocusItem()
    }

    private fun updateSelectionViews() {
        val adapter = deviceAdapter ?: return
        val hasSelection = adapter.selectedDevices().isNotEmpty()
        binding?.cbSelected?.isChecked = adapter.isAllSelected()
        // Logout is enabled only while a device is checked; the vLogoutOpacity overlay shows while
        // it is disabled.
        binding?.btnLogout?.isEnabled = hasSelection
        binding?.vLogoutOpacity?.visibility = if (hasSelection) View.GONE else View.VISIBLE
    }

    private fun logoutSelectedDevices() {
        val selected = deviceAdapter?.selectedDevices().orEmpty()
        // With nothing checked, no request is sent and the progress bar stays hidden.
        if (selected.isEmpty()) return
        binding?.progressBar?.visibility = View.VISIBLE
        // Only the device ids are sent.
        viewModel.logoutOtherDevice(selected.map { LogoutDeviceItem(it.deviceId) })
        // Focus moves off the logout button onto select-all.
        binding?.btnSelectedAll?.requestFocus()
    }

    private fun onDeviceKey(position: Int, keyCode: Int): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // UP from the first row goes to select-all; other rows return false, so the list
                // moves focus itself.
                if (position == 0) {
                    binding?.btnSelectedAll?.requestFocus()
                    true
                } else false
            }
            // DOWN is consumed only on the last row, keeping focus inside the list. With 3 items,
            // position 2 >= 2 is consumed, while position 1 is not.
            KeyEvent.KEYCODE_DPAD_DOWN -> position >= (deviceAdapter?.itemCount ?: 0) - 1
            // LEFT from any row opens the menu.
            KeyEvent.KEYCODE_DPAD_LEFT -> { openMenu(); true }
            KeyEvent.KEYCODE_DPAD_RIGHT -> true
            else -> false
        }
    }

    private fun focusRow(position: Int) {
        // Only a row that is laid out has a holder; otherwise nothing gains focus.
        binding?.rvDevice?.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
    }

    /**
     * Focus goes to "select all" when there are other devices; with none there is nothing to
     * focus, so it goes back to the host.
     */
    fun firstFocusItem() {
        if ((deviceAdapter?.itemCount ?: 0) > 0) {
            // Set focusable before requestFocus, so the request can succeed.
            binding?.btnSelectedAll?.isFocusable = true
            binding?.btnSelectedAll?.requestFocus()
        } else if (!isEnableSingleTab) {
            // With no rows and several tabs, focus goes back to the host through callback.
            callback()
        }
    }

    fun requestFocus() {
        firstFocusItem()
    }

    override fun handleTopRequestFocus() {
        // The host's entry point for putting focus on this page.
        requestFocus()
    }

    override fun onDestroyView() {
        // Nulled before super so later callbacks find no views.
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Created with an empty arguments bundle.
         */
        fun newInstance(): DeviceFragment = DeviceFragment().apply { arguments = Bundle() }
    }
}
