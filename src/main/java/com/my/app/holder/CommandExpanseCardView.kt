/*
 * Drives the secondary visuals of an expandable card: it toggles between a data container and an
 * empty placeholder with a splash animation, loads progress data for an item off the main thread,
 * and picks which tag a card shows (live, premiere, top ranking, new or a coming-soon date). Child
 * views are found by fixed ids, so a layout missing an id makes that step a no-op.
 * checkLiveStreamExpanseContent chooses between the title image and the livestream block and
 * reports the choice through its callback. setRightTagView goes through checkLiveEventComingSoon,
 * which runs the "new" check only when no coming-soon date was shown.
 */
package com.my.app.holder

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.app.AppConfigs
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.api.API
import com.my.app.enums.RibbonItemType
import com.my.app.model.cnwatch.Item
import com.my.app.model.content.CommonLiveContentInfo
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.ProgressItem
import com.my.app.utils.GenerateDateUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * currentContext supplies resources and animations, while a few calls use the View's own context
 * instead.
 */
open class CommandExpanseCardView(private val currentContext: Context) : CommonCardView(currentContext) {

    /** The focused card carries the orange frame, as a focused CardView shows its border. */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Assigning null when focus is lost is what removes the frame, and the drawable is loaded
        // again on every focus gain.
        foreground = if (gainFocus) ContextCompat.getDrawable(context, R.drawable.border_main_item) else null
    }

    /**
     * Expansion is refused while a MainActivity host shows its progress loader or has a dialog on
     * top; any other kind of context always allows it.
     */
    fun isValidExpand(): Boolean {
        return if (context is MainActivity) {
            !((context as MainActivity).isShowProgressLoading || (context as MainActivity).existDialogTopView())
        } else {
            true
        }
    }

    /**
     * Order matters: checkShowAnimation acts only while the empty container is visible, so the
     * animation is started after the container is shown and cancelled before it is hidden.
     */
    fun initEmptyData(isShow: Boolean, llDataContainer: ViewGroup?) {
        if (isShow) {
            llDataContainer?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_empty_container)?.visibility = View.VISIBLE
            checkShowAnimation(true)
        } else {
            checkShowAnimation(false)
            llDataContainer?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_empty_container)?.visibility = View.GONE
        }
    }

    /**
     * Does nothing unless the empty container exists and is visible. When showing, an animation
     * that has already started on the splash view is left running instead of being restarted,
     * while an attached but unstarted one is replaced.
     */
    fun checkShowAnimation(isShow: Boolean) {
        val layout = findViewById<RelativeLayout>(R.id.ll_empty_container)
        if (layout != null && layout.visibility == View.VISIBLE) {
            if (isShow) {
                if (findViewById<View>(R.id.v_splash)?.animation != null) {
                    val animation = findViewById<View>(R.id.v_splash)?.animation
                    if (animation == null || animation.hasStarted()) {
                        return
                    }
                }
                val animation =
                    AnimationUtils.loadAnimation(currentContext, R.anim.splash_animation)
                findViewById<View>(R.id.v_splash)?.startAnimation(animation)
            } else {
                findViewById<View>(R.id.v_splash)?.animation?.cancel()
                findViewById<View>(R.id.v_splash)?.clearAnimation()
            }
        }
    }

    // Expand time from remote config, falling back to the default
    fun getExpandTime(): Long {
        // With no config object, or a value that is missing, zero or negative, the default is
        // used; for example 8 returns 8, and 0 returns 5.
        val config = AppConfigs.getInstance().config
        val expandCardTimer: Long? = config?.getLong("tv_expand_time")
        return if (expandCardTimer != null && expandCardTimer > 0) {
            expandCardTimer
        } else {
            EXPAND_TIME_DEFAULT
        }
    }

    fun getExtendedData(
        itemId: String?,
        successCallback: (ProgressItem) -> Unit,
        failCallback: (Throwable) -> Unit
    ) {
        // A null itemId makes no request and fires neither callback.
        itemId?.let {
            // Work is subscribed on the io scheduler and observed on the main thread, so both
            // callbacks may touch views directly.
            API.getApi(context).getProgressItem(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ itemProgress ->
                    successCallback(itemProgress)
                }) {
                    failCallback(it)
                }
        }
    }

    fun checkLiveStreamContent(
        data: Any?,
        liveTag: View?,
        newView: View? = null,
        topView: View? = null
    ) {
        // Null data leaves every view unchanged. A live tag hides the new and top tags, while the
        // non-live branch touches only the live tag and leaves the other two to setRightTagView.
        data?.let {
            if (isHasTagLiveContent(data)) {
                liveTag?.visibility = View.VISIBLE
                newView?.visibility = View.GONE
                topView?.visibility = View.GONE
            } else {
                liveTag?.visibility = View.GONE
            }
        }
    }

    fun setLiveIconImage(
        data: CommonRibbonDetail?,
        liveTag: View?,
        isExpanseView: Boolean? = null
    ) {
        // Only ImageView tags change. With isExpanseView true, only LIVESTREAM items qualify;
        // otherwise any type accepted by RibbonItemType.isPremiereType does.
        if (data != null && isPremiereContent(data, isExpanseView)) {
            if (liveTag is ImageView) {
                var liveTagWidth = currentContext.resources.getDimensionPixelOffset(R.dimen.live_tag_width)
                // The premiere flag picks the premiere drawable and its wider dimension; every
                // other qualifying item gets the live icon at live_tag_width.
                if (data.isPremiereContent) {
                    (liveTag as? ImageView)?.setImageDrawable(
                        ContextCompat.getDrawable(currentContext, R.drawable.ic_premiere_tag)
                    )
                    liveTagWidth =
                        currentContext.resources.getDimensionPixelOffset(R.dimen.premiere_tag_width)
                } else {
                    (liveTag as? ImageView)?.setImageDrawable(
                        ContextCompat.getDrawable(currentContext, R.drawable.tag_icon_live)
                    )
                }
                // The width is written on every call so a reused view does not keep the width from
                // a previous item, and reassigning layoutParams makes the view lay out again.
                val layoutParams = liveTag.layoutParams
                layoutParams.width = liveTagWidth
                liveTag.layoutParams = layoutParams
            }
        }
    }

    private fun isPremiereContent(
        data: Any?,
        isExpanseView: Boolean? = null
    ): Boolean {
        val typeContent: Int? = getTypeContent(data)
        // Both null and false take the first branch; only an explicit true narrows the check to
        // LIVESTREAM.
        return if (true != isExpanseView) {
            RibbonItemType.isPremiereType(typeContent)
        } else {
            RibbonItemType.LIVESTREAM == typeContent
        }
    }

    /**
     * Yields the type only for CommonRibbonDetail, and null for any other input.
     */
    private fun getTypeContent(data: Any?): Int? {
        var typeContent: Int? = null
        typeContent = if (data is CommonRibbonDetail) {
            data.type
        } else {
            null
        }
        return typeContent
    }

    /**
     * The three cases are: live content of LIVESTREAM or EPG type, a live-TV channel, or a
     * premiere of a premiere type. Anything that is not CommonLiveContentInfo is never tagged.
     */
    private fun isHasTagLiveContent(data: Any?): Boolean {
        if (data is CommonLiveContentInfo) {
            if (data.isLiveContent() && (RibbonItemType.LIVESTREAM == data.type || RibbonItemType.EPG == data.type)) {
                return true
            } else if (data.isLiveTVLiveContent && RibbonItemType.CHANNEL == data.type) {
                return true
            } else if (data.isPremiereContent && RibbonItemType.isPremiereType(data.type)) {
                return true
            }
        }
        return false
    }

    fun setExpanseLiveIconImage(data: CommonRibbonDetail?) {
        if (data != null) {
            // Passing true means only LIVESTREAM items get an icon here.
            setLiveIconImage(data, findViewById(R.id.iv_tag), true)
        }
    }

    fun checkLiveStreamExpanseContent(
        data: Any?,
        imgTitleView: View?,
        ribbonType: Int?,
        livestreamContainer: View?,
        callback: (Boolean) -> Unit
    ) {
        // The container starts hidden. Null data returns with it hidden and the callback not
        // called.
        livestreamContainer?.visibility = View.GONE
        if (data != null) {
            // getTypeContent reads only CommonRibbonDetail, so any other data goes to the else
            // branch.
            if (RibbonItemType.LIVESTREAM == getTypeContent(data)) {
                livestreamContainer?.visibility = View.VISIBLE
                // Only CommonContentDetail and Item supply a title; otherwise the existing
                // tv_title text stays.
                val title = when (data) {
                    is CommonContentDetail -> {
                        data.title
                    }
                    is Item -> {
                        data.title
                    }
                    else -> {
                        null
                    }
                }
                title?.let {
                    findViewById<TextView>(R.id.tv_title)?.text = it
                }
                findViewById<ImageView>(R.id.iv_tag)?.visibility = View.GONE
                var contentDescription: String? =
                    if (data is CommonLiveContentInfo) data.getComingSoonContent(currentContext) else null
                val isLiveContent =
                    if (data is CommonLiveContentInfo) data.isLiveContent() else false
                val isPremiereContent =
                    if (data is CommonRibbonDetail) data.isPremiereContent else false
                // The first branch applies when the item is not a premiere and either has
                // coming-soon text or is not live. The coming-soon text then becomes the
                // description and the tag stays hidden. Otherwise the description is replaced by
                // the started-before text.
                if ((!contentDescription.isNullOrEmpty() || !isLiveContent) && !isPremiereContent) {
                    //no condition to hint show to TAG Livestream or Premiere
                } else {
                    contentDescription = if (data is CommonLiveContentInfo) {
                        data.startedBeforeContent(currentContext)
                    } else {
                        null
                    }
                    // This early return skips the callback and leaves the description, colours and
                    // title image untouched, while the livestream container stays visible.
                    if (contentDescription.isNullOrEmpty() && !isPremiereContent) {
                        return
                    } else {
                        findViewById<ImageView>(R.id.iv_tag)?.visibility = View.VISIBLE
                    }
                }
                findViewById<TextView>(R.id.txt_description)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.txt_description)?.text = contentDescription
                // INVISIBLE keeps the title image's space in the layout.
                imgTitleView?.visibility = View.INVISIBLE
                setLiveStreamView(ribbonType)
                callback(true)
            } else {
                livestreamContainer?.visibility = View.GONE
                imgTitleView?.visibility = View.VISIBLE
                callback(false)
            }
        }
    }

    private fun setLiveStreamView(ribbonType: Int?) {
        val textColor =
            if (ribbonType != null && ribbonType == 8) {
                R.color.home_item_description_textColor1
            } else {
                R.color.home_item_description_textColor
            }
        findViewById<TextView>(R.id.txt_description)?.setTextColor(
            ContextCompat.getColor(
                context,
                textColor
            )
        )
        findViewById<TextView>(R.id.tv_title)?.setTextColor(
            ContextCompat.getColor(
                context,
                textColor
            )
        )
    }

    /**
     * A ranking from 1 to 10 inclusive shows the top tag and hides the new tag. For example, 10
     * shows top, while 0, 11 or null fall through to the coming-soon check. Data that is neither
     * DetailsItem nor Item changes nothing.
     */
    fun setRightTagView(data: Any?, newView: View? = null, topView: View? = null) {
        if (data is DetailsItem) {
            val range = IntRange(1, 10)
            if (data.ranking != null && range.contains(data.ranking)) {
                topView?.visibility = View.VISIBLE
                newView?.visibility = View.GONE
            } else {
                topView?.visibility = View.GONE
                checkLiveEventComingSoon(data, newView) {
                    // Runs only when no coming-soon date was shown; is_new above zero shows the
                    // localized "new" label.
                    if (data.is_new > 0) {
                        newView?.visibility = View.VISIBLE
                        (newView as? TextView)?.text = context?.getString(R.string.tag_new)
                    } else {
                        newView?.visibility = View.GONE
                    }
                }
            }
        } else if (data is Item) {
            if (data.ranking != null && IntRange(1, 10).contains(data.ranking!!)) {
                topView?.visibility = View.VISIBLE
                newView?.visibility = View.GONE
            } else {
                topView?.visibility = View.GONE
                checkLiveEventComingSoon(data, newView) {
                    if (data.is_new > 0) {
                        newView?.visibility = View.VISIBLE
                        (newView as? TextView)?.text = context?.getString(R.string.tag_new)
                    } else {
                        newView?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * A coming-soon date needs the flag to be true, a positive startTime and a non-null formatted
     * date. The new view then shows the date with a timer icon and the callback is skipped. In
     * every other case the icon is cleared and the callback decides.
     */
    private fun checkLiveEventComingSoon(
        data: Any?,
        newView: View? = null,
        callback: () -> Unit
    ) {
        val isEventComingSoonContent = (data as? CommonLiveContentInfo)?.isComingSoonLiveEvent
        val startTime = (data as? CommonLiveContentInfo)?.startTime
        if (true == isEventComingSoonContent && startTime != null && startTime > 0) {
            val dateAndTime = GenerateDateUtils.getLiveEventDateAndTime(startTime)
            if (dateAndTime != null) {
                newView?.visibility = View.VISIBLE
                (newView as? TextView)?.text = dateAndTime
                setNewView(true, newView)
                return
            }
        }
        setNewView(false, newView)
        callback()
    }

    /**
     * Only TextViews change. The timer icon pairs with mixed case for dates, and the plain label
     * goes back to all caps.
     */
    private fun setNewView(isLiveEventContent: Boolean, newView: View?) {
        if (newView is TextView) {
            if (isLiveEventContent) {
                newView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_timer
                    ),
                    null,
                    null,
                    null
                )
                newView.isAllCaps = false
                return
            }
            newView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            newView.isAllCaps = true
        }
    }

    companion object {
        /**
         * Used whenever the remote config gives no positive value.
         */
        private const val EXPAND_TIME_DEFAULT: Long = 5
    }
}
