/*
 * Plays livestream events with ExoPlayer in one of two modes, chosen by the container the fragment
 * sits in. loadContent asks the view model for either the page's event list or one event. The list
 * observer builds focusable rows and selects the first row, while every selection goes through
 * getLiveStreamEvent. handleLiveStream then routes the answer to the ended, coming-soon, playing
 * or payment state. A stream that ends triggers a status check, which either shows the ended state
 * or reloads the event. The public methods let the host pause or resume playback, react to a login
 * and open payment, all working on currentLiveStream and the one player created in onViewCreated
 * and released in onDestroyView.
 */
package com.my.app.fragment.livestream

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.commons.BindingAdapters
import com.my.app.databinding.FragmentLiveStreamBinding
import com.my.app.fragment.base.BaseFragment
import com.my.app.model.live.details.Item
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.player.rest.model.LiveStream
import com.my.app.viewmodel.promotion.PromotionNavigation
import com.my.app.viewmodel.promotion.PromotionNavigationController

/**
 * The livestream page. In fl_main_other (menu type "livestream") the id is the menu id: the page's
 * events are listed in fl_list_chanel and the selected one is played. In fl_live_stream_player the
 * id is one event, opened over the home, with no list.
 */
class LiveStreamFragment : BaseFragment() {

    private val liveStreamViewModel: LiveStreamViewModel by viewModels()
    private var _binding: FragmentLiveStreamBinding? = null
    /**
     * Holds a menu id in page mode or an event id in single mode; it is read once from the
     * arguments, so it outlives view recreation.
     */
    private var contentId: String? = null
    private var player: SimpleExoPlayer? = null
    /**
     * Holds the last event answer. Status answers for any other id are dropped, and reloads and
     * tracking use this event.
     */
    private var currentLiveStream: LiveStream? = null
    /**
     * Holds the row that focus returns to; it is cleared in onDestroyView because it belongs to
     * the destroyed view hierarchy.
     */
    private var selectedItemView: View? = null
    /** Set only for a selection the user made, so the page's own first pick never opens a paywall. */
    private var isUserSelection = false
    /**
     * Set only when a pause with fromPopupAnonymous hit a playing stream; checkLoginSuccess
     * resumes playback only in that case.
     */
    private var isPausedByPopup = false
    /**
     * Wall-clock millis of the last start or resume; activeTime counts from here, and 0 means
     * playback never started.
     */
    private var playStartedAt = 0L

