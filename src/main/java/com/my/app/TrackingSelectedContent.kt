/*
 * Builds the properties of a "content selected" event for one chosen item and sends them through
 * SegmentManager when the object is invoked as a function. Each optional field that is non-null
 * becomes one key, and genre is left out when empty as well. The map then goes to the manager's
 * setUserType and getContentType, after which the menu and submenu keys are added, and the
 * finished map is passed to trackingSegmentEvent.
 */
package com.my.app

import com.my.app.model.menu.MenuResponseItem
import com.my.app.model.menu.SubMenu
import com.my.app.segmentInfo.SegmentData
import io.vallavik.sdk.internal.Properties

/**
 * An instance holds everything for one event and can be invoked more than once; each call builds a
 * fresh map.
 */
class TrackingSelectedContent(private val currentPage: String? = null,private val contentId: String?, private val contentName: String?, private val contentType: String?,
                                    private val contentOrder: String?, private val ribbonName: String?, private val categoryName: String?,
                                    private val ribbonOrder: Int?,
                                    private val ribbonId: String?, private val flowName: String?, private val genre: String?,
                                    private val manager: SegmentManager,private val contentPermissionType:Any?,
                                    private val menuInfo: Pair<MenuResponseItem, Int?>? = null,
                                    private val subMenuInfo: SubMenu? = null,
                                    private val liveTVSubMenu: Pair<SegmentData.LiveTVSubMenu?, Int?>? = null): () -> Unit {

    override fun invoke() {
        val map = Properties()
        currentPage?.let {
            map["current_page"] = it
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
        ribbonName?.let {
            map["ribbon_name"] = it
        }

        categoryName?.let {
            map["category_name "] = it
        }
        ribbonOrder?.let {
            map["ribbon_order"] = it.toInt()
        }
        ribbonId?.let {
            map["ribbon_id"] = it
        }

        flowName?.let {
            map["flow_name"] = it
        }

        if (!genre.isNullOrEmpty()) {
            map["genre"] = genre
        }
        manager.setUserType(map)
        manager.getContentType(map,contentPermissionType)
        menuInfo?.let {
            map["menu_id"] = it.first.getSlugItem(false)
            map["menu_name"] = it.first.name
            // The pair's Int is zero-based and must be non-null whenever menuInfo is given, or !!
            // throws; index 0 becomes menu_order 1.
            map["menu_order"] = it.second!!+1
        }
        subMenuInfo?.let {
            map["submenu_id"] = it.id
            map["submenu_name"] = it.name
            // The SubMenu's pos is written as it is, without the +1 applied to the menu and
            // live-TV orders.
            map["submenu_order"] = it.pos
        }
        // Writes the same submenu keys as subMenuInfo, so when both are given these values replace
        // those; order 2 becomes submenu_order 3.
        liveTVSubMenu?.let {
            it.first?.let {
                map["submenu_id"] = it.subMenuId
                map["submenu_name"] = it.subMenuName
            }
            it.second?.let {
                map["submenu_order"] = it+1
            }
        }
        manager.trackingSegmentEvent(eventNameTracking = "content selected", properties = map)
    }
}
