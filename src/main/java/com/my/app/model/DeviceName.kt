package com.my.app.model

import android.content.Context

/**
 * One row of the concurrent-screens device list (item_device_name binds name).
 */
data class DeviceName(val name: String?)

/**
 * Blank names are dropped; a null list gives an empty one.
 */
fun List<String>?.asDeviceNames(context: Context): List<DeviceName> =
    this.orEmpty().filter { it.isNotBlank() }.map { DeviceName(it) }
