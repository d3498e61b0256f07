/*
 * Plays live channels with an ExoPlayer inside MainChannelFragment and routes keys and focus
 * between the player, the channel list and the schedule. A click on a channel asks the parent's
 * schedule view model for the channel's detail. The channelDetailResult observer passes a LiveTv
 * to playChannel, which picks a stream link, starts playback and switches to full view. The
 * player, currentLiveTv and isClickToViewFull are shared by playback, focus and key handling. The
 * player exists only between onViewCreated and onDestroyView, and it must be created before the
 * first detail result arrives.
 */
package com.my.app.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.OnItemViewClickedListener
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.databinding.FragmentPlayerLiveNewBinding
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.channel.channelCommon.ChannelCommonHandler
import com.my.app.fragment.channel.channelList.ChanelListCallBack
import com.my.app.fragment.channel.channelList.ChannelListFragment
import com.my.app.fragment.channel.channelMain.ILoadChannelData
import com.my.app.fragment.channel.channelMain.MainChannelFragment
import com.my.app.fragment.channel.channelSchedule.ChannelFavoriteType
import com.my.app.live.ScheduleListDialog
import com.my.app.model.live.details.Item
import com.my.app.model.live.epg.EpgResponseItem
import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.tVod.PreOrderReminderInfo
import com.my.app.player.rest.model.LiveTv
import com.my.app.segmentInfo.SegmentData
import com.my.app.viewmodel.promotion.PromotionNavigation
import com.my.app.viewmodel.promotion.PromotionNavigationController

/**
 * The live-TV player tab of MainChannelFragment (the channel list tab, or the broadcasting tab
 * with isBroadcasting). The channel picker (ChannelListFragment) sits in fl_list_chanel and shares
 * the parent's ChannelCommonHandler; picking a channel loads its detail (API.channelDetail through
 * the schedule view model) and plays its link full screen. A channel without a playable link asks
 * for login (anonymous) or payment (premium). The EPG button opens the channel's programmes in
 * fl_schedule_list (ScheduleListDialog).
 */
class PlayerLiveFragment : BaseFragment(), ILoadChannelData {

    /**
     * Set in onCreateView and cleared in onDestroyView; every use is a safe call, so a callback
     * that arrives after the view is gone changes nothing.
     */
    private var _binding: FragmentPlayerLiveNewBinding? = null
    /**
     * Null before onViewCreated and after onDestroyView; methods that need it return early or fall
     * back to the login or payment path.
     */
    private var player: SimpleExoPlayer? = null
    private var isBroadcasting = false
    private var currentChannel: Item? = null
    /**
     * Detail of the channel that was last played; the payment dialog and the reminder check read
     * it, and deleteSession clears it.
     */
    private var currentLiveTv: LiveTv? = null
    /**
     * While true, every key goes to the full-view handling and focus goes to the video view
     * instead of the channel list.
     */
    private var isClickToViewFull = false
    /**
     * Set by pausePlayer when a pause is marked as blocking, and cleared when playback resumes or
     * a new channel starts.
     */
    private var isPausedByPopup = false

    /**
     * Null when the parent is not a MainChannelFragment; every parent call is then skipped.
     */
    private val mainChannelFragment: MainChannelFragment? get() = parentFragment as? MainChannelFragment

    /** The parent's handler: the channel list under this fragment reads and updates it. */
    val channelCommonHandler: ChannelCommonHandler? get() = mainChannelFragment?.getChannelCommonHandler()

    val menuInfo: Pair<MenuResponseItem, Int>? get() = mainChannelFragment?.menuInfo

    val subMenuInfo: Pair<SegmentData.LiveTVSubMenu, Int>? get() = mainChannelFragment?.getRadioOptionMoreInfo()

