package io.vallavik.sdk.adnetwork.models.container

import com.google.gson.annotations.SerializedName

/** The container's capping config: capping is on when [status] is 1 (CappingManager). */
data class Capping(
    @SerializedName("status") val status: Int? = null
)
