package com.my.app.model.ads

import android.os.Parcel
import android.os.Parcelable

/**
 * The ads banner, which also carries the user type (type: 1 VIP, 2 VIP K+, 0 normal). It is open
 * because the registration-trigger banner (DialogConfigCategoryInfo) is drawn as an ad card and
 * shares image.
 */
open class Ads(
    val package_group_id: String?,
    val image: String?,
    val link: String?,
    val id: String?,
    val type: Int,
    val name: String?,
    val description: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(package_group_id)
        parcel.writeString(image)
        parcel.writeString(link)
        parcel.writeString(id)
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Ads> {
        override fun createFromParcel(parcel: Parcel): Ads {
            return Ads(parcel)
        }

        override fun newArray(size: Int): Array<Ads?> {
            return arrayOfNulls(size)
        }
    }
}
