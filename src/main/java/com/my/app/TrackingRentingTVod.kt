/*
 * Sends the not-rented dialog event for content the user has not rented yet. Live stream content
 * uses the event names, split by whether it has a VOD; other content uses the plain names.
 */
package com.my.app

import com.my.app.enums.RibbonItemType
import com.my.app.model.tVod.TVodShortInfo
import io.vallavik.sdk.internal.Properties

class TrackingRentingTVod(private val data: TVodShortInfo?, private val manager: SegmentManager,
                                private val isSelected: Boolean?,private val isCancel:Boolean?) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        data?.run {
            properties["content_name"] = contentName
            properties["content_id"] = contentId
            // The flow name is added only for live stream content that carries a pre-order flow.
            if (RibbonItemType.isLiveStreamContent(contentType) && !this.trackingPreOrderFlow.isNullOrEmpty())
                properties["flow_name"] = this.trackingPreOrderFlow!!
        }
        manager.setUserType(properties)
        // The loaded name is the default; it is kept when neither flag is true.
        var eventName = if (RibbonItemType.isLiveStreamContent(data?.contentType))
            if (!data?.livestreamVODId.isNullOrEmpty()) "dialog_not_rent_event_have_vod_loaded"
            else "dialog_not_rent_event_loaded"
        else
            "dialog_not_rent_loaded"
        // Select wins over cancel. For example, a live stream with no VOD id and both flags true
        // sends dialog_not_rent_event_accept.
        eventName = if(isSelected == true) {
            if (RibbonItemType.isLiveStreamContent(data?.contentType))
                if (!data?.livestreamVODId.isNullOrEmpty()) "dialog_not_rent_event_have_vod_accept"
                else "dialog_not_rent_event_accept"
            else
                "dialog_not_rent_loaded_accept"
        }else{
            if(isCancel==true){
                if (RibbonItemType.isLiveStreamContent(data?.contentType))
                    if (!data?.livestreamVODId.isNullOrEmpty()) "dialog_not_rent_event_have_vod_close"
                    else "dialog_not_rent_event_close"
                else
                    "dialog_not_rent_loaded_close"
            }else {
                eventName
            }
        }
        manager.trackingSegmentEvent(eventNameTracking = eventName, properties = properties)
    }
}
