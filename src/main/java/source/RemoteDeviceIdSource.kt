package source

/**
 * The device id as the server knows it. LocalRemoteStore takes one beside the local source but
 * answers from the local one alone, so this source asks nothing yet; the container gives a new one
 * for each store.
 */
class RemoteDeviceIdSource
