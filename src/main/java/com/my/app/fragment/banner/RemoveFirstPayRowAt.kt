/*
 * Deletes one adapter row at a non-null, in-range index, then passes that index and true to
 * handleUpdateStaticIdPosition; otherwise nothing happens.
 */
package com.my.app.fragment.banner

fun BannerRowUtils.removeFirstPayRowAt(index: Int?) {
    index?.let {
        if (it >= 0 && it < (customRowAdapter?.size() ?: 0)) {
            customRowAdapter?.removeItems(
                it,
                1
            )
            handleUpdateStaticIdPosition(it, true)
        }
    }
}
