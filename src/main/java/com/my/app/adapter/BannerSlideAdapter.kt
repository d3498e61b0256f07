/*
 * Shows promotion banner images in a RecyclerView. swapData hands the adapter a list, and
 * getItemCount and onBindViewHolder read it by index. Each BannerViewHolder sizes its row, sets a
 * left margin and starts a Glide image load. The list is the only shared state, so until swapData
 * is called the adapter reports zero rows.
 */
package com.my.app.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.my.app.MyApp
import com.my.app.R
import com.my.app.databinding.ItemSlideBannerBinding
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.utils.Utils

/**
 * itemWidth and itemHeight are pixel sizes that are applied to every row each time it is bound,
 * not when it is inflated.
 */
class BannerSlideAdapter(private val itemWidth: Int,private val itemHeight:Int) :
    RecyclerView.Adapter<BannerSlideAdapter.BannerViewHolder>() {

    private var detailItems: MutableList<DetailsItem>? = null

    /**
     * Keeps the given list itself rather than a copy and rebinds every row, so later changes to
     * that list appear only after another notify.
     */
    fun swapData(items: MutableList<DetailsItem>){
        this.detailItems = items
        notifyDataSetChanged()
    }

    /**
     * Returns null both before swapData and for an index outside the list, for example position 5
     * in a three-item list.
     */
    fun getDetailItem(position:Int): DetailsItem? {
        return detailItems?.getOrNull(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_slide_banner, parent, false
            )
        )
    }
    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.bindData(detailItems?.getOrNull(position),position)
    }
    override fun getItemCount(): Int {
        return detailItems?.size ?: 0
    }

    inner class BannerViewHolder constructor(private val binding: ItemSlideBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindData(detailsItem: DetailsItem?, position: Int){
            // The row height is itemHeight plus dp_2. The first row takes its left margin from
            // game_row_padding_start_2 and every other row from dp_8, while the top, right and
            // bottom margins are reset to zero.
            binding.root.layoutParams?.width = itemWidth
            binding.root.layoutParams?.height = itemHeight + binding.root.resources.getDimensionPixelSize(R.dimen.dp_2)
            val start = binding.root.resources.getDimensionPixelSize(R.dimen.game_row_padding_start_2)
            val startAnother = binding.root.resources.getDimensionPixelSize(R.dimen.dp_8)
            val margin = if(position == 0) start else startAnother
            (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(margin, 0, 0, 0)

            val builder = Glide.with(MyApp.myApp)
                .load(Utils.replaceExtension(detailsItem?.images?.promotion_banner_sm))
                .apply(
                    RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.promotion_banner_defaut)
                        .error(R.drawable.promotion_banner_defaut)
                )
            // On API level N and below, images decode as RGB_565, which uses two bytes per pixel
            // instead of four and so halves bitmap memory. Both branches cache with AUTOMATIC.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                builder.format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding.ivThumb)
            } else {
                builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(binding.ivThumb)
            }
        }
    }
}
