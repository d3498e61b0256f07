package com.my.app.model

import com.my.app.fragment.device.DeviceManagementStatus
import com.my.app.model.content_restriction.LimitContentType

/**
 * What a settings tab shown on its own reports back to its host.
 */
sealed class SingleTabState {
    data class LimitContentTab(val status: LimitContentType) : SingleTabState()
    data class DeviceManagementTab(val status: DeviceManagementStatus) : SingleTabState()
}
