/*
 * A leanback HeaderItem that carries extra mutable ribbon ids, ribbon details and a banner id,
 * each null until a caller sets it.
 */
package com.my.app.adapter

import androidx.leanback.widget.HeaderItem

import com.my.app.model.ribbon.details.RibbonDetailsResponse

class CustomHeaderItem(id: Long, name: String?) : HeaderItem(id, name) {

    var listRibbonId: List<String?>? = null
    var itemRibbonDetail: RibbonDetailsResponse? = null
    var masterBannerId: String? = null
}
