/*
 * Callers push player state into the view through these calls: controller and seek-bar visibility,
 * DVR and trial flags with a duration string, ad playback end, TVod duration and the VIP quality,
 * subtitle and audio lists. Nullable Boolean, String and List parameters let callers pass values
 * they do not have.
 */
package com.my.app.customview.customVipContentConfirm

import com.my.app.player.rest.model.detailcontent.Audio
import com.my.app.player.rest.model.detailcontent.MovieQuality
import com.my.app.player.rest.model.detailcontent.Subtitle

/**
 * What the VOD player tells its inform view (trial, VIP profile offers, ads end, TVod time).
 */
interface IPlayerInformController {
    fun handleControllerVisibilityListener(controllerVisibility: Int, canShowWarningMessage: Boolean?)

    fun checkIsDVRContentType(isDVRContent: Boolean)

    fun setContentType(isTrial: Boolean, durationTime: String?)

    fun handleShowViewInSeekBarControl(visibility: Int)

    fun handlePlayAds(isEnd: Boolean?)

    fun destroyScheduleShowAdsInform()

    fun setContentProfileVip(
        qualityList: List<MovieQuality>?,
        subtitleList: List<Subtitle>?,
        audioList: List<Audio>?
    )

    fun setTVodContent(durationTime: String?, isFirstTime: Boolean)

    fun clearView()

    fun destroyView()
}
