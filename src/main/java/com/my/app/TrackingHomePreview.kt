package com.my.app

import com.my.app.enums.RibbonItemType
import com.my.app.model.RecommendationItems
import com.my.app.segmentInfo.SegmentEventName
import io.vallavik.sdk.internal.Properties

/**
 * Sends the home preview event when the app is opened from a home screen recommendation. Only a
 * RecommendationItems adds content fields; any other data sends the event with the user type only.
 */
class TrackingHomePreview(private val data: Any?, private val manager: SegmentManager) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        (data as? RecommendationItems)?.let {
            it.id?.let { id -> properties["content_id"] = id }
            properties["content_type"] = RibbonItemType.getRibbonTypeName(manager.context, it.type)
            it.isLive?.let { live -> properties["is_live"] = live == 1 }
        }
        manager.setUserType(properties)
        manager.trackingSegmentEvent(eventNameTracking = SegmentEventName.HOME_PREVIEW_SELECTED, properties = properties)
    }
}
