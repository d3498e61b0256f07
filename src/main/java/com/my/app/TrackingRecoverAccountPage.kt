package com.my.app

import com.my.app.segmentInfo.SegmentData
import io.vallavik.sdk.internal.Properties

/**
 * Sends an account recovery (restore) page event under the name the caller gives. isLoginFlow
 * picks the flow: true when recovery started from a phone/password login, false when it started
 * from forgot password; null adds no flow name.
 */
class TrackingRecoverAccountPage(private val isLoginFlow: Boolean?, private val currentPage: String?,
                                 private val manager: SegmentManager,
                                 private val eventName: String) : () -> Unit {

    override fun invoke() {
        val properties = Properties()
        currentPage?.let {
            properties["current_page"] = it
        }
        isLoginFlow?.let {
            properties["flow_name"] = if (it) SegmentData.RESTORE_ACCOUNT_LOGIN_PHONE
            else SegmentData.RESTORE_ACCOUNT_FORGOT_PASS
        }
        manager.setUserType(properties)
        manager.trackingSegmentEvent(eventNameTracking = eventName, properties = properties)
    }
}
