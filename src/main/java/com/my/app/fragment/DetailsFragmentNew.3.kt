package com.my.app.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.MainActivity
import com.my.app.R
import com.my.app.enums.RibbonItemType
import com.my.app.enums.TagNames
import com.my.app.fragment.base.BaseFragment
import com.my.app.fragment.detail.DetailsViewModel
import com.my.app.fragment.detail.IDetailsContact
import com.my.app.interfaces.IItemOnClick
import com.my.app.model.detailvod.Details
import com.my.app.player.lib.DRMExoPlayer
import com.my.app.player.rest.model.Episode
import com.my.app.player.rest.model.Item
import com.my.app.viewmodel.MainViewModel
import com.vlonjatg.progressactivity.ProgressRelativeLayout

class DetailsFragmentNew : BaseFragment(), IDetailsContact.IView, IItemOnClick, IsVipAlertDialog.CallBack {
    private var details: Details? = null
    private var detailsViewModel: DetailsViewModel? = null
    private var drmExoPlayer: DRMExoPlayer? = null
    private var episodeData: Episode? = null
    var isDonePlayPreviewFirstTime = false
    private var isFromPlayerExpandCardContent = false
    private var isLoadEpisode = false
    private var isLoadRelated = false
    private var isMasterBanner = false
    private var listEpisode: ArrayList<Item>? = null
    private var listRelated: ArrayList<Item>? = null
    private var mainViewModel: MainViewModel? = null
    var playerPreviewVideo: SimpleExoPlayer? = null
    private var relatedData: Episode? = null
    var factory: DrawableCrossFadeFactory? = null
    private var contentId: String? = null

    private fun initBackgroundImage(isInit: Boolean) {
        details?.let { details ->
            if (!isMasterBanner && (!isFromPlayerExpandCardContent || !isInit)) {
                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                    View.VISIBLE
                activity?.let { activity ->
                    requireView().findViewById<ImageView>(R.id.ivBG)
                        ?.setBackgroundColor(ContextCompat.getColor(activity, R.color.black))
                }
                requireView().findViewById<ImageView>(R.id.img_detail_banner)?.let { bannerView ->
                    Glide.with(this)
                        .load(details.images?.thumbnail_hot_v4_ntc)
                        .centerCrop()
                        .transition(DrawableTransitionOptions.withCrossFade(factory!!))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(bannerView)
                }
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                    View.GONE
            }
        }
    }

    private fun initOtherData() {
        details?.let { details ->
            if (!listEpisode.isNullOrEmpty()
                && !listRelated.isNullOrEmpty()
            ) {
                handleEpisodeData(hashMapOf(false to episodeData))
                handleRelatedData(hashMapOf(false to relatedData))
                requireView().findViewById<ProgressRelativeLayout>(R.id.progress_loading)?.showContent()
            } else {
                if (listEpisode.isNullOrEmpty()) {
                    detailsViewModel?.getListEpisode(details.itemId, false, false)
                    // Marks that an episode request is in flight, so the response can be matched
                    // to this load.
                    isLoadEpisode = true
                } else {
                    handleEpisodeData(hashMapOf(false to episodeData))
                }
                if (listRelated.isNullOrEmpty()) {
                    // A details screen opened under the related tag never loads its own related
                    // list.
                    if (TagNames.RELATED_DETAIL_FRAGMENT.tagName != tag) {
                        detailsViewModel?.getListRelated(details.itemId, false, false)
                        isLoadRelated = true
                    }
                } else {
                    handleRelatedData(hashMapOf(false to relatedData))
                }
            }
            // Suggestions are skipped under the related tag for the same reason.
            if (TagNames.RELATED_DETAIL_FRAGMENT.tagName != tag) {
                mainViewModel?.getSuggestionList(details.itemId)
            }
        }
    }

    fun handleWatchNowEvent() {
        // Stops any preview first so it cannot keep playing under the main player.
        releasePlayer(false, false)
        if (activity != null) {
            details?.id
            // Stays empty for any type outside the two groups below.
            var idPlayContent: String? = ""
            if (RibbonItemType.SHOW == details?.type
                || RibbonItemType.SESSION == details?.type
                || RibbonItemType.EPISODE == details?.type
            ) {
                // A null VOD id becomes an empty string rather than null.
                idPlayContent = getVODId() ?: ""
            } else if (RibbonItemType.CHANNEL == details?.type
                || RibbonItemType.TRAILER == details?.type
                || RibbonItemType.EPG == details?.type
            ) {
                // Falls back to contentId when there is no default episode.
                idPlayContent = details?.default_episode?.id ?: contentId
            }
            (activity as? MainActivity)?.findViewById<ImageView>(R.id.ivBG)?.visibility = View.GONE

            (activity as? MainActivity)?.setEpisodeId(idPlayContent)
            (activity as? MainActivity)?.setLastVODPlay(true)
            (activity as? MainActivity)?.setProgressLoading(true)
            (activity as? MainActivity)?.setCheckAutoPlayAtDetail(false)
            resetEpisodeInfo()
            // Both lists are requested by contentId, not by the id chosen above.
            mainViewModel?.getListEpisode(contentId, loadMore = false, true)
            mainViewModel?.getListRelated(contentId, loadMore = false, true)
        }
    }

