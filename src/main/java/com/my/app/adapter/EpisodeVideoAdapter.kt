/*
 * Binds a nullable list of mixed elements into item_episode_video rows, choosing the layout by
 * each element's runtime type. Item rows show a thumbnail, a progress bar that depends on type, a
 * shortened description and the formatted runtime. DetailsItem rows hide the runtime and fill a
 * strip of metadata labels separated by dividers. Callers set the public properties before
 * binding. A thumbnail click reports the element, groupId, position and type to iItemOnClick, and
 * focus that lands on a row is passed to its thumbnail.
 */
package com.my.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.enums.RibbonItemType
import com.my.app.fragment.episode.DetailType
import com.my.app.holder.DetailInfoUtils
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.rest.model.Item
import com.my.app.utils.GeneralUtils

/**
 * Elements that are neither Item nor DetailsItem get only the listeners, so their views keep
 * whatever a previous bind left in the recycled row.
 */
class EpisodeVideoAdapter<T>(private var videoList: ArrayList<T>?, private var context: Context?) :
    RecyclerView.Adapter<EpisodeVideoAdapter.EpisodeVideoVH>() {

    /**
     * iItemOnClick, groupId and type are read again when a click happens, so later changes reach
     * rows that are already bound. onKeyListener is read only while a row binds.
     */
    var iItemOnClick: IItemOnClick? = null
    var onKeyListener: View.OnKeyListener? = null
    var groupId: String? = null
    var type: DetailType? = null

    /**
     * Limit on description characters, so a 200-character description shows only its first 150.
     */
    private val DESCRIPTION_LENGTH_MAX = 150

    class EpisodeVideoVH(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeVideoVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode_video, parent, false)

        return EpisodeVideoVH(view)
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return videoList?.size ?: 0
    }

    override fun onBindViewHolder(holder: EpisodeVideoVH, position: Int) {
        // A null element leaves the row as it was, with no listeners attached.
        val item = if (videoList != null) videoList?.get(position) else null
        if (item != null) {
            when (item) {
                is Item -> {
                    context?.let {
                        if (GeneralUtils.isValidGlideContext(it)) {
                            Glide.with(it)
                                .load(item.images?.thumbnail_v4)
                                .placeholder(R.drawable.video_default)
                                .into(holder.itemView.img_thumbnail)
                        }
                    }

                    // Only EPISODE and RELATION change the bar. With any other or null type, the
                    // bar keeps the state it had in the recycled row.
                    when (type) {
                        DetailType.EPISODE -> {
                            // A value of 40 shows the bar at 40, and 0 or less hides it.
                            if (item.progressValue > 0) {
                                holder.itemView.pb_progress?.visibility = View.VISIBLE
                                holder.itemView.pb_progress?.progress = item.progressValue
                            } else {
                                holder.itemView.pb_progress?.visibility = View.GONE
                            }
                        }

                        DetailType.RELATION -> {
                            holder.itemView.pb_progress?.visibility = View.GONE
                        }

                        else -> {}
                    }

                    holder.itemView.txt_title?.text = item.title
                    // A null description sets the text to null, which clears the view.
                    holder.itemView.txt_description.text = item.short_description?.let {
                        if (it.length > DESCRIPTION_LENGTH_MAX) it.substring(
                            0,
                            DESCRIPTION_LENGTH_MAX
                        ) else it
                    }

                    holder.itemView.txt_time.visibility = View.VISIBLE
                    holder.itemView.txt_time.text = formatVideoTime(item.runtime)
                    // The container is hidden explicitly because a recycled row may have shown it
                    // for a DetailsItem.
                    holder.itemView.ll_suggestion_container.visibility = View.GONE
                }

                is DetailsItem -> {
                    context?.let {
                        if (GeneralUtils.isValidGlideContext(it)) {
                            Glide.with(it)
                                .load(item.images?.thumbnail_v4)
                                .placeholder(R.drawable.video_default)
                                .into(holder.itemView.img_thumbnail)
                        }
                    }

                    holder.itemView.pb_progress?.visibility = View.GONE

                    holder.itemView.txt_title?.text = item.title
                    holder.itemView.txt_description.text = item.short_description?.let {
                        if (it.length > DESCRIPTION_LENGTH_MAX) it.substring(
                            0,
                            DESCRIPTION_LENGTH_MAX
                        ) else it
                    }

                    holder.itemView.txt_time.visibility = View.GONE
                    holder.itemView.ll_suggestion_container.visibility = View.VISIBLE

                    // Holds the divider after the last label shown so far, so it can be hidden at
                    // the end and no divider trails the strip.
                    var itemView: View? = null

                    // The badge is reset first because rows are recycled. It reappears only for
                    // premium items whose resource lookup gives neither null nor -1.
                    holder.itemView.img_vip?.visibility = View.GONE
                    if (item.is_premium() == 1) {
                        val vipImageResource =
                            DetailInfoUtils.getVIPImageResource(item.is_premium_display(), context)
                        vipImageResource?.let {
                            if (it != -1) {
                                holder.itemView.img_vip?.visibility = View.VISIBLE
                                holder.itemView.img_vip?.setImageResource(it)
                            }
                        }
                    }

                    // A null or non-positive release year hides both the year and its divider.
                    if (item.release_year != null && item.release_year!! > 0) {
                        holder.itemView.txt_year?.visibility = View.VISIBLE
                        holder.itemView.v_year_divider?.visibility = View.VISIBLE

                        holder.itemView.txt_year?.text = item.release_year.toString()
                        itemView = holder.itemView.v_year_divider
                    } else {
                        holder.itemView.txt_year?.visibility = View.GONE
                        holder.itemView.v_year_divider?.visibility = View.GONE
                    }

                    // A true result means the label is shown, so its divider becomes the new
                    // trailing candidate.
                    if (showContentView(
                            item.getCountry(),
                            holder.itemView.txt_country,
                            holder.itemView.v_country_divider
                        )
                    ) {
                        itemView = holder.itemView.v_country_divider
                    }

                    // SHOW and SESSION both use the chapter text, and any other type uses the
                    // item's own runtime format.
                    val typeContent = if (item.type == RibbonItemType.SHOW) {
                        item.getChapter(context)
                    } else if (item.type == RibbonItemType.SESSION) {
                        item.getChapter(context)
                    } else {
                        item.formatVideoTime()
                    }

                    if (showContentView(
                            typeContent,
                            holder.itemView.txt_chapter,
                            holder.itemView.v_eps_divider
                        )
                    ) {
                        itemView = holder.itemView.v_eps_divider
                    }

                    if (showContentView(
                            item.label_subtitle_audio,
                            holder.itemView.txt_type,
                            holder.itemView.v_type_divider
                        )
                    ) {
                        itemView = holder.itemView.v_type_divider
                    }

                    // Example: if only year and country are shown, itemView is v_country_divider
                    // and is hidden here, while v_year_divider stays between the two labels. If no
                    // label is shown, itemView is null and nothing changes.
                    itemView?.visibility = View.GONE
                }
            }

            // A row that gains focus hands it to the thumbnail, which holds the key and click
            // listeners.
            holder.itemView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    val imgThumBnail = view?.img_thumbnail
                    imgThumBnail?.requestFocus()
                }
            }

            holder.itemView.img_thumbnail.setOnKeyListener(onKeyListener)
            // The lambda reports the element and position captured when this row was bound.
            holder.itemView.img_thumbnail.setOnClickListener {

                iItemOnClick?.let {

                    it.onClickItem(
                        item,
                        groupId, position, type
                    )
                }
            }
        }
    }

    /**
     * Shows the label with data and its divider and returns true. Null or empty data hides both
     * and returns false.
     */
    private fun showContentView(data: String?, contentView: TextView?, dividerView: View?): Boolean {
        if (data.isNullOrEmpty()) {
            contentView?.visibility = View.GONE
            dividerView?.visibility = View.GONE
            return false
        } else {
            contentView?.visibility = View.VISIBLE
            dividerView?.visibility = View.VISIBLE
            contentView?.text = data
            return true
        }
    }

    /**
     * runTime is in minutes. Above 60 it splits into hours and minutes, so 135 gives "2g 15ph" and
     * 120 gives "2g". Exactly 60 stays as "60ph", and null gives "".
     */
    private fun formatVideoTime(runTime: Int?): String {
        return if (runTime != null) {
            if (runTime > 60) {
                val hours = runTime / 60
                val mins = runTime - hours * 60

                if (mins == 0) String.format("%sg", hours) else String.format(
                    "%sg %sph",
                    hours, mins
                )
            } else
                String.format("%sph", runTime)
        } else {
            ""
        }
    }
}

