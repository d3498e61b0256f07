package com.my.app.holder

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import com.my.app.R
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Grows the card. Width widens by distanceToExpandW and heights run from HEIGHT up to 1.5×HEIGHT,
 * so HEIGHT 200 ends at 300.
 */
class ExpandAnimation(
    private val view: ExpanseElevationNewCardView,
    private val initialWidth: Int,
    private val distanceToExpandW: Int,
    private val initialThumbWidth: Int,
    private val imageDistance: Int
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val time = interpolatedTime.toDouble()
        /**
         * when the animation is past half the time, show the splitMark again
         * */
        if (time > 0.5)
            if (view.splitMark!!.visibility != View.VISIBLE) {
                view.splitMark!!.visibility = View.VISIBLE
            }

        /***
         * if the animation finished, start the video playback if a player exists,
         * otherwise count down to collapse when there are no sequel thumbnails
         * **/
        if (interpolatedTime == 1f) {
            view.onAnimating = false

            // Playback only starts on the final frame. With no player, the countdown to collapse
            // starts only when thumbSequels is null or empty.
            if (view.playerExpanseElevationCard != null) {
                view.findViewById<PlayerView>(R.id.player_view_expanse_elevation)?.visibility = View.VISIBLE
                view.playerExpanseElevationCard!!.playWhenReady = true
            } else {
                if (view.thumbSequels.isNullOrEmpty()) {
                    view.countToCollapse()
                }
            }
        }

        /***
         *  resize the cardView
         * */

        // set value to cardView width change
        view.cardGroup!!.layoutParams.width =
            (initialWidth + distanceToExpandW * interpolatedTime).toInt()

        // set value to cardView height change
        view.cardGroup!!.layoutParams.height =
            (view.HEIGHT + view.HEIGHT * 0.5 * time).toInt()

        view.cardGroup!!.requestLayout()

        // set value to infoGroup height change to match with view height
        view.infoGroup!!.layoutParams.height =
            (view.HEIGHT + view.HEIGHT * 0.5 * time).toInt()

        view.infoGroup!!.requestLayout()

        // set value to splitMark height change to match with view height
        view.splitMark!!.layoutParams.height =
            (view.HEIGHT + view.HEIGHT * 0.5 * time).toInt()

        view.splitMark!!.requestLayout()

        // the thumbnail grows during the first half of the animation, then stays at full size
        if (time <= 0.5) {
            // Time is doubled so the thumbnail reaches full size at the half mark. At 0.25 the
            // width is initialThumbWidth + imageDistance × 0.5 and the height is 1.25×HEIGHT.
            view.ivThumbnail!!.layoutParams.width =
                (initialThumbWidth + imageDistance * interpolatedTime * 2).toInt()
            view.ivThumbnail!!.layoutParams.height =
                (view.HEIGHT + view.HEIGHT * 0.5 * time * 2).toInt()
            view.ivThumbnail!!.requestLayout()
        } else {
            // Pinned to the final size, because the doubled formula would keep growing past
            // imageDistance after the half mark.
            view.ivThumbnail!!.layoutParams.width = initialThumbWidth + imageDistance
            view.ivThumbnail!!.layoutParams.height =
                (view.HEIGHT + view.HEIGHT * 0.5).toInt()
            view.ivThumbnail!!.requestLayout()
        }

    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
