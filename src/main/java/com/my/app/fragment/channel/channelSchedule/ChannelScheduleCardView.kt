/*
 * Draws one channel row for a TV-style list: the channel logo, the programme airing now with its
 * time range, remaining time and progress, and a horizontal list of upcoming programmes. initData
 * filters the channel's EPG entries, shows the first one as current when it is airing, and puts
 * the rest into videoScheduleList, the list handed to VideoScheduleAdapter. Key handling throttles
 * up and down presses through channelScheduleFragment, forwards left and up to onItemKeyEvent, and
 * moves focus into the inner list on right. Focus changes recolour the current-programme block,
 * and a scroll listener keeps isScrolling in step with the inner list's settling.
 */
package com.my.app.fragment.channel.channelSchedule

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.my.app.R
import com.my.app.model.live.details.Item
import com.my.app.model.live.epg.EpgResponseItem
import com.my.app.utils.GeneralUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The first two listeners go only to the inner adapter in initLayout; onItemKeyEvent gets the
 * card's own left and up key presses.
 */
class ChannelScheduleCardView(val currentContext: Context?,
                              private val onInnerListKeyEvent: View.OnKeyListener?,
                              private val onInnerItemClick: OnItemViewClickedListener?,
                              private val onItemKeyEvent: View.OnKeyListener?)
    : BaseCardView(currentContext) {

    var itemSelect: OnItemViewSelectedListener? = null
    var itemClick: OnItemViewClickedListener? = null
    /**
     * Set once in initLayout, given to the adapter, then cleared and refilled in place by initData
     * rather than replaced.
     */
    var videoScheduleList: ArrayList<EpgResponseItem>? = null
    var videoScheduleAdapter: VideoScheduleAdapter? = null
    /**
     * Throttle delegate for vertical keys; while it is null, checkLastActionTime returns false and
     * resetDelayActionTime does nothing.
     */
    var channelScheduleFragment: ChannelScheduleItem? = null
    /**
     * Written only by customScrollListener and reset on attach and detach; delayTime holds the
     * wall-clock millis of the last SETTLING state.
     */
    var isScrolling: Boolean = false
    var delayTime: Long = 0

    init {
        // Inflates into this view itself, so every findViewById below finds children of this card;
        // it must run before initLayout looks them up.
        LayoutInflater.from(currentContext).inflate(R.layout.item_channel_schedule, this)
        isFocusable = true
        isFocusableInTouchMode = true
        isClickable = true
        initLayout()
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        handleFocusItem(gainFocus)
    }

    fun checkLastActionTime(): Boolean {
        return channelScheduleFragment?.checkLastActionTime() ?: false
    }


    fun resetDelayActionTime() {
        channelScheduleFragment?.resetDelayTime()
    }

    /**
     * Only ACTION_DOWN events trigger the per-key branches; other actions for up or down reset the
     * throttle instead, and every path not returning early falls through to the base handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // When the throttle reports a recent action the key is consumed; otherwise
                    // down goes on to super.
                    if (checkLastActionTime()) {
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (checkLastActionTime()) {
                        return true
                    }
                    // Up, once past the throttle, is decided wholly by onItemKeyEvent, or false
                    // when that listener is null.
                    return onItemKeyEvent?.onKey(this, keyCode, event) ?: false
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // The list counts as empty whenever it is not VISIBLE, which
                    // handleVideoListView sets to INVISIBLE for no upcoming items.
                    val isEmpty = (findViewById<HorizontalGridView>(R.id.fl_video_list)?.visibility) != View.VISIBLE
                    if (!isEmpty) {
                        handleVideoListFocus()
                    } else {
                        // Consuming right on an empty list keeps focus from leaving the card; on a
                        // non-empty list the focus move is scheduled and the key still reaches
                        // super.
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    return onItemKeyEvent?.onKey(this, keyCode, event) ?: false
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            resetDelayActionTime()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun handleVideoListFocus() {
        // Runs 100 ms later on the calling thread's looper, then shows the focus container,
        // focuses the list and re-selects its current position smoothly with layout suppressed
        // around that call.
        Handler().postDelayed({
            showFocusContainer(true)
            findViewById<HorizontalGridView>(R.id.fl_video_list)?.requestFocus()
            findViewById<HorizontalGridView>(R.id.fl_video_list)?.let {
                val currentFocusIndex = it.selectedPosition
                findViewById<HorizontalGridView>(R.id.fl_video_list)?.suppressLayout(true)
                findViewById<HorizontalGridView>(R.id.fl_video_list)?.setSelectedPositionSmooth(currentFocusIndex)
                findViewById<HorizontalGridView>(R.id.fl_video_list)?.suppressLayout(false)
            }
        }, 100)
    }

    /**
     * Returns true only when asked to show while the list is not visible, in which case nothing
     * changes; every other call returns false.
     */
    fun showFocusContainer(isShow: Boolean): Boolean {
        if (isShow) {
            val isEmpty = findViewById<HorizontalGridView>(R.id.fl_video_list)?.visibility != View.VISIBLE
            if (isEmpty) return true
            findViewById<View>(R.id.ll_focus_container)?.visibility = View.VISIBLE
            findViewById<HorizontalGridView>(R.id.fl_video_list)?.requestFocus()
        } else {
            findViewById<View>(R.id.ll_focus_container)?.visibility = View.GONE
        }
        return false
    }


    /**
     * Resets the list's selection and both scroll positions to the start immediately, while the
     * container itself is hidden 30 ms later through a post on that view.
     */
    fun hideFocusContainer() {
        findViewById<HorizontalGridView>(R.id.fl_video_list)?.setSelectedPosition(0)
        findViewById<HorizontalGridView>(R.id.fl_video_list)?.scrollToPosition(0)
        findViewById<HorizontalScrollView>(R.id.hsv_video_list)?.scrollTo(0, 0)
        findViewById<View>(R.id.ll_focus_container)?.postDelayed({
            findViewById<View>(R.id.ll_focus_container)?.visibility = View.GONE
        }, 30)
    }

    /**
     * Unlike showFocusContainer, this neither checks the list's visibility nor moves focus.
     */
    fun showFocusView(isShow: Boolean) {
        if (isShow) {
            findViewById<View>(R.id.ll_focus_container)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.ll_focus_container)?.visibility = View.GONE
        }
    }

    fun getFocusView(): View? {
        return findViewById(R.id.ll_focus_container)
    }

    /**
     * Called from init, when videoScheduleList is still null, so a new list is always created here
     * and shared with the adapter.
     */
    private fun initLayout() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.tranf))
        if (videoScheduleList == null) videoScheduleList = ArrayList()
        videoScheduleAdapter = VideoScheduleAdapter(videoScheduleList, context)
        videoScheduleAdapter?.setOnKeyEvent(onInnerListKeyEvent)
        videoScheduleAdapter?.setOnInnerItemClick(onInnerItemClick)
        videoScheduleAdapter?.setHorizontalGridView(findViewById(R.id.fl_video_list))
        videoScheduleAdapter?.setHorizontalScrollView(findViewById(R.id.hsv_video_list))
        videoScheduleAdapter?.setChannelCardView(this)
        findViewById<HorizontalGridView>(R.id.fl_video_list)?.adapter = videoScheduleAdapter
        // The focus container starts disabled; nothing in this class enables it again.
        findViewById<View>(R.id.ll_focus_container)?.isEnabled = false
    }


    /**
     * Focused: white background with black text, and the focus container is hidden. Unfocused:
     * dark background with white text, leaving the container as it is.
     */
    private fun handleFocusItem(hasFocus: Boolean) {
        if (hasFocus) {
            findViewById<RelativeLayout>(R.id.rl_broadcasting)?.setBackgroundColor(ContextCompat.getColor(context, R.color.whilte))
            findViewById<TextView>(R.id.txt_during_time)?.setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<TextView>(R.id.txt_video_label)?.setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<TextView>(R.id.txt_time_left)?.setTextColor(ContextCompat.getColor(context, R.color.black))
            showFocusContainer(false)
        } else {
            findViewById<RelativeLayout>(R.id.rl_broadcasting)?.setBackgroundColor(ContextCompat.getColor(context, R.color.home_item_description_background_dark))
            findViewById<TextView>(R.id.txt_during_time)?.setTextColor(ContextCompat.getColor(context, R.color.whilte))
            findViewById<TextView>(R.id.txt_video_label)?.setTextColor(ContextCompat.getColor(context, R.color.whilte))
            findViewById<TextView>(R.id.txt_time_left)?.setTextColor(ContextCompat.getColor(context, R.color.whilte))
        }
    }

    /**
     * Reassigning the same params object is what makes the view pick up the new size.
     */
    fun setMainImageDimensions(width: Int, height: Int) {
        val lp = findViewById<ConstraintLayout>(R.id.main_card)?.layoutParams
        lp?.width = width
        lp?.height = height
        findViewById<ConstraintLayout>(R.id.main_card)?.layoutParams = lp
    }


    /**
     * Clearing before adding keeps a re-attached card from holding the listener twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isScrolling = false
        findViewById<HorizontalGridView>(R.id.fl_video_list)?.clearOnScrollListeners()
        findViewById<HorizontalGridView>(R.id.fl_video_list)?.addOnScrollListener(customScrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<HorizontalGridView>(R.id.fl_video_list)?.clearOnScrollListeners()
        isScrolling = false
    }

    // Marks the list as scrolling while it settles and clears the flag once it has been idle for over 70 ms
    private val customScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Example: settling at t=1000 and idle at t=1040 is only 40 ms apart, so the
                    // flag is cleared by a recheck about 70 ms later, and only if the list is
                    // still idle then.
                    if (System.currentTimeMillis() - delayTime > 70) {
                        isScrolling = false
                    } else {
                        recyclerView.postDelayed({
                            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) isScrolling = false
                        }, 70)
                    }
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    isScrolling = true
                    delayTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Binds one channel: loads the logo, then splits the filtered EPG into the current programme
     * and the upcoming list, falling back to the no-programme state when nothing is left.
     */
    fun initData(item: Item) {
        if (item.images?.livetvLogoDark.isNullOrEmpty()) {
            // Clearing the drawable stops a logo from an earlier bind from staying visible.
            findViewById<ImageView>(R.id.img_channel_icon).setImageDrawable(null)
        } else currentContext?.let {
            // The logo is loaded only when GeneralUtils accepts the context for Glide; otherwise
            // the previous image is left untouched.
            if (GeneralUtils.isValidGlideContext(it)) {
                Glide.with(it)
                    .load(item.images?.livetvLogoDark)
                    .into(findViewById(R.id.img_channel_icon))
            }
        }
        // Each rebind starts with the focus container hidden.
        showFocusContainer(false)
        if (item.epgRespnse == null || item.epgRespnse?.isEmpty() == true || ((item.epgRespnse?.size ?: 0) <= 0)) {
            hideCurrentProgramView(false)
            handleVideoListView(false)
            return
        } else {
            val validEpgList = getValidEPGResponse(item.epgRespnse)
            if (validEpgList.size > 0) {
                val currentScheduleItem = validEpgList[0]
                // EPG times are in seconds, so now is converted from millis. Example: now 1000,
                // start 900, end 1800 counts as airing; start 1000 does not, since the start must
                // be strictly earlier.
                val currentTime = Calendar.getInstance().timeInMillis / 1000
                if (currentScheduleItem.startTime < currentTime && currentScheduleItem.endTime >= currentTime) {
                    hideCurrentProgramView(true)
                    val sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val calendar = Calendar.getInstance()
                    // Seconds are scaled back to millis and formatted in the device's default time
                    // zone, giving text like 09:00 - 10:00.
                    calendar.timeInMillis = currentScheduleItem.startTime * 1000L
                    val start = sdf.format(calendar.time)
                    calendar.timeInMillis = currentScheduleItem.endTime * 1000L
                    val end = sdf.format(calendar.time)
                    val times = String.format("%s - %s", start, end)
                    findViewById<TextView>(R.id.txt_during_time)?.text = times
                    findViewById<TextView>(R.id.txt_video_label)?.text = currentScheduleItem.title
                    // Remaining time and progress come from EpgResponseItem's own getRemainTime
                    // and getTimeProgress.
                    findViewById<TextView>(R.id.txt_time_left)?.text = context.getString(R.string.left_time_format, currentScheduleItem.getRemainTime())
                    findViewById<ProgressBar>(R.id.pb_progress)?.progress = currentScheduleItem.getTimeProgress()
                } else {
                    hideCurrentProgramView(false)
                }
                // The shared list is emptied even when the subList below adds nothing, so stale
                // entries never remain.
                videoScheduleList?.clear()
                // The first valid entry goes into the upcoming list only when it was not shown as
                // airing. Otherwise entries from index 1 onward are listed.
                val firstUpcoming = if (currentScheduleItem.startTime < currentTime && currentScheduleItem.endTime >= currentTime) 1 else 0
                if (validEpgList.size > firstUpcoming) {
                    videoScheduleList?.addAll(validEpgList.subList(firstUpcoming, validEpgList.size))
                }
                videoScheduleAdapter?.notifyDataSetChanged()
                // The list is shown only when at least one upcoming entry was copied in.
                if ((videoScheduleList?.size ?: 0) > 0) {
                    handleVideoListView(true)
                } else {
                    handleVideoListView(false)
                }
            } else {
                hideCurrentProgramView(false)
                handleVideoListView(false)
            }

        }
    }

    private fun setVideoScheduleListWidth() {
        val videoScheduleLp = findViewById<HorizontalGridView>(R.id.fl_video_list)?.layoutParams
        videoScheduleLp?.let {
            // Width is one item width times the entry count plus four; with 3 entries and a 200 px
            // dimension that gives 1400 px.
            val listSize = (videoScheduleList?.size ?: 0) + 4
            // Only the width field of the current params object is changed here; the params are
            // not reassigned to the view.
            it.width = (context?.resources?.getDimensionPixelSize(R.dimen.item_video_schedule_image_width)
                ?: 0) * listSize
        }
    }

    private fun handleVideoListView(isShow: Boolean?) {
        if (isShow == true) {
            findViewById<HorizontalGridView>(R.id.fl_video_list)?.visibility = View.VISIBLE
            findViewById<HorizontalGridView>(R.id.fl_video_list)?.isEnabled = true
        } else {
            // INVISIBLE rather than GONE keeps the list's space in the layout, and disabling it
            // goes with hiding.
            findViewById<HorizontalGridView>(R.id.fl_video_list)?.visibility = View.INVISIBLE
            findViewById<HorizontalGridView>(R.id.fl_video_list)?.isEnabled = false
        }
        // The width is recomputed on every call, whether the list is being shown or hidden.
        setVideoScheduleListWidth()
    }

    private fun hideCurrentProgramView(isShow: Boolean) {
        // true shows time, progress and remaining text with a wrapping label at 38% width; false
        // hides them, makes the label fill the height with the no-programme text, and gives the
        // block full width.
        if (isShow) {
            findViewById<TextView>(R.id.txt_during_time)?.visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pb_progress)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_time_left)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_video_label)?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            (findViewById<RelativeLayout>(R.id.rl_broadcasting)?.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth = 0.38f
        } else {
            findViewById<TextView>(R.id.txt_during_time)?.visibility = View.GONE
            findViewById<ProgressBar>(R.id.pb_progress)?.visibility = View.GONE
            findViewById<TextView>(R.id.txt_time_left)?.visibility = View.GONE
            findViewById<TextView>(R.id.txt_video_label)?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            findViewById<TextView>(R.id.txt_video_label)?.text = context.getString(R.string.no_current_programme)
            (findViewById<RelativeLayout>(R.id.rl_broadcasting)?.layoutParams as? ConstraintLayout.LayoutParams)?.matchConstraintPercentWidth = 1.0f
        }
    }


    // Keeps programmes that have not started yet or that still run for more than 10 seconds
    private fun getValidEPGResponse(epgList: ArrayList<EpgResponseItem>?): ArrayList<EpgResponseItem> {
        // Input order is kept, so initData treats the first surviving entry as the current
        // candidate.
        val validEpgList = arrayListOf<EpgResponseItem>()
        epgList?.forEach { itemEPG ->
            val currentTime = Calendar.getInstance().timeInMillis / 1000
            // Example with now 1000: start 1200 is kept; start 900 with end 1010 is kept because
            // 1000 ≥ 1000; end 1005 is dropped because only 995 remains after the 10-second
            // margin.
            if (itemEPG.startTime >= currentTime) {
                validEpgList.add(itemEPG)
            } else if (itemEPG.startTime < currentTime && (itemEPG.endTime - 10) >= currentTime) {
                validEpgList.add(itemEPG)
            }
        }
        return validEpgList
    }

    /**
     * Returning false tells the framework this view draws no overlapping content, so alpha changes
     * need no offscreen buffer.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }
}
