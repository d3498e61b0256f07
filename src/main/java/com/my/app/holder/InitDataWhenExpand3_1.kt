/*
 * Calls requestContentProgress first, then copies the expanded and collapsed image links, each
 * empty when the item lacks them.
 */
package com.my.app.holder

import com.my.app.model.ribbon.details.DetailsItem

 fun ExpanseElevationNewCardView.initDataWhenExpand3_1(item : DetailsItem) {
    requestContentProgress()
    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
    imageCollapse = item.images?.poster_v4 ?: ""
}