// The views of item_episode_video, looked up in the row.
private val View.img_thumbnail: ImageView get() = requireViewById(R.id.img_thumbnail)
/**
 * Each access searches the row again and throws if the id is absent, so the safe calls made on
 * these properties never see null.
 */
private val View.img_vip: ImageView get() = requireViewById(R.id.img_vip)
private val View.pb_progress: ProgressBar get() = requireViewById(R.id.pb_progress)
private val View.txt_title: TextView get() = requireViewById(R.id.txt_title)
private val View.txt_description: TextView get() = requireViewById(R.id.txt_description)
private val View.txt_time: TextView get() = requireViewById(R.id.txt_time)
private val View.txt_year: TextView get() = requireViewById(R.id.txt_year)
private val View.txt_country: TextView get() = requireViewById(R.id.txt_country)
private val View.txt_chapter: TextView get() = requireViewById(R.id.txt_chapter)
private val View.txt_type: TextView get() = requireViewById(R.id.txt_type)
private val View.ll_suggestion_container: View get() = requireViewById(R.id.ll_suggestion_container)
private val View.v_year_divider: View get() = requireViewById(R.id.v_year_divider)
private val View.v_country_divider: View get() = requireViewById(R.id.v_country_divider)
private val View.v_eps_divider: View get() = requireViewById(R.id.v_eps_divider)
private val View.v_type_divider: View get() = requireViewById(R.id.v_type_divider)
