/*
 * Reads a cnwatch Item, uses thumbnail_v4_ntc for the expanded image and gives the title card an
 * empty fallback, then calls requestContentProgress.
 */
package com.my.app.holder

import com.my.app.model.cnwatch.Item

fun ExpanseElevationNewCardView.initDataWhenExpand7_1(item : Item) {
    imageExpand = item.images?.thumbnail_v4_ntc ?: ""
    imageCollapse = item.images?.poster_v4 ?: ""
    expanseTitleImageLink = item.images?.title_card_light ?: ""
    requestContentProgress()
}
