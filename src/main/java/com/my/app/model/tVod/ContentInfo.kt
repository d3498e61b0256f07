/*
 * Parcelable reference to a content. dialogType has no SerializedName, so Gson does not parse it
 * and it is set in code. isMultiContent treats the TVOD type as multi-content.
 */
package com.my.app.model.tVod

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.my.app.fragment.notificationTVod.NotificationTVodType

/**
 * The content a TVOD notification points at; type is a TVodOnBoardingType value.
 */
data class ContentInfo(
    @SerializedName("type") val type: String? = null,
    @SerializedName("content_id") val contentId: String? = null,
    @SerializedName("content_age_range") val contentAgeRange: String? = null,
    val dialogType: NotificationTVodType? = null
) : Parcelable {

    /**
     * True only when type equals TVOD's value; a null or any other type gives false.
     */
    val isMultiContent: Boolean
        get() = TVodOnBoardingType.isTVodMultipleType(type)

    /**
     * Reads the four fields in writeToParcel's order. dialogType goes through Java serialization
     * and comes back null when it is absent or not a NotificationTVodType.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as? NotificationTVodType
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(contentId)
        parcel.writeString(contentAgeRange)
        parcel.writeSerializable(dialogType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ContentInfo> {
        override fun createFromParcel(parcel: Parcel): ContentInfo = ContentInfo(parcel)

        override fun newArray(size: Int): Array<ContentInfo?> = arrayOfNulls(size)
    }
}
