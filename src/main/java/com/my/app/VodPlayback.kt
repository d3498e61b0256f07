package com.my.app

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.adapter.OnPlayerPropertiesListener
import com.my.app.adapter.PlayerPropertiesAdapter
import com.my.app.customview.CustomPlayerPropertiesView
import com.my.app.customview.PlayerPropertiesType
import com.my.app.enums.TagNames
import com.my.app.fragment.AccountFragment
import com.my.app.fragment.IsVipAlertDialog
import com.my.app.fragment.dialog.concurrent.ConcurrentScreensDialog
import com.my.app.fragment.payment.paymentRequest.IPaymentRequestPermissionCallback
import com.my.app.model.ConcurrentScreensDialogConfig
import com.my.app.model.SessionPlayState
import com.my.app.model.tVod.TVodShortInfo
import com.my.app.player.UserReportDialog
import com.my.app.player.rest.model.detailcontent.Audio
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.player.rest.model.detailcontent.MovieQuality
import com.my.app.player.rest.model.detailcontent.Subtitle
import com.my.app.segmentInfo.SegmentData
import com.my.app.user.UserManager
import com.my.app.viewmodel.SessionPlayViewModel
import com.my.app.viewmodel.TrackingWatchUserCase

/**
 * MainActivity's VOD player. "Watch now" on a detail page sets the episode to play and asks
 * MainViewModel for the content's episodes with isPlayNow; that answer fetches the play link, which
 * plays in video_view_vod with a playback session (SessionPlayViewModel) and watch tracking
 * (TrackingWatchUserCase). Only a link with permission 206 and a play link plays; an unrented TVod
 * title opens its rent offer instead.
 */
class VodPlayback(private val activity: MainActivity) {

    val sessionPlayViewModel: SessionPlayViewModel by lazy { ViewModelProvider(activity)[SessionPlayViewModel::class.java] }
    val trackingWatch: TrackingWatchUserCase by lazy { ViewModelProvider(activity)[TrackingWatchUserCase::class.java] }

