/*
 * Copies both image links and the HLS play link from the item into the card, each empty when
 * missing.
 */
package com.my.app.holder

import com.my.app.model.ribbon.details.DetailsItem

 fun ExpanseElevationNewCardView.initDataWhenExpand1_1(item : DetailsItem) {
    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
    imageCollapse = item.images?.poster_v4 ?: ""
    linkPlay = item.link_play?.hls_link_play ?: ""
}
