package com.my.app.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.my.app.databinding.ItemBenefitPackageBinding
import com.my.app.model.payment.BenefitModel

/**
 * The benefit rows of one package card. With several cards on the page (numberOfPackages > 1) the
 * rows line up across cards, so empty benefits are kept as blank rows (see
 * PackagesAdapter.getBenefits). The last row has no divider below it.
 */
class BenefitPackageAdapter(private val numberOfPackages: Int) :
    RecyclerView.Adapter<BenefitPackageAdapter.BenefitViewHolder>() {

    private val benefits: MutableList<BenefitModel> = mutableListOf()

    class BenefitViewHolder(val binding: ItemBenefitPackageBinding) : RecyclerView.ViewHolder(binding.root)

    fun swapData(list: List<BenefitModel>) {
        benefits.clear()
        benefits.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BenefitViewHolder =
        BenefitViewHolder(ItemBenefitPackageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = benefits.size

    override fun onBindViewHolder(holder: BenefitViewHolder, position: Int) {
        val benefit = benefits[position]
        holder.binding.setData(benefit)
        holder.binding.setIsViewBottom(position == benefits.size - 1)
        // A lone card lists only what it has, so a blank row never shows there.
        holder.itemView.visibility =
            if (numberOfPackages <= 1 && benefit.id == null) android.view.View.GONE else android.view.View.VISIBLE
        holder.binding.executePendingBindings()
    }
}
