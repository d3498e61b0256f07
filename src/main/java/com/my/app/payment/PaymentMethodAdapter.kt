/*
 * Binds an array of payment-method keys such as "momo", "vnpay" or "zalopay" into RecyclerView
 * rows, each showing a logo, a title and an optional discount or status line. The caller supplies
 * the keys, the flags recurring, codeStatusActivity and idVNPayDisable, and an optional
 * listMethodDisable array. onBindViewHolder turns these into either an enabled row or a greyed-out
 * row for each key. The shared field isVisible is recomputed before each key is matched and is
 * left unchanged when listMethodDisable is empty, so its value can carry from one bind into the
 * next. Focus changes repaint the row's background, text colours and, for some keys, its logo, and
 * clicks go back to the caller through OnItemClickedMethod.
 */
package com.my.app.payment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.my.app.R

/**
 * All constructor values are mutable. setItems replaces only the keys, recurring and
 * codeStatusActivity. The discount strings, idVNPayDisable and listMethodDisable keep their values
 * unless reassigned directly, and a direct reassignment is not followed by a refresh in this
 * class.
 */
class PaymentMethodAdapter(
    var itemList: Array<String>,
    var context: Context,
    private val listener: OnItemClickedMethod,
    var recurring: Int,
    var idVNPayDisable: Boolean,
    var codeStatusActivity: Int,
    var zaloPaymentDiscount: String? = "",
    var mocaPaymentDiscount: String? = "",
    var vnPayDiscount: String? = "",
    var listMethodDisable: Array<String>? = null
) : RecyclerView.Adapter<PaymentMethodAdapter.MyViewHolder>() {
    var position = 1
    var focus = false
    var index = 0
    /**
     * Whether the row being bound is allowed. It starts true and is overwritten only when
     * listMethodDisable has entries; otherwise it keeps the value the previous bind left.
     */
    var isVisible = true
    /**
     * Counts binds that ended in an enabled row. Every rebind of the same position adds to it
     * again and nothing here resets it, so it is not the number of distinct enabled methods.
     */
    var mItemCount = 0

    /**
     * Replaces the keys and both flags, then rebinds every row; a null array returns early and
     * leaves all three untouched. Because every row is rebound, each call also adds to mItemCount
     * again.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(
        mItems: Array<String>?,
        mRecurring: Int,
        mCodeStatusActivity: Int
    ) {
        if (mItems == null) {
            return
        }
        itemList = mItems
        recurring = mRecurring
        codeStatusActivity = mCodeStatusActivity
        // A full refresh is used because recurring and codeStatusActivity change the enabled state
        // of most rows, not just rows whose key changed.
        notifyDataSetChanged()

    }

    /**
     * Looks up the four child views of item_payment_method once per inflated row, so later binds
     * reuse them without searching the layout.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivImageMethod: ImageView = view.findViewById(R.id.iv_image_method)
        var tvTitleMethod: TextView = view.findViewById(R.id.tv_title_method)
        var tvAutoMethod: TextView = view.findViewById(R.id.tv_auto_method)
        /**
         * Overlay made visible whenever a row is bound in its disabled state.
         */
        var onBackground: ConstraintLayout = view.findViewById(R.id.view_on_background)

    }


    /**
     * Compares the key at position against fixed strings in order, and any key not listed falls to
     * the last branch as the international card option. For each key it chooses enabled or
     * disabled, sets the logo, title and tvAutoMethod line, then installs a focus listener that
     * repaints the row.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "UseCompatTextViewDrawableXml")
    override fun onBindViewHolder(holder: PaymentMethodAdapter.MyViewHolder, position: Int) {

        // Attached to every row, including rows disabled below; the callback gets the raw key and
        // the position captured at this bind.
        holder.itemView.setOnClickListener {
            listener.onItemClickedMethod(itemList[position], position)
        }

        // With a non-empty listMethodDisable, a row counts as allowed only if its key appears in
        // that array. For example, listMethodDisable = ["zalopay"] makes isVisible true for
        // "zalopay" and false for "vnpay".
        if (!(listMethodDisable == null || listMethodDisable?.size == 0)) {
            isVisible = listMethodDisable!!.contains(itemList[position])
        }


        // MoMo is always shown disabled with the momoPendding text, whatever the flags, and never
        // adds to mItemCount.
        if (itemList[position] == "momo") {
            holder.itemView.isEnabled = false
            holder.itemView.isFocusable = false
            holder.onBackground.visibility = View.VISIBLE
            holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_momo))
            holder.tvAutoMethod.visibility = View.VISIBLE
            holder.tvAutoMethod.setText(R.string.momoPendding)
            holder.tvTitleMethod.text = "Ví điện tử MoMo"
        } else if (itemList[position] == "vnpay") {

            // VNPAY is disabled when recurring == 1 or when listMethodDisable excludes it;
            // codeStatusActivity has no effect on it.
            if ((recurring == 1) || !isVisible) {
                holder.itemView.isEnabled = false
                holder.itemView.isFocusable = false
                holder.onBackground.visibility = View.VISIBLE
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_vnpay))
            } else {
                holder.itemView.isEnabled = true
                holder.itemView.isFocusable = true
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_vnpay))
                mItemCount++
            }
            // The discount line shows only for a non-null, non-empty string. INVISIBLE hides the
            // text but keeps its space in the layout.
            if (vnPayDiscount?.isNotEmpty() == true) {
                holder.tvAutoMethod.visibility = View.VISIBLE
                holder.tvAutoMethod.text = vnPayDiscount
            } else {
                holder.tvAutoMethod.visibility = View.INVISIBLE
            }
            holder.tvTitleMethod.text = "Cổng thanh toán VNPAY"
        } else if (itemList[position] == "mbfsms") {

            // The carrier SMS rows, mbfsms and viettel, are also disabled when codeStatusActivity
            // == 1, in addition to the recurring and isVisible checks.
            if ((recurring == 1) || (codeStatusActivity == 1) || !isVisible) {
                holder.itemView.isEnabled = false
                holder.itemView.isFocusable = false
                holder.onBackground.visibility = View.VISIBLE
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_mobi))
            } else {
                holder.itemView.isEnabled = true
                holder.itemView.isFocusable = true
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_mobi))
                mItemCount++
            }
            holder.tvAutoMethod.visibility = View.INVISIBLE

            holder.tvTitleMethod.text = "Tin nhắn SMS"
        } else if (itemList[position] == "viettel") {

            if ((recurring == 1) || (codeStatusActivity == 1) || !isVisible) {
                holder.itemView.isEnabled = false
                holder.itemView.isFocusable = false
                holder.onBackground.visibility = View.VISIBLE
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_viettel))
            } else {
                holder.itemView.isEnabled = true
                holder.itemView.isFocusable = true
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_viettel))
                mItemCount++
            }
            holder.tvAutoMethod.visibility = View.INVISIBLE

            holder.tvTitleMethod.text = "Tin nhắn SMS"
        } else if (itemList[position] == "vinaphone") {

            // Vinaphone is the only key that reads idVNPayDisable, and it is enabled only when
            // that flag is true and none of the other three conditions hold. For example,
            // recurring 0, codeStatusActivity 0, isVisible true and idVNPayDisable false give a
            // disabled row.
            if ((recurring == 1) || !idVNPayDisable || (codeStatusActivity == 1) || !isVisible) {
                holder.itemView.isEnabled = false
                holder.itemView.isFocusable = false
                holder.onBackground.visibility = View.VISIBLE
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_vina_blue))
            } else {
                holder.itemView.isEnabled = true
                holder.itemView.isFocusable = true
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_vina_blue))
                mItemCount++
            }
            holder.tvAutoMethod.visibility = View.INVISIBLE

            holder.tvTitleMethod.text = "Tin nhắn SMS"
        } else if (itemList[position] == "moca") {

            // Moca follows the same enable rule as VNPAY and shows mocaPaymentDiscount as its
            // discount line.
            if ((recurring == 1) || !isVisible) {
                holder.itemView.isEnabled = false
                holder.itemView.isFocusable = false
                holder.onBackground.visibility = View.VISIBLE
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_moca))
            } else {
                holder.itemView.isEnabled = true
                holder.itemView.isFocusable = true
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_moca))
                mItemCount++
            }
            if (mocaPaymentDiscount?.isNotEmpty() == true) {
                holder.tvAutoMethod.visibility = View.VISIBLE
                holder.tvAutoMethod.text = mocaPaymentDiscount
            } else {
                holder.tvAutoMethod.visibility = View.INVISIBLE
            }
            holder.tvTitleMethod.text = "Ví Moca trên ứng dụng Grab"
        } else if (itemList[position] == "zalopay") {
            // ZaloPay ignores recurring and codeStatusActivity, so only isVisible can disable it.
            // Its logo is set before the check because both branches use the same image.
            holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.logo_zalo_pay));

            if (!isVisible) {
                holder.onBackground.visibility = View.VISIBLE
                holder.itemView.isEnabled = false
                holder.itemView.isFocusable = false
            } else {
                holder.itemView.isEnabled = true
                holder.itemView.isFocusable = true
                mItemCount++
            }
            if (zaloPaymentDiscount?.isNotEmpty() == true) {
                holder.tvAutoMethod.visibility = View.VISIBLE
                holder.tvAutoMethod.text = zaloPaymentDiscount
            } else {
                holder.tvAutoMethod.visibility = View.INVISIBLE
            }
            holder.tvTitleMethod.text = "Ví điện tử ZaloPay"
        } else if (itemList[position] == "payoo") {

            // Payoo uses the unfocused logo in both states and never shows a discount line.
            if ((recurring == 1) || !isVisible) {
                holder.itemView.isEnabled = false
                holder.itemView.isFocusable = false
                holder.onBackground.visibility = View.VISIBLE
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_payoo_logo_unfocus))
            } else {
                holder.itemView.isEnabled = true
                holder.itemView.isFocusable = true
                holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_payoo_logo_unfocus))
                mItemCount++
            }
            holder.tvAutoMethod.visibility = View.INVISIBLE
            holder.tvTitleMethod.text = "Mua mã thẻ tại\ncửa hàng tiện lợi"
        } else {
            // Every unmatched key, an empty string included, is rendered as the Visa/MasterCard
            // option. Like ZaloPay, it is gated only by isVisible.
            if (!isVisible) {
                holder.onBackground.visibility = View.VISIBLE
                holder.itemView.isEnabled = false
                holder.itemView.isFocusable = false
            } else {
                holder.itemView.isEnabled = true
                holder.itemView.isFocusable = true
                mItemCount++
            }
            holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_mater_card))
            holder.tvAutoMethod.visibility = View.INVISIBLE
            holder.tvTitleMethod.text = "Thẻ thanh toán quốc tế\n(Visa/MasterCard)"
        }
        // The listener reads itemList[position] when focus changes rather than at bind time, so
        // after setItems it follows the current key at that index. Gaining focus sets white text
        // and a key-specific background, and for moca, vinaphone, zalopay, viettel and payoo it
        // also swaps in a focused logo.
        holder.itemView.setOnFocusChangeListener { _, b ->
            if (b) {
                holder.tvTitleMethod.setTextColor(Color.WHITE)
                holder.tvAutoMethod.setTextColor(Color.WHITE)
                if (itemList[position] == "momo") {
                    holder.itemView.background = context.getDrawable(R.drawable.background_momo)

                } else if (itemList[position] == "vnpay") {
                    holder.itemView.background = context.getDrawable(R.drawable.background_vnpay)
                } else if (itemList[position] == "mbfsms") {
                    holder.itemView.background = context.getDrawable(R.drawable.background_mobi)
                } else if (itemList[position] == "moca") {
                    holder.itemView.background = context.getDrawable(R.drawable.background_moca)
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.moca_white_focus))
                } else if (itemList[position] == "vinaphone") {
                    holder.itemView.background = context.getDrawable(R.drawable.background_vina)
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_vina))
                } else if (itemList[position] == "zalopay") {
                    holder.itemView.background = context.getDrawable(R.drawable.background_zalopay)
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.logo_zalo_pay_focused))
                } else if (itemList[position] == "viettel") {
                    holder.itemView.background = context.getDrawable(R.drawable.background_viettel)
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_viettel_select))
                } else if (itemList[position] == "payoo") {
                    // Payoo's focused background comes from a colour resource, not a drawable
                    // shape.
                    holder.itemView.background = context.getDrawable(R.color.payment_payoo_background)
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_payoo_logo_focused))
                } else {
                    holder.itemView.background =
                        context.getDrawable(R.drawable.background_master_card)
                }
            } else {
                // Losing focus restores black title text, the shared background_package_item and
                // the default logo where focus changed it. Momo, vnpay and mbfsms have no branch
                // of their own here and take the final else; their focused state never swapped the
                // logo, so no logo change is needed.
                if (itemList[position] == "moca") {
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_moca))
                    holder.tvTitleMethod.setTextColor(Color.BLACK)
                    holder.tvAutoMethod.setTextColor(context.resources.getColor(R.color.tv_auto_payment))
                    holder.itemView.background =
                        context.getDrawable(R.drawable.background_package_item)
                } else if (itemList[position] == "vinaphone") {
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_vina_blue))
                    holder.tvTitleMethod.setTextColor(Color.BLACK)
                    holder.tvAutoMethod.setTextColor(context.resources.getColor(R.color.tv_auto_payment))
                    holder.itemView.background =
                        context.getDrawable(R.drawable.background_package_item)
                } else if (itemList[position] == "zalopay") {
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.logo_zalo_pay));
                    holder.tvTitleMethod.setTextColor(Color.BLACK)
                    holder.tvAutoMethod.setTextColor(context.resources.getColor(R.color.tv_auto_payment))
                    holder.itemView.background =
                        context.getDrawable(R.drawable.background_package_item)
                } else if (itemList[position] == "viettel") {
                    holder.tvTitleMethod.setTextColor(Color.BLACK)
                    holder.itemView.background =
                        context.getDrawable(R.drawable.background_package_item)
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_viettel))
                } else if (itemList[position] == "payoo") {
                    holder.ivImageMethod.setImageDrawable(context.getDrawable(R.drawable.ic_payoo_logo_unfocus))
                    holder.tvTitleMethod.setTextColor(Color.BLACK)
                    holder.tvAutoMethod.setTextColor(context.resources.getColor(R.color.tv_auto_payment))
                    holder.itemView.background =
                        context.getDrawable(R.drawable.background_package_item)
                } else {
                    holder.tvTitleMethod.setTextColor(Color.BLACK)
                    holder.tvAutoMethod.setTextColor(context.resources.getColor(R.color.tv_auto_payment))
                    holder.itemView.background =
                        context.getDrawable(R.drawable.background_package_item)
                }
            }
        }
    }

    /**
     * Scales v about its own centre over 200 ms, with the first pair used as the X range and the
     * second pair as the Y range. For example, scaleView(v, 1f, 1.1f, 1f, 1.1f) grows the view by
     * 10% in both directions, and fillAfter keeps it at that size.
     */
    fun scaleView(v: View, startScaleH: Float, endScaleH: Float, startScaleW: Float, endScaleW: Float) {
        val anim: Animation = ScaleAnimation(
            startScaleH, endScaleH,  // Start and end values for the X axis scaling
            startScaleW, endScaleW,  // Start and end values for the Y axis scaling
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  // Pivot point of X scaling
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        ) // Pivot point of Y scaling

        anim.fillAfter = true // Needed to keep the result of the animation
        anim.duration = 200
        v.startAnimation(anim)
    }

    /**
     * Inflates item_payment_method without attaching it, since RecyclerView adds the row to parent
     * itself. viewType is ignored because every row uses one layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMethodAdapter.MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_payment_method, parent, false
        )

        return MyViewHolder(itemView)
    }


    /**
     * The row count is the full key array, disabled rows included; mItemCount plays no part in it.
     */
    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Callback for row clicks. It receives the key string, such as "vnpay", and the adapter
     * position the row was bound at.
     */
    interface OnItemClickedMethod {
        fun onItemClickedMethod(id: String, position: Int)
    }
}
