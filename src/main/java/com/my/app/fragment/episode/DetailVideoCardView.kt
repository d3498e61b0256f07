package com.my.app.fragment.episode

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.leanback.widget.BaseCardView
import com.my.app.R

/**
 * Card of the episode / related / suggestion grid of the detail screen. It inflates the episode
 * row layout into itself; DetailVideoPresenter fills it. The key listener handles the grid's edge
 * keys for the panel.
 */
class DetailVideoCardView(
    context: Context?,
    width: Int,
    keyListener: View.OnKeyListener?
) : BaseCardView(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_episode_video, this)
        isFocusable = true
        isFocusableInTouchMode = true
        if (width > 0) {
            findViewById<View>(R.id.ll_video_container)?.layoutParams?.width = width
        }
        setOnKeyListener(keyListener)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        findViewById<View>(R.id.ll_video_container)?.isSelected = gainFocus
    }
}
