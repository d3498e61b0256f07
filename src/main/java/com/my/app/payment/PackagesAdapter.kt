/*
 * A RecyclerView adapter that shows payment packages as cards, each with a top banner, a lower
 * image, a bought badge and a nested vertical list of benefits. setItems swaps in a new package
 * list and redraws everything. onCreateViewHolder gives each card its own BenefitPackageAdapter,
 * and onBindViewHolder fills it through getBenefits. getBenefits reads paymentGroupPackageBenefit,
 * so that field should be set before binding; otherwise every benefit list is empty. Clicks, focus
 * changes and d-pad keys are passed to the onItemClickedPackages listener.
 */
package com.my.app.payment

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.my.app.R
import com.my.app.model.payment.BenefitModel
import com.my.app.model.payment.PackageList
import com.my.app.model.payment.PackageListItem
import com.my.app.model.payment.PaymentGroupPackageBenefit

class PackagesAdapter(
    var itemList: List<PackageListItem>,
    var context: Context?,
    private val listener: onItemClickedPackages
) : RecyclerView.Adapter<PackagesAdapter.MyViewHolderPackage>() {
    var selectedPosition = 0
    private var itemWidth = 0f
    private var itemHeight = 0f
    /**
     * Replaced on every onCreateViewHolder call, so it holds only the most recently created nested
     * adapter. Binding uses each holder's own adapter instead.
     */
    private var benefitPackageAdapter: BenefitPackageAdapter? = null
    /**
     * Holds the group's benefit list and each package's benefits. When it is null, getBenefits
     * returns an empty list.
     */
    var paymentGroupPackageBenefit: PaymentGroupPackageBenefit?=null

    /**
     * Call this before the list binds. onBindViewHolder applies itemWidth as the card width, and
     * it stays 0 until this is called.
     */
    fun setItemSize(itemHeight: Float, itemWidth: Float) {
        this.itemHeight = itemHeight
        this.itemWidth = itemWidth
    }

    /**
     * A null argument is ignored and the current list is kept. Otherwise the whole list is redrawn
     * rather than updated item by item.
     */
    fun setItems(mItems: PackageList?) {
        if (mItems == null) return
        itemList = mItems
        notifyDataSetChanged()
    }

    fun setItems(itemList: ArrayList<PackageListItem>?) {
        if (itemList == null) return
        this.itemList = itemList
        notifyDataSetChanged()
    }

    class MyViewHolderPackage(view: View) : RecyclerView.ViewHolder(view) {
        var imagePackage: ImageView = view.findViewById(R.id.img_packed)
        var rlContainer: ConstraintLayout? = view.findViewById(R.id.packagesItem)
        var tvIsBought: LinearLayout = view.findViewById(R.id.isBought)
        var imgPackageBelow: ImageView = view.findViewById(R.id.img_package_below)
        var vTopBlur: View = view.findViewById(R.id.v_top_bur)
        var recyclerView: RecyclerView = view.findViewById(R.id.rv_benefit_packages)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolderPackage {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.package_item, parent, false)
        val mvhp = MyViewHolderPackage(itemView)

        // The package count is captured when the holder is created. Holders that already exist
        // keep their old count after setItems.
        val numberOfItems = itemList.size
        benefitPackageAdapter = BenefitPackageAdapter(numberOfItems)
        mvhp.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mvhp.recyclerView.adapter = benefitPackageAdapter
        return mvhp
    }

    // Benefits of the package with the given id, in the order of the group's benefit list.
    // With more than one package, missing benefits are filled with empty placeholders.
    private fun getBenefits(idPackage:Int): MutableList<BenefitModel> {

       // Package ids are strings here, so the Int id is converted before matching. An unknown id
       // gives null benefits.
       val listOfBenefitOfPackage :  List<BenefitModel>?= paymentGroupPackageBenefit?.packages?.find {
           it.id == idPackage.toString()
       }?.benefits

        // If benefit ids repeat, associateBy keeps the last one.
        val  map = listOfBenefitOfPackage?.associateBy { it.id }
        val list = mutableListOf<BenefitModel>()
        paymentGroupPackageBenefit?.benefits?.forEach {
          // Example: the group lists A, B, C and this package has A and C. With one package the
          // result is [A, C]. With several packages it is [A, empty, C], so rows line up across
          // the cards.
          if(itemCount==1){
              map?.get(it.id)?.let { it1 -> list.add(it1) }

          }  else  list.add(map?.get(it.id) ?: BenefitModel())
        }

        return list
    }
    /**
     * Fires the same callback as a click. A null or out-of-range position does nothing.
     */
    fun autoClickedItem(position:Int?){
        position?.let {
            if(it in itemList.indices){
                listener.onItemClickedPackage(itemList[it].id, it)
            }
        }
    }

    override fun onBindViewHolder(holder: MyViewHolderPackage, position: Int) {
        holder.rlContainer?.layoutParams?.width = itemWidth.toInt()
        (holder.recyclerView.adapter as? BenefitPackageAdapter)?.swapData(getBenefits(itemList[position].id))

        // The listeners capture the position passed to this bind call and read itemList when they
        // fire.
        holder.itemView.setOnClickListener { listener.onItemClickedPackage(itemList[position].id, position) }
        holder.itemView.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    listener.onItemFocusChangePackage(itemList[position].id, position)
                    // Focus also switches the benefit list background between selected and normal.
                    holder.recyclerView.background=ContextCompat.getDrawable(holder.recyclerView.context,R.drawable.background_benefit_package_selected)
                } else {
                    holder.recyclerView.background=ContextCompat.getDrawable(holder.recyclerView.context,R.drawable.background_benefit_package)
                    holder.itemView.isSelected = false
                }
            }
        // D-pad left is consumed only on the first item; d-pad down is reported but not consumed.
        holder.itemView.setOnKeyListener(View.OnKeyListener { _: View?, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (position == 0) {
                            listener.onItemDpad(keyCode)
                            return@OnKeyListener true;
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        listener.onItemDpad(keyCode)
                    }
                }
            }
            false
        })
        context?.let {
            // Images load only when the context is an Activity that is not both destroyed and
            // finishing.
            if (it is Activity && !(it.isDestroyed && it.isFinishing)) {

                // The banner rounds only its top corners and the lower image only its bottom
                // corners, so together they form one rounded card.
                val cornerRadius =  context!!.resources.getDimensionPixelOffset(R.dimen.payment_package_item_radius).toFloat()
                Glide.with(it).load(itemList[position].banner)
                    .placeholder(R.drawable.video_default)
                    .apply(RequestOptions.bitmapTransform(GranularRoundedCorners(cornerRadius,cornerRadius, 0f, 0f)))
                    .into(holder.imagePackage)

                Glide.with(it).load(itemList[position].belowImage)
                    .placeholder(R.drawable.video_default)
                    .apply(RequestOptions.bitmapTransform(GranularRoundedCorners(0f,0f,cornerRadius, cornerRadius)))
                    .into(holder.imgPackageBelow)
            }
        }
        // Both branches set visibility because recycled holders may still show the badge from an
        // earlier package.
        if (itemList[position].user_is_buy) {
            holder.tvIsBought.visibility = View.VISIBLE
        } else {
            holder.tvIsBought.visibility = View.GONE
        }

        // The package name is used as the card's accessibility description.
        if (position >= 0 && position < itemList.size) holder.rlContainer!!.contentDescription =
            itemList[position].name
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Receives the item id and position for clicks and focus, and the key code for handled d-pad
     * presses.
     */
    interface onItemClickedPackages {
        fun onItemClickedPackage(id: Int, position: Int)
        fun onItemDpad(keyCode: Int)
        fun onItemFocusChangePackage(id: Int, position: Int)
    }
}
