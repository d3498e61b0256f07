package com.my.app.customview.customQualityDebug

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.R

/**
 * The quality debug overlay of the player screens (VOD, live TV and livestream): the format,
 * bitrate, codecs, frame rate, buffer and DRM state of what is playing, refreshed every second
 * while a player is bound and the view is attached.
 */
class CustomQualityDebugView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * What the overlay reads; the player screen also feeds it the media load events.
     */
    var playerInfo: ICustomPlayerInfo? = null
        private set

    private val refreshRunnable = object : Runnable {
        override fun run() {
            updateInfo()
            postDelayed(this, REFRESH_INTERVAL_MS)
        }
    }

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.black_60))
        setTextColor(ContextCompat.getColor(context, R.color.white))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_xxxxhsmall))
    }

    /**
     * Starts showing the player of this view; null stops the refresh and clears the text.
     */
    fun bindPlayer(playerView: PlayerView?) {
        playerInfo = playerView?.let { CustomPlayerInfo(it) }
        removeCallbacks(refreshRunnable)
        if (playerInfo != null) post(refreshRunnable) else text = ""
    }

    fun updateInfo() {
        val info = playerInfo ?: return
        text = listOf(
            "Profile" to info.getPlayerProfile(),
            "Bandwidth (Mbps)" to info.getPlayerBandwidth(),
            "Video codecs" to info.getPlayerCodecs(),
            "Audio codecs" to info.getAudioCodecs(),
            "Frame rate" to info.getFrameRate(),
            "Play time (s)" to info.getPlayerPlayTime(),
            "Profile uri" to info.getProfileUri(),
            "Buffer" to info.getBufferInfo(),
            "DRM" to info.isDrmContent()?.toString()
        ).joinToString("\n") { (label, value) -> "$label: ${value ?: "-"}" }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(refreshRunnable)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (playerInfo != null) post(refreshRunnable)
    }

    companion object {
        private const val REFRESH_INTERVAL_MS = 1000L
    }
}
