/*
 * Keeps the account's other devices in its own mutable list, and the items' isSelected flags are
 * the whole selection state. setDevices replaces the list. A row click flips one flag and its
 * check box, and selectAll sets every flag; both then call onSelectionChanged so the host can
 * refresh its buttons. Keys are forwarded with the row position only on ACTION_DOWN. bindDevice is
 * shared with the host's current-device view.
 */
package com.my.app.fragment.device

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.app.databinding.ItemDeviceBinding
import com.my.app.fragment.device.model.DeviceItem
import com.my.app.utils.GeneralUtils

/**
 * The other devices of the account, each with a check box; ENTER toggles a device for logout.
 * onKeyEvent may consume a row's key first (return true).
 */
class DeviceAdapter(
    private val onSelectionChanged: () -> Unit,
    private val onKeyEvent: (position: Int, keyCode: Int) -> Boolean
) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

    /**
     * A null isSelected counts as unselected in every check below.
     */
    val devices: MutableList<DeviceItem> = mutableListOf()

    class DeviceViewHolder(val binding: ItemDeviceBinding) : RecyclerView.ViewHolder(binding.root)

    fun setDevices(list: List<DeviceItem>) {
        devices.clear()
        devices.addAll(list)
        notifyDataSetChanged()
    }

    fun selectedDevices(): List<DeviceItem> = devices.filter { it.isSelected == true }

    /**
     * An empty list is never all-selected, so toggling select-all on it calls selectAll(true),
     * which changes nothing.
     */
    fun isAllSelected(): Boolean = devices.isNotEmpty() && devices.all { it.isSelected == true }

    fun selectAll(selected: Boolean) {
        devices.forEach { it.isSelected = selected }
        // A full rebind, because every check box may have changed.
        notifyDataSetChanged()
        onSelectionChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder =
        DeviceViewHolder(ItemDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = devices.size

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position]
        bindDevice(holder.binding, device, true)
        // Set on every bind because a recycled row still carries the previous device's check
        // state.
        holder.binding.cbLogout.isChecked = device.isSelected == true
        holder.itemView.isFocusable = true
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            holder.binding.setIsFocusOnDevice(hasFocus)
            // Applies the focus state at once rather than on the next binding pass.
            holder.binding.executePendingBindings()
        }
        holder.itemView.setOnClickListener {
            // The position is read at click time, not captured at bind time, because rows can
            // move; NO_POSITION during a layout change ignores the click.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val item = devices[adapterPosition]
            // Flips the flag: null or false becomes true, and true becomes false.
            item.isSelected = item.isSelected != true
            // Only this row's box is updated, without a rebind.
            holder.binding.cbLogout.isChecked = item.isSelected == true
            onSelectionChanged()
        }
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            event.action == KeyEvent.ACTION_DOWN && onKeyEvent(holder.adapterPosition, keyCode)
        }
    }

    companion object {
        /**
         * Fills one device row: name, profile in use, platform and place, icons. The check box
         * shows only on rows that can be logged out.
         */
        fun bindDevice(binding: ItemDeviceBinding, device: DeviceItem?, canLogout: Boolean) {
            // The model is used as the name when deviceName is null.
            binding.tvDeviceName.text = device?.deviceName ?: device?.model
            binding.tvProfileName.text = device?.currentProfile?.name
            // Nulls and blank parts are dropped. For example, platform "Android", model "X1" and
            // location " " give "Android · X1".
            binding.tvDeviceInfo.text = listOfNotNull(device?.platform, device?.model, device?.location)
                .filter { it.isNotBlank() }
                .joinToString(" · ")
            // A null device leaves whatever icon the view already has.
            device?.let { binding.ivDevice.setImageResource(it.getDeviceImageResource()) }
            binding.ivKid.visibility = if (device?.currentProfile?.isKid == true) View.VISIBLE else View.GONE
            val avatarUrl = device?.currentProfile?.avatarUrl
            if (!avatarUrl.isNullOrEmpty() && GeneralUtils.isValidGlideContext(binding.root.context))
                Glide.with(binding.ivAvatar.context).load(avatarUrl).into(binding.ivAvatar)
            else {
                if (GeneralUtils.isValidGlideContext(binding.root.context))
                    // The pending Glide request is cleared before the drawable is nulled, so a
                    // late load cannot refill the avatar.
                    Glide.with(binding.ivAvatar.context).clear(binding.ivAvatar)
                binding.ivAvatar.setImageDrawable(null)
            }
            binding.cbLogout.visibility = if (canLogout) View.VISIBLE else View.GONE
        }
    }
}