    private val playerListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            _binding?.progressBarCyclic?.visibility =
                if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            // The stream stopping may mean the event is over; the status decides.
            if (playbackState == Player.STATE_ENDED) {
                // The answer comes back through the liveStreamStatus observer, which shows the
                // ended state or loads the event again.
                currentLiveStream?.id?.let { liveStreamViewModel.checkStatusLiveStream(it) }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // The empty state's retry calls loadContent, so a failed stream can be loaded again
            // from scratch.
            stopPlayer()
            showEmptyState(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentId = arguments?.getString(ARGS_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLiveStreamBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.lifecycleOwner = viewLifecycleOwner
        // The player must exist before the observers are attached, or an event answer reaching
        // playLiveStream would find no player and return.
        initPlayer()
        initObserver()
        // The key callback returns false for every key; only the retry action does work, reloading
        // the content.
        _binding?.liveStreamEmptyState?.setEventKey({ _, _, _ -> false }) { loadContent() }
        loadContent()
        // The single event's page takes the focus from the page under it and keeps it (its layout's next focus).
        if (isSingleEvent()) { view.isFocusable = true; handleTopRequestFocus() }
    }

    /** The container tells the mode: the single-event player or the menu page. */
    private fun isSingleEvent(): Boolean = id == R.id.fl_live_stream_player

    private fun initPlayer() {
        player = SimpleExoPlayer(requireContext()).also {
            it.addListener(playerListener)
            _binding?.videoView?.player = it
        }
    }

    private fun initObserver() {
        liveStreamViewModel.liveStreamItems.observe(viewLifecycleOwner) { items ->
            showLoading(false)
            // Both a null and an empty list end in the empty state, so showLiveStreamList is only
            // ever called with at least one item.
            if (items.isNullOrEmpty()) {
                showEmptyState(true)
            } else {
                showEmptyState(false)
                showLiveStreamList(items)
            }
        }
        liveStreamViewModel.liveStreamEvent.observe(viewLifecycleOwner) { liveStream ->
            showLoading(false)
            liveStream?.let { handleLiveStream(it) }
        }
        // The pair is destructured into the event id and its status.
        liveStreamViewModel.liveStreamStatus.observe(viewLifecycleOwner) { (id, status) ->
            if (id != currentLiveStream?.id) return@observe
            // A stream that stopped but is not over is fetched again, so handleLiveStream decides
            // afresh and can play it with fresh links.
            if (status.isEndLiveStream) showEnded() else reloadCurrentEvent()
        }
        liveStreamViewModel.liveStreamError.observe(viewLifecycleOwner) {
            showLoading(false)
            // Any failed request stops playback, which sends stop tracking if the stream was
            // playing.
            stopPlayer()
            showEmptyState(true)
        }
        liveStreamViewModel.fiveOneOneUnderConstructionError.observe(viewLifecycleOwner) { error ->
            error ?: return@observe
            (activity as? MainActivity)?.getMainViewModel()?.onLoadFail(error)
        }
    }

    private fun loadContent() {
        val id = contentId
        // With no id nothing is requested, and only the empty state with its retry is shown.
        if (id.isNullOrEmpty()) {
            showEmptyState(true)
            return
        }
        showEmptyState(false)
        showLoading(true)
        _binding?.setIsFromHomeItemClick(isSingleEvent())
        if (isSingleEvent()) {
            _binding?.flListChanel?.visibility = View.GONE
            // A single event was opened on purpose, so a missing permission opens the paywall at
            // once.
            isUserSelection = true
            liveStreamViewModel.getLiveStreamEvent(id)
        } else {
            liveStreamViewModel.getLiveStreamPage(id)
        }
    }

    private fun showLiveStreamList(items: List<Item>) {
        val context = context ?: return
        // The rows are rebuilt on every list answer; removeAllViews below drops the previous list
        // before the new one is added.
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        items.forEach { item ->
            list.addView(TextView(context).apply {
                text = item.title
                isFocusable = true
                // Rows rest dimmed at 0.6 alpha and go to full alpha while focused, which marks
                // the focused row.
                alpha = UNFOCUSED_ALPHA
                setOnFocusChangeListener { v, hasFocus -> v.alpha = if (hasFocus) 1f else UNFOCUSED_ALPHA }
                setOnClickListener {
                    // Marks the click as the user's choice before loading, so requestPermission
                    // may open the paywall for this event.
                    isUserSelection = true
                    selectItem(item, it)
                }
            })
        }
        _binding?.flListChanel?.apply {
            visibility = View.VISIBLE
            removeAllViews()
            addView(ScrollView(context).apply { addView(list) })
        }
        // The automatic first pick is not a user choice, so a locked first event shows its
        // thumbnail without a paywall.
        isUserSelection = false
        selectItem(items.first(), list.getChildAt(0))
    }

    private fun selectItem(item: Item, itemView: View?) {
        selectedItemView = itemView
        // Stopping first sends stop tracking for the previous event and shows the thumbnail until
        // the new event answers.
        stopPlayer()
        _binding?.setLiveTV(item)
        // An item without an id changes only the bound details; no request is made and no loading
        // is shown.
        item.id?.let {
            showLoading(true)
            liveStreamViewModel.getLiveStreamEvent(it)
        }
    }

    private fun handleLiveStream(liveStream: LiveStream) {
        currentLiveStream = liveStream
        _binding?.apply {
            setTitle(liveStream.title)
            if (isSingleEvent()) {
                tvContentTitleFragment.text = liveStream.title
                BindingAdapters.setImageURL(imgThumbnailLiveStream, liveStream.images?.carousel_tv_v4_ntc)
            }
            // A null is_live counts as not live; any value above 0 shows both live tags.
            val isLive = (liveStream.is_live() ?: 0) > 0
            tagLiveStream.visibility = if (isLive) View.VISIBLE else View.GONE
            tagLiveStreamFullScreen.visibility = if (isLive) View.VISIBLE else View.GONE
            // Both labels are hidden for every new answer, so one left from the previous event
            // never stays; showEnded and showComingSoon show them again.
            tvGenreForLiveStreamEnd.visibility = View.GONE
            tvTimeCommingSoonFragment.visibility = View.GONE
        }
        when {
            liveStream.isFinish -> showEnded()
            liveStream.isCommingSoon && !liveStream.checkIsStartedLive() -> showComingSoon(liveStream)
            liveStream.permission == PERMISSION_ALLOWED -> playLiveStream(liveStream)
            else -> requestPermission(liveStream)
        }
    }

    private fun playLiveStream(liveStream: LiveStream) {
        val link = getLinkPlay(liveStream)
        if (link == null) {
            // An event without any usable link shows the empty state instead of playing.
            showEmptyState(true)
            return
        }
        val player = player ?: return
        isPausedByPopup = false
        _binding?.imgThumbnailLiveStream?.visibility = View.GONE
        _binding?.videoView?.visibility = View.VISIBLE
        player.setMediaItem(MediaItem.fromUri(link))
        player.prepare()
        player.playWhenReady = true
        // The start time is reset here, so the next stop or pause tracking measures from this
        // start; play itself is tracked with 0 seconds.
        playStartedAt = System.currentTimeMillis()
        liveStreamViewModel.trackingWatch("play", player, liveStream, 0)
    }

    /** h264 links first, hls before dash, then the backups and the old dash field. */
    private fun getLinkPlay(liveStream: LiveStream): String? {
        // The h265 set is used only when the h264 object is null. For example, if h264 exists but
        // all its fields are empty, h265 is skipped and dashLinkPlay is used.
        val links = liveStream.playLinks?.h264 ?: liveStream.playLinks?.h265
        return listOf(
            links?.hls, links?.dash, links?.hls_backup_1, links?.dash_backup_1, links?.hls_backup_2,
            liveStream.dashLinkPlay
        ).firstOrNull { !it.isNullOrEmpty() }
    }

    private fun showComingSoon(liveStream: LiveStream) {
        stopPlayer()
        liveStream.livestreamStartTimeFormat?.let { (time, date) ->
            _binding?.tvTimeCommingSoonFragment?.apply {
                text = getString(R.string.notification_tvod_coming_soon_label, time, date)
                visibility = View.VISIBLE
            }
        }
        // Loads the event again at its start time, when its links become playable.
        val startAt = (liveStream.str_to_time ?: 0L) * 1000
        // A start time already in the past schedules nothing; the event stays in the coming-soon
        // state until something else reloads it.
        if (startAt > System.currentTimeMillis()) {
            postDelay(startAt - System.currentTimeMillis()) { reloadCurrentEvent() }
        }
    }

    private fun showEnded() {
        stopPlayer()
        _binding?.tvGenreForLiveStreamEnd?.apply {
            text = getString(R.string.live_stream_title_is_finished)
            visibility = View.VISIBLE
        }
        _binding?.tagLiveStream?.visibility = View.GONE
        _binding?.tagLiveStreamFullScreen?.visibility = View.GONE
    }

    /** Shows the thumbnail; the paywall opens only when the user picked this event. */
    private fun requestPermission(liveStream: LiveStream) {
        // Playback stops in every case, so the thumbnail shows even when no paywall is opened.
        stopPlayer()
        if (!isUserSelection) return
        val mainActivity = activity as? MainActivity ?: return
        val promotionInfo = PromotionNavigationController(PromotionNavigation.LIVE_EVENT_PAYMENT).apply {
            paymentDialogType = liveStream.getPaymentRequestDialogType()
        }
        // Anonymous users are sent to login with the payment promotion; signed-in users get the
        // payment dialog directly.
        if (mainActivity.isUserAnonymous(false)) {
            mainActivity.requestPaymentLogin(-1, promotionInfo)
        } else {
            mainActivity.showPaymentRequestDialog(true, promotionInfo = promotionInfo)
        }
    }

    private fun reloadCurrentEvent() {
        // The current event comes first. In single mode the opened id is the fallback, and in page
        // mode nothing reloads until an event has answered.
        val id = currentLiveStream?.id ?: (if (isSingleEvent()) contentId else null) ?: return
        liveStreamViewModel.getLiveStreamEvent(id)
    }

    private fun stopPlayer() {
        player?.let {
            // Stop is tracked only for a player that was meant to be playing, with the seconds
            // since playStartedAt.
            if (it.playWhenReady) liveStreamViewModel.trackingWatch("stop", it, currentLiveStream, activeTime())
            it.playWhenReady = false
            it.stop()
        }
        _binding?.progressBarCyclic?.visibility = View.GONE
        _binding?.imgThumbnailLiveStream?.visibility = View.VISIBLE
    }

    private fun activeTime(): Int =
        if (playStartedAt == 0L) 0 else ((System.currentTimeMillis() - playStartedAt) / 1000).toInt()

    private fun showLoading(isShow: Boolean) {
        _binding?.llLoading?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun showEmptyState(isShow: Boolean) {
        _binding?.liveStreamEmptyState?.apply {
            visibility = if (isShow) View.VISIBLE else View.GONE
            // Showing the empty state also moves focus to its retry button; hiding it leaves focus
            // where it is.
            if (isShow) {
                showEmptyStateDefault()
                requestRetryButtonFocus()
            }
        }
    }

    /**
     * Pauses (or, with isPause false, resumes) the event. isTrackingTimeContinueWatch sends the
     * watched time; fromPopupAnonymous marks a pause for the login popup, undone by
     * checkLoginSuccess.
     */
    fun pauseVideoPlayer(
        isPause: Boolean = true,
        isTrackingTimeContinueWatch: Boolean = false,
        fromPopupAnonymous: Boolean = false
    ) {
        // After onDestroyView the player is null, so this call does nothing.
        val player = player ?: return
        if (isPause) {
            // Tracking and the popup flag change only when the player was playing; pausing an
            // already paused player leaves isPausedByPopup as it was.
            if (player.playWhenReady) {
                if (isTrackingTimeContinueWatch) {
                    liveStreamViewModel.trackingWatch("pause", player, currentLiveStream, activeTime())
                }
                isPausedByPopup = fromPopupAnonymous
            }
            player.playWhenReady = false
        } else if (player.currentMediaItem != null && player.playbackState != Player.STATE_IDLE) {
            isPausedByPopup = false
            // The start time resets only on a real resume, so later tracking counts from the
            // resume rather than from the first play.
            if (!player.playWhenReady) playStartedAt = System.currentTimeMillis()
            player.playWhenReady = true
        }
    }

    /** After a login the permission may have changed, so the event is loaded again. */
    fun checkLoginSuccess(isLoginSuccess: Boolean?) {
        if (isLoginSuccess == true) {
            // The reload is not a user choice, so an event that is still locked after login shows
            // its thumbnail without reopening the paywall.
            isUserSelection = false
            reloadCurrentEvent()
        } else if (isPausedByPopup) {
            pauseVideoPlayer(false)
        }
        checkRefocusLiveStreamItem()
    }

    /** True when the reminded content is the event playing here. */
    fun checkIsPlayVideo(item: PreOrderReminderInfo): Boolean? {
        val liveStream = currentLiveStream ?: return false
        // Never returns null: it returns false without an event, and otherwise true only when the
        // ids match and the player is playing.
        return liveStream.id == item.contentId && player?.playWhenReady == true
    }

    fun handleLiveEventRequestPayment(promotionInfo: PromotionNavigationController? = null, isLoginFlow: Boolean) {
        val mainActivity = activity as? MainActivity ?: return
        val liveStream = currentLiveStream ?: return
        if (!isLoginFlow) {
            // The promotion's dialog type wins; the event's own type is the fallback. Nothing
            // opens without a current event.
            mainActivity.openPaymentDialog(
                null, false, liveStream,
                promotionInfo?.paymentDialogType ?: liveStream.getPaymentRequestDialogType()
            )
        } else {
            mainActivity.requestPaymentLogin(-1, promotionInfo)
        }
    }

    fun checkRefocusLiveStreamItem() {
        if (!isExistState()) return
        handleTopRequestFocus()
    }

    override fun handleTopRequestFocus() {
        val binding = _binding ?: return
        // Focus goes to the retry button first, then to the selected row if it is on screen, and
        // otherwise to the page root.
        when {
            binding.liveStreamEmptyState.visibility == View.VISIBLE ->
                binding.liveStreamEmptyState.requestRetryButtonFocus()
            selectedItemView?.isShown == true -> selectedItemView?.requestFocus()
            else -> binding.root.requestFocus()
        }
    }

    override fun onStop() {
        // The player is paused and kept, so pauseVideoPlayer(false) can resume it; the watched
        // seconds are tracked as a pause.
        pauseVideoPlayer(isTrackingTimeContinueWatch = true)
        super.onStop()
    }

    override fun onDestroyView() {
        // Stopping before release lets the stop tracking still read the player; the references are
        // then cleared so the destroyed view is not held.
        stopPlayer()
        player?.release()
        player = null
        selectedItemView = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARGS_ID = "com.my.app.args.LIVE_STREAM_ID"
        /** The event answer's permission when it may be played. */
        private const val PERMISSION_ALLOWED = 206
        private const val UNFOCUSED_ALPHA = 0.6f

        fun newInstance(id: String): LiveStreamFragment {
            return LiveStreamFragment().apply {
                // The id is the only argument and is read in onCreate; the container id decides
                // how it is used.
                arguments = Bundle().apply { putString(ARGS_ID, id) }
            }
        }
    }
}
