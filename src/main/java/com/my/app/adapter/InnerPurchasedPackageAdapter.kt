/*
 * Binds the items of one purchased-package group into RecyclerView rows. Each row gets a
 * background chosen by the state code, and its text colours change as the row gains or loses
 * focus. Nothing shows until setPackageItemList supplies the Context, the item list and the state
 * code. That call does not notify observers, so a list that is already shown is not redrawn by it.
 * Recurring subscriptions show a renewal line and an optional description, other packages show an
 * expiry line, and each row's key presses go to OnInnerItemKeyEvent along with its group and
 * position.
 */
package com.my.app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R
import com.my.app.model.payment.transaction.PackageModel
import com.my.app.model.payment.transaction.PurchasedPackageType

class InnerPurchasedPackageAdapter : RecyclerView.Adapter<InnerPurchasedPackageAdapter.MyViewHolder>() {

    /**
     * Stays null until setPackageItemList runs, and getItemCount treats null as an empty list.
     */
    private var itemList: List<PackageModel>? = null
    /**
     * Used for strings and colours; while it is null, the time lines are given null text and
     * handleItemFocus changes no colours.
     */
    private var context: Context? = null
    private var packageType = 0 //0: package is using, 1: remain package, 2: expire package
    /**
     * When this is null, the row key listener returns false, so key events are left unconsumed.
     */
    private var onInnerItemKeyEvent: OnInnerItemKeyEvent? = null
    /**
     * Handed back unchanged with every key event, so the listener can tell which group a row
     * belongs to.
     */
    private var purchasedPackageType: PurchasedPackageType? = null
    private var packagePosition: Int = 0

    fun setPackageItemList(
        context: Context?,
        purchasedPackageType: PurchasedPackageType,
        packageType: Int,
        packagePosition: Int
    ) {
        this.context = context
        this.packageType = packageType
        this.purchasedPackageType = purchasedPackageType

        // A null packageList or a null items list leaves itemList null, and the adapter then
        // reports zero rows.
        this.itemList = purchasedPackageType.packageList?.items
        this.packagePosition = packagePosition
    }

