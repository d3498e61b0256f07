/*
 * Copies the expanded and collapsed image links from the item, using an empty string when a link
 * is missing.
 */
package com.my.app.holder

import com.my.app.model.ribbon.details.DetailsItem

 fun ExpanseElevationNewCardView.initData8(item : DetailsItem) {
    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
    imageCollapse = item.images?.poster_v4 ?: ""
}