    fun handlePlayPreviewVideo(linkPlay: String) {
        // A preview plays at most once per fragment, and never when opened from the expand card.
        if (!isDonePlayPreviewFirstTime && !isFromPlayerExpandCardContent) {
            // A null flag counts as not finished, so no preview starts.
            val isFinishPlayTrailer = mainViewModel?.isFinishPlayTrailer()?.value == true
            if (isFinishPlayTrailer) {
                drmExoPlayer = DRMExoPlayer.getDRMExoPlayer()
                playerPreviewVideo = drmExoPlayer?.makeMP4Player(context, linkPlay)

                requireView().findViewById<PlayerView>(R.id.video_view_intro)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.v_blur)?.visibility = View.VISIBLE
                // Clears the shared flag so no other screen starts a preview while this one plays.
                mainViewModel?.isFinishPlayTrailer()?.postValue(false)

                requireView().findViewById<PlayerView>(R.id.video_view_intro)?.player = playerPreviewVideo
                setShowPlayerController(details = details)
                playerPreviewVideo?.playWhenReady = true
                playerPreviewVideo?.addListener(
                    object : Player.EventListener {
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            if (playbackState == Player.STATE_ENDED) {
                                playerPreviewVideo?.stop()

                                requireView().findViewById<PlayerView>(R.id.video_view_intro)?.visibility = View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                                    View.VISIBLE
                                // Restores the flag so a preview may play again, and marks this
                                // fragment done so it never replays here.
                                mainViewModel?.isFinishPlayTrailer()?.postValue(true)
                                isDonePlayPreviewFirstTime = true
                                releasePlayer(false, true)
                            }
                        }

                        // On error the flag is restored but isDonePlayPreviewFirstTime stays
                        // false, so a later call can retry.
                        override fun onPlayerError(error: ExoPlaybackException) {
                            requireView().findViewById<ConstraintLayout>(R.id.ll_detail_banner_container)?.visibility =
                                View.VISIBLE
                            mainViewModel?.isFinishPlayTrailer()?.postValue(true)
                            releasePlayer(false, true)
                        }
                    }
                )
            }
        }
    }

    private fun setShowPlayerController(warningTag: String? = null, details: Details? = null) {
        // && binds tighter than ||. With no warningTag argument, the controller is hidden when
        // details has no warning tag or is not VOD content.
        if (warningTag.isNullOrEmpty() && details?.warningTag.isNullOrEmpty() ||
            warningTag.isNullOrEmpty() && !RibbonItemType.isVODContent(details?.type)
        ) {
            requireView().findViewById<PlayerView>(R.id.video_view_intro)?.useController = false
        } else {
            // An explicit warningTag wins; otherwise the age range is shown.
            requireView().findViewById<TextView>(R.id.txt_warning_tag)?.text = warningTag ?: details?.ageRange
            requireView().findViewById<PlayerView>(R.id.video_view_intro)?.useController = true
            // 3600000 ms is one hour, so the warning overlay stays up for a whole preview.
            requireView().findViewById<PlayerView>(R.id.video_view_intro)?.controllerShowTimeoutMs = 3600000
            requireView().findViewById<PlayerView>(R.id.video_view_intro)?.showController()
        }
    }

    fun handleWatchAgainEvent() {
        releasePlayer(false, false)
        if (activity != null) {
            var idPlayContent: String? = ""
            details?.id
            if (RibbonItemType.SHOW == details?.type
                || RibbonItemType.SESSION == details?.type
                || RibbonItemType.EPISODE == details?.type
            ) {
                idPlayContent = getVODId() ?: ""
            } else if (RibbonItemType.CHANNEL == details?.type
                || RibbonItemType.TRAILER == details?.type
                || RibbonItemType.EPG == details?.type
            ) {
                idPlayContent = details?.default_episode?.id ?: contentId
            }

            (activity as? MainActivity)?.setEpisodeId(idPlayContent)
            (activity as? MainActivity)?.setLastVODPlay(false)
            (activity as? MainActivity)?.setProgressLoading(true)
            (activity as? MainActivity)?.setCheckAutoPlayAtDetail(false)
            resetEpisodeInfo()
            mainViewModel?.getListEpisode(contentId, loadMore = false, isPlayEvent = true)
            mainViewModel?.getListRelated(contentId, loadMore = false, isPlayEvent = true)
        }
    }
}
