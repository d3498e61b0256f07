/*
 * Sets the card's expanded image, collapsed image and play link from the item, using empty
 * strings.
 */
package com.my.app.holder

import com.my.app.model.ribbon.details.DetailsItem

internal fun bindHotDetailsThird(view: ExpanseElevationNewCardView, item: DetailsItem) {
    view.imageExpand = item.images?.thumbnail_hot_v4_ntc ?: ""
    view.imageCollapse = item.images?.poster_v4 ?: ""

    view.linkPlay = item.link_play?.hls_link_play ?: ""
}
