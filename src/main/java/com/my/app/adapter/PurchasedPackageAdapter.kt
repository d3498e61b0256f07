package com.my.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.model.payment.transaction.PurchasedPackageType

/**
 * The purchased-packages page: one row per group (in use, remaining, expired), each with a title
 * and its packages three per line (InnerPurchasedPackageAdapter). Key events of the packages go to
 * onInnerItemKeyEvent.
 */
class PurchasedPackageAdapter(
    private val context: Context?,
    private val items: ArrayList<PurchasedPackageType>,
    private val onInnerItemKeyEvent: InnerPurchasedPackageAdapter.OnInnerItemKeyEvent?
) : RecyclerView.Adapter<PurchasedPackageAdapter.PurchasedPackageVH>() {

    /**
     * The tallest a group may be; a taller group scrolls inside its own list.
     */
    private var maxScreenHeight: Int = 0

    class PurchasedPackageVH(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView? = view.findViewById(R.id.tvPurchasedGroupTitle)
        val innerList: RecyclerView = view.findViewById(R.id.rvInnerPackages)
        val innerAdapter = InnerPurchasedPackageAdapter()
    }

    fun setMaxScreenHeight(maxScreenHeight: Int) {
        this.maxScreenHeight = maxScreenHeight
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchasedPackageVH {
        val holder = PurchasedPackageVH(
            LayoutInflater.from(parent.context).inflate(R.layout.item_purchased_package_row, parent, false)
        )
        holder.innerList.layoutManager = GridLayoutManager(parent.context, COLUMNS)
        holder.innerList.adapter = holder.innerAdapter
        return holder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PurchasedPackageVH, position: Int) {
        val purchasedPackageType = items[position]
        holder.title?.text = context?.getString(
            when (purchasedPackageType.type) {
                0 -> R.string.purchased_package_using
                1 -> R.string.purchased_package_remain
                else -> R.string.purchased_package_expired
            }
        )
        holder.innerAdapter.setPackageItemList(context, purchasedPackageType, purchasedPackageType.type, position)
        holder.innerAdapter.setOnInnerItemKeyEvent(onInnerItemKeyEvent)
        holder.innerAdapter.notifyDataSetChanged()
        val rowHeight = purchasedPackageType.getRowListHeight(context)
        holder.innerList.layoutParams?.height =
            if (maxScreenHeight in 1 until rowHeight) maxScreenHeight else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * True when focus is on the first package of the group, or nowhere in it.
     */
    fun isFirstItem(holder: PurchasedPackageVH): Boolean {
        val focused = focusedInnerPosition(holder)
        return focused == RecyclerView.NO_POSITION || focused == 0
    }

    /**
     * True when focus is on the last package of the group.
     */
    fun isLastItem(holder: PurchasedPackageVH): Boolean {
        val focused = focusedInnerPosition(holder)
        return focused != RecyclerView.NO_POSITION && focused == holder.innerAdapter.itemCount - 1
    }

    fun requestFocusFirstInnerItem(holder: PurchasedPackageVH) {
        requestFocusInnerItem(holder, 0)
    }

    fun requestFocusLastInnerItem(holder: PurchasedPackageVH) {
        requestFocusInnerItem(holder, holder.innerAdapter.itemCount - 1)
    }

    private fun requestFocusInnerItem(holder: PurchasedPackageVH, position: Int) {
        if (position < 0) return
        val target = holder.innerList.findViewHolderForAdapterPosition(position)
        if (target != null) {
            target.itemView.requestFocus()
        } else {
            // Not laid out yet: scroll to it and focus it after the layout.
            holder.innerList.scrollToPosition(position)
            holder.innerList.post {
                holder.innerList.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
            }
        }
    }

    private fun focusedInnerPosition(holder: PurchasedPackageVH): Int {
        val focusedChild = holder.innerList.focusedChild ?: return RecyclerView.NO_POSITION
        return holder.innerList.getChildAdapterPosition(focusedChild)
    }

    companion object {
        private const val COLUMNS = 3
    }
}
