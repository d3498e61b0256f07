/*
 * Fills the card's images from a SubMenu: the first thumb becomes the expanded image and the
 * avatar the collapsed one. Each falls back to a fixed resource URI when missing or empty.
 */
package com.my.app.holder

import android.net.Uri

import com.my.app.model.menu.SubMenu

fun ExpanseElevationNewCardViewHalfHeight.initDataSubMenuImages(item: Any) {
    val thumbs = (item as SubMenu).thumbs
    val logo = (item as SubMenu).avatar

    this.imageExpand = if (thumbs != null && thumbs.isNotEmpty()) {
        thumbs[0]
    } else {
        Uri.parse("android.resource://com.vieon.tv/2131165895").toString()
    }
    // Index 0 matches the thumb picked above.
    this.imagePosition = 0
    this.imageCollapse = if (logo.length > 0) {
        logo
    } else {
        Uri.parse("android.resource://com.vieon.tv/2131165895").toString()
    }
}
