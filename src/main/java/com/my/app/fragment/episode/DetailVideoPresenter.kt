/*
 * Binds video cards for a Leanback row: onCreateViewHolder builds a DetailVideoCardView, and
 * onBindViewHolder fills it from either a player Item or a DetailsItem, ignoring any other item
 * class. Each bind starts by hiding the show-info, TVOD price and expired-time views, because a
 * recycled card still holds whatever the previous item set. Item cards get a thumbnail, progress
 * bar, cast line, VIP tag, description and runtime. DetailsItem cards get a thumbnail,
 * description, VIP or TVOD tags and a row of metadata fields with dividers. The private helpers do
 * the per-view work and share no state beyond the constructor properties.
 */
package com.my.app.fragment.episode

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.enums.RibbonItemType
import com.my.app.holder.DetailInfoUtils
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.detailvod.TVODInfo
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.rest.model.Item
import com.my.app.utils.GeneralUtils

/**
 * The constructor values are fixed for the presenter's lifetime: width goes to every card, type
 * picks the Item-card behaviour (1407 and 1408 are the only values checked), and detailType
 * decides whether free Item cards get the left tag.
 */
class DetailVideoPresenter constructor(
    val context: Context?,
    val width: Int,
    val type: Int,
    val detailType: DetailType?
) : Presenter() {

    /**
     * Character cap for descriptions. For example, a 100-character DetailsItem description becomes
     * its first 90 characters plus "...", which is 93 in all. An Item description is cut to 90
     * with nothing appended.
     */
    private val DESCRIPTION_LENGTH_MAX = 90
    /**
     * Read only when a card is created, so assigning it later leaves existing cards with the
     * listener they were built with.
     */
    var videoKeyDownListener: View.OnKeyListener? = null

    /**
     * A parent of null gives the card a null context; the listener is captured at this moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        return ViewHolder(DetailVideoCardView(parent?.context, width, videoKeyDownListener))
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Views are reused across items, so anything an earlier bind may have shown is hidden
        // before the per-type logic decides again.
        viewHolder?.view?.findViewById<TextView>(R.id.txt_show_info)?.visibility = View.GONE
        viewHolder?.view?.findViewById<View>(R.id.layout_tvod_price_container)?.visibility =
            View.GONE
        viewHolder?.view?.findViewById<View>(R.id.layout_tvod_price_container_info)?.visibility =
            View.GONE
        viewHolder?.view?.findViewById<View>(R.id.layout_tvod_expired_time)?.visibility = View.GONE
        when (item) {
            is Item -> {
                // The thumbnail is loaded only with a non-null context that GeneralUtils accepts
                // for Glide; otherwise the image view keeps its previous drawable.
                if (context != null) {
                    viewHolder?.view?.findViewById<AppCompatImageView>(R.id.img_thumbnail)
                        ?.let {
                            if (GeneralUtils.isValidGlideContext(context)) {
                                Glide.with(context)
                                    .load(item.images?.thumbnail_v4)
                                    .placeholder(R.drawable.video_default)
                                    .into(it)
                            }
                        }
                }
                // Only 1408 and 1407 touch the progress bar; for any other type value its
                // visibility is left as the last bind set it.
                when (type) {
                    1408 -> {
                        viewHolder?.view?.findViewById<ProgressBar>(R.id.pb_progress)?.visibility =
                            View.GONE
                    }
                    1407 -> {
                        // A progress value of 0 or less hides the bar instead of showing an empty
                        // one.
                        if (item.progressValue > 0) {
                            viewHolder?.view?.findViewById<ProgressBar>(R.id.pb_progress)?.visibility =
                                View.VISIBLE
                            viewHolder?.view?.findViewById<ProgressBar>(R.id.pb_progress)?.progress =
                                item.progressValue
                        } else {
                            viewHolder?.view?.findViewById<ProgressBar>(R.id.pb_progress)?.visibility =
                                View.GONE
                        }
                        val castInfo = item.castInfo
                        if (castInfo.isNullOrEmpty()) {
                            viewHolder?.view?.findViewById<TextView>(R.id.txt_show_info)?.visibility =
                                View.GONE
                        } else {
                            viewHolder?.view?.findViewById<TextView>(R.id.txt_show_info)?.visibility =
                                View.VISIBLE
                            viewHolder?.view?.findViewById<TextView>(R.id.txt_show_info)?.text =
                                context?.getString(R.string.cast_label, castInfo)
                        }
                    }
                }
                viewHolder?.view?.findViewById<TextView>(R.id.txt_title)?.text = item.getTitle()
                // Item descriptions are truncated without an ellipsis, unlike the DetailsItem
                // branch below.
                var description = item.short_description
                if (description.length > DESCRIPTION_LENGTH_MAX) {
                    description = description.substring(0, DESCRIPTION_LENGTH_MAX)
                }
                // The tag is hidden first, so only the two premium cases below can make it visible
                // again.
                viewHolder?.view?.findViewById<ImageView>(R.id.tag_vip_eps)?.visibility =
                    View.GONE
                // When itemPremium is 1, the VIP resource is used; a null result or -1 means no
                // icon, and the tag stays hidden.
                if (1 == item.itemPremium) {
                    DetailInfoUtils.getVIPImageResource(item.is_premium_display(), context)
                        ?.let {
                            if (it != -1) {
                                viewHolder?.view?.findViewById<ImageView>(
                                    R.id.tag_vip_eps
                                )?.setImageResource(it)
                                viewHolder?.view?.findViewById<ImageView>(
                                    R.id.tag_vip_eps
                                )?.visibility =
                                    View.VISIBLE
                            }
                        }
                } else if (item.itemPremium == 0) {
                    if (detailType == DetailType.EPISODE) {
                        DetailInfoUtils.getItemLeftImageResource(
                            item.is_premium_display(),
                            context
                        )?.let {
                            viewHolder?.view?.findViewById<ImageView>(
                                R.id.tag_vip_eps
                            )?.setImageResource(it)
                            viewHolder?.view?.findViewById<ImageView>(
                                R.id.tag_vip_eps
                            )?.visibility =
                                View.VISIBLE
                        }
                    }
                }
                if (description.isNotEmpty()) {
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_description)?.visibility =
                        View.VISIBLE
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_description)?.text =
                        description
                } else {
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_description)?.visibility =
                        View.GONE
                }
                // For example, a runtime of 125 with type 1407 and visible cast info shows "(2g
                // 5ph)"; in all other cases it shows "2g 5ph".
                viewHolder?.view?.findViewById<TextView>(R.id.txt_time)?.visibility = View.VISIBLE
                if (1407 == type &&
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_show_info)?.visibility == View.VISIBLE
                ) {
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_time)?.text =
                        "(%s)".format(formatVideoTime(item.runtime))
                } else {
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_time)?.text =
                        formatVideoTime(item.runtime)
                }
                // The suggestion metadata row belongs to DetailsItem cards only.
                viewHolder?.view?.findViewById<LinearLayoutCompat>(R.id.ll_suggestion_container)
                    ?.visibility = View.GONE
            }
            is DetailsItem -> {
                if (context != null) {
                    viewHolder?.view?.findViewById<AppCompatImageView>(R.id.img_thumbnail)
                        ?.let {
                            if (GeneralUtils.isValidGlideContext(context)) {
                                Glide.with(context)
                                    .load(item.images?.thumbnail_v4)
                                    .placeholder(R.drawable.video_default)
                                    .into(it)
                            }
                        }
                }
                // DetailsItem cards never show watch progress.
                viewHolder?.view?.findViewById<ProgressBar>(R.id.pb_progress)?.visibility =
                    View.GONE
                viewHolder?.view?.findViewById<TextView>(R.id.txt_title)?.text = item.getTitle()
                var description = item.short_description
                if ((description?.length ?: 0) > DESCRIPTION_LENGTH_MAX) {
                    description = description?.substring(0, DESCRIPTION_LENGTH_MAX)
                    description = "$description..."
                }
                if (description.isNullOrEmpty()) {
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_description)?.visibility =
                        View.GONE
                } else {
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_description)?.visibility =
                        View.VISIBLE
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_description)?.text =
                        description
                }
                // Runtime is hidden here; for non-show types it can still appear in the metadata
                // row as the chapter text.
                viewHolder?.view?.findViewById<TextView>(R.id.txt_time)?.visibility = View.GONE
                viewHolder?.view?.findViewById<LinearLayoutCompat>(R.id.ll_suggestion_container)
                    ?.visibility = View.VISIBLE
                // Premium DetailsItems split into TVOD, which shows price or expiry tags via
                // setTVODInfo, and plain VIP, which shows the same VIP icon on both img_vip and
                // tag_vip_eps.
                if (item.isVipContent()) {
                    if (context != null) {
                        if (item.isTVodContent()) {
                            val tagVip = viewHolder?.view?.findViewById<View>(
                                R.id.layout_tvod_price_container
                            )
                            val tagPriceInfo = viewHolder?.view?.findViewById<View>(
                                R.id.layout_tvod_price_container_info
                            )
                            val tagExpiredTime = viewHolder?.view?.findViewById<View>(
                                R.id.layout_tvod_expired_time
                            )
                            val tagVodVip =
                                viewHolder?.view?.findViewById<ImageView>(R.id.img_vip)
                            val tagEpsVip =
                                viewHolder?.view?.findViewById<ImageView>(R.id.tag_vip_eps)
                            setTVODInfo(item, tagVip, tagPriceInfo, tagExpiredTime, tagVodVip, tagEpsVip)
                        } else {
                            val resId = DetailInfoUtils.getVIPImageResource(
                                item.is_premium_display(),
                                context
                            )
                            // When the resource lookup returns null, both VIP icons are hidden.
                            if (resId != null) {
                                if (resId != -1) {
                                    viewHolder?.view?.findViewById<ImageView>(
                                        R.id.tag_vip_eps
                                    )?.setImageResource(resId)
                                    viewHolder?.view?.findViewById<ImageView>(
                                        R.id.img_vip
                                    )?.setImageResource(resId)
                                    viewHolder?.view?.findViewById<ImageView>(
                                        R.id.img_vip
                                    )?.visibility = View.VISIBLE
                                    viewHolder?.view?.findViewById<ImageView>(
                                        R.id.tag_vip_eps
                                    )?.visibility = View.VISIBLE
                                }
                            } else {
                                viewHolder?.view?.findViewById<ImageView>(
                                    R.id.img_vip
                                )?.visibility = View.GONE
                                viewHolder?.view?.findViewById<ImageView>(
                                    R.id.tag_vip_eps
                                )?.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    viewHolder?.view?.findViewById<ImageView>(R.id.img_vip)?.visibility = View.GONE
                    viewHolder?.view?.findViewById<ImageView>(R.id.tag_vip_eps)?.visibility =
                        View.GONE
                }

                // Counts missing fields to decide which optional fields fit. It starts at 1 and is
                // reset to 0 when a year is shown. It then rises once for each absent item: a
                // missing label (no VIP icon and no price tag), age, country or chapter.
                // dividerView tracks the divider of the last field shown, in the order the fields
                // are checked.
                var hasContent = 1
                var dividerView: View? = null

                val year = item.release_year
                // A null or non-positive year hides both the year and its divider.
                if (year != null && year > 0) {
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_year)?.visibility =
                        View.VISIBLE
                    viewHolder?.view?.findViewById<View>(R.id.v_year_divider)?.visibility =
                        View.VISIBLE
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_year)?.text = year.toString()
                    dividerView = viewHolder?.view?.findViewById(R.id.v_year_divider)
                    hasContent = 0
                } else {
                    viewHolder?.view?.findViewById<TextView>(R.id.txt_year)?.visibility = View.GONE
                    viewHolder?.view?.findViewById<View>(R.id.v_year_divider)?.visibility =
                        View.GONE
                }

                val country = item.getCountry()
                // This local type shadows the presenter's type property for the rest of the
                // branch.
                val type = item.type
                val audioSubti = item.label_subtitle_audio
                item.category
                // Shows and sessions use chapter text from getChapter; any other non-null type
                // uses the item's own formatted runtime; a null type gives no chapter field.
                val chapter: String? = when (type) {
                    null -> null
                    RibbonItemType.SHOW, RibbonItemType.SESSION -> {
                        item.getChapter(context)
                    }
                    else -> {
                        item.formatVideoTime()
                    }
                }

                // The block passed here fills the TVOD price tag through
                // DetailInfoUtils.setTVODInfo; whether and when it runs is decided by
                // setImageContentVIP.
                if (item.isVipContentItem()) {
                    viewHolder?.view?.findViewById<ImageView>(R.id.img_vip)?.visibility =
                        View.VISIBLE
                    DetailInfoUtils.setImageContentVIP(
                        item.is_premium(),
                        item.is_premium_display(),
                        viewHolder?.view?.findViewById<ImageView>(R.id.img_vip),
                        null
                    ) {
                        val tagVip = viewHolder?.view?.findViewById<View>(
                            R.id.layout_tvod_price_container
                        )
                        val tagVodVip =
                            viewHolder?.view?.findViewById<ImageView>(R.id.img_vip)
                        DetailInfoUtils.setTVODInfo(item, tagVip, null, tagVodVip, null)
                    }
                } else {
                    viewHolder?.view?.findViewById<ImageView>(R.id.img_vip)?.visibility = View.GONE
                }

                // The label slot counts as empty only when both the VIP icon and the TVOD price
                // container are gone after the VIP handling above.
                val isGoneVipLabel =
                    viewHolder?.view?.findViewById<ImageView>(R.id.img_vip)?.isGone == true
                if (isGoneVipLabel &&
                    viewHolder!!.view.findViewById<View>(R.id.layout_tvod_price_container).isGone
                ) {
                    hasContent++
                }

                // Age range and resolution exist only on CommonContentDetail, so other DetailsItem
                // types treat them as absent.
                val commonDetails = item as? CommonContentDetail
                val ageRank = commonDetails?.ageRange
                if (showContentView(
                        ageRank,
                        viewHolder?.view?.findViewById(R.id.txt_age_rank),
                        viewHolder?.view?.findViewById(R.id.v_age_rank_divider)
                    )
                ) {
                    dividerView = viewHolder?.view?.findViewById(R.id.v_age_rank_divider)
                } else {
                    hasContent++
                }

                if (showContentView(
                        country,
                        viewHolder?.view?.findViewById(R.id.txt_country),
                        viewHolder?.view?.findViewById(R.id.v_country_divider)
                    )
                ) {
                    dividerView = viewHolder?.view?.findViewById(R.id.v_country_divider)
                } else {
                    hasContent++
                }

                if (showContentView(
                        chapter,
                        viewHolder?.view?.findViewById(R.id.txt_chapter),
                        viewHolder?.view?.findViewById(R.id.v_eps_divider)
                    )
                ) {
                    dividerView = viewHolder?.view?.findViewById(R.id.v_eps_divider)
                } else {
                    hasContent++
                }

                val resolution = commonDetails?.resolution_2
                // At least two gaps: both audio/subtitle and resolution are tried. Because this
                // block only increments, the == 1 and == 0 checks below cannot also run. For
                // example, with no year (1) and no country (2), both fields are offered.
                if (hasContent >= 2) {
                    if (showContentView(
                            audioSubti,
                            viewHolder?.view?.findViewById(R.id.txt_type),
                            viewHolder?.view?.findViewById(R.id.v_type_divider)
                        )
                    ) {
                        dividerView = viewHolder?.view?.findViewById(R.id.v_type_divider)
                    } else {
                        hasContent++
                    }

                    if (showContentView(
                            resolution,
                            viewHolder?.view?.findViewById(R.id.txt_resolution),
                            viewHolder?.view?.findViewById(R.id.v_resolution_divider)
                        )
                    ) {
                        dividerView = viewHolder?.view?.findViewById(R.id.v_resolution_divider)
                    } else {
                        hasContent++
                    }
                }

                // Exactly one gap leaves room for a single extra field: audio/subtitle if present,
                // otherwise resolution. For example, a shown year (0) with a missing age (1) lands
                // here.
                if (hasContent == 1) {
                    if (!showContentView(
                            audioSubti,
                            viewHolder?.view?.findViewById(R.id.txt_type),
                            viewHolder?.view?.findViewById(R.id.v_type_divider)
                        )
                    ) {
                        if (showContentView(
                                resolution,
                                viewHolder?.view?.findViewById(R.id.txt_resolution),
                                viewHolder?.view?.findViewById(R.id.v_resolution_divider)
                            )
                        ) {
                            dividerView = viewHolder?.view?.findViewById(R.id.v_resolution_divider)
                        }
                    } else {
                        // Audio/subtitle took the one free slot, so resolution is hidden and the
                        // type divider becomes the last one.
                        showContentView(
                            null,
                            viewHolder?.view?.findViewById(R.id.txt_resolution),
                            viewHolder?.view?.findViewById(R.id.v_resolution_divider)
                        )
                        dividerView = viewHolder?.view?.findViewById(R.id.v_type_divider)
                    }
                }

                // No gaps means the row is already full, so both optional fields are hidden.
                if (hasContent == 0) {
                    showContentView(
                        null,
                        viewHolder?.view?.findViewById(R.id.txt_type),
                        viewHolder?.view?.findViewById(R.id.v_type_divider)
                    )
                    showContentView(
                        null,
                        viewHolder?.view?.findViewById(R.id.txt_resolution),
                        viewHolder?.view?.findViewById(R.id.v_resolution_divider)
                    )
                }
                // The last visible divider has nothing after it
                dividerView?.visibility = View.GONE
            }
        }
    }

    /**
     * Supports DetailsItem and the cnwatch Item only; any other data, or a non-TVOD item, hides
     * all three TVOD views and leaves the VIP icons as they were.
     */
    private fun setTVODInfo(
        data: Any?,
        tagPrice: View?,
        tagPriceInfo: View?,
        tagExpired: View?,
        tagVip: View?,
        tagEpsVip: View?
    ) {
        val isTVOD: Boolean?
        val tvodInfo: TVODInfo?
        when (data) {
            is DetailsItem -> {
                isTVOD = data.isTVodContent()
                tvodInfo = data.getTVodInfo()
            }
            is com.my.app.model.cnwatch.Item -> {
                isTVOD = data.isTVodContent()
                tvodInfo = data.getTVodInfo()
            }
            else -> {
                isTVOD = null
                tvodInfo = null
            }
        }
        if (isTVOD == true && tvodInfo != null) {
            val days = tvodInfo.getRemainTime()
            when {
                // A rented item with a known remaining time shows only the expiry label. Its text
                // is filled only when the expired view is a TextView.
                tvodInfo.isRentingContent() && days != null -> {
                    tagPrice?.visibility = View.GONE
                    tagPriceInfo?.visibility = View.GONE
                    tagExpired?.visibility = View.VISIBLE
                    (tagExpired as? TextView)?.text = context?.getString(
                        R.string.item_tvod_expired_time,
                        days.toString()
                    )
                }
                else -> {
                    val price = tvodInfo.getTVodPrice()
                    // With no price, all TVOD views are hidden and the method returns before the
                    // VIP icons are hidden, so those icons keep their current state.
                    if (price == null) {
                        tagPrice?.visibility = View.GONE
                        tagPriceInfo?.visibility = View.GONE
                        tagExpired?.visibility = View.GONE
                        return
                    } else {
                        tagPrice?.visibility = View.VISIBLE
                        tagPriceInfo?.visibility = View.VISIBLE
                        // The same price string goes into both the card's price tag and the info
                        // tag, each found through getPriceText.
                        getPriceText(tagPrice)?.text = price
                        getPriceText(tagPriceInfo)?.text = price
                        tagExpired?.visibility = View.GONE
                    }
                }
            }
            // Reached after expiry or price is shown; the TVOD tag then replaces both VIP icons.
            tagVip?.visibility = View.GONE
            tagEpsVip?.visibility = View.GONE
        } else {
            tagPrice?.visibility = View.GONE
            tagPriceInfo?.visibility = View.GONE
            tagExpired?.visibility = View.GONE
        }
    }

    /**
     * Expects the view's first child to be a RelativeLayout whose first child is the TextView. Any
     * other shape, a missing child or a null view makes a cast fail, and the catch returns null so
     * the caller skips setting text.
     */
    private fun getPriceText(tagPrice: View?): TextView? {
        return tagPrice.let { view ->
            try {
                val priceLayout = ((view as RelativeLayout).children.elementAtOrNull(0) as RelativeLayout)
                priceLayout.children.elementAtOrNull(0) as TextView
            } catch (ex: Exception) {
                null
            }
        }
    }

    /**
     * Shows the field and its divider together when data is non-empty, or hides both. It returns
     * whether the field is visible, which callers use to move dividerView or count a gap.
     */
    private fun showContentView(
        data: String?,
        contentView: TextView?,
        dividerView: View?
    ): Boolean {
        return if (data.isNullOrEmpty()) {
            contentView?.visibility = View.GONE
            dividerView?.visibility = View.GONE
            false
        } else {
            contentView?.visibility = View.VISIBLE
            dividerView?.visibility = View.VISIBLE
            contentView?.text = data
            true
        }
    }

    /**
     * Minutes above 60 are split into hours and remainder: 125 gives "2g 5ph" and 120 gives "2g".
     * Exactly 60 or less stays in minutes, so 60 gives "60ph". A null runtime gives an empty
     * string.
     */
    private fun formatVideoTime(runtime: Int?): String {
        return if (runtime != null) {
            if (runtime > 60) {
                val hour = runtime / 60
                val min = runtime - (hour * 60)
                if (min == 0) {
                    "%sg".format(hour)
                } else {
                    "%sg %sph".format(hour, min)
                }
            } else {
                "%sph".format(runtime)
            }
        } else {
            ""
        }
    }

    /**
     * Nothing is released on unbind; the next onBindViewHolder resets and rewrites the views it
     * uses.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}
}
