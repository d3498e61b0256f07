package com.my.app.fragment.innerDetail

import android.view.KeyEvent
import com.my.app.player.rest.model.detailcontent.LinkPlayVod

/**
 * Implemented by every panel shown in the detail screen's fl_inner_detail container. The detail
 * screen forwards its keys, focus restores, margin changes and episode progress through it.
 */
interface IKeyDownHandle {
    fun updateMarginTop(marginTop: Int)

    fun checkCurrentFocus(isFromPlayer: Boolean)

    fun updateEpisodeProgress(episodeDetail: LinkPlayVod)

    fun dispatchKeyEvent(event: KeyEvent?): Boolean

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
}
