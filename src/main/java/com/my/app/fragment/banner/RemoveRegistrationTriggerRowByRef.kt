/*
 * Removes the row at itemIndex if it lies within the adapter, then reports itemIndex with true to
 * handleUpdateStaticIdPosition; other values are ignored.
 */
package com.my.app.fragment.banner

fun BannerRowUtils.removeRegistrationTriggerRowByRef(itemIndex: Int) {
    if (itemIndex >= 0 && itemIndex < (customRowAdapter?.size() ?: 0)) {
        customRowAdapter?.removeItems(
            itemIndex,
            1
        )
        handleUpdateStaticIdPosition(itemIndex, true)
    }
}
