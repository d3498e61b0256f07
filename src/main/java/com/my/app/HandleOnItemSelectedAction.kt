/*
 * Callback that moves the main border frame sideways to follow a selected DetailsItem, acting only
 * when the reported position equals the item's pos.
 */
package com.my.app

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.my.app.model.ribbon.details.DetailsItem

/**
 *
 * @param item selected item, only handled when it is a DetailsItem
 * @param activity MainActivity
 */
class HandleOnItemSelectedAction(
    private val item: Any?,
    private val activity: MainActivity
) : Function2<Int?, Int?, Unit> {
    override fun invoke(margin: Int?, position: Int?) {
        if (item is DetailsItem && item.pos == position) {
            var layOutParam =
                activity.findViewById<FrameLayout>(R.id.border_main)?.layoutParams
            // A null margin counts as 0, so margin 20 with mainBorderMargin 10 gives a start
            // margin of 30.
            val marginStart = (margin ?: 0) + activity.mainBorderMargin
            (layOutParam as? ConstraintLayout.LayoutParams)?.setMarginStart(marginStart)
            // Reassigning layoutParams makes the view apply the changed margin.
            activity.findViewById<FrameLayout>(R.id.border_main)
                ?.layoutParams = layOutParam
        }
    }
}
