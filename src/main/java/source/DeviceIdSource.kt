package source

/**
 * Gives the device's id (DeviceIdProvider reads it from the Context). identity.DeviceIdSource of
 * the first commit is this type.
 */
interface DeviceIdSource {
    fun getDeviceId(): String
}
