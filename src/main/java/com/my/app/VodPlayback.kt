package com.my.app

import android.view.View
import androidx.core.view.doOnPreDraw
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
import com.my.app.player.rest.model.detailcontent.Audio
import com.my.app.player.rest.model.detailcontent.Subtitle
import com.my.app.player.UserReportDialog
import com.my.app.player.rest.model.detailcontent.LinkPlayVod
import com.my.app.viewmodel.SessionPlayViewModel
import com.my.app.viewmodel.TrackingWatchUserCase

/**
 * MainActivity's VOD player. "Watch now" on a detail page sets the episode to play and asks
 * MainViewModel for the content's episodes with isPlayNow; that answer fetches the play link, which
 * plays in video_view_vod with a playback session (SessionPlayViewModel) and watch tracking
 * (TrackingWatchUserCase). Only a link with permission 206 and a play link plays.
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
    }

    private fun play(vod: LinkPlayVod?) {
        if (!activity.progressLoading) return
        activity.setProgressLoading(false)
        val link = vod?.playLinks?.h264?.let { it.dash ?: it.hls }
        if (vod == null || vod.permission != 206 || link.isNullOrEmpty()) return
        activity.releasePlayer()
        activity.detailContent = vod
        val player = SimpleExoPlayer(activity)
        activity.player = player
        activity.findViewById<PlayerView>(R.id.video_view_vod).player = player
        activity.activityMainBinding.flDetail.visibility = View.GONE
        activity.showPlayerContainerView(true)
        activity.showPlayerView(true)
        player.setMediaItem(MediaItem.fromUri(link))
        player.playWhenReady = true
        player.prepare()
        sessionPlayViewModel.submitSessionPlay(
            titleId = vod.groupId, episodeId = vod.id, titleName = vod.title,
            contentGroup = vod.contentGroup, onLoading = VodSessionCallback(activity)
        )
        trackingWatch.trackingWatch("play", player, vod, 0)
    }

    /** Back from the player: the session ends, the player goes and the detail page shows again. */
    fun exit() {
        trackingWatch.trackingWatch("stop", activity.player, activity.detailContent, 0)
        sessionPlayViewModel.deleteSessionPlay()
        activity.releasePlayer()
        activity.showPlayerContainerView(false)
        activity.activityMainBinding.flDetail.visibility = View.VISIBLE
    }

    /** The error report of the content that plays, at the position reached. */
    fun showUserReport() {
        val content = activity.detailContent ?: return
        UserReportDialog.newInstance(
            contentID = content.id ?: "",
            timeSeeker = ((activity.player?.currentPosition ?: 0) / 1000).toInt(),
            entityType = content.type ?: 0
        ).show(activity.supportFragmentManager, TagNames.USER_REPORT_DIALOG.tagName)
    }

    /**
     * Opens the player's properties panel: the playback speeds, or the audios and subtitles of the
     * content that plays; a choice is marked in the list.
     */
    fun showPlayerProperties(type: PlayerPropertiesType) {
        val vod = activity.detailContent as? LinkPlayVod ?: return
        val isSpeed = type == PlayerPropertiesType.PLAYER_SPEED
        val panel = activity.findViewById<CustomPlayerPropertiesView>(if (isSpeed) R.id.i_player_speed else R.id.i_audio_subtitle)
        val items: ArrayList<Any> = if (isSpeed) arrayListOf<Any>(0.5f, 0.75f, 1.0f, 1.25f, 1.5f)
        else ArrayList<Any>(vod.audios.orEmpty() + vod.subtitles.orEmpty())
        val adapter = PlayerPropertiesAdapter()
        adapter.setData(type, items, object : OnPlayerPropertiesListener {
            override fun onClickItem(position: Int, item: Any) {
                when (item) {
                    is Audio -> adapter.handleAudioSelected(item)
                    is Subtitle -> adapter.handleSubtitleSelected(item)
                }
            }
        })
        panel.removeAllViews()
        panel.addView(RecyclerView(activity).also {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        })
        panel.visibility = View.VISIBLE
        panel.doOnPreDraw {
            if (isSpeed) PlayerSpeedLayoutPreDraw(it, activity).run() else AudioSubtitleLayoutPreDraw(it, activity).run()
        }
    }
}
