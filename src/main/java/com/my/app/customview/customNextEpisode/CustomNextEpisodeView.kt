package com.my.app.customview.customNextEpisode

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * "Next episode" prompt of the VOD player. The player sets the next episode's title and what to do
 * to play it; at the end of the video the prompt plays it, or hides when there is none.
 */
class CustomNextEpisodeView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    private var nextEpisodeTitle: String? = null
    private var onPlayNextEpisode: (() -> Unit)? = null

    init {
        visibility = View.GONE
        isFocusable = true
        setOnClickListener { playNextEpisode() }
    }

    /** A null title means the current episode is the last one. */
    fun setNextEpisode(title: String?, onPlayNextEpisode: (() -> Unit)?) {
        nextEpisodeTitle = title
        this.onPlayNextEpisode = onPlayNextEpisode
        text = title ?: ""
        visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun hasNextEpisode(): Boolean = !nextEpisodeTitle.isNullOrEmpty() && onPlayNextEpisode != null

    fun handleEndOfVideo() {
        if (hasNextEpisode()) {
            playNextEpisode()
        } else {
            visibility = View.GONE
        }
    }

    private fun playNextEpisode() {
        val play = onPlayNextEpisode ?: return
        visibility = View.GONE
        play()
    }
}
