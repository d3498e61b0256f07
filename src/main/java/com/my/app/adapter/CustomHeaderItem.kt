package com.my.app.adapter

import androidx.leanback.widget.HeaderItem

import com.my.app.model.ribbon.details.RibbonDetailsResponse

/**
 * Leanback header that also carries ribbon data; every extra field stays null until its setter is
 * called.
 */
class CustomHeaderItem(id: Long, name: String) : HeaderItem(id, name) {

    private var listRibbonId: List<String>? = null
    private var itemRibbonDetail: RibbonDetailsResponse? = null
    var masterBannerId: String? = null

    fun setItemRibbonDetail(item: RibbonDetailsResponse) {
        itemRibbonDetail = item
    }

    fun getItemRibbonDetail(): RibbonDetailsResponse? {
        return itemRibbonDetail
    }

    fun setListRibbonId(list: List<String>) {
        listRibbonId = list
    }

    fun getListRibbonId(): List<String>? {
        return listRibbonId
    }
}
