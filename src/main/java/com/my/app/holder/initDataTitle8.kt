/*
 * Binds a SubMenu entry to a half-height card: shows its name in the title view at a small black
 * size, picks expand and collapse images with a fixed android.resource URI as fallback, and hides
 * the notify button and programme title.
 */
package com.my.app.holder

import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.my.app.R
import com.my.app.model.menu.SubMenu

internal suspend fun ExpanseElevationCardViewHalfHeight.initDataTitle8(item: Any) {
    val detailsItem = item as SubMenu
    btnNotify!!.visibility = View.GONE
    tvTitleM?.visibility = View.VISIBLE
    // Only the first thumbnail is used; null or empty thumbs fall back to the fixed URI.
    imageExpand =
            if (detailsItem.thumbs.isNullOrEmpty()) {
                Uri.parse("android.resource://com.example.tv/2131165895").toString()
            } else detailsItem.thumbs[0]
    imagePosition = 0
    imageCollapse =
            if (detailsItem.avatar.length > 0) {
                detailsItem.avatar
            } else {
                Uri.parse("android.resource://com.example.tv/2131165895").toString()
            }
    tvTitleM?.text = detailsItem.name
    // Pixel units are used because getDimension already returns pixels, so the size is not scaled
    // again.
    tvTitleM?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.default_textSize_optionalSTiny)
    )
    tvTitleM?.setTextColor(resources.getColor(R.color.black))
    findViewById<TextView>(R.id.txt_programme_title)?.visibility = View.GONE
}
