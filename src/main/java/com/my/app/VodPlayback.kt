package com.my.app

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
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
}
