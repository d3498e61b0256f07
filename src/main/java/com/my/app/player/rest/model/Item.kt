package com.my.app.player.rest.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.my.app.enums.PremiumVipContent
import com.my.app.model.ribbon.details.CommonRibbonDetail
import com.my.app.segmentInfo.SegmentData

/**
 * An episode or related video of a content, as listed by the episode and related APIs.
 * Parcelled as its JSON, so every field, inherited ones included, survives a Bundle.
 */
data class Item(
    @SerializedName("group_id")
    val groupId: String = "",
    val short_description: String = "",
    val runtime: Int? = null,
    var progress: Int? = null,
    @SerializedName("cast_info")
    val castInfo: String? = null,
    @SerializedName("tag_genre_info")
    val tagGenreInfo: String? = null
) : CommonRibbonDetail(), Parcelable {

    /**
     * Percent watched, treating progress as seconds and runtime as minutes, truncated. A missing
     * or zero runtime gives 0.
     */
    val progressValue: Int
        get() {
            val runtime = runtime ?: 0
            if (runtime == 0) return 0
            return (progress ?: 0) * 100 / (runtime * 60)
        }

    val isTVodContent: Boolean
        get() = PremiumVipContent.isTVodPremium(is_premium())

    /**
     * The content type sent with tracking events: TVOD, SVOD or AVOD.
     */
    val contentType: Any?
        get() = SegmentData.getVodContentType(
            isTVod = isTVodContent,
            isPremium = (is_premium() ?: 0) > 0,
            tVodInfo = tVodInfo
        )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Item> {
            override fun createFromParcel(source: Parcel): Item =
                Gson().fromJson(source.readString(), Item::class.java)

            override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
        }
    }
}
