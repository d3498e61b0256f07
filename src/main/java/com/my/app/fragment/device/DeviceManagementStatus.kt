package com.my.app.fragment.device

/**
 * What the device management tab, shown as a single tab, asks its host to do.
 */
enum class DeviceManagementStatus {
    BACK_TO_HOME
}
