package com.my.app.model.banner

import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.my.app.model.detailvod.CommonContentDetail
import com.my.app.model.menu.SubMenu
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.player.rest.model.LiveStream
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Plays the trailer or the livestream of the focused banner item in one player at a time and
 * reports to the BannerPlayerEvent listener. It observes the activity's lifecycle: a pause pauses
 * the player, a destroy releases it and drops the listener.
 */
class BannerPlayerManager private constructor() : DefaultLifecycleObserver {

    private var player: SimpleExoPlayer? = null
    private var listener: BannerPlayerEvent? = null

    /** The item whose trailer or livestream is played, and the link the player was given. */
    private var item: Any? = null
    private var linkPlay: String? = null
    private var ribbonType: Int? = null
    private var isRepeat = false

    /** The livestream of the item, kept for its backup links while retries are tried. */
    private var liveStream: LiveStream? = null
    private var isPlayingLiveStream = false

    /** Livestream links already given to the player, so that each one is tried once. */
    private val cacheLinkPlayLiveStreams = mutableListOf<String>()
    private var retryCount = 0

    /** The section (row) the item was focused in. */
    private var tempPosOfSection: Int? = null

    /** The ready handling runs once per player; a replay goes through handlePlayerReady. */
    private var isReadyHandled = false

    private var jobPlayer: CompletableJob = Job()

