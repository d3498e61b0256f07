/*
 * Sets the card's play link and collapsed image from the item, or empty strings.
 */
package com.my.app.holder

import com.my.app.model.ribbon.details.DetailsItem

internal fun bindDetailsLinkAndPoster(view: ExpanseElevationNewCardView, item: DetailsItem) {
    view.linkPlay = item.link_play?.hls_link_play ?: ""
    view.imageCollapse = item.images?.poster_v4 ?: ""
}
