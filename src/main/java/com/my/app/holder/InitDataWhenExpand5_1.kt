/*
 * Copies both image links, the HLS play link and the light title card image into the card, then
 * calls requestContentProgress.
 */
package com.my.app.holder

import com.my.app.model.ribbon.details.DetailsItem

 fun ExpanseElevationNewCardView.initDataWhenExpand5_1(item : DetailsItem) {
    imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
    imageCollapse = item.images?.poster_v4 ?: ""
    linkPlay = item.link_play?.hls_link_play ?: ""
    // With no empty fallback here, expanseTitleImageLink becomes null when images or
    // title_card_light is null.
    expanseTitleImageLink = item.images?.title_card_light
    requestContentProgress()
}
