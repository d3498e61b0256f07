package com.my.app.model

import com.google.gson.annotations.SerializedName

/**
 * Body that only names the calling platform.
 */
data class PlatformRequest(
    @SerializedName("platform")
    val platform: String = "sony_androidtv"
)
