/*
 * Shows a one-button suggestion box over the player, either for a live stream's pre-order offer or
 * for a one-off event reminder. Each setLiveStreamInfo overload stores its input and callback,
 * re-inflates the layout, then picks text and visibility, and a button click hands the current
 * orderStatus to the callback. In live-stream mode orderStatus records whether the promotion or
 * the original price is shown, and updateLiveStreamStatus switches between them when
 * isPreOrderTime changes. In reminder mode the box appears once per reminder and hides after a
 * ten-second coroutine timer, which is cancelled early by a click or by focus leaving the button.
 * destroyPlayerTVodTrigger hides the box and clears the stored input.
 */
package com.my.app.customview.customTVodTrigger

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.databinding.LayoutCustomTvodTriggerBinding
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.model.tVod.PreOrderStatus
import com.my.app.player.rest.model.LiveStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomPlayerTVodTrigger : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Milliseconds (10 s) a reminder box stays up before startScheduleShowAdsInform hides it.
     */
    private val INFO_BOX_DELAY = 10000L

    private var view: View? = null
    private var playerTVodTriggerBinding: LayoutCustomTvodTriggerBinding? = null
    /**
     * Called on click with orderStatus as last set; the reminder overload never changes
     * orderStatus.
     */
    private var callback: ((status: Int?) -> Unit)? = null
    private var liveStreamInfo: LiveStream? = null
    private var preOrderReminderInfo: PreOrderReminderInfo? = null

    /**
     * Null until a price text has been shown, then one of the two PreOrderStatus price values;
     * updateLiveStreamStatus compares it with isPreOrderTime to decide whether to redraw.
     */
    private var orderStatus: Int? = null
    private var onKeyDown: View.OnKeyListener? = null
    private var informJob: Job? = null

    /**
     * Focus moves only when this layout, the inflated root and the button are all visible, so a
     * hidden box never takes focus.
     */
    fun requestControlViewFocus() {
        if (visibility == View.VISIBLE && this.view?.visibility == View.VISIBLE
            && playerTVodTriggerBinding?.btnTriggerController?.visibility == View.VISIBLE
        ) {
            playerTVodTriggerBinding?.btnTriggerController?.requestFocus()
        }
    }

    /**
     * Old children are removed before inflating with attachToRoot true, so repeated
     * setLiveStreamInfo calls do not stack layouts.
     */
    private fun initView() {
        removeAllViews()
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        inflater?.let {
            playerTVodTriggerBinding = DataBindingUtil.inflate(
                it,
                R.layout.layout_custom_tvod_trigger,
                this,
                true
            )
        }
        view = playerTVodTriggerBinding?.root
        // The click listener has to be set after each inflate, because every inflate creates a new
        // button.
        initTVodView()
    }

    private fun initTVodView() {
        playerTVodTriggerBinding?.btnTriggerController?.setOnClickListener {
            // In reminder mode a click ends the auto-hide timer and logs a selection before the
            // callback runs; in live-stream mode only the callback runs.
            preOrderReminderInfo?.let { reminder ->
                // Removed before the box hides, so that focus loss is not also tracked as an auto-close.
                playerTVodTriggerBinding?.btnTriggerController?.onFocusChangeListener = null
                stopScheduleShowAdsInform()
                SegmentManager(context).trackingReminderTVod(
                    context = context,
                    reminderItem = reminder,
                    isSelected = true,
                    isToast = false
                )
            }
            callback?.invoke(orderStatus)
        }
    }

    fun setLiveStreamInfo(
        liveStream: LiveStream?,
        callback: (status: Int?) -> Unit,
        onKeyDown: View.OnKeyListener? = null
    ) {
        liveStreamInfo = liveStream
        this.callback = callback
        this.onKeyDown = onKeyDown
        this.initView()
        // A DPAD center key-down becomes a click; any other key goes to the caller's listener, and
        // returns false (not consumed) when none was given.
        playerTVodTriggerBinding?.btnTriggerController?.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
            ) {
                v?.performClick()
                true
            } else {
                this.onKeyDown?.onKey(v, keyCode, event) ?: false
            }
        }
        // Runs after initView so the text and visibility apply to the freshly inflated views.
        this@CustomPlayerTVodTrigger.setLiveStreamStatus()
    }

    /**
     * isPreOrderTime true shows the promotion price, false the original price, and null hides the
     * box; nothing happens when liveStreamInfo is null.
     */
    private fun setLiveStreamStatus(isVisibleController: Boolean? = null) {
        liveStreamInfo?.let { stream ->
            stream.isPreOrderTime?.let {
                if (it) setPreOrderPromotionPrice(isVisibleController) else setPreOrderOriginalPrice(
                    isVisibleController
                )
            } ?: setTriggerBoxVisible(false, isVisibleController)
        }
    }

    /**
     * When there is no suggestion content, the box is hidden and orderStatus keeps its previous
     * value.
     */
    private fun setPreOrderPromotionPrice(isVisibleController: Boolean? = null) {
        liveStreamInfo?.getPreOrderSuggestionContent(context)?.let {
            playerTVodTriggerBinding?.txtTriggerSuggestion?.text = it
            setTriggerBoxVisible(true, isVisibleController)
            orderStatus = PreOrderStatus.PRE_ORDER_PROMOTION_PRICE
        } ?: setTriggerBoxVisible(false, isVisibleController)
    }

    private fun setPreOrderOriginalPrice(isVisibleController: Boolean? = null) {
        liveStreamInfo?.getOrderSuggestionContent(context)?.let {
            playerTVodTriggerBinding?.txtTriggerSuggestion?.text = it
            setTriggerBoxVisible(true, isVisibleController)
            orderStatus = PreOrderStatus.PRE_ORDER_ORIGINAL_PRICE
        } ?: setTriggerBoxVisible(false, isVisibleController)
    }

    /**
     * Redraws only on a change. For example, if orderStatus is PROMOTION and isPreOrderTime turns
     * false or null, the original price is shown; if status and flag still agree, nothing happens.
     */
    fun updateLiveStreamStatus(isVisibleController: Boolean? = null) {
        if (this.orderStatus == null) {
            setLiveStreamStatus(isVisibleController)
        } else if (this.orderStatus == PreOrderStatus.PRE_ORDER_PROMOTION_PRICE &&
            liveStreamInfo?.isPreOrderTime != true
        ) {
            setPreOrderOriginalPrice(isVisibleController)
        } else if (this.orderStatus == PreOrderStatus.PRE_ORDER_ORIGINAL_PRICE &&
            liveStreamInfo?.isPreOrderTime == true
        ) {
            setPreOrderPromotionPrice(isVisibleController)
        }
    }

    /**
     * Showing also requests focus so a D-pad user lands on the button. Hiding sets this layout to
     * GONE while the inflated root stays VISIBLE, so a later show only has to flip this view.
     */
    private fun setTriggerBoxVisible(isVisible: Boolean, isVisibleController: Boolean? = null) {
        if (isVisible) {
            playerTVodTriggerBinding?.txtTriggerSuggestion?.visibility = View.VISIBLE
            view?.visibility = View.VISIBLE
            visibility = View.VISIBLE
            playerTVodTriggerBinding?.btnTriggerController?.requestFocus()
        } else {
            playerTVodTriggerBinding?.txtTriggerSuggestion?.visibility = View.GONE
            view?.visibility = View.VISIBLE
            visibility = View.GONE
        }
    }

    /**
     * Reminder overload; it leaves liveStreamInfo and orderStatus untouched.
     */
    fun setLiveStreamInfo(preOrderReminderInfo: PreOrderReminderInfo?, callback: (status: Int?) -> Unit) {
        this.preOrderReminderInfo = preOrderReminderInfo
        this.callback = callback
        this.initView()
        this.setLiveStreamReminder()
    }

    private fun setLiveStreamReminder() {
        // Reminders already marked notified are skipped, so passing the same object again does not
        // show it a second time.
        preOrderReminderInfo?.takeIf { it.isNotifiedReminder != true }?.let {
            playerTVodTriggerBinding?.txtTriggerSuggestion?.text = HtmlCompat.fromHtml(
                context.getString(R.string.single_live_event_reminder_label, it.contentTitle),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

            playerTVodTriggerBinding?.btnTriggerController?.text = context.getString(R.string.watch_now)

            // Focus leaving the button before a click or timeout counts as a cancel; the listener
            // removes itself so the cancel is logged only once.
            playerTVodTriggerBinding?.btnTriggerController?.onFocusChangeListener =
                OnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        stopScheduleShowAdsInform()

                        v.onFocusChangeListener = null
                        SegmentManager(context).trackingReminderTVod(
                            context = context,
                            reminderItem = it,
                            isCancel = true,
                            isToast = false
                        )
                    }
                }

            setTriggerBoxVisible(true)

            // Marked before the timer starts, so a later call with this same object shows nothing.
            it.isNotifiedReminder = true
            startScheduleShowAdsInform()

            SegmentManager(context).trackingReminderTVod(
                context = context,
                reminderItem = it,
                isShow = true,
                isToast = false
            )
        }
    }

    /**
     * Any earlier timer is cancelled first so only one runs. The job waits INFO_BOX_DELAY on IO,
     * then hides the box on the main thread, where views must be changed.
     */
    private fun startScheduleShowAdsInform() {
        informJob?.cancel()
        informJob = CoroutineScope(Dispatchers.IO).launch {
            delay(INFO_BOX_DELAY)
            launch(Dispatchers.Main) {
                setTriggerBoxVisible(false)
            }
        }
    }

    /**
     * Hides the box even when no timer was running, so callers can use it to close the box at any
     * time.
     */
    fun stopScheduleShowAdsInform() {
        informJob?.cancel()
        setTriggerBoxVisible(false)
    }

    fun hasButtonFocus() = playerTVodTriggerBinding?.btnTriggerController?.hasFocus() ?: false

    /**
     * Clears all stored input so the next setLiveStreamInfo starts from scratch; the callback is
     * kept.
     */
    fun destroyPlayerTVodTrigger() {
        setTriggerBoxVisible(false)
        removeAllViews()
        view?.visibility = View.GONE
        liveStreamInfo = null
        orderStatus = null
        preOrderReminderInfo = null
        onKeyDown = null
        stopScheduleShowAdsInform()
    }
}
