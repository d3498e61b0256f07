package com.my.app.model.banner

import com.google.android.exoplayer2.SimpleExoPlayer
import com.my.app.model.ribbon.details.CommonRibbonDetail

/**
 * What BannerPlayerManager tells the screen that shows the banner: the trailer or livestream of
 * the focused item getting ready, ending or failing, and the views to show around it.
 */
interface BannerPlayerEvent {

    /** isShow true asks for the thumbnail under the video to be hidden, the video covering it. */
    fun showOrHideThumb(isShow: Boolean)

    /** A livestream is playing: the metadata of its item is refreshed with the stream's flags. */
    fun handleShowAndHideMetadataRibbon(item: CommonRibbonDetail)

    /** The livestream of item has ended; isLive is the live flag it ended with. */
    fun endedLivestream(item: CommonRibbonDetail?, isLive: Int?)

    /** Buffering shows the loading view; ready, ended or failed hides it. */
    fun showOrHideLoadingView(isShow: Boolean)

    /** The livestream of item has no link to play. */
    fun linkPlayEmpty(item: CommonRibbonDetail?)

    /** The livestream of item failed while retries are left. */
    fun linkPlayError(item: CommonRibbonDetail?)

    /** The trailer of item has no link or failed, or its livestream ran out of retries. */
    fun onLinkPlayerError(item: Any?)

    /** The player is ready to show its first frame. */
    fun onPlayerReady(player: SimpleExoPlayer?)

    /** Shows the warning tag of item (a ribbon item or a livestream) or, with isShow false, hides it. */
    fun showWaringTag(item: Any?, isShow: Boolean)

    /** The trailer of item has played to its end. */
    fun onPlaybackEnded(item: Any?)

    /** The title card of item starts (isShowing true) or stops its animation. */
    fun showTitleCard(item: Any?, isShowing: Boolean)
}
