package com.my.app.model.artist

import com.google.gson.annotations.SerializedName

/**
 * Response of the artist info request: who the artist is, shown in the artist page's header.
 */
data class ArtistInfoModle(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("job")
    val job: String? = null,
    @SerializedName("country")
    val country: Country = Country(),
    @SerializedName("images")
    val images: Images = Images()
) {
    data class Country(
        @SerializedName("name")
        val name: String? = null
    )

    data class Images(
        @SerializedName("avatar")
        val avatar: String? = null
    )
}
