package com.my.app.fragment.dialog.concurrent

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.databinding.ItemDeviceNameBinding
import com.my.app.databinding.ItemDeviceNameFooterBinding
import com.my.app.model.DeviceName

/**
 * The names of the devices watching at the same time, one row each, optionally followed by a
 * footer row asking to log the other devices out.
 */
class DeviceNameAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val devices = mutableListOf<DeviceName>()
    private var isShowFooter = false

    /**
     * Replaces the whole list. The footer row is added after the names only when isShowFooter is
     * true.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submit(devices: List<DeviceName>, isShowFooter: Boolean) {
        this.devices.clear()
        this.devices.addAll(devices)
        this.isShowFooter = isShowFooter
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        if (position < devices.size) TYPE_DEVICE else TYPE_FOOTER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_DEVICE) {
            DeviceViewHolder(ItemDeviceNameBinding.inflate(inflater, parent, false))
        } else {
            FooterViewHolder(ItemDeviceNameFooterBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DeviceViewHolder -> {
                holder.binding.model = devices[position]
                holder.binding.executePendingBindings()
            }
            is FooterViewHolder -> {
                holder.binding.message =
                    holder.itemView.context.getString(R.string.txt_disconnect_other_devices)
                holder.binding.executePendingBindings()
            }
        }
    }

    override fun getItemCount(): Int = devices.size + if (isShowFooter) 1 else 0

    class DeviceViewHolder(val binding: ItemDeviceNameBinding) : RecyclerView.ViewHolder(binding.root)

    class FooterViewHolder(val binding: ItemDeviceNameFooterBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val TYPE_DEVICE = 0
        private const val TYPE_FOOTER = 1
    }
}
