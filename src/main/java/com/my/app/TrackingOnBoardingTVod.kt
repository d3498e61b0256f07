package com.my.app

import com.my.app.model.tVod.NotificationInfo
import com.my.app.segmentInfo.SegmentData
import com.my.app.segmentInfo.SegmentEventName
import io.vallavik.sdk.internal.Properties

/**
 * Sends the TVod welcome tutorial (onboarding) dialog event. Live event (pre-order) content uses
 * the live_event names, other content the tvod names, split into single and multi content.
 */
class TrackingOnBoardingTVod(private val tVodInfo: NotificationInfo?, private val manager: SegmentManager,
                             private val isShow: Boolean?, private val isSelected: Boolean?,
                             private val isCancel: Boolean?, private val isPreOrder: Boolean?) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        val isPreOrderContent = tVodInfo?.isPreOrderContent == true
        val isMulti = tVodInfo?.isMultiContent == true
        tVodInfo?.contentInfo?.contentId?.let {
            if (it.isNotEmpty()) properties["content_id"] = it
        }
        // A live event with no content id is the multi pre-order flow.
        properties["flow_name"] = if (isPreOrderContent) {
            if (tVodInfo?.isSinglePreOrderContent == true) SegmentData.TVOD_ONBOARDING_PRE_ORDER
            else SegmentData.TVOD_ONBOARDING_PRE_ORDER_MULTI
        } else {
            if (isMulti) SegmentData.TVOD_ONBOARDING_MULTI else SegmentData.TVOD_ONBOARDING
        }
        manager.setUserType(properties)
        // Pre-order wins over select, select over cancel; otherwise a shown dialog sends the loaded
        // name, and with no flag true nothing is sent.
        val eventName = if (isPreOrderContent) {
            when {
                isPreOrder == true -> SegmentEventName.LIVE_EVENT_ONBOARDING_SELECTED_PRE_ORDER
                isSelected == true -> SegmentEventName.LIVE_EVENT_ONBOARDING_SELECTED
                isCancel == true -> SegmentEventName.LIVE_EVENT_ONBOARDING_CLOSE
                isShow == true -> SegmentEventName.LIVE_EVENT_ONBOARDING_LOADED
                else -> null
            }
        } else {
            when {
                isSelected == true || isPreOrder == true ->
                    if (isMulti) SegmentEventName.TVOD_ONBOARDING_MULTI_SELECTED else SegmentEventName.TVOD_ONBOARDING_SELECTED
                isCancel == true ->
                    if (isMulti) SegmentEventName.TVOD_ONBOARDING_MULTI_CANCEL else SegmentEventName.TVOD_ONBOARDING_CANCEL
                isShow == true ->
                    if (isMulti) SegmentEventName.TVOD_ONBOARDING_MULTI_LOADED else SegmentEventName.TVOD_ONBOARDING_LOADED
                else -> null
            }
        }
        manager.trackingSegmentEvent(eventNameTracking = eventName, properties = properties)
    }
}
