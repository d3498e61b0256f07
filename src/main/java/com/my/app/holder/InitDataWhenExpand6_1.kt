/*
 * Sets only the collapsed image from poster_v4 and leaves imageExpand and linkPlay unchanged.
 */
package com.my.app.holder

import com.my.app.model.ribbon.details.DetailsItem

fun ExpanseElevationNewCardView.initDataWhenExpand6_1(item : DetailsItem) {
    imageCollapse = item.images?.poster_v4 ?: ""
}
