/*
 * Reports a selection made inside a TVod notification dialog as a "content selected" event,
 * through SegmentManager.trackingSelectedContent. Nothing is sent when dialogType is null or when
 * the data is neither an Item nor a DetailsItem. Both handled types go through the same call. Each
 * call carries the TVod permission type, the item's position as a one-based order, and flow_name
 * taken from moreInfo.
 */
package com.my.app

import com.my.app.enums.RibbonItemType
import com.my.app.fragment.notificationTVod.NotificationTVodType
import com.my.app.model.cnwatch.Item
import com.my.app.model.ribbon.details.DetailsItem
import com.my.app.segmentInfo.SegmentData

class TrackingTVodSelectedContent(private val dialogType: NotificationTVodType?,
                                        private val ribbonInfo:Pair<String?,String?>?,
                                        private val moreInfo:HashMap<String,String>?,
                                        private val data: Any?,
                                        private val manager: SegmentManager) : () -> Unit {

    override fun invoke() {
        dialogType?.let {type->
            val ribbonInfo = ribbonInfo
            val moreInfo = moreInfo
            val data = data
            val manager = manager
            // Explicit ribbon info wins. Otherwise the name is derived from the dialog type and
            // moreInfo, and the ribbon id (ribbonInfo.second) stays null.
            val ribbonName = if(ribbonInfo!=null) ribbonInfo.first else
                SegmentData.getTVodDialogName(type,moreInfo)
            // Null whenever ribbonInfo is null, which is exactly when the ribbon name comes from
            // getTVodDialogName.
            val ribbonOrder = ribbonInfo?.run {this.second}
            when(data){
                is Item->{
                    // contentOrder is pos + 1 as text, so an item at pos 0 is sent as "1";
                    // flowName is null when moreInfo is null or has no flow_name key.
                    manager.trackingSelectedContent(contentId = data.id, contentName = data.title,
                        contentType = RibbonItemType.getRibbonTypeName(
                            manager.context,
                            data.type
                        ),
                        contentOrder = (data.pos + 1).toString(),ribbonName = ribbonName,
                        ribbonId = ribbonOrder, contentPermissionType = SegmentData.TVOD,
                        flowName = moreInfo?.run {this["flow_name"]}
                    )
                }
                is DetailsItem->{
                    // Same arguments as the Item branch, read from the DetailsItem's own id,
                    // title, type and pos.
                    manager.trackingSelectedContent(contentId = data.id, contentName = data.title,
                        contentType = RibbonItemType.getRibbonTypeName(
                            manager.context,
                            data.type
                        ),
                        contentOrder = (data.pos + 1).toString(),ribbonName = ribbonName,
                        ribbonId = ribbonOrder, contentPermissionType = SegmentData.TVOD,
                        flowName = moreInfo?.run {this["flow_name"]}
                    )
                }
                else ->{

                }
            }
        }
    }
}
