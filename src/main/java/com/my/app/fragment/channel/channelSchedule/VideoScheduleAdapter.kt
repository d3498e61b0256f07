/*
 * Binds each programme of one channel's schedule to a focusable row and routes that row's clicks
 * and key presses. The owning card wires it up through the setters before binding: key listener,
 * inner-item click listener, the two scrolling views and the card itself. Any setter left null
 * just skips its step. Every key press is offered to the supplied key listener first, and the
 * adapter's own return-to-card handling runs only when that listener declines.
 */
package com.my.app.fragment.channel.channelSchedule

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.live.epg.EpgResponseItem
import com.my.app.utils.GeneralUtils

/**
 * The upcoming programmes of one channel card of the schedule: thumbnail, start-end time and
 * title. The list is the card's own and is refilled in place. A click reports the programme to
 * the inner-item click listener; keys go to the key listener first, and LEFT on the first
 * programme (or BACK) hands focus back to the card.
 */
class VideoScheduleAdapter(private val videoScheduleList: ArrayList<EpgResponseItem>?, private val context: Context?) :
    RecyclerView.Adapter<VideoScheduleAdapter.VideoScheduleVH>() {

    /**
     * Gets first refusal of every key on a row; when it returns true, the adapter's own BACK/LEFT
     * handling is skipped.
     */
    private var onKeyEvent: View.OnKeyListener? = null
    private var onInnerItemClick: OnItemViewClickedListener? = null
    /**
     * Scrolled back to the start when focus leaves the programmes, so the card shows its first
     * programme again.
     */
    private var horizontalGridView: HorizontalGridView? = null
    private var horizontalScrollView: HorizontalScrollView? = null
    /**
     * Receives focus back on BACK, or on LEFT from the first programme, after its focus container
     * is hidden.
     */
    private var channelCardView: ChannelScheduleCardView? = null

    fun setOnKeyEvent(onKeyEvent: View.OnKeyListener?) {
        this.onKeyEvent = onKeyEvent
    }

    fun setOnInnerItemClick(onInnerItemClick: OnItemViewClickedListener?) {
        this.onInnerItemClick = onInnerItemClick
    }

    fun setHorizontalGridView(horizontalGridView: HorizontalGridView?) {
        this.horizontalGridView = horizontalGridView
    }

    fun setHorizontalScrollView(horizontalScrollView: HorizontalScrollView?) {
        this.horizontalScrollView = horizontalScrollView
    }

    fun setChannelCardView(channelCardView: ChannelScheduleCardView?) {
        this.channelCardView = channelCardView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoScheduleVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video_schedule, parent, false)
        // Rows must take focus so that D-pad navigation lands on them and their key listener
        // receives presses.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        return VideoScheduleVH(view)
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int = videoScheduleList?.size ?: 0

    override fun onBindViewHolder(holder: VideoScheduleVH, position: Int) {
        // A position with no entry returns before any view or listener of the row is touched.
        val item = videoScheduleList?.getOrNull(position) ?: return
        holder.itemView.findViewById<TextView>(R.id.txt_video_schedule_title)?.text = item.title
        holder.itemView.findViewById<TextView>(R.id.txt_video_schedule_time)?.text = item.getRemainTimeFormat(context)
        holder.itemView.findViewById<ImageView>(R.id.img_video_schedule)?.let { image ->
            val url = item.images?.thumbnail_v4 ?: item.image_link
            if (!url.isNullOrEmpty() && context != null && GeneralUtils.isValidGlideContext(context)) {
                Glide.with(context).load(url).into(image)
            } else {
                // Clearing the drawable keeps a recycled row from showing the previous programme's
                // image when there is no URL or no usable Glide context.
                image.setImageDrawable(null)
            }
        }
        holder.itemView.setOnClickListener {
            // The clicked row is wrapped in a Presenter.ViewHolder so a leanback click listener
            // can be reused; the row arguments are null.
            onInnerItemClick?.onItemClicked(Presenter.ViewHolder(it), item, null, null)
        }
        holder.itemView.setOnKeyListener { v, keyCode, event ->
            if (onKeyEvent?.onKey(v, keyCode, event) == true) return@setOnKeyListener true
            // Only ACTION_DOWN acts. LEFT exits only from position 0, so LEFT on later programmes
            // falls through to normal focus movement; a row with NO_POSITION (-1) never exits on
            // LEFT.
            if (event?.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_BACK || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && holder.adapterPosition == 0))
            ) {
                // Both scroll views are reset before focus moves, so the next entry into the list
                // starts at the first programme.
                horizontalScrollView?.scrollTo(0, 0)
                horizontalGridView?.scrollToPosition(0)
                // The container is hidden before the card requests focus.
                channelCardView?.hideFocusContainer()
                channelCardView?.requestFocus()
                return@setOnKeyListener true
            }
            // Returning false lets the framework run its default focus search for the key.
            false
        }
    }

    class VideoScheduleVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
