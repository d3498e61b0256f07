/*
 * A text view that shows a queue of player notices (trial duration, premium quality, subtitle and
 * audio prompts, ad-end and TVOD notices) as HTML, driven by the player controller's visibility.
 * Callers fill listContent through setContentType, setContentProfileVip, setTVodContent and the
 * ad-end path. Each time the controller becomes visible, the front item is popped and faded in;
 * when the controller hides, the notice is hidden again. Ad items and items whose
 * isScheduleContent() is true stay pinned through controller changes until a coroutine timer fades
 * them out. DVR content clears the queue and stops trial and premium items from being added, and
 * destroyView resets all state.
 */
package com.my.app.customview.customVipContentConfirm

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.my.app.R
import com.my.app.player.rest.model.detailcontent.Audio
import com.my.app.player.rest.model.detailcontent.MovieQuality
import com.my.app.player.rest.model.detailcontent.Subtitle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CustomPlayerInformVipContent : AppCompatTextView, IPlayerInformController {
    /**
     * Queue of pending notices; index 0 is shown next, and ad and TVOD items are inserted at index
     * 0 to jump ahead of the rotating dynamic items.
     */
    var listContent: ArrayList<PlayerInformContentTypes> = ArrayList()
    /**
     * Total on-screen time after an ad ends: with the 500 ms fade taken off, the notice stays
     * fully visible for 9 500 ms.
     */
    private val ADS_DELAY = 10000L
    private var animationJob: Job? = null
    /**
     * Total time a first-time TVOD notice stays up: 4 500 ms fully visible plus the 500 ms fade.
     */
    private val TVOD_DELAY = 5000L

    private var isTrialContent = false

    private var isDvrContent = false

    private var adsInformJob: Job? = null

    private var vipProfileJob: Job? = null

    private var isTVodContent = false

    /**
     * The item currently on screen; an ad item or one whose isScheduleContent() is true blocks the
     * show, hide and cancel paths until the timer or stopScheduleShowAdsInform sets this back to
     * null.
     */
    private var currentContentShowing: PlayerInformContentTypes? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    override fun handleControllerVisibilityListener(
        controllerVisibility: Int,
        canShowWarningMessage: Boolean?
    ) {
        setViewMarginTop(controllerVisibility)
        // Runs before the branch, so on VISIBLE an unpinned current item is cleared and the next
        // one is popped rather than the old one being reshown.
        cancelWarningMessage(controllerVisibility)
        when (controllerVisibility) {
            View.VISIBLE -> {
                if (listContent.isEmpty()) return
                // cancelWarningMessage has usually just hidden the view, so this check mainly
                // skips the pop when a pinned item is still visible.
                if (visibility != View.VISIBLE) {
                    showContentView()
                }
            }

            else -> {
                if (visibility == View.VISIBLE) {
                    hideContentView()
                }
            }
        }
    }

    private fun showContentView() {
        // Pinned items are already on screen with their own timer, so nothing new is popped over
        // them.
        if (currentContentShowing is PlayerInformContentTypes.PlayerInformAdsContentType) return
        if (currentContentShowing?.isScheduleContent() == true) return
        if (listContent.isNotEmpty()) {
            currentContentShowing = popShowingContent(listContent)
        }
        if (currentContentShowing != null) {
            showView(currentContentShowing?.getContent(context))
        } else {
            // The queue was empty and nothing is current, so the view is hidden.
            showView(null)
        }
    }

    // Takes the first item; dynamic items are moved to the end so they keep rotating
    private fun popShowingContent(contentList: ArrayList<PlayerInformContentTypes>): PlayerInformContentTypes? {
        if (contentList.isEmpty()) return null
        val value = contentList[0]
        contentList.removeAt(0)
        if (value is PlayerInformContentTypes.PlayerInformContentTypeDynamic){
            contentList.add(value)
        }
        return value
    }

    private fun hideContentView() {
        // currentContentShowing is kept here, so the next VISIBLE event clears it through
        // cancelWarningMessage before popping a new item.
        if (currentContentShowing is PlayerInformContentTypes.PlayerInformAdsContentType)return
        if (currentContentShowing?.isScheduleContent() == true) return
        showView(null)
    }

    override fun checkIsDVRContentType(isDVRContent: Boolean) {
        isDvrContent = isDVRContent
        // Switching to DVR drops every queued notice and the trial flag; passing false only clears
        // the flag.
        if (this.isDvrContent) {
            clearView()
            destroyScheduleShowAdsInform()
            visibility = View.GONE
            listContent.clear()
            isTrialContent = false
        }
    }

    override fun setContentType(isTrial: Boolean, durationTime: String?) {
        // Trial notices are ignored for DVR content; a null duration sets the flag but queues
        // nothing.
        if (isDvrContent) return
        this.isTrialContent = isTrial
        durationTime?.let {
            listContent.add(PlayerInformContentTypes.PlayerInformContentTypeDynamic(it))
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toast_trial, 0, 0, 0)
        }
    }

    override fun handleShowViewInSeekBarControl(visibility: Int) {
        // Without text there is nothing to show, so the seek bar control can never make an empty
        // notice visible.
        if (text.isNullOrEmpty() || visibility == View.GONE) {
            showView(View.GONE)
        } else {
            showView(visibility)
        }

    }

    override fun handlePlayAds(isEnd: Boolean?) {
        // Only an explicit false means an ad is starting; both true and null take the end path.
        if (isEnd == false) {
            handleStartPlayAds()
            releaseAnimationJob()
        } else {
            // Trial, DVR and TVOD content get no ad-end notice.
            if (isSpecialContent()) return
            handleEndPlayAds()
        }
    }

    private fun handleStartPlayAds() {
        destroyScheduleShowAdsInform()
    }

    private fun handleEndPlayAds() {
        // Prevents a second ad item from stacking at the front if the end event arrives twice
        // before the first one is shown.
        if (listContent.isEmpty() || listContent[0] !is PlayerInformContentTypes.PlayerInformAdsContentType) {
            listContent.add(0, PlayerInformContentTypes.PlayerInformAdsContentType())
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toast_trial, 0, 0, 0)
        }
        // Goes through the normal visibility path so the ad item at index 0 is popped and becomes
        // the pinned current item; the ad item is not dynamic, so it leaves the queue once shown.
        handleControllerVisibilityListener(View.VISIBLE,null)
        setViewMarginTop(View.GONE)
        startScheduleShowAdsInform(ADS_DELAY)
    }

    // Shows the inform for the given time, fading it out during the last 500 ms
    private fun startScheduleShowAdsInform(delayDuration: Long) {
        adsInformJob?.cancel()
        val realDelay = delayDuration - 500
        // A duration of 500 ms or less leaves no visible time, so the notice is finished at once.
        if (realDelay <= 0L) {
            handleFinishSchedule()
            return
        }
        val currentTime = System.currentTimeMillis()
        // Cancelling adsInformJob also cancels its child launches, so a stopped schedule neither
        // fades nor finishes later.
        adsInformJob = CoroutineScope(Dispatchers.IO).launch {
            delay(realDelay)
            launch(Dispatchers.Main) {
                ObjectAnimator.ofFloat(this@CustomPlayerInformVipContent, "alpha", 1.0f, 0.0f)
                    .setDuration(500)
                    .start()
            }
            delay(500)
            launch(Dispatchers.Main) {
                handleFinishSchedule()
            }
        }
    }

    /**
     * Timer end point: hides the view and clears the pin so controller events drive the view
     * again.
     */
    internal fun handleFinishSchedule() {
        showView(null)
        currentContentShowing = null
    }

    private fun stopScheduleShowAdsInform() {
        adsInformJob?.cancel()
        showView(null)
        currentContentShowing = null
    }

    override fun destroyScheduleShowAdsInform() {
        stopScheduleShowAdsInform()
    }

    override fun setContentProfileVip(
        qualityList: List<MovieQuality>?,
        subtitleList: List<Subtitle>?,
        audioList: List<Audio>?
    ) {
        // Premium prompts are not queued for trial, DVR or TVOD content.
        if (isSpecialContent()) return
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toast_trial, 0, 0, 0)
        // Items are appended on the main thread after this method returns, so they may not
        // be queued yet when the controller next shows.
        vipProfileJob = CoroutineScope(Dispatchers.Main).launch {
            val listQualityVip = qualityList?.filter {
                // Only items whose isPremium() value converts to 1 produce a prompt.
                it.isPremium()?.toInt() == 1
            }
            val listSubtitleVip = subtitleList?.filter {
                it.isPremium()?.toInt() == 1
            }
            val listAudioVip = audioList?.filter {
                it.isPremium()?.toInt() == 1
            }
            val maxSize =
                maxOf(listQualityVip?.size ?: 0, listSubtitleVip?.size ?: 0, listAudioVip?.size ?: 0)
            // Interleaves the three lists by index, e.g. qualities [A, B], subtitles [S] and no
            // audio queue A, S, B.
            for (i in 0 until maxSize) {
                listQualityVip?.let { qualities ->
                    if (i in qualities.indices) {
                        // The strings carry bold tags because showView renders them with
                        // HtmlCompat.
                        val typeString = qualities[i].let { context?.getString(R.string.payment_for_quality,"<b>chất lượng ${it.name}</b>") ?: "<b>chất lượng ${it.name}</b>" }
                        listContent.add(PlayerInformContentTypes.PlayerInformContentTypeDynamic(typeString))
                    }
                }
                listSubtitleVip?.let { subtitles ->
                    if (i in subtitles.indices) {
                        val typeString = subtitles[i].let { context?.getString(R.string.payment_for_profile,"<b>${it.title}</b>") ?: "<b> ${it.title}</b>" }
                        listContent.add(PlayerInformContentTypes.PlayerInformContentTypeDynamic(typeString))
                    }
                }
                listAudioVip?.let { audios ->
                    if (i in audios.indices) {
                        val typeString = audios[i].let { context?.getString(R.string.payment_for_profile,"<b>${it.title}</b>") ?: "<b> ${it.title}</b>" }
                        listContent.add(PlayerInformContentTypes.PlayerInformContentTypeDynamic(typeString))
                    }
                }
            }
        }
    }

    override fun setTVodContent(durationTime: String?, isFirstTime: Boolean) {
        // The TVOD flag is set even for a null duration, which still blocks the ad-end and premium
        // paths.
        isTVodContent = true
        durationTime?.let {
            listContent.add(
                0,
                PlayerInformContentTypes.PlayerInformTVodContentType(durationTime, isFirstTime)
            )
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_schedule_2, 0, 0, 0)
            // A first-time notice is shown at once and dismissed after TVOD_DELAY; otherwise it
            // waits at the front for the next VISIBLE event.
            if (isFirstTime) {
                handleControllerVisibilityListener(View.VISIBLE,null)
                setViewMarginTop(View.GONE)
                startScheduleShowAdsInform(TVOD_DELAY)
            }
        }
    }

    private fun cancelWarningMessage(controllerVisibility: Int) {
        // Any running fade-in is cancelled first, even when the current item is pinned.
        releaseAnimationJob()
        if (currentContentShowing is PlayerInformContentTypes.PlayerInformAdsContentType) return
        if (currentContentShowing?.isScheduleContent() == true) return
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_toast_trial, 0, 0, 0)
        showView(null)
        // Also cancels any ad timer and nulls currentContentShowing, so an unpinned item is never
        // resumed.
        stopScheduleShowAdsInform()
    }

    private fun isSpecialContent(): Boolean {
        return isTrialContent || isDvrContent || isTVodContent
    }

    private fun setViewMarginTop(controllerVisibility: Int) {
        // The margin comes from the dimension resource alone and is applied only when the view
        // sits in a ConstraintLayout.
        val marginTop = context.resources?.getDimensionPixelSize(R.dimen.player_inform_vip_content_expand)
        marginTop?.let {
            val listener =
                layoutParams as? ConstraintLayout.LayoutParams
            listener?.topMargin = it
        }
    }

    fun handleViewMarginTop(controllerVisibility: Int){
        val marginTop = context.resources?.getDimensionPixelSize(R.dimen.player_inform_vip_content_expand)
        marginTop?.let {
            val listener =
                layoutParams as? ConstraintLayout.LayoutParams
            listener?.topMargin = it
        }
    }

    private fun releaseAnimationJob() {
        animationJob?.cancel()
        animationJob = null
    }

    private fun showView(text: String?) {
        if (text.isNullOrEmpty()) {
            showView(View.GONE)
            // Alpha is reset to 0 so the next fade-in starts from transparent.
            alpha = 0.0f
            tag = null
        } else {
            releaseAnimationJob()
            // Any earlier fade is cancelled first, so two fade-ins never run at once; without a
            // view-tree lifecycle owner, only the text is set and visibility is left as it is.
            animationJob =
                findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Default) {
                    launch(Dispatchers.Main) {
                        showView(View.VISIBLE)
                        ObjectAnimator.ofFloat(this@CustomPlayerInformVipContent, "alpha", 0.0f, 1.0f)
                            .setDuration(300)
                            .start()
                    }
                    delay(300)
                    // After 300 ms, alpha 1 and VISIBLE are set again in case the animator was
                    // interrupted.
                    if (!isActive) return@launch
                    launch(Dispatchers.Main) {
                        alpha = 1.0f
                        showView(View.VISIBLE)
                    }
                }
            // The text is set right away, before the launched fade-in runs on the main thread.
            this.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    private fun showView(visibility: Int) {
        if (visibility == View.GONE) {
            // Cancelling the fade-in job stops a pending step from making the view visible again
            // after it is hidden.
            releaseAnimationJob()
        }
        this.visibility = visibility
    }

    override fun clearView() {
        text = ""
        showView(View.GONE)
    }

    override fun destroyView() {
        // The premium-prompt job is cancelled first, so it cannot append items after the queue is
        // cleared below.
        vipProfileJob?.cancel()
        clearView()
        destroyScheduleShowAdsInform()
        visibility = View.GONE
        listContent.clear()
        isTrialContent = false
        isDvrContent = false
        isTVodContent = false
    }
}
