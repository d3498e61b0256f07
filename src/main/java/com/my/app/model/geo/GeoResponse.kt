package com.my.app.model.geo

import com.google.gson.annotations.SerializedName

/**
 * Where the request comes from. geoValid false marks a user abroad; serviceStatus 1 a country
 * that the service serves, 0 one it does not.
 */
data class GeoResponse(
    @SerializedName("geo_valid")
    var geoValid: Boolean? = null,
    @SerializedName("service_status")
    var serviceStatus: Int? = null,
    @SerializedName("geo_country")
    var geoCountry: String? = null,
    @SerializedName("ip_address")
    var ipAddress: String? = null
)
