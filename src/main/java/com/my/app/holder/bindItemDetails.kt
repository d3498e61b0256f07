/*
 * Fills the card's expanded and collapsed images and play link from the item, defaulting to empty.
 */
package com.my.app.holder

import com.my.app.model.cnwatch.Item

internal fun bindItemDetails(view: ExpanseElevationNewCardView, item: Item) {
    view.imageExpand = item.images?.thumbnail_v4_ntc ?: ""
    view.imageCollapse = item.images?.poster_v4 ?: ""

    view.linkPlay = item.link_play?.hls_link_play ?: ""
}
