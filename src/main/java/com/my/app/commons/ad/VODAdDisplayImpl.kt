/*
 * Gives VODAdDisplay a fluent builder. Each with-method stores one optional view or flag and
 * returns the same builder, and build passes the collected values to VODAdDisplay's constructor.
 * Unset values stay null, which VODAdDisplay treats as an absent view or, for the flag, as not
 * link-play.
 */
package com.my.app.commons.ad

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import com.my.app.customview.customOutStreamAdView.CustomOutStreamAdView

class VODAdDisplayImpl {
    companion object {
        /**
         * Returns a new builder on every access. Example: calling withOutStreamAdView on one
         * access and build on another builds from an empty builder, so calls must be chained on
         * one instance.
         */
        val vodAdDisplayBuilder: VODAdDisplayBuilder
            get() = VODAdDisplayBuilder()

        class VODAdDisplayBuilder {
            private var outStreamAdView: CustomOutStreamAdView? = null
            private var adVodBackground: View? = null
            private var adVodBackgroundOutSide: View? = null
            private var videoPlayerVodView: PlayerView? = null
            private var isLinkPlayVod: Boolean? = null

            // Only setter whose parameter is non-null.
            fun withOutStreamAdView(outStreamAdView: CustomOutStreamAdView): VODAdDisplayBuilder {
                this.outStreamAdView = outStreamAdView
                return this
            }

            fun withAdVodBackground(adVodBackground: View?): VODAdDisplayBuilder {
                this.adVodBackground = adVodBackground
                return this
            }

            fun withAdVodBackgroundOutSide(adVodBackgroundOutSide: View?): VODAdDisplayBuilder {
                this.adVodBackgroundOutSide = adVodBackgroundOutSide
                return this
            }

            fun withVideoPlayerVodView(videoPlayerVodView: PlayerView?): VODAdDisplayBuilder {
                this.videoPlayerVodView = videoPlayerVodView
                return this
            }

            fun withIsLinkPlayVod(isLinkPlayVod: Boolean?): VODAdDisplayBuilder {
                this.isLinkPlayVod = isLinkPlayVod
                return this
            }

            // Holds the most recently built instance; each build overwrites it.
            private var vodAdDisplay: VODAdDisplay? = null
            // Each call creates a separate VODAdDisplay with its own Job, using whatever values
            // the builder holds at that moment.
            fun build() = VODAdDisplay(
                outStreamAdView,
                adVodBackground,
                adVodBackgroundOutSide,
                videoPlayerVodView,
                isLinkPlayVod,
            ).also { vodAdDisplay = it }
        }
    }
}
