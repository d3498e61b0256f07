/*
 * Stores a DetailsItem's big thumbnail as the expanded image and thumbnail_v4 as collapsed, empty
 * when images is null.
 */
package com.my.app.holder

import com.my.app.model.ribbon.details.DetailsItem

fun ExpanseElevationNewCardViewHalfHeight.initDataImage1(item: Any) {
    this.imageExpand = (item as DetailsItem).images?.getBigThumbImageNTC().orEmpty()
    this.imageCollapse = (item as DetailsItem).images?.thumbnail_v4.orEmpty()
}