    private val playerListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // The spinner shows only while buffering; the ready, ended and idle states hide it.
            _binding?.progressBarCyclic?.visibility =
                if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // Stopping first brings the thumbnail back over the failed video before the error
            // message appears.
            stopPlayer()
            mainChannelFragment?.showErrorMessage(null, getString(R.string.error_common_message), null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to false when the fragment was created without arguments.
        isBroadcasting = arguments?.getBoolean(ARG_IS_BROADCASTING) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPlayerLiveNewBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before the list is added and before any detail request, so playChannel finds a
        // player when the first result arrives.
        player = SimpleExoPlayer(requireContext()).also {
            it.addListener(playerListener)
            _binding?.videoView?.player = it
        }
        _binding?.btnEpg2?.setOnClickListener { showSchedule() }
        initObserver()
        // The channel the page was opened for (a channel or programme picked elsewhere) plays at once.
        val startChannelId = if (isBroadcasting || savedInstanceState != null) null else mainChannelFragment?.getStartChannelId()
        // The fragment manager restores the list after recreation, so a list is added only when
        // none exists yet.
        if (childFragmentManager.findFragmentById(R.id.fl_list_chanel) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_list_chanel, ChannelListFragment().apply {
                    onItemViewClickListener = channelClickListener
                    callback = channelListCallBack
                    tmpCurrentChannel = startChannelId
                })
                .commit()
        }
        // The loading dialog stays up until the channelDetailResult observer receives a result.
        startChannelId?.let {
            showLoadingDialog(true)
            channelCommonHandler?.channelScheduleViewModel?.getChannelInfo(it)
        }
    }

    private fun initObserver() {
        // Without the parent's handler no observer is registered, and no channel detail ever
        // reaches playChannel.
        val viewModel = channelCommonHandler?.channelScheduleViewModel ?: return
        viewModel.channelDetailResult.observe(viewLifecycleOwner) { result ->
            showLoadingDialog(false)
            // Results that are neither a LiveTv nor a Throwable are ignored.
            when (result) {
                is LiveTv -> playChannel(result)
                is Throwable -> {
                    stopPlayer()
                    mainChannelFragment?.showErrorMessage(null, getString(R.string.error_common_message), null)
                }
            }
        }
        // The channel picker's red key and focus: toggle the favourite, and tell which way OK goes.
        viewModel.addFavoriteListener.observe(viewLifecycleOwner) { (type, data) ->
            when (type) {
                ChannelFavoriteType.ADD_CHANNEL -> channelCommonHandler?.handleAddFavoriteContent(data)
                // The tooltip's data is the focused channel, whose favourite flag picks the
                // suggestion text.
                ChannelFavoriteType.SHOW_CHANNEL_TOOLTIP -> (data as? Item)?.let { mainChannelFragment?.setFavoriteTextSuggestion(it.is_favorite()) }
                // Only a Pair whose second value is true counts as a favourite; any other data
                // counts as not favourite.
                ChannelFavoriteType.SHOW_CHANNEL_RESULT -> mainChannelFragment?.setFavoriteTextSuggestion((data as? Pair<*, *>)?.second == true)
            }
        }
        // A premium channel's K+ registration refused: the stream stops and the paywall opens.
        viewModel.validKPlusInfo.observe(viewLifecycleOwner) {
            // Every emission stops the stream, whatever its value, and then the payment request
            // dialog opens.
            stopPlayer()
            requestPayment(true, null)
        }
    }

    private val channelClickListener = OnItemViewClickedListener { _, item, _, _ ->
        val channel = item as? Item ?: return@OnItemViewClickedListener
        // Stored before the request, so the schedule shows the picked channel even when its detail
        // fails to load.
        currentChannel = channel
        showLoadingDialog(true)
        channelCommonHandler?.channelScheduleViewModel?.getChannelInfo(channel.id)
    }

    private val channelListCallBack = object : ChanelListCallBack {
        override fun onBack(categoryType: String?) {
            mainChannelFragment?.handleCurrentFocus()
        }

        override fun checkAutoSubmitFavorite(liveTvChannelTotalData: ArrayList<Any>) {
            // No favourite is waiting to be submitted from this page.
        }
    }

    private fun playChannel(liveTv: LiveTv) {
        currentLiveTv = liveTv
        _binding?.liveTV = liveTv
        _binding?.title = liveTv.title
        // The h265 links are used only when there is no h264 set at all.
        val links = liveTv.playLinks?.h264 ?: liveTv.playLinks?.h265
        // Order of preference: HLS, DASH, the first HLS and DASH backups, then the second HLS
        // backup; the first one that is neither null nor empty wins.
        val link = listOf(links?.hls, links?.dash, links?.hls_backup_1, links?.dash_backup_1, links?.hls_backup_2)
            .firstOrNull { !it.isNullOrEmpty() }
        val player = player
        if (link == null || player == null) {
            stopPlayer()
            val mainActivity = activity as? MainActivity ?: return
            // Anonymous users are asked to log in; signed-in users get the payment request dialog.
            if (mainActivity.isUserAnonymous(false)) requestLogin(promotionInfo = null) else requestPayment(true, null)
            return
        }
        isPausedByPopup = false
        _binding?.ivThumbnailFragmentLive?.visibility = View.GONE
        _binding?.videoView?.visibility = View.VISIBLE
        // setMediaItem replaces the previous channel's stream, and with playWhenReady set,
        // playback starts as soon as prepare has buffered enough.
        player.setMediaItem(MediaItem.fromUri(link))
        player.prepare()
        player.playWhenReady = true
        setViewFull(true)
        // The channel is recorded as recently watched before the premium check, so this happens
        // even if that check is later refused.
        channelCommonHandler?.handleAddRecentWatchedLiveTv(liveTv, liveTv.id)
        // A refusal comes back through validKPlusInfo, which stops the stream and opens the
        // paywall.
        if (liveTv.premium) channelCommonHandler?.channelScheduleViewModel?.checkValidateKPlusInfo(liveTv.id)
    }

    /** Full view hides the channel picker over the playing channel; BACK returns to it. */
    private fun setViewFull(isFull: Boolean) {
        isClickToViewFull = isFull
        // The tab bar is hidden together with the list, so full view covers the whole tab.
        _binding?.flListChanel?.visibility = if (isFull) View.GONE else View.VISIBLE
        mainChannelFragment?.showTabView(!isFull)
        // Back from full view, the list takes what changed meanwhile (recently watched, favourites).
        if (!isFull) channelCommonHandler?.handleCategoryAction(true)
        if (!isFull) (childFragmentManager.findFragmentById(R.id.fl_list_chanel) as? ChannelListFragment)?.requestFocusChannelList(true)
        else _binding?.videoView?.requestFocus()
    }

    /**
     * The player is kept for the next channel; the thumbnail covers the stopped video, and the
     * spinner is hidden directly rather than through the listener.
     */
    private fun stopPlayer() {
        player?.let {
            it.playWhenReady = false
            it.stop()
        }
        _binding?.progressBarCyclic?.visibility = View.GONE
        _binding?.ivThumbnailFragmentLive?.visibility = View.VISIBLE
    }

    private fun showSchedule() {
        // Empty when no channel has been clicked yet; the start channel of the page does not set
        // currentChannel.
        val programmes: ArrayList<EpgResponseItem> = currentChannel?.getValidEPGResponse() ?: arrayListOf()
        // replace keeps only one schedule in the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_schedule_list, ScheduleListDialog.newInstance(programmes))
            .commit()
    }

    fun showLoadingDialog(isShow: Boolean) {
        mainChannelFragment?.showLoadingDialog(isShow)
    }

    /** Stops the stream for good: the channel's play session is over. */
    fun deleteSession() {
        stopPlayer()
        currentLiveTv = null
    }

    /**
     * Reads this page's own loading container, not the parent's loading dialog that
     * showLoadingDialog drives.
     */
    fun isShowLoading(): Boolean = _binding?.llLoadingContainer?.visibility == View.VISIBLE

    fun isClickToViewFull(): Boolean = isClickToViewFull

    fun getPlayer(): SimpleExoPlayer? = player

    /** The highlight row of this page is its channel picker: the focused channel's position. */
    fun getHighlightItemSelectedPosition(): Int? =
        (childFragmentManager.findFragmentById(R.id.fl_list_chanel) as? ChannelListFragment)?.getContentPosition()

    fun showHighlightBorder(isShow: Boolean) {
        _binding?.borderLiveFragment?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /** Closes what is open over the player: the schedule, else the full view. */
    fun handleCloseTab() {
        val schedule = childFragmentManager.findFragmentById(R.id.fl_schedule_list)
        // The schedule closes before full view does, so BACK from a schedule opened in full view
        // keeps the video full.
        if (schedule != null) {
            childFragmentManager.beginTransaction().remove(schedule).commit()
        } else if (isClickToViewFull) {
            setViewFull(false)
        }
    }

    fun checkControlFocus() {
        if (isClickToViewFull) _binding?.videoView?.requestFocus()
        else (childFragmentManager.findFragmentById(R.id.fl_list_chanel) as? ChannelListFragment)?.requestFocusChannelList()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only key presses are handled; key releases pass through unconsumed.
        if (event?.action != KeyEvent.ACTION_DOWN) return false
        val schedule = childFragmentManager.findFragmentById(R.id.fl_schedule_list) as? ScheduleListDialog
        // An open schedule gets the key first and keeps it when it handles it.
        if (schedule != null && schedule.onKeyEvent(keyCode, event)) return true
        if (isClickToViewFull) {
            // In full view every key is consumed, so nothing reaches the list hidden behind the
            // video.
            return when (keyCode) {
                KeyEvent.KEYCODE_BACK -> { setViewFull(false); true }
                // Up or down in full view opens the current channel's schedule.
                KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> { showSchedule(); true }
                else -> true
            }
        }
        val channelList = childFragmentManager.findFragmentById(R.id.fl_list_chanel) as? ChannelListFragment
        return when (keyCode) {
            // Outside full view BACK belongs to the channel list, and DOWN moves focus into it
            // when the list exists.
            KeyEvent.KEYCODE_BACK -> channelList?.onKeyDown(keyCode, event) ?: false
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                channelList?.requestFocusChannelList()
                channelList != null
            }
            else -> false
        }
    }

    /** Pauses (isPause) or resumes the stream; isBlock keeps it paused until resumed explicitly. */
    fun pausePlayer(isPause: Boolean, isBlock: Boolean? = null) {
        val player = player ?: return
        if (isPause) {
            isPausedByPopup = isBlock == true
            player.playWhenReady = false
        } else if (player.currentMediaItem != null && player.playbackState != Player.STATE_IDLE) {
            isPausedByPopup = false
            player.playWhenReady = true
        }
    }

    /** The pause of a popup over the page; fromPopupAnonymous marks the login popup's. */
    fun pauseVideoPlayer(isTrackingTimeContinueWatch: Boolean, fromPopupAnonymous: Boolean) {
        // Only the pause of the login popup is marked as blocking.
        pausePlayer(true, fromPopupAnonymous)
    }

    /** True when the reminded content is the channel playing here. */
    fun checkIsPlayVideo(item: PreOrderReminderInfo): Boolean? {
        // False when nothing has been played; otherwise true only for the same content id while
        // the player is set to play.
        val liveTv = currentLiveTv ?: return false
        return liveTv.id == item.contentId && player?.playWhenReady == true
    }

    /** With isShowRequestDialog the paywall's request dialog comes first, else the payment itself. */
    fun requestPayment(isShowRequestDialog: Boolean, promotionInfo: PromotionNavigationController?) {
        val mainActivity = activity as? MainActivity ?: return
        // Without promotion info the live TV payment navigation is used.
        val info = promotionInfo ?: PromotionNavigationController(PromotionNavigation.LIVE_TV_PAYMENT)
        if (isShowRequestDialog) mainActivity.showPaymentRequestDialog(true, promotionInfo = info)
        else mainActivity.openPaymentDialog(null, false, currentLiveTv, info.paymentDialogType)
    }

    /**
     * -1 is the request code when the caller passes none.
     */
    fun requestLogin(requestCode: Int = -1, promotionInfo: PromotionNavigationController?) {
        (activity as? MainActivity)?.requestPaymentLogin(requestCode, promotionInfo ?: PromotionNavigationController(PromotionNavigation.LIVE_TV_PAYMENT))
    }

    override fun handleTopRequestFocus() {
        checkControlFocus()
    }

    override fun onStop() {
        super.onStop()
        // The pause is not marked as blocking, so pausePlayer(false) can resume it later.
        pausePlayer(true)
    }

    override fun onDestroyView() {
        // Released here and created again in the next onViewCreated, so a fragment whose view is
        // recreated gets a fresh player.
        player?.release()
        player = null
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_IS_BROADCASTING = "com.my.app.args.IS_BROADCASTING"

        fun newInstance(isBroadcasting: Boolean): PlayerLiveFragment = PlayerLiveFragment().apply {
            arguments = Bundle().apply { putBoolean(ARG_IS_BROADCASTING, isBroadcasting) }
        }
    }
}