    private val playerEventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> listener?.showOrHideLoadingView(true)
                Player.STATE_READY -> {
                    listener?.showOrHideLoadingView(false)
                    if (!isReadyHandled) handlePlayerReady()
                }
                Player.STATE_ENDED -> {
                    listener?.showOrHideLoadingView(false)
                    listener?.showWaringTag(item, false)
                    if (isPlayingLiveStream) listener?.endedLivestream(item as? CommonRibbonDetail, 0)
                    else listener?.onPlaybackEnded(item)
                }
            }
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            listener?.showOrHideLoadingView(false)
            releasePlayer()
            // A livestream asks for its status, and then for a backup link, until the retries
            // run out. A trailer gives up at once.
            if (isPlayingLiveStream && retryCount < MAX_RETRY_COUNT) {
                retryCount++
                listener?.linkPlayError(item as? CommonRibbonDetail)
            } else {
                listener?.onLinkPlayerError(item)
            }
        }
    }

    fun setBannerEventListener(listener: BannerPlayerEvent?) {
        this.listener = listener
    }

    fun getBannerEventListener(): BannerPlayerEvent? = listener

    fun getPlayer(): SimpleExoPlayer? = player

    fun setRepeat(isRepeat: Boolean) {
        this.isRepeat = isRepeat
    }

    fun setRibbonType(ribbonType: Int?) {
        this.ribbonType = ribbonType
    }

    fun getRibbonType(): Int? = ribbonType

    fun setTempPosOfSection(pos: Int?) {
        tempPosOfSection = pos
    }

    fun getTempPosOfSection(): Int? = tempPosOfSection

    fun getLiveStream(): LiveStream? = liveStream

    fun getCacheLinkPlayLiveStreams(): List<String> = cacheLinkPlayLiveStreams

    fun clearCacheLinkPlayLiveStreams() {
        cacheLinkPlayLiveStreams.clear()
    }

    fun resetRetryCount() {
        retryCount = 0
    }

    /**
     * The id by which items are compared: the content id of a ribbon, banner or livestream item,
     * the menu id of a sub menu, null for anything else.
     */
    fun getId(item: Any?): String? = when (item) {
        is CommonContentDetail -> item.id
        is SubMenu -> item.id
        else -> null
    }

    /** The id of the item the player holds. */
    fun getId(): String? = getId(item)

    /**
     * Holds item and its trailer link: the trailer of a content item, the trailer of a livestream,
     * the link of a banner item. The first non-empty of HLS and DASH is taken.
     */
    fun setLinkPlay(item: Any?) {
        this.item = item
        linkPlay = when (item) {
            is com.my.app.model.cnwatch.Item -> firstLink(
                item.trailer_link_play?.hls_link_play, item.trailer_link_play?.dash_link_play,
                item.link_play?.hls_link_play, item.link_play?.dash_link_play
            )
            is DetailsItem -> firstLink(item.link_play?.hls_link_play, item.link_play?.dash_link_play)
            is BannerResponseItem -> firstLink(item.link_play?.hls_link_play, item.link_play?.dash_link_play)
            is LiveStream -> firstLink(item.trailerLinkPlay?.hls_link_play, item.trailerLinkPlay?.dash_link_play)
            else -> null
        }
    }

    /**
     * Builds a new player for the item's trailer, in place of any earlier one. Without a link the
     * listener hears onLinkPlayerError and no player is built.
     */
    fun initPlayer(context: Context) {
        isPlayingLiveStream = false
        createPlayer(context, linkPlay)
    }

    /**
     * Listens to the player and starts it. Nothing happens when initPlayer built no player.
     */
    fun initEvents() {
        val player = player ?: return
        player.addListener(playerEventListener)
        player.playWhenReady = true
        player.prepare()
    }

    /**
     * Plays the livestream's main link: H.265 before H.264, HLS before DASH. Without any link the
     * listener hears linkPlayEmpty for the item.
     */
    fun initPlayerLiveStream(context: Context, livestream: LiveStream?) {
        liveStream = livestream
        val links = livestream?.playLinks
        val link = firstLink(
            links?.h265?.hls, links?.h264?.hls, links?.h265?.dash, links?.h264?.dash, livestream?.dashLinkPlay
        )
        if (link == null) {
            releasePlayer()
            listener?.linkPlayEmpty(item as? CommonRibbonDetail)
            return
        }
        startLiveStream(context, link)
    }

    /** Plays a backup link of the livestream. */
    fun reinitPlayerLiveStream(context: Context, livestream: LiveStream?, linkPlay: String) {
        liveStream = livestream
        startLiveStream(context, linkPlay)
    }

    private fun startLiveStream(context: Context, link: String) {
        if (!cacheLinkPlayLiveStreams.contains(link)) cacheLinkPlayLiveStreams.add(link)
        isPlayingLiveStream = true
        if (createPlayer(context, link)) initEvents()
    }

    /** Drops the livestream, and the player with it when the livestream was playing. */
    fun releaseLiveStream() {
        if (isPlayingLiveStream) release()
        liveStream = null
    }

    /**
     * Runs what a player being ready brings: the thumbnail hidden, the player handed to the
     * listener, the warning tag shown, the title card scheduled, and playback (re)started. It is
     * called again to resume a paused player for a listener that was detached meanwhile.
     */
    fun handlePlayerReady() {
        val player = player ?: return
        isReadyHandled = true
        listener?.showOrHideLoadingView(false)
        listener?.showOrHideThumb(true)
        listener?.onPlayerReady(player)
        if (isPlayingLiveStream) {
            (item as? CommonRibbonDetail)?.let { listener?.handleShowAndHideMetadataRibbon(it) }
        }
        listener?.showWaringTag(if (isPlayingLiveStream) liveStream else item, true)
        resetJobPlayer()
        val item = item
        CoroutineScope(Dispatchers.Main + jobPlayer).launch {
            // The title card takes over once the video has played for a while.
            delay(TITLE_CARD_DELAY_MS)
            listener?.showTitleCard(item, true)
        }
        player.playWhenReady = true
    }

    /** Cancels what is scheduled for the playing item (the title card). */
    fun resetJobPlayer() {
        jobPlayer.cancel()
        jobPlayer = Job()
    }

    /** Highlighting shows the view over the banner; otherwise it is hidden. */
    fun handleHighLightView(view: View?, isHighLight: Boolean) {
        view?.visibility = if (isHighLight) View.VISIBLE else View.GONE
    }

    /** Stops the animation a view runs, e.g. for the title card. */
    fun resetAnimation(view: View?) {
        view?.clearAnimation()
    }

    /** Releases the player and forgets the item; the livestream stays for releaseLiveStream. */
    fun release() {
        releasePlayer()
        item = null
        linkPlay = null
        isPlayingLiveStream = false
    }

    override fun onPause(owner: LifecycleOwner) {
        resetJobPlayer()
        player?.playWhenReady = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        release()
        releaseLiveStream()
        clearCacheLinkPlayLiveStreams()
        resetRetryCount()
        listener = null
    }

    /** Replaces the player with a new one for link; false, and no player, when link is empty. */
    private fun createPlayer(context: Context, link: String?): Boolean {
        releasePlayer()
        if (link.isNullOrEmpty()) {
            listener?.onLinkPlayerError(item)
            return false
        }
        player = SimpleExoPlayer(context.applicationContext).apply {
            setMediaItem(MediaItem.fromUri(link))
            repeatMode = if (isRepeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }
        linkPlay = link
        return true
    }

    private fun releasePlayer() {
        resetJobPlayer()
        player?.release()
        player = null
        isReadyHandled = false
    }

    private fun firstLink(vararg links: String?): String? = links.firstOrNull { !it.isNullOrEmpty() }

    companion object {
        /** A livestream is retried through its status and backup links at most this many times. */
        private const val MAX_RETRY_COUNT = 4

        private const val TITLE_CARD_DELAY_MS = 5000L

        @JvmField
        val instance = BannerPlayerManager()

        fun getInstance(): BannerPlayerManager = instance
    }
}
