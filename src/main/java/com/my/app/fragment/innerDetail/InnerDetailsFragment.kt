/*
 * Drives the control column of a video detail page on a D-pad screen. It shows or hides the watch,
 * payment, episode, related, suggestion, favorite, sound and subtitle, and restriction buttons
 * from a Details object, recolors and scrolls them as focus moves, and forwards most presses to
 * the parent DetailsFragmentNew. Data arrives from outside through updateVideoInfo,
 * updateVideoDetailInfo and the handle*Data methods, and each of them rebuilds button state and
 * then re-checks colors or focus. The shared focusView field records which button focus should
 * return to, and the isFirstTime flag gates two RxJava timers: a focused button starts a 3-second
 * preview timer, which can lead to a 5-second auto-play timer. LiveData observers for favorite
 * results and trailer completion, and both timers, are tied to the view lifecycle and are cleared
 * again in onHiddenChanged and onDestroyView.
 */
package com.my.app.fragment.innerDetail

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.animation.addListener
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.my.app.MainActivity
import com.my.app.MainActivityControlView
import com.my.app.R
import com.my.app.SegmentManager
import com.my.app.commons.MessageUtils
import com.my.app.commons.PreferencesUtils
import com.my.app.customview.CustomToast
import com.my.app.enums.RibbonItemType
import com.my.app.enums.TagNames
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.DetailsFragmentNew
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.DetailsViewModel
import com.my.app.model.detailvod.Details
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.model.ribbon.details.ProgressItem
import com.my.app.player.rest.model.Item
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.segmentInfo.SegmentTrackingFlow
import com.my.app.utils.BindingUtils
import com.my.app.utils.GeneralUtils
import com.my.app.utils.ViewUtils.gone
import com.my.app.utils.ViewUtils.show
import com.my.app.viewmodel.MainViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Acts as both the key listener and the focus listener of the control buttons, and takes part in
 * the activity's key routing through IKeyDownHandle, whose two key hooks at the bottom of the
 * class report events as not handled.
 */