    fun setOnInnerItemKeyEvent(onInnerItemKeyEvent: OnInnerItemKeyEvent?) {
        this.onInnerItemKeyEvent = onInnerItemKeyEvent
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvPackageName: TextView? = view.findViewById(R.id.tvPackageName)
        var tvPackageTime: TextView? = view.findViewById(R.id.tvPackageTime)
        var tvCantWeb: TextView? = view.findViewById(R.id.tvCantRepurchase)
        var btnRePurchase: Button? = view.findViewById(R.id.btnRepurchase)
        var btnRePurchaseFocus: Button? = view.findViewById(R.id.btnRepurchaseFocus)

        /**
         * Inflates with attachToRoot set to false, because RecyclerView attaches each row view
         * itself.
         */
        constructor(inflater: LayoutInflater, parent: ViewGroup?) : this(
            inflater.inflate(R.layout.item_packages_purchased, parent, false)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MyViewHolder(inflater, parent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Positions come from getItemCount, so itemList is non-null whenever a row is bound.
        val model = itemList?.get(position)
        // A value outside 0 to 2 sets no background, so the row keeps whatever background its
        // recycled view last had.
        when (packageType) {
            0 -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.packageItem)
                    ?.setBackgroundResource(R.drawable.bg_packages_using_purchased)
            }
            1 -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.packageItem)
                    ?.setBackgroundResource(R.drawable.bg_packages_remain_purchased)
            }
            2 -> {
                holder.itemView.findViewById<ConstraintLayout>(R.id.packageItem)
                    ?.setBackgroundResource(R.drawable.bg_packages_purchased)
            }
        }
        // Applies the colour scheme matching the row's current focus, so a recycled holder does not
        // keep the black text from an earlier focused row.
        handleItemFocus(holder, position, holder.itemView.hasFocus())
        // Falling back to false lets keys that nobody handles continue to the default focus
        // search.
        holder.itemView.setOnKeyListener { v, keyCode, event ->
            onInnerItemKeyEvent?.onKeyEvent(v, keyCode, event, purchasedPackageType, position) ?: false
        }

        // Reapplies the colour scheme each time focus enters or leaves the row.
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            handleItemFocus(holder, position, hasFocus)
        }

        model?.let { packageModel ->
            holder.tvPackageName?.text = packageModel.name + ""
            // Both flags must be true for the renewal layout; for example, isRecurring true with
            // isUserStatusRecurring false takes the expiry branch.
            if (packageModel.isRecurring && packageModel.isUserStatusRecurring) {
                if (packageModel.description.isNullOrEmpty())
                    holder.tvCantWeb?.visibility = View.GONE
                else {
                    holder.tvCantWeb?.visibility = View.VISIBLE
                    holder.tvCantWeb?.text = packageModel.description
                }
                holder.tvPackageTime?.text =
                    context?.getString(R.string.expired_purchased_till_you_unsub)
                // The result of findViewById is used without a null check, so the row layout must
                // contain tvRecurringNextPayment.
                holder.itemView.findViewById<TextView>(R.id.tvRecurringNextPayment).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvRecurringNextPayment).text =
                    context?.getString(
                        R.string.recurring_purchased_next_payment_date,
                        packageModel.next_recurring_date
                    )
            } else {
                holder.tvCantWeb?.visibility = View.GONE
                // Expired packages (code 2) use the expired_purchased wording, while codes 0 and 1
                // use expired_purchased_date; both fill in the same expired_date.
                if (packageType == 2) //expired
                    holder.tvPackageTime?.text =
                        context?.getString(R.string.expired_purchased, packageModel.expired_date)
                else
                    holder.tvPackageTime?.text =
                        context?.getString(R.string.expired_purchased_date, packageModel.expired_date)
                // Hidden here so that a recycled holder from a recurring row does not keep showing
                // a renewal date.
                holder.itemView.findViewById<TextView>(R.id.tvRecurringNextPayment).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Focused rows turn every visible line black. Unfocused rows use white, except that expired
     * rows (code 2) turn the time and renewal lines grey. Optional lines are recoloured only while
     * they are visible.
     */
    private fun handleItemFocus(holder: MyViewHolder, position: Int, hasFocus: Boolean) {
        context?.let { context ->
            if (hasFocus) {
                holder.tvPackageName?.setTextColor(
                    ContextCompat.getColor(context, R.color.black)
                )
                holder.tvPackageTime?.setTextColor(
                    ContextCompat.getColor(context, R.color.black)
                )
                if (holder.itemView.findViewById<TextView>(R.id.tvRecurringNextPayment)?.visibility == View.VISIBLE)
                    holder.itemView.findViewById<TextView>(R.id.tvRecurringNextPayment)
                        ?.setTextColor(ContextCompat.getColor(context, R.color.black))
                if (holder.tvCantWeb?.visibility == View.VISIBLE)
                    holder.tvCantWeb?.setTextColor(
                        ContextCompat.getColor(context, R.color.black)
                    )
            } else {
                holder.tvPackageName?.setTextColor(
                    ContextCompat.getColor(context, R.color.whilte)
                )
                // Only the expired state dims its secondary lines, and the package name stays
                // white in every state.
                if (packageType == 2) {
                    // expired
                    holder.tvPackageTime?.setTextColor(
                        ContextCompat.getColor(context, R.color.point_gray)
                    )

                    // next payment date is visible only for recurring packages
                    if (holder.itemView.findViewById<TextView>(R.id.tvRecurringNextPayment)?.visibility == View.VISIBLE)
                        holder.itemView.findViewById<TextView>(R.id.tvRecurringNextPayment)
                            ?.setTextColor(ContextCompat.getColor(context, R.color.point_gray))
                } else {
                    holder.tvPackageTime?.setTextColor(
                        ContextCompat.getColor(context, R.color.whilte)
                    )
                    if (holder.itemView.findViewById<TextView>(R.id.tvRecurringNextPayment)?.visibility == View.VISIBLE)
                        holder.itemView.findViewById<TextView>(R.id.tvRecurringNextPayment)
                            ?.setTextColor(ContextCompat.getColor(context, R.color.whilte))
                }
                // The description line is recoloured only when it is shown, which matches the
                // visibility set during binding.
                if (holder.tvCantWeb?.visibility == View.VISIBLE)
                    holder.tvCantWeb?.setTextColor(
                        ContextCompat.getColor(context, R.color.whilte)
                    )
            }
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 before setPackageItemList runs or when the group has no items.
        return itemList?.size ?: 0
    }

    /**
     * A true result consumes the key event; innerPackagePosition is the adapter position captured
     * when the row was bound.
     */
    interface OnInnerItemKeyEvent {
        fun onKeyEvent(
            view: View?,
            keyCode: Int?,
            event: KeyEvent,
            purchasedPackageType: PurchasedPackageType?,
            innerPackagePosition: Int
        ): Boolean
    }
}
