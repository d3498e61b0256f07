package com.my.app.model.content

import android.content.Context

/**
 * What the cards and the banner read from a live item (livestream, EPG programme or channel).
 * Callers use both the property and the call form of the premiere, live TV and coming-soon flags,
 * so each is offered both ways.
 */
abstract class CommonLiveContentInfo {

    abstract val type: Int?

    /** The channel an EPG programme belongs to. */
    abstract val channelId: String?

    /** Start time in epoch seconds. */
    abstract val startTime: Long?

    abstract fun isLiveContent(): Boolean

    abstract fun isPremiereContent(): Boolean

    abstract fun isLiveTVLiveContent(): Boolean

    abstract fun isComingSoonLiveEvent(): Boolean

    val isPremiereContent: Boolean
        @JvmName("premiereContent") get() = isPremiereContent()

    val isLiveTVLiveContent: Boolean
        @JvmName("liveTVLiveContent") get() = isLiveTVLiveContent()

    val isComingSoonLiveEvent: Boolean
        @JvmName("comingSoonLiveEvent") get() = isComingSoonLiveEvent()

    /** The "starts at" text of content that has not started, or null. */
    abstract fun getComingSoonContent(context: Context?): String?

    /** The "started N minutes ago" text of content that is playing, or null. */
    abstract fun startedBeforeContent(context: Context?): String?
}
