package io.vallavik.sdk.adnetwork.models.bid

import com.google.gson.annotations.SerializedName

/** A native ad asset: what is asked for ([Request]) and what the bid server sends ([Response]). */
class Asset {

    /**
     * One asset of a native request. [type] stays null until a title, image, video or known data
     * asset is set, and assets without a type are not sent.
     */
    class Request(@SerializedName("required") val required: Int) {
        @SerializedName("id")
        var id: Int? = null
            private set

        @Transient
        var type: String? = null
            private set

        @SerializedName("title")
        private var title: AssetTitle.Request? = null

        @SerializedName("img")
        private var image: AssetImage.Request? = null

        @SerializedName("video")
        private var video: AssetVideo.Request? = null

        @SerializedName("data")
        private var data: AssetData.Request? = null

        fun setTypeId(id: Int) {
            this.id = id
        }

        fun setTitle(title: AssetTitle.Request) {
            this.title = title
            type = "title"
        }

        fun setImage(image: AssetImage.Request) {
            this.image = image
            type = "img"
        }

        fun setVideo(video: AssetVideo.Request) {
            this.video = video
            type = "video"
        }

        /**
         * A data asset by name ("description", "cta", "sponsored" …); an unknown name leaves the
         * asset without a type.
         */
        fun setType(type: String?, length: Int?) {
            val kind = DATA_ASSETS[type] ?: return
            this.id = kind.first
            this.data = AssetData.Request(kind.second, length)
            this.type = type
        }

        private companion object {
            /** Data asset name to (asset id as NativeAd numbers it, native data type). */
            val DATA_ASSETS = mapOf(
                "description" to (4 to 2),
                "cta" to (5 to 12),
                "sponsored" to (6 to 1),
                "rating" to (8 to 3),
                "likes" to (9 to 4),
                "downloads" to (10 to 5),
                "price" to (11 to 6),
                "saleprice" to (12 to 7),
                "phone" to (13 to 8),
                "address" to (14 to 9),
                "description2" to (15 to 10),
                "displayurl" to (16 to 11)
            )
        }
    }

    /** One asset of a native answer, matched to NativeAd's fields by [id]. */
    data class Response(
        @SerializedName("id") val id: Int? = null,
        @SerializedName("title") val title: AssetTitle.Response? = null,
        @SerializedName("img") val image: AssetImage.Response? = null,
        @SerializedName("data") val data: AssetData.Response? = null
    )
}

class AssetTitle {
    data class Request(@SerializedName("len") val length: Int)

    class Response(@SerializedName("text") private val text: String? = null) {
        fun text(): String? = text
    }
}

class AssetImage {
    /** [imageType] 1 is an icon, 3 a main image. */
    class Request {
        @SerializedName("type") private var imageType: Int? = null
        @SerializedName("w") private var w: Int? = null
        @SerializedName("h") private var h: Int? = null
        @SerializedName("wmin") private var widthMin: Int? = null
        @SerializedName("hmin") private var heightMin: Int? = null
        @SerializedName("mimes") private var mimes: List<String>? = null

        fun setImageType(imageType: Int?) { this.imageType = imageType }
        fun setW(w: Int?) { this.w = w }
        fun setH(h: Int?) { this.h = h }
        fun setWidthMin(widthMin: Int?) { this.widthMin = widthMin }
        fun setHeightMin(heightMin: Int?) { this.heightMin = heightMin }
        fun setMimes(mimes: List<String>?) { this.mimes = mimes }
    }

    class Response(
        @SerializedName("url") private val url: String = "",
        @SerializedName("w") private val width: Int? = null,
        @SerializedName("h") private val height: Int? = null
    ) {
        fun url(): String = url
        fun width(): Int? = width
        fun height(): Int? = height
    }
}

class AssetVideo {
    data class Request(
        @SerializedName("mimes") val mimes: List<String>,
        @SerializedName("minduration") val minDuration: Int,
        @SerializedName("maxduration") val maxDuration: Int,
        @SerializedName("protocols") val protocols: List<Int>,
        @SerializedName("ext") val extension: Map<String, Any>?
    )
}

class AssetData {
    data class Request(
        @SerializedName("type") val type: Int,
        @SerializedName("len") val length: Int?
    )

    class Response(@SerializedName("value") private val value: String? = null) {
        fun value(): String? = value
    }
}
