/*
 * Shrinks the card from its expanded size back to its collapsed size, frame by frame. The card
 * group and thumbnail widths shrink linearly by the given distances. The heights of the card
 * group, thumbnail, info group and split mark fall from 1.5×HEIGHT to HEIGHT. On the last frame it
 * clears the view's animating flag and notifies the card state.
 */
package com.my.app.holder

import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation(
    private val view: ExpanseElevationNewCardView,
    private val initialWidth: Int,
    private val distanceToCollapseW: Int,
    private val initialThumbWidth: Int,
    private val distanceThumbToCollapseW: Int,
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // The final frame arrives with interpolatedTime equal to 1, so the flag is cleared and
        // collapsed() is called before that frame's final sizes are set.
        if (interpolatedTime == 1f) {
            view.onAnimating = false
            view.cardState?.collapsed()
        }
        // Resize group view
        view.cardGroup!!.layoutParams.width =
            (initialWidth - distanceToCollapseW * interpolatedTime).toInt()
        // Height runs from HEIGHT*1.5 at time 0 down to HEIGHT at time 1; for example, with HEIGHT
        // 200 it goes 300, then 250 at time 0.5, then 200.
        view.cardGroup!!.layoutParams.height =
            (view.HEIGHT + view.HEIGHT * 0.5 - view.HEIGHT * 0.5 * interpolatedTime).toInt()
        view.cardGroup!!.requestLayout()

        // Resize imageView
        view.ivThumbnail!!.layoutParams.width =
            (initialThumbWidth - distanceThumbToCollapseW * interpolatedTime).toInt()
        view.ivThumbnail!!.layoutParams.height =
            (view.HEIGHT + view.HEIGHT * 0.5 - view.HEIGHT * 0.5 * interpolatedTime).toInt()
        view.ivThumbnail!!.requestLayout()

        // Resize layout info group
        view.infoGroup!!.layoutParams.height =
            (view.HEIGHT + view.HEIGHT * 0.5 - view.HEIGHT * 0.5 * interpolatedTime).toInt()
        view.infoGroup!!.requestLayout()

        // Resize mark split
        view.splitMark!!.layoutParams.height =
            (view.HEIGHT + view.HEIGHT * 0.5 - view.HEIGHT * 0.5 * interpolatedTime).toInt()
        view.splitMark!!.requestLayout()

    }

    /**
     * Returns true because every frame changes the layout sizes of the child views.
     */
    override fun willChangeBounds(): Boolean {
        return true
    }

}