class InnerDetailsFragment : BaseFragment(), View.OnKeyListener, OnFocusChangeListener,
    IKeyDownHandle {

    /**
     * The video being shown. Render methods skip their work or return early while it is null, and
     * init renders metadata only if it was set before the view was created; otherwise
     * updateVideoInfo renders it later.
     */
    var details: Details? = null

    /**
     * When its title, episode number or short description is non-null, checkControlsStatus uses
     * that value in place of the matching value from the default episode.
     */
    var episodeInfo: Details? = null

    /**
     * Read only by the auto-play timer, which checks its permission and playLinks before starting
     * playback by itself.
     */
    var linkPlayVod: LinkPlayVod? = null

    private val detailsViewModel: DetailsViewModel by viewModels()

    /**
     * Episode descriptions longer than this are cut. For example, a 200-character text shows only
     * characters 0 to 149.
     */
    private var MAX_DESCRIPTION = 150

    /**
     * The Y position of the scroll container, captured once after layout by getYFirstControl.
     * handleFocusView adds it to a button's own Y to decide whether to scroll.
     */
    private var startControlItemY: Float = 0f

    /**
     * The button that focus should return to. It is set on a key press and by resetFocus, and it
     * is read by checkPreviousRequestFocus, handlePreviousFocus and the focus refresh in
     * checkControlsStatus.
     */
    internal var focusView: RelativeLayout? = null

    /**
     * Cached pixel height of the button list minus the spacer view, filled by getControllerSize.
     */
    private var controllerSize: Int = 0

    /**
     * The pending 5-second auto-play timer. It is disposed whenever a new one starts, when a
     * button loses focus, when the fragment is hidden or shown, and when the view is destroyed.
     */
    private var autoPlayCounterDisposable: Disposable? = null

    /**
     * Stays true from onCreate until the user presses a button, watch-now runs, or onStop. Both
     * timers start only while it is true, and the auto-play timer gives up if it has turned false
     * by the time it fires.
     */
    private var isFirstTime = false

    private var episodeIdInfo: String? = null

    /**
     * Null means no margin argument was passed, and then the layout keeps its own top margin.
     */
    private var topMargin: Int? = null

    var onItemViewClickedListener: OnItemViewClickedListener? = null

    private var innerDetailViewModel: InnerDetailViewModel? = null
    private var mainViewModel: MainViewModel? = null

    private var detailsFragmentNew: DetailsFragmentNew? = null

    private var detailsFragment: DetailsFragmentNew? = null

    /**
     * Clears both episode overrides, so the next checkControlsStatus falls back to the default
     * episode's title, number and description.
     */
    fun resetEpisodeInfo() {
        episodeIdInfo = null
        episodeInfo = null
    }

    /**
     * Consumes every key event that reaches a control button, because all paths return true. The
     * buttons' default handling therefore never runs, and focus movement up and down is done by
     * hand here. Only ACTION_DOWN events do anything.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // The top controller is the payment button when it is visible and the
                    // watch-now button otherwise. Pressing UP on it is swallowed, so focus never
                    // leaves the column upward.
                    val topController = getFirstController()
                    if (v?.id == topController?.id) {
                        return true
                    }
                    // Because the event is consumed, focus has to be moved up explicitly with
                    // focusSearch.
                    v?.focusSearch(View.FOCUS_UP)?.requestFocus()
                }

                // DOWN takes the next view below and walks up its parent chain with
                // generateSequence. Focus moves only if this fragment's root view is one of those
                // ancestors. For example, pressing DOWN on the last button, whose nearest view
                // below belongs to another fragment, leaves focus where it is.
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // As UP on the top controller, DOWN on the last one stays in this page.
                    v?.focusSearch(View.FOCUS_DOWN)?.takeIf { found -> generateSequence(found) { it.parent as? View }.any { it === view } }?.requestFocus()
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    // Remembers the pressed button so focus can come back to it later. Setting
                    // isFirstTime to false cancels any pending auto-play, because the timer checks
                    // that flag when it fires.
                    focusView = v as? RelativeLayout
                    isFirstTime = false
                    // Calls the same handlers as the click listeners wired in init, so a D-pad
                    // center press and a touch click behave the same way.
                    when (v?.id) {
                        R.id.btn_global_payment -> handleGlobalPaymentEvent()
                        R.id.btn_watch_now_detail -> handleWatchNowEvent()
                        R.id.btn_watch_again -> handleWatchAgainEvent()
                        R.id.btn_episode_list -> handleEpisodeEvent()
                        R.id.btn_content_vip_offer -> handleContentVipOfferEvent()
                        R.id.btn_related_video -> handleRelatedVideoEvent()
                        R.id.btn_suggest_for_you -> handleSuggestionVideoEvent()
                        R.id.btn_sound_and_sub -> handleSoundAndSubtitleEvent()
                        R.id.btn_favorite -> handleFavoriteEvent()
                        R.id.btn_content_restriction -> handleTitleRestrictionEvent()
                    }
                    return true
                }
            }
            // Other keys on ACTION_DOWN, and every non-down action, are still reported as handled.
            return true
        }
        return true
    }

    /**
     * Expects child 0 to be an ImageView and child 1 to be a TextView, and the casts throw for any
     * other layout. Focused buttons are tinted with one color and unfocused ones with the
     * under-text color.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val buttonControl = v as RelativeLayout
        val icon = buttonControl.getChildAt(0) as ImageView
        val textView = buttonControl.getChildAt(1) as TextView
        if (hasFocus) {
            textView.setTextColor(resources.getColor(R.color.whilte))
            icon.setColorFilter(resources.getColor(R.color.whilte))
        } else {
            textView.setTextColor(resources.getColor(R.color.text_under))
            icon.setColorFilter(resources.getColor(R.color.text_under))
        }
    }

    /**
     * Guards against attaching the LiveData observers twice for the same view.
     */
    private var isRegister = false
    /**
     * Kept as a field so onHiddenChanged can attach and detach this same observer instance on
     * isFinishPlayTrailer.
     */
    private var listenFinishTrailerEvent: Observer<Boolean>? = null

    /**
     * Both view models are taken from the activity's ViewModelProvider, so they are shared with
     * any other fragment of the same activity that asks for them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFirstTime = true
        activity?.let {
            innerDetailViewModel = ViewModelProvider(it)[InnerDetailViewModel::class.java]
            mainViewModel = ViewModelProvider(it)[MainViewModel::class.java]
        }
        // Null when the parent is not a DetailsFragmentNew, and then every call forwarded to the
        // parent does nothing.
        detailsFragmentNew = parentFragment as? DetailsFragmentNew
        episodeIdInfo = arguments?.getString("com.vieon.tv.args.ESPISODE_ID_INFO")
        arguments?.let {
            // topMargin stays null when the key is absent, so the layout keeps its own margin.
            topMargin = if (it.containsKey("com.vieon.tv.args.PASSING_DATA_KEY")) it.getInt("com.vieon.tv.args.PASSING_DATA_KEY") else null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflates without attaching, because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_inner_detail, container, false)
    }

    /**
     * Observers are registered first, while viewLifecycleOwner is available. The top margin is
     * applied before init so the first layout already uses it. The activity's auto-play flag is
     * set afterwards, and countDownAndPlayVOD and countDownAndPlayPreviewVideo read it with a
     * non-null assertion.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerObservable()
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        detailsFragment = parentFragment as? DetailsFragmentNew
        topMargin?.let {
            updateMarginTop(it)
        }

        init()
        (activity as? MainActivity)?.checkAutoPlayAtDetail = true
    }

    /**
     * Builds the trailer-finished observer and attaches the favorite-result, favorite-error and
     * trailer observers to the view lifecycle, once per view because of isRegister.
     */
    private fun registerObservable() {
        listenFinishTrailerEvent = Observer {
            if (isAdded) {
                // LiveData hands its latest value to an observer as soon as the owner reaches
                // STARTED, before RESUMED. This check therefore ignores that replayed value and
                // acts only on changes that arrive while the page is resumed.
                if(viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    detailsFragmentNew?.isDonePlayPreviewFirstTime = it
                    // A finished trailer passes its flag to the parent. It starts the 5-second
                    // auto-play countdown only if checkStopCountDownPlayVOD allows it.
                    if (it && !checkStopCountDownPlayVOD()) {
                        countDownAndPlayVOD()
                    }
                }
            }
        }

        if (!isRegister) {
            innerDetailViewModel?.watcherResponseHandle?.observe(
                viewLifecycleOwner,
            ) { response ->
                if (isAdded && Lifecycle.State.RESUMED == viewLifecycleOwner.lifecycle.currentState) {
                    handleFavoriteResponse(response)
                }
            }
            innerDetailViewModel?.errorResponseHandle?.observe(
                viewLifecycleOwner,
            ) { error ->
                if (isAdded && Lifecycle.State.RESUMED == viewLifecycleOwner.lifecycle.currentState) {
                    handleFavoriteError(error)
                }
            }

            // The flag is set before the trailer observer is attached, and unregisterObservable
            // clears it, so the next view registers again.
            isRegister = true

           listenFinishTrailerEvent?.let {
               mainViewModel?.isFinishPlayTrailer?.observe(
                   viewLifecycleOwner
                   ,
                   it
               )
           }
        }
    }

    /**
     * removeObservers removes every observer tied to this view owner on each LiveData, including
     * the shared trailer observer.
     */
    private fun unregisterObservable() {
        if (isRegister) {
            innerDetailViewModel?.watcherResponseHandle?.removeObservers(viewLifecycleOwner)
            innerDetailViewModel?.errorResponseHandle?.removeObservers(viewLifecycleOwner)

            mainViewModel?.isFinishPlayTrailer?.removeObservers(viewLifecycleOwner)

            isRegister = false
        }
    }

    /**
     * Returns false, which allows the countdown, only when none of the VIP-alert, payment or
     * loading dialogs is present, the activity's checkPlayPreview returns true, and isFirstTime is
     * still true. For example, once the user has pressed any button, isFirstTime is false and this
     * returns true.
     */
    private fun checkStopCountDownPlayVOD(): Boolean {
        if (activity?.supportFragmentManager?.findFragmentByTag(TagNames.IS_VIP_ALERT_DIALOG.tagName) == null
            && activity?.supportFragmentManager?.findFragmentByTag(TagNames.PAYMENT_DIALOG.tagName) == null
            && activity?.supportFragmentManager?.findFragmentByTag(TagNames.LOADING_DIALOG.tagName) == null
        ) {
            if ((activity as? MainActivityControlView)?.checkPlayPreview() == true) {
                return !isFirstTime
            }
        }

        return true
    }

    /**
     * Any earlier timer is disposed first, so repeated calls restart the 5-second window instead
     * of stacking timers. TVOD content never auto-plays.
     */
    private fun countDownAndPlayVOD() {
        autoPlayCounterDisposable?.dispose()
        if (details?.isTVodContent == true) {
            return
        }

        // This flag is set to true in onViewCreated and when the fragment is hidden.
        val checkAutoPlay = (activity as? MainActivity)?.checkAutoPlayAtDetail!!

        if (checkAutoPlay && isFirstTime) {
            // The timer waits on an io thread and delivers its tick on the main thread, where the
            // view and the players can be touched.
            autoPlayCounterDisposable =
                Observable.timer(5000, TimeUnit.MILLISECONDS)
                    .subscribeOn(
                        Schedulers.io()
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The user may have acted during the 5 seconds, so the flag is checked
                        // again before anything plays.
                        if (!isFirstTime) {
                            autoPlayCounterDisposable?.dispose()
                            return@subscribe
                        }

                        val permission =
                            linkPlayVod?.permission

                        // Auto-play goes ahead only when the permission equals 206, the trailer
                        // has finished and a valid play link exists. isAuto is true, so
                        // handleWatchNowEvent does not open the payment prompt.
                        if (permission == 206) {
                            val isFinishPlayTrailer = mainViewModel?.isFinishPlayTrailer?.value == true
                            if (isFinishPlayTrailer) {
                                val isValidLinkPlay = linkPlayVod?.playLinks?.isExistValidLink(true) ?: false
                                if (isValidLinkPlay) {
                                    handleWatchNowEvent(true)
                                }
                                autoPlayCounterDisposable?.dispose()
                            }
                        }
                    }, {
                        // A timer error only disposes the subscription. Nothing is retried.
                        autoPlayCounterDisposable?.dispose()
                    })
        }
    }

    private var autoPlayPreviewCounterDisposable: Disposable? = null
    /**
     * Started each time a control gains focus. It cancels both timers. After 3 seconds it passes
     * the trailer link, or an empty string if there is none, to handlePlayPreviewVideo, which
     * plays the preview or falls back to the 5-second auto-play countdown.
     */
    private fun countDownAndPlayPreviewVideo() {
        autoPlayCounterDisposable?.dispose()
        autoPlayPreviewCounterDisposable?.dispose()

        val checkAutoPlay = (activity as? MainActivity)?.checkAutoPlayAtDetail!!
        if (checkAutoPlay && isFirstTime) {
            autoPlayPreviewCounterDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(
                    Schedulers.io(),
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val linkPlay = details?.getTrailer_link_play()?.hls_link_play ?: ""
                    handlePlayPreviewVideo(linkPlay)
                }, {
                    autoPlayPreviewCounterDisposable?.dispose()
                })
        }
    }

    /**
     * Wires every control button for key presses, focus and clicks. setFocusEvent then installs
     * the focus listeners that actually stay and picks the first focus. After that the expiry
     * label is shown, and then the metadata, control states, favorite, VIP offer and restriction
     * buttons are rendered if details is already known.
     */
    private fun init() {
        // set key listener
        requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)
            ?.setOnKeyListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_watch_now_detail)
            ?.setOnKeyListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_related_video)
            ?.setOnKeyListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)
            ?.setOnKeyListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_episode_list)
            ?.setOnKeyListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_content_vip_offer)
            ?.setOnKeyListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_sound_and_sub)
            ?.setOnKeyListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_favorite)
            ?.setOnKeyListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction)
            ?.setOnKeyListener(this)
        requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)
            ?.setOnKeyListener(this)

        //set Focus Change Listenner
        requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)
            ?.onFocusChangeListener = this
        requireView().findViewById<RelativeLayout>(R.id.btn_watch_now_detail)
            ?.onFocusChangeListener = this
        requireView().findViewById<RelativeLayout>(R.id.btn_related_video)
            ?.onFocusChangeListener = this
        requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)
            ?.onFocusChangeListener = this
        requireView().findViewById<RelativeLayout>(R.id.btn_episode_list)
            ?.onFocusChangeListener = this
        requireView().findViewById<RelativeLayout>(R.id.btn_content_vip_offer)
            ?.onFocusChangeListener = this
        requireView().findViewById<RelativeLayout>(R.id.btn_sound_and_sub)
            ?.onFocusChangeListener = this
        requireView().findViewById<RelativeLayout>(R.id.btn_favorite)
            ?.onFocusChangeListener = this
        requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction)
            ?.onFocusChangeListener = this
        requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)
            ?.onFocusChangeListener = this

        // set click listeners
        requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)
            ?.setOnClickListener {
                handleGlobalPaymentEvent()
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_watch_now_detail)
            ?.setOnClickListener {
                handleWatchNowEvent()
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_episode_list)
            ?.setOnClickListener {
                handleEpisodeEvent()
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_content_vip_offer)
            ?.setOnClickListener {
                handleContentVipOfferEvent()
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_related_video)
            ?.setOnClickListener {
                handleRelatedVideoEvent()
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)
            ?.setOnClickListener {
                handleSuggestionVideoEvent()
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_sound_and_sub)
            ?.setOnClickListener {
                handleSoundAndSubtitleEvent()
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_favorite)
            ?.setOnClickListener {
                handleFavoriteEvent()
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction)
            ?.setOnClickListener {
                handleTitleRestrictionEvent()
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)
            ?.setOnClickListener {
                handleWatchAgainEvent()
            }

        // Runs after the plain listeners above, so the focus listeners it assigns replace them on
        // the same buttons.
        setFocusEvent()

        checkShowExpiredDateView()

        // Runs only when details was set before the view existed. Otherwise updateVideoInfo
        // performs these steps later.
        details?.let { details ->

            showMovieInfo()

            checkControlsStatus(details)

            showFavoriteStatus()

            showContentVipOffer()

            showContentRestriction()

        }

        // The sound and subtitle button is shown whether or not details exists.
        checkExistsSoundAndSub()

    }

    /**
     * The expiry label appears only when both the raw expiry date and its formatted form are
     * non-empty. Otherwise it is hidden, and nothing happens at all while details is null.
     */
    private fun checkShowExpiredDateView() {
        val videoData = details ?: return
        if (!videoData.expiredDate.isNullOrEmpty() && !videoData.expiredDateFormat.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txt_expired_date)?.visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_expired_date)?.text =
                activity?.getString(R.string.last_watching_video, videoData.expiredDateFormat)
        } else {
            requireView().findViewById<TextView>(R.id.txt_expired_date)?.visibility =
                View.GONE
        }
    }

    // control focus events
    private fun setFocusEvent() {
        // Each button gets a listener that recolors it and restarts or cancels the preview timer
        // through handleControlViewFocus, then moves the border and scrolls through
        // handleFocusView. The button looked up again here is the same view as v.
        requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(requireView().findViewById<RelativeLayout>(R.id.btn_global_payment), hasFocus)
            }

        requireView().findViewById<RelativeLayout>(R.id.btn_watch_now_detail)?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(
                    requireView().findViewById<RelativeLayout>(R.id.btn_watch_now_detail),
                    hasFocus
                )
            }

        requireView().findViewById<RelativeLayout>(R.id.btn_episode_list).onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(
                    requireView().findViewById<RelativeLayout>(R.id.btn_episode_list),
                    hasFocus
                )
            }

        requireView().findViewById<RelativeLayout>(R.id.btn_content_vip_offer).onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(
                    requireView().findViewById<RelativeLayout>(R.id.btn_content_vip_offer),
                    hasFocus
                )
            }

        requireView().findViewById<RelativeLayout>(R.id.btn_related_video).onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(
                    requireView().findViewById<RelativeLayout>(R.id.btn_related_video),
                    hasFocus
                )
            }

        requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(
                    requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you),
                    hasFocus
                )
            }

        requireView().findViewById<RelativeLayout>(R.id.btn_sound_and_sub)?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(
                    requireView().findViewById<RelativeLayout>(R.id.btn_sound_and_sub),
                    hasFocus
                )
            }
        requireView().findViewById<RelativeLayout>(R.id.btn_favorite)?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(
                    requireView().findViewById<RelativeLayout>(R.id.btn_favorite),
                    hasFocus
                )
            }

        requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction)
            ?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(
                    requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction),
                    hasFocus
                )
            }

        requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.onFocusChangeListener =
            OnFocusChangeListener { v, hasFocus ->
                handleControlViewFocus(v, hasFocus)
                handleFocusView(
                    requireView().findViewById<RelativeLayout>(R.id.btn_watch_again),
                    hasFocus
                )
            }

        // The favorite and restriction buttons are always made focusable and enabled here. Their
        // visibility is decided elsewhere.
        requireView().findViewById<RelativeLayout>(R.id.btn_favorite).isFocusable = true
        requireView().findViewById<RelativeLayout>(R.id.btn_favorite).isEnabled = true
        requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction).isFocusable = true
        requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction).isEnabled = true

        // Gives the first visible controller the initial highlight and focus.
        resetFocus()
    }

    /**
     * Edits the container's existing LayoutParams object in place. It is called from
     * onViewCreated, before the first layout pass.
     */
    override fun updateMarginTop(marginTop: Int) {
        val layoutController =
            requireView().findViewById<LinearLayout>(R.id.ll_container)
        val controllerParams = layoutController?.layoutParams as? LinearLayout.LayoutParams
        controllerParams?.topMargin = marginTop
    }

    /**
     * Adds a one-shot layout listener that removes itself on the first layout change and then
     * records the scroll container's Y, recolors the buttons and re-measures the list. Each call
     * of checkControlsStatus adds a fresh one.
     */
    private fun getYFirstControl() {
        requireView().findViewById<ScrollView>(R.id.scrl_control)
            ?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    left1: Int,
                    top1: Int,
                    right1: Int,
                    bottom1: Int,
                ) {
                    requireView().findViewById<ScrollView>(R.id.scrl_control)
                        ?.removeOnLayoutChangeListener(this)
                    startControlItemY = requireView().findViewById<ScrollView>(R.id.scrl_control)?.y ?: 0f
                    handleCheckControlList()
                    getControllerSize(true)
                }

            })
    }

    /**
     * Shows the payment button only for VIP content. Shows and seasons get the session payment
     * label, and every other type gets the episode label. The return value tells
     * checkControlsStatus whether to switch to the "trying" labels.
     */
    private fun checkGlobalPaymentController(details: Details): Boolean {
        // check status payment
        val isVip = details.isVipContentItem
        if (isVip) {
            //show pay item
            requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)?.visibility = View.VISIBLE
            val item =
                if (details.type == RibbonItemType.SHOW || details.type == RibbonItemType.SESSION) {
                    R.string.global_session_payment
                } else {
                    R.string.global_episode_payment
                }
            requireView().findViewById<TextView>(R.id.tv_global_payment)?.text = activity?.getString(item)
        } else {
            //hide pay item
            requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)?.visibility = View.GONE
        }
        return isVip
    }

    /**
     * True only for a non-local user watching VIP content with preview disabled. In that mode
     * watch-now opens the payment trigger instead of playing.
     */
    private fun isGlobalPreviewController(): Boolean {
        val localAccount = PreferencesUtils.isLocalUser(activity)
        if (localAccount) {
            return false
        }

        return (details?.isVipContentItem == true && details?.isEnablePreviewContent == false)
    }

    /**
     * In preview-blocked mode the payment button is hidden, watch-now is relabeled, and the
     * progress bar and watch-again button are hidden, so watch-now becomes the only entry point to
     * payment.
     */
    private fun handleGlobalPreviewController(details: Details) {
        if (isGlobalPreviewController() && !details.isEnablePreviewContent) {
            // hide the payment button
            if (requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)?.visibility == View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)?.visibility =
                    View.GONE
            }

            // push text
            requireView().findViewById<TextView>(R.id.tv_watch_now)?.text =
                activity?.getString(R.string.global_vod_payment)

            // hide progressview & resume button
            hideProcessViewController()
        }
    }

    /**
     * Sets the watch-now label, payment visibility, episode block, next-episode date, progress bar
     * and watch-again button for a movie or a series. It then applies the preview and TVOD
     * overrides, restores focus, and schedules a re-measure. Later steps may overwrite the text or
     * visibility set by earlier ones.
     */
    private fun checkControlsStatus(details: Details) {
        requireView().findViewById<TextView>(R.id.tv_watch_now)?.text = getString(R.string.watching_now)
        // Picks the format string for the series label. The default is watching_now_detail,
        // trying_watch_detail is used for VIP content the user may not play, and
        // continue_watching_process is used when the default episode has progress, overriding the
        // other two.
        var toastMsg = R.string.watching_now_detail
        // A local user, or content the user is allowed to play, never sees the payment button,
        // whatever the VIP flag says.
        if (PreferencesUtils.isLocalUser(activity) || details.isContentAllowPlay) {
            requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)?.visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_watch_now)?.text =
                getString(R.string.watching_now)
        } else {
            if (checkGlobalPaymentController(details)) {
                requireView().findViewById<TextView>(R.id.tv_watch_now)?.text =
                    getString(R.string.trying_watch)
                toastMsg = R.string.trying_watch_detail
            }
        }

        // check with episodes
        if (details.type == RibbonItemType.SHOW || details.type == RibbonItemType.SESSION) {
            if (!details.current_episode.isNullOrEmpty()) {
                if (details.default_episode.progress_2 > 0) {
                    toastMsg = R.string.continue_watching_process
                }

                val seasonName = details.seasonName
                var episodeName = details.default_episode.title
                var episodeNumber = details.default_episode.getEpisode()
                var desc = details.default_episode.short_description

                // Values from episodeInfo replace the default episode's values only when they are
                // non-null, so any field may come from either source.
                if (episodeInfo?.title != null) {
                    episodeName = episodeInfo?.title!!
                }
                if (episodeInfo?.getEpisode() != null) {
                    episodeNumber = episodeInfo?.getEpisode()!!
                }
                if (episodeInfo?.short_description != null) {
                    desc = episodeInfo?.short_description!!
                }

                // With seasonName "S2" and episodeName "E5", the format receives "S2: E5". Without
                // a season name it receives just "E5".
                if (seasonName.isNullOrEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_watch_now)?.text =
                        getString(toastMsg, episodeName)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_watch_now)?.text =
                        getString(toastMsg, "$seasonName: $episodeName")
                }


                // check controller episode info
                if (episodeNumber == 1 && details.default_episode.progress_2 > 0 || episodeNumber > 1) {
                    // show episode info
                    showChapterInfo(false)
                    requireView().findViewById<LinearLayout>(R.id.ll_episode_container)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.txt_episode_title)?.text = episodeName
                    // An empty description hides the info line. A long description is cut at
                    // MAX_DESCRIPTION without an ellipsis.
                    if (desc.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.txt_episode_info)?.visibility =
                            View.GONE
                    } else if (desc.length > MAX_DESCRIPTION) {
                        requireView().findViewById<TextView>(R.id.txt_episode_info)?.text =
                            desc.substring(0, MAX_DESCRIPTION)
                    } else {
                        requireView().findViewById<TextView>(R.id.txt_episode_info).text =
                            desc
                    }
                } else {
                    // show movie info
                    showMovieInfo()

                    // update view
                    requireView().findViewById<LinearLayout>(R.id.ll_episode_container)?.visibility =
                        View.GONE
                }

                // hanlde next episode
                val dateTimeNext = details.vodSchedule?.day

                // The schedule day appears only when episode 1 has progress, the item is ended,
                // and a schedule day exists.
                if (episodeNumber == 1 &&
                    details.default_episode.progress_2 > 0 &&
                    details.is_end &&
                    !dateTimeNext.isNullOrEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.txt_next_episode_title)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.txt_next_episode_title)?.text =
                        dateTimeNext
                } else {
                    requireView().findViewById<TextView>(R.id.txt_next_episode_title)?.visibility =
                        View.GONE
                }

                // Progress on the default episode shows the bar and makes watch-again focusable.
                // Otherwise both are hidden and watch-again is disabled.
                if (details.default_episode.progress_2 > 0) {
                    requireView().findViewById<ProgressBar>(R.id.pb_progress)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.pb_progress)?.progress =
                        details.default_episode.progressValue
                    setProgressViewInfo(details.default_episode.progressInfo)

                    // set watch_gain button
                    requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.visibility =
                        View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.isFocusable =
                        true
                    requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.isEnabled =
                        true
                } else {
                    hideProcessViewController()
                }
            }
        } else {
            // movie: update progress status
            if (details.progress_2 > 0) {
                requireView().findViewById<TextView>(R.id.tv_watch_now)?.text =
                    getString(R.string.continue_watching)
                requireView().findViewById<ProgressBar>(R.id.pb_progress)?.visibility =
                    View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.pb_progress)?.progress =
                    details.progressValue
                setProgressViewInfo(details.progressInfo)

                // set watch_gain button
                requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.visibility =
                    View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.isFocusable =
                    true
                requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.isEnabled = true
            } else {
                hideProcessViewController()
            }
        }

        // Applied after the progress steps, so preview-blocked mode can hide the bar and
        // watch-again that were just shown.
        handleGlobalPreviewController(details)

        // May overwrite the watch-now text with a rental price and hide the progress bar, or show
        // the remaining rental time instead.
        setTVODInfo(
            details,
            requireView().findViewById<TextView>(R.id.tv_watch_now),
            requireView().findViewById<View>(R.id.layout_tvod_expired_time),
            requireView().findViewById<ProgressBar>(R.id.pb_progress)
        )

        // refresh focus
        if (getFirstController()?.id != focusView?.id) {
            // If the stored button is not the first controller, a visible one gets focus back
            // after the next draw. A hidden one, such as watch-again after its progress
            // disappeared, falls back to resetFocus.
            if (focusView?.visibility == View.VISIBLE
            ) {
                // restore focus at previous focus item
                handlePreviousFocus()
            } else {
                resetFocus()
            }
        } else {
            // When the stored button is the first controller, it is refocused only if visible, and
            // nothing else happens.
            if (focusView?.visibility == View.VISIBLE) {
                // restore focus at previous focus item
                handlePreviousFocus()
            }
        }

        // Positions change after the visibility updates above, so the scroll origin and list
        // height are captured again after the next layout.
        getYFirstControl()
    }

    /**
     * Hiding watch-again also removes it from focus search and disables it, so the D-pad skips it.
     */
    private fun hideProcessViewController() {
        requireView().findViewById<ProgressBar>(R.id.pb_progress)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.isFocusable = false
        requireView().findViewById<RelativeLayout>(R.id.btn_watch_again)?.isEnabled = false
    }

    /**
     * doOnPreDraw waits until layout has finished and the view is about to draw, so
     * handleFocusView reads the button's final Y when it places the border.
     */
    private fun handlePreviousFocus() {
        focusView?.also { focus ->
            // restore focus once the view is about to be drawn
            focus.doOnPreDraw {
                handleFocusView(focus, true)
                validRequestFocus(focus)
            }
        }
    }

    /**
     * Always shows and enables the sound and subtitle button, then re-measures the list once after
     * its next layout change.
     */
    private fun checkExistsSoundAndSub() {
        // enable button audio and subtitle.
        requireView().findViewById<RelativeLayout>(R.id.btn_sound_and_sub)?.visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.btn_sound_and_sub)?.isFocusable = true
        requireView().findViewById<RelativeLayout>(R.id.btn_sound_and_sub)?.isEnabled = true
        requireView().findViewById<ScrollView>(R.id.scrl_control)?.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    left1: Int,
                    top1: Int,
                    right1: Int,
                    bottom1: Int,
                ) {
                    requireView().findViewById<ScrollView>(R.id.scrl_control)
                        ?.removeOnLayoutChangeListener(this)
                    getControllerSize(true)
                }
            })
    }

    /**
     * A tolerant version of onFocusChange: it ignores anything that is not a RelativeLayout with
     * at least two children and tolerates wrong child types.
     */
    private fun handleControlViewFocus(v: View?, hasFocus: Boolean) {
        if (null == v || v !is RelativeLayout || v.childCount < 2) {
            return
        }

        val icon: ImageView? = if (v.getChildAt(0) is ImageView) {
            v.getChildAt(0) as ImageView
        } else {
            null
        }

        val textView: TextView? = if (v.getChildAt(1) is TextView) {
            v.getChildAt(1) as TextView
        } else {
            null
        }

        activity?.also {
            // Every focus gain restarts the 3-second preview timer, because
            // countDownAndPlayPreviewVideo disposes the old timer first. Every focus loss cancels
            // both timers, so quickly passing over buttons never starts playback.
            val color = if (hasFocus) {
                countDownAndPlayPreviewVideo()
                ContextCompat.getColor(it, R.color.ur_item_focused_textColor)
            } else {
                autoPlayCounterDisposable?.dispose()
                autoPlayPreviewCounterDisposable?.dispose()
                ContextCompat.getColor(it, R.color.point_gray)
            }
            textView?.setTextColor(color)
            icon?.setColorFilter(color)
        }
    }

    /**
     * For a gained focus, this scrolls the list when the button lies below the visible area and
     * slides the border view to the button's Y. A lost focus does nothing here.
     */
    internal fun handleFocusView(buttonControl: RelativeLayout?, hasFocus: Boolean) {
        //scroll form of view if next
        if (hasFocus) {
            // The local named scrollY is the button's position offset by the container's Y, not
            // the scroll position.
            val buttonY = buttonControl?.y ?: 0f
            val scrollY = startControlItemY + buttonY
            val viewHeight =
                requireView().findViewById<ScrollView>(R.id.scrl_control)?.height ?: 500
            val buttonControlHeight = buttonControl?.height ?: 0
            val sizeList = getControllerSize(true)

            // Scrolling is considered only when the button sits at or below the viewport height
            // and the list is taller than the viewport minus half a button.
            if (scrollY >= viewHeight && sizeList > viewHeight - (buttonControlHeight / 2)) {
                // The scroll target is 1.8 button heights past the current scroll. For example,
                // with a height of 100 and a scroll of 200, the target is 380, and it is used only
                // if 380 is no greater than the button's Y.
                val margin = (1.8 * buttonControlHeight).toInt() + (requireView().findViewById<ScrollView>(R.id.scrl_control)?.scrollY ?: 0)
                if (margin <= buttonY) {
                    // The list height still left below the current scroll. Scrolling happens only
                    // when this remaining part overflows the viewport.
                    val buttonPartialHeight = sizeList - (requireView().findViewById<ScrollView>(R.id.scrl_control)?.scrollY ?: 0)

                    if (buttonPartialHeight > viewHeight) {
                        // scroll it
                        requireView().findViewById<ScrollView>(R.id.scrl_control)
                            ?.smoothScrollTo(0, margin)
                    }
                }
            }

            // start animation
            val animation = ObjectAnimator.ofFloat(
                requireView().findViewById<View>(R.id.v_border),
                "translationY",
                buttonY,
            )
            // The border slides to the button in 150 ms. The colors are re-checked after it ends,
            // because the scroll may have moved buttons on or off screen.
            animation.duration = 150
            animation.addListener(onEnd = {
                // The page may have been left meanwhile.
                if (view != null) checkControlList()
            })
            animation.start()
        }
    }

    /**
     * Without a view, the check runs at once. With a view, it is posted 10 ms later on that view,
     * so the layout caused by a visibility change is done before positions are read.
     */
    private fun handleCheckControlList(v: View? = null) {
        if (v == null) {
            checkControlList()
        } else {
            v.postDelayed(
                {
                    // The page may have been left (BACK) meanwhile.
                    if (view != null) checkControlList()
                },
                10,
            )
        }
    }

    // only check 1 time to prevent duplicate
    private fun getControllerSize(isFirstTime: Boolean? = null): Int {
        // Re-measures when the cache is empty or when forced. Every call in this class passes
        // true, so each call measures again. For example, a list 900 px tall with a 100 px spacer
        // gives 800.
        if (controllerSize <= 0 || isFirstTime == true) {
            controllerSize = (requireView().findViewById<LinearLayout>(R.id.ll_controller)?.height ?: 0) - (requireView().findViewById<View>(R.id.v_temp)?.height ?: 0)
        }
        return controllerSize
    }

    /**
     * Recolors every visible, unfocused button: one color when it is fully inside the scroll
     * viewport and another when it is not. Focused and hidden buttons are left alone. Nothing
     * happens once the activity is gone.
     */
    internal fun checkControlList() {
        val visibleList =
            requireView().findViewById<LinearLayout>(R.id.ll_controller)
        val activityControl = activity ?: return
        if (visibleList != null) {
            // find visible control button views.
            for (i in 0 until visibleList.childCount) {
                val controlButton = visibleList.getChildAt(i)
                if (controlButton is RelativeLayout) {
                    if (controlButton.visibility != View.VISIBLE) {
                        // nothing to do with hidden controller.
                        continue
                    }
                    val checkVisibility = checkViewVisibility(controlButton)
                    if (!checkVisibility && !controlButton.hasFocus()) {
                        // The item is not on screen. change it text color.
                        val endColor = ContextCompat.getColor(activityControl, R.color.txt_into_payment)
                        setColorAnimation(endColor, controlButton)
                    } else if (checkVisibility && !controlButton.hasFocus()) {
                        // change text color if the view is displaying in screen.
                        val endColor = ContextCompat.getColor(activityControl, R.color.point_gray)
                        setColorAnimation(endColor, controlButton)
                    }
                }
            }
        }
    }

    /**
     * Sets the color on the icon and the label directly, without an animator. Views with fewer
     * than two children are left unchanged.
     */
    private fun setColorAnimation(endColor: Int, element: RelativeLayout) {
        if (element.childCount >= 2) {
            val icon: ImageView? = if (element.getChildAt(0) is ImageView) {
                element.getChildAt(0) as ImageView
            } else {
                null
            }
            val textView: TextView? = if (element.getChildAt(1) is TextView) {
                element.getChildAt(1) as TextView
            } else {
                null
            }

            textView?.setTextColor(endColor)
            icon?.setColorFilter(endColor)
        }
    }

    // check view is visible
    private fun checkViewVisibility(v: View): Boolean {
        val scrollBounds = Rect()
        requireView().findViewById<ScrollView>(R.id.scrl_control)?.getDrawingRect(scrollBounds)
        val top = v.y
        val bottom = top + v.height
        return !((scrollBounds.top > (top + 10) ||
            scrollBounds.bottom < bottom))
    }

    /**
     * Toggles the description, actor, director and genre lines together. showMovieInfo then hides
     * the empty ones again. It also schedules a color re-check, because the list height changes.
     */
    private fun showChapterInfo(isShow: Boolean) {
        val information =
            if (isShow) View.VISIBLE else View.GONE

        requireView().findViewById<TextView>(R.id.tvFull)?.visibility = information
        requireView().findViewById<TextView>(R.id.txt_chapter_actor)?.visibility = information
        requireView().findViewById<TextView>(R.id.txt_chapter_director)?.visibility = information
        requireView().findViewById<TextView>(R.id.txt_chapter_type)?.visibility = information
        handleCheckControlList()
    }

    /**
     * For TVOD content not yet rented, it renders the price as HTML into tagPrice, which is the
     * watch-now text in this class, and hides the expiry and progress views. For rented content
     * with time left, it shows the remaining time. In every other case, the expiry view is hidden.
     */
    private fun setTVODInfo(data: Details?, tagPrice: View?, tagExpired: View?, progressView: View?) {
        var isShowAsTVOD = false
        if (data?.isTVod == true) {
            data.tVodInfo?.also {
                if (!it.isRentingContent()) {
                    // show tag price
                    val packagePriceText = if (RibbonItemType.isSession(details?.type)) {
                        R.string.rent_now_tvod_series
                    } else {
                        R.string.rent_now_tvod_movie
                    }
                    val packageString = activity?.getString(packagePriceText, it.getTVodPrice(true))
                    (tagPrice as? TextView)?.let { tv ->
                        BindingUtils.loadHtml(tv, packageString)
                    }

                    // hide viewing time remain
                    tagExpired?.visibility = View.GONE

                    // hide progress view
                    progressView?.visibility = View.GONE

                    isShowAsTVOD = true
                } else if (it.isExistRemainTime()) {
                    // show viewing time remain
                    it.getRemainTime(false)?.also { remainTime ->
                        tagExpired?.visibility = View.VISIBLE
                        getExpiredText(tagExpired)?.text =
                            activity?.getString(R.string.item_tvod_expired_time, remainTime)

                        isShowAsTVOD = true
                    }
                }
            }
        }

        if (!isShowAsTVOD) {
            tagExpired?.visibility = View.GONE
        }
    }

    /**
     * The remaining-time text is expected as the second child of a LinearLayout. Any other shape
     * returns null, and then the text is not set.
     */
    private fun getExpiredText(tagExpired: View?): TextView? {
        return (tagExpired as? LinearLayout)?.let {
            if (it.childCount > 1) {
                (it.getChildAt(1) as? TextView)
            } else {
                null
            }
        }
    }

    /**
     * Shows the four metadata lines and then hides each one whose source value is null or empty.
     * Non-empty values are filled through their format strings.
     */
    private fun showMovieInfo() {
        val details = details ?: return
        showChapterInfo(true)
        if (details.short_description.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvFull)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvFull).text =
                details.short_description
        }

        val actor = details.actor
        if (actor.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txt_chapter_actor)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.txt_chapter_actor)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_chapter_actor)?.text =
                getString(R.string.movie_actor_info_format, actor)
        }

        val director = details.director
        if (director.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txt_chapter_director)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.txt_chapter_director)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_chapter_director)?.text =
                getString(R.string.movie_director_info_format, director)
        }

        val type = details.genre
        if (type.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.txt_chapter_type)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.txt_chapter_type)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_chapter_type)?.text =
                getString(R.string.movie_genre_info_format, type)
        }
    }

    /**
     * The label and icon follow is_watchlater: remove when true, add otherwise. The icon is loaded
     * with Glide only when GeneralUtils accepts the activity as a Glide context.
     */
    private fun showFavoriteStatus() {
        val iconId: Int = if (details?.is_watchlater == true) {
            requireView().findViewById<TextView>(R.id.tv_favorite)?.text =
                getString(R.string.remove_favorite_list)
            R.drawable.ic_remove
        } else {
            requireView().findViewById<TextView>(R.id.tv_favorite)?.text =
                getString(R.string.add_favorite_list)
            R.drawable.ic_add
        }
        activity?.also {
            if (GeneralUtils.isValidGlideContext(it)) {
                Glide.with(it)
                    .load(iconId)
                    .into(requireView().findViewById<ImageView>(R.id.img_favorite))
            }
        }
    }

    /**
     * Shows the windowing offer text when it applies. If focus was stored on that button before it
     * is hidden, focus is reset first, so it does not stay on a gone view.
     */
    private fun showContentVipOffer() {
        val contentWindowing =
            details?.isWindowingContent(activity) ?: false
        if (contentWindowing) {
            requireView().findViewById<RelativeLayout>(R.id.btn_content_vip_offer)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_content_vip_offer)?.text =
                details?.getWindowingContent(activity)
        } else {
            if (requireView().findViewById<RelativeLayout>(R.id.btn_content_vip_offer)?.id == focusView?.id) {
                // refresh focus
                resetFocus()
            }
            requireView().findViewById<RelativeLayout>(R.id.btn_content_vip_offer)?.visibility = View.GONE
        }
    }

    /**
     * The restriction button is hidden and then shown again only when the content enables
     * restriction. A result listener is registered on every call, and a new one for the same key
     * replaces the previous one.
     */
    private fun showContentRestriction() {
        requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction)?.gone()
        if (details?.getEnableContentRestriction() == true) {
            requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction)?.show()
        }

        // A request to focus the menu wins over the hide flag. Hiding clears the button's focus
        // first and then moves focus to the first controller.
        setFragmentResultListener("key_result_listener") { _, bundle ->
            val isRequestFocusOnMenu = bundle.getBoolean("key_request_focus_on_menu")
            val isEnableContentRestrictionMenu =
                bundle.getBoolean("key_enable_content_restriction_menu")
            if (isRequestFocusOnMenu) {
                requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction)
                    ?.requestFocus()
            } else if (isEnableContentRestrictionMenu) {
                requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction)
                    ?.clearFocus()
                requireView().findViewById<RelativeLayout>(R.id.btn_content_restriction)?.gone()
                // refresh focus
                resetFocus()
            }
        }
    }

    private fun handleTitleRestrictionEvent() {
        detailsFragment?.handleTitleRestrictionEvent()
    }

    /**
     * A null list changes nothing. An empty list hides the button and removes it from focus
     * search. The color re-check is delayed, so it runs after the new visibility takes effect.
     */
    fun handleEpisodeData(data: List<Item?>?) {
        data ?: return
        if (data.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.btn_episode_list)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.btn_episode_list)?.isFocusable = true
            requireView().findViewById<RelativeLayout>(R.id.btn_episode_list)?.isEnabled = true
        } else {
            requireView().findViewById<RelativeLayout>(R.id.btn_episode_list)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.btn_episode_list)?.isFocusable = false
            requireView().findViewById<RelativeLayout>(R.id.btn_episode_list)?.isEnabled = false
        }

        handleCheckControlList(requireView().findViewById<RelativeLayout>(R.id.btn_episode_list))
    }

    fun handleRelatedData(data: List<Item?>?) {
        data ?: return
        if (data.isNotEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.btn_related_video)?.visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.btn_related_video)?.isFocusable = true
            requireView().findViewById<RelativeLayout>(R.id.btn_related_video)?.isEnabled = true
        } else {
            requireView().findViewById<RelativeLayout>(R.id.btn_related_video)?.visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.btn_related_video)?.isFocusable = false
            requireView().findViewById<RelativeLayout>(R.id.btn_related_video)?.isEnabled = false
        }

        handleCheckControlList(requireView().findViewById<RelativeLayout>(R.id.btn_related_video))
    }

    /**
     * A null list leaves the button unchanged, but the one-shot re-measure after the next layout
     * is still installed.
     */
    fun handleSuggestionData(data: List<DetailsItem?>?) {
        if (data != null) {
            if (data.isNotEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)?.visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)?.isFocusable = true
                requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)?.isEnabled = true
            } else {
                requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)?.visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)?.isFocusable = false
                requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you)?.isEnabled = false
            }

            handleCheckControlList(requireView().findViewById<RelativeLayout>(R.id.btn_suggest_for_you))
        }

        requireView().findViewById<ScrollView>(R.id.scrl_control)?.addOnLayoutChangeListener(
            object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    left1: Int,
                    top1: Int,
                    right1: Int,
                    bottom1: Int,
                ) {
                    requireView().findViewById<ScrollView>(R.id.scrl_control)
                        ?.removeOnLayoutChangeListener(this)
                    getControllerSize(true)
                }
            })
    }

    /**
     * Takes only the watch-later flag from the progress item and then redraws the favorite label
     * and icon.
     */
    fun handleFavoriteData(data: ProgressItem?) {
        data ?: return
        details?.is_watchlater = data.is_watchlater
        showFavoriteStatus()
    }

    /**
     * The trailer is paused before the parent opens its payment flow, with the detail-page source
     * tag.
     */
    private fun handleGlobalPaymentEvent() {
        pauseTrailerPlayer()
        detailsFragmentNew?.requestPayment("view_video_detail")
    }

    /**
     * Pressing watch-now ends the first-time window. In preview-blocked mode a manual press opens
     * the payment trigger, while an automatic call just returns. Otherwise the parent records the
     * action time, plays the video, and the choice is tracked with the current label.
     */
    private fun handleWatchNowEvent(isAuto: Boolean? = null) {
        isFirstTime = false
        val isPreview = isGlobalPreviewController()
        if (isPreview) {
            if (isAuto == true) return
            showGlobalTriggerPayment()
            return
        }

        detailsFragment?.setLastActionTime()
        detailsFragment?.handleWatchNowEvent()
        activity?.also {
            // The last argument is true only for a manual press while the payment button is
            // visible. Automatic playback always reports false.
            SegmentManager(it).trackingVideoIntroSelectedWatch(
                details,
                requireView().findViewById<TextView>(R.id.tv_watch_now)?.text?.toString(),
                if (isAuto != true) requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)?.visibility == View.VISIBLE else false
            )
        }
    }

    /**
     * Content the user has already watched skips the preview and goes to the 5-second auto-play
     * countdown. Unwatched content with a trailer link plays the preview, and unwatched content
     * without one also goes to the countdown. Each branch is gated by checkStopCountDownPlayVOD.
     */
    private fun handlePlayPreviewVideo(linkPlay: String) {
        val isWatchedVideo = details?.progress ?: 0 > 0 || details?.default_episode?.progress ?: 0 > 0
        if(isWatchedVideo) {
            // count down to play the video if it was watched before.
            if (!checkStopCountDownPlayVOD()) {
                countDownAndPlayVOD()
            }
            return
        }
        if (linkPlay.isNotEmpty() && !checkStopCountDownPlayVOD()) {
            detailsFragment?.handlePlayPreviewVideo(linkPlay)
        } else {
            if (!checkStopCountDownPlayVOD()) {
                countDownAndPlayVOD()
            }
        }
    }

    private fun handleWatchAgainEvent() {
        detailsFragment?.handleWatchAgainEvent()
    }

    private fun handleEpisodeEvent() {
        detailsFragment?.handleEpisodeEvent()
    }

    private fun handleContentVipOfferEvent() {
        pauseTrailerPlayer()
        detailsFragment?.handleContentVipOfferEvent()
    }

    /**
     * The extra tracking info is cleared before the parent opens the related list. The suggestion
     * handler below does the same.
     */
    private fun handleRelatedVideoEvent() {
        SegmentTrackingFlow.resetAdditionalInfo()
        detailsFragment?.handleRelatedVideoEvent()
    }

    private fun handleSuggestionVideoEvent() {
        SegmentTrackingFlow.resetAdditionalInfo()
        detailsFragment?.handleSuggestionEvent()
    }

    private fun handleSoundAndSubtitleEvent() {
        detailsFragment?.handleSoundAndSubtitleEvent()
    }

    /**
     * Only a logged-in user gets past this check. The add or remove call depends on the current
     * watch-later flag, and the label shows a pending text until handleFavoriteResponse redraws it
     * from the observed result.
     */
    private fun handleFavoriteEvent() {
        if(checkLoginBefore()) {
            details?.also {
                val message = if (it.is_watchlater) {
                    // call remove favorite action
                    innerDetailViewModel?.removeWatcher(it.itemId)
                    getString(R.string.favorite_deleting)
                } else {
                    // call add favorite action
                    innerDetailViewModel?.addWatcher(it.itemId)
                    getString(R.string.favorite_adding)
                }

                // show the pending status text
                requireView().findViewById<TextView>(R.id.tv_favorite)?.text = message
            }
        }
    }

    /**
     * The first key of the map is taken as the new watch-later state. The string value is not used
     * here. An empty or null map changes nothing.
     */
    private fun handleFavoriteResponse(response: HashMap<Boolean, String>?) {
        if (response != null && response.keys.isNotEmpty()) {
            response.keys.elementAt(0)?.also {
                details?.is_watchlater = it
                showFavoriteStatus()
                (activity as? MainActivity)?.trackingAddFavoriteContent()
            }
        }
    }

    /**
     * Any error value shows the same generic error toast. The Boolean key is ignored.
     */
    private fun handleFavoriteError(error: HashMap<Boolean, Throwable>?) {
        if (error != null && error.values.isNotEmpty()) {
            error.values.elementAt(0)?.also {
                activity?.also { act ->
                    val errorMessage =
                        act.getString(R.string.error_common_message)
                    val toast = MessageUtils(act)
                    toast.showMessage(errorMessage, CustomToast.ERROR)
                }
            }
        }
    }

    /**
     * Asks the activity to hide its item while the border view is not gone, then moves focus back
     * to the stored button or to the first controller.
     */
    fun focusFirstButton() {
        val borderMain = requireView().findViewById<FrameLayout>(R.id.border_main)
        if (borderMain != null && borderMain.visibility != View.GONE) {
            (activity as? MainActivity)?.hideItem()
        }

        checkPreviousRequestFocus()
    }

    /**
     * Master-banner pages pause the activity's player, and other pages pause the parent's preview
     * player. If there is no player, nothing happens.
     */
    private fun pauseTrailerPlayer() {
        val player = if (detailsFragment?.isMasterBanner == true) {
            (activity as? MainActivity)?.player
        } else {
            detailsFragment?.playerPreviewVideo
        }
        player?.playWhenReady = false
    }

    // show login dialog if the user is not logged in.
    private fun checkLoginBefore(): Boolean {
        val isLogin = PreferencesUtils.isLogin(activity)
        val isLoginContinueAfterTouch = isLogin.not()
        if (isLoginContinueAfterTouch) {
            pauseTrailerPlayer()
            requestLoginDialog()
            return false
        }
        return true
    }

    /**
     * Opens the account view with callbacks. Pressing LEFT out of it resumes the same player that
     * pauseTrailerPlayer chose, pops the back stack, closes the view and restores focus. A login
     * result closes the view and goes through handleLoginSuccess.
     */
    private fun requestLoginDialog() {
        // check current is navigate to main search view.
        (activity as? MainActivity)?.checkIsCurrentMainSearch()
        (activity as? MainActivity)?.navigateToAccountView(object : AccountFragment.AccountCallBack {
                override fun Logout() {
                }

                override fun navigateMenu(any: Any) {
                }

                override fun DpadLeft() {
                    // re-play the video
                    if (detailsFragment?.isMasterBanner == true) {
                        (activity as? MainActivity)?.player
                    } else {
                        detailsFragment?.playerPreviewVideo
                    }?.playWhenReady = true

                    activity?.supportFragmentManager?.popBackStack()
                    (activity as? MainActivity)?.closeAccountView()
                    checkCurrentFocus(false)
                }

                override fun logoutStatus(isSuccess: Boolean, isFromRegister: Boolean?) {
                    (activity as? MainActivity)?.closeAccountView()
                    handleLoginSuccess(isSuccess, isFromRegister)
                }

                override fun reload() {
                }
            }, false,
            "Video Intro", "Thêm VOD vào Danh sách của tôi", null, null, "FAVORITE_LOGIN_DIALOG"
        )
    }

    /**
     * Reloads both detail fragments that are found under their tags, so each shows data for the
     * logged-in user. A tag that is missing is skipped.
     */
    private fun handleLoginSuccessfully() {
        activity?.supportFragmentManager?.findFragmentByTag(TagNames.RELATED_DETAIL_FRAGMENT.tagName)?.also { fm ->
            if (fm is DetailsFragmentNew) {
                fm.reloadDataAfterLoginSuccess()
            }
        }

        activity?.supportFragmentManager?.findFragmentByTag(TagNames.DETAILS_FRAGMENT.tagName)?.also { fm ->
            if (fm is DetailsFragmentNew) {
                fm.reloadDataAfterLoginSuccess()
            }
        }
    }

    /**
     * Playback resumes and focus returns whether login succeeded or not. Data reloads only on
     * success.
     */
    private fun handleLoginSuccess(
        isSuccess: Boolean,
        isFromRegister: Boolean? = null,
    ) {
        if (detailsFragment?.isMasterBanner == true) {
            (activity as? MainActivity)?.player
        } else {
            detailsFragment?.playerPreviewVideo
        }?.playWhenReady = true

        checkCurrentFocus(false)

        // reload data after a successful login.
        if (isSuccess) {
            handleLoginSuccessfully()
        }
    }

    /**
     * The button selection is tracked and the trailer paused. A logged-in kid profile that is
     * blocked stops here. Otherwise the parent shows a login prompt for a guest or a payment
     * prompt for a logged-in user.
     */
    private fun showGlobalTriggerPayment() {
        pauseTrailerPlayer()

        activity?.let {
            SegmentManager(it).trackingEvent("watch_with_package_button_selected")
        }

        val isLogin = PreferencesUtils.isLogin(activity)
        if (isLogin) {
            // check kid profile access content
            val isKidProfile =
                (activity as? MainActivity)?.checkKidProfileAccessContent(null, true) {}
            if (isKidProfile == true) {
                return
            }
        }
        detailsFragment?.showRequestDialog(
            if (!isLogin) "GLOBAL_VIP_LOGIN" else "GLOBAL_VIP_PAYMENT",
            "view_video_detail",
        )
    }

    /**
     * Both timers are cancelled on every visibility change. Hiding detaches the trailer observer
     * and re-arms the activity's auto-play flag. Showing reattaches the same observer, so the
     * trailer-finished event is handled only while the page is visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        autoPlayCounterDisposable?.also {
            it.dispose()
        }
        autoPlayCounterDisposable = null
        autoPlayPreviewCounterDisposable?.also {
            it.dispose()
        }
        autoPlayPreviewCounterDisposable = null

        if (hidden) {
            if(isExistState()) {
                mainViewModel?.isFinishPlayTrailer?.removeObservers(viewLifecycleOwner)
            }

            (activity as? MainActivity)?.checkAutoPlayAtDetail = true
        } else {
            listenFinishTrailerEvent?.let {
                if (isExistState()) {
                    mainViewModel?.isFinishPlayTrailer?.observe(
                        viewLifecycleOwner
                        ,
                        it
                    )
                }
            }
        }

        // The preview player, and on master-banner pages the activity player, plays only while
        // this fragment is visible.
        detailsFragmentNew?.playerPreviewVideo?.playWhenReady = !hidden
        if (detailsFragment?.isMasterBanner == true) {
            (activity as? MainActivity)?.player?.playWhenReady = !hidden
        }

        super.onHiddenChanged(hidden)
    }

    override fun handleTopRequestFocus() {
        checkCurrentFocus(false)
    }

    /**
     * Observers are removed before super.onDestroyView, while viewLifecycleOwner can still be
     * read. The timers are disposed so they cannot fire against a destroyed view.
     */
    override fun onDestroyView() {
        unregisterObservable()
        innerDetailViewModel?.onDestroy()
        autoPlayCounterDisposable?.also {
            it.dispose()
        }
        autoPlayCounterDisposable = null
        autoPlayPreviewCounterDisposable?.also {
            it.dispose()
        }
        autoPlayPreviewCounterDisposable = null
        super.onDestroyView()
    }

    override fun checkCurrentFocus(isFromPlayer: Boolean) {
        checkPreviousRequestFocus()
    }

    /**
     * Refocuses the stored button if it is still visible. Otherwise it falls back to the first
     * controller.
     */
    internal fun checkPreviousRequestFocus() {
        if (null != focusView && focusView?.visibility == View.VISIBLE) {
            validRequestFocus(focusView as View)
        } else {
            resetFocus()
        }
    }

    /**
     * Focus is requested only while the fragment is shown, so a hidden page never takes focus from
     * the visible one.
     */
    private fun validRequestFocus(v: View) {
        if (!isHidden) {
            v.requestFocus()
        }
    }

    /**
     * After the player, the parent checks whether to reload. Otherwise it reloads only when the
     * parent flags that login data needs refreshing.
     */
    fun checkUpdateData(isFromPlayer: Boolean) {
        if(isFromPlayer) {
            detailsFragmentNew?.checkReloadData()
        } else {
            if(detailsFragmentNew?.refreshLoginData == true) {
                detailsFragmentNew?.reloadDataAfterLoginSuccess()
            }
        }
    }

    /**
     * For shows and seasons, the progress is written to the default episode. For a movie, a null
     * progress_2 keeps the old value and only refreshes the bar.
     */
    override fun updateEpisodeProgress(episodeDetail: LinkPlayVod) {
        val isTVShow = details?.type == RibbonItemType.SHOW
        val isTVSession = details?.type == RibbonItemType.SESSION

        if (isTVShow || isTVSession) {
            details?.default_episode?.progress = episodeDetail.progress_2
            updateProgress()
        } else {
            details?.progress = episodeDetail.progress_2 ?: run {
                updateProgress()
                return
            }
            updateProgress()
        }
    }

    /**
     * Shows and fills the bar when progress is above 0. Progress of 0 leaves the bar in whatever
     * state it already has.
     */
    private fun updateProgress() {
        val isTVShow = details?.type == RibbonItemType.SHOW
        val isTVSession = details?.type == RibbonItemType.SESSION

        // update progress status
        if (isTVShow || isTVSession) {
            if (details?.default_episode?.progress ?: 0 > 0) {
                requireView().findViewById<ProgressBar>(R.id.pb_progress)?.visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.pb_progress)?.progress =
                    details?.default_episode?.progressValue ?: 0
                setProgressViewInfo(details?.default_episode?.progressInfo)
            }
        } else {
            if (details?.progress ?: 0 > 0) {
                requireView().findViewById<ProgressBar>(R.id.pb_progress)?.visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.pb_progress)?.progress =
                    details?.progressValue ?: 0
                setProgressViewInfo(details?.progressInfo)
            }
        }
    }

    /**
     * The progress info is stored as the bar's content description. A null value becomes the text
     * "null".
     */
    private fun setProgressViewInfo(progress: Float?) {
        requireView().findViewById<ProgressBar>(R.id.pb_progress)?.contentDescription = progress.toString()
    }

    /**
     * The payment button leads the list whenever it is visible. Otherwise the watch-now button is
     * first.
     */
    private fun getFirstController(): RelativeLayout? {
        val id: Int = if (requireView().findViewById<RelativeLayout>(R.id.btn_global_payment)?.visibility == View.VISIBLE) {
            R.id.btn_global_payment
        } else {
            R.id.btn_watch_now_detail
        }
        return requireView().findViewById<RelativeLayout>(id)
    }

    /**
     * Stores the first controller as focusView and highlights it at once. The actual requestFocus
     * is deferred to the button's next layout, or done immediately when isFocusImmediately is
     * true. Calling it while the view is hidden only changes the highlight.
     */
    fun resetFocus(isFocusImmediately: Boolean? = null) {
        // switch focus to the first button (priority: global payment -> watch now)
        val requireFocusId = getFirstController()
        focusView = requireFocusId

        // restore default focus.
        handleFocusView(requireFocusId, true)
        handleControlViewFocus(requireFocusId, true)

        // change focus after completing view drawing.
        requireFocusId?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                left1: Int,
                top1: Int,
                right1: Int,
                bottom1: Int,
            ) {
                v?.removeOnLayoutChangeListener(this)
                focusView?.also {
                    validRequestFocus(it)
                }
            }
        })

        // request focus immediately
        if (isFocusImmediately == true) {
            focusView.also {
                it?.also { validRequestFocus(it) }
            }
        }
    }

    /**
     * Replaces the shown video and re-renders the controls, the favorite state, the VIP offer and
     * the restriction button. The metadata lines are redrawn only through checkControlsStatus.
     */
    fun updateVideoInfo(details: Details) {
        this.details = details
        checkControlsStatus(details)
        showFavoriteStatus()
        showContentVipOffer()
        showContentRestriction()

    }

    /**
     * Stores the playback info that the auto-play timer reads, and re-measures the list after the
     * sound button is ensured.
     */
    fun updateVideoDetailInfo(linkPlayVod: LinkPlayVod) {
        this.linkPlayVod = linkPlayVod
        checkExistsSoundAndSub()
    }

    /**
     * Copies only the watch-later flag into the current details. Nothing happens to the flag while
     * details is null, but the favorite label is still redrawn.
     */
    fun updateVideoDetailFavoriteInfo(details: Details) {
        this.details?.is_watchlater = details.is_watchlater
        showFavoriteStatus()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return false
    }

    /**
     * Once the page stops, returning to it never starts auto-play again, because both timers
     * require isFirstTime.
     */
    override fun onStop() {
        super.onStop()
        isFirstTime = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
    companion object {
        /**
         * Uses the same argument keys that onCreate reads. Null values are left out, so topMargin
         * stays null and the layout keeps its own margin.
         */
        fun newInstance(episodeInfo: String? = null, topMargin: Int? = null): InnerDetailsFragment {
            val bundle = Bundle()
            episodeInfo?.let {
                bundle.putString("com.vieon.tv.args.ESPISODE_ID_INFO", it)
            }
            topMargin?.let {
                bundle.putInt("com.vieon.tv.args.PASSING_DATA_KEY", it)
            }
            val fragment = InnerDetailsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
