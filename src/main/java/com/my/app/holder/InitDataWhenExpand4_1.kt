/*
 * Calls requestContentProgress, then copies both image links and the HLS play link from the item,
 * each falling back to an empty string when null.
 */
package com.my.app.holder

import com.my.app.model.ribbon.details.DetailsItem

fun ExpanseElevationNewCardView.initDataWhenExpand4_1(item : DetailsItem) {
    requestContentProgress()
    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
    imageCollapse = item.images?.poster_v4 ?: ""
    linkPlay = item.link_play?.hls_link_play ?: ""
}