    fun observe() {
        val model = activity.mainViewModel
        model.listEpisodeRespone.observe(activity) { result ->
            if (result?.keys?.firstOrNull() != true || !activity.progressLoading) return@observe
            model.getLinkPlay(model._id.value ?: "", activity.episodeId ?: "")
        }
        model.linkPlayVOD.observe(activity) { play(it) }
        // A session that the server refuses for too many screens ends the playback and tells why.
        sessionPlayViewModel.sessionPlayState.observe(activity) { state ->
            if (state !is SessionPlayState.ConcurrentScreens) return@observe
            activity.closeVodPlayer()
            // Its "Quản lý thiết bị" opens the devices tab on its own, to log the other devices out.
            ConcurrentScreensDialog.newInstance(ConcurrentScreensDialogConfig(state.error.errorMessage, state.error.sessionList), object : IPaymentRequestPermissionCallback {
                override fun handleFirstEvent(dialogType: String?) = activity.navigateToAccountView(null, isAnonymous = false, trigger = null, page = null,
                    pageType = null, singleTabName = AccountFragment.AccountTabName.DEVICE_MANAGEMENT.name)
                override fun handleSecondEvent(dialogType: String?) {}
                override fun handleThirdEvent(dialogType: String?) {}
            })
                .show(activity.supportFragmentManager, TagNames.PERMISSION_REQUEST_DIALOG.tagName)
        }
        activity.findViewById<View>(R.id.btn_player_audio_subtitle)?.setOnClickListener { showAudioSubtitle() }
        activity.findViewById<View>(R.id.btn_player_report)?.setOnClickListener { showUserReport() }
        activity.findViewById<View>(R.id.btn_player_speed)?.setOnClickListener { showSpeed() }
        activity.findViewById<View>(R.id.btn_player_quality)?.setOnClickListener { showQuality() }
        // UP from the actions goes into the panels above them; before one has opened, nothing of the player lies there
        // and the focus would leave for the page behind: it stays.
        val panels = listOf(R.id.i_audio_subtitle, R.id.i_resolution, R.id.i_player_speed)
        val stayUp = View.OnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_DPAD_UP && panels.all { activity.findViewById<ViewGroup>(it)?.childCount == 0 }
        }
        listOf(R.id.btn_player_audio_subtitle, R.id.btn_player_report, R.id.btn_player_speed, R.id.btn_player_quality)
            .forEach { activity.findViewById<View>(it)?.setOnKeyListener(stayUp) }
    }

    private fun play(vod: LinkPlayVod?) {
        if (!activity.progressLoading) return
        activity.setProgressLoading(false)
        val link = vod?.playLinks?.h264?.let { it.dash ?: it.hls }
        // A TVod title that is not rented opens its rent offer (the TVod renting dialog).
        if (vod?.isTVodContent == true && vod.permission != 206) {
            activity.notificationTVodUtils?.showPersonalTVodInfo(activity, TVodShortInfo(vod.itemId, vod.title, vod.getItemType(), vod.images?.poster_v4), callback = activity)
            return
        }
        if (vod == null || vod.permission != 206 || link.isNullOrEmpty()) return
        activity.releasePlayer()
        activity.detailContent = vod
        val player = SimpleExoPlayer(activity)
        activity.player = player
        activity.findViewById<PlayerView>(R.id.video_view_vod).player = player
        activity.activityMainBinding.flDetail.visibility = View.GONE
        activity.showPlayerContainerView(true)
        activity.showPlayerView(true)
        activity.activityMainBinding.flPlayerVOD.requestFocus()
        player.setMediaItem(MediaItem.fromUri(link))
        player.playWhenReady = true
        player.prepare()
        sessionPlayViewModel.submitSessionPlay(
            titleId = vod.groupId, episodeId = vod.id, titleName = vod.title,
            contentGroup = vod.contentGroup, onLoading = VodSessionCallback(activity)
        )
        trackingWatch.trackingWatch("play", player, vod, 0)
    }

    /**
     * The player's audio and subtitle panel (i_audio_subtitle): the playing link's audios and
     * subtitles under their labels. A chosen track is the one in use from then on (MainViewModel),
     * as on the detail page's panel.
     */
    private fun showAudioSubtitle() {
        val vod = activity.detailContent as? LinkPlayVod ?: return
        val model = activity.mainViewModel
        val items = arrayListOf<Any>(activity.getString(R.string.sound_and_subtitle_audio_title))
        vod.audios.orEmpty().forEach { it.isSelected = it.id == (model._selectedAudio.value ?: vod.audios!![0].id); items.add(it) }
        items.add(activity.getString(R.string.sound_and_subtitle_subtitle_title))
        vod.subtitles.orEmpty().forEach { it.isSelected = it.id == (model._selectedSubtitle.value ?: vod.subtitles!![0].id); items.add(it) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = PlayerPropertiesAdapter().apply {
            setData(PlayerPropertiesType.QUALITY_AUDIO_SUBTITLE, items, object : OnPlayerPropertiesListener {
                override fun onClickItem(position: Int, item: Any) {
                    if (item is Audio) model._selectedAudio.value = item.id
                    if (item is Subtitle) model._selectedSubtitle.value = item.id
                }
            })
        }
        activity.findViewById<CustomPlayerPropertiesView>(R.id.i_audio_subtitle).apply {
            removeAllViews()
            addView(list)
            post(AudioSubtitleLayoutPreDraw(this, activity))
        }
    }

    /**
     * The player's speed panel (i_player_speed): the speeds, the one playing checked; a chosen
     * speed is the player's from then on.
     */
    private fun showSpeed() {
        val player = activity.player ?: return
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = PlayerPropertiesAdapter().apply {
            setData(PlayerPropertiesType.PLAYER_SPEED, arrayListOf<Any>(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f), object : OnPlayerPropertiesListener {
                override fun onClickItem(position: Int, item: Any) = player.setPlaybackSpeed(item as Float)
            }, player.playbackParameters.speed)
        }
        activity.findViewById<CustomPlayerPropertiesView>(R.id.i_player_speed).apply {
            removeAllViews()
            addView(list)
            post(PlayerSpeedLayoutPreDraw(this, activity))
        }
    }

    /** The quality chosen in the quality panel (its key), the link's first until one is chosen. */
    private var qualityKey: String? = null

    /**
     * The player's quality panel (i_resolution): the playing link's qualities, the one in use
     * checked. A VIP quality (its VIP tag) is a VIP account's: a guest is asked to log in, another
     * account is told it needs VIP.
     */
    private fun showQuality() {
        val vod = activity.detailContent as? LinkPlayVod ?: return
        val qualities = vod.qualities.orEmpty()
        qualities.forEach { it.isSelected = it.key == (qualityKey ?: qualities[0].key) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = PlayerPropertiesAdapter()
        adapter.setData(PlayerPropertiesType.QUALITY_AUDIO_SUBTITLE, ArrayList<Any>(qualities), object : OnPlayerPropertiesListener {
            override fun onClickItem(position: Int, item: Any) {
                val quality = item as MovieQuality
                if (quality.isPremium() == 1) {
                    if (vod.isVip != 1) return requestVipQuality()
                    // The adapter marks other rows itself and leaves a VIP row's mark to its listener.
                    adapter.handleQualitySelected(quality)
                    adapter.notifyItemRangeChanged(0, adapter.itemCount, quality)
                }
                qualityKey = quality.key
            }
        })
        list.adapter = adapter
        activity.findViewById<CustomPlayerPropertiesView>(R.id.i_resolution).apply {
            removeAllViews()
            addView(list)
            post(QualityPreDraw(this, activity))
        }
    }

    /**
     * A guest's "Đăng nhập" ends the playback and opens the login (RequestLoginCallback) over the
     * details; a signed-in account's notice ("1b") offers VIP where the account can pay, and its OK
     * goes on the same way, else it only closes.
     */
    private fun requestVipQuality() {
        val type = if (UserManager(activity).isLogin()) "1b" else IsVipAlertDialog.QUALITY_LOGIN_REQUEST
        IsVipAlertDialog.newInstance(type).apply {
            setRequestCallback(object : IsVipAlertDialog.CallBack {
                override fun OK() {
                    this@VodPlayback.activity.closeVodPlayer()
                    RequestLoginCallback(type, this@VodPlayback.activity, SegmentData.QUALITY_VIP_SELECTED).invoke(type, null)
                }
                override fun Cancel() {}
            })
        }.show(activity.supportFragmentManager, TagNames.IS_VIP_ALERT_DIALOG.tagName)
    }

    /** The player's error report: UserReportDialog for what is playing, at the player's position (s). */
    private fun showUserReport() {
        val vod = activity.detailContent ?: return
        UserReportDialog.newInstance(
            contentID = vod.id ?: "",
            timeSeeker = ((activity.player?.currentPosition ?: 0L) / 1000).toInt(),
            entityType = vod.type ?: 0
        ).show(activity.supportFragmentManager, TagNames.USER_REPORT_DIALOG.tagName)
    }
}
