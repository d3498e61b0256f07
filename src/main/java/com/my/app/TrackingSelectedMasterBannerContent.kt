/*
 * Sends a "content selected" event for an item picked from the master banner, built the same way
 * as the event for ribbon items. Non-null fields become keys, the ribbon name and id are always
 * the fixed master-banner values, and isPlayButton, when set, is recorded as play_now. After the
 * manager's setUserType and getContentType have had the map, the menu and submenu keys are added
 * and the map goes to trackingSegmentEvent.
 */
package com.my.app

import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.menu.SubMenu
import io.vallavik.sdk.internal.Properties

class TrackingSelectedMasterBannerContent(private val currentPage: String? = null,private val contentId: String?,
                                                private val contentName: String?,
                                                private val contentType: String?,private val contentOrder: String?,
                                                private val categoryName:String?,
                                                private val isPlayButton: Boolean? = null,
                                                private val genre:String?,
                                                private val manager: SegmentManager,
                                                private val contentPermissionType:Any?,
                                                private val menuInfo: Pair<MenuResponseItem, Int?>? = null,
                                                private val subMenuInfo: SubMenu? = null):()->Unit{
    override fun invoke() {
        val map = Properties()
        currentPage?.let {
            map["current_page"]=it
        }
        contentId?.let {
            map["content_id"] = it
        }

        contentName?.let {
            map["content_name"] = it
        }
        contentType?.let {
            map["content_type"] = it
        }

        contentOrder?.let {
            map["content_order"] = it
        }
        // The banner has no ribbon of its own, so these two keys are constants rather than
        // constructor values.
        map["ribbon_name"] = "master_banner"
        map["ribbon_id"] = "master_banner_id"

        categoryName?.let {
            map["category_name "] = it
        }
        isPlayButton?.let {
            map["play_now"] = it
        }

        // Unlike the other fields, genre is skipped when empty as well as when null.
        if (!genre.isNullOrEmpty()) {
            map["genre"] = genre
        }
        manager.setUserType(map)
        manager.getContentType(map,contentPermissionType)

        menuInfo?.let {
            map["menu_id"] = it.first.getSlugItem(false)
            map["menu_name"] = it.first.name
            // Turns the zero-based index into a one-based order; a null index with a non-null
            // menuInfo throws here.
            map["menu_order"] = it.second!!+1
        }
        subMenuInfo?.let {
            map["submenu_id"] = it.id
            map["submenu_name"] = it.name
            map["submenu_order"] = it.pos
        }
        manager.trackingSegmentEvent(eventNameTracking = "content selected", properties = map)
    }

}
