package source

/**
 * Gives the device's id (DeviceIdProvider reads it from the Context).
 */
interface DeviceIdSource {
    fun getDeviceId(): String
}
