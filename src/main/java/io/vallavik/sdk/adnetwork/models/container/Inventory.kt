package io.vallavik.sdk.adnetwork.models.container

import com.google.gson.annotations.SerializedName
import io.vallavik.sdk.internal.AssetParams

/**
 * An ad unit of the container: its [id] (the unit id the loaders are built with) and, for a native
 * unit, the assets it asks for (NativeAdLoader turns each into an asset request).
 */
data class Inventory(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("metadata") val metadata: Metadata? = null
) {
    data class Metadata(
        @SerializedName("assets") val assets: List<AssetParams>? = null
    )
}
