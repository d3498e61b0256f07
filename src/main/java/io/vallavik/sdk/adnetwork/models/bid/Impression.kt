package io.vallavik.sdk.adnetwork.models.bid

import com.google.gson.annotations.SerializedName

/**
 * One ad slot of a bid request. [tagId] names the ad unit; exactly one of banner, video and
 * [native] says what kind of ad is asked for.
 */
class Impression(
    @SerializedName("id") val id: String = "1",
    @SerializedName("tagid") var tagId: String? = null
) {
    @SerializedName("banner")
    private var banner: Banner? = null

    @SerializedName("video")
    private var video: Video? = null

    @SerializedName("native")
    var native: Native? = null

    fun setBanner(banner: Banner) {
        this.banner = banner
    }

    fun setVideo(video: Video) {
        this.video = video
    }

    fun banner(): Banner? = banner

    fun video(): Video? = video
}

/** A banner slot; the size is filled in from the ad's size when the ad is loaded. */
data class Banner(
    @SerializedName("w") var width: Int? = null,
    @SerializedName("h") var height: Int? = null
)

/** A video slot; the size is filled in from the ad's size when there is one. */
data class Video(
    @SerializedName("mimes") val mimes: List<String> = listOf("video/mp4"),
    @SerializedName("w") var width: Int? = null,
    @SerializedName("h") var height: Int? = null
)

/** A native slot: [request] is a [NativeAdRequest] as a JSON string. */
data class Native(
    @SerializedName("request") val request: String,
    @SerializedName("ver") val version: String = "1.2"
)

/** The asset list of a native slot. */
class NativeAdRequest(@SerializedName("assets") val assets: Array<Asset.Request>)
