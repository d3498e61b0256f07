/*
 * Binds a DetailsItem to a half-height card by choosing expand and collapse image URLs, empty if
 * images is null, setting two backgrounds, and hiding the notify button.
 */
package com.my.app.holder

import android.view.View
import com.my.app.R
import com.my.app.model.ribbon.details.DetailsItem

internal suspend fun ExpanseElevationCardViewHalfHeight.initDataImages6(item: Any) {
    // Any item that is not a DetailsItem makes this cast throw.
    val detailsItem = item as DetailsItem
    imageExpand = detailsItem.images?.getBigThumbImageNTC() ?: ""
    imageCollapse = detailsItem.images?.thumbnail_v4 ?: ""
    splitMark?.background = context.getDrawable(R.drawable.ic_triangle_split)
    infoGroup?.background = context.getDrawable(R.color.home_item_description_background)
    if (btnNotify?.visibility == View.VISIBLE) {
        btnNotify?.visibility = View.GONE
    }
}
