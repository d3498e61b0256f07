package io.vallavik.sdk.adnetwork.models.container

import com.google.gson.annotations.SerializedName

/**
 * The SDK's container of a write key, as the ad network server answers it
 * (network.ApiClient.fetchContainer): the capping config and the ad units (inventories) of the app.
 */
class Container(
    @SerializedName("writeKey") private var writeKey: String? = null,
    @SerializedName("config") private val config: Capping? = null,
    @SerializedName("inventories") val inventories: List<Inventory>? = null
) {
    /** Binds the container to the write key it was fetched for. */
    fun setWriteKey(writeKey: String) {
        this.writeKey = writeKey
    }

    /** The capping config; one with no status (capping off) when the answer has none. */
    fun getConfig(): Capping = config ?: Capping()
}
