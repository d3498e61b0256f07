/*
 * Adapts MainActivity.onDeviceManagementCallback into a (SingleTabState) -> Unit function bound to
 * one activity.
 */
package com.my.app

import com.my.app.model.SingleTabState

class DeviceManagementCallbackRef(val receiver: MainActivity) : (SingleTabState) -> Unit {
    override fun invoke(p1: SingleTabState) = receiver.onDeviceManagementCallback(p1)
}
